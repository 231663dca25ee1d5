/*
 * Binds FileBean items into item_file cards for a Leanback row. The name goes into a one-line
 * label that is ellipsized at the end, and the cover image is chosen by the bean's type code.
 * onCreateViewHolder inflates the layout and MyHolder looks up its views once; onBindViewHolder
 * then fills them for each item and wires the click. The cover size and the click listener are
 * presenter fields shared by every holder, so setting them affects all later binds, and the
 * listener is read only when a click happens.
 */
package com.galmera.tv.yd.present;

import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmera.tv.yd.R;
import com.galmera.tv.yd.bean.tvBean.FileBean;
import com.galmera.tv.yd.utils.GlideUtil;
import com.galmera.tv.yd.utils.StringUtils;

public class FilePresenter extends Presenter {

    private onItemClickListener onItemClickListener = null;
    /**
     * Side length in pixels for the square cover; zero or less leaves the size from item_file as
     * it is.
     */
    private int imgWidth = 0;

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        // Items that are not FileBean are ignored: no view is filled and no click is wired.
        if(item instanceof FileBean) {
            MyHolder holder = (MyHolder) viewHolder;
            FileBean bean = (FileBean)item;
            holder.tvName.setText(bean.getName());
            holder.tvName.setMaxLines(1);
            holder.tvName.setEllipsize(TextUtils.TruncateAt.END);
            // Type codes: 1 loads a cover picture through Glide, 2 shows a fixed audio icon, 3
            // hands the path to GlideUtil, and 4 picks a document icon by extension; any other
            // value leaves imgCover untouched.
            switch (bean.getType()){
                case 1:
                    // The video icon shows both while the cover loads and when the load fails.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.icon_file_video_24)
                            .error(R.drawable.icon_file_video_24);
                    Glide.with(holder.view.getContext())
                            .load(StringUtils.null2Length0(bean.getCoverPicPath()))
                            .apply(options)
                            .into(holder.imgCover);
                    break;
                case 2:
                    holder.imgCover.setImageResource(R.drawable.icon_file_audio_24);
                    break;
                case 3:
                    GlideUtil.with(bean.getPath(),holder.imgCover);
                    break;
                case 4:
                    // The extension is everything after the last dot. With no dot, lastIndexOf
                    // gives -1 and substring(0) returns the whole string, so endstr is empty only
                    // when the path ends with a dot, e.g. "a/b." gives "". The name's extension is
                    // taken the same way so either source can match.
                    String endstr = bean.getPath().substring(bean.getPath().lastIndexOf(".")+1);
                    String name = bean.getName().substring(bean.getName().lastIndexOf(".")+1);
                    if (TextUtils.isEmpty(endstr)){
                        holder.imgCover.setImageResource(R.drawable.icon_file_unknow_24);
                    }else if (endstr.equalsIgnoreCase("doc")||endstr.equalsIgnoreCase("docx")||name.equalsIgnoreCase("doc")||name.equalsIgnoreCase("docx")){//word
                        holder.imgCover.setImageResource(R.drawable.icon_file_word_24);
                    }else if (endstr.equalsIgnoreCase("xls")||endstr.equalsIgnoreCase("xlsx")||name.equalsIgnoreCase("xls")||name.equalsIgnoreCase("xlsx")){//excel
                        holder.imgCover.setImageResource(R.drawable.icon_file_excel_24);
                    }else if (endstr.equalsIgnoreCase("ppt")||endstr.equalsIgnoreCase("pptx")|| name.equalsIgnoreCase("ppt")||name.equalsIgnoreCase("pptx")){
                        holder.imgCover.setImageResource(R.drawable.icon_file_ppt_24);
                    }else if (endstr.equalsIgnoreCase("pdf")||name.equalsIgnoreCase("pdf")){
                        holder.imgCover.setImageResource(R.drawable.icon_file_pdf_24);
                    }else if (endstr.equalsIgnoreCase("txt")||name.equalsIgnoreCase("txt")){
                        holder.imgCover.setImageResource(R.drawable.icon_file_txt_24);
                    }else{
                        holder.imgCover.setImageResource(R.drawable.icon_file_unknow_24);
                    }
                    break;
            }
            if(imgWidth>0){
                // The cast needs img_cover to sit in a RelativeLayout. Width and height both take
                // imgWidth, so the cover is square, e.g. 120 gives 120 by 120.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgCover.getLayoutParams();
                params.width = imgWidth;
                params.height = imgWidth;
                holder.imgCover.setLayoutParams(params);
            }

            // A new listener is set on every bind so it captures this bind's item.
            // onItemClickListener is read at click time, so a listener set after binding still
            // receives clicks.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(viewHolder, item);
                    }
                }
            });
            holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }
    }

    /**
     * Nothing is undone on unbind; the views keep their last bound content until the next bind
     * overwrites it.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public interface onItemClickListener {
        public void onClick(Presenter.ViewHolder viewHolder, Object item);
    }

    /**
     * Caches the card's views once per inflated layout so binds skip repeated lookups.
     */
    public class MyHolder extends Presenter.ViewHolder {

        public RelativeLayout layout;
        public ImageView imgCover;
        public TextView tvName;
        public ProgressBar progress;


        public MyHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            imgCover = view.findViewById(R.id.img_cover);
            tvName = view.findViewById(R.id.tv_name);
            progress = view.findViewById(R.id.progress);
        }
    }
}
