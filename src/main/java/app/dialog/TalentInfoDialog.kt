/*
 * A dialog that explains the talent tiers and shows the user's own standing. It has a fixed width
 * of 240dp, a top image with only its top corners rounded, and colored HTML text giving the
 * 300/1000/2000 point thresholds. For the given user, or the cached one when none is given, it
 * shows the credit and places a level marker along a bar by constraint bias.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elrebex.m_model.model.UserInfo
import com.elrebex.note.R
import app.common.HtmlUtil
import app.common.ModelUtils
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import app.util.ScreenUtils
import app.core.common.ImageLoader
import app.user.UserCache
import com.bumptech.glide.request.target.Target

/**
 * 达人信息
 * {蓝色达人积分:获取到300，黄色达人积分:1000，红色达人积分:2000}
 */
class TalentInfoDialog @JvmOverloads constructor(context: Context, private var userInfo: UserInfo? = null) :
    Dialog(context, R.style.Theme_Biku_Dialog_NoTitle) {

    init {
        setContentView(R.layout.dialog_talent_info)
        // 调整窗口宽度
        val params = window?.attributes
        params?.width = ScreenUtils.dp2px(240f)
        window?.attributes = params

        // 加载图片
        val radius = ScreenUtils.dp2px(9.6f)
        // GranularRoundedCorners takes topLeft, topRight, bottomRight and bottomLeft, so only the
        // top two corners get the 9.6dp radius to match the dialog frame.
        ImageLoader.with(findViewById<ImageView>(R.id.iv_top))
            .load(R.mipmap.bg_talent_info_top)
            .override(Target.SIZE_ORIGINAL)
            .transform(GranularRoundedCorners(radius.toFloat(), radius.toFloat(), 0f, 0f))
            .into(findViewById<ImageView>(R.id.iv_top))

        // 达人介绍
        var spannableText = HtmlUtil.buildColoredHtml("#333333", "蓝色达人:获取到")
        // Plain labels are #333333 and the point numbers are #ff872c. The fragments are joined
        // into one HTML string before parsing.
        spannableText += HtmlUtil.buildColoredHtml("#ff872c", "300")
        spannableText += HtmlUtil.buildColoredHtml("#333333", "积分\n黄色达人:获取到")
        spannableText += HtmlUtil.buildColoredHtml("#ff872c", "1000")
        spannableText += HtmlUtil.buildColoredHtml("#333333", "积分\n红色达人:获取到")
        spannableText += HtmlUtil.buildColoredHtml("#ff872c", "2000")
        spannableText += HtmlUtil.buildColoredHtml("#333333", "积分")
        (findViewById<TextView>(R.id.tv_talent_info)).setText(Html.fromHtml(spannableText))

        (findViewById<ImageView>(R.id.iv_close)).setOnClickListener {
            cancel()
        }

        // A null constructor argument falls back to the cached user. If that is null too, the
        // credit text and the marker keep their layout defaults.
        if (userInfo == null) {
            userInfo = UserCache.getInstance().getUserInfo()
        }

        userInfo?.let { user ->
            (findViewById<TextView>(R.id.tv_coin_count)).text =
                String.format("手帐达人积分：%d", user.credit)

            // 计算比例
            val params = findViewById<ImageView>(R.id.iv_talent_level).layoutParams as ConstraintLayout.LayoutParams
            // The bias places the marker between its constraints, from 0 at the start edge to 1 at
            // the end edge. The layout params are set again so the change is applied.
            params.horizontalBias = ModelUtils.getProgressRatio(user.credit)
            findViewById<ImageView>(R.id.iv_talent_level).layoutParams = params

            // Special talents get their own marker icon, and everyone else gets the standard one.
            if (UserCache.getInstance().isSpecialTalent(user)) {
                findViewById<ImageView>(R.id.iv_talent_level).setImageResource(R.mipmap.ic_talent_level_specail)
            } else  {
                findViewById<ImageView>(R.id.iv_talent_level).setImageResource(R.mipmap.ic_talent_level)
            }
        }

    }
}
