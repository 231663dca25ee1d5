/*
 * A video player view built on StandardGSYVideoPlayer that adds a cover image, a title, play-count
 * and duration labels, a rotate button and switches to hide the progress widgets. init binds the
 * extra views after the base class inflates the layout returned by getLayoutId. The changeUiTo*
 * overrides then hide or show the labels each time the base class changes UI state, driven by the
 * showTime and showBottom flags. Playback goes through a CustomManager entry looked up by TAG plus
 * mPlayTag. saveState, cloneState and setSurfaceToPlay copy playback parameters between two
 * players of this class and re-bind the surface.
 */
package com.galmera.tv.yd.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.manager.CustomManager;
import com.galmera.tv.yd.utils.StringUtils;

import moe.codeest.enviews.ENPlayView;

public class uiStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
  private static final String TAG = "uiStandardGSYVideoPlayer";
  TextView title, text_play_counts, text_times, text_play_counts_bottom;
  ImageView rotate, start, mCoverImage;
  public LinearLayout mBackVideoLL;
  public TextView mBackTextView;

  /**
   * When true, the duration and bottom play-count labels are collapsed in the preparing, playing,
   * paused, buffering, complete, error and clear states, and shown again only in the normal state;
   * setTimeLen sets it.
   */
  boolean showTime = true;
  boolean showRotate = false;
  /**
   * Cleared by hideProgress so that startWindowFullscreen can hide the same widgets on the
   * fullscreen player.
   */
  boolean showProgress = true;
  /**
   * Cleared by hideBottomProgress; the show-state overrides hide the bottom container again after
   * the base class makes it visible.
   */
  boolean showBottom = true;

  public uiStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
    super(context, fullFlag);
  }

  public uiStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public uiStandardGSYVideoPlayer(Context context) {
    super(context);
  }

  @Override protected void init(Context context) {
    super.init(context);
    title = findViewById(R.id.title);
    mCoverImage = findViewById(R.id.thumbImage);
    text_play_counts = findViewById(R.id.text_play_counts);
    text_times = findViewById(R.id.text_times);
    text_play_counts_bottom = findViewById(R.id.text_play_counts_bottom);
    rotate = findViewById(R.id.rotate);
    start = findViewById(R.id.start);
    mBackVideoLL = findViewById(R.id.mBackVideoLL);
    mBackTextView = findViewById(R.id.mBackTextView);

    // The thumbnail layout is made visible only in state -1, the normal state or the error state.
    if (mThumbImageViewLayout != null
        && (mCurrentState == -1 || mCurrentState == GSYVideoPlayer.CURRENT_STATE_NORMAL
        || mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR)) {
      mThumbImageViewLayout.setVisibility(VISIBLE);
    }
    // Each click rotates the video by 90 degrees, returning to the base rotation after a full turn
    findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Rotation works only once playback has begun. With mRotate 0, clicks give 90, 180, 270;
        // at 270 the difference equals 270, so the next click goes back to 0.
        if (mHadPlay) {
          if ((mTextureView.getRotation() - mRotate) == 270) {
            mTextureView.setRotation(mRotate);
            mTextureView.requestLayout();
          } else {
            mTextureView.setRotation(mTextureView.getRotation() + 90);
            mTextureView.requestLayout();
          }
        }
      }
    });
  }

  public void showRotate() {
    showRotate = true;
  }

  public void loadCoverImage(String pic) {
    // The application context keeps the Glide request from being tied to this view's activity
    // lifecycle.
    Glide.with(getContext().getApplicationContext()).load(pic).into(mCoverImage);
  }

  public void hideProgress() {
    // INVISIBLE rather than GONE keeps the space these widgets take in the layout.
    mCurrentTimeTextView.setVisibility(INVISIBLE);
    mProgressBar.setVisibility(INVISIBLE);
    mTotalTimeTextView.setVisibility(INVISIBLE);
    showProgress = false;
  }

  public void hideBottomProgress() {
    mBottomContainer.setVisibility(INVISIBLE);
    showBottom = false;
  }

  public void setPlayCounts(String PlayCounts) {
    // An empty count hides the label; the text is set in either case.
    if (StringUtils.isEmpty(PlayCounts)) {
      text_play_counts.setVisibility(GONE);
    } else {
      text_play_counts.setVisibility(VISIBLE);
    }
    text_play_counts.setText(PlayCounts);
  }

  public void setTimeLen(String timeLen, boolean showTime) {
    // The flag is stored even when timeLen is empty, and then the previous text stays.
    this.showTime = showTime;
    if (!StringUtils.isEmpty(timeLen)) {
      text_times.setText(timeLen);
    }
  }

  public void setTitle(Spanned title, int size) {
    // setTextSize(float) reads size as scaled pixels.
    this.title.setTextSize(size);
    this.title.setText(title);
  }

  public void setPlayCountBottom(String content) {
    text_play_counts_bottom.setText(content);
  }

  @Override public int getLayoutId() {
    return R.layout.video_layout_standard1;
  }

  @Override protected void updateStartImage() {
    // The start button may be an animated ENPlayView or a plain ImageView. The animated one plays
    // only in the playing state and pauses in every other state, while the image one also has its
    // own error drawable.
    if (mStartButton instanceof ENPlayView) {
      ENPlayView enPlayView = (ENPlayView) mStartButton;
      enPlayView.setDuration(500);
      if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
        enPlayView.play();
      } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR) {
        enPlayView.pause();
      } else {
        enPlayView.pause();
      }
    } else if (mStartButton instanceof ImageView) {
      ImageView imageView = (ImageView) mStartButton;
      if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
        imageView.setImageResource(R.drawable.video_click_pause_selector1);
      } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_ERROR) {
        imageView.setImageResource(R.drawable.video_click_error_selector1);
      } else {
        imageView.setImageResource(R.drawable.video_click_play_selector1);
      }
    }
  }

  @Override protected void changeUiToCompleteClear() {
    super.changeUiToCompleteClear();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  @Override protected void changeUiToClear() {
    super.changeUiToClear();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  @Override protected void hideAllWidget() {
    super.hideAllWidget();
    // Both labels are first made INVISIBLE; when showTime is set, the duration and bottom count
    // are then collapsed to GONE.
    setViewShowState(text_play_counts, INVISIBLE);
    setViewShowState(text_times, INVISIBLE);
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  /**
   * Unlike the hideAllWidget override, this hides the labels whatever showTime holds;
   * mShowAllWidget makes them visible again along with the containers and buttons.
   */
  public void mHideAllWidget() {
    super.hideAllWidget();
    setViewShowState(text_play_counts, INVISIBLE);
    setViewShowState(text_times, INVISIBLE);
    setViewShowState(text_play_counts_bottom, GONE);
  }

  public void mShowAllWidget() {
    setViewShowState(mBottomContainer, VISIBLE);
    setViewShowState(mTopContainer, VISIBLE);
    setViewShowState(mBottomProgressBar, VISIBLE);
    setViewShowState(mStartButton, VISIBLE);
    setViewShowState(text_play_counts, VISIBLE);
    setViewShowState(text_times, VISIBLE);
    setViewShowState(text_play_counts_bottom, VISIBLE);
  }

  @Override public void startDismissControlViewTimer() {
    super.startDismissControlViewTimer();
  }

  @Override public void cancelDismissControlViewTimer() {
    super.cancelDismissControlViewTimer();
  }

  @Override protected void changeUiToNormal() {
    super.changeUiToNormal();
    // Among these overrides, this is the only state that shows the labels again.
    if (showTime) {
      setViewShowState(text_times, VISIBLE);
      setViewShowState(text_play_counts_bottom, VISIBLE);
    }
  }

  @Override protected void changeUiToPreparingShow() {
    super.changeUiToPreparingShow();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
    // The base call may have shown the bottom container, so it is hidden again when
    // hideBottomProgress was called.
    if (!showBottom) setViewShowState(mBottomContainer, INVISIBLE);
  }

  @Override protected void changeUiToPlayingShow() {
    super.changeUiToPlayingShow();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
    if (!showBottom) setViewShowState(mBottomContainer, INVISIBLE);
  }

  @Override protected void changeUiToPauseShow() {
    super.changeUiToPauseShow();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
    if (!showBottom) setViewShowState(mBottomContainer, INVISIBLE);
  }

  @Override protected void changeUiToPlayingBufferingShow() {
    super.changeUiToPlayingBufferingShow();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
    if (!showBottom) setViewShowState(mBottomContainer, INVISIBLE);
  }

  @Override protected void changeUiToCompleteShow() {
    super.changeUiToCompleteShow();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
    if (!showBottom) setViewShowState(mBottomContainer, INVISIBLE);
  }

  @Override protected void changeUiToPrepareingClear() {
    super.changeUiToPrepareingClear();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  @Override protected void changeUiToPlayingBufferingClear() {
    super.changeUiToPlayingBufferingClear();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  @Override protected void changeUiToError() {
    super.changeUiToError();
    if (showTime) {
      setViewShowState(text_times, GONE);
      setViewShowState(text_play_counts_bottom, GONE);
    }
  }

  @Override protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    // The flags are reset after super runs, so whatever gesture the base logic chose is
    // overridden.
    super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    //不给触摸快进，如果需要，屏蔽下方代码即可
    mChangePosition = false;
    //不给触摸音量，如果需要，屏蔽下方代码即可
    mChangeVolume = false;
    //不给触摸亮度，如果需要，屏蔽下方代码即可
    mBrightness = false;
  }

  @Override public void dismissProgressDialog() {
    super.dismissProgressDialog();
  }

  @Override public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar,
      boolean statusBar) {
    GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar,
        statusBar);
    // The returned player is cast to this class, and the hidden-progress setting is applied to it
    // again.
    if (gsyBaseVideoPlayer != null) {
      uiStandardGSYVideoPlayer gsyVideoPlayer = (uiStandardGSYVideoPlayer) gsyBaseVideoPlayer;
      if (!showProgress) gsyVideoPlayer.hideProgress();
    }
    return gsyBaseVideoPlayer;
  }

  public boolean clickStart() {
    // The play-count label is hidden first and clickStartIcon runs in both branches. The result is
    // true only when the click came from the normal state.
    text_play_counts.setVisibility(GONE);
    if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_NORMAL) {
      clickStartIcon();
      return true;
    } else {
      clickStartIcon();
      return false;
    }
  }

  /**
   * ================ 设置各种参数切换（克隆）===========================
   */
  /** 切换视频链接 */
  public void setSwitchUrl(String url) {
    // Both the current and the original url are set, so a cloned player starts from this address.
    this.mUrl = url;
    this.mOriginUrl = url;
  }

  /** 设置是否缓存，缓存在本地 */
  public void setSwitchCache(boolean cache) {
    this.mCache = cache;
  }

  public void setSwitchTitle(String title) {
    this.mTitle = title;
  }

  /** 保存当前状态 */
  public uiStandardGSYVideoPlayer saveState() {
    // A fresh player receives this player's parameters through cloneParams; cloneState copies in
    // the other direction.
    uiStandardGSYVideoPlayer switchVideo = new uiStandardGSYVideoPlayer(getContext());
    cloneParams(this, switchVideo);
    return switchVideo;
  }

  /** 将新状态的一些参数赋值给当前player */
  public void cloneState(uiStandardGSYVideoPlayer switchVideo) {
    cloneParams(switchVideo, this);
  }

  /**
   * 设置渲染的对象：重新添加texture，重新绑定监听并恢复状态
   */
  public void setSurfaceToPlay() {
    // The texture view is attached again and this player becomes the manager's listener before
    // checkoutState runs, so callbacks reach this view.
    addTextureView();
    getGSYVideoManager().setListener(this);
    checkoutState();
  }

  public String getKey() {
    // Players with the same mPlayTag produce the same key and so share one CustomManager entry.
    return TAG + mPlayTag;
  }

  @Override public GSYVideoViewBridge getGSYVideoManager() {
    // Each call initialises the keyed manager with the application context before returning it.
    CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
    return CustomManager.getCustomManager(getKey());
  }

  @Override public void releaseVideos() {
    // Only this player's key is passed to CustomManager.releaseAllVideos.
    CustomManager.releaseAllVideos(getKey());
  }

  public void setBtnStartVisivle(int visibility) {
    start.setVisibility(visibility);
  }
}
