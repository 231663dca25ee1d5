/*
 * Stand-in for Tencent's SuperPlayerView (a player SDK that no registry serves): a view on
 * android.widget.VideoView whose controller tells whether it plays and keeps its play mode
 * (1 window, 2 full screen).
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SuperPlayerView extends FrameLayout {

    public final VodController mVodController = new VodController();
    private final VideoView videoView;
    private boolean autoPlay = true;
    private boolean showFullButton = true;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // VideoView takes the focus when it is made; the player view leaves it where it is.
        videoView.setFocusable(false);
        videoView.clearFocus();
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public class VodController {
        private int playMode = 1;

        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        public void onRequestPlayMode(int mode) {
            playMode = mode;
        }

        public int getPlayMode() {
            return playMode;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void isShowFullButton(boolean show) {
        this.showFullButton = show;
    }

    public void onResume() {
        videoView.start();
    }

    public void onPause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }
}
