/*
 * Shows one question and its answers in a RecyclerView. ShowViewData puts the question at index 0,
 * marked with view type -1, and the answers after it. Follow and like buttons on a row send a
 * toggle request and redraw only that row when the server reports success. A thumbnail tap opens a
 * zoomable preview of that row's images at the tapped index. The ask and edit buttons show a QR
 * popup whose payload names the current question. onCreateView finds the views, then onViewCreated
 * creates the HttpProxy and the adapter that shares list_answer.
 */
package com.galmera.tv.yd.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.galmera.tv.yd.App;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.basic.BaseFragment;
import com.galmera.tv.yd.bean.tvBean.BaseBean;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.bean.tvBean.ThumbViewInfo;
import com.galmera.tv.yd.httpUtils.HttpProxy;
import com.galmera.tv.yd.httpUtils.ResponsStringData2;
import com.galmera.tv.yd.ui.adapter.AnswerAdapter;
import com.galmera.tv.yd.utils.ImageLoader;
import com.galmera.tv.yd.utils.ToastUtil;
import com.galmera.tv.yd.utils.WebViewIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends BaseFragment implements View.OnClickListener, WebViewIntent.ScanInterface {

    private RecyclerView recyAnswer;
    private LinearLayout layoutBtnAskQuestion;
    private LinearLayout layoutBtnEditAnswer;

    private String web_bg = "#00000000";
    private String txt_color = "#ffffff";
    private String fontSize = "24px";

    private String color = "#ffffff";

    /**
     * Set by ShowViewData; the two buttons do nothing until it is non-null.
     */
    private ListContentBean nowShowContent = null;

    /**
     * The same list backs the adapter, so every change must be followed by a notify call on the UI
     * thread.
     */
    private List<ListContentBean> list_answer = new ArrayList<>();
    private AnswerAdapter answerAdapter = null;
    private HttpProxy httpProxy ;

    private String path_vote;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_details, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Follow and like requests use this instance, which exists only once the view has been
        // created.
        httpProxy = new HttpProxy() ;

        initRecy();

        // Sets up the image loader used by the preview that getListInfo starts.
        ZoomMediaLoader.getInstance().init(new ImageLoader());
    }

    private void initView(View inflater) {
        recyAnswer = inflater.findViewById(R.id.recy_answer);
        layoutBtnAskQuestion = inflater.findViewById(R.id.layout_btn_ask_question);
        layoutBtnEditAnswer = inflater.findViewById(R.id.layout_btn_edit_answer);
        layoutBtnAskQuestion.setOnClickListener(this);
        layoutBtnEditAnswer.setOnClickListener(this);
    }

    private void initRecy() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Thumbnail width is a quarter of 64% of the screen width; at 1920 px that is (int)1228.8
        // = 1228, then 1228 / 4 = 307.
        int w = (int) (metrics.widthPixels * 0.64) ;
        recyAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        answerAdapter = new AnswerAdapter(getContext(), list_answer);
        answerAdapter.setImageWidth(w / 4);
        recyAnswer.setAdapter(answerAdapter);
        answerAdapter.setOnItemclickLisenter(new AnswerAdapter.OnItemclickLisenter() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holders, int pos) {

            }

            @Override
            public void onItemChildClick(RecyclerView.ViewHolder holders, int pos, int itemId) {
                ListContentBean bean = list_answer.get(pos);
                switch (itemId) {
                    case R.id.layout_btn_attention: {
                        // Toggles the follow state: 1 becomes 0, any other value becomes 1; the
                        // callback stores the new value only on success.
                        int follow = bean.getIsFollow() == 1 ? 0 : 1;
                        http_newsAttention(bean.getCreateById() , follow+"" , pos);
                        break;
                    }
                    case R.id.layout_btn_like: {
                        int guess = bean.getIsLike() == 1 ? 0 : 1;
                        // Type "1" is the like action; only that type updates isLike in the
                        // callback.
                        http_newLike(bean.getId(), "1", guess + "", pos);
                        break;
                    }
                    // Thumbnail ids img_1 to img_9 map to preview start indexes 0 to 8.
                    case R.id.img_1:
                        getListInfo(holders, pos, 0);
                        break;
                    case R.id.img_2:
                        getListInfo(holders, pos, 1);
                        break;
                    case R.id.img_3:
                        getListInfo(holders, pos, 2);
                        break;
                    case R.id.img_4:
                        getListInfo(holders, pos, 3);
                        break;
                    case R.id.img_5:
                        getListInfo(holders, pos, 4);
                        break;
                    case R.id.img_6:
                        getListInfo(holders, pos, 5);
                        break;
                    case R.id.img_7:
                        getListInfo(holders, pos, 6);
                        break;
                    case R.id.img_8:
                        getListInfo(holders, pos, 7);
                        break;
                    case R.id.img_9:
                        getListInfo(holders, pos, 8);
                        break;
                }
            }
        });
    }

    /**
     * Collects the visible thumbnails in order and splits the row's comma-separated path string.
     * It builds one ThumbViewInfo per path, bounded by the screen rectangle of the matching
     * thumbnail, then starts the preview. A holder that is not a MyHolder gives an empty list and
     * no preview.
     */
    private List<ThumbViewInfo> getListInfo(RecyclerView.ViewHolder holders, int pos, int clickPosition) {
        List<ThumbViewInfo> list = new ArrayList<>();
        if (holders instanceof AnswerAdapter.MyHolder) {
            ImageView[] imgs = new ImageView[9];
            List<ImageView> showImgs = new ArrayList<>();
            AnswerAdapter.MyHolder holder = (AnswerAdapter.MyHolder) holders;
            imgs[0] = holder.img1;
            imgs[1] = holder.img2;
            imgs[2] = holder.img3;
            imgs[3] = holder.img4;
            imgs[4] = holder.img5;
            imgs[5] = holder.img6;
            imgs[6] = holder.img7;
            imgs[7] = holder.img8;
            imgs[8] = holder.img9;

            for (int i = 0; i < imgs.length; i++) {
                if (imgs[i].getVisibility() == View.VISIBLE) {
                    showImgs.add(imgs[i]);
                }
            }
            // Example: paths "a,b,c,d" with three visible thumbnails give d the bounds of the
            // third thumbnail.
            String[] paths = list_answer.get(pos).getTitleFilePath().split(",");
            int size = paths.length;
            // Paths beyond the visible thumbnails reuse the bounds of the last visible one
            for (int i = 0; i < size; i++) {
                ThumbViewInfo info = new ThumbViewInfo(paths[i]);
                if (i < showImgs.size()) {
                    Rect rect = new Rect();
                    showImgs.get(i).getGlobalVisibleRect(rect);
                    info.setBounds(rect);
                    list.add(info);
                } else {
                    int s = showImgs.size() - 1;
                    Rect rect = new Rect();
                    showImgs.get(s).getGlobalVisibleRect(rect);
                    info.setBounds(rect);
                    list.add(info);
                }
            }

            // Opens the preview at the tapped index with a numeric indicator.
            GPreviewBuilder.from(getActivity())
                    .setData(list)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .setCurrentIndex(clickPosition)
                    .setSingleFling(true)
                    .start();
        }

        return list;
    }

    @Override
    public void scanCallBack() {
    }

    private void setAnswerAndCollectionNum(int AnswerNum, int CollectionNum) {
    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    /**
     * Sends a follow or unfollow for the author. On success it writes the new state at the
     * captured position and redraws only that row; a non-success status or a request failure shows
     * an error toast.
     */
    private void http_newsAttention(String followId ,String type , int position){

        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        // type is "0" or "1", as built in the click handler, so it parses to the
                        // new follow state.
                        list_answer.get(position).setIsFollow(Integer.valueOf(type));
                        answerAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtil.show("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("操作失败");
            }
        };

        httpProxy.NewsAttention(followId , type , call);
    }

    /**
     * Sends a like action. Only a success with type "1" stores the new like state and redraws the
     * row.
     */
    private void http_newLike(String contentId, String type, String action, int position) {

        ResponsStringData2 call = new ResponsStringData2() {
            @Override
            public void success(String jsonData) {
                try {
                    BaseBean base = JSON.parseObject(jsonData, BaseBean.class);
                    if (base.getStatus() == 200 && base.getMessage().contains("success")) {
                        if (type.equals("1")) {
                            //喜欢
                            list_answer.get(position).setIsLike(Integer.valueOf(action));
                            answerAdapter.notifyItemChanged(position);
                        }
                    } else {
                        //操作失败
                        if(base.getStatus() != 403 && !base.getMessage().contains("deplicate")){
                            ToastUtil.show("操作失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("操作失败");
            }
        } ;

        httpProxy.NewsLike(contentId , type,action , call);
    }

    /**
     * Builds the QR payload from appDownloadwebUrl plus centerId=3, the random code, the action
     * type and the current question id. The same random code is passed to the popup as its polling
     * key. Callers must make sure nowShowContent is not null.
     */
    private void showPop(View view ,String type ,boolean isStratThread){

        Map<String ,String> map = new HashMap<>() ;
        map.put("random" , App.getOnlyCode()) ;
        map.put("centerId" , "3") ;

        StringBuilder sb = new StringBuilder() ;
        sb.append(App.getInstance().appDownloadwebUrl);
        sb.append("&centerId=3") ;
        sb.append("&random="+map.get("random")) ;
        sb.append("&type="+type);
        sb.append("&questionId="+nowShowContent.getId());

        String json = JSON.toJSONString(map) ;
        String newUrl = App.getInstance().appDownloadwebUrl+"&TvcodeData="+json ;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both callers pass false, so this popup never polls and closes on the first dismiss.
        QRCode2LoginPopWindow pop = new QRCode2LoginPopWindow(getContext() ,isStratThread);
        pop.init(metrics.heightPixels, metrics.widthPixels , sb.toString() , map.get("random"));
        pop.showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_btn_ask_question:{
                if(nowShowContent != null)
                    showPop(layoutBtnAskQuestion ,"askQuestion" ,false);
                break;
            }
            case R.id.layout_btn_edit_answer:{
                if(nowShowContent != null)
                    showPop(layoutBtnEditAnswer ,"editAnswer" ,false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setTitle(String tile) {

    }

    /**
     * Empties the list but keeps nowShowContent, so the ask and edit buttons still act on the last
     * question.
     */
    public void ClearViewData(){
        list_answer.clear();
        if (answerAdapter != null) {
            answerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Runs the change on the UI thread, so the list shared with the adapter is only changed there.
     * If the adapter does not exist yet, the list is still filled and is shown once initRecy
     * builds the adapter over it. Answer rows therefore start at position 1.
     */
    public void ShowViewData(ListContentBean question ,List<ListContentBean> answer){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nowShowContent = question ;
                list_answer.clear();
                question.setViewType(-1);
                list_answer.add(question);
                list_answer.addAll(answer);
                if (answerAdapter != null) {
                    answerAdapter.notifyDataSetChanged();
                    // Returns to the question at the top after each new set of data.
                    recyAnswer.scrollToPosition(0);
                }
            }
        });

    }
}
