/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (not the library itself).
 * The calls the app makes on a video player, and the listeners it is handed through.
 * YouTubePlayerSupportFragment gives the working player; nothing is played here.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setFullscreen(boolean fullscreen);

    void cueVideo(String videoId);

    void loadVideo(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void release();

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
