package com.galmera.tv.yd.interfaces;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Inherits the 400 to 410 codes of NewDetailMultiItemEntity, so both interfaces share one value
 * space. A new code must not repeat any value here or there.
 */
public interface HomeMultiItemEntity extends MultiItemEntity,NewDetailMultiItemEntity{
    /**
     * 0x1001 is 4097, outside every other range in this interface.
     */
    int ITEM_TEXT = 0x1001;
    /**
     * Plain codes run 0 to 41 and 50 to 53. The rest sit in feature bands of hundreds and
     * thousands, as the section comments below mark.
     */
    int ITEM_0 = 0, ITEM_1 = 1, ITEM_2 = 2, ITEM_3 = 3, ITEM_4 = 4, ITEM_5 = 5, ITEM_6 = 6, ITEM_7 = 7, ITEM_8 = 8, ITEM_9 = 9, ITEM_10 = 10,
            ITEM_11 = 11, ITEM_12 = 12, ITEM_13 = 13, ITEM_14 = 14, ITEM_15 = 15, ITEM_16 = 16, ITEM_17 = 17, ITEM_18 = 18, ITEM_19 = 19,
            ITEM_20 = 20, ITEM_21 = 21, ITEM_22 = 22, ITEM_23 = 23, ITEM_24 = 24, ITEM_25 = 25, ITEM_26 = 26, ITEM_27 = 27, ITEM_28 = 28,
            ITEM_29 = 29, ITEM_30 = 30, ITEM_31 = 31, ITEM_32 = 32, ITEM_33 = 33, ITEM_34 = 34, ITEM_35 = 35, ITEM_36 = 36,
            ITEM_37 = 37, ITEM_38 = 38, ITEM_39 = 39, ITEM_40 = 40, ITEM_41 = 41, ITEM_50 = 50, ITEM_51 = 51, ITEM_52 = 52, ITEM_53 = 53,
            ITEM_1002 = 1002, ITEM_1003 = 1003, ITEM_1004 = 1004, ITEM_100 = 100,ITEM_1001 = 1001,ITEM_2001 = 2001,
            ITEM_1005 = 1005,ITEM_BAOLIAO_TITLE = 10000;

    /**关注相关 start**/
    int ITEM_FOLLOW_NEWS = 6001;//关注新闻列表
    int ITEM_FOLLOW_PLAYER = 6002;//关注视频播放
    int ITEM_FOLLOW_FORWARD = 6003;//关注转发
    int ITEM_FOLLOW_IMAGES = 6004;//关注图片预览
    /**关注相关 end**/
    /**视频直播相关 start**/
    int ITEM_7001 = 7001;//视频直播列表数据
    int ITEM_7002 = 7002;//对应按日期排序
    /**视频直播相关 end**/
    /**活动相关 start**/
    int ITEM_8001 = 8001;//活动列表
    int ITEM_8002 = 8002;//活动更多
    /**活动相关 end**/
    /**政务相关 start**/
    int ITEM_2002 = 2002;//政务未开始活动
    int ITEM_2003 = 2003;//政务正在进行中活动
    int ITEM_2004 = 2004;//政务已结束活动
    int ITEM_2005 = 2005;//政务接收活动数据但未展示
    int ITEM_2006 = 2006;//政务标题栏数据项
    int ITEM_2007 = 2007;//政务全部数据
    int ITEM_2008 = 2008;//政务搜索数据
    /**政务相关 end**/
    /**公务相关 start**/
    int ITEM_3001 = 3001;//公务头部搜索
    int ITEM_3002 = 3002;//公务布局相关
    int ITEM_3003 = 3003;//公务数字点布局
    int ITEM_3004 = 3004;//公务列表
    int ITEM_3005 = 3005;//公务更多
    int ITEM_3006 = 3006;//公务留言跳转
    /**公务相关 end**/
    /**订阅相关 start**/
    int ITEM_3007 = 3007;//订阅相关
    int ITEM_3008 = 3008;//订阅编辑相关
    int ITEM_3009 = 3009;//订阅编辑list标题
    int ITEM_3010 = 3010;//订阅编辑列表内容
    int ITEM_3011 = 3011;//订阅编辑数据推送更新
    /**订阅相关 end**/
    /**获取小服列表数据 start**/
    int ITEM_3101 = 3101;//获取离我最近小服列表
    int ITEM_3102 = 3102;//获取更多小服
    /**获取小服列表数据 end**/
}
