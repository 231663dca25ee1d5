/*
 * Builds the home screen for a TV: a header with the date, time and a QR image, a hot-news banner
 * with a short list, a one-row column menu, a scrolling notice strip and a live video area.
 * initView binds the views, sizes them from the screen size and wires the click and focus
 * listeners. It then starts HTTP requests whose callbacks fill the adapters and lists that the
 * click handlers read later. When no token is stored, an auto-login request runs first; on success
 * it stores the token, starts the MQTT service and loads notices and weather. onResume reloads the
 * data and schedules playback 3 seconds later, and onPause cancels that and stops the notice
 * scroll and the trumpet animation.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.FullTvActivity;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.TvServiceActivity;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.Column;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.bean.tvBean.WeatherInfoBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.present.HomeMenuPresenter;
import com.galmera.tv.yd.present.MainHotPresenter;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.view.CustomVideoView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view and dispatches on the view id, and one onFocusChange
 * gives the same zoom effect to each view it is registered on.
 */
public class HomeMainFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener{
	private ImageView imgTopLeftLogo;
	private ImageView imgTopRightEwm;
	private TextView  tvTopDate;
	private TextView tvTopWeekTime;
	private LinearLayout layoutBtnTvList;
	private LinearLayout layoutBtnVideo;
	private CustomVideoView videoMain;
	private Banner bannerHot;
	private VerticalGridView gridHot;
	private LinearLayout layoutBtnHotMore;
	private HorizontalGridView gridMenu;
	private ImageView imgTrumpet;
	private VerticalTextview vtvNotice;
	private LinearLayout layoutBtnBaoliao;
	private LinearLayout layoutBtnService;
	/**
	 * Filled from the display metrics in initView and zero before that, so every sizing method
	 * must run after they are read.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;
	private boolean isPause = false;

	/**
	 * Created in onCreateView, so no request can be made before the view exists.
	 */
	private HttpProxy httpProxy;
	/**
	 * Both adapters are created by the layout init methods; the HTTP callbacks clear and refill
	 * them, so those methods must run before any request is sent.
	 */
	private ArrayObjectAdapter objectAdapter_menu = null;
	private ArrayObjectAdapter objectAdapter_hot = null;
	/**
	 * Parallel lists for the banner: entry i holds the image and title of list_hot item i, for i
	 * below 3.
	 */
	private List<String> hot_banner_list = new ArrayList<>();
	private List<String> hot_banner_title_list = new ArrayList<>();
	private MediaPlayer mediaPlayer;
	private Handler playHandler;
	/**
	 * Backing list of the notice strip: the placeholder line until a notice response is accepted,
	 * then the weather line followed by one line per titled item.
	 */
	private ArrayList<String> notice_list = new ArrayList<>();

	private final String Url_video_default = "http://live.example:8091/live/xwzh.m3u8";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_home_main,container, false);
		httpProxy = new HttpProxy();
		return view;
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view,savedInstanceState);

		initView(view);
	}
	
	private void initView(View view){
		imgTopLeftLogo = view.findViewById(R.id.img_top_left_logo);
		imgTopRightEwm = view.findViewById(R.id.img_top_right_ewm);
		tvTopDate = view.findViewById(R.id.tv_top_date);
		tvTopWeekTime = view.findViewById(R.id.tv_top_week_time);
		layoutBtnTvList = view.findViewById(R.id.layout_btn_tv_list);
		layoutBtnVideo = view.findViewById(R.id.layout_btn_video);
		videoMain = view.findViewById(R.id.video_main);
		bannerHot = view.findViewById(R.id.banner_hot);
		gridHot = view.findViewById(R.id.grid_hot);
		layoutBtnHotMore = view.findViewById(R.id.layout_btn_hot_more);
		gridMenu = view.findViewById(R.id.grid_menu);
		imgTrumpet = view.findViewById(R.id.img_trumpet);
		vtvNotice = view.findViewById(R.id.vtv_notice);
		layoutBtnBaoliao = view.findViewById(R.id.layout_btn_baoliao);
		layoutBtnService = view.findViewById(R.id.layout_btn_service);
		// Screen pixels are read once here; every later size is a fraction of these two numbers.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		imgTopRightEwm.setOnClickListener(this);
		layoutBtnTvList.setOnClickListener(this);
		layoutBtnVideo.setOnClickListener(this);
		layoutBtnHotMore.setOnClickListener(this);
		layoutBtnBaoliao.setOnClickListener(this);
		layoutBtnService.setOnClickListener(this);
		vtvNotice.setOnClickListener(this);
		// This button has no field; it only needs the shared click listener.
		view.findViewById(R.id.btn_file).setOnClickListener(this);

		// Only these four views get the zoom on focus; the grids use their own focus highlight.
		imgTopRightEwm.setOnFocusChangeListener(this);
		layoutBtnHotMore.setOnFocusChangeListener(this);
		layoutBtnBaoliao.setOnFocusChangeListener(this);
		layoutBtnService.setOnFocusChangeListener(this);


		// D-pad left on the QR image moves focus to the video button; other keys return false so
		// the default focus search still runs.
		imgTopRightEwm.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean consume = false;

				switch(keyCode){
					case KeyEvent.KEYCODE_DPAD_LEFT:
						layoutBtnVideo.requestFocus();
						consume = true;
						break;
				}

				return consume;
			}
		});
		
		// The layout methods create the adapters that the following requests fill, so this order
		// must be kept.
		initTopViewData();
		initVideoLayout();
		initMenuLayout();
		initBottomLayout();

		http_getColumnList();
		http_getHotNes();

		// A stored token means the device is already logged in, so the MQTT service and the notice
		// request start at once.
		if(!TextUtils.isEmpty(App.getInstance().getToken())){
			App.getInstance().StartMQTTService();
			init_http();
		}
		else{
			// Without a token the notice request waits for the auto-login reply, which then runs
			// the same steps as the branch above.
			http_auto2Login();
		}


		
	}

	private void init_http(){

		http_getNoticeAndWeath();

	}

	
	private void initTopViewData(){
		// The header is 15% of the screen height. For a 1080-pixel screen: topHeight 162, logo 81
		// high and 259 wide (81 × 3.2), QR image 129 high (162 / 5 × 4 = 129.6) and 100 wide (129
		// × 0.78).
		int topHeight = (int)((float)screenHeight * 0.15);
		RelativeLayout.LayoutParams p_imgTopLeft = (RelativeLayout.LayoutParams) imgTopLeftLogo.getLayoutParams();
		RelativeLayout.LayoutParams p_imgTopRight = (RelativeLayout.LayoutParams) imgTopRightEwm.getLayoutParams();
		p_imgTopLeft.height = topHeight/2;
		p_imgTopLeft.width = (int)((float)p_imgTopLeft.height * 3.2d);
		imgTopLeftLogo.setLayoutParams(p_imgTopLeft);
		p_imgTopRight.height = (int)((float)(topHeight/5d) * 4f);
		p_imgTopRight.width = (int)((float)p_imgTopRight.height * 0.78d);
		imgTopRightEwm.setLayoutParams(p_imgTopRight);

		Glide.with(this)
		        .load(R.drawable.ewm_3)
				.into(imgTopRightEwm);

		// The date and the weekday-plus-time line are computed once, when the view is created.
		tvTopDate.setText(DateUtil.getNowyyyyMMdd());

		String weekTime = DateUtil.getNowWeekString(new Date()) + " " + DateUtil.date2HHmm(new Date());
		tvTopWeekTime.setText(weekTime);

	}
	
	private void initVideoLayout(){
		int margin_4 = getResources().getDimensionPixelSize(R.dimen.margin_4dp);
		// The hot area is 53% of the height minus two small margins; with 1080 pixels and a
		// 4-pixel margin that is 564, so each grid row gets 73 pixels (564 × 0.13).
		int hotHeight = (int)((double)screenHeight * 0.53 - margin_4 * 2);
		

		//设置banner动画效果
		bannerHot.setDelayTime(2000);
		bannerHot.setBannerStyle(5);
		bannerHot.setBannerAnimation(Transformer.ZoomOutSlide);

		//自定义图片加载器
		bannerHot.setImageLoader(new myloader("http"));
		// onPageScrolled keeps banner_select_positon on the page being shown, and the banner click
		// handler reads that index.
		bannerHot.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				banner_select_positon = position;
			}

			@Override
			public void onPageSelected(int position)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		bannerHot.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The index is checked against the banner list, which holds at most three entries,
				// and then used on list_hot, whose first three items are the banner items.
				if(banner_select_positon > -1 && banner_select_positon < hot_banner_list.size()){
					ListContentBean bean = list_hot.get(banner_select_positon);
					// Adverts open their web page only when an H5 URL is present; other items open
					// the hot news list at the same index.
					if(bean.isAdvert()){
						if(!TextUtils.isEmpty(bean.getH5Url())){
							FileDetailsActivity.getInstance(getActivity(),FileDetailsActivity.PlayType.Web,bean.getTitle(),bean.getH5Url());
						}
					}
					else{
						NewsListActivity.getInstancen(getActivity(), "3","热点", NewsListActivity.CallName.Hot,list_hot,banner_select_positon);
					}
				}
			}
		});

		gridHot.setNumColumns(1);
		MainHotPresenter presenter = new MainHotPresenter();
		presenter.setItemHeight((int)((double) hotHeight * 0.13));
		presenter.setOnItemClickListener(new MainHotPresenter.onItemClickListener()
		{
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object items)
			{
				// the first three items are shown in the banner
				int position = gridHot.getSelectedPosition() + 3;
				NewsListActivity.getInstancen(getActivity(), "3","热点", NewsListActivity.CallName.Hot,list_hot,position);
			}
		});
		objectAdapter_hot = new ArrayObjectAdapter(presenter);
		ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter_hot);
		gridHot.setAdapter(bridgeAdapter);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);

		// Created with the view and released in onDestroyView.
		mediaPlayer = new MediaPlayer();

		
	}
	
	private void initMenuLayout(){
		int margin_4 = getResources().getDimensionPixelSize(R.dimen.margin_4dp);
		int margin_20 = getResources().getDimensionPixelSize(R.dimen.margin_20dp);
		// The menu row is 21% of the height and spans the screen width minus two outer margins,
		// split into six item widths: 1920 − 2 × 20 = 1880 gives items 313 wide and, for 1080
		// pixels, 226 high.
		int MenuHeight = (int)((double)screenHeight * 0.21);
		int MenuWidth = screenWidth - margin_20 * 2;

		gridMenu.setNumRows(1);
		gridMenu.setGravity(Gravity.CENTER_VERTICAL);
		HomeMenuPresenter presenter = new HomeMenuPresenter();
		presenter.setItemWidth(MenuWidth / 6);
		presenter.setItemHeight(MenuHeight);
		presenter.setOnItemClickListener(new HomeMenuPresenter.onItemClickListener()
		{
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object items)
			{
				// The clicked column is looked up by name in the full column list and the first
				// match wins; with no match the grid's own selected position is sent instead.
				if(items instanceof Column){
					Column item = (Column) items;
					int position = gridMenu.getSelectedPosition();
					for(int i = 0; i < list_all_column.size(); i++){
						if(item.getName().equals(list_all_column.get(i).getName())){
							position = i;
							break;
						}
					}
					Intent intent = new Intent(getActivity(),SecMainActivity.class);
					intent.putExtra("select_position",position);
					// The cast holds because list_all_column is created as an ArrayList, which is
					// Serializable.
					intent.putExtra("data", (Serializable) list_all_column);
					startActivity(intent);
				}
			}
		});
		objectAdapter_menu = new ArrayObjectAdapter(presenter);

		ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter_menu);
		gridMenu.setAdapter(bridgeAdapter);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
	}
	
	private void initBottomLayout(){
		// The bottom strip is 11% of the height; the trumpet is square, 40% of that times 1.5:
		// 1080 gives 118, then 70 × 70.
		int bottomHeight = (int)((double)screenHeight * 0.11);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgTrumpet.getLayoutParams();
		params.height = (int)((double)bottomHeight * 0.4d * 1.5f);
		params.width = params.height;
		imgTrumpet.setLayoutParams(params);
		// The white tint marks the idle state; the notice callback clears it once notices arrive
		// and restores it when there are none.
		imgTrumpet.setColorFilter(ContextCompat.getColor(getContext(),R.color.white_));

		vtvNotice.setText(20,0, getResources().getColor(R.color.white_));
		//2,设置滚动的间隔时间
		vtvNotice.setTextStillTime(7000);
		//3,设置动画时间
		vtvNotice.setAnimTime(500);

		// The placeholder keeps the strip from being empty before the notice request returns, and
		// lets onResume restart scrolling.
		notice_list.add("暂无通知");
		vtvNotice.setTextList(notice_list);

	}

	/**
	 * Exceptions from setting the path or starting are only printed, so a failure leaves the video
	 * area idle.
	 */
	private void play(){
		try
		{
			videoMain.setVideoPath(Url_video_default);
			videoMain.start();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private void pause()
	{
		videoMain.pause();
	}

	/**
	 * These BaseFragment hooks do nothing here; playback follows onResume and onPause instead.
	 */
	@Override
	public void toCallStartVideo()
	{

	}

	@Override
	public void toCallPauseVideo()
	{

	}

	/**
	 * Shown only by showEWMPop, which builds it on first use and reuses it afterwards.
	 */
	private PopupWindow pop_ewm = null;
	/**
	 * Builds a login URL from the download page URL with centerId 3, the random code from
	 * App.getOnlyCode and type=login, and shows it in a QR login popup under the given view.
	 */
	private void showPop(View view,boolean isStratThread){
		Map<String,String> map = new HashMap<>();
		map.put("random", App.getOnlyCode());
		map.put("centerId","3");

		StringBuilder str = new StringBuilder(App.getInstance().appDownloadwebUrl);
		str.append("&centerId=3");
		str.append("&random="+ map.get("random"));
		str.append("&type=login");

		String s = App.getInstance().appDownloadwebUrl + "&TvcodeData=" + JSON.toJSONString(map);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


		QRCode2LoginPopWindow pop = new QRCode2LoginPopWindow(getContext(),isStratThread);
		// The popup gets the screen height and width, the login URL and the same random code on
		// its own.
		pop.init(metrics.heightPixels,metrics.widthPixels,str.toString(),map.get("random"));
		pop.showAsDropDown(view);
	}
							

	@Override
	public void onClick(View v)
	{
		// Dispatches on the view id; ids without a case are ignored.
		switch(v.getId()){
			case R.id.vtv_notice:{
				int index = vtvNotice.getVerticalScrollbarPosition();
				// With two or more followed items the strip opens them as a list; otherwise, one
				// item included, a click only re-requests notices and weather.
				if(list_attention.size() > 1){
					NewsListActivity.getInstancen(getActivity(), "-33", "我的关注", NewsListActivity.CallName.Hot, list_attention,0);
				}
				else{
					http_getNoticeAndWeath();
				}
				break;
			}
			case R.id.btn_file :{
				NewsListActivity.getInstancen(getActivity(), "-1", "文件传屏", NewsListActivity.CallName.UpLoadFile);
				break;
			}
			case R.id.img_top_right_ewm:{
				// true is passed to the popup constructor as isStratThread.
				showPop(imgTopRightEwm,true);
				break;
			}
			case R.id.layout_btn_tv_list:{
				if(!TextUtils.isEmpty(Url_video_default)){

				}
				break;
			}
			case R.id.layout_btn_video:{
				// Plays the same stream as the embedded view, but full screen.
				if(!TextUtils.isEmpty(Url_video_default)){
					FullTvActivity.getIntance(getActivity(),Url_video_default);
				}
				break;
			}
			case R.id.layout_btn_hot_more:{
				// Opens the full hot list from its first item, banner items included.
				NewsListActivity.getInstancen(getActivity(), "3","热点", NewsListActivity.CallName.Hot,list_hot,0);
				break;
			}
			case R.id.layout_btn_baoliao:{
				NewsListActivity.getInstancen(getActivity(),"33","爆料",NewsListActivity.CallName.BaoLiao);
				break;
			}
			case R.id.layout_btn_service:{
				Intent intent = new Intent(getActivity(),TvServiceActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Focus grows the view by 10% and lifts it with translationZ 2; losing focus returns the
		// scale to 1.0.
		if(hasFocus){
			ViewCompat.animate(v)
					.scaleX(1.1f)
					.scaleY(1.1f)
					.translationZ(2)
					.start();
		}
		else{
			ViewCompat.animate(v)
					.scaleY(1.0f)
					.scaleX(1.0f)
					.start();
		}
	}

	/**
	 * Creates the popup on the first call and reuses it, so later calls only refocus the cancel
	 * button and show it again. On a 1080 × 1920 screen the image is 540 high and the background
	 * 1280 × 378.
	 */
	private void showEWMPop(){
		if(pop_ewm == null){
			int height = screenHeight/2;
			int width = screenWidth/3*2;

			View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_img,null,false);
			// The last argument makes the popup focusable, so D-pad keys go to its cancel button
			// rather than the screen behind it.
			pop_ewm = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			ImageView img = view.findViewById(R.id.img);
			View layout = view.findViewById(R.id.layout);
			LinearLayout layoutBg = view.findViewById(R.id.layout_bg);
			TextView btn = view.findViewById(R.id.btn_cancle);

			Glide.with(getContext())
					.load(R.drawable.ewm_big)
					.into(img);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
			params.height = height;
			img.setLayoutParams(params);

			RelativeLayout.LayoutParams paramsBg = (RelativeLayout.LayoutParams) layoutBg.getLayoutParams();
			paramsBg.width = width;
			paramsBg.height = (int)((double)height * 0.7);
			layoutBg.setLayoutParams(paramsBg);

			// Even an empty listener makes the layout clickable, so taps on it are consumed there
			// and do not close the popup as outside touches.
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});

			// Focus goes to the cancel button before showing, so one OK press closes the popup.
			btn.requestFocus();
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pop_ewm.dismiss();
				}
			});
			pop_ewm.setOutsideTouchable(true);
			pop_ewm.showAsDropDown(imgTopRightEwm);
		}
		else{
			TextView btn = pop_ewm.getContentView().findViewById(R.id.btn_cancle);
			btn.requestFocus();
			pop_ewm.showAsDropDown(imgTopRightEwm);
		}
	}

	/**
	 * Image for the home column that is put in front of both column lists.
	 */
	private String main_column_img = "http://media.example:8064/pic/other/2019126/218301e035bb4a7a9cd6dace8150c53f.png";
	/**
	 * Full column list, home column first; menu clicks send it to SecMainActivity with the index
	 * found there.
	 */
	private List<Column> list_all_column = new ArrayList<>();

	/**
	 *  获取栏目列表
	 */
	private void http_getColumnList(){
		// Fills the menu adapter with the first-level columns, with the home column (id 9999) put
		// in front.
		ResponsStringData2 callFirst = new ResponsStringData2()
		{
			@Override
			public void success(String jsonData)
			{
				Logger.d("getFirstColumnList",jsonData);
				if(!TextUtils.isEmpty(jsonData)){
					BaseBean base = JSON.parseObject(jsonData,BaseBean.class);
					// A reply is accepted only with status 200, a message containing success and
					// non-empty data; anything else leaves the menu as it was.
					if(base.getStatus() == 200 && base.getMessage().contains("success") && !TextUtils.isEmpty(base.getData())){
						List<Column> list = JSON.parseArray(base.getData(),Column.class);

						Column cl = new Column();
						cl.setId("9999");
						cl.setName("首页");
						cl.setImgPath(main_column_img);
						list.add(0,cl);

						// Clearing first lets the repeated loads from onResume replace the items
						// instead of appending them.
						objectAdapter_menu.clear();
						objectAdapter_menu.addAll(0,list);
					}
				}
			}

			@Override
			public void failure(String s)
			{

			}
		};

		// Fills list_all_column the same way, so index 0 is the home column in both the menu and
		// this list.
		ResponsStringData2 callAll = new ResponsStringData2()
		{
			@Override
			public void success(String jsonData)
			{
				Logger.d("getAllColumnList",jsonData);
				if(!TextUtils.isEmpty(jsonData)){
					BaseBean base = JSON.parseObject(jsonData,BaseBean.class);
					if(base.getStatus() == 200 && base.getMessage().contains("success") && !TextUtils.isEmpty(base.getData())){
						List<Column> list = JSON.parseArray(base.getData(),Column.class);
						Column cl = new Column();
						cl.setId("9999");
						cl.setName("首页");
						cl.setImgPath(main_column_img);
						list.add(0,cl);

						list_all_column.clear();
						list_all_column.addAll(list);
					}
				}
			}

			@Override
			public void failure(String s)
			{

			}
		};


		// The two requests are independent. Until the second one is accepted, a menu click sends
		// the grid position and an empty list.
		httpProxy.getColumnList(true, callFirst);
		httpProxy.getColumnList(false, callAll);

	}
								   

	/**
	 * Holds the whole first page of hot news, so the news list opened from the banner or grid can
	 * page through all of it.
	 */
	private List<ListContentBean> list_hot = new ArrayList<>();
	/**
	 * Stays -1 until the banner reports its first scroll, and the click check rejects that value.
	 */
	private int banner_select_positon = -1;

	/**
	 * 获取热点列表
	 */
	private void http_getHotNes() {
		ResponsStringData2 call = new ResponsStringData2()
		{
			@Override
			public void success(String jsonData)
			{
				Logger.d("getHomeMainHot",jsonData);
				if(!TextUtils.isEmpty(jsonData)){
					BaseBean base = JSON.parseObject(jsonData,BaseBean.class);
					if(base.getStatus() == 200 && base.getMessage().contains("success") && !TextUtils.isEmpty(base.getData())){
						try
						{
							// The data field is a JSON object whose own data field holds the item
							// array.
							JSONObject data_json = new JSONObject(base.getData());
							String data_data = data_json.optString("data");
							int totalRecords = data_json.optInt("totalRecords");

							if(!TextUtils.isEmpty(data_data)){
								List<ListContentBean> list = JSON.parseArray(data_data,ListContentBean.class);
								if(list != null && list.size() > 0){
									// Cleared only once a non-empty page has parsed, so an empty
									// or bad reply keeps the old banner and grid.
									objectAdapter_hot.clear();
									list_hot.clear();
									list_hot.addAll(list);

									hot_banner_list.clear();
									hot_banner_title_list.clear();

									// At most seven items are shown: indices 0 to 2 go to the
									// banner and the rest to the grid. With 15 items the grid gets
									// 4 rows (3 to 6); with 5 items it gets 2; with 2 items the
									// banner has 2 pages and the grid none.
									int size = 7;
									if(list.size() <= 7){
										size = list.size();
									}
									for(int i = 0; i < size; i++){
										if(i < 3){
											hot_banner_list.add(dealFilePath(list.get(i).getTitleFilePath()));
											hot_banner_title_list.add(list.get(i).getTitle());
										}
										else{
											objectAdapter_hot.add(list.get(i));
										}
									}
									// Images and titles are set before start so the banner is
									// built from the new lists.
									bannerHot.setImages(hot_banner_list);
									bannerHot.setBannerTitles(hot_banner_title_list);
									bannerHot.start();

								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void failure(String s)
			{

			}
		};

		// Requests page 1 of column 3 with up to 15 items.
		HashMap<String, String> map = new HashMap<>();
		map.put("columnId","3");
		map.put("pageNum", "1");
		map.put("pageSize", "15");

		httpProxy.getNewsListFroColumn(map, call);
	}
												 
	/**
	 * Followed items that have a title, in the order their lines appear in the notice strip after
	 * the weather line.
	 */
	private List<ListContentBean> list_attention = new ArrayList<>();

	/**
	 * 获取天气和通知列表
	 *
	 */
	private void http_getNoticeAndWeath(){
		ResponsStringData2 call = new ResponsStringData2()
		{
			@Override
			public void success(String jsonData)
			{
				Logger.d("noticeAndWeathInof",jsonData);
				try
				{
					// All parsing and view updates sit in one try block, so a bad reply is printed
					// and leaves the strip as it was.
					BaseBean bean = JSON.parseObject(jsonData, BaseBean.class);
					// This check needs the message to equal success exactly, where the other
					// requests accept any message that contains it.
					if(bean.getStatus() == 200 && bean.getMessage().equals("success") && !TextUtils.isEmpty(bean.getData())){
						JSONObject data_json = new JSONObject(bean.getData());
						String weatherForecast = data_json.optString("weatherForecast");
						String contentList = data_json.optString("contentList");
						List<ListContentBean> content = JSON.parseArray(contentList, ListContentBean.class);

						// Cleared only for an accepted reply; a rejected one skips to the icon
						// step with the old lines.
						notice_list.clear();

						if(!TextUtils.isEmpty(weatherForecast)){
							WeatherInfoBean weath = JSON.parseObject(weatherForecast,WeatherInfoBean.class);
							// The weather summary is always the first line when a forecast is
							// present.
							notice_list.add("天气:"+ weath.getWeather() + " 最低温度:"+weath.getMinTemperature() + "°c 最高温度:"+weath.getMaxTemperature() + "°c 风向:"+weath.getWindDirection());
						}

						if(content != null && content.size() > 0){
							// Emptied only when the reply has items, so a reply without items
							// keeps the previous followed list.
							list_attention.clear();
							for(int i = 0; i < content.size(); i++){
								// Items without a title are left out of both lists.
								if(!TextUtils.isEmpty(content.get(i).getTitle())){
									list_attention.add(content.get(i));
									notice_list.add(TextUtils.isEmpty(content.get(i).getTitle()) ? "" : content.get(i).getTitle());
								}
							}
						}
					}


					// With no lines the placeholder goes back and the trumpet is tinted white and
					// stopped; otherwise the tint is cleared and the trumpet animates.
					if(notice_list.size() == 0){
						notice_list.add("暂无通知");
						imgTrumpet.setColorFilter(ContextCompat.getColor(getContext(),R.color.white_));

						// The cast needs the trumpet drawable set in the layout to be an
						// AnimationDrawable.
						AnimationDrawable drawable = (AnimationDrawable) imgTrumpet.getDrawable();
						drawable.stop();

					}
					else{
						imgTrumpet.clearColorFilter();

						AnimationDrawable drawable = (AnimationDrawable) imgTrumpet.getDrawable();
						drawable.start();
					}

					// The new list is handed over before scrolling starts, so the strip shows the
					// refreshed lines.
					vtvNotice.setTextList(notice_list);
					vtvNotice.startAutoScroll();


				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void failure(String s)
			{

			}
		};

		httpProxy.getNoticeAndWeath(call);
	}

	/**
	 * 自动登录
	 */

	private void http_auto2Login(){
		// On success stores the token, starts the MQTT service and loads notices and weather, the
		// same steps initView takes when a token already exists.
		ResponsStringData2 call = new ResponsStringData2()
		{
			@Override
			public void success(String jsonData)
			{

				BaseBean base = JSON.parseObject(jsonData,BaseBean.class);
				// an empty reply parses to null
				if(base != null && base.getStatus() == 200 && base.getMessage().contains("success") && !TextUtils.isEmpty(base.getData())) {
					try
					{
						JSONObject data_json = new JSONObject(base.getData());
						// optString returns an empty string when there is no token field, and that
						// value is stored as it is.
						String token = data_json.optString("token");
						App.getInstance().setToken(token);

						App.getInstance().StartMQTTService();

						init_http();
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}

			}

			@Override
			public void failure(String s)
			{
				
			}
		};

		httpProxy.tvAuto2Login(call);

	}

	/**
	 * Banner image loader: with type local the path is cast to a resource id, otherwise to a URL
	 * string; this screen uses http.
	 */
	private class myloader extends ImageLoader{
		private String type = "";
		public myloader(String type){
			this.type = type;
		}
		@Override
		public void displayImage(Context context, Object path, ImageView imageView)
		{
			// The page images take neither focus nor clicks, so D-pad focus and clicks stay with
			// the banner and its listener.
			imageView.setFocusable(false);
			imageView.setClickable(false);
			imageView.setFocusableInTouchMode(false);

			// The same icon is shown while loading and when loading fails.
			RequestOptions options = new RequestOptions();
			options.placeholder(R.mipmap.icon_img_error)
					.error(R.mipmap.icon_img_error);

			if(type.equals("local")){
				Glide.with(getContext())
						.load((int)path)
						.apply(options)
						.into(imageView);
			}
			else{
				Glide.with(getContext())
						.load(((String)path))
						.apply(options)
						.into(imageView);

			}
		}
	}

	/**
	 * Returns the first comma-separated entry: "a.png,b.png" gives "a.png", ",b.png" gives an
	 * empty string, and null or empty input gives an empty string.
	 */
	private String dealFilePath(String filePath){
		String path = "";
		if(!TextUtils.isEmpty(filePath)){
			String[] urls = filePath.split(",");
			int len = urls.length;
			if(len > 0)
			{
				path = urls[0];
			}
		}
		return path;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Focus starts on the video button each time the screen comes back.
		layoutBtnVideo.requestFocus();

		// Data is reloaded on every resume; the clear-then-add steps in the callbacks keep the
		// lists from growing.
		http_getColumnList();
		http_getHotNes();
		http_getNoticeAndWeath();

		//异步播放视频
		playHandler = new Handler();
		// The Handler is created on the main thread, so play() runs there 3000 ms after resume. By
		// then the rest of the screen has been set up. onPause drops it when it has not run yet.
		playHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				play();
			}
		},3000);



		// Restarts the scroll that onPause stopped; the trumpet animates again only when the first
		// line is not the placeholder.
		if(vtvNotice != null && notice_list.size() > 0){
			vtvNotice.startAutoScroll();

			if(notice_list.size() > 0 && !notice_list.get(0).contains("暂无通知")){
				AnimationDrawable drawable = (AnimationDrawable) imgTrumpet.getDrawable();
				drawable.start();
			}
		}
	}

	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			try
			{
				mediaPlayer.setDisplay(videoMain.getHolder());
				mediaPlayer.start();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onPause()
	{
		// Cancels pending playback, pauses the video and stops the notice scroll and the trumpet
		// until the next resume.
		super.onPause();

		if(playHandler != null){
			// A null token removes every pending callback and message, which includes the delayed
			// play.
			playHandler.removeCallbacksAndMessages(null);
		}
		pause();

		if(vtvNotice != null){
			vtvNotice.stopAutoScroll();

			AnimationDrawable drawable = (AnimationDrawable) imgTrumpet.getDrawable();
			drawable.stop();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The player is created in initVideoLayout and must not be used after this; a recreated
		// view builds a new one.
		mediaPlayer.release();
	}

}
