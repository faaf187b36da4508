/*
 * Reuses the payment page for a print order. The good's id, price and name come from intent
 * extras, the material type is fixed to print, and printOrder is set so the processor receives it.
 */
package com.elrebex.note.activity.pay;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.elrebex.note.R;

import app.util.ToastUtils2;
import app.common.GeometryUtils;

public class PrintPayMethodActivity extends PaymentMethodActivity
{
    @Override
    public void initData()
    {
        // Replaces the parent's initData without calling it, so no material model is read and the
        // parent's checks do not apply.
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);
        Intent data = getIntent();
        materialId = data.getLongExtra("EXTRA_GOOD_ID", 0l);
        materialType = "print";
        printOrder = true;
        if (materialId == 0)
        {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        float price = data.getFloatExtra("EXTRA_GOOD_PRICE", 0.0f);
        String name = data.getStringExtra("EXTRA_GOOD_NAME");
        if (!TextUtils.isEmpty(name))
        {
            mTvMaterialName.setText(name);
        }
        // Formats with formatTwoDecimals instead of the parent's formatTrimmed, and no coupon is
        // applied.
        mTvPrice.setText(String.format("¥ %s", GeometryUtils.formatTwoDecimals(price)));

        // 选择微信支付
        setPayType(1);
    }
}
