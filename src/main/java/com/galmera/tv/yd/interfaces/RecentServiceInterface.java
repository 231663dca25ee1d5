/*
 * Parameterless callback that ListenerManager.recentServiceChanged calls on its one stored
 * listener.
 */
package com.galmera.tv.yd.interfaces;

public  interface RecentServiceInterface {
        /**
         * 推荐小服刷新列表
         */
        void recentServiceChange();
}
