/*
 * Stand-in for the enviews ENPlayView, which no registry serves: a play/pause button that draws
 * a triangle when paused and two bars when playing.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the paused or playing shape at once; setDuration only stores its value, unlike enviews,
 * whose play and pause animate between the two shapes over that duration.
 */
public class ENPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int duration;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (playing) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.45f, h * 0.75f, paint);
            canvas.drawRect(w * 0.55f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            Path triangle = new Path();
            triangle.moveTo(w * 0.35f, h * 0.25f);
            triangle.lineTo(w * 0.75f, h * 0.5f);
            triangle.lineTo(w * 0.35f, h * 0.75f);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
