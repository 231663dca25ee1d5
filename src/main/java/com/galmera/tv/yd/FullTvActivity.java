/*
 * Full-screen TV playback screen: it plays the stream URL passed in the launching intent and
 * overlays a two-column leanback menu, with channel categories on the left and stations on the
 * right, which DPAD-left, MENU and BACK show or hide. The left column is filled from a category
 * request, with three local entries placed in front of the server's: id -100 for recent, -101 for
 * hot and -102 for favorites. Selecting a category fills the right column from the map_Tel cache
 * (keyed by the category id as a string), from saved preferences for -100 and -102, or by a
 * station request for server categories. Clicking a station plays it and records it under "-100"
 * in both map_Tel and preferences, deduplicated by name. The two saved selection positions are
 * restored each time the menu is shown.
 */
package com.galmera.tv.yd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.TvInfoBean;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.TelChannelTypeBean;
import com.galmera.tv.yd.bean.tvBean.TelInfoBean;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.PreferenceHelper;
import com.galmera.tv.yd.view.CustomVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * apk全屏播放类
 */
public class FullTvActivity extends BasicActivity {

    private CustomVideoView videoPlayer;

    private LinearLayout layoutBack;
    private ImageButton imgBack;

    private LinearLayout layout;
    private VerticalGridView recyOne;
    private VerticalGridView recySec;

    /**
     * Sent as the page size of each station request, so one request asks for up to 200 stations.
     */
    private int pageSize = 200;
    private int pageNum = 1;

    /**
     * Stream URL taken from the launching intent; it is played on start, and http_getTvList
     * matches stations against it.
     */
    private String I_url = "";

    /**
     * Filled only by http_getTvList, which replaces it with the parsed station list.
     */
    private List<TvInfoBean> list_tv = new ArrayList<>();
    private ArrayObjectAdapter OneObjectAdapter = null;
    private ArrayObjectAdapter SecObjectAdapter = null;
    private List<TelChannelTypeBean> list_one = new ArrayList<>();
    /**
     * Cache of right-column lists keyed by category id as a string, e.g. "-100" for recent and
     * "-102" for favorites. A category present here is never refetched by the selection listener.
     */
    private Map<String, List<TelInfoBean>> map_Tel = new HashMap<>();

    /**
     * Left and right positions saved when a station is clicked; they are reapplied when the menu
     * is shown again.
     */
    private int one_select_position = 0;
    private int sec_select_position = 0;

    /**
     * 入口方法
     *
     * @param context
     * @param url
     */
    public static void getIntance(Context context, String url) {
        // The URL travels as the "url" extra, which onCreate reads back into I_url.
        Intent intent = new Intent(context, FullTvActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set on the window before the base onCreate and before the content
        // view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    //隐藏状态栏
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);

        setContentView(R.layout.activity_full_tv);

        videoPlayer = findViewById(R.id.video_player);

        layoutBack = findViewById(R.id.layout_back);
        imgBack = findViewById(R.id.img_back);

        layout = findViewById(R.id.layout);
        recyOne = findViewById(R.id.recy);
        recySec = findViewById(R.id.recy_sec);

        // May be null when the extra is absent; TextUtils.isEmpty below treats null and "" alike
        // and skips playback.
        I_url = getIntent().getStringExtra("url");

        initRecy();

        // The response fills the left column and selects its first server category, which leads to
        // the first station load.
        http_getChannelTypeList();

        // The menu starts hidden so the video fills the screen until the user opens it.
        layoutBack.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.pause();
                finish();
            }
        });

        if (!TextUtils.isEmpty(I_url)) {
            videoPlayer.setVideoPath(I_url);
            videoPlayer.start();
        }

    }


    /**
     * Builds both columns. The left column's selection listener drives what the right column
     * shows. The right column's click handler starts playback and maintains the recent-channel
     * history.
     */
    @SuppressLint("RestrictedApi")
    private void initRecy() {

        recyOne.setNumColumns(1);

        OneMenuPresenter oneMenuPresenter = new OneMenuPresenter();
        OneObjectAdapter = new ArrayObjectAdapter(oneMenuPresenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(OneObjectAdapter);
        recyOne.setAdapter(bridgeAdapter);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);

        recyOne.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Guards against a position outside the adapter, e.g. a selection event that
                // arrives before the categories have loaded.
                if (OneObjectAdapter != null && OneObjectAdapter.size() > position && position >= 0) {
                    Object item = OneObjectAdapter.get(position);
                    if (item instanceof TelChannelTypeBean) {
                        TelChannelTypeBean bean = (TelChannelTypeBean) item;
                        // Cache lookup uses the same string key form as every put into map_Tel.
                        List<TelInfoBean> list = map_Tel.get("" + bean.getId());

                        // The right column is cleared in both branches, so a category with no
                        // cached list shows empty until its data arrives.
                        if (list != null) {
                            SecObjectAdapter.clear();
                            SecObjectAdapter.addAll(0, list);
                        } else {
                            SecObjectAdapter.clear();
                        }
                        switch (bean.getId()) {
                            case -102:  //收藏频道
                                // Favorites are read from preferences under "-102" only while not
                                // cached; after the first read the cached list is reused.
                                if (list == null) {
                                    String nest_str = PreferenceHelper.get("" + bean.getId());
                                    if (!TextUtils.isEmpty(nest_str)) {
                                        List<TelInfoBean> list_nest = JSON.parseArray(nest_str, TelInfoBean.class);
                                        map_Tel.put("" + bean.getId(), list_nest);
                                        if (list_nest != null) {
                                            SecObjectAdapter.addAll(0, list_nest);
                                        }
                                    }
                                }
                                break;
                            // The hot category has no loader here, so it shows only what map_Tel
                            // already holds for "-101".
                            case -101:  //热门频道
                                break;
                            case -100:  //最近频道
                                // Recent history is loaded from preferences under "-100" on first
                                // selection; the station click handler writes the same key.
                                if (list == null) {
                                    String nest_str = PreferenceHelper.get("" + bean.getId());
                                    if (!TextUtils.isEmpty(nest_str)) {
                                        List<TelInfoBean> list_nest = JSON.parseArray(nest_str, TelInfoBean.class);
                                        map_Tel.put("" + bean.getId(), list_nest);

                                        if (list_nest != null && list_nest.size() > 0) {
                                            SecObjectAdapter.addAll(0, list_nest);
                                        }
                                    }
                                }

                                break;
                            default:
                                // Server categories are fetched with page "0" only when uncached;
                                // the response callback then refreshes whichever category is
                                // selected at that moment.
                                if (list == null) {
                                    http_getTelListForChannel("0", "" + bean.getId());
                                }
                                break;
                        }

                    }
                }
            }
        });

        recySec.setNumColumns(1);
        // Page focus scrolling moves a full page when focus reaches the edge of the list.
        recySec.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_PAGE);
        ProgPresenter progPresenterSec = new ProgPresenter();
        progPresenterSec.setOnItemclicListener(new onItemclicListener() {
            @Override
            public void onclick(Presenter.ViewHolder viewHolder, Object item) {
                if (item instanceof TelInfoBean) {
                    // Positions are captured before playback so the next DPAD-left or MENU returns
                    // the menu to this station.
                    one_select_position = recyOne.getSelectedPosition();
                    sec_select_position = recySec.getSelectedPosition();

                    TelInfoBean bean = (TelInfoBean) item;

                    // The current stream is stopped before the new path is set and started.
                    videoPlayer.stopPlayback();
                    videoPlayer.setVideoPath(bean.getPlayPath());
                    videoPlayer.start();

                    //保存最近播放
                    List<TelInfoBean> list = map_Tel.get("-100");
                    // When the recent category was never selected, map_Tel has no "-100" entry, so
                    // the history is read from preferences so it is not overwritten; the next
                    // check covers an empty result.
                    if (list == null) {
                        // The saved history, when the recent category was not read yet.
                        list = JSON.parseArray(PreferenceHelper.get("-100"), TelInfoBean.class);
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The clicked bean is appended and stamped with the current time in
                    // milliseconds as a string; removeDuplicate orders the list by that stamp.
                    list.add(bean);
                    list.get(list.size() - 1).setCreateDate(System.currentTimeMillis() + "");

                    // With one entry there is nothing to deduplicate. removeDuplicate sorts and
                    // trims the same list and returns it.
                    if(list!=null && list.size()>1){
                        list = removeDuplicate(list);
                    }

                    // Updating both the cache and preferences keeps the recent category and the
                    // next launch consistent with this click.
                    map_Tel.put("-100", list);

                    PreferenceHelper.setParam("-100", JSON.toJSONString(list));
                }
            }
        });
        SecObjectAdapter = new ArrayObjectAdapter(progPresenterSec);
        ItemBridgeAdapter bridgeAdapterSec = new ItemBridgeAdapter(SecObjectAdapter);
        recySec.setAdapter(bridgeAdapterSec);
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapterSec);

        recySec.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
            }
        });
    }

    /**
     * Orders the history newest first by createDate, then keeps only the first (newest) entry for
     * each name, then fills empty sort labels with 1-based zero-padded positions. It mutates the
     * list passed in and returns that same list.
     */
    private List removeDuplicate(List<TelInfoBean> list){
        // 按播放时间倒序，去重时保留最近一次
        Collections.sort(list, new Comparator<TelInfoBean>() {
            @Override
            public int compare(TelInfoBean o1, TelInfoBean o2) {
                // A stamp that does not parse as a long leaves s at 0, so such pairs compare as
                // equal; equal stamps return -1.
                int s=0;
                try {
                    long t1 = Long.valueOf(o1.getCreateDate());
                    long t2 = Long.valueOf(o2.getCreateDate());
                    if(t1<t2){
                        s = 1;
                    }else{
                        s = -1;
                    }
                }catch (Exception e){}
                return s;
            }
        });
        // For each i, scanning j from the end down to i+1 removes later entries with the same
        // name. Because the list is newest first, the newest copy survives; e.g. [A@300, B@200,
        // A@100] becomes [A@300, B@200].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getName().equals(list.get(i).getName())) {
                    list.remove(j);
                }
            }

        }

        // Labels are three digits up to 999: index 0 gives "001", index 9 gives "010", index 98
        // gives "099", and index 99 gives "100".
        for(int i=0;i<list.size();i++){
            String sort = "";
            if(i>=0 && i<9){
                sort = "00"+(i+1);
            }else if(i>=9 && i<=98){
                sort = "0" + (i+1);
            }else{
                sort = ""+(i+1);
            }
            // An existing sort label is kept, so a station keeps the label it got in its category
            // list.
            if(TextUtils.isEmpty(list.get(i).getSort())){
                list.get(i).setSort(sort);
            }

        }
        return list;
    }

    /**
     * 获取 电视台列表
     */
    private void http_getTvList() {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONObject json = new JSONObject(jsonData);
                        // The payload is nested: the outer "data" object carries totalRecords and
                        // an inner "data" array of stations.
                        if (json.optInt("status") == 200) {
                            String data = json.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject j_data = json.getJSONObject("data");
                                int totalRecords = j_data.optInt("totalRecords");
                                if (totalRecords > 0) {
                                    String list_str = j_data.optString("data");
                                    list_tv = new Gson().fromJson(list_str, new TypeToken<List<TvInfoBean>>() {
                                    }.getType());
                                    OneObjectAdapter.clear();
                                    OneObjectAdapter.addAll(0, list_tv);

                                    // The first match stops the scan; its index is stored in
                                    // sec_select_position and selected in the left column.
                                    for(int i=0;i<list_tv.size();i++){
                                        if(list_tv.get(i).getLive_url().equals(I_url)){
                                            sec_select_position = i;
                                            recyOne.setSelectedPosition(sec_select_position);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getTvListInfo(call);
    }


    /**
     * Requests the category list. On a 200 status whose message contains "success", it puts the
     * three local categories first and appends the server's.
     */
    private void http_getChannelTypeList() {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("getChannelTypeList", jsonData);
                // The response is parsed without a try block, so a malformed body or a missing
                // message throws inside this callback.
                BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                    if (!TextUtils.isEmpty(base.getData())) {
                        List<TelChannelTypeBean> list = JSON.parseArray(base.getData(), TelChannelTypeBean.class);
                        list_one.clear();

                        TelChannelTypeBean nestTel = new TelChannelTypeBean();
                        nestTel.setName("最近频道");
                        nestTel.setId(-100);
                        nestTel.setLeftImgRes(R.drawable.icon_nestuse_24_white);
                        list_one.add(nestTel);

                        TelChannelTypeBean hotTel = new TelChannelTypeBean();
                        hotTel.setName("热门频道");
                        hotTel.setId(-101);
                        hotTel.setLeftImgRes(R.drawable.icon_hot_24_white);
                        list_one.add(hotTel);

                        TelChannelTypeBean collectionTel = new TelChannelTypeBean();
                        collectionTel.setName("收藏频道");
                        collectionTel.setId(-102);
                        collectionTel.setLeftImgRes(R.drawable.icon_star_24_white);
                        list_one.add(collectionTel);


                        list_one.addAll(list);
                        // Entries are inserted at index 0 without clearing the adapter first.
                        OneObjectAdapter.addAll(0, list_one);

                        // Index 3 is the first server category, right after the three local ones;
                        // selecting it lets the selection listener fetch its stations.
                        one_select_position = 3;
                        recyOne.setSelectedPosition(3);
                    }
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getTvChannelTypeList(call);
    }

    /**
     * Fetches one page of stations for channelId. The pageNum argument is what is sent, because it
     * shadows the field. The callback merges the result into map_Tel and redraws the right column
     * for the category selected at that moment.
     */
    private void http_getTelListForChannel(String pageNum, String channelId) { //获取频道对应的电视台列表
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.d("getTelListForChannel", jsonData);

                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (!TextUtils.isEmpty(base.getData())) {
                            JSONObject obj = new JSONObject(base.getData());
                            String data = obj.optString("data");
                            // The page number the server reports shadows the method argument
                            // inside this callback.
                            int pageNum = obj.optInt("pageNum");
                            List<TelInfoBean> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(data)) {
                                list = JSON.parseArray(data, TelInfoBean.class);
                            }
                            List<TelInfoBean> all = map_Tel.get(channelId);
                            // Page 0 replaces any cached list; other pages append to it. Clearing
                            // the cached list in place also empties any other holder of that same
                            // list.
                            if (pageNum == 0 && all != null) {
                                all.clear();
                            }
                            if (all == null) {
                                all = list;
                            } else {
                                all.addAll(list);
                            }
                            // Empty sort labels get the same zero-padded numbering as in
                            // removeDuplicate, e.g. the 12th station becomes "012".
                            for(int i=0;i<all.size();i++){
                                String sort = "";
                                if(i>=0 && i<9){
                                    sort = "00"+(i+1);
                                }else if(i>=9 && i<=98){
                                    sort = "0" + (i+1);
                                }else{
                                    sort = ""+(i+1);
                                }
                                if(TextUtils.isEmpty(all.get(i).getSort())){
                                    all.get(i).setSort(sort);
                                }

                            }
                            map_Tel.put(channelId, all);

                            // The selection may have moved while the request was in flight, so the
                            // right column follows the current left selection, not necessarily
                            // channelId.
                            int position = recyOne.getSelectedPosition();

                            // Relies on list_one matching the left adapter's order, as built in
                            // http_getChannelTypeList.
                            int id = list_one.get(position).getId();
                            List<TelInfoBean> now = map_Tel.get(id + "");
                            if (now != null) {
                                SecObjectAdapter.clear();
                                SecObjectAdapter.addAll(0, now);
                            } else {
                                SecObjectAdapter.clear();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getTvTelListForChannel(channelId, "" + pageSize, pageNum, call);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Making the player unfocusable leaves DPAD focus to the menu columns.
        videoPlayer.setFocusable(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK while the menu is shown only hides it and consumes the key; otherwise the base
        // class handles it. DPAD-left only opens the menu. MENU toggles it. Both of those still
        // fall through to the base handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (layoutBack.getVisibility() == View.VISIBLE) {
                    layoutBack.setVisibility(View.GONE);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (layoutBack.getVisibility() == View.GONE) {
                    layoutBack.setVisibility(View.VISIBLE);
                    // Saved positions are reapplied only once the left column has items.
                    if (OneObjectAdapter != null && OneObjectAdapter.size() > 0) {
                        recyOne.setSelectedPosition(one_select_position);
                        recySec.setSelectedPosition(sec_select_position);
                    }
                }

                break;

            case KeyEvent.KEYCODE_MENU:
                if (layoutBack.getVisibility() == View.VISIBLE) {
                    layoutBack.setVisibility(View.GONE);
                } else {
                    layoutBack.setVisibility(View.VISIBLE);
                    if (OneObjectAdapter != null && OneObjectAdapter.size() > 0) {
                        recyOne.setSelectedPosition(one_select_position);
                        recySec.setSelectedPosition(sec_select_position);
                    }
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * recycleview接口
     */
    public interface onItemclicListener {
        void onclick(Presenter.ViewHolder viewHolder, Object item);
    }

    /**
     * 第一个频道列表Presenter
     */
    private class OneMenuPresenter extends Presenter {

        /**
         * Click callback. It stays null unless setOnItemclicListener is called, and clicks then do
         * nothing.
         */
        private onItemclicListener onItemclicListener = null;

        public void setOnItemclicListener(onItemclicListener onItemclicListener) {
            this.onItemclicListener = onItemclicListener;
        }

        class MyHolder extends ViewHolder {

            private LinearLayout rlBackgroud;
            private ImageView img;
            private TextView tvTitle;
            private View line;

            public MyHolder(View itemView) {
                super(itemView);
                rlBackgroud = itemView.findViewById(R.id.rl_backgroud);
                img = itemView.findViewById(R.id.img);
                tvTitle = itemView.findViewById(R.id.tv_title);
                line = itemView.findViewById(R.id.line);

            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tel_channel_type, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
            final MyHolder holder = (MyHolder) viewHolder;
            if (item instanceof TelChannelTypeBean) {
                TelChannelTypeBean bean = (TelChannelTypeBean) item;
                holder.tvTitle.setText(bean.getName());
                holder.img.setImageResource(bean.getLeftImgRes());
                holder.img.setColorFilter(ContextCompat.getColor(viewHolder.view.getContext(), R.color.white_));
                if (bean.getLeftImgRes() == 0) {
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.img.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are reassigned on every bind, so a recycled holder always acts on its
            // current item.
            holder.rlBackgroud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.img.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.fource_color));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(v.getContext(), R.color.fource_color));
                        holder.line.setVisibility(View.VISIBLE);
                        holder.rlBackgroud.setScaleX(1.2f);
                        holder.rlBackgroud.setScaleY(1.2f);
                    } else {
                        holder.img.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.white_));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(v.getContext(), R.color.white_));
                        holder.line.setVisibility(View.INVISIBLE);
                        holder.rlBackgroud.setScaleX(1f);
                        holder.rlBackgroud.setScaleY(1f);
                    }
                }
            });

            holder.rlBackgroud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemclicListener != null) {
                        onItemclicListener.onclick(holder, item);
                    }
                }
            });

        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }


    /**
     *  第二列电视台列表Presenter
     */
    private class ProgPresenter extends Presenter {

        private onItemclicListener onItemclicListener = null;

        public void setOnItemclicListener(onItemclicListener onItemclicListener) {
            this.onItemclicListener = onItemclicListener;
        }

        class MyHolder extends ViewHolder {

            private RelativeLayout rlBackgroud;
            private TextView tvTitle;

            public MyHolder(View itemView) {
                super(itemView);
                rlBackgroud = itemView.findViewById(R.id.rl_backgroud);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_text, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
            final MyHolder holder = (MyHolder) viewHolder;
            if (item instanceof TvInfoBean) {
                holder.tvTitle.setText(((TvInfoBean) item).getName());

            } else if (item instanceof TelInfoBean) {
                TelInfoBean bean = (TelInfoBean) item;
                // Station rows show the sort label, a space and the uppercased name, e.g. sort
                // "005" and name "news" give "005 NEWS".
                holder.tvTitle.setText(bean.getSort() + " " + bean.getName().toUpperCase());
            }


            holder.rlBackgroud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.tvTitle.setTextColor(ContextCompat.getColor(v.getContext(), R.color.fource_color));
                    } else {
                        holder.tvTitle.setTextColor(ContextCompat.getColor(v.getContext(), R.color.white_));
                    }
                }
            });

            // Clicks pass the holder and the bound item to the listener registered in initRecy,
            // which plays the station.
            holder.rlBackgroud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemclicListener != null) {
                        onItemclicListener.onclick(holder, item);
                    }
                }
            });

        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }


}
