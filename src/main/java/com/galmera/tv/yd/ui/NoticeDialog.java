/*
 * Shows the pop_network_tips layout as its own activity screen: a message plus OK and Cancel
 * buttons, with texts read from the "msg", "ok_text" and "close_text" extras. onCreate binds the
 * views, then init stores the texts and the screen size taken from App and calls initView, which
 * sizes the box and wires the buttons. Either button simply finishes the activity.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;

/**
 * 网络提示窗口
 */
public class NoticeDialog extends AppCompatActivity {

    TextView tv_close;
    TextView tv_ok;
    TextView tv_msg;
    RelativeLayout layout;
    LinearLayout layoutOk;
    LinearLayout layoutClose;
    /**
     * 描述：按钮点击接口
     */
    private OnChildClickListener onChildClickListener;
    private Context context;
    private String showMsg = "";
    private int screenHeight;
    private int screenWidth;
    private String okText = "确定";
    private String closeText = "取消";
    private View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_network_tips);

        tv_close = findViewById(R.id.tv_close);

        tv_ok = findViewById(R.id.tv_ok);

        tv_msg = findViewById(R.id.tv_msg);

        layout = findViewById(R.id.layout_content);

        layoutOk = findViewById(R.id.layout_ok);

        layoutClose = findViewById(R.id.layout_close);

        closeView = findViewById(R.id.close_view);

        // close_view from the shared layout stays hidden on this screen.
        closeView.setVisibility(View.GONE);

        // getExtras() must return a bundle; an intent with no extras makes this line throw
        // NullPointerException.
        String msg = getIntent().getExtras().getString("msg");

        String ok_text = getIntent().getExtras().getString("ok_text");

        String close_text = getIntent().getExtras().getString("close_text");

        // The screen size is passed in because initView divides it to size the box.
        init(App.getInstance().getScreenHeight(), App.getInstance().getScreenWidth(), msg, ok_text, close_text);
    }

    /**
     * 描述：窗口初始化
     *
     * @param screenHeigeht 屏幕高
     * @param screenWidth   屏幕宽
     */
    public void init(int screenHeigeht, int screenWidth, String msg, String ok_text, String close_text) {
        // All values are stored before initView runs, since it reads them; a null or empty label
        // leaves the text the layout defines.
        this.screenHeight = screenHeigeht;
        this.screenWidth = screenWidth;
        this.showMsg = msg;
        this.okText = ok_text;
        this.closeText = close_text;
        initView();
    }

    /**
     * 描述：设置按钮点击接口
     *
     * @param onChildClickListener 接口
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * 描述：设置view
     */
    private void initView() {
        // Focus and clicks go to the wrapping layouts rather than the text views, so
        // remote-control focus lands on one target per button.
        tv_ok.setClickable(false);
        tv_ok.setFocusable(false);
        tv_close.setClickable(false);
        tv_close.setFocusable(false);

        layoutOk.setClickable(true);
        layoutOk.setFocusable(true);

        layoutClose.setClickable(true);
        layoutClose.setFocusable(true);

        // The box is half the screen width wide and a quarter of the screen width tall, and each
        // label is a sixth of the width; a width of 1920 gives a 960 by 480 box with 320-pixel
        // labels. The casts rely on the parent types in the layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.width = screenWidth / 2;
        params.height = screenWidth / 4;
        layout.setLayoutParams(params);

        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) tv_close.getLayoutParams();

        p1.width = screenWidth / 6;
        tv_close.setLayoutParams(p1);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) tv_ok.getLayoutParams();

        p2.width = screenWidth / 6;
        tv_ok.setLayoutParams(p2);

        tv_msg.setText(showMsg);

        if (!TextUtils.isEmpty(okText)) {
            tv_ok.setText(okText);
        }

        if (!TextUtils.isEmpty(closeText)) {
            tv_close.setText(closeText);
        }

        // Both handlers only close the screen, returning to the activity that launched it.
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    public interface OnChildClickListener {
        void onOkBtnClick();

        void onCloseBtnClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
