package com.elrebex.note.ui.materialdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elrebex.note.R;

public class TypefaceDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    @UiThread
    public TypefaceDetailView_ViewBinding(TypefaceDetailView target, View source) {
        // The base binding runs first, so the fields shared through BaseDetailView are set before
        // these four. Each lookup is a required one, so the layout must hold every id with a view
        // of the matching type.
        super(target, source);

        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", ImageView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'mTvCopyright'", TextView.class);
    }
}
