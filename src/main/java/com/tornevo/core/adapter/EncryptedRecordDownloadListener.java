/*
 * Single callback through which a download click passes the item's EncryptedRecordModel out.
 */
package com.tornevo.core.adapter;

import com.tornevo.core.model.EncryptedRecordModel;

public interface EncryptedRecordDownloadListener {
    void downloadOnClick(EncryptedRecordModel model);
}
