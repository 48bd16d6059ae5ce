package com.evdabex.localreporterpune.fragments;

import android.support.v4.app.Fragment;

import com.google.android.youtube.player.YouTubePlayer;

// TODO bare class: the post details issue writes it.
public class PostDetailsFragment extends Fragment {

    public boolean isFullScreen;
    public YouTubePlayer videoPlayer;
}
