/*
 * Lays children side by side, each measured to the pager's full size, and shows one at a time by
 * scrolling the pager itself. onInterceptTouchEvent takes a gesture once a horizontal move passes
 * the touch slop and the current page does not claim it. onTouchEvent then scrolls with the finger
 * and, on release, calls snapToTab. snapToTab either jumps at once or starts the Scroller, which
 * computeScroll advances each frame until finishSnap sets currentTab and tells the listener.
 */
package com.galreria.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as wide as the pager. A horizontal drag moves them and, when let go,
 * the pager snaps to the nearest page.
 */
public class TabPager extends ViewGroup {

    /** A page that is still using a touch, so the pager leaves it the gesture. */
    public interface TouchInterceptor {
        boolean isTouching(boolean left);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private TabChangeListener listener;
    private int currentTab;
    /**
     * -1 while no animated snap is pending, otherwise the page the animation is heading to.
     */
    private int targetTab = -1;
    private boolean dragging;
    /**
     * downX is where the gesture began, used for the slop and the direction; lastX is the previous
     * move, used for scroll deltas.
     */
    private float downX;
    private float lastX;

    public TabPager(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        // A relayout during a drag or an animation must not reset the scroll to currentTab, or the
        // motion would jump.
        if (targetTab < 0 && !dragging) {
            scrollTo(currentTab * w, 0);
        }
    }

    /** Moves to the page, scrolling when animated, at once when not. */
    public void snapToTab(int index, boolean animated) {
        // With 3 pages, 5 becomes 2 and -1 becomes 0; with no children it becomes 0.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        int from = currentTab;
        if (listener != null) {
            listener.onTabChangeStart(from, index);
        }
        // Distance from the current scroll to the page's left edge: width 1080, scrollX 700 and
        // index 1 give 380.
        int dx = index * getWidth() - getScrollX();
        if (animated && dx != 0) {
            targetTab = index;
            scroller.startScroll(getScrollX(), 0, dx, 0, 300);
            invalidate();
        } else {
            scroller.forceFinished(true);
            scrollTo(index * getWidth(), 0);
            finishSnap(from, index);
        }
    }

    private void finishSnap(int from, int to) {
        targetTab = -1;
        currentTab = to;
        if (listener != null) {
            listener.onTabChanged(from, to);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (targetTab >= 0) {
            // Reached once the Scroller has finished; currentTab still holds the old page, so it
            // is reported as from.
            finishSnap(currentTab, targetTab);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null && listener.shouldIntercept()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            View page = getChildAt(currentTab);
            // dx > 0 means the finger moved right, and the page is asked about that side; a busy
            // page keeps the gesture even past the slop.
            boolean pageBusy = page instanceof TouchInterceptor && ((TouchInterceptor) page).isTouching(dx > 0);
            if (Math.abs(dx) > touchSlop && !pageBusy) {
                startDrag(ev.getX());
            }
        }
        return dragging;
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        scroller.forceFinished(true);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            // The start reports the same page as from and to, because the target is unknown until
            // release.
            listener.onTabChangeStart(currentTab, currentTab);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    startDrag(x);
                }
                if (dragging) {
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    // A finger moving left (x < lastX) raises scrollX; the result is kept between
                    // 0 and the last page's left edge.
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - x)), 0);
                    lastX = x;
                    if (listener != null) {
                        // The direction comes from the gesture start, not the last move, and the
                        // reported page can lie past either end, such as -1.
                        listener.onTabScrolled(currentTab, x < downX ? currentTab + 1 : currentTab - 1);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounding picks the nearest page: scrollX 1700 over width 1080 is 1.57, so page
                // 2.
                if (dragging && getWidth() > 0) {
                    // The listener still sees the drag when the snap starts.
                    snapToTab(Math.round(getScrollX() / (float) getWidth()), true);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
