/*
 * Slides a top bar and a bottom bar out of view as a RecyclerView is scrolled forward, and back in
 * when it is scrolled backward. bind attaches the scroll listener, which decides per scroll event
 * whether to call showBars or hideBars. Each bar has a show and a hide ObjectAnimator on
 * translationY, built lazily on first use. The topShown and bottomShown flags stop repeated calls
 * from restarting a move already made.
 */
package app.diary.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class ScrollBarAnimator {
    public View topView;
    public View bottomView;
    public RecyclerView recyclerView;
    /**
     * Both bars start out counted as shown, so the first call that acts is a hide.
     */
    public boolean topShown = true;
    public boolean bottomShown = true;
    public ObjectAnimator hideTopAnimator;
    public ObjectAnimator showTopAnimator;
    public ObjectAnimator hideBottomAnimator;
    public ObjectAnimator showBottomAnimator;
    public int animationDuration = 200;
    /**
     * Minimum vertical scroll per event, in pixels, for a scroll to count as a hide or show
     * gesture. It is set from 2dp.
     */
    public int scrollThreshold;

    public ScrollBarAnimator() {
        scrollThreshold = ScreenUtils.dpToPx(2.0F);
    }

    /**
     * Must be called before scrolling matters. Until then the views are null and the show and hide
     * methods return at once.
     */
    public void bind(View topBar, View bottomBar, RecyclerView recyclerView) {
        this.topView = topBar;
        this.bottomView = bottomBar;
        this.recyclerView = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the very top or bottom of the list, both bars are forced back into view,
                // whatever the scroll direction.
                if (!ScrollBarAnimator.this.recyclerView.canScrollVertically(1) || !ScrollBarAnimator.this.recyclerView.canScrollVertically(-1)) {
                    showBars();
                    return;
                }
                if (bottomView != null) {
                    int offset = ScrollBarAnimator.this.recyclerView.computeVerticalScrollOffset();
                    int condition = bottomView.getHeight();
                    // While the list is scrolled less than the bottom bar's height, bars keep
                    // their current state.
                    if (offset < condition) {
                        return;
                    }
                }
                // Small moves inside the threshold change nothing. Example: with a threshold of 6
                // px, dy 10 hides, dy -10 shows, and dy 4 does nothing.
                if (dy > scrollThreshold) {
                    hideBars();
                } else if (dy < -scrollThreshold) {
                    showBars();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public final void showTopBar() {
        // A GONE bar is never animated, so its flag keeps its last value.
        if (topView == null || topView.getVisibility() == View.GONE) {
            return;
        }

        if (!topShown) {
            // Ending the opposite animation first snaps the bar to that animation's end value
            // before the new one starts from its own fixed start value.
            if (hideTopAnimator != null && hideTopAnimator.isRunning()) {
                hideTopAnimator.end();
            }
            if (showTopAnimator != null && showTopAnimator.isRunning()) {
                return;
            }
            if (showTopAnimator == null) {
                // The range is fixed from the bar's height at first use. A later change of height
                // does not update this animator.
                showTopAnimator = ObjectAnimator.ofFloat(topView, "translationY", topView.getHeight(), 0f);
                showTopAnimator.setDuration(animationDuration);
                showTopAnimator.setInterpolator(new LinearInterpolator());
            }
            showTopAnimator.start();
            // The flag flips as the animation starts, not when it ends, so a reverse call
            // mid-animation is accepted.
            topShown = true;
        }
    }

    public final void hideTopBar() {
        if (topView == null || topView.getVisibility() == View.GONE) {
            return;
        }
        if (topShown) {
            if (showTopAnimator != null && showTopAnimator.isRunning()) {
                showTopAnimator.end();
            }
            if (hideTopAnimator != null && hideTopAnimator.isRunning()) {
                return;
            }
            if (hideTopAnimator == null) {
                // Hiding slides the top view by plus its height. Showing brings it back to 0.
                hideTopAnimator = ObjectAnimator.ofFloat(topView, "translationY", 0, topView.getHeight());
                hideTopAnimator.setDuration(animationDuration);
                hideTopAnimator.setInterpolator(new LinearInterpolator());
            }
            hideTopAnimator.start();
            topShown = false;
        }
    }

    public final void showBottomBar() {
        if (bottomView == null || bottomView.getVisibility() == View.GONE) {
            return;
        }
        if (!bottomShown) {
            if (hideBottomAnimator != null && hideBottomAnimator.isRunning()) {
                hideBottomAnimator.end();
            }
            if (showBottomAnimator != null && showBottomAnimator.isRunning()) {
                return;
            }
            if (showBottomAnimator == null) {
                showBottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY", -bottomView.getHeight(), 0);
                showBottomAnimator.setDuration(animationDuration);
                showBottomAnimator.setInterpolator(new LinearInterpolator());
            }
            showBottomAnimator.start();
            bottomShown = true;
        }
    }

    public final void hideBottomBar() {
        if (bottomView == null || bottomView.getVisibility() == View.GONE) {
            return;
        }
        if (bottomShown) {
            if (showBottomAnimator != null && showBottomAnimator.isRunning()) {
                showBottomAnimator.end();
            }
            if (hideBottomAnimator != null && hideBottomAnimator.isRunning()) {
                return;
            }
            if (hideBottomAnimator == null) {
                // The bottom view moves by minus its height, the opposite way to the top view.
                hideBottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY", 0, -bottomView.getHeight());
                hideBottomAnimator.setDuration(animationDuration);
                hideBottomAnimator.setInterpolator(new LinearInterpolator());
            }
            hideBottomAnimator.start();
            bottomShown = false;
        }
    }

    /**
     * Bottom bar is handled first, then top. Each call is independent and returns early on its own
     * conditions.
     */
    public final void showBars() {
        showBottomBar();
        showTopBar();
    }

    public final void hideBars() {
        hideBottomBar();
        hideTopBar();
    }
}
