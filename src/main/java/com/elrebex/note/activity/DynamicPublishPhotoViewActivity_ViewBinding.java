/*
 * Attaches DynamicPublishPhotoViewActivity to its layout. After the parent binding handles the
 * inherited views, it looks up the title text and routes the delete and back icons to clickDelete
 * and clickBack through debounced click listeners. The two clickable views are kept in fields.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class DynamicPublishPhotoViewActivity_ViewBinding extends PhotoViewActivity_ViewBinding {
    public View deleteView;

    public View backView;

    @UiThread
    public DynamicPublishPhotoViewActivity_ViewBinding(final DynamicPublishPhotoViewActivity target, View source) {
        // The parent binding runs first so the inherited fields are set before this class's own
        // lookups.
        super(target, source);

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'clickDelete'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }
}
