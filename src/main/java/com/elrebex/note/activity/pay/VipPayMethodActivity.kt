/*
 * Sets up the payment screen for an "svip" purchase from Intent extras and reacts to payment
 * callbacks. initData reads the goods id, name and price, closes the screen if the id is missing,
 * and selects pay type 1. onActivityResult passes a successful result for request 1023 to a
 * WxPayProcessor, which either re-checks the order or handles the returned result. Both the
 * waiting and the final-status callbacks log the user out and close the screen.
 */
package com.elrebex.note.activity.pay

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.util.ToastUtils2
import app.common.GeometryUtils
import app.core.note.presenter.pay.WxPayProcessor
import app.user.UserManager
import butterknife.ButterKnife
import com.elrebex.m_model.pay.PayStatusModel
import com.elrebex.note.R

/*交易详情-----*/
class VipPayMethodActivity :  PaymentMethodActivity(){
    override fun initData() {
        setContentView(R.layout.activity_vip_pay)
        ButterKnife.bind(this)
        val intent = intent
        materialType = "svip"
        materialId =  intent.getLongExtra("EXTRA_GOOD_ID", 0)
        // A missing id falls back to 0, so 0 counts as invalid and the screen closes before
        // anything is shown.
        if (materialId == 0L) {
            ToastUtils2.showToast("参数错误")
            finish()
            return
        }
        val price = intent.getFloatExtra("EXTRA_GOOD_PRICE", 0f)
        val materialName = intent.getStringExtra("EXTRA_GOOD_NAME")
        intent.getIntExtra("EXTRA_VIP_DURATION", 1)
        if (!TextUtils.isEmpty(materialName)) {
            mTvMaterialName.setText(materialName)
        }
        val priceStr: String = GeometryUtils.formatTrimmed(price)
        mTvPrice.setText(String.format("¥ %s", priceStr))
        setPayType(1)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            if (payment is WxPayProcessor) {
                val needCheckOrderStatus = intent?.getBooleanExtra(
                    "EXTRA_NEED_CHECK_ORDER_STATUS",
                    false
                )
                // The flag is null when no Intent came back, and null takes the handleResult
                // branch just like false.
                if (needCheckOrderStatus == true) {
                    (payment as WxPayProcessor).checkOrderStatus()
                } else {
                    (payment as WxPayProcessor).handleResult()
                }
            }
        }
    }

    override fun showPayWaiting() {
        super.showPayWaiting()
        UserManager.getInstance().logout()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showPayStatus(model: PayStatusModel?) {
        // The toast appears only for a non-null model; the logout and RESULT_OK happen either way.
        if (model != null) {
            ToastUtils2.showToast(model.getPayStatus().desc)
        }
        UserManager.getInstance().logout()
        setResult(Activity.RESULT_OK)
        finish()
    }
}
