/*
 * Photo frame selector with three tabs (square, horizontal and vertical), each backed by its own
 * PhotoFramePager page inside a ViewPager. createView must run first: it stores the context,
 * builds the pagers, inflates the tabs and wires the adapter, and the other methods use the fields
 * it fills. Tab clicks and swipes both go through showPage, so the tab highlight follows the
 * current page. A selection made in one pager calls selectPosition(-1) on the other two. Item
 * events from all three pagers reach one outside listener.
 */
package app.ui.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.note.adapter.ModelListAdapter;
import app.material.pager.PhotoFramePager;

/**
 * 相框选择行为封装
 */
public class LayoutModeSwitcher implements View.OnClickListener {

    /**
     * Set by createView and null before it runs, as are the views and pagers below.
     */
    public Context context;
    public View rootView;

    public ImageView squareTab;
    public ImageView horizontalTab;
    public ImageView verticalTab;
    public ViewPager viewPager;

    public PhotoFramePager squarePager;
    public PhotoFramePager horizontalPager;
    public PhotoFramePager verticalPager;

    public ModelListAdapter.ItemEventListener listener;

    /**
     * Sends -1 to all three pagers. The pagers are only created by createView, so this has to run
     * after it.
     */
    public void clearSelection() {
        squarePager.selectPosition(-1);
        horizontalPager.selectPosition(-1);
        verticalPager.selectPosition(-1);
    }

    /**
     * Maps page index 0, 1 and 2 to the square, horizontal and vertical pager, and starts that
     * pager's next page load before returning its content view. Any other index returns null.
     */
    public final View pageViewAt(int position) {
        switch (position) {
            case 0:
                squarePager.loadNextPage();
                return squarePager.getContentView();
            case 1:
                horizontalPager.loadNextPage();
                return horizontalPager.getContentView();
            case 2:
                verticalPager.loadNextPage();
                return verticalPager.getContentView();
            default:
                return null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Each pager's listener first forwards the event outward, then selects the tapped position in
     * its own pager and sends -1 to the other two; this happens for any event name. Example: an
     * event at position 4 in the vertical pager is forwarded, 4 is selected there, and the square
     * and horizontal pagers get -1.
     */
    public final void initPagers() {
        squarePager = new PhotoFramePager(context, "square");
        horizontalPager = new PhotoFramePager(context, "horizontal");
        verticalPager = new PhotoFramePager(context, "vertical");
        squarePager.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
                dispatchItemEvent(itemEvent, view, item, position);

                squarePager.selectPosition(position);
                verticalPager.selectPosition(-1);
                horizontalPager.selectPosition(-1);
            }
        });
        horizontalPager.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
                dispatchItemEvent(itemEvent, view, item, position);

                horizontalPager.selectPosition(position);
                squarePager.selectPosition(-1);
                verticalPager.selectPosition(-1);
            }
        });

        verticalPager.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
                dispatchItemEvent(itemEvent, view, item, position);

                verticalPager.selectPosition(position);
                horizontalPager.selectPosition(-1);
                squarePager.selectPosition(-1);
            }
        });
    }

    /**
     * Does nothing when no listener is set; the events of all three pagers share this one outlet.
     */
    public final void dispatchItemEvent(String itemEvent, View view, IModel item, int position) {
        if (listener != null) {
            listener.onItemEventNotify(itemEvent, view, item, position);
        }
    }

    /**
     * Moves the ViewPager and marks only the matching tab as selected. When onPageSelected calls
     * this, setCurrentItem receives the page that is already current.
     */
    public final void showPage(int position) {
        viewPager.setCurrentItem(position);
        squareTab.setSelected(position == 0);
        horizontalTab.setSelected(position == 1);
        verticalTab.setSelected(position == 2);
    }

    public void setItemEventListener(ModelListAdapter.ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: the context must be stored before initPagers, and the pagers must exist
     * before the adapter asks pageViewAt for pages. With only three pages, an offscreen limit of 2
     * keeps every page alive once it has been created. It finishes on the square tab with position
     * 0 selected.
     */
    public View createView(Context context) {
        this.context = context;
        initPagers();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_layout_mode_swicher, null);
        squareTab = rootView.findViewById(R.id.iv_selector_tab_square);
        horizontalTab = rootView.findViewById(R.id.iv_selector_tab_horizontal);
        verticalTab = rootView.findViewById(R.id.iv_selector_tab_vertical);
        squareTab.setOnClickListener(this);
        horizontalTab.setOnClickListener(this);
        verticalTab.setOnClickListener(this);
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the content view itself, so identity with the view is the
                // match.
                return view.equals(object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pageViewAt(position);
                // destroyItem removes this same view, so a page that is instantiated again can be
                // re-added to the container.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showPage(0);
        squarePager.selectPosition(0);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the three tabs are ignored.
        if (view == squareTab) {
            showPage(0);
        } else if (view == horizontalTab) {
            showPage(1);
        } else if (view == verticalTab) {
            showPage(2);
        }
    }
}
