/*
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge, which no registry serves: the video manager
 * as a player sees it.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {

    void setListener(GSYMediaPlayerListener listener);

    GSYMediaPlayerListener listener();

    void prepare(String url, boolean looping);

    void start();

    void pause();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setDisplay(Surface surface);

    void releaseMediaPlayer();
}
