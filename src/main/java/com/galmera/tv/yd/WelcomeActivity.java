/*
 * Shows a full-screen welcome screen, either a banner of images or one video, and then opens the
 * main screen. The content list is JSON cached in preferences: onCreate parses it, and
 * getWelPageUrl asks the server for a newer copy to store. Items of type "3" become banner images
 * and click targets, and an item of type "1" is the video. The screen is left when the banner
 * reaches its last page, when the video ends, or at once if there is nothing to show. delayTimer
 * is shared by those exits and by onDestroy, which cancels a pending jump.
 */
package com.galmera.tv.yd;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmera.tv.yd.basic.BasicActivity;
import com.galmera.tv.yd.bean.WelPageImgBean;
import com.galmera.tv.yd.httpUtils.ResponsStringData;
import com.galmera.tv.yd.ui.FileDetailsActivity;
import com.galmera.tv.yd.ui.SecMainActivity;
import com.galmera.tv.yd.utils.Logger;
import com.galmera.tv.yd.utils.PreferenceHelper;
import com.galmera.tv.yd.view.CustomVideoView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Preference key under which the server's "data" array is stored as JSON text.
     */
    private final String p_welImgurl = "welcomeImgUrl";
    private Banner banner;
    private ImageView imgStart;
    private CustomVideoView videoWel;
    /**
     * Set when any parsed item has type "1". videoPath keeps the url of the last such item,
     * because the loop overwrites it.
     */
    private boolean hasVideo = false;
    private String videoPath = "";
    /**
     * Written by onPageScrolled and read by onClick to pick the matching entry of list_advert.
     */
    private int banner_select_position=0;
    /**
     * Holds drawable resource ints in local mode and url strings in http mode; myloader casts each
     * entry to match, so the two kinds must not be mixed.
     */
    private List imgList = new ArrayList();
    /**
     * Filled in the same order as the http imgList, so index i of both refers to one item. In
     * local mode it stays empty, and banner clicks then do nothing.
     */
    private List<WelPageImgBean> list_advert=new ArrayList<>();
    /** The delay to the main screen, once the last image is reached. */
    private Timer delayTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        imgStart = findViewById(R.id.img_start);
        banner = findViewById(R.id.mybanner);
        videoWel=findViewById(R.id.video_wel);
        banner.setOnClickListener(this);
        videoWel.setOnClickListener(this);
        // The cached list is read before getWelPageUrl runs, so this launch shows what an earlier
        // response stored. A response arriving now only affects later launches.
        String url = PreferenceHelper.get(p_welImgurl);
        getWelPageUrl();
        // With no cache, the three bundled images are shown through the "local" loader, which
        // loads resource ids.
        if (TextUtils.isEmpty(url)) {
            imgList.clear();
            imgList.add(R.mipmap.welcome_1);
            imgList.add(R.mipmap.welcome_2);
            imgList.add(R.mipmap.welcome_3);
            banner.setImageLoader(new myloader("local"));
        } else {
            List<WelPageImgBean> list = new Gson().fromJson(url, new TypeToken<List<WelPageImgBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                imgList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Example: items [type 3 A, type 1 V, type 3 B] give imgList [A, B],
                    // list_advert [A, B], hasVideo true and videoPath V. Other types are ignored.
                    if(list.get(i).getType().equals("3")){
                        imgList.add(list.get(i).getWelcomePageUrl());
                        list_advert.add(list.get(i));
                    }else if(list.get(i).getType().equals("1")){
                        hasVideo=true;
                        videoPath=list.get(i).getWelcomePageUrl();
                    }
                }
            }
            // The video wins over images: with any type "1" item the banner is hidden, even if
            // images were collected.
            if(hasVideo){
                banner.setVisibility(View.GONE);
                videoWel.setVisibility(View.VISIBLE);

            }else{
                banner.setVisibility(View.VISIBLE);
                videoWel.setVisibility(View.GONE);
            }
            banner.setImageLoader(new myloader("http"));
        }
        // Exactly one of banner or video is started, chosen by the visibility set above. With
        // neither an image nor a video there is nothing to show, and the main screen follows.
        if(imgList.isEmpty()&&!hasVideo){
            delayToMainActivity();
        }else if(banner.getVisibility()==View.VISIBLE){
            initBanner();
        }else if(videoWel.getVisibility()==View.VISIBLE){
            initVideo();
        }
    }

    /**
     * Sets 2 s per page and no indicator, then picks one page transformer at random from the eight
     * added here.
     */
    private void initBanner() {
        banner.setImages(imgList);
        banner.setDelayTime(2000);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        // tr is appended to on each call. Since onCreate calls this once, it ends up with eight
        // entries.
        tr.add(Transformer.Accordion);
        tr.add(Transformer.DepthPage);
        tr.add(Transformer.FlipVertical);
        tr.add(Transformer.RotateDown);
        tr.add(Transformer.Stack);
        tr.add(Transformer.ZoomOutSlide);
        tr.add(Transformer.ScaleInOut);
        tr.add(Transformer.ZoomOut);
        Random random = new Random();
        // nextInt(8) returns 0 to 7, so each of the eight transformers can be chosen.
        int p = random.nextInt(tr.size());
        banner.setBannerAnimation(tr.get(p));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                banner_select_position=position;
                // Reaching the last image stops auto-play and leaves for the main screen 1.5 s
                // later, once: the callback comes many times during the scroll.
                if(position==imgList.size()-1&&delayTimer==null){
                    banner.stopAutoPlay();
                    delayToMainActivity();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        banner.start();
    }
    /**
     * The MediaController adds playback controls. When playback completes, the app moves to the
     * main screen without the 1.5 s delay used for the banner.
     */
    private void initVideo(){
        MediaController controller=new MediaController(this);
        videoWel.setMediaController(controller);
        videoWel.setVideoPath(videoPath);
        videoWel.start();
        videoWel.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                toMainActivity();
            }
        });
    }
    /**
     * Schedules a single random transformer swap on a new Timer 1 s later. It reads tr, so it
     * depends on initBanner having filled it.
     */
    private void toReplace() {
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Random random=new Random();
                int p=random.nextInt(tr.size());
                banner.setBannerAnimation(tr.get(p));
            }
        },1000);
    }

    /**
     * 延时1.5秒导航至主界面activity
     */
    private void delayToMainActivity() {
        // Kept in a field so that onDestroy can cancel it, and so that the null check in
        // onPageScrolled blocks a second schedule.
        delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 1500);
    }

    /**
     * Passes isCheckVersion as true to the main screen. finish removes this screen, so Back does
     * not return to it.
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, SecMainActivity.class);
        intent.putExtra("isCheckVersion",true);
        startActivity(intent);
        finish();
    }

    /**
     * Runs only when httpProxy is set. On success, the "data" array is cached only when status is
     * 200 and the array is not empty. A missing field throws JSONException, which is caught, so
     * nothing is stored. failure does nothing, so the previous cache stays.
     */
    private void getWelPageUrl() {
        if (httpProxy != null) {
            ResponsStringData call = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    Logger.d("welPageimgurl", jsonData);
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            JSONObject json = new JSONObject(jsonData);
                            int code = json.getInt("status");
                            JSONArray data = json.getJSONArray("data");
                            if (code == 200 && data != null && data.length() > 0) {
                                // optString stores the array's JSON text, which is the form
                                // onCreate parses as a List of WelPageImgBean.
                                PreferenceHelper.setParam(p_welImgurl, json.optString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(String s) {

                }
            };
            httpProxy.getWelPageImgUrl(call);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the banner id is handled, so clicks on the video view have no effect here.
        switch (v.getId()){
            case R.id.mybanner:
                // The size check guards the index. Example: with two adverts and position 2,
                // nothing happens. An advert without an H5 url is not opened either.
                if(list_advert!=null&&list_advert.size()>banner_select_position){
                    WelPageImgBean bean=list_advert.get(banner_select_position);
                    if(!TextUtils.isEmpty(bean.getH5Url())){
                        FileDetailsActivity.getInstance(this, FileDetailsActivity.PlayType.Web,"广告",bean.getH5Url());
                    }
                }
                break;
        }
    }
    /**
     * Loads each banner entry with Glide. In "local" mode the path is cast to an int resource id;
     * any other type casts it to a String url.
     */
    private class myloader extends ImageLoader {
        private String type="";
       public  myloader(String type){
            this.type=type;
        }
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if(type.equals("local")){
                Glide.with(WelcomeActivity.this).load((int)path).into(imageView);
            }else {
                Glide.with(WelcomeActivity.this).load((String) path).into(imageView);
            }
        }
    }
    /**
     * Page transformer classes. initBanner fills it and the random pickers read from it.
     */
    List<Class<? extends ViewPager.PageTransformer>> tr = new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //activity页面销毁后banner停止自动播放
        banner.stopAutoPlay();
        // A user who left gets no main screen.
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }
}
