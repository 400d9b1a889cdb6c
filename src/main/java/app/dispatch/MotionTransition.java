package app.dispatch;

import android.graphics.Rect;
import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;

import motion.UpdateCache;

/**
 * One running view animation owned by a MotionHost. The constructor adds it to host.transitions
 * and runs a first step. It is queued in host.finished once it completes.
 */
public final class MotionTransition {
    public final MotionHost host;

    public final Interpolator interpolator;
    public final ViewState viewState;
    public final int duration;
    public final int enterTag;
    public final int exitTag;
    public final UpdateCache scratch;
    public long lastNanos;
    public float rate;
    public float progress;
    public boolean reversing;
    public boolean keepAlive;
    public final Rect bounds;

    public MotionTransition(final MotionHost host, final ViewState viewState, int duration, final int reverseDuration, final int mode, final Interpolator interpolator, final int enterTag, final int exitTag) {
        this.scratch = new UpdateCache(1);
        this.reversing = false;
        this.keepAlive = false;
        this.bounds = new Rect();
        this.host = host;
        this.viewState = viewState;
        // This field stores reverseDuration. The forward rate below comes from the duration
        // parameter, and reverse() later derives its rate from this field.
        this.duration = reverseDuration;
        this.lastNanos = System.nanoTime();
        if (host.transitions == null) {
            host.transitions = new ArrayList();
        }
        ((ArrayList<MotionTransition>)host.transitions).add(this);
        this.interpolator = interpolator;
        this.enterTag = enterTag;
        this.exitTag = exitTag;
        // Mode 3 keeps the transition registered after it reaches the end
        if (mode == 3) {
            this.keepAlive = true;
        }
        // Progress is measured per millisecond: duration 300 gives a rate of 1/300, so a 16 ms
        // frame adds about 0.053. Duration 0 uses Float.MAX_VALUE, so any nonzero elapsed time
        // jumps straight to the end.
        this.rate = (duration == 0) ? Float.MAX_VALUE : (1.0f / duration);
        this.step();
    }

    public final void step() {
        float interpolation;
        if (this.reversing) {
            final long nanoTime = System.nanoTime();
            final long elapsed = nanoTime - this.lastNanos;
            this.lastNanos = nanoTime;
            // Nanoseconds times 1e-6 gives milliseconds. The clamp below keeps a negative value
            // from reaching the interpolator.
            this.progress -= (float)(elapsed * 1.0E-6) * this.rate;
            if (this.progress < 0.0f) {
                this.progress = 0.0f;
            }
            if (this.interpolator != null) {
                interpolation = this.interpolator.getInterpolation(this.progress);
            }
            else {
                interpolation = this.progress;
            }
            final boolean update = this.viewState.update(interpolation, nanoTime, this.viewState.view, this.scratch);
            // Reaching 0 sets the end tags and queues removal even when keepAlive is set.
            // keepAlive only affects the forward end.
            if (this.progress <= 0.0f) {
                if (this.enterTag != -1) {
                    this.viewState.view.setTag(this.enterTag, System.nanoTime());
                }
                if (this.exitTag != -1) {
                    this.viewState.view.setTag(this.exitTag, null);
                }
                ((ArrayList<MotionTransition>)this.host.finished).add(this);
            }
            // Redrawing continues until the end is reached, and past it while the view state still
            // reports a change.
            if (this.progress > 0.0f || update) {
                ((MotionLayout)this.host.layout).invalidate();
            }
        }
        else {
            final long nanoTime = System.nanoTime();
            final long elapsed = nanoTime - this.lastNanos;
            this.lastNanos = nanoTime;
            this.progress += (float)(elapsed * 1.0E-6) * this.rate;
            if (this.progress >= 1.0f) {
                this.progress = 1.0f;
            }
            if (this.interpolator != null) {
                interpolation = this.interpolator.getInterpolation(this.progress);
            }
            else {
                interpolation = this.progress;
            }
            final boolean update = this.viewState.update(interpolation, nanoTime, this.viewState.view, this.scratch);
            if (this.progress >= 1.0f) {
                if (this.enterTag != -1) {
                    this.viewState.view.setTag(this.enterTag, System.nanoTime());
                }
                if (this.exitTag != -1) {
                    this.viewState.view.setTag(this.exitTag, null);
                }
                if (!this.keepAlive) {
                    ((ArrayList<MotionTransition>)this.host.finished).add(this);
                }
            }
            if (this.progress < 1.0f || update) {
                ((MotionLayout)this.host.layout).invalidate();
            }
        }
    }

    public final void reverse() {
        this.reversing = true;
        // A stored reverse duration of -1 keeps the forward rate.
        if (this.duration != -1) {
            this.rate = (this.duration == 0) ? Float.MAX_VALUE : (1.0f / this.duration);
        }
        ((MotionLayout)this.host.layout).invalidate();
        // Resetting the clock makes the first reverse step measure from this call, not from the
        // last forward frame.
        this.lastNanos = System.nanoTime();
    }
}
