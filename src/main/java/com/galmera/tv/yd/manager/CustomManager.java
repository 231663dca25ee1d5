/*
 * Keeps a static map from each key to a GSY video manager, so several players can each own one.
 * getCustomManager creates a manager on first use, onPauseAll visits the managers in creation
 * order, and releaseAllVideos drops one key.
 */
package com.galmera.tv.yd.manager;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 多个播放器同时存在时，每个 key 一个视频管理器
 */
public class CustomManager extends GSYVideoBaseManager {

    private static final Map<String, CustomManager> managers = new LinkedHashMap<>();

    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = managers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            managers.put(key, manager);
        }
        return manager;
    }

    /**
     * 暂停所有正在播放的视频
     */
    public static synchronized void onPauseAll() {
        for (CustomManager manager : managers.values()) {
            // When a player listener is attached the pause goes through it; the manager is paused
            // directly only when none is attached.
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) {
                listener.onVideoPause();
            } else {
                manager.pause();
            }
        }
    }

    /**
     * 释放 key 对应的视频
     */
    public static synchronized void releaseAllVideos(String key) {
        // Removing the entry first means a later getCustomManager with this key builds a fresh
        // manager.
        CustomManager manager = managers.remove(key);
        if (manager != null) {
            manager.releaseMediaPlayer();
        }
    }
}
