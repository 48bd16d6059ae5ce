/*
 * Holds the YouTube API key as a shared static constant.
 */
package com.evdabex.localreporterpune.youtube;

public class Config {
    //Developer key
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";


    /**
     * Private, so no instances can be created outside this class.
     */
    private Config() {
    }
}
