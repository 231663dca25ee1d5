/*
 * Stand-in for the autoscrolltextview VerticalTextview, which no registry serves: a one-line
 * ticker that shows its lines one after another, each for the still time, each sliding in from
 * below.
 */
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> lines = new ArrayList<>();
    private int index = -1;
    private long stillTime = 3000;
    private long animTime;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!lines.isEmpty()) {
                index = (index + 1) % lines.size();
                setText(lines.get(index));
                if (animTime > 0) {
                    // Only the incoming line slides in this stub, a single TextView, while the
                    // library's VerticalTextview is a TextSwitcher that also slides the old line
                    // out.
                    Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    in.setDuration(animTime);
                    startAnimation(in);
                }
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Text size in sp, padding in px and colour of the lines. */
    public void setText(float textSize, int padding, int textColor) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setPadding(padding, padding, padding, padding);
        setTextColor(textColor);
    }

    public void setAnimTime(long animDuration) {
        animTime = animDuration;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(List<String> list) {
        lines = new ArrayList<>(list);
        index = -1;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }
}
