/*
 * Renders one indicator dot as two stacked child views, one for the selected state and one for the
 * unselected state, inflated from a layout and cross-faded by alpha. setSelected records the new
 * state, snaps both alphas to the starting pose and cancels any running fades. It then starts a
 * 300 ms fade on each view toward the new state.
 */
package com.fenletia.pinView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenletia.videolocker.R;

public class Dot extends FrameLayout {
    public ObjectAnimator unselectedAnimator;
    public ObjectAnimator selectedAnimator;
    public final View unselectedView;
    public final View selectedView;
    public boolean selected = false;

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dot_view, this, true);
        selectedView = findViewById(R.id.selected);
        unselectedView = findViewById(R.id.unselected);
        selectedView.setAlpha(0);
        unselectedView.setAlpha(1);
    }

    @Override
    public void setSelected(boolean on) {
        // A call that repeats the current state returns early, so no fade restarts. Because
        // selected starts false, a first call of setSelected(false) after construction does
        // nothing.
        if (selected == on) return;
        selected = on;
        if (on) {
            // Snapping the alphas first means an interrupted fade restarts from a full-on/full-off
            // pair rather than from a half-faded value.
            selectedView.setAlpha(0);
            unselectedView.setAlpha(1);

            if (selectedAnimator != null) selectedAnimator.cancel();
            if (unselectedAnimator != null) unselectedAnimator.cancel();
            selectedAnimator = ObjectAnimator.ofFloat(selectedView, "alpha", 0, 1);
            selectedAnimator.setDuration(300);
            selectedAnimator.start();
            unselectedAnimator = ObjectAnimator.ofFloat(unselectedView, "alpha", 1, 0);
        } else {
            selectedView.setAlpha(1);
            unselectedView.setAlpha(0);

            if (selectedAnimator != null) selectedAnimator.cancel();
            if (unselectedAnimator != null) unselectedAnimator.cancel();
            selectedAnimator = ObjectAnimator.ofFloat(selectedView, "alpha", 1, 0);
            selectedAnimator.setDuration(300);
            selectedAnimator.start();
            unselectedAnimator = ObjectAnimator.ofFloat(unselectedView, "alpha", 0, 1);
        }
        // Both branches build the unselected animator, but it is timed and started only here,
        // after the selected fade has begun.
        unselectedAnimator.setDuration(300);
        unselectedAnimator.start();
    }

}
