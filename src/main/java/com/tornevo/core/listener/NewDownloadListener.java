package com.tornevo.core.listener;

/**
 * The host of the video downloads screen.
 */
public interface NewDownloadListener {
}
