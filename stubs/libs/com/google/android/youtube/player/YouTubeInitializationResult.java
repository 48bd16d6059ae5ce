/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not the library
 * itself): why a player could not be set up.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
