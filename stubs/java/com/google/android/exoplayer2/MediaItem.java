package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's media item (ExoPlayer is not served): the address of what to play.
 */
public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
