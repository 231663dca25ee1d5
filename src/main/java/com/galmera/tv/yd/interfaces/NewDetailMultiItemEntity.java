package com.galmera.tv.yd.interfaces;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Codes 400 to 410. HomeMultiItemEntity inherits them, so its own codes must avoid these values.
 */
public interface NewDetailMultiItemEntity extends MultiItemEntity {
    int COMMENT = 400;//评论
    int BAR = 401;//栏目(直播，推荐直播)
    int ADV = 402;//广告
    int COUNTRYCOMMENT = 403;//国际评论
    int COUNTRYBAR = 404;//国际栏目(视频，图文)
    int ANSWER = 405;//相关问答
    int NO_COMMENT = 410;//暂无评论
}
