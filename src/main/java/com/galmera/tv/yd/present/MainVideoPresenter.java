/*
 * Binds video cards for a Leanback row from Rows or ListContentBean items. Each item is either a
 * normal video or a trailing 更多 tile marked by id "-1". Both branches first size the card from the
 * screen width. They then either centre the 更多 title and hide the counts, cover and play icon, or
 * show a top-aligned title with browse count, publish time and cover. Because holders are
 * recycled, the normal branch undoes what the 更多 branch changes on the title, counts and play
 * icon. Focus enlarges the card slightly, and clicks go to the shared listener with the bound
 * item.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.Rows;
import com.galmera.tv.yd.bean.tvBean.ListContentBean;
import com.galmera.tv.yd.utils.CountUtil;
import com.galmera.tv.yd.utils.DateUtil;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.ScreenUtils;

public class MainVideoPresenter  extends Presenter {

    private onItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_video, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object items) {
        final MyHolder holder = (MyHolder) viewHolder;
        if(items instanceof Rows) {
            Rows item = (Rows) items;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
            // Width is (screen width - 80) * 2 / 9 in integer pixels, e.g. 1920 gives 1840*2/9 =
            // 408. Only the width is set; the height keeps its layout value.
            params.width = (ScreenUtils.getScreenWidth(viewHolder.view.getContext())-80)*2/9;
            holder.rlVideo.setLayoutParams(params);
            holder.tvTitle.setMaxLines(1);
            // Made visible before branching so a holder that last showed the 更多 tile gets the play
            // icon back.
            holder.imgStart.setVisibility(View.VISIBLE);
            // Title and id must both be non-null, since equals is called on them. A 更多 title with
            // any other id is bound as a normal video.
            if (item.getTitle().equals("更多")&&item.getId().equals("-1")){
                holder.tvTitle.setText("更多");
                holder.tvSuoce.setVisibility(View.GONE);
                holder.tvSuoce2.setVisibility(View.GONE);
                holder.imgStart.setImageResource(R.drawable.lb_ic_more);
                holder.imgStart.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.tvTitle.setLayoutParams(p);
                holder.tvTitle.setBackgroundResource(R.color.transparent);
                holder.tvTitle.setGravity(Gravity.CENTER);
                // Resource 0 clears the cover, so no earlier video's image stays behind the 更多
                // title.
                holder.videoPlayer.setImageResource(0);
            }else {
                // Counts come back, and the centring goes, because this holder may have shown the
                // trailing tile.
                holder.tvSuoce.setVisibility(View.VISIBLE);
                holder.tvSuoce2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                // removeRule needs API level 17 or later. ALIGN_PARENT_TOP moves the title back to
                // the top edge.
                p.removeRule(RelativeLayout.CENTER_IN_PARENT);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.imgStart.setImageResource(R.mipmap.tv_bofang);
                holder.tvTitle.setLayoutParams(p);
                holder.tvTitle.setBackgroundResource(R.color.transparent);
                holder.tvTitle.setGravity(Gravity.LEFT);
                holder.tvTitle.setText(item.getTitle());
                // For Rows the browse count comes from the nested content behavior, when there is
                // one. ListContentBean uses getBrowseNum instead.
                holder.tvSuoce.setText(item.getContentBehavior() == null ? "" : CountUtil.judge(item.getContentBehavior().getBrowseCount())+"浏览 ");
                holder.tvSuoce2.setText(DateUtil.getTimestampString(item.getPublishTime( )));
                // An empty or null cover falls back to the bundled asset image. Any exception from
                // that load is caught and ignored, so binding carries on.
                if (TextUtils.isEmpty(item.getVideoCover())){
                    try {
                        GlideUtil.with("file:///android_asset/pic_empty.png",holder.videoPlayer);
                    }catch (Exception e ){

                    }

                }else {
                    GlideUtil.with(item.getVideoCover(),holder.videoPlayer);
                }
            }
        } else  if(items instanceof ListContentBean) {
            ListContentBean item = (ListContentBean) items;
            // Same width rule as the Rows branch, e.g. 1920 gives 408.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
            params.width = (ScreenUtils.getScreenWidth(viewHolder.view.getContext())-80)*2/9;
            holder.rlVideo.setLayoutParams(params);
            holder.tvTitle.setMaxLines(1);
            holder.imgStart.setVisibility(View.VISIBLE);
            if (item.getTitle().equals("更多")&&item.getId().equals("-1")){
                holder.tvTitle.setText("更多");
                holder.tvSuoce.setVisibility(View.GONE);
                holder.tvSuoce2.setVisibility(View.GONE);
                holder.imgStart.setImageResource(R.drawable.lb_ic_more);
                holder.imgStart.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.tvTitle.setLayoutParams(p);
                holder.tvTitle.setBackgroundResource(R.color.transparent);
                holder.tvTitle.setGravity(Gravity.CENTER);
                // This branch hides the cover view instead of clearing its image, so the normal
                // branch below must set it VISIBLE again.
                holder.videoPlayer.setVisibility(View.INVISIBLE);
            }else {
                holder.videoPlayer.setVisibility(View.VISIBLE);
                holder.tvSuoce.setVisibility(View.VISIBLE);
                holder.tvSuoce2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
                p.removeRule(RelativeLayout.CENTER_IN_PARENT);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.imgStart.setImageResource(R.mipmap.tv_bofang);
                holder.tvTitle.setLayoutParams(p);
                holder.tvTitle.setBackgroundResource(R.color.transparent);
                holder.tvTitle.setGravity(Gravity.LEFT);
                holder.tvTitle.setText(item.getTitle());
                // The count comes straight from the bean and passes through CountUtil.judge before
                // the suffix is added.
                holder.tvSuoce.setText(CountUtil.judge(item.getBrowseNum())+"浏览 ");
                holder.tvSuoce2.setText(DateUtil.getTimestampString(item.getPublishTime( )));
                if (TextUtils.isEmpty(item.getVideoCover())){
                    try {
                        GlideUtil.with("file:///android_asset/pic_empty.png",holder.videoPlayer);
                    }catch (Exception e ){

                    }

                }else {
                    GlideUtil.with(item.getVideoCover(),holder.videoPlayer);
                }

            }
        }

        holder.rlVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Focus scales the card by 5% and lifts it with translationZ 1; losing focus
                    // resets only the scale.
                    ViewCompat.animate(v).scaleX(1.05F).scaleY(1.05F).translationZ(1F).start();
                }else {
                    ViewCompat.animate(v).scaleX(1.0F).scaleY(1.0F).start();
                }
            }
        });
        // The listener is rebuilt on each bind so it reports the current item; onItemClickListener
        // is read only when a click happens.
        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(viewHolder, items);
                }
            }
        });
    }

    /**
     * Nothing is undone on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public interface onItemClickListener {
        public void onClick(Presenter.ViewHolder viewHolder, Object items);
    }

    /**
     * Holds the card's views, looked up once per inflated layout.
     */
    class MyHolder extends Presenter.ViewHolder {

        private RelativeLayout rlVideo;
        private ImageView videoPlayer;
        private ImageView imgStart;
        private TextView tvTitle;
        private TextView tvSuoce;
        private TextView tvSuoce2;

        public MyHolder(View view) {
            super(view);
            rlVideo = view.findViewById(R.id.rl_video);
            videoPlayer = view.findViewById(R.id.video_player);
            imgStart = view.findViewById(R.id.img_start);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSuoce = view.findViewById(R.id.tv_suoce);
            tvSuoce2 = view.findViewById(R.id.tv_suoce2);
        }
    }
}
