/*
 * Binds DiarySavePopupWindow's annotated fields to views found by id in the inflated layout. It
 * wires the tag text, date, save and tag icon views to the popup's click handlers.
 * ButterKnife.bind in the popup's constructor locates this class by name and runs the constructor,
 * and unbind later clears the fields and removes the listeners.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DiarySavePopupWindow_ViewBinding implements Unbinder {
    /**
     * These keep the four clickable views so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    public View tagContentView;
    public View dateTimeView;
    public View saveView;
    public View tagIconView;

    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    private DiarySavePopupWindow target;

    @UiThread
    public DiarySavePopupWindow_ViewBinding(final DiarySavePopupWindow target, View source) {
        this.target = target;
        // Required lookups throw if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.mRvWelraRex = Utils.findRequiredViewAsType(source, R.id.rv_diary_book, "field 'mRvWelraRex'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.tv_tag_content, "field 'mTvTagContent' and method 'clickTagContent'");
        target.mTvTagContent = Utils.castView(view, R.id.tv_tag_content, "field 'mTvTagContent'", TextView.class);
        tagContentView = view;
        // The debouncing listener drops a click that comes too soon after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTagContent();
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtDiaryTitle = Utils.findRequiredViewAsType(source, R.id.et_diary_title, "field 'mEtDiaryTitle'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_date_time, "field 'mTvDateTime' and method 'clickDatetime'");
        target.mTvDateTime = Utils.castView(view, R.id.tv_date_time, "field 'mTvDateTime'", TextView.class);
        dateTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDatetime();
            }
        });

        target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");

        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'clickSave'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });

        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_tag, "field 'mIvTag' and method 'clickTagIcon'");
        target.mIvTag = Utils.castView(view, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
        tagIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTagIcon();
            }
        });
    }

    @Override
    public void unbind() {
        DiarySavePopupWindow target = this.target;
        // Throws if unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvWelraRex = null;
        target.mTvTagContent = null;
        target.mTvTitle = null;
        target.mEtDiaryTitle = null;
        target.mTvDateTime = null;
        target.mMaskView = null;
        target.mTvSave = null;
        target.mTvTag = null;
        target.mIvTag = null;

        // Listeners are removed so these views no longer call back into the popup.
        tagContentView.setOnClickListener(null);
        tagContentView = null;
        dateTimeView.setOnClickListener(null);
        dateTimeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        tagIconView.setOnClickListener(null);
        tagIconView = null;
    }
}
