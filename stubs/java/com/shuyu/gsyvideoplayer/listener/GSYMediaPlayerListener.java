/*
 * Stand-in for GSYVideoPlayer's GSYMediaPlayerListener, which no registry serves: what a video
 * manager tells the player that shows its video.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);

    void onVideoPause();
}
