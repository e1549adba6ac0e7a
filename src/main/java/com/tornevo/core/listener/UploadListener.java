/*
 * Callback handed the URL of a file once its upload has finished.
 */
package com.tornevo.core.listener;

public interface UploadListener {
    void uploadedSuccessfully(String url);
}
