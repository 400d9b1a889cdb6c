/*
 * Rounds the image by giving the view an oval outline and clipping its drawing to that outline; a
 * view that is not square comes out as an ellipse.
 */
package com.fenletia.gdrive;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round avatar image: the view is clipped to an oval outline.
 */
public class CircleImageViewNew extends AppCompatImageView {

    public CircleImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the outline would only shape the shadow, not what is drawn.
        setClipToOutline(true);
    }
}
