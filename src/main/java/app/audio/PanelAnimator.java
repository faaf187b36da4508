/*
 * Shows and hides a toolbar and a panel container, sharing one slide-up and one slide-down
 * animation loaded from resources. setToolbar and setPanel must be called before the matching show
 * or hide methods, which dereference the stored layouts. Each show or hide first checks the
 * current visibility, so a repeated call does not restart the animation. showPanel replaces
 * whatever the panel held with the given view.
 */
package app.audio;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrebex.note.R;

/**
 * Shows and hides the toolbar and the panel with animations
 *
 */
public class PanelAnimator {
    public Animation showAnimation;
    public Animation hideAnimation;
    public FrameLayout panelLayout;
    public LinearLayout toolbarLayout;

    public PanelAnimator(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.panel_up);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.panel_down);
    }

    /**
     * Visibility changes to GONE whether or not the animation is requested.
     */
    public void hideToolbar(boolean animate) {
        if (toolbarLayout.getVisibility() == View.GONE) {
            return;
        }
        if (animate) {
            toolbarLayout.startAnimation(hideAnimation);
        }

        toolbarLayout.setVisibility(View.GONE);
    }

    public void hidePanel() {
        if (panelLayout.getVisibility() == View.GONE) {
            return;
        }

        // Unlike hideToolbar, the panel always animates when it hides.
        panelLayout.startAnimation(hideAnimation);
        panelLayout.setVisibility(View.GONE);
    }

    public void setToolbar(LinearLayout toolbar) {
        this.toolbarLayout = toolbar;
        // Makes the toolbar visible without animation; a toolbar that is already visible is left
        // unchanged.
        showToolbar(false);
    }

    public void setPanel(FrameLayout panelLayout) {
        this.panelLayout = panelLayout;
    }

    public void showToolbar(boolean animate) {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animate) {
            toolbarLayout.startAnimation(showAnimation);
        }
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void showPanel(View panel) {
        // A null view leaves the current panel and its visibility as they are.
        if (panel == null) {
            return;
        }
        // Clears the previous contents, so the panel holds only the new view.
        panelLayout.removeAllViews();
        panelLayout.addView(panel);
        panelLayout.startAnimation(showAnimation);
        panelLayout.setVisibility(View.VISIBLE);
    }
}
