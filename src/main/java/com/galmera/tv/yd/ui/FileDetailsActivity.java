/*
 * Shows one piece of media chosen by the intent extras "type", "name" and "path": a video player,
 * an audio panel with a play/pause button, a web page, a video without controls, or a set of
 * images in a banner. getInstance packs the three extras, and onCreate and onNewIntent unpack them
 * into the I_ fields before calling startView. startView first hides every view through
 * setViewVisible, then loads the path into the one view that matches the type. Audio playback
 * shares the mediaPlayer field and the audio_is_play flag between startView, the prepared
 * listener, the button and onDestroy.
 */
package com.galmera.tv.yd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileDetailsActivity extends BasicActivity {
    private uiStandardGSYVideoPlayer videoplayer;
    private WebView webview;
    private LinearLayout layoutAudio;
    private TextView tvFileName;
    private Button btnPlay;
    private ProgressBar progressBar;
    private VideoView videoViewNoControl;
    private MediaPlayer mediaPlayer;
    /**
     * True while the audio is meant to be playing; the button reads it to choose between pause and
     * start, the prepared listener sets it, and the track's completion clears it.
     */
    private boolean audio_is_play = false;
    private Banner imgBanner;

    private PlayType I_type;//文件类型
    private String I_name;//文件展示的名称
    private String I_path;//文件打开路径

    /**
     * Despite its name this returns nothing: it opens this screen on top of the given activity.
     * PlayType is an enum and so Serializable, which lets it travel as an extra and be read back
     * with getSerializableExtra.
     */
    public static void getInstance(Activity activity, PlayType type, String name, String path) {
        Intent intent = new Intent(activity, FileDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        I_type = (PlayType) getIntent().getSerializableExtra("type");
        I_name = getIntent().getStringExtra("name");
        I_path = getIntent().getStringExtra("path");

        videoplayer = findViewById(R.id.videoplayer);
        webview = findViewById(R.id.webview);
        layoutAudio = findViewById(R.id.surfaceview);
        tvFileName = findViewById(R.id.tv_file_name);
        btnPlay = findViewById(R.id.btn_play);
        progressBar = findViewById(R.id.progressbar);
        videoViewNoControl = findViewById(R.id.videoview_no_control);
        imgBanner = findViewById(R.id.img_banner);

        // The full-screen button of the video player is hidden, so the video stays inside this
        // layout.
        videoplayer.getFullscreenButton().setVisibility(View.GONE);
        // When the control-less video ends, onCompletionListener closes this screen.
        videoViewNoControl.setOnCompletionListener(onCompletionListener);//添加事件

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles playback and swaps its own icon: a play icon means paused,
                // and a pause icon means playing.
                if (audio_is_play) {
                    btnPlay.setBackgroundResource(R.drawable.exo_icon_play);
                    audio_is_play = false;
                    if (mediaPlayer != null)
                        mediaPlayer.pause();
                } else {
                    btnPlay.setBackgroundResource(R.drawable.exo_icon_pause);
                    audio_is_play = true;
                    mediaPlayer.start();
                }
            }
        });
        // With a WebViewClient set, links tapped in the page load inside this WebView; the default
        // shouldOverrideUrlLoading is kept, and load results are only logged.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("load_webview", "finished");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d("load_webview", "error");
            }
        });
        Log.d("PushCallback", "详情页"+I_path);
        startView();
    }

    private void startView() {
        // A reused screen lets go of the track it played before.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Visibility is set before loading so that only the target view shows. Doc has no case in
        // either switch, so for Doc every view stays hidden and nothing is loaded.
        setViewVisible(I_type);
        switch (I_type) {
            case Video:
                videoplayer.setUp(I_path, false, I_name);
                videoplayer.startPlayLogic();
                break;
            case Audio:
                tvFileName.setText(I_name);
                // A fresh player is built for each audio request. prepareAsync returns at once,
                // and playback starts later in onPreparedListener. A bad data source only prints
                // the IOException.
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(I_path);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(onPreparedListener);
                    // At the end of the track the flag and icon are reset, so the next tap calls
                    // start() and plays the track again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            audio_is_play = false;
                            btnPlay.setBackgroundResource(R.drawable.exo_icon_play);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case Doc:

                break;
            case Web:
                webview.loadUrl(I_path);
                break;
            case VideoAdvert:
                // This view has no controls; it plays the file from the start, and its completion
                // listener set in onCreate closes the screen.
                videoViewNoControl.setVideoPath(I_path);
                videoViewNoControl.start();
                break;
            case Img:
                InitImgBanner();
                break;
        }
    }

    /**
     * Hides all five views, then shows the one that belongs to the type. A screen reused through
     * onNewIntent therefore never keeps the previous type's view visible.
     */
    private void setViewVisible(PlayType type) {
        videoplayer.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);
        layoutAudio.setVisibility(View.GONE);
        videoViewNoControl.setVisibility(View.GONE);
        imgBanner.setVisibility(View.GONE);
        switch (type) {
            case Video:
                videoplayer.setVisibility(View.VISIBLE);
                break;
            case Audio:
                layoutAudio.setVisibility(View.VISIBLE);
                break;
            case Web:
                webview.setVisibility(View.VISIBLE);
                break;
            case VideoAdvert:
                videoViewNoControl.setVisibility(View.VISIBLE);
                break;
            case Img:
                imgBanner.setVisibility(View.VISIBLE);
                break;
        }
    }

    //初始化图片
    private void InitImgBanner() {
        // For images, I_path holds a comma-separated list; for example "a.jpg,b.jpg" becomes two
        // banner pages in that order.
        String[] path = I_path.split(",");
        List<String> imgList = new ArrayList<String>();
        for (int i = 0; i < path.length; i++) {
            imgList.add(path[i]);
        }
        // Any earlier auto-play is stopped before the images are replaced, and auto-play is then
        // left off.
        imgBanner.stopAutoPlay();
        imgBanner.setImages(imgList);
        imgBanner.setDelayTime(2000);
        imgBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        imgBanner.isAutoPlay(false);
        imgBanner.setImageLoader(new FileDetailsActivity.myloader());
        imgBanner.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        I_type = (PlayType) intent.getSerializableExtra("type");
        I_name = intent.getStringExtra("name");
        I_path = intent.getStringExtra("path");
        Log.d("PushCallback", "详情页 onNew"+I_path);
        startView();
    }

    /**
     * Attached only to the control-less video. It releases the player it is given and finishes the
     * activity, which returns to the previous screen.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            finish();
        }
    };

    /**
     * Runs once the asynchronous prepare from startView is done. It swaps the progress bar for the
     * play button, marks the audio as playing, shows the pause icon and starts the shared
     * mediaPlayer.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                progressBar.setVisibility(View.GONE);//隐藏
                btnPlay.setVisibility(View.VISIBLE);//显示
                audio_is_play = true;
                btnPlay.setBackgroundResource(R.drawable.exo_icon_pause);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the audio player, if one was built, before the activity goes away.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * 播放器枚举
     */
    public enum PlayType {
        /**
         * Each of the six values is handled by startView's switch; the value is carried in the
         * intent as a Serializable.
         */
        Video, Audio, Doc, Web, VideoAdvert,Img
    }

    /**
     * The banner calls displayImage for each page with one entry of imgList, so path is a String
     * URL. Glide loads that URL into the page's ImageView, scaled to fit inside it with its
     * proportions kept.
     */
    private class myloader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(FileDetailsActivity.this)
                    .load((String) path)
                    .into(imageView);
        }
    }
}
