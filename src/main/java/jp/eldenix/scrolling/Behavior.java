/*
 * Base class for scroll behaviours: every hook is an empty default for subclasses to override, and
 * a stored flexible height is read back through getFlexibleHeight.
 */
package jp.eldenix.scrolling;

import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

public abstract class Behavior {

    private int flexibleHeight;

    /**
     * Package-private, so only code in this package sets it; it reads 0 until then.
     */
    void setFlexibleHeight(final int flexibleHeight) {
        this.flexibleHeight = flexibleHeight;
    }

    protected void onAttached(final View view) {}

    protected int getFlexibleHeight() {
        return flexibleHeight;
    }

    protected void onScrolled(final View view, final int diff, final int threshold) {}

    protected void onDownMotionEvent() {}

    protected void onUpOrCancelMotionEvent(final ScrollState scrollState) {}

    protected void onGlobalLayout(final View contentView) {}
}
