package jp.eldenix.scrolling;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages each hold an ObservableRecyclerView. The recycler view of the page on
 * screen drives the behaviors added with addBehavior, as a header above the pager would scroll.
 */
public class MaterialScrollingViewPager extends ViewPager {

    /**
     * The pager's adapter hands out the recycler view of each page.
     */
    public interface ContainRecyclerViewPagerAdapter {
        ObservableRecyclerView getRecyclerView(int position);
    }

    /**
     * The two lists run in parallel: targets.get(i) belongs to behaviors.get(i). addBehavior
     * appends to both, and onScrollChanged pairs them by index.
     */
    private final List<View> targets = new ArrayList<>();
    private final List<Behavior> behaviors = new ArrayList<>();
    private int flexibleHeight;
    /**
     * -1 means no page is attached yet, so the first onLayout with an adapter attaches the current
     * page.
     */
    private int attachedPosition = -1;
    /**
     * Scroll position of the attached page. It is reset on attach so that switching pages sends no
     * jump. With an old page at 1200 and a new one at 300, the first diff would otherwise be -900.
     */
    private int lastScrollY;

    public MaterialScrollingViewPager(Context context) {
        this(context, null);
    }

    public MaterialScrollingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                attach(position);
            }
        });
    }

    /**
     * The height the header can scroll away, handed to every behavior.
     */
    public void setFlexibleHeight(int flexibleHeight) {
        this.flexibleHeight = flexibleHeight;
        for (Behavior behavior : behaviors)
            behavior.setFlexibleHeight(flexibleHeight);
    }

    /**
     * The behavior gets the flexible height before onAttached, so it can place its target there.
     */
    public void addBehavior(View target, Behavior behavior) {
        behavior.setFlexibleHeight(flexibleHeight);
        targets.add(target);
        behaviors.add(behavior);
        behavior.onAttached(target);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first page is never "selected", and its fragment has a view only once the pager
        // has laid it out.
        if (getAdapter() != null && attachedPosition != getCurrentItem())
            attach(getCurrentItem());
    }

    /**
     * The adapter must implement ContainRecyclerViewPagerAdapter, or this cast throws. The page's
     * recycler view must exist by the time this runs.
     */
    private void attach(int position) {
        ObservableRecyclerView recyclerView = ((ContainRecyclerViewPagerAdapter) getAdapter()).getRecyclerView(position);
        attachedPosition = position;
        lastScrollY = recyclerView.getCurrentScrollY();
        recyclerView.setScrollViewCallbacks(callbacks);
    }

    private final ObservableScrollViewCallbacks callbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Signed step since the last callback. It is positive while the list scrolls down. For
            // example, going from 120 to 150 passes 30 to every behavior.
            int diff = scrollY - lastScrollY;
            lastScrollY = scrollY;
            for (int i = 0; i < behaviors.size(); i++)
                behaviors.get(i).onScrolled(targets.get(i), diff, flexibleHeight);
        }

        @Override
        public void onDownMotionEvent() {
            for (Behavior behavior : behaviors)
                behavior.onDownMotionEvent();
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            for (Behavior behavior : behaviors)
                behavior.onUpOrCancelMotionEvent(scrollState);
        }
    };
}
