/*
 * Shows a print preview of a diary book in a WebView and lets the user order a printed copy. On
 * start it fetches the book's diaries, joins their ids into a bracketed string and posts it to a
 * preview endpoint; the flag that comes back is put into the preview URL. The preview and order
 * requests both report to onRequestSuccess/onRequestFailed, which tell them apart by comparing the
 * call with the stored Observable. Diary editing, book settings and music selection come back
 * through onActivityResult. The play button's rotation follows playback across resume, pause,
 * reload and prepare.
 */
package com.elrebex.note.activity.print

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.BgmModel
import com.elrebex.m_model.model.WelraRexDiaryModel
import com.elrebex.m_model.model.welrarex.WelraRexModel
import com.elrebex.note.R
import com.elrebex.note.activity.BaseMusicWelraRexWebActivity
import com.elrebex.note.activity.BgmSelectedActivity
import com.elrebex.note.activity.WelraRexSettingActivity
import com.elrebex.note.activity.WebViewActivity
import com.elrebex.note.ui.customview.RotateImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.DeviceUtils
import app.util.ToastUtils2
import app.net.api.ApiCallback
import app.net.api.ApiClient
import app.net.api.ApiSubscriber
import app.prefs.Preferences
import app.user.UserCache
import app.common.UrlBuilder
import rx.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class PrintPreviewWebActivity : BaseMusicWelraRexWebActivity(), ApiCallback<Any> {
    private var bookJacketId:Long = 0 //书皮id
    /**
     * Set on the first diary-list response even when its data is null, so edit and order can then
     * run with an empty list.
     */
    private var dataLoaded = false
    /**
     * Only setPagination changes this; it is sent as "pagenation" in the order post data.
     */
    private var pagination = 0

    /**
     * Always replaced as a whole by updateDiaries, which clears it first.
     */
    private val diaries = ArrayList<WelraRexDiaryModel>()

    /**
     * Kept only so the shared callbacks can match a result to its request by reference.
     */
    private var previewRequest: Observable<*>? = null
    private var orderRequest: Observable<*>? = null

    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    // views of activity_print_preview_web
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)!!
    /**
     * Each getter calls findViewById on every access and throws if the view is missing.
     */
    private val tv_order get() = findViewById<TextView>(R.id.tv_order)!!
    private val tv_edit_diary get() = findViewById<TextView>(R.id.tv_edit_diary)!!
    private val iv_play get() = findViewById<RotateImageView>(R.id.iv_play)!!
    private val webView get() = findViewById<WebView>(R.id.webView)!!

    override fun getLayoutResId(): Int {
        return R.layout.activity_print_preview_web
    }

    override fun initViews() {
        super.initViews()
        // Defaults to 0 when the extra is absent and is passed on unchanged in the order post
        // data.
        bookJacketId = intent.getLongExtra("EXTRA_BOOK_JACKET_ID", 0)
        // Without a book model there is nothing to preview, so the screen closes before any
        // request is made.
        welraRexModel ?: run{
            finish()
            return
        }
        welraRexModel?.let { bookModel ->
            addSubscription(ApiClient.getInstance()
                    .getWelraRexDiaryList(bookModel.welraRexId)
                    .subscribe(object : ApiSubscriber<BaseResponse<List<WelraRexDiaryModel>>>() {
                        override fun onNext(response: BaseResponse<List<WelraRexDiaryModel>>?) {
                            dataLoaded = true
                            response?.let {
                                if (it.data != null) {
                                    updateDiaries(it.data.toList())
                                }
                            }
                        }

                    }))
        }
    }

    /**
     * Left empty, so in this class the WebView gets a URL only from loadPreviewUrl, after the
     * preview request succeeds.
     */
    override fun loadUrlFromIntent() {

    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener {
            finish()

        }
        tv_order.setOnClickListener {
            submitOrder()

        }
        tv_edit_diary.setOnClickListener {
            editDiary()
        }
        iv_play.setOnClickListener {
            clickPlay()
        }
    }

    override fun onResumeWeb() {
        super.onResumeWeb()
        startPlayAnimation()
    }

    override fun onPauseWeb() {
        super.onPauseWeb()
        stopPlayAnimation()
    }

    override fun onReloadWeb() {
        super.onReloadWeb()
        startPlayAnimation()
    }

    private fun clickPlay() {
        welraRexModel ?: return

        // With music already set it plays at once; otherwise it tells the user to pick a track and
        // opens the picker with the current music, and the result comes back as 1018.
        if (!TextUtils.isEmpty(musicUrl)) {
            playMusic()
            return
        } else {
            ToastUtils2.show("请先选择一首音乐")
            //选择背景音乐
            val intent = Intent(this, BgmSelectedActivity::class.java)
            intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel?.welraRexId)
            intent.putExtra("DIARY_SELECTED_BGM_MODEL", welraRexModel?.music)
            startActivityForResult(intent, 1018)
        }
    }

    private fun editDiary() {
        if(!dataLoaded){
            ToastUtils2.show("加载中，请稍候")
            return
        }
        val intent = Intent(this, PrintDiaryEditActivity::class.java)
        intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexModel?.welraRexId)
        intent.putExtra("EXTRA_FROM_PRINT_PREVIEW", true)
        // The list goes through Preferences rather than the intent, and the 1033 branch of
        // onActivityResult reads the edited list back from the same key.
        Preferences.putString("KEY_PRINT_TO_EDIT_JSON", Gson().toJson(diaries))
        startActivityForResult(intent, 1033)
    }

    /**
     * Not called in this class; its result comes back as 1027.
     */
    fun openBookSetting(){
        val intent = Intent(this, WelraRexSettingActivity::class.java)
        intent.putExtra("EXTRA_FROM_PRINT_PREVIEW", true)
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", welraRexModel)
        startActivityForResult(intent, 1027)
    }

    private fun submitOrder(){
        if(!dataLoaded){
            ToastUtils2.show("加载中，请稍候")
            return
        }
        // Builds every id followed by a comma, e.g. diaries 5 and 9 give "[5,9,]", and an empty
        // list gives "[]".
        val idsBuilder = StringBuilder()
        idsBuilder.append("[")
        diaries.forEach {
            idsBuilder.append(it.diaryId)
            idsBuilder.append(',')
        }
        idsBuilder.append("]")
        createOrder(idsBuilder.toString())
    }

    private fun findCachedView(resId: Int): View?{
        if(viewCache == null){
            viewCache = HashMap()
        }
        // A null lookup is stored as well, but because of the elvis operator it is looked up again
        // on the next call.
        return viewCache!![resId]?: run {
            val view = findViewById<View>(resId)
            viewCache!![resId] = view
            return@run view
        }
    }

    private fun stopPlayAnimation() {
        (findCachedView(R.id.iv_play) as RotateImageView).stopRotation()
    }

    private fun startPlayAnimation() {
        // Rotates only while music is playing, so resuming a silent page leaves the icon still.
        if (isPlaying()) (findCachedView(R.id.iv_play) as RotateImageView).startRotation()
    }

    fun loadPreviewUrl(diaryIdsFlag: String){
        // Throws if the book model is null.
        welraRexModel!!.let {
            val previewUrl = UrlBuilder.getMusicBookUrl(it.welraRexId, diaryIdsFlag)
            webView.loadUrl(previewUrl)
        }
    }

    /**
     * Accepts List<Any> and keeps only WelraRexDiaryModel items. Each change to the list starts a
     * new preview request, so the page reloads with the new selection.
     */
    private fun updateDiaries(diaryList:List<Any>){
        diaries.clear()
        val idsBuilder = StringBuilder()
        idsBuilder.append("[")
        diaryList.forEach {
            if(it is WelraRexDiaryModel){
                idsBuilder.append(it.diaryId)
                idsBuilder.append(',')
                diaries.add(it)
            }
        }
        idsBuilder.append("]")
        requestPreview(idsBuilder.toString())
    }

    private fun requestPreview(diaryIds: String){
        // The body is the raw id string, sent with the multipart/form-data media type.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), diaryIds)
        previewRequest = ApiClient.getInstance().commonService.preview(requestBody)
        // Passes this activity as the callback, so the result arrives in onRequestSuccess or
        // onRequestFailed.
        requestWithLoading(previewRequest, this)
    }

    private fun createOrder(diaryIdsFlag: String) {
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), diaryIdsFlag)
        orderRequest = ApiClient.getInstance().commonService.createOrder(requestBody)
        requestWithLoading(orderRequest, this)
    }

    fun setPagination(itemsPerPage:Int){
        pagination = itemsPerPage
    }

    private fun openPrintWebView(diaryIdsFlag: String){
        // If a put throws, the puts after it are skipped, and the partly filled object is still
        // used for the URL and the post data.
        val postData = JSONObject()
        try {
            postData.put("diaryIdsFlag", diaryIdsFlag)
            postData.put("welraRexId", welraRexModel?.welraRexId)
            // The description is URL-encoded as UTF-8, and an empty string is used when it is
            // null.
            postData.put("sentence", URLEncoder.encode(welraRexModel?.welraRexDesc ?: "", "utf-8"))
            postData.put("bookJacketId", bookJacketId)
            postData.put("pagenation", pagination)
            val token = UserCache.getInstance().token
            // The token is added only when it is not empty.
            if(!TextUtils.isEmpty(token)){
                postData.put("token", token)
            }
            val ua = DeviceUtils.getDeviceId()
            postData.put("ua", ua)
        }catch (e: JSONException){
            e.printStackTrace()
        }catch (e: UnsupportedEncodingException){
            e.printStackTrace()
        }

        // The same JSON text is used twice: it builds the URL and is also passed as the POST body.
        val url = UrlBuilder.getOrderSubmitUrl(postData.toString())
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("KEY_SHOW_TITLE_BAR", false)
        intent.putExtra("KEY_URL", url)
        intent.putExtra("KEY_POST_METHOD", true)
        intent.putExtra("KEY_APPEND_TOKEN_TO_URL", true)
        intent.putExtra("KEY_POST_DATA", postData.toString())
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No request code is handled unless the result is RESULT_OK.
        if(resultCode != Activity.RESULT_OK){
            return
        }
        if(requestCode == 1018){
            val bgmModel = data?.getSerializableExtra("DIARY_SELECTED_BGM_MODEL")
            if(bgmModel is BgmModel){
                selectBgm(bgmModel)
            }
        }else if(requestCode == 1033){
            val diariesString = Preferences.getString2("KEY_PRINT_TO_EDIT_JSON", "")
            // An empty or unparsable stored string can give null, and the current list is then
            // kept.
            val modifiedDiaries: ArrayList<WelraRexDiaryModel>? = Gson().fromJson(diariesString, object : TypeToken<ArrayList<WelraRexDiaryModel>>(){}.type)
            if(modifiedDiaries == null){
                return
            }
            updateDiaries(modifiedDiaries)
        }else if(requestCode == 1027){
            val updatedWelraRex = data?.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL")
            // A missing or wrongly typed extra turns into null through the safe cast. The page is
            // reloaded either way.
            updateWelraRexModel(updatedWelraRex as? WelraRexModel)
            webView.reload()
        }
    }

    /**
     * Skips super, so back simply closes the screen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        (findCachedView(R.id.iv_play) as RotateImageView).releaseAnimator()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        super.onPrepared(mp)
        // Starts the rotation once the player is ready, in case playback began after onResume.
        if (isPlaying()) {
            startPlayAnimation()
        }
    }

    override fun onRequestSuccess(call: Observable<*>?, result: Any?) {
        // The result is cast to BaseResponse<String> without checking, and its data becomes the
        // diary-ids flag for the preview URL.
        if (call == previewRequest) {
            val response = result as BaseResponse<String>
            loadPreviewUrl(response.data)
        }
        // The order result's data becomes diaryIdsFlag in the post data for the order page.
        if (call == orderRequest) {
            val response = result as BaseResponse<String>
            openPrintWebView(response.data)
        }
    }

    override fun onRequestFailed(call: Observable<*>?, t: Throwable?) {
        // A failure only shows a toast, so after a failed preview the WebView stays empty.
        if (call == previewRequest) {
            ToastUtils2.show("预览失败")
        }
        if (call == orderRequest) {
            ToastUtils2.show("提交订单失败")
        }
    }
}
