/*
 * Draws a round button as an image view with a filled disc and a translucent ring behind it that
 * grows outward while the view is pressed. init sets up the two paints, the ring width and an
 * ObjectAnimator. onSizeChanged works out the geometry that onDraw uses. setPressed swaps the fill
 * colour and starts the animator, which calls setAnimationProgress on each frame to redraw.
 */
package com.fenletia.videolocker.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenletia.videolocker.R;

public class CircleButton extends AppCompatImageView {

    public ObjectAnimator animator;
    public float animationProgress;
    public int centerX;
    public int centerY;
    public int color = Color.BLACK;
    public int innerRadius;
    public Paint fillPaint, strokePaint;
    public int strokeWidth;
    public int outerRadius;
    public int outlineColor;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The default ring width is 4dp converted to pixels, e.g. 12 px at density 3; the
        // cb_pressedRingWidth attribute replaces it below.
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray value = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            try {
                setColor(value.getColor(R.styleable.CircleButton_cb_color, Color.BLACK));
                this.strokeWidth = (int) value.getDimension(R.styleable.CircleButton_cb_pressedRingWidth, this.strokeWidth);
            } finally {
                value.recycle();
            }
        } else {
            setColor(Color.BLACK);
        }
        // Set only after the attributes are read, so the stroke matches the final ring width.
        strokePaint.setStrokeWidth(this.strokeWidth);
        int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The animator finds setAnimationProgress through the property name "animationProgress";
        // its 0 to 0 values are replaced in setPressed before each start.
        this.animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        this.animator.setDuration(mShortAnimationDuration);
    }

    public float getAnimationProgress() {
        return this.animationProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ring is drawn first so the disc covers it; at rest its band, e.g. centre radius 32
        // with width 12 spanning 26..38, lies under the disc of radius 38.
        canvas.drawCircle(this.centerX, this.centerY,
                this.innerRadius + this.animationProgress, this.strokePaint);
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius - this.strokeWidth,
                this.fillPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.outerRadius = Math.min(w, h) / 2;
        // Example: w=200, h=100, strokeWidth=12 gives outerRadius 50 and innerRadius 50-12-6=32,
        // so at full progress 12 the ring band spans 38..50, just outside the disc.
        this.innerRadius = (this.outerRadius - this.strokeWidth) - (this.strokeWidth / 2);
    }

    @Keep
    public void setAnimationProgress(float progress) {
        this.animationProgress = progress;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        // Each RGB channel is raised by 10 and capped at 255, e.g. 0x204060 becomes 42, 74, 106;
        // alpha is kept.
        this.outlineColor = Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + 10),
                Math.min(255, Color.green(color) + 10), Math.min(255, Color.blue(color) + 10));
        this.fillPaint.setColor(this.color);
        this.strokePaint.setColor(this.color);
        // setAlpha must come after setColor, which would otherwise reset the alpha to that of the
        // colour.
        this.strokePaint.setAlpha(75);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // fillPaint is created only in init, so the colour change is skipped if this runs before
        // then.
        if (this.fillPaint != null) {
            this.fillPaint.setColor(pressed ? this.outlineColor : this.color);
        }
        if (pressed) {
            // A press grows the ring from its current progress to strokeWidth; a release shrinks
            // it from strokeWidth to 0.
            this.animator.setFloatValues(this.animationProgress, this.strokeWidth);
            this.animator.start();
        } else {
            this.animator.setFloatValues(this.strokeWidth, 0.0f);
            this.animator.start();
        }
    }
}
