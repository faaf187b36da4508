/*
 * Builds an image picker view: a layout with a title bar and a container that holds a
 * ShearImageViewPager, whose selections are forwarded to an optional SelectListener. createView
 * must run before hideTitleBar, since createView is what sets titleView.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.view.ShearImageViewPager;

import app.util.ScreenUtils;

import java.util.Objects;

public class PhotoPagerSelector {
    public SelectListener listener;
    public TextView titleView;

    public interface SelectListener {
        void onImageSelected(String path);
    }

    public void hideTitleBar() {
        // Throws NullPointerException with this message if createView has not yet set titleView.
        Objects.requireNonNull(titleView, "PhotoViewPagerSelector: call setup() before setNoTitleBar()");
        titleView.setVisibility(View.GONE);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public View createView(Context context) {
        View view = View.inflate(context, 2131493401, null);
        FrameLayout root = view.findViewById(R.id.fl_container);
        titleView = view.findViewById(R.id.tv_title_bar);

        ShearImageViewPager pager = new ShearImageViewPager(context);
        pager.setOnShearImageSelectListener(new ShearImageViewPager.ShearImageSelectListener() {
            @Override
            public void onImageSelected(String path) {
                // Selections made while no listener is set are dropped.
                if (listener == null) {
                    return;
                }
                listener.onImageSelected(path);
            }
        });

        // The pager fills the width and is centered, and its height is the pager's default size
        // converted from dp to pixels.
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(ShearImageViewPager.defaultSize), Gravity.CENTER));

        return view;
    }

}
