/*
 * Callbacks through which loaded list data arrives: weather, followed items, news pages,
 * small-service data, question banners and tag lists. Follow-news and news results carry an int
 * position or index alongside the result.
 */
package com.galmera.tv.yd.interfaces;

import com.galmera.tv.yd.bean.BannerEntity;
import com.galmera.tv.yd.bean.Follow;
import com.galmera.tv.yd.bean.RootNew;
import com.galmera.tv.yd.bean.SmallServiceEntity;
import com.galmera.tv.yd.bean.TagEntity;
import com.galmera.tv.yd.bean.WeatherBean;

import java.util.List;

public interface BizListFragmentInterface {
    void loadWeather(WeatherBean weatherBean);

    void loadFollowSuccess(List<Follow> list);

    void loadFollowFail();

    void loadFollowNewsSuccess(int position, RootNew rootNew);

    void loadFollowNewsFail(int position);

    void loadNewsSuccess(int i, RootNew rootNew);

    /**
     * Failure passes back the index together with the url string.
     */
    void loadNewsFail(int i, String url);

    void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity);

    void loadQuestionBannerSuccess(BannerEntity banner);

    void loadQuestionBannerFail(String url);

    void loadTagsListSuccess(TagEntity tagEntity);
}
