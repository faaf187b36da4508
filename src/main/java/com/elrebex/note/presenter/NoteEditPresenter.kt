/*
 * Drives a note editor: it turns a NoteContentModel, loaded from a draft JSON file, a remote JSON
 * URL or a fresh default, into the flat row list the view's adapter shows, and writes those rows
 * back into the model when saving. Template previews live in a second model, templateContent:
 * applyTemplate restyles rows from it, then applyPendingTemplate commits it to noteContent or
 * resetTemplateFont reverts to noteContent's style. Saving always runs syncContentFromList and
 * then writes data.json into the draft directory named by noteContent.uuid. Publishing either
 * moves that directory to the user draft location or zips it and uploads it, with progress shown
 * in an UploadDialog. Most methods do nothing until view is set, and unsubscribeAll undoes the
 * progress listener added in init and the receiver added by registerTypefaceReceiver.
 */
package com.elrebex.note.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.BitmapUtils
import app.util.DateFormatUtil
import app.util.FileCopyUtils
import app.util.FileUtils
import app.util.StoragePaths
import app.util.ToastUtils2
import app.note.adapter.NoteEditAdapter
import app.net.api.ApiClient
import app.net.api.ApiSubscriber
import app.common.DraftPaths
import app.diary.presenter.BasePresenter
import app.progress.DiaryEditContract
import app.progress.UploadProgressRegistry
import app.report.Analytics
import app.diary.TypefaceStore
import app.user.UserCache
import app.ui.contract.MessageView
import app.dialog.LoadingDialog
import app.dialog.VipTipDialog.VipAdNotifier
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.UploadDiaryModel
import com.elrebex.m_model.model.UploadDiaryResultModel
import com.elrebex.m_model.model.welrarex.WelraRexModel
import com.elrebex.note.model.NoteBackgroundModel
import com.elrebex.note.model.NoteContentModel
import com.elrebex.note.model.NoteEditTextModel
import com.elrebex.note.model.NoteEmptyModel
import com.elrebex.note.model.NoteImageModel
import com.elrebex.note.model.NoteTemplateModel
import com.elrebex.note.model.NoteTitleModel
import com.elrebex.note.progressmanager.body.ProgressInfo
import com.elrebex.note.ui.dialog.DiaryTypefaceLayout
import com.elrebex.note.ui.dialog.UploadDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import retrofit2.HttpException
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements DiaryEditContract so UploadProgressRegistry can push upload progress through
 * onProgress. The constructor context is kept for dialogs, the local broadcast manager and the VIP
 * notifier.
 */
class NoteEditPresenter(context: Context) : BasePresenter(), DiaryEditContract {

    val TAG = "NoteEditPresenter"
    val context = context
    /**
     * The note being edited. restoreData may replace it entirely, and its uuid names the draft,
     * autosave and zip locations used by every save, image import and delete.
     */
    var noteContent = NoteContentModel()
    /**
     * Metadata sent with uploads and written to diary_model.json. restoreData takes it from the
     * saved bundle or the launching intent; otherwise it is the default built in init.
     */
    var diaryModel = DiaryModel()
        private set
    /**
     * Preview copy of font, background, blankType and frameType. fillContentList seeds it from the
     * loaded note and applyTemplate overwrites it, so it differs from noteContent only while a
     * preview is pending.
     */
    private val templateContent = NoteContentModel()
    /**
     * Key for the progress listener. The same string must be passed to removeUploadListener in
     * unsubscribeAll.
     */
    private var uploadUrl = ""
    /**
     * Set by applyTemplate and cleared by applyPendingTemplate or resetTemplateFont, so each
     * preview is committed or reverted at most once.
     */
    private var templateChanged = false

    var view: EditView? = null
    private var uploadDialog: UploadDialog? = null
    /**
     * Kept so that dismissing the upload dialog can unsubscribe the running packaging and upload
     * chain.
     */
    var uploadSubscription: Subscription? = null
        private set
    private var loadingDialog: LoadingDialog? = null
    /**
     * 字体选择器布局
     */
    var typefaceLayout: DiaryTypefaceLayout? = null
        private set
    /**
     * 广播接收器
     */
    private var typefaceReceiver: BroadcastReceiver? = null

    /**
     * The presenter inserts into the list returned by getItemList and then calls the adapter's
     * notify methods. This assumes the adapter displays that same list object.
     */
    interface EditView : MessageView {
        fun getAdapter(): NoteEditAdapter
        /** 设置中间的背景 */
        fun setMiddleBackground(imgUrl: String?, mode: String?)
        /** 设置最后一张背景 */
        fun setFooterBackground(imgUrl: String?)
        /**
         * After a local save this receives a null intent with Activity.RESULT_OK as the second
         * argument.
         */
        fun setResultAndFinish(intent: Intent?, requestCode: Int)
        fun getNoteContent(): String?
        fun onSaveSuccess()
        fun getItemList(): ArrayList<IModel>
        fun refreshLayout()
    }

    /**
     * Sets type 3, the same type value sent in the upload request. It also binds the model to the
     * current user and copies the fresh note's uuid into diaryUuid, so draft paths agree even if
     * nothing is restored.
     */
    init {
        // 初始化diaryModel
        diaryModel.setType(3)
        diaryModel.user = UserCache.getInstance().getCurrentUser()
        diaryModel.diaryUuid = noteContent.uuid

        // Progress events for uploads to this endpoint reach onProgress until unsubscribeAll
        // removes the listener.
        uploadUrl = "https://api.diary.example" + "/user/v1/uploadUserDiaryV2.api"
        UploadProgressRegistry.getInstance().addUploadListener(uploadUrl, this)
    }

    fun bindTypefaceLayout(typefaceContainer: DiaryTypefaceLayout) {
        typefaceLayout = typefaceContainer
    }

    /**
     * Reads the title from the title row and saves the whole draft, not only the title, in the
     * background.
     */
    fun refreshTitle() {
        saveDraftAsync(getTitleText())
    }

    /**
     * 异步保存草稿
     */
    fun saveDraftAsync(title: String) {
        // Runs saveDraft on the IO scheduler and delivers the result on the main thread. Passing
        // true also rewrites diary_model.json next to data.json.
        Observable.create<Boolean>({ emitter ->
            saveDraft(title, true)
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoteEditPresenterBooleanSubscriber())
    }

    /**
     * 注册广播用于监听字体下载完成
     */
    fun registerTypefaceReceiver() {
        // On a typeface-download broadcast, redraws every row so text using the newly available
        // font renders with it. Nothing happens when there is no view or item list.
        typefaceReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (view?.getItemList() == null) {
                    return
                }
                view?.getAdapter()?.notifyDataSetChanged()
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_TYPEFACE_DOWNLOAD")
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)

        // Registered through LocalBroadcastManager, so only in-process broadcasts sent through the
        // same manager with action ACTION_TYPEFACE_DOWNLOAD arrive.
        localBroadcastManager.registerReceiver(typefaceReceiver!!, intentFilter)
    }

    /**
     * 取消注册广播
     */
    fun unregisterTypefaceReceiver() {
        // Does nothing if registerTypefaceReceiver was never called.
        typefaceReceiver?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * 应用模板
     */
    fun applyTemplate(noteTemplateModel: NoteTemplateModel) {
        // Returns early without a view. The old template font is read before being overwritten, so
        // only spans still in the old default color change and custom-colored spans keep their
        // color. Example: old textColor #333333 and new #FF0000 turns a #333333 span red, while a
        // #00AA00 span stays green.
        val adapter = view?.getAdapter() ?: return

        // Marks a pending preview. noteContent itself is not changed until applyPendingTemplate.
        templateChanged = true
        val oldFont = templateContent.font
        templateContent.font = noteTemplateModel.font
        templateContent.background = noteTemplateModel.background
        templateContent.blankType = noteTemplateModel.blankType
        templateContent.frameType = noteTemplateModel.frameType

        val itemList = view?.getItemList() ?: return

        // 替换字体颜色
        for (model in itemList) {
            if (model is NoteEditTextModel) {
                for (span in model.textSpanList) {
                    if (TextUtils.equals(span.color, oldFont.textColor)) {
                        span.color = templateContent.font.textColor
                    }
                }
            }
        }

        // Points the adapter at the preview model, then rebuilds header, footer, fonts and middle
        // background from it.
        adapter.setNoteContent(templateContent)
        applyTemplateBackgrounds(templateContent)
    }


    /**
     * Fetches template JSON, parses it with a plain Gson into NoteTemplateModel and previews it
     * through applyTemplate. The loading dialog is dismissed here only on error; on success,
     * applyTemplateBackgrounds dismisses it when reached through applyTemplate.
     */
    fun loadTemplate(url: String) {
        showLoading("应用模版中...")
        addSubscription(ApiClient.getInstance().loadTemplateContentFromUrl(url).subscribe(object : ApiSubscriber<ResponseBody>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoading()
            }

            override fun onNext(response: ResponseBody?) {
                response?.let {
                    // ResponseBody.string() consumes the body, so it is read exactly once.
                    val contentStr = it.string()

                    contentStr?.let { str ->
                        val templateModel = Gson().fromJson(str, NoteTemplateModel::class.java)
                        applyTemplate(templateModel)
                    }
                }
            }
        }))
    }

    /**
     * Picks the note source in priority order. A DiaryModel in the saved instance state wins, and
     * the working draft's data.json is reloaded. Otherwise the intent's DiaryModel, if present,
     * replaces the default, and restoreType chooses between remote JSON (0), a user draft copied
     * into the working directory (1), and the working draft directory itself (any other value).
     */
    fun restoreData(intent: Intent, savedInstanceState: Bundle?, itemList: ArrayList<IModel>) {
        if (savedInstanceState != null) {
            val saveDiaryModel = savedInstanceState.getSerializable("EXTRA_DIARY_MODEL")
            if (saveDiaryModel is DiaryModel) {
                diaryModel = saveDiaryModel

                // Gson反序列化
                val draftDir = DraftPaths.getDraftDir(diaryModel.diaryUuid)
                // The directory string is joined directly with the file name, so DraftPaths must
                // return it with a trailing separator.
                val jsonStr = FileUtils.readFileToString(File(draftDir + "data.json"))
                val gsonBuilder = GsonBuilder()
                // NoteContentDeserializer is registered for IModel, so values typed as that
                // interface are decoded by it; Gson's default handling cannot instantiate an
                // interface.
                val gson = gsonBuilder.registerTypeAdapter(IModel::class.java, NoteContentModel.Companion.NoteContentDeserializer()).create()
                val noteContentModel = gson.fromJson<NoteContentModel>(jsonStr, NoteContentModel::class.java)
                // 更新noteModel, 填充itemList
                noteContent = noteContentModel
                // The uuid is taken from diaryModel rather than from the JSON, so later saves
                // write back to the same draft directory.
                noteContent.uuid = diaryModel.diaryUuid
                fillContentList(noteContent, itemList)

                ToastUtils2.show("已自动恢复...")
                return
            }
        }

        val extraModel = intent.getSerializableExtra("EXTRA_DIARY_MODEL")
        if (extraModel is DiaryModel) {
            diaryModel = extraModel
        }

        // 判断是否登录, 且diaryModel的user和登录用户是否为同一个用户
        val bLogin = UserCache.getInstance().isCurrentUser(diaryModel.user)

        // With restoreType 0 and an empty jsonUrl, the default empty noteContent is shown as a
        // title row plus one focused text row.
        when (diaryModel.restoreType) {
            0 -> {
                if (!TextUtils.isEmpty(diaryModel.jsonUrl)) {
                    // Asynchronous: the list is filled only when the response arrives. An empty
                    // body leaves the list exactly as the caller passed it.
                    addSubscription(ApiClient.getInstance().loadTemplateContentFromUrl(diaryModel.jsonUrl).subscribe(object : ApiSubscriber<ResponseBody>() {
                        override fun onNext(response: ResponseBody?) {
                            val jsonStr = response?.string() ?: ""
                            if (TextUtils.isEmpty(jsonStr)) {
                                return
                            }
                            val gsonBuilder = GsonBuilder()
                            val gson = gsonBuilder.registerTypeAdapter(IModel::class.java, NoteContentModel.Companion.NoteContentDeserializer())
                                    .create()

                            noteContent = gson.fromJson<NoteContentModel>(jsonStr, NoteContentModel::class.java)

                            // When the note's owner is not the signed-in user, only the styling
                            // survives: title and content are cleared, diaryId becomes 0, and a
                            // new uuid goes to both models, so drafts land in a new directory.
                            if (!bLogin) {
                                // 未登录先清空缓存数据
                                noteContent.title = ""
                                noteContent.content.clear()
                                diaryModel.diaryId = 0
                                diaryModel.diaryUuid = UUID.randomUUID().toString()
                                noteContent.uuid = diaryModel.diaryUuid
                            }
                            fillContentList(noteContent, itemList)
                        }
                    }))
                } else {
                    fillContentList(noteContent, itemList)
                }
            }
            1 -> {
                // Copies the user's saved draft into the working draft directory first, so edits
                // and autosaves touch only the copy. The original is deleted after a successful
                // upload (deleteRestoreCache) or replaced by saveDraftLocally.
                val srcDir = DraftPaths.getUserDraftDir(diaryModel.diaryUuid)
                val targetDir = DraftPaths.getDraftDir(diaryModel.diaryUuid)

                FileUtils.copyDirectory(srcDir, targetDir)
                // Gson反序列化
                val jsonStr = FileUtils.readFileToString(File(targetDir + "data.json"))
                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.registerTypeAdapter(IModel::class.java, NoteContentModel.Companion.NoteContentDeserializer()).create()
                noteContent = gson.fromJson<NoteContentModel>(jsonStr, NoteContentModel::class.java)

                // 更新noteModel, 填充itemList
                noteContent.uuid = diaryModel.diaryUuid
                fillContentList(noteContent, itemList)
            }
            else -> {
                // Covers restoreType values other than 0 and 1 by reading the working draft that
                // earlier autosaves left for this uuid.
                val draftDir = DraftPaths.getDraftDir(diaryModel.diaryUuid)
                // Gson反序列化
                val jsonStr = FileUtils.readFileToString(File(draftDir + "data.json"))
                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.registerTypeAdapter(IModel::class.java, NoteContentModel.Companion.NoteContentDeserializer()).create()
                val noteContentModel = gson.fromJson<NoteContentModel>(jsonStr, NoteContentModel::class.java)
                // 更新noteModel, 填充itemList
                noteContent = noteContentModel
                noteContent.uuid = diaryModel.diaryUuid
                fillContentList(noteContent, itemList)
            }
        }
    }

    /**
     * 填充itemlist数据
     */
    fun fillContentList(contentModel: NoteContentModel, itemList: ArrayList<IModel>) {

        // Rebuilds the list in display order: optional header background row, title, body rows (or
        // one focused empty text row), optional footer background row, and finally a text row if
        // the body ends in an image. templateContent is reset to the loaded note's style.
        itemList.clear()

        // 初始化模版数据
        templateContent.font = contentModel.font
        templateContent.background = contentModel.background
        templateContent.frameType = contentModel.frameType
        templateContent.blankType = contentModel.blankType

        val adapter = view?.getAdapter()
        adapter?.setNoteContent(contentModel)

        // 初始化textSpan, 输入框placeholder文字字体颜色
        val placeholderColor = contentModel.font.textColor
        // The adapter's shared text span sets the color of the input placeholder, so the
        // placeholder follows the note's font color.
        adapter?.let {
            val textSpan = it.getTextSpan()

            textSpan?.color = placeholderColor
        }

        // 填充背景首
        var headerImageURL = contentModel.background?.headerImageURL ?: ""

        // Header and footer images become list rows, while the middle image is handed to the view
        // as a background together with its mode.
        if (!TextUtils.isEmpty(headerImageURL)) {
            val noteBackgroundModel = NoteBackgroundModel()
            noteBackgroundModel.imgUrl = headerImageURL
            noteBackgroundModel.isHeader = true
            itemList.add(noteBackgroundModel)
        }

        val middleImageURL = contentModel.background?.middleImageURL ?: ""
        if (!TextUtils.isEmpty(middleImageURL)) {
            view?.setMiddleBackground(middleImageURL, contentModel.background?.mode)
        }

        val noteTitleModel = NoteTitleModel()
        noteTitleModel.text = contentModel.title
        itemList.add(noteTitleModel)

        // Even empty content yields an editable text row that requests focus.
        if (contentModel.content.isEmpty()) {
            // 如果内容为空, 填充空内容
            val noteEditTextModel = NoteEditTextModel()
            noteEditTextModel.requestFocus = true
            itemList.add(noteEditTextModel)
        } else {
            // 将content填充到itemList

            for (model in contentModel.content) {
                if (model is NoteImageModel) {
                    // Each image row gets the note's uuid, matching what insertImages sets,
                    // because image rows store only a relative path such as image/<uuid>.jpg.
                    model.noteUUID = contentModel.uuid
                }

                itemList.add(model)
            }
        }

        // 填充背景尾
        val footerImageURL = contentModel.background?.footerImageURL ?: ""
        if (!TextUtils.isEmpty(footerImageURL)) {
            val noteBackgroundModel = NoteBackgroundModel()
            noteBackgroundModel.imgUrl = footerImageURL
            noteBackgroundModel.isHeader = false
            itemList.add(noteBackgroundModel)
        }

        // The view receives the footer URL even when it is empty.
        view?.setFooterBackground(footerImageURL)
        view?.getAdapter()?.notifyDataSetChanged()

        // Runs after the full refresh. If the last body row is an image, it inserts a text row
        // after it with its own insert notification.
        addTrailingTextModel()
    }

    /**
     * 插入图片到编辑列表中
     */
    fun insertImages(pathList: ArrayList<String>, insertIndex: Int, splitTextModel: NoteEditTextModel?) {
        // Needs a view and a focused adapter position inside the list; otherwise nothing is
        // imported. Rows are inserted starting at insertIndex, which the caller supplies
        // separately from the focused position.
        val adapter = view?.getAdapter() ?: return
        val itemList = view?.getItemList() ?: return

        val cursorPosition = adapter.getFocusedPosition()
        // 判断当前的内容位置
        if (cursorPosition !in 0..(itemList.size - 1)) {
            return
        }

        view?.showMessage("导入中...")

        var index = insertIndex
        // Compressed copies go into an image/ folder under the note's autosave directory. The
        // folder is created before the background work starts.
        val autoSavePath = DraftPaths.getAutoSaveDir(noteContent.uuid)
        val imageFile = File(autoSavePath + "image/")
        if (!imageFile.exists()) {
            imageFile.mkdirs()
        }

        // Each path is compressed into a new uuid-named file: .png sources keep .png and
        // everything else becomes .jpg. Because each inner Observable.just emits at once, the
        // models come out in pathList order.
        Observable.from(pathList)
                .flatMap({ s ->
                    // png格式压缩
                    val isPng = s.endsWith(".png")
                    val imgModel = NoteImageModel()
                    imgModel.noteUUID = noteContent.uuid

                    val extension = if (isPng) ".png" else ".jpg"
                    val newImgName = UUID.randomUUID().toString()
                    // 压缩图片
                    BitmapUtils.compressImage(s, autoSavePath + "image/" + newImgName + extension, 1080, 90)

                    imgModel.imgURL = "image/$newImgName$extension"
                    Observable.just(imgModel)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<NoteImageModel>() {

                    // index advances after each insertion, so images keep their order. Example:
                    // insertIndex 3 with two images places them at 3 and 4 and leaves index 5 for
                    // the split text.
                    override fun onNext(noteImageModel: NoteImageModel?) {
                        noteImageModel?.let {
                            itemList.add(index, it)
                            adapter.notifyItemInserted(index)
                            ++index
                        }
                    }

                    override fun onCompleted() {
                        view?.dismissMessage()

                        // 将分割的文字,插入到最后
                        splitTextModel?.let {
                            if (it.textSpanList.firstOrNull() != null) {
                                // 去掉最后的换行符
                                it.textSpanList.first().text = (it.textSpanList.first().text as String).removeSuffix("\n")
                                itemList.add(index, it)
                                adapter.notifyItemInserted(index)
                            }
                        }

                        // Makes sure the list does not end in an image before the full refresh and
                        // the autosave that records the new rows.
                        addTrailingTextModel()

                        adapter.notifyDataSetChanged()

                        saveDraftAsync(getTitleText())
                    }

                    // On failure, rows already inserted stay, but no split text, trailing row or
                    // draft save follows.
                    override fun onError(e: Throwable?) {
                        view?.dismissMessage()
                    }
                })
    }

    /**
     * 保存并且上传
     */
    fun uploadDiary(coverBitmap: Bitmap?, title: String, publishDate: Date?, selectWelraRex: WelraRexModel) {
        // Packaging runs on the IO scheduler. The draft is saved without diary_model.json, the
        // cover is written, the draft directory is compressed to the zip path, and an
        // UploadDiaryModel is built. NoteEditPresenterUploadFunc then maps it to an Observable of
        // the upload response.
        showUploadDialog()
        uploadSubscription = Observable.create<UploadDiaryModel>({ emitter ->

            val diaryDir = DraftPaths.getDraftDir(noteContent.uuid)

            saveDraft(title, false)
            saveCover(coverBitmap)

            var diaryCoverUrl = ""

            val firstImgModel = noteContent.content.firstOrNull { image -> image is NoteImageModel }

            // A thumbnail URL is sent only when the body has an image and no cover bitmap was
            // given. In that case the existing smallThumbUrl is reused; otherwise the field is
            // empty.
            if (firstImgModel != null && coverBitmap == null) {
                diaryCoverUrl = diaryModel.smallThumbUrl ?: ""
            }

            val diaryPackagePath = StoragePaths.getDiaryZipPath(noteContent.uuid)
            val gzipFile = File(diaryPackagePath)
            // Any earlier package is removed first, so compress writes a fresh archive.
            if (gzipFile.exists()) {
                gzipFile.delete()
            }
            try {
                FileCopyUtils.compress(diaryDir, diaryPackagePath, true)
            } catch (e: Exception) {
                ToastUtils2.show("压缩失败, 存储空间不足")
                e.printStackTrace()
                emitter.onError(e)
                return@create
            }

            // With no date given, the model's existing publishDatetime is reused; otherwise the
            // date is formatted with the yyyy-MM-dd HH:mm:ss pattern.
            val dataStr = if (null == publishDate) {
                diaryModel.publishDatetime
            } else {
                DateFormatUtil.format(publishDate, "yyyy-MM-dd HH:mm:ss")
            }
            val uploadModel = UploadDiaryModel.Builder()
                    .diaryTitle(noteContent.title)
                    .diaryPackage(diaryPackagePath)
                    .type(3)
                    .diaryPublishDateTime(dataStr)
                    .welraRexId(selectWelraRex.welraRexId)
                    .description(view?.getNoteContent())
                    .diaryId(diaryModel.diaryId)
                    .smallThumbUrl(diaryCoverUrl)
                    .diaryTag(diaryModel.tagListStr)
                    .diaryTopic(diaryModel.topicListStr)
                    .build()

            emitter.onNext(uploadModel)
            emitter.onCompleted()

        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(NoteEditPresenterUploadFunc.instance)
                .subscribe(object : ApiSubscriber<BaseResponse<UploadDiaryResultModel>>() {
                    // After the server accepts the upload, this deletes the working draft, the
                    // user draft copy when the note was restored with type 1, and the zip package.
                    // Only then is the view told and the dialog closed.
                    override fun onNext(response: BaseResponse<UploadDiaryResultModel>?) {
                        ToastUtils2.show("保存成功~")

                        Analytics.onDiaryUploaded(selectWelraRex.welraRexType == 0)

                        deleteNoteCache()

                        if (diaryModel.restoreType == 1) {
                            deleteRestoreCache()
                        }

                        val diaryPackagePath = StoragePaths.getDiaryZipPath(noteContent.uuid)
                        FileUtils.deleteRecursively(diaryPackagePath)

                        view?.onSaveSuccess()
                        cancelUpload()
                    }

                    // The dialog is closed first. HTTP status 614 opens VipAdNotifier instead of
                    // ApiSubscriber's generic error handling.
                    override fun onError(e: Throwable?) {
                        cancelUpload()
                        if (e is HttpException && e.code() == 614) {
                            VipAdNotifier.show(context)
                            return
                        }
                        super.onError(e)
                    }
                })
        // Also added to the presenter's tracked subscriptions alongside the field kept for the
        // dialog.
        addSubscription(uploadSubscription!!)
    }

    /**
     * 发布手账
     */
    fun publishDiary(coverBitmap: Bitmap?, title: String, publishDate: Date?, selectWelraRex: WelraRexModel, topicStr: String?, tagStr: String?) {
        // Topic, tag and WelraRex id are stored on diaryModel first, so they reach both the upload
        // request and diary_model.json. A welraRexType of 3 takes the local-save path.
        diaryModel.topicListStr = topicStr
        diaryModel.tagListStr = tagStr
        diaryModel.welraRexId = selectWelraRex.welraRexId

        // 本地保存
        if (selectWelraRex.welraRexType == 3) {
            saveDraftLocally(coverBitmap, title)
        } else {
            // 上传
            uploadDiary(coverBitmap, title, publishDate, selectWelraRex)
        }
    }

    /**
     *保存到本地草稿
     */
    fun saveDraftLocally(coverBitmap: Bitmap?, title: String) {
        // Writes data.json, diary_model.json and the cover into the working draft. It then
        // replaces the user draft directory by deleting the old one and moving the working
        // directory there; a later restore with type 1 copies it back.
        view?.showMessage("保存中...")
        Observable.create<Boolean>({ emitter ->
            saveDraft(title, true)
            saveCover(coverBitmap)

            val nextDraftDir = DraftPaths.getUserDraftDir(noteContent.uuid)
            FileUtils.deleteRecursively(nextDraftDir)
            FileUtils.moveDirectory(DraftPaths.getDraftDir(noteContent.uuid), nextDraftDir)

            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Boolean>() {

                    override fun onCompleted() {
                        view?.dismissMessage()
                    }

                    override fun onError(e: Throwable?) {
                        ToastUtils2.show("保存失败~")
                        view?.dismissMessage()
                    }

                    override fun onNext(t: Boolean?) {
                        ToastUtils2.show("保存成功~")
                        // Finishes the screen with RESULT_OK and no data intent.
                        view?.setResultAndFinish(null, Activity.RESULT_OK)
                    }
                })
    }

    /**
     * 保存日记
     */
    fun saveDiaryToBundle(savedInstanceState: Bundle?, title: String) {
        // Only diaryModel goes into the bundle. The body comes back from the data.json written by
        // saveDraftAsync, which is what restoreData reads when it finds this key.
        syncContentFromList(title)

        savedInstanceState?.putSerializable("EXTRA_DIARY_MODEL", diaryModel)

        saveDraftAsync(title)
    }

    /**
     * 保存封面图片
     * @param bitmap 封面图
     * @return true为保存成功
     */
    internal fun saveCover(bitmap: Bitmap?): Boolean {
        // Both possible cover files are deleted first, so at most one survives: .png when the
        // bitmap has alpha, .jpg otherwise. A null bitmap leaves no cover and returns true.
        val draftDir = DraftPaths.getDraftDir(noteContent.uuid)

        val coverPath = draftDir + "cover"
        FileUtils.deleteRecursively(coverPath + ".jpg")
        FileUtils.deleteRecursively(coverPath + ".png")

        bitmap?.let {
            val filePath = "$coverPath${if (it.hasAlpha()) ".png" else ".jpg"}"
            return BitmapUtils.saveBitmap(it, filePath, it.hasAlpha())
        }
        return true
    }

    /**
     * 保存草稿
     * @param isDeleteJson 是否保留diarymodel
     * @return true保存成功 false保存失败
     */
    internal fun saveDraft(title: String, isDeleteJson: Boolean): Boolean {
        // Syncs the rows into noteContent before writing. diary_model.json is always deleted and
        // rewritten only when the flag is true, so the upload path zips the draft without it. The
        // return value is the result of writing data.json with NoteEditPresenterFieldExclusion.
        val draftDir = DraftPaths.getDraftDir(noteContent.uuid)
        // 将itemList的数据添加到content当中
        syncContentFromList(title)

        val diaryModelPath = draftDir + "diary_model.json"
        FileUtils.deleteRecursively(diaryModelPath)
        if (isDeleteJson) {
            // 将DiaryModel序列化保存
            FileUtils.writeJson(diaryModel, diaryModelPath)
        }

        return FileUtils.writeJsonWithStrategy(noteContent, draftDir + "data.json", NoteEditPresenterFieldExclusion())
    }

    /**
     * 取消上传
     */
    internal fun cancelUpload() {
        // Dialog.cancel also dismisses, which fires the listener set in showUploadDialog and
        // unsubscribes uploadSubscription. This also runs after a successful upload.
        uploadDialog?.cancel()
    }

    internal fun dismissLoading() {
        if (null == loadingDialog) {
            return
        }
        loadingDialog?.dismiss()
    }

    /**
     * Created once and reused. Back and outside touches cannot cancel it, so only cancelUpload or
     * an explicit dismiss closes it.
     */
    fun showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = UploadDialog(context)
            uploadDialog!!.setCancelable(false)
            uploadDialog!!.setCanceledOnTouchOutside(false)
            uploadDialog!!.setOnDismissListener({
                uploadSubscription?.unsubscribe()
            })

        }
        uploadDialog!!.show()
    }

    internal fun showLoading(tipStr: String) {
        if (loadingDialog == null) {
            // Created lazily once and reused; later calls only change the message.
            loadingDialog = LoadingDialog(context, 2131820753)
        }

        loadingDialog!!.setMessage(tipStr)
        loadingDialog!!.show()
    }

    /**
     * 删除笔记缓存
     */
    fun deleteNoteCache() {
        FileUtils.deleteRecursively(DraftPaths.getDraftDir(noteContent.uuid))
    }

    /**
     * 删除恢复用的缓存
     */
    fun deleteRestoreCache() {
        FileUtils.deleteRecursively(DraftPaths.getUserDraftDir(noteContent.uuid))
    }

    /**
     * 获取标题内容
     */
    fun getTitleText(): String {
        // Returns the first title row's text, or an empty string when there is no view, no title
        // row or null text.
        return view?.getItemList()?.firstOrNull { model -> model is NoteTitleModel }?.let { model ->
            (model as NoteTitleModel).text
        } ?: ""
    }

    /**
     * 替换默认字体颜色
     */
    fun resetTemplateFont() {
        // Reverts a pending preview. Spans still in the preview's font color go back to
        // noteContent's color, and the adapter and backgrounds are rebuilt from noteContent. The
        // flag is cleared even if no view is attached.
        if (!templateChanged) {
            return
        }
        // 复位默认值
        templateChanged = false

        val oldFont = templateContent.font
        templateContent.font = noteContent.font
        val itemList = view?.getItemList() ?: return

        // 替换字体颜色
        for (model in itemList) {
            if (model is NoteEditTextModel) {
                for (span in model.textSpanList) {
                    if (TextUtils.equals(span.color, oldFont.textColor)) {
                        span.color = noteContent.font.textColor
                    }
                }
            }
        }

        val adapter = view?.getAdapter() ?: return
        adapter.setNoteContent(noteContent)
        applyTemplateBackgrounds(noteContent)
    }

    /**
     * 将itemList内容同步到noteContent当中
     */
    @Synchronized
    fun syncContentFromList(title: String) {
        // Iterates a copy made by toList, and @Synchronized keeps overlapping saves from
        // interleaving. Background and empty rows are dropped. Text and image rows get consecutive
        // indexes; for example, title, text, image, text gives 0, 1, 2 to the three body rows. The
        // title argument overrides the title row's text.
        noteContent.content.clear()

        var index = 0
        view?.getItemList()?.toList()?.forEach {
            if (it is NoteTitleModel) {
                it.text = title
                // 笔记标题
                noteContent.title = title
            } else if (it is NoteEditTextModel) {
                it.text = it.htmlText
                it.index = index
                ++index
                noteContent.content.add(it)
            } else if (it is NoteImageModel) {
                it.index = index
                ++index
                noteContent.content.add(it)
            }
        }
    }

    /**
     * A null info sets the progress to 0.
     */
    override fun onProgress(progressInfo: ProgressInfo?) {
        uploadDialog?.setProgress(progressInfo?.percent ?: 0)
    }

    /**
     * Besides the base cleanup, removes the local receiver and the progress listener registered in
     * init.
     */
    override fun unsubscribeAll() {
        super.unsubscribeAll()
        unregisterTypefaceReceiver()
        UploadProgressRegistry.getInstance().removeUploadListener(uploadUrl)
    }

    // 确保文本输入框在最后
    fun addTrailingTextModel() {
        // Looks at the last row that is neither a background nor an empty row, and adds an autoAdd
        // text row after it only if it is an image. Example: [header, title, image, footer]
        // becomes [header, title, image, text, footer].
        val itemList = view?.getItemList() ?: return
        val adapter = view?.getAdapter() ?: return

        // 最后一个不是背景或空白的条目
        val model = itemList.findLast { model -> model !is NoteBackgroundModel && model !is NoteEmptyModel }
        if (model is NoteImageModel) {
            val lastTextModel = NoteEditTextModel()
            val position = itemList.indexOf(model)
            lastTextModel.autoAdd = true
            itemList.add(position + 1, lastTextModel)
            adapter.notifyItemInserted(position + 1)
        }
    }

    /**
     * 应用待定的模版
     */
    fun applyPendingTemplate() {
        // Commits the preview by copying its four style fields into noteContent and rebinding the
        // adapter. If the text font is missing from TypefaceStore, its material model is fetched
        // and, 300 ms later, shown in the typeface layout.
        if (!templateChanged) {
            return
        }
        templateChanged = false
        val adapter = view?.getAdapter() ?: return

        noteContent.font = templateContent.font
        noteContent.background = templateContent.background
        noteContent.blankType = templateContent.blankType
        noteContent.frameType = templateContent.frameType

        adapter.setNoteContent(noteContent)
        adapter.notifyDataSetChanged()

        val typefaceStore = TypefaceStore.getInstance()
        if (!typefaceStore.exists2(noteContent.font.textFontResId)) {
            // 下载对应的模版字体资源
            addSubscription(ApiClient.getInstance().getMaterialModelTypeface(noteContent.font.textFontResId)
                    .subscribe(object : ApiSubscriber<BaseResponse<TypefaceMaterialModel>>() {
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                        }

                        override fun onNext(response: BaseResponse<TypefaceMaterialModel>?) {
                            val typefaceMaterialModel = response!!.data as TypefaceMaterialModel

                            Handler().postDelayed({
                                typefaceLayout?.setMyTypefaces(typefaceMaterialModel, null)

                                typefaceLayout?.visibility = View.VISIBLE

                            }, 300)
                        }
                    }))
        }
    }

    /**
     * 应用模版背景
     */
    fun applyTemplateBackgrounds(contentModel: NoteTemplateModel) {
        // Updates rows in place. The header row is reused, or created at position 0, or removed;
        // the footer row is handled the same way but appended at the end. Inserted rows are not
        // announced one by one; the notifyDataSetChanged below covers them.
        val itemList = view?.getItemList() ?: return
        val adapter = view?.getAdapter() ?: return

        // 应用文字颜色
        adapter.getTextSpan().color = contentModel.font.textColor

        var oldBackgroundModelHead = itemList.firstOrNull({ model ->
            model is NoteBackgroundModel && model.isHeader
        }) as NoteBackgroundModel?
        var headerImageURL = contentModel.background?.headerImageURL ?: ""
        // 应用首
        if (!TextUtils.isEmpty(headerImageURL)) {
            if (oldBackgroundModelHead == null) {
                oldBackgroundModelHead = NoteBackgroundModel()
                itemList.add(0, oldBackgroundModelHead)
            }
            oldBackgroundModelHead!!.isHeader = true
            oldBackgroundModelHead.imgUrl = headerImageURL
        } else if (oldBackgroundModelHead != null) {
            // 移除已经存在的图片
            adapter.removeItem(oldBackgroundModelHead!!)
        }

        var oldBackgroundModelFooter = itemList.firstOrNull { model ->
            model is NoteBackgroundModel && !model.isHeader
        } as NoteBackgroundModel?

        // 应用尾
        val footerImageURL = contentModel.background?.footerImageURL ?: ""
        if (!TextUtils.isEmpty(footerImageURL)) {
            if (oldBackgroundModelFooter == null) {
                oldBackgroundModelFooter = NoteBackgroundModel()
                // Appended after every existing row, so it follows any trailing text row.
                itemList.add(oldBackgroundModelFooter)
            }
            oldBackgroundModelFooter.isHeader = false
            oldBackgroundModelFooter.imgUrl = footerImageURL
        } else if (oldBackgroundModelFooter != null) {
            adapter.removeItem(oldBackgroundModelFooter)
        }

        view?.setFooterBackground(footerImageURL)

        // 应用文字字体
        val needList = ArrayList<Pair<String?, String>>()
        // Text and title fonts are checked separately. Each one that is missing adds a pair of its
        // resource URL and the TypefaceStore cache directory joined with its resource id.
        val contentTitleFontResId = contentModel.font.textFontResId
        if (!TypefaceStore.getInstance().exists2(contentTitleFontResId)) {
            val dstUrl = contentModel.font.textFontResourceUrl
            val dstPath = TypefaceStore.getInstance().cacheDirectory + contentModel.font.textFontResId
            needList.add(Pair(dstUrl, dstPath))
        }

        val titleFontResId = contentModel.font.titleFontResId
        if (!TypefaceStore.getInstance().exists2(titleFontResId)) {
            val dstUrl = contentModel.font.titleFontResourceUrl
            val dstPath = TypefaceStore.getInstance().cacheDirectory + contentModel.font.titleFontResId
            needList.add(Pair(dstUrl, dstPath))
        }

        // The loading dialog appears on subscribe and is dismissed when the downloads complete or
        // fail. With an empty list the chain completes at once.
        Observable.from(needList)
                .doOnSubscribe { showLoading("下载模版字体中...") }
                .flatMap(NoteEditPresenterStringPairFunc.instance)
                .subscribe(object : ApiSubscriber<Boolean>() {
                    override fun onNext(t: Boolean?) {
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        dismissLoading()
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        ToastUtils2.show("字体下载失败..")
                        dismissLoading()
                    }
                })

        adapter.notifyDataSetChanged()

        // 应用中间背景图
        val middleImgUrl = contentModel.background?.middleImageURL
        // The middle background and its mode are passed to the view even when the URL is null.
        view?.setMiddleBackground(middleImgUrl, contentModel.background?.mode)

        // 行控件刷新
        dismissLoading()
        view?.refreshLayout()
    }

    /**
     * This contract callback does nothing. Upload failures reach the user through the upload
     * subscriber's onError.
     */
    override fun onError(id: Long, e: Exception?) {
    }
}
