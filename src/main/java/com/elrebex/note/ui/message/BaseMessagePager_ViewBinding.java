/*
 * Looks up the four views BaseMessagePager needs in its inflated layout and assigns them to the
 * pager's public fields: the message list, the refresh layout, the empty-tip container and the tip
 * text. Each lookup is required, so the layout must contain every id, and the typed ones must have
 * the expected view class.
 */
package com.elrebex.note.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseMessagePager_ViewBinding implements Unbinder {
    @UiThread
    public BaseMessagePager_ViewBinding(BaseMessagePager target, View source) {
        target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", MaterialRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyTipContainer = Utils.findRequiredView(source, R.id.empty_tip_container, "field 'mEmptyTipContainer'");
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
