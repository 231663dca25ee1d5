/*
 * Shows a one-column menu of service types fetched over HTTP, with one child page per menu entry
 * shown in the layout_content_f container beside it. onActivityCreated requests the menu. A
 * successful reply is cached under "serviceMenu" and passed to convertData, which refills the menu
 * grid and resets a list of per-entry fragment slots to null. Selecting or clicking an entry calls
 * switchPage. On the first visit it creates that entry's TvserviceChildFramgent; after that it
 * hides and shows the pages already made, and lastSelectPosition records which page to hide.
 * serviceMenu and fragments share indexes with the grid positions.
 */
package com.galmera.tv.yd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlightHelper;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galmera.tv.yd.adapter.TvServiceLeftAdapter;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.ServiceTypeBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.present.ServiceLeftPresenter;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TvServiceFragment extends Fragment {

	private VerticalGridView vgvList;
	private FrameLayout layoutContent;
	private ImageView imgUp, imgDown;
	private TvServiceLeftAdapter adapter;
	private HttpProxy httpProxy;
	private FragmentManager manager;
	/**
	 * Index of the page currently shown. It starts at 0, and slot 0 is still null on the first
	 * switch, so nothing is hidden then.
	 */
	private int lastSelectPosition = 0;
	private List<ServiceTypeBean> serviceMenu = new ArrayList<>();
	/**
	 * Child pages by menu position. A null entry means that page has not been created yet.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private ArrayObjectAdapter objectAdapter = null;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		httpProxy = new HttpProxy();
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		manager = getChildFragmentManager();
		// This has to come after the two lines above, because the request uses httpProxy and the
		// reply path uses manager in convertData.
		getServiceOne();
	}

	public TvServiceFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv_service_main, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		vgvList = view.findViewById(R.id.vgv_list);
		layoutContent = view.findViewById(R.id.layout_content_f);
		imgUp = view.findViewById(R.id.img_up);
		imgDown = view.findViewById(R.id.img_down);
		// A single column turns the grid into a vertical menu list.
		vgvList.setNumColumns(1);
		vgvList.setGravity(Gravity.CENTER_HORIZONTAL);
		ServiceLeftPresenter presenter = new ServiceLeftPresenter();
		presenter.setOnItemClickListener(new ServiceLeftPresenter.OnItemClickListener() {
			@Override
			public void onClick(Presenter.ViewHolder viewHolder, Object item) {
				// Click and selection both switch pages. lastSelectPosition is updated afterwards,
				// so switchPage hides the page that was showing before.
				int position = vgvList.getSelectedPosition();
				switchPage(position);
				lastSelectPosition = position;
			}
		});
		objectAdapter = new ArrayObjectAdapter(presenter);
		ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);
		vgvList.setAdapter(bridgeAdapter);
		FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
		vgvList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
			@Override
			public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
				super.onChildViewHolderSelected(parent, child, position, subposition);
				switchPage(position);
				lastSelectPosition = position;
			}
		});
	}

	/**
	 * get service type by http request
	 */
	public void getServiceOne() {
		ResponsStringData call = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				Logger.d("servicetype_left", jsonData);
				BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
				// A reply is accepted only when the status is 200, the message contains "success"
				// and the data is non-empty. Any other reply leaves the current menu and pages
				// untouched.
				if (base.getStatus() == 200 && base.getMessage().contains("success")) {
					if (!TextUtils.isEmpty(base.getData())) {
						//cache
						CacheManager.getInstance().saveNewByPageFlag("serviceMenu", base.getData());
						convertData(base.getData());
					}
				}
			}

			@Override
			public void failure(String s) {

			}
		};
		httpProxy.getServiceType(call);
	}

	/**
	 * Parses the service menu and resets the child fragments
	 *
	 * @param data
	 */
	private void convertData(final String data) {
		try {
			serviceMenu.clear();
			// If parsing throws, the empty catch below ends the method with serviceMenu already
			// cleared, while the grid and the page slots keep their old state.
			List<ServiceTypeBean> list = JSON.parseArray(data, ServiceTypeBean.class);
			serviceMenu.addAll(list);
			List<Boolean> isClick = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				isClick.add(false);
			}
			// All earlier pages are removed in one transaction before the slots are reset, so no
			// page from the old menu stays in layout_content_f.
			FragmentTransaction transaction = manager.beginTransaction();
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
			fragments.clear();
			// One empty slot per menu entry keeps fragments aligned with serviceMenu and the grid
			// positions that switchPage receives.
			for (int i = 0; i < serviceMenu.size(); i++) {
				fragments.add(null);
			}
			// The grid items are replaced last, so any selection callback they trigger already
			// sees the new serviceMenu and the null slots.
			objectAdapter.clear();
			objectAdapter.addAll(0, list);
		} catch (Exception e) {
		}
	}

	private void switchPage(int position) {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// Both indexes must fall inside the slot list, or the transaction commits with nothing
			// in it. lastSelectPosition can go past the end after a refresh that returns fewer
			// entries.
			if (lastSelectPosition < fragments.size() && position < fragments.size()) {
				if (lastSelectPosition >= 0 && fragments.get(lastSelectPosition) != null) {
					transaction.hide(fragments.get(lastSelectPosition));
				}
				// For example, moving from entry 0 to entry 2 for the first time hides
				// fragments[0], creates the page for serviceMenu[2]'s type name, stores it in slot
				// 2 and adds it to the container.
				if (fragments.get(position) == null) {
					TvserviceChildFramgent serviceType = TvserviceChildFramgent.getInstance(serviceMenu.get(position).getServiceTypeName());
					fragments.set(position, serviceType);
					transaction.add(R.id.layout_content_f, serviceType);
				} else {
					transaction.show(fragments.get(position));
					if (fragments.get(position) instanceof TvserviceChildFramgent) {
						TvserviceChildFramgent f = (TvserviceChildFramgent) fragments.get(position);
						// If the entry already selected is clicked again, position equals
						// lastSelectPosition, so the same page is hidden and then shown in one
						// transaction. parentBackCall then returns it from its web view to its
						// main content.
						f.parentBackCall();
					}
				}
			}
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed switch is reported as a toast with the exception message instead of being
			// thrown to the caller.
			ToastUtil.show(e.getMessage());
		}
	}
}
