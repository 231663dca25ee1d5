/*
 * Bridge object exposed to a WebView's JavaScript. Only canclePopWindow carries
 * @JavascriptInterface, so it is the only method page script can call, and it forwards to the
 * PopInterface given through setPopInterface. The constructor keeps the context, the ScanInterface
 * callbacks, an HttpProxy and the content id, and the constants are request codes for scan and
 * photo results.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galmera.tv.yd.httpUtils.HttpProxy;

/**
 * webview与java交互接口
 */

public class WebViewIntent {

    public static final int REQUEST_CODE_SCAN = 2;
    public static final int TAKE_PHOTO_REQUEST_CODE = 3;

    private ScanInterface scanInterface;
    private PopInterface popInterface;


    private HttpProxy httpProxy;
    private Context context;

    public void setPopInterface(PopInterface popInterface) {
        this.popInterface = popInterface;
    }

    /**
     * Called on the WebView's JavaBridge thread rather than the main thread, so UI work in the
     * callback must be posted to the main thread. If setPopInterface has not been called first,
     * this throws a NullPointerException.
     */
    @JavascriptInterface
    public void canclePopWindow() {
        popInterface.canclePopWindow();
    }

    public WebViewIntent(Context context, ScanInterface scanInterface,String contentId) {
        this.context = context;
        this.scanInterface = scanInterface;
        httpProxy = new HttpProxy();
        this.contentId = contentId;
    }

    private String contentId;

    public interface ScanInterface {

        void scanCallBack();


        void createVoteCallBack();

        void cancleActivity();

        void setTitle(String title);

        void smallVideoCallBack();
    }

    public interface PopInterface{
        void canclePopWindow();
    }

}
