package com.google.android.exoplayer2;

import java.util.Objects;

/**
 * Stand-in for ExoPlayer 2's media item (ExoPlayer is not served): the address of what to play.
 */
public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    /** Throws NullPointerException for a null address, as parsing one into a Uri does. */
    public static MediaItem fromUri(String uri) {
        return new MediaItem(Objects.requireNonNull(uri));
    }
}
