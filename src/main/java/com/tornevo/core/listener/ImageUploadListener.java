/*
 * Callback reporting an uploaded image together with the doubt and answer it belongs to.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;

public interface ImageUploadListener {
    void onImageUpload(String image, DoubtsModel doubt, DoubtCommentModel commentModel);
}
