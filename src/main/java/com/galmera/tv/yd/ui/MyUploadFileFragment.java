/*
 * Shows a two-pane file browser: a one-column list of four category labels on the left and, on the
 * right, the child fragment for whichever label is selected. initLeftGrid builds one
 * UpLoadFielContentFragment per category in label order, so a grid position is also an index into
 * fragments. Selecting a row hides the previously shown child and shows the new one, adding it to
 * layout_right the first time; clicking a row reloads the visible child. last_select_position ties
 * these together: it starts from the "position" argument, is updated after each switch, and must
 * stay within 0 to 3 because it indexes fragments.
 */
package com.galmera.tv.yd.ui;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.httpUtils.HttpProxy;

import java.util.ArrayList;
import java.util.List;

public class MyUploadFileFragment extends BaseFragment {

    private TextView tvTitle;

    private VerticalGridView gridLeft;

    private HttpProxy httpProxy;

    /**
     * Parallel to type_id: entry i is the label shown in row i, and type_id[i] is the id given to
     * that row's content fragment.
     */
    private String[] type = {"视频", "音频", "图片", "文档"};

    private String[] type_id = {"1", "2", "3", "4"};

    /**
     * One content fragment per label, filled in initLeftGrid; it stays empty until the view is
     * created.
     */
    private List<UpLoadFielContentFragment> fragments = new ArrayList<>();

    /**
     * Index of the category whose fragment is showing; it is read before each switch to know which
     * fragment to hide.
     */
    private int last_select_position = 0;

    /**
     * Creates the fragment with the category index to select first; onCreate reads it back from
     * the "position" argument.
     */
    public static MyUploadFileFragment getInstance(int position) {
        MyUploadFileFragment fileFragment = new MyUploadFileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fileFragment.setArguments(bundle);
        return fileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            last_select_position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_uploadfile, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();
        initLeftGrid();

    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        gridLeft = view.findViewById(R.id.grid_left);
    }

    /**
     * 初始化左侧列表
     */
    private void initLeftGrid() {
        gridLeft.setNumColumns(1);

        gridLeft.setGravity(Gravity.CENTER);

        final LeftPresenter presenter = new LeftPresenter();

        // A click reloads the fragment at last_select_position, the one the selection listener
        // last showed; a fragment not yet added, or hidden, is left alone.
        presenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(Presenter.ViewHolder viewHolder, Object item) {
                if (fragments.get(last_select_position).isAdded() && fragments.get(last_select_position).isVisible()) {
                    fragments.get(last_select_position).refreshViewData();
                }
            }
        });

        final ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);

        final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(objectAdapter);

        gridLeft.setAdapter(bridgeAdapter);

        // Applies header-style focus highlighting to the items the bridge adapter creates.
        FocusHighlightHelper.setupHeaderItemFocusHighlight(bridgeAdapter);
        // Labels and fragments are appended together, before the selection listener and the first
        // selection below, so every position the listener receives already has a fragment.
        for (int i = 0; i < type.length; i++) {
            fragments.add(UpLoadFielContentFragment.getInstance(type_id[i], type[i]));
            objectAdapter.add(type[i]);
        }

        gridLeft.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (fragments.size() > 0) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction(); //实例化FragmentTransaction
                    // On the first selection, position equals last_select_position, so nothing is
                    // hidden and the fragment is only added. Example: opened with position 2, the
                    // first call adds fragment 2; moving to row 0 then hides 2, adds 0 and stores
                    // 0.
                    if (last_select_position != position) {  //当之前选中Fragment存在，就隐藏这个Fragment
                        if (fragments.get(last_select_position).isAdded()) {
                            transaction.hide((Fragment) fragments.get(last_select_position));
                        }
                    }
                    if (fragments.get(position).isAdded()) {  //当前选中的Fragment被添加就显示不然就添加
                        transaction.show((Fragment) fragments.get(position));
                    } else {
                        transaction.add(R.id.layout_right, (Fragment) fragments.get(position));
                    }
                    transaction.commit();   //提交Transaction
                    // Stored only after the transaction, because the hide step above needs the old
                    // value.
                    last_select_position = position;  //最后赋值，用于判断之前显示的Fragment
                }
            }
        });

        // Selecting the starting row triggers the listener, which puts that category's fragment in
        // the right pane.
        gridLeft.setSelectedPosition(last_select_position);
    }

    /**
     * Moves the list selection, and through the listener the shown fragment; before onViewCreated
     * gridLeft is null and the call does nothing.
     */
    public void setSelectPosition(int position) {
        if (gridLeft != null) {
            gridLeft.setSelectedPosition(position);
        }
    }


    /**
     * Renders each String label as a focusable text view whose glyphs are painted with a vertical
     * gradient: white when idle, orange when highlighted.
     */
    class LeftPresenter extends Presenter {
        /**
         * The row that last lost focus; it keeps its highlight so the chosen category stays marked
         * while focus is elsewhere, until another row gains focus.
         */
        private View oldView = null;
        private OnItemClickListener onItemClickListener = null;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {

            TextView textView = new AppCompatTextView(parent.getContext()) {

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                }
            };

            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Example: focus leaves row A for the right pane, so A is stored and stays
                    // orange; when row B later gains focus, A is reset to white and B turns
                    // orange.
                    if (hasFocus) {
                        if (oldView != null && oldView != v) {
                            updateTextColor((TextView) oldView, false);
                        }
                        updateTextColor((TextView) v, hasFocus);
                    } else {
                        oldView = v;
                        updateTextColor((TextView) v, true);
                    }
                }
            });

            // ActionMenuView.LayoutParams extends LinearLayout.LayoutParams, so it fits the
            // declared type; the margins are in pixels.
            LinearLayout.LayoutParams params = new ActionMenuView.LayoutParams(ActionMenuView.LayoutParams.WRAP_CONTENT, ActionMenuView.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 30, 30, 0);
            textView.setLayoutParams(params);
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white_));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            // Applies the white shader at creation so rows start unhighlighted.
            updateTextColor(textView, false);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            TextView text = (TextView) viewHolder.view;
            // Items that are not Strings keep whatever text the recycled view last had.
            if (item instanceof String) {
                text.setText((String) item);
            }
            // A new listener is set on every bind so a recycled view reports the holder and item
            // it currently shows.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onClick(viewHolder, item);
                    }
                }
            });
        }

        /**
         * Builds a LinearGradient from y 0 to the text size in pixels, top color to bottom color,
         * clamped past both ends; a shader on the paint overrides the plain text color, so with
         * both ends white the text is solid white. invalidate redraws it with the new shader.
         */
        private void updateTextColor(TextView textview, boolean hasFocus) {
            String startColor;
            String endColor;
            startColor = hasFocus ? "#FB8A1E" : "#FFFFFF";
            endColor = hasFocus ? "#F14A20" : "#FFFFFF";
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, textview.getPaint().getTextSize(), Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
            textview.getPaint().setShader(mLinearGradient);
            textview.invalidate();
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    interface OnItemClickListener {
        void onClick(Presenter.ViewHolder viewHolder, Object item);
    }
}
