/*
 * Shape picker panel. It wraps a ShapePager's content view inside an inflated FrameLayout, relays
 * the pager's item events to an outside listener, and destroys the pager when the panel is
 * detached from the window. Everything is built in the constructor, so getRootView works at once,
 * but loading only starts when reload is called.
 */
package app.ui.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.note.adapter.ModelListAdapter;
import app.material.pager.ShapePager;

public class ShapePanelView implements View.OnAttachStateChangeListener, ModelListAdapter.ItemEventListener {

    public Context context;
    public FrameLayout rootLayout;
    public ShapePager editor;
    public ModelListAdapter.ItemEventListener listener;

    public ShapePanelView(Context context) {
        this.context = context;
        initView();
    }

    public View getRootView() {
        return rootLayout;
    }

    public final void initView() {
        rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_editor_shape, null);
        // Registered so that detaching from the window can release the pager.
        rootLayout.addOnAttachStateChangeListener(this);
        editor = new ShapePager(context);
        editor.setAdapterListener(this);
        rootLayout.addView(editor.getContentView());
    }

    public void reload() {
        editor.loadNextPage();
    }

    public void setItemEventListener(ModelListAdapter.ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Selecting a given shape model is left entirely to the pager.
     */
    public void bindShape(ShapeModel shape) {
        editor.selectShape(shape);
    }

    @Override
    public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
        // Without a listener, the pager's events are dropped.
        if (listener != null) {
            listener.onItemEventNotify(itemEvent, view, item, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Every detach calls onDestroy, and nothing here rebuilds the pager if the panel is
        // attached again.
        editor.onDestroy();
    }
}
