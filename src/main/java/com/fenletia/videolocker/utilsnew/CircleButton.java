/*
 * An image button drawn as a filled circle, with a half-transparent ring that grows when the
 * button is pressed and shrinks when it is released. init builds the paints, the ring width and an
 * ObjectAnimator. setPressed swaps the fill color and starts the animator. The animator drives
 * animationProgress through its setter, which redraws the view. onSizeChanged sets the center and
 * radii that onDraw uses, and onDraw paints the ring and then the circle beneath the image.
 */
package com.fenletia.videolocker.utilsnew;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenletia.videolocker.R;

public class CircleButton extends androidx.appcompat.widget.AppCompatImageView {

    //Pressed ring alpha levels
    private static final int PRESSED_RING_ALPHA = 75;
    //Default pressed ring width in dp
    private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    //Amount added to each color channel when pressed
    private static final int PRESSED_COLOR_LIGHTUP = 10;
    /**
     * A resource id, not a duration; init reads the real millisecond value from resources.
     */
    private final static int ANIMATION_TIME_ID = android.R.integer.config_shortAnimTime;
    //Button colors
    private int defaultColor = 0xff000000;
    private int pressedColor;
    //Animator
    private ObjectAnimator pressedAnimator;
    //Paints
    private Paint circlePaint;
    private Paint focusPaint;
    //Dimensions
    private int pressedRingWidth;
    private int pressedRingRadius;
    private int outerRadius;
    //Other
    private int centerY;
    private int centerX;
    private float animationProgress;

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(final Context context) {
        super(context);
        init(context, null);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // circlePaint is only assigned in init, so this guard skips the color change if setPressed
        // runs before init has made the paint.
        if (circlePaint != null) {
            circlePaint.setColor(pressed ? pressedColor : defaultColor);
        }

        if (pressed) {
            showPressedRing();
        } else {
            hidePressedRing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn at its base radius plus the animated amount, so it grows from
        // pressedRingRadius out to pressedRingRadius plus pressedRingWidth. The fill circle stays
        // one ring width inside the outer radius.
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress,
                focusPaint);
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, circlePaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: w=100, h=80, pressedRingWidth=8 gives a center of (50,40), outerRadius 40,
        // pressedRingRadius 40-8-4=28 and a fill radius of 32. The circle fits the shorter side.
        outerRadius = (Math.min(w, h)) / 2;
        pressedRingRadius = outerRadius - pressedRingWidth - pressedRingWidth / 2;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * Called by reflection: the animator built in init targets the property name
     * "animationProgress", so renaming this method breaks the animation.
     */
    @SuppressWarnings("unused")
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        this.invalidate();
    }

    public void setColor(int color) {
        defaultColor = color;
        pressedColor = getHighlightColor(color);

        circlePaint.setColor(defaultColor);
        focusPaint.setColor(defaultColor);
        focusPaint.setAlpha(PRESSED_RING_ALPHA);

        this.invalidate();
    }

    private void hidePressedRing() {
        pressedAnimator.setFloatValues(pressedRingWidth, 0f);
        pressedAnimator.start();
    }

    private void showPressedRing() {
        // Showing starts from the current progress, so a press during a shrink continues from
        // where the ring is. Hiding always restarts from the full width down to 0.
        pressedAnimator.setFloatValues(animationProgress, pressedRingWidth);
        pressedAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        this.setFocusable(true);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setClickable(true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStyle(Paint.Style.STROKE);

        // Converts 4 dp to pixels, for example 8 px at density 2. A cb_pressedRingWidth attribute
        // below replaces this value.
        pressedRingWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PRESSED_RING_WIDTH_DIP,
                        getResources().getDisplayMetrics());

        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            color = a.getColor(R.styleable.CircleButton_cb_color, 0xFF000000);
            pressedRingWidth = (int) a
                    .getDimension(R.styleable.CircleButton_cb_pressedRingWidth,
                            pressedRingWidth);
            a.recycle();
        }

        // setColor needs both paints, so it has to run after they are created above.
        setColor(color);
        focusPaint.setStrokeWidth(pressedRingWidth);

        int animationTime = getResources().getInteger(ANIMATION_TIME_ID);

        pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        pressedAnimator.setDuration(animationTime);
    }

    /**
     * Adds 10 to each RGB channel and caps it at 255, keeping alpha. Black 0xFF000000 becomes
     * (255,10,10,10); a red of 250 becomes 255.
     */
    private int getHighlightColor(int color) {
        return android.graphics.Color.argb(
                Math.min(255, android.graphics.Color.alpha(color)),
                Math.min(255, android.graphics.Color.red(color) + PRESSED_COLOR_LIGHTUP),
                Math.min(255, android.graphics.Color.green(color) + PRESSED_COLOR_LIGHTUP),
                Math.min(255, android.graphics.Color.blue(color) + PRESSED_COLOR_LIGHTUP));
    }

}
