/*
 * Hosts one content fragment in layout_frame, picked by the CallName in the launching intent: a
 * news list for Hot and BaoLiao, or the upload file browser for UpLoadFile. For UpLoadFile the
 * "id" extra carries a JSON FileBean whose type picks both the browser's starting category and,
 * through startShowDetails, the player opened on top. onNewIntent reuses a showing file browser by
 * moving its selection; otherwise it stacks a new fragment on the back stack, which onBackPressed
 * pops before the activity closes.
 */
package com.galmera.tv.yd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.tvBean.FileBean;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;

import java.io.Serializable;
import java.util.List;

public class NewsListActivity extends BasicActivity {

    private FrameLayout layoutFrame;

    private String I_name = null;   //标题

    private String I_id = null;     //栏目ID

    private int I_position = -1;

    private List<ListContentBean> I_data = null;

    /**
     * Decides which fragment getFragment builds; it must be non-null, since a switch on a null
     * enum throws NullPointerException.
     */
    private CallName I_type = null;

    /**
     * The fragment currently shown in layout_frame, replaced when onNewIntent stacks another.
     */
    private BaseFragment fragment = null;

    public static void getInstancen(Activity activity, String id, String name, CallName type) {
        Intent intent = new Intent(activity, NewsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * The list travels as Serializable, so the List passed in must be a serializable
     * implementation or the cast throws ClassCastException.
     */
    public static void getInstancen(Activity activity, String id, String name, CallName type, List<ListContentBean> data, int positon) {
        Intent intent = new Intent(activity, NewsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("position", positon);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        I_name = getIntent().getStringExtra("name");

        I_id = getIntent().getStringExtra("id");

        I_data = (List<ListContentBean>) getIntent().getSerializableExtra("data");

        // Falls back to 0 when no position was passed.
        I_position = getIntent().getIntExtra("position", 0);

        I_type = (CallName) getIntent().getSerializableExtra("type");

        if (savedInstanceState != null) {
            // A restored screen has its fragment back, and its details were opened before.
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.layout_frame);
            return;
        }
        // On a fresh start the chosen fragment is added, and then the details screen may open
        // straight away.
        fragment = getFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.layout_frame, fragment);

        transaction.commit();

        startShowDetails(I_id);
    }


    private BaseFragment getFragment() {
        BaseFragment fragment = null;

        switch (I_type) {
            case Hot:
            case BaoLiao:
                // With a passed list the news fragment starts at I_position within it; otherwise
                // it gets only id, name and "50".
                if (I_data != null) {
                    fragment = NewsListFragment.newInstance(I_id, I_name, "50", I_data, I_position);
                } else {
                    fragment = NewsListFragment.newInstance(I_id, I_name, "50");
                }
                break;
            case UpLoadFile:
                try {
                    // FileBean type 1 to 4 maps to category index 0 to 3; type 3, for example,
                    // opens the browser on its third category. If the id does not parse, the
                    // browser starts on the first category.
                    FileBean bean = JSON.parseObject(I_id, FileBean.class);
                    fragment = MyUploadFileFragment.getInstance(bean.getType() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment = MyUploadFileFragment.getInstance(0);
                }
                break;
        }

        return fragment;
    }


    /**
     * 跳转详情播放
     */
    private void startShowDetails(String data) {
        // The "{" test keeps a plain id from being parsed as JSON; FileBean types 1, 2 and 3 open
        // video, audio and image playback, and any other type opens nothing.
        if (I_type.equals(CallName.UpLoadFile) && data.contains("{")) {
            FileBean bean = JSON.parseObject(data, FileBean.class);
            switch (bean.getType()) {
                case 1:
                    FileDetailsActivity.getInstance(this, FileDetailsActivity.PlayType.Video, bean.getName(), bean.getPath());
                    break;
                case 2:
                    FileDetailsActivity.getInstance(this, FileDetailsActivity.PlayType.Audio, bean.getName(), bean.getPath());
                    break;
                case 3:
                    FileDetailsActivity.getInstance(this, FileDetailsActivity.PlayType.Img, bean.getName(), bean.getPath());
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        I_name = intent.getStringExtra("name");
        I_id = intent.getStringExtra("id");
        I_type = (CallName) intent.getSerializableExtra("type");
        // Only UpLoadFile is acted on; other types just overwrite name, id and type, while I_data
        // and I_position keep their values from the first launch.
        switch (I_type) {
            case UpLoadFile:
                // An existing file browser is kept and only its category changes, e.g. type 2
                // selects index 1, and then the matching player opens.
                if (fragment != null && fragment instanceof MyUploadFileFragment) {
                    try {
                        Log.d("PushCallback", "列表页" + I_id);
                        FileBean bean = JSON.parseObject(I_id, FileBean.class);
                        ((MyUploadFileFragment) fragment).setSelectPosition(bean.getType() - 1);
                        startShowDetails(I_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The current fragment is hidden, not removed, and the new one is recorded
                    // under "other" so Back can return to it.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    transaction.hide(fragment);

                    fragment = getFragment();

                    transaction.add(R.id.layout_frame, fragment);

                    transaction.addToBackStack("other");

                    transaction.commit();

                    startShowDetails(I_id);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first pops a stacked fragment, which reverses the hide and reveals the previous
        // one, and only finishes the activity when nothing is stacked.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    public enum CallName {
        BaoLiao,
        Hot,
        UpLoadFile
    }
}
