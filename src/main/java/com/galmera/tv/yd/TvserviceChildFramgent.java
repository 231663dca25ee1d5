/*
 * Shows the services of one service type, named by the "name" argument: a row of hot services, a
 * five-column grid of guide services, and a WebView that takes their place when a service is
 * opened. Grid sizes and adapters are set up only in initAdapter, which runs once after the first
 * layout pass because it needs the measured size of layout_main. loadServiceData first fills
 * list_data and list_hot from the cache, then replaces them with the network reply and caches that
 * reply. setShowMainContent switches between the grids and the WebView, and parentBackCall lets
 * the parent fragment switch back.
 */
package com.galmera.tv.yd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galmera.tv.yd.bean.ServiceGuideBean;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.present.ServiceHotPresenter;
import com.galmera.tv.yd.present.ServiceInfoPresenter1;
import com.galmera.tv.yd.present.ServiceInfoPresenter2;
import com.galmera.tv.yd.present.ServicePresenterSelector;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.WebViewSettingUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生活服务下的父二级菜单下的子三级
 */
public class TvserviceChildFramgent extends Fragment {

	/**
	 * The service type name is both the request parameter and part of the cache key
	 * "typeservices1" + name.
	 */
	private String P_Name = "";
	private VerticalGridView vgvInfo;
	private HorizontalGridView hvgHot;
	private LinearLayout layoutHotapp, layoutInfoapp, layoutMain;
	private TextView tvLabelZn;
	private ScrollView layoutContent;
	private WebView webview;
	private HttpProxy httpProxy;
	/**
	 * list_data fills the vertical guide grid, and list_hot fills the horizontal hot row.
	 */
	private ArrayList<ServiceGuideBean.ServiceEntity> list_data = new ArrayList<>();
	private ArrayList<ServiceGuideBean.ServiceEntity> list_hot = new ArrayList<>();
	/**
	 * objectAdapter1 backs the five-column grid, objectAdapter2 the one-column list shown beside
	 * the WebView, and objectAdapterHot the hot row. All three stay null until initAdapter runs.
	 */
	private ArrayObjectAdapter objectAdapter1, objectAdapter2, objectAdapterHot = null;
	private ItemBridgeAdapter bridgeAdapter1 = null, bridgeAdapter2 = null;
	/**
	 * initAdapter sets grid_item_height and height_half. grid_height stays 0 until
	 * setGridLayoutParms runs, and setShowMainContent restores it only when it is positive.
	 */
	private int grid_item_height = 0, grid_height = 0, height_half = 0;

	private ServicePresenterSelector.OnItemClickListener onItemClickListener = null;

	/**
	 * The name goes into the arguments Bundle, and onCreate reads it back from there.
	 */
	public static TvserviceChildFramgent getInstance(String name) {
		TvserviceChildFramgent framgent = new TvserviceChildFramgent();
		Bundle arg = new Bundle();
		arg.putString("name", name);
		framgent.setArguments(arg);
		return framgent;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		httpProxy = new HttpProxy();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key gives "", so P_Name is never null.
			P_Name = getArguments().getString("name", "");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_child, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		layoutMain = view.findViewById(R.id.layout_main);
		webview = view.findViewById(R.id.webview);
		layoutContent = view.findViewById(R.id.layout_content);
		layoutHotapp = view.findViewById(R.id.layout_hotapp);
		hvgHot = view.findViewById(R.id.hvg_hot);
		layoutInfoapp = view.findViewById(R.id.layout_infoapp);
		vgvInfo = view.findViewById(R.id.vgv_info);
		tvLabelZn = view.findViewById(R.id.tv_label_zn);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Returning the superclass result lets the WebView load followed links itself
				// instead of handing them to another app.
				return super.shouldOverrideUrlLoading(view, request);
			}
		});
		layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the sizing and initAdapter run only on the
				// first layout pass. Later layouts do not rebuild the adapters or load the data
				// again.
				layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int height = layoutMain.getHeight();
				int width = layoutMain.getWidth();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutHotapp.getLayoutParams();
				// The hot area takes half of the measured height of layout_main.
				params.height = height / 2;
				layoutHotapp.setLayoutParams(params);
				initAdapter(width, height);
			}
		});

	}

	private void initAdapter(int width, int height) {
		new ServicePresenterSelector(getContext(), height, onItemClickListener);
		int pidding = getResources().getDimensionPixelSize(R.dimen.margin_30dp);
		int pidding_4 = getResources().getDimensionPixelSize(R.dimen.margin_4dp);
		// With sample values of width 1000, height 600, pidding 30 and pidding_4 4 pixels: h =
		// 600/3 - 4 = 196, w = 940/5 - 8 = 180, grid_item_height = 98 and height_half = 570.
		int h = height / 3 - pidding_4;
		int w = (width - pidding * 2) / 5 - pidding_4 * 2;
		grid_item_height = h / 2;
		height_half = height - pidding;
		LinearLayout.LayoutParams hvg_p = (LinearLayout.LayoutParams) hvgHot.getLayoutParams();
		// The hot row is exactly five items wide, each item being w plus two pidding_4 margins
		// (940 in the example). The guide grid uses the same column width, so both line up.
		hvg_p.width = (pidding_4 * 2 + w) * 5;
		hvgHot.setLayoutParams(hvg_p);
		vgvInfo.setColumnWidth(pidding_4 * 2 + w);
		// Clicking a guide item swaps the grid to the one-column adapter filled with list_data. It
		// keeps the selected index so focus stays on the clicked item, then opens the item's URL
		// in the WebView.
		ServicePresenterSelector.OnItemClickListener onItemClickListener1 = new ServicePresenterSelector.OnItemClickListener() {
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object item) {
				if (item instanceof ServiceGuideBean.ServiceEntity) {
					ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
					int position = vgvInfo.getSelectedPosition();
					objectAdapter2.clear();
					vgvInfo.setAdapter(bridgeAdapter2);
					objectAdapter2.addAll(0, list_data);
					vgvInfo.setSelectedPosition(position);
					setShowMainContent(false,bean.getServiceUrl());
				}
			}
		};
		// Used by items already in the one-column list beside the WebView, so it only loads the
		// new URL and leaves the list as it is.
		ServicePresenterSelector.OnItemClickListener onItemClickListener2 = new ServicePresenterSelector.OnItemClickListener() {
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object item) {
				if (item instanceof ServiceGuideBean.ServiceEntity) {
					ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
					setShowMainContent(false,bean.getServiceUrl());
				}
			}
		};
		// Works like the guide listener, but the one-column list gets list_hot and the index
		// selected in the hot row.
		ServicePresenterSelector.OnItemClickListener onItemClickListenerHot = new ServicePresenterSelector.OnItemClickListener() {
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object item) {
				if (item instanceof ServiceGuideBean.ServiceEntity) {
					ServiceGuideBean.ServiceEntity bean = (ServiceGuideBean.ServiceEntity) item;
					int position = hvgHot.getSelectedPosition();
					objectAdapter2.clear();
					vgvInfo.setAdapter(bridgeAdapter2);
					objectAdapter2.addAll(0, list_hot);
					vgvInfo.setSelectedPosition(position);
					setShowMainContent(false,bean.getServiceUrl());
				}
			}
		};
		// Guide cards get width w and 40% of h, which is 78 for the example h of 196. Hot cards
		// below get the full w and h.
		objectAdapter1 = new ArrayObjectAdapter(new ServiceInfoPresenter1(onItemClickListener1, w, (int) (h * 0.4)));
		objectAdapter2 = new ArrayObjectAdapter(new ServiceInfoPresenter2(onItemClickListener2));
		objectAdapterHot = new ArrayObjectAdapter(new ServiceHotPresenter(onItemClickListenerHot, w, h));
		bridgeAdapter1 = new ItemBridgeAdapter(objectAdapter1);
		bridgeAdapter2 = new ItemBridgeAdapter(objectAdapter2);
		ItemBridgeAdapter bridgeAdapterHot = new ItemBridgeAdapter(objectAdapterHot);
		hvgHot.setAdapter(bridgeAdapterHot);
		vgvInfo.setAdapter(bridgeAdapter1);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapterHot);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter1);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter2);

		WebViewSettingUtil.WebViewSetting(getActivity(),webview);
		// The fragment starts on the main content before any data arrives. list_hot is still
		// empty, so the hot area starts hidden.
		setShowMainContent(true, null);
		// The services, cached ones first, go into the adapters made above.
		loadServiceData(P_Name);
	}

	/**
	 * 显示与隐藏内容
	 *
	 * @param is
	 * @param url
	 */
	public void setShowMainContent(boolean is, String url) {
		if (is) {
			webview.setVisibility(View.GONE);
			webview.loadUrl("<div>返回主页</div>");
			if (list_hot.size() > 0) {
				layoutHotapp.setVisibility(View.VISIBLE);
			} else {
				layoutHotapp.setVisibility(View.GONE);
			}
			vgvInfo.setNumColumns(5);
			tvLabelZn.setText("指南信息");
			tvLabelZn.setVisibility(View.VISIBLE);
			// A grid_height of 0 means setGridLayoutParms has not run yet, so the current grid
			// height is kept.
			if (grid_height > 0) {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) vgvInfo.getLayoutParams();
				p.height = grid_height;
				vgvInfo.setLayoutParams(p);
			}
		} else {
			webview.setVisibility(View.VISIBLE);
			// History is cleared before the new page loads, so the WebView's back list does not
			// hold earlier services.
			webview.clearHistory();
			if(!TextUtils.isEmpty(url)){
				webview.loadUrl(url);
			}
			// Focus moves into the WebView so that key events go to the loaded page.
			webview.requestFocus();
			layoutHotapp.setVisibility(View.GONE);
			vgvInfo.setNumColumns(1);
			tvLabelZn.setVisibility(View.GONE);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) vgvInfo.getLayoutParams();
			// In single-column mode the list wraps its content instead of using grid_height. The
			// branch above puts grid_height back.
			p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			vgvInfo.setLayoutParams(p);
		}
	}

	/**
	 * 父级调用
	 */
	public boolean parentBackCall() {
		// Returns true when it switched back from the WebView, and false when the main content was
		// already showing or an exception occurred. TvServiceFragment ignores the result.
		boolean flag = true;
		try {
			if (webview.getVisibility() == View.VISIBLE) {
				webview.setVisibility(View.GONE);
				webview.loadUrl("<div>返回主页</div>");
				vgvInfo.setNumColumns(5);
				// The guide and hot listeners swap in bridgeAdapter2, so the five-column adapter
				// has to be put back here.
				vgvInfo.setAdapter(bridgeAdapter1);
				setShowMainContent(true, null);
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 重新设置控件高度
	 */
	private void setGridLayoutParms() {
		int i = 0;
		// The row count is the ceiling of size / 5: 12 items give 3 rows and 10 items give 2.
		if (list_data.size() % 5 != 0) {
			i = list_data.size() / 5 + 1;
		} else {
			i = list_data.size() / 5;
		}
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) vgvInfo.getLayoutParams();
		// Each row adds grid_item_height, plus 50 once, capped at height_half. With 98 and 3 rows
		// this gives 344; with 7 rows it gives 736, which is capped to 570.
		grid_height = grid_item_height * i + 50;
		if (grid_height > height_half) {
			grid_height = height_half;
		}
		params1.height = grid_height;
		vgvInfo.setLayoutParams(params1);

	}

	/**
	 * 加载guide
	 */
	private void loadServiceData(final String name) {
		try {
			// The cached copy is shown first, so the page fills before the network reply comes in.
			String hotJson = CacheManager.getInstance().readNewByPageFlag("typeservices1" + name);
			if (!TextUtils.isEmpty(hotJson)) {
				ServiceGuideBean tmp = JSON.parseObject(hotJson, ServiceGuideBean.class);
				if (tmp.getServices1() != null) {
					// Cached items are appended without clearing. The lists start empty because
					// this runs only once, from initAdapter.
					list_data.addAll(tmp.getServices1());
					list_hot.addAll(tmp.getServices2());
					if (list_hot.size() > 0) {
						layoutHotapp.setVisibility(View.VISIBLE);
					} else {
						layoutHotapp.setVisibility(View.GONE);
					}
					objectAdapterHot.addAll(0, list_hot);
					objectAdapter1.addAll(0, list_data);
					setGridLayoutParms();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("serviceType", name);
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				Log.e("serviceDetails", jsonData);
				BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
				// This uses the same acceptance rule as the service menu. Rejected or failed
				// replies keep whatever the cache provided.
				if (base.getStatus() == 200 && base.getMessage().contains("success")) {
					try {
						// The raw reply is cached before it is parsed and before the colour loop
						// below runs.
						CacheManager.getInstance().saveNewByPageFlag("typeservices1" + name, base.getData());
						ServiceGuideBean tmp = JSON.parseObject(base.getData(), ServiceGuideBean.class);
						if (tmp.getServices1() != null) {
							// The network reply replaces the cached items completely, so nothing
							// appears twice.
							list_data.clear();
							list_hot.clear();
							list_data.addAll(tmp.getServices1());
							list_hot.addAll(tmp.getServices2());
							if (list_hot.size() > 0) {
								layoutHotapp.setVisibility(View.VISIBLE);
							} else {
								layoutHotapp.setVisibility(View.GONE);
							}
							String[] colors = getContext().getResources().getStringArray(R.array.service_hot_bg);
							for (int i = 0; i < list_hot.size(); i++) {
								// Colours cycle through the first five entries of service_hot_bg.
								// Item 7, for example, gets colors[2], so the array needs at least
								// five entries.
								int p = i % 5;
								list_hot.get(i).setColor(colors[p]);
							}
							// Each adapter is cleared before it is refilled, so the shown items
							// match the new lists exactly.
							objectAdapterHot.clear();
							objectAdapter1.clear();
							objectAdapterHot.addAll(0, list_hot);
							objectAdapter1.addAll(0, list_data);
							setGridLayoutParms();
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void failure(String s) {

			}
		};
		// This reuses httpProxy, which onActivityCreated creates.
		httpProxy.getServiceDetailsForType(name,callback);
	}
}
