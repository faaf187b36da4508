/*
 * Binds PaymentMethodActivity's views and click handlers from a source view. The constructor looks
 * up each required view, fills the activity's TextView fields, and attaches debouncing listeners
 * that call the matching click method. unbind later removes those listeners.
 */
package com.elrebex.note.activity.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class PaymentMethodActivity_ViewBinding implements Unbinder
{
    @UiThread
    public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source)
    {
        View view;
        // The description string is used in the error Utils reports when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.tv_ali_pay, "field 'mTvAliPay' and method 'clickAliPay'");
        target.mTvAliPay = Utils.castView(view, R.id.tv_ali_pay, "field 'mTvAliPay'", TextView.class);
        // Views that carry listeners are kept in fields so unbind can detach them.
        alipayView = view;
        // DebouncingOnClickListener drops closely repeated clicks, so a quick double tap calls
        // clickAliPay once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickAliPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx_pay, "field 'mTvWxPay' and method 'clickWxPay'");
        target.mTvWxPay = Utils.castView(view, R.id.tv_wx_pay, "field 'mTvWxPay'", TextView.class);
        wxPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickWxPay();
            }
        });
        // These two views take no clicks, so only the activity fields are set and nothing is kept
        // for unbind.
        target.mTvMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_material_name, "field 'mTvMaterialName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        // tv_pay and iv_back are needed only for their clicks, so no activity field receives them.
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'clickPay'");
        payButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickBack();
            }
        });
    }

    public View alipayView;
    public View wxPayView;
    public View payButton;
    public View backButton;

    @Override
    public void unbind()
    {
        // Each view is checked for null before clearing, so a second unbind call does nothing.
        if (alipayView != null)
        {
            alipayView.setOnClickListener(null);
            alipayView = null;
        }
        if (wxPayView != null)
        {
            wxPayView.setOnClickListener(null);
            wxPayView = null;
        }
        if (payButton != null)
        {
            payButton.setOnClickListener(null);
            payButton = null;
        }
        if (backButton != null)
        {
            backButton.setOnClickListener(null);
            backButton = null;
        }
    }
}
