/*
 * Builds the same message box as a PopupWindow that fills the screen. The caller constructs it
 * with a Context, calls init with screen size, message and labels, which inflates and wires the
 * content, and only then shows it. setOnChildClickListener may be called before or after init,
 * because the button handlers read the field at click time. The buttons only report to the
 * listener and never dismiss the window themselves.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;

/**
 * 网络提示窗口
 */
public class NoticePopuwindow extends PopupWindow {

    /**
     * Used only to inflate the layout in initView.
     */
    private Context context;

    private String showMsg = "";

    private int screenHeight;
    private int screenWidth;
    private String okText = "确定";
    private String closeText = "取消";

    /**
     * 描述：按钮点击接口
     */
    private OnChildClickListener onChildClickListener;

    public NoticePopuwindow(Context context) {
        this.context = context;
    }

    /**
     * 描述：窗口初始化
     *
     * @param screenHeigeht 屏幕高
     * @param screenWidth   屏幕宽
     */
    public void init(int screenHeigeht, int screenWidth, String msg, String ok_text, String colse_text) {
        this.screenHeight = screenHeigeht;
        this.screenWidth = screenWidth;
        this.showMsg = msg;
        this.okText = ok_text;
        this.closeText = colse_text;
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
        // Inflated without a parent; the child params cast below come from their own parents
        // inside the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_network_tips, null, false);
        TextView tv_close = view.findViewById(R.id.tv_close);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        RelativeLayout layout = view.findViewById(R.id.layout_content);
        LinearLayout layoutOk = view.findViewById(R.id.layout_ok);
        LinearLayout layoutClose = view.findViewById(R.id.layout_close);

        // As in the activity version, focus and clicks go to the wrapping layouts so each button
        // is a single focus target.
        tv_ok.setClickable(false);
        tv_ok.setFocusable(false);
        tv_close.setClickable(false);
        tv_close.setFocusable(false);

        layoutOk.setClickable(true);
        layoutOk.setFocusable(true);

        layoutClose.setClickable(true);
        layoutClose.setFocusable(true);

        // Box width is screenWidth/2, height screenWidth/4, label width screenWidth/6; a width of
        // 1280 gives a 640 by 320 box and 213-pixel labels after integer division.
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

        // The message size is fixed at 24sp in this version.
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tv_msg.setText(showMsg);

        if (!TextUtils.isEmpty(okText)) {
            tv_ok.setText(okText);
        }

        if (!TextUtils.isEmpty(closeText)) {
            tv_close.setText(closeText);
        }

        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the window stays open.
                if (onChildClickListener != null) {
                    onChildClickListener.onOkBtnClick();
                }
            }
        });

        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener != null) {
                    onChildClickListener.onCloseBtnClick();
                }
            }
        });
        // A full-size, focusable window takes key input, including Back, away from the screen
        // beneath.
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }

    public interface OnChildClickListener {
        void onOkBtnClick();

        void onCloseBtnClick();
    }
}
