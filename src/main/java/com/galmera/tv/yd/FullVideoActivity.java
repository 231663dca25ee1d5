/*
 * Full-screen player that builds a playlist of title and path pairs from the "homeVideos" extra
 * and starts at the entry whose path matches the "rows" extra. onCreate fills videos and index,
 * and play() then loads videos[index] into the player. The left and right keys move index and call
 * play() again. The player is paused in onPause and released in onDestroy.
 */
package com.galmera.tv.yd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放首页视频：播放 "rows" 所给的视频，左右键切换到 "homeVideos" 中的其他视频
 */
public class FullVideoActivity extends BasicActivity {

    private uiStandardGSYVideoPlayer videoPlayer;
    /** 每个视频的标题和地址 */
    private final List<String[]> videos = new ArrayList<>();
    /**
     * Position in videos of the entry now playing; it stays within 0..size-1 whenever videos is
     * non-empty.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        String[] chosen = video(getIntent().getSerializableExtra("rows"));
        List<?> list = (List<?>) getIntent().getSerializableExtra("homeVideos");
        if (list != null) {
            for (Object item : list) {
                String[] v = video(item);
                if (v != null) {
                    videos.add(v);
                }
            }
        }
        // The loop does not stop at a match, so with duplicate paths the last match wins; with no
        // match at all, playback starts at 0.
        index = 0;
        for (int i = 0; chosen != null && i < videos.size(); i++) {
            if (videos.get(i)[1].equals(chosen[1])) {
                index = i;
            }
        }
        // The chosen video is added only when the list gave nothing, so a list without a match
        // plays its first video instead of the chosen one.
        if (chosen != null && videos.isEmpty()) {
            videos.add(chosen);
        }
        play();
    }

    /** 标题和视频地址；不是视频时为 null */
    private static String[] video(Object item) {
        String title = null, path = null;
        if (item instanceof ListContentBean) {
            title = ((ListContentBean) item).getTitle();
            path = ((ListContentBean) item).getTitleFilePath();
        } else if (item instanceof Rows) {
            title = ((Rows) item).getTitle();
            path = ((Rows) item).getTitleFilePath();
        }
        // A null or empty path makes the item unplayable, so it is dropped even if it has a title.
        return TextUtils.isEmpty(path) ? null : new String[]{title, path};
    }

    private void play() {
        if (videos.isEmpty()) {
            return;
        }
        String[] v = videos.get(index);
        videoPlayer.setUp(v[1], false, v[0]);
        videoPlayer.startPlayLogic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && videos.size() > 1) {
            int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
            // Adding size before the modulo keeps the result non-negative. With 3 videos, left
            // from 0 gives (0-1+3)%3=2 and right from 2 gives (2+1+3)%3=0.
            index = (index + step + videos.size()) % videos.size();
            play();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            videoPlayer.clickStart();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.releaseVideos();
    }
}
