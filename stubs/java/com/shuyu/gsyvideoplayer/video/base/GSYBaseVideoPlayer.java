/*
 * Stand-in for GSYVideoPlayer's player views (GSYBaseVideoPlayer and the classes under it), which
 * no registry serves: a FrameLayout that shows the video of its manager on a TextureView, with a
 * cover, a start button, top and bottom bars with times and progress, and a full-screen copy of
 * itself laid over the activity.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final GSYVideoBaseManager DEFAULT_MANAGER = new GSYVideoBaseManager();

    protected int mCurrentState = -1;
    protected boolean mHadPlay;
    protected int mRotate;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mShowPauseCover;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected String mPlayTag = "";

    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected View mThumbImageViewLayout;
    protected View mStartButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;

    /** the player this full-screen copy stands for, and the copy of a small player */
    private GSYBaseVideoPlayer smallPlayer;
    private GSYBaseVideoPlayer fullPlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                int position = getGSYVideoManager().getCurrentPosition();
                int duration = getGSYVideoManager().getDuration();
                setText(mCurrentTimeTextView, time(position));
                setText(mTotalTimeTextView, time(duration));
                int percent = duration > 0 ? (int) (100L * position / duration) : 0;
                if (mProgressBar != null) {
                    mProgressBar.setProgress(percent);
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(percent);
                }
                handler.postDelayed(this, 500);
            }
        }
    };
    private final Runnable dismissControl = new Runnable() {
        @Override
        public void run() {
            // The bars stay while the remote's focus is in the player, so it is not lost.
            if (mCurrentState == CURRENT_STATE_PLAYING && !hasFocus()) {
                hideAllWidget();
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * The fullFlag argument is ignored in this stub. In the library it marks the player as the
     * full-screen one, and the library's startWindowFullscreen builds its copy through this
     * constructor with true, whereas this stub uses the one-argument constructor.
     */
    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWindowFullscreen(getContext(), true, true);
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackFullscreen();
                }
            });
        }
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        DEFAULT_MANAGER.initContext(getContext().getApplicationContext());
        return DEFAULT_MANAGER;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setText(mTitleTextView, title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        getGSYVideoManager().setListener(this);
        addTextureView();
        getGSYVideoManager().prepare(mUrl, mLooping);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState > CURRENT_STATE_NORMAL && mCurrentState < CURRENT_STATE_AUTO_COMPLETE;
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progress);
        // State 3 (buffering start) falls to the default case and leaves the UI as it was, where
        // the library's player shows its buffering UI.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                handler.post(progress);
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    /** Shows again the UI of the state the player is in. */
    protected void checkoutState() {
        setStateAndUi(mCurrentState);
    }

    /**
     * The body is empty in this stub, so the start button's look never follows the state; the
     * library's standard player swaps the start button's icon by state.
     */
    protected void updateStartImage() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showControls(int bars, int start, int thumb) {
        setViewShowState(mTopContainer, bars);
        setViewShowState(mBottomContainer, bars);
        setViewShowState(mStartButton, start);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bars == VISIBLE ? INVISIBLE : VISIBLE);
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showControls(INVISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE, mShowPauseCover ? VISIBLE : INVISIBLE);
    }

    protected void changeUiToClear() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showControls(INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showControls(INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        handler.postDelayed(dismissControl, 2500);
    }

    public void cancelDismissControlViewTimer() {
        handler.removeCallbacks(dismissControl);
    }

    /** A drag across the picture seeks; one up or down changes the volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Every drag picks seek or volume here and never brightness, and no minimum distance is
        // checked; the library's player picks brightness for vertical drags that start on the left
        // half of the screen.
        mChangePosition = absDeltaX >= absDeltaY;
        mChangeVolume = !mChangePosition;
        mBrightness = false;
    }

    /**
     * The body is empty in this stub; the library's standard player closes the dialog it shows
     * while a drag seeks.
     */
    public void dismissProgressDialog() {
    }

    /** Puts a new TextureView in the surface container and hands its surface to the manager. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        mTextureView = new TextureView(getContext());
        mTextureView.setRotation(mRotate);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                getGSYVideoManager().setDisplay(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected static void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mCache = from.mCache;
        to.mTitle = from.mTitle;
        to.mPlayTag = from.mPlayTag;
        to.mLooping = from.mLooping;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mRotate = from.mRotate;
        to.mHadPlay = from.mHadPlay;
        to.mCurrentState = from.mCurrentState;
        to.setText(to.mTitleTextView, from.mTitle);
    }

    /**
     * Lays a copy of this player over the whole activity and moves the playback to it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored in this stub; the library's player
        // hides the action bar and the status bar according to them.
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        try {
            fullPlayer = getClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
        fullPlayer.smallPlayer = this;
        cloneParams(this, fullPlayer);
        content.addView(fullPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullPlayer.addTextureView();
        getGSYVideoManager().setListener(fullPlayer);
        fullPlayer.checkoutState();
        fullPlayer.requestFocus();
        return fullPlayer;
    }

    /**
     * Takes a full-screen copy away again and gives the playback back to the small player.
     * Returns whether there was one.
     */
    public boolean onBackFullscreen() {
        GSYBaseVideoPlayer full = smallPlayer != null ? this : fullPlayer;
        if (full == null || full.smallPlayer == null) {
            return false;
        }
        GSYBaseVideoPlayer small = full.smallPlayer;
        ((ViewGroup) full.getParent()).removeView(full);
        cloneParams(full, small);
        small.fullPlayer = null;
        small.addTextureView();
        small.getGSYVideoManager().setListener(small);
        small.checkoutState();
        return true;
    }

    public void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    private void setText(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
