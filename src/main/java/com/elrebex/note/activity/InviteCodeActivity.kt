/*
 * Shows the signed-in user's own invite code and lets them bind a friend's code. initData sets up
 * the views, leaves at once for a logged-out user, then requests the bind status and either reads
 * the user's cached code from Preferences or fetches it from the server. The inviteCode field is
 * written by initData and fetchInviteCode and read by the copy action in onClick. Every request
 * runs on the io scheduler, delivers on the main thread and is registered through addSubscription.
 */
package com.elrebex.note.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ScreenUtils
import app.util.ToastUtils2
import app.net.api.ApiClient
import app.net.api.ApiSubscriber
import app.prefs.Preferences
import app.common.Navigator
import app.common.CodeUtils
import app.common.UrlBuilder
import app.user.UserCache
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.note.R
import com.elrebex.note.activity.common.HttpBaseActivity
import com.elrebex.note.model.InviteStatusResponse
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InviteCodeActivity : HttpBaseActivity(), View.OnClickListener {
    /**
     * The user's own code; while it is null or empty, tapping the code area does nothing.
     */
    private var inviteCode: String? = null

    override fun initData() {
        setContentView(R.layout.activity_invite_code)

        (findViewById<View>(R.id.tv_title) as TextView).text = getString(R.string.invite_friend)
        findViewById<View>(R.id.tvBind).setOnClickListener(this)

        findViewById<ConstraintLayout>(R.id.conInviteCode).setOnClickListener(this)

        // Listeners are attached before this check, but it runs before any request is made, so
        // finish plus return keeps a logged-out user from triggering network calls.
        if (!UserCache.getInstance().isLogin) {
            ToastUtils2.showToast(R.string.login_before_invite)
            finish()
            return
        }

        loadInviteStatus()

        val userId = UserCache.getInstance().userId
        // The key appends the user id to a fixed prefix, so each account on the device caches its
        // own code; for user id 42 the key is "PREF_KEY_INVITE_CODE42".
        val key = String.format("%s%s", "PREF_KEY_INVITE_CODE", userId)
        inviteCode = Preferences.getString(key, "")

        // Without a cached code, fetch it
        if (TextUtils.isEmpty(inviteCode)) {
            fetchInviteCode()
        } else {
            // A cached code skips the network; updateInviteCodeView then writes the same value
            // back under the same key.
            updateInviteCodeView(inviteCode)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    /**
     * The clicked view is matched by identity against each view looked up by id.
     */
    override fun onClick(v: View?) {
        //copy invite code
        if (v === findViewById<View>(R.id.conInviteCode)) {
            if (!TextUtils.isEmpty(inviteCode)) {
                copyToClipboard(inviteCode)
                // Also stored under a key without the user id, so this entry holds whichever
                // account copied last.
                Preferences.putString("PREF_INVITE_CODE", inviteCode)
                WebViewActivity.launch(this, "邀请好友领VIP福利", UrlBuilder.getSharePageUrl())
            }
        }

        if (v === findViewById<View>(R.id.tvBind)) {
            val editText = findViewById<EditText>(R.id.etFriendInviteCode)
            val friendInviteCode = editText.text.toString()
            if (!TextUtils.isEmpty(friendInviteCode)) {
                // Inputs shorter than 4 characters are rejected, exactly 4 are sent unchanged, and
                // longer ones pass only if CodeUtils.isQnszCode accepts them. For example, "ab1"
                // shows the toast, "ab12" is bound as is, and an accepted longer code is sent as
                // its CodeUtils.extractSuffix result.
                if ((friendInviteCode.length > 4 && !CodeUtils.isQnszCode(friendInviteCode)) || friendInviteCode.length < 4) {
                    ToastUtils2.showToast("请输入邀请码。")
                } else {
                    if (friendInviteCode.length == 4) {
                        bindInviteCode(friendInviteCode)
                    } else {
                        bindInviteCode(CodeUtils.extractSuffix(friendInviteCode))
                    }
                }
            } else {
                ToastUtils2.showToast("请输入邀请码。")
            }
        }
    }

    fun copyToClipboard(str: String?) {
        if (str != null) {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("Label", str)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)

            ToastUtils2.showToast("复制成功")
        }
    }

    fun fetchInviteCode() {
        val observable = ApiClient.getInstance().getmServiceNeedlessLogin().inviteCode
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addSubscription(observable
                .subscribe(object : ApiSubscriber<BaseResponse<String?>?>() {
                    override fun onNext(response: BaseResponse<String?>?) {
                        if (response != null) {
                            // If data is null, updateInviteCodeView shows the not-activated text
                            // and stores nothing.
                            inviteCode = response.data
                            updateInviteCodeView(inviteCode)
                        }
                    }
                })
        )
    }

    fun loadInviteStatus() {
        val observable = ApiClient.getInstance().getmServiceNeedlessLogin().inviteStatus
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addSubscription(observable
                .subscribe(object : ApiSubscriber<BaseResponse<InviteStatusResponse>>() {
                    override fun onNext(response: BaseResponse<InviteStatusResponse>?) {
                        if (response != null) {
                            val status = response.data
                            // Only a status of 1 locks the bind controls; any other value leaves
                            // the input and button usable.
                            if (status.inviteStatus == 1) {
                                findViewById<TextView>(R.id.tvBind).setPadding(0, 0, ScreenUtils.dpToPx(26F), 0)
                                (findViewById<View>(R.id.tvBind) as TextView).text = "已绑定"
                                findViewById<TextView>(R.id.tvBind).background = null
                                findViewById<TextView>(R.id.tvBind).setTextColor(Color.parseColor("#ff999999"))
                                findViewById<EditText>(R.id.etFriendInviteCode).isEnabled = false
                                findViewById<TextView>(R.id.tvBind).isEnabled = false
                                // The length limit is widened before setText so that a shorter
                                // limit from the layout cannot cut off the placeholder text.
                                findViewById<EditText>(R.id.etFriendInviteCode).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                                findViewById<EditText>(R.id.etFriendInviteCode).setText("已绑定好友激活码")
                            }
                        }
                    }
                })
        )
    }

    /**
     * Only a non-empty code is saved, so an empty result leaves the cache empty and the next visit
     * fetches again.
     */
    fun updateInviteCodeView(inviteCode: String?) {
        if (TextUtils.isEmpty(inviteCode)) {
            (findViewById<View>(R.id.tvInviteCode) as TextView).text = "未激活邀请码"
            (findViewById<View>(R.id.tvCopy) as TextView).text = "去激活"
        } else {
            (findViewById<View>(R.id.tvInviteCode) as TextView).text = inviteCode
            (findViewById<View>(R.id.tvCopy) as TextView).text = "邀请好友领VIP福利"
            val userId = UserCache.getInstance().userId
            val key = String.format("%s%s", "PREF_KEY_INVITE_CODE", userId)
            Preferences.putString(key, inviteCode)
        }
    }

    fun bindInviteCode(inviteCode: String?) {
        val observable = ApiClient.getInstance().getmServiceNeedlessLogin().updateInvite(inviteCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addSubscription(observable
                .subscribe(object : ApiSubscriber<BaseResponse<*>?>() {
                    // The response body is not inspected; any response delivered here shows the
                    // success toast and navigates onward.
                    override fun onNext(baseResponse: BaseResponse<*>?) {
                        ToastUtils2.showToast(R.string.invite_code_update_suc)
                        Navigator.openSignOrMiniProgram(this@InviteCodeActivity)
                    }
                })
        )
    }
}
