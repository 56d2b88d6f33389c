package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's player (ExoPlayer is not served). It decodes nothing: it keeps the
 * media item, whether it is prepared and whether to play when ready.
 */
public class SimpleExoPlayer {
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        prepared = mediaItem != null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }

    public void release() {
        mediaItem = null;
        prepared = false;
    }
}
