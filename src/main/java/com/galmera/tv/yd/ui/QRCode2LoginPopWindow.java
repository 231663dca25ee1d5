/*
 * Shows a full-screen popup with a QR code, with a logo in its centre, built from the string given
 * to init. When it is constructed with polling on, it also asks the server for a login token once
 * per second, keyed by the random string. On a successful answer it stores the token (and the user
 * id, if present) in App, restarts the MQTT service and closes itself. The isRun and isStartThread
 * flags are shared between the UI thread and the polling thread. init must be called before
 * showAsDropDown, because init builds the content view.
 */
package com.galmera.tv.yd.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.QRCodeUtil;
import com.galmera.tv.yd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCode2LoginPopWindow extends PopupWindow {

    private Context context;
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Time of the last dismiss attempt in milliseconds; it starts at 0, so the first press while
     * polling is always more than 1000 ms after it.
     */
    private long nowTime = 0;
    /**
     * Loop condition of the polling thread; once it is false the loop ends after its current
     * request and sleep.
     */
    private boolean isRun = true;
    /**
     * Turns on both polling and the double-press dismiss; it is cleared on a successful login so
     * the closing dismiss takes effect at once.
     */
    private boolean isStartThread = false;

    private String imgCodeString = null;
    /**
     * Sent with every poll to name this QR session on the server.
     */
    private String randomString = "";
    private HttpProxy httpProxy;

    public QRCode2LoginPopWindow(Context c , boolean isStart) {
        this.context = c;
        isStartThread = isStart;
    }

    public void init(int height, int width , String imgCodesString , String random) {
        this.screenHeight = height;
        this.screenWidth = width;
        this.imgCodeString = imgCodesString;
        randomString = random ;
        Logger.d("imgCodeString" , imgCodesString);
        initView();
    }

    private void initView() {

        // Example with height 1920 and width 1080: the QR image is 960 tall, and the background is
        // 1080 / 3 * 2 = 720 wide and (int)(960 * 0.7) = 672 tall.
        int showWidth = screenHeight / 2;
        int useBaseScreenWidth = screenWidth / 3 * 2;
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_img, null, false);
        ImageView img = view.findViewById(R.id.img);
        View btn_all = view.findViewById(R.id.layout);
        LinearLayout layout_bg = view.findViewById(R.id.layout_bg);
        TextView btn_co = view.findViewById(R.id.btn_cancle);

        Bitmap logo_bm = BitmapFactory.decodeResource(context.getResources() , R.drawable.logo_1_10) ;
        Bitmap QRCodeLogoBitmap = QRCodeUtil.createQRCodeWithLogo(imgCodeString , logo_bm) ;
        Glide.with(context).load(QRCodeLogoBitmap).into(img);

        ViewGroup.LayoutParams params_img = img.getLayoutParams() ;
        ((FrameLayout.LayoutParams)params_img).height = showWidth;
        img.setLayoutParams(params_img);

        ViewGroup.LayoutParams params_bg = layout_bg.getLayoutParams();
        ((RelativeLayout.LayoutParams)params_bg).width = useBaseScreenWidth;
        ((RelativeLayout.LayoutParams)params_bg).height = (int) (showWidth * 0.7);
        layout_bg.setLayoutParams(params_bg);

        // Swallow clicks on the content area
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Key input starts on the cancel button, so a select press there runs dismiss.
        btn_co.requestFocus();

        btn_co.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Together with the focusable flag and the MATCH_PARENT size, the popup covers the screen
        // and takes key events.
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }


    @Override
    public void dismiss() {
        // While polling for login, require a second press within one second to close
        if (isStartThread) {
            // Example: a press at t shows the toast and sets nowTime = t; a second press at t+600
            // closes the popup; a press at t+1500 only shows the toast again.
            if (System.currentTimeMillis() - nowTime > 1000) {
                ToastUtil.show("再按一次退出扫码登录");
            } else {
                isRun = false;
                super.dismiss();
            }
            nowTime = System.currentTimeMillis();
        } else {
            isRun = false;
            super.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Polling starts only when the popup was built with isStart true, and only if the thread
        // is not already running.
        if(!mThread.isAlive() && isStartThread){
            mThread.start();
        }
    }

    /**
     * Each pass sends one token request, then sleeps one second; exceptions are printed and the
     * loop keeps running until isRun is false.
     */
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isRun) {
                try {
                    http_getLoginToken();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * On status 200 with a message containing "success" and non-empty data, data that contains
     * "token" or "userId" is parsed as a JSON object; any other data is stored as the token
     * itself. Empty data or a failure leaves polling running, so the next pass retries.
     */
    private void http_getLoginToken() throws JSONException {
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                BaseBean base = JSON.parseObject(jsonData,BaseBean.class);
                if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                    if (!TextUtils.isEmpty(base.getData())) {
                        try {
                            if(base.getData().contains("token") || base.getData().contains("userId")){
                                JSONObject object = new JSONObject(base.getData()) ;
                                String token = object.optString("token") ;
                                String userId = object.optString("userId");
                                App.getInstance().setToken(token);
                                App.getInstance().setAppUserId(userId);
                                App.getInstance().StopMQTTService();
                                App.getInstance().StartMQTTService();
                            }else{
                                App.getInstance().setToken(base.getData());
                                App.getInstance().StopMQTTService() ;
                                App.getInstance().StartMQTTService() ;
                            }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }finally {
                            // The finally block stops polling and closes the popup even if parsing
                            // the data threw.
                            isRun = false;
                            isStartThread = false;
                            // isStartThread is already false here, so dismiss skips the
                            // double-press check and closes at once.
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void failure(String failureString) {
            }
        } ;
        // Created on first use and reused for every later poll.
        if(httpProxy == null){
            httpProxy = new HttpProxy() ;
        }
        httpProxy.getAppUserToken(randomString , call);
    }


}
