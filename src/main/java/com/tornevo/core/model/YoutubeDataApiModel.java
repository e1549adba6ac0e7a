package com.tornevo.core.model;

/**
 * Reply of the YouTube channel-videos request; only its HTTP status is read.
 */
public class YoutubeDataApiModel {
}
