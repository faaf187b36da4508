/*
 * Builds the VIP privilege screen: a table comparing VIP and regular users, a horizontal row of
 * VIP prices that leads to payment, a header with the user's avatar and membership status, and
 * rows of recommended VIP materials that open the material shop or a material detail page.
 * initData inflates the layout and wires every list, click listener and the user-info broadcast
 * receiver; initViews then fills the table, starts the price and recommendation requests and draws
 * the header. Prices arrive through an ApiSubscriber, and recommendations arrive through this
 * activity's own onSuccess callback, which stores them in recommendMaterial for the item click
 * listeners to read. Login, logout and user-info broadcasts reload prices and redraw the header,
 * and a successful payment result closes the screen.
 */
package com.elrebex.note.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrebex.m_common.listener.AppBarStateChangeListener
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.IModel
import com.elrebex.note.R
import com.elrebex.note.activity.common.HttpBaseActivity
import com.elrebex.note.activity.pay.VipPayMethodActivity
import com.elrebex.note.model.RecommendMaterialModel
import com.elrebex.note.model.VipPriceModel
import com.elrebex.note.ui.customview.VipPrivilegeScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.gesture.recycler.RecyclerItemClickListener
import app.util.DateFormatUtil
import app.util.ScreenUtils
import app.util.ToastUtils2
import app.note.adapter.ModelListAdapter
import app.note.adapter.RecommendAdapter
import app.note.adapter.VipPriceAdapter
import app.adapter.holder.BaseModelViewHolder
import app.net.api.ApiCallback
import app.net.api.ApiClient
import app.net.api.ApiSubscriber
import com.elrebex.note.activity.SpaceItemDecoration
import app.material.pager.RecommendPage2
import app.main.note.ui.popup.TipPopup
import app.user.UserManager
import app.common.Navigator
import app.common.UrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import rx.Observable
import java.io.Serializable

/**
 * Acts as the single click listener for the buttons, links and "more" labels, which onClick tells
 * apart by view identity, and as the ApiCallback for the recommended-materials request only; price
 * loading uses its own subscriber.
 */
class VipPrivilegeDetailActivity : HttpBaseActivity(), View.OnClickListener, ApiCallback<BaseResponse<*>> {
    // 特权列表数据
    private val privilegeItems: ArrayList<IModel> = ArrayList()
    private val privilegeAdapter = ModelListAdapter(privilegeItems)

    /**
     * Reused across every price load: each response clears and refills it, so it only ever holds
     * the latest server list.
     */
    private val vipPrices: ArrayList<VipPriceModel> = ArrayList()
    private val priceAdapter = VipPriceAdapter()

    /**
     * Set by onSuccess and read by RecommendItemListener to build detail intents; it stays null
     * until the request succeeds, and material clicks do nothing until then.
     */
    private var recommendMaterial: RecommendMaterialModel? = null
    /**
     * One adapter per recommended row; the style constant picks the cell shape, and
     * bindRecommendMaterial feeds each one its slice of recommendMaterial.
     */
    private val templateAdapter = RecommendAdapter(RecommendAdapter.STYLE_DEFAULT, true)
    private val stickyAdapter = RecommendAdapter(RecommendAdapter.STYLE_SQUARE, true)
    private val wallpaperAdapter = RecommendAdapter(RecommendAdapter.STYLE_SQUARE, true)
    private val colorAdapter = RecommendAdapter(RecommendAdapter.STYLE_BANNER_SMALL, true)
    private val filterAdapter = RecommendAdapter(RecommendAdapter.STYLE_TALL, true)

    /**
     * Keeps the recommendation request so that onSuccess can ignore responses for any other call
     * that reports to this callback.
     */
    private var request: Observable<*>? = null

    /**
     * Lazily created map from view id to view, used only through findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up views from the layout set in initData, so that layout must already be in place when
     * this runs.
     */
    override fun initViews() {
        super.initViews()

        // Starts the recommendations request first, so it runs while the table below is being
        // built.
        requestRecommendMaterial()

        //添加特权项
        run {
            // The first row added becomes the table header, at adapter position 0; isTitle gives
            // it bold orange text and taller padding in VipPrivilegeViewHolder.
            val item = VipPrivilegeModel("特权名称", "VIP用户", "普通用户")
            item.isTitle = true
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("去水印", "支持", "不支持")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("去广告", "支持", "不支持")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("VIP素材", "可用", "不可用")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("AI智能抠图", "无限制", "免费5次/月")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("云空间保存", "无限制", "每天5篇")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("VIP手账和便签模板", "可用", "不可用")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("VIP颜色和滤镜", "可用", "不可用")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("图片密码锁", "可用", "不可用")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("删除手帐找回", "60天内找回", "不支持")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("单篇手帐页数", "10页", "5页")
            privilegeItems.add(item)
        }

        run {
            val item = VipPrivilegeModel("单篇便签图片", "30张", "12张")
            privilegeItems.add(item)
        }

        // The rows were added straight to the shared list, so the adapter has to be told here or
        // the table stays empty.
        privilegeAdapter.notifyDataSetChanged()

        // The price list loads asynchronously; priceAdapter is filled when the response arrives,
        // not here.
        loadVipPrices()

        //更新用户信息, 会员到期时间
        val userInfo = UserManager.getInstance().userInfo
        // With no user info the header keeps its layout defaults; updateUserInfo repeats this
        // logic with extra lifetime-VIP handling.
        if (null != userInfo) {
            Glide.with(this)
                .load(userInfo.userImg)
                .apply(RequestOptions().placeholder(R.drawable.com_img_default).error(R.drawable.com_img_default).circleCrop())
                .into(findViewById<View>(R.id.ivAvatar) as ImageView)

            //到期时间
            val svipExpiretime = userInfo.svipExpiretime
            // The expiry string is parsed and then reformatted through DateFormatUtil before it
            // goes into the sentence.
            if (null != svipExpiretime) {
                findViewById<TextView>(R.id.tvVipEndTime).text =
                    "会员将于${DateFormatUtil.formatDate(DateFormatUtil.parseDate(svipExpiretime))}到期。"
            }

            // For non-VIP users the prompt set here replaces any expiry sentence written just
            // above, because it runs later.
            if (userInfo.isSVip) {
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.ic_create_vip_small)
            } else {
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.ic_vip_tab_normal)
                findViewById<TextView>(R.id.tvVipEndTime).text = "快去成为会员吧"
            }
            findViewById<TextView>(R.id.tvUserName).text = userInfo.name
        }
    }

    /**
     * Sets the content view and wires every list, listener and receiver; the look-ups in initViews
     * depend on the layout set here.
     */
    override fun initData() {
        super.initData()

        setContentView(R.layout.activity_privilege_detail)

        findViewById<TextView>(R.id.tvNewTemplateText).text = "VIP模板"
        findViewById<TextView>(R.id.tvNewStickyText).text = "VIP贴纸"
        findViewById<TextView>(R.id.tvNewWallpaperText).text = "VIP壁纸"

        //特权列表
        findViewById<RecyclerView>(R.id.rv_vip_detail).layoutManager =
            LinearLayoutManager(this)
        // The table uses a vertical LinearLayoutManager, and the price row below uses a horizontal
        // one.
        findViewById<RecyclerView>(R.id.rv_vip_detail).adapter = privilegeAdapter

        //会员价格
        findViewById<RecyclerView>(R.id.rvVipPrice).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvVipPrice).adapter = priceAdapter
        // Taps on price cells go to VipPriceItemListener, which checks login and lifetime-VIP
        // status before it opens payment.
        findViewById<RecyclerView>(R.id.rvVipPrice).addOnItemTouchListener(
            VipPriceItemListener(findViewById(R.id.rvVipPrice))
        )
        // Overriding getItemOffsets replaces the divider's own offsets, so each price cell gets
        // only a 15dp gap on its right side.
        findViewById<RecyclerView>(R.id.rvVipPrice).addItemDecoration(object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.right = ScreenUtils.dp2px(15f)
            }
        })

        // 成为VIP用户
        findViewById<TextView>(R.id.tvToVip).setOnClickListener(this)

        //设置间距
        findViewById<RecyclerView>(R.id.rv_vip_detail).addItemDecoration(object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A one-pixel top offset on every row leaves a thin gap between rows of the table.
                outRect.top = 1
            }
        })
        // Nested scrolling is turned off so the surrounding VipPrivilegeScrollView does all the
        // scrolling and the table scrolls as part of the page.
        findViewById<RecyclerView>(R.id.rv_vip_detail).isNestedScrollingEnabled = false

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        //工具栏顶部留出状态栏高度
        val statusHeight = ScreenUtils.getStatusBarHeight()
        // The window is laid out behind the status bar (see setStatusBarLightMode), so the toolbar
        // is pushed down by the status bar height to stay below it.
        val params = findViewById<View>(R.id.toolbar).layoutParams as CollapsingToolbarLayout.LayoutParams
        params.topMargin = statusHeight
        findViewById<View>(R.id.toolbar).layoutParams = params

        setupRecyclerViews()

        // Paired with the unregister call in onDestroy; from here on, ACTION_USER_INFO_CHANGED
        // broadcasts refresh the header.
        registerUserInfoReceiver()

        //使用方法
        findViewById<Button>(R.id.btnAiMattingDetail).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAiMatting).setOnClickListener(this)

        // Shows the "become VIP" button only while the app bar is collapsed and the header with
        // its own price row is off screen.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object :
                AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                    // EXPANDED hides the button; COLLAPSED shows it at full opacity; any other
                    // state only dims it to half opacity and leaves its visibility as it was.
                    if (state === State.EXPANDED) {
                        findViewById<TextView>(R.id.tvToVip).visibility = View.GONE
                    } else if (state === State.COLLAPSED) {
                        // Logged-in lifetime VIPs (isForeverVip == 1) never get the button back on
                        // collapse.
                        if (UserManager.getInstance().isLogin && UserManager.getInstance().userInfo.isForeverVip == 1) {
                            return
                        } else {
                            findViewById<TextView>(R.id.tvToVip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvToVip).alpha = 1f
                        }
                    } else {
                        findViewById<TextView>(R.id.tvToVip).alpha = .5f
                    }
                }
            })
    }

    /**
     * The back icon simply finishes the activity.
     */
    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Makes the status bar transparent with dark icons: translucent flags are cleared, the window
     * draws its own bar backgrounds, and the layout flags let content extend under the status bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun setStatusBarLightMode() {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.TRANSPARENT
        // OR-ing onto the current systemUiVisibility keeps any flags that are already set;
        // LIGHT_STATUS_BAR is the flag that needs API 23, hence the annotation.
        var flag = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flag
    }

    /**
     * updateUserInfo also calls loadVipPrices, so a login or logout event sends two price
     * requests.
     */
    override fun onUserLogin() {
        super.onUserLogin()

        loadVipPrices()
        updateUserInfo()
    }

    override fun onUserLogout() {
        super.onUserLogout()

        loadVipPrices()
        updateUserInfo()
    }

    /**
     * Request code 1025 matches the payment launch in VipPriceItemListener; only RESULT_OK from
     * that screen closes this one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //支付成功, 关闭页面
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Each branch compares the clicked view by identity with a freshly looked-up view; the
     * branches are independent, so at most the one matching id acts.
     */
    override fun onClick(view: View?) {
        if (findViewById<View>(R.id.tvNewVipColorMore) === view) {
            MaterialShopActivity.startWithTabName(this, RecommendPage2.SCROLL_COLOR_KEY)
        }
        if (findViewById<View>(R.id.tvNewFilterMore) === view) {
            MaterialShopActivity.startWithTabName(this, RecommendPage2.SCROLL_FILTER_KEY)
        }

        // AI 智能抠图使用教程
        if (view === findViewById<View>(R.id.btnAiMattingDetail) || findViewById<View>(R.id.ivAiMatting) === view) {
            // The tutorial popup is anchored to whichever of the two views was tapped; confirming
            // it scrolls the page to the top and expands the app bar.
            val tipPopup = TipPopup(this)
            tipPopup.show(view!!)
            tipPopup.setOnConfirmListener(object : TipPopup.Listener {
                override fun onConfirm() {
                    findViewById<VipPrivilegeScrollView>(R.id.scrollView).scrollTo(0, 0)
                    findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
                }
            })
        }

        // 成为VIP用户
        if (view === findViewById<View>(R.id.tvToVip)) {
            // "Become VIP" does not open payment directly; it brings the price row in the expanded
            // header back into view.
            findViewById<VipPrivilegeScrollView>(R.id.scrollView).scrollTo(0, 0)
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
        }

        // 更多贴纸
        if (view === findViewById<View>(R.id.tvNewStickyMore)) {
            // Tab indexes 1, 2 and 3 match those that RecommendItemListener uses for templates,
            // wallpapers and stickies; colors and filters open their tabs by name instead.
            MaterialShopActivity.startWithTabIndex(this, 3)
        }

        // 更多模板
        if (view === findViewById<View>(R.id.tvNewTemplateMore)) {
            MaterialShopActivity.startWithTabIndex(this, 1)
        }

        // 更多壁纸
        if (view === findViewById<View>(R.id.tvNewWallpaperMore)) {
            MaterialShopActivity.startWithTabIndex(this, 2)
        }
        // 会员协议
        if (view === findViewById<View>(R.id.txt_vip_agreement)) {
            // Opens the VIP agreement page in WebViewActivity, with a URL built by UrlBuilder.
            WebViewActivity.launch(this, getString(R.string.user_agreement), UrlBuilder.getVipUrl(this))
        }
    }


    /**
     * Unregisters the receiver registered in initData, so no broadcast reaches this activity after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        UserManager.getInstance().release()

        //取消用户信息改变广播订阅
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
    }

    /**
     * Sets up the five recommended rows: "more" labels share onClick, each list gets its layout
     * manager, spacing, adapter and a RecommendItemListener with the shop tab to open.
     */
    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.recyclerViewFilter).setPadding(0, 0, 0, 0)
        findViewById<TextView>(R.id.tvNewTemplateMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewStickyMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewWallpaperMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewFilterMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewVipColorMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewVipColorMore).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNewFilterMore).visibility = View.VISIBLE
        // Setting the paint flags directly replaces any other paint flags with just the underline.
        findViewById<TextView>(R.id.txt_vip_agreement).paint.flags = Paint.UNDERLINE_TEXT_FLAG //给文字设置下划线
        findViewById<TextView>(R.id.txt_vip_agreement).setOnClickListener(this)

        // 模板
        findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).addItemDecoration(SpaceItemDecoration().apply {
            setHorizontalSpace(ScreenUtils.dp2px(12f))
        })
        findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).adapter = templateAdapter
        findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).addOnItemTouchListener(
            RecommendItemListener(findViewById(R.id.recyclerViewNewTemplate), 1)
        )

        // 贴纸
        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        // In a two-span horizontal grid, spans are rows; the last sticker cell takes both. With 7
        // items, positions 0-5 fill three columns of two, and position 6 fills a full-height
        // column.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                position.toString()
                return if (position == stickyAdapter.itemCount - 1) 2 else 1
            }
        })
        findViewById<RecyclerView>(R.id.recyclerViewNewSticky).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerViewNewSticky).addItemDecoration(SpaceItemDecoration().apply {
            setHorizontalSpace(ScreenUtils.dp2px(14f))
            setVerticalSpace(ScreenUtils.dp2px(16f))
        })
        findViewById<RecyclerView>(R.id.recyclerViewNewSticky).adapter = stickyAdapter
        findViewById<RecyclerView>(R.id.recyclerViewNewSticky).addOnItemTouchListener(
            RecommendItemListener(findViewById(R.id.recyclerViewNewSticky), 3)
        )

        // 壁纸
        findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).addItemDecoration(SpaceItemDecoration().apply {
            setHorizontalSpace(ScreenUtils.dp2px(12f))
        })
        findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).adapter = wallpaperAdapter
        findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).addOnItemTouchListener(
            RecommendItemListener(findViewById(R.id.recyclerViewNewWallpaper), 2)
        )

        // vip 颜色
        findViewById<RecyclerView>(R.id.recyclerViewVipColor).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewVipColor).addItemDecoration(
            SpaceItemDecoration(
                ScreenUtils.dp2px(8f), ScreenUtils.dp2px(0f), ScreenUtils.dp2px(8f), ScreenUtils.dp2px(0f)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerViewVipColor).adapter = colorAdapter
        // Colors and filters pass a tab name and keep index 0, so taps on cells that are not
        // materials open the shop tab by name.
        findViewById<RecyclerView>(R.id.recyclerViewVipColor).addOnItemTouchListener(
            RecommendItemListener(findViewById(R.id.recyclerViewVipColor), 0, RecommendPage2.SCROLL_COLOR_KEY)
        )

        // 滤镜
        findViewById<RecyclerView>(R.id.recyclerViewFilter).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The filter row gets 16dp on one side and 12dp on another; its padding was zeroed at the
        // top of this method.
        findViewById<RecyclerView>(R.id.recyclerViewFilter).addItemDecoration(
            SpaceItemDecoration(
                ScreenUtils.dp2px(16f), ScreenUtils.dp2px(0f), ScreenUtils.dp2px(0f), ScreenUtils.dp2px(12f)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerViewFilter).adapter = filterAdapter
        findViewById<RecyclerView>(R.id.recyclerViewFilter).addOnItemTouchListener(
            RecommendItemListener(findViewById(R.id.recyclerViewFilter), 0, RecommendPage2.SCROLL_FILTER_KEY)
        )

        // Every "new" star badge on the recommended rows is hidden on this screen.
        findViewById<View>(R.id.ivNewTemplatestar).visibility = View.GONE
        findViewById<View>(R.id.ivNewFilterStar).visibility = View.GONE
        findViewById<View>(R.id.ivNewVIPColorStar).visibility = View.GONE
        findViewById<View>(R.id.ivNewWallpaperStar).visibility = View.GONE
        findViewById<View>(R.id.ivNewStickyStar).visibility = View.GONE
    }

    /**
     * Only the response to the stored request is handled; the payload is cast to the
     * recommended-materials type without a check, then each row is rebound.
     */
    override fun onSuccess(call: Observable<*>?, baseResponse: BaseResponse<*>?) {
        if (request == call) {
            recommendMaterial = (baseResponse as BaseResponse<RecommendMaterialModel>).data
            bindRecommendMaterial(recommendMaterial)
        }
    }

    /**
     * A failed recommendation request leaves the rows empty and the material clicks inactive,
     * because recommendMaterial stays null.
     */
    override fun onFailure(call: Observable<*>?, e: Throwable?) {
    }

    /**
     * A null model changes nothing; otherwise each list of the model replaces the contents of its
     * own row adapter.
     */
    private fun bindRecommendMaterial(recommendMaterialModel: RecommendMaterialModel?) {
        recommendMaterialModel?.let {
            // 模板
            val templateModels: List<RecommendMaterialModel.TemplateBean> = it.template
            templateAdapter.setMaterials(templateModels)

            // 贴纸
            val stickyModels: List<RecommendMaterialModel.StickyGroupBean> = it.stickyGroup
            stickyAdapter.setMaterials(stickyModels)

            // 壁纸
            val backgroundModels: List<RecommendMaterialModel.WallpaperBean> = it.wallpaper
            wallpaperAdapter.setMaterials(backgroundModels)

            // 颜色
            val colorModels: List<RecommendMaterialModel.ColorBean> = it.color
            colorAdapter.setMaterials(colorModels)

            // 滤镜
            val filterModels: List<RecommendMaterialModel.FilterBean> = it.filter
            filterAdapter.setMaterials(filterModels)
        }
    }

    /**
     * Reacts only to ACTION_USER_INFO_CHANGED by redrawing the header and reloading prices; an
     * empty or other action is ignored.
     */
    private val userInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            when (action) {
                "ACTION_USER_INFO_CHANGED" -> updateUserInfo()
                else -> {}
            }
        }
    }

    /**
     * Reloads prices, then redraws the header; unlike initViews, this also handles lifetime VIPs
     * and changes the text and visibility of the "become VIP" button.
     */
    private fun updateUserInfo() {
        loadVipPrices()

        //更新用户信息, 会员到期时间
        val userInfo = UserManager.getInstance().userInfo
        if (null != userInfo) {
            Glide.with(this).load(userInfo.userImg)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.com_img_default)
                        .error(R.drawable.com_img_default)
                        .circleCrop()
                )
                .into(findViewById<View>(R.id.ivAvatar) as ImageView)

            //到期时间
            val svipExpiretime = userInfo.svipExpiretime
            // Lifetime membership wins over an expiry date; a plain VIP with a date gets the
            // formatted expiry sentence.
            if (userInfo.isForeverVip == 1) {
                findViewById<TextView>(R.id.tvVipEndTime).text = "厉害了，会员终生有效。"
            } else if (null != svipExpiretime) {
                findViewById<TextView>(R.id.tvVipEndTime).text =
                    "会员将于${DateFormatUtil.formatDate(DateFormatUtil.parseDate(svipExpiretime))}到期。"
            }

            // VIP users see renewal text on the button, which is hidden for lifetime VIPs; because
            // the app bar listener checks the same flag, collapsing does not show it again.
            if (userInfo.isSVip) {
                findViewById<TextView>(R.id.tvToVip).text = "续费享优惠"
                //隐藏购买会员按钮
                if (userInfo.isForeverVip == 1) {
                    findViewById<TextView>(R.id.tvToVip).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.ic_create_vip_small)
            } else {
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.ic_vip_tab_normal)
                // This runs last for non-VIP users, so the prompt replaces any expiry or lifetime
                // text set above.
                findViewById<TextView>(R.id.tvVipEndTime).text = "快去成为会员吧"
            }
            findViewById<TextView>(R.id.tvUserName).text = userInfo.name
        }
    }

    /**
     * Fetches prices and rebuilds vipPrices on each response; the subscription goes through
     * addSubscription from the base activity.
     */
    private fun loadVipPrices() {
        val httpService = ApiClient.getInstance()
        addSubscription(
            httpService.getVipPrices().subscribe(object :
                ApiSubscriber<BaseResponse<List<VipPriceModel>>>() {
                override fun onNext(baseResponse: BaseResponse<List<VipPriceModel>>?) {
                    // The list is cleared before the null check, so a null response leaves it
                    // empty without updating the adapter.
                    vipPrices.clear()

                    baseResponse?.run {
                        vipPrices.addAll(this.data)

                        //去掉第一个价格为 0 的项
                        for (value in vipPrices) {
                            // Only the first zero-priced entry is removed; the loop breaks right
                            // after remove, before the iterator is advanced again. With prices 0,
                            // 12, 0, 30, the result is 12, 0, 30.
                            if (value.price == 0f) {
                                vipPrices.remove(value)
                                break
                            }
                        }

                        // The adapter gets the list before the ascending sort that follows runs on
                        // the same list. For example, 68, 12, 30 becomes 12, 30, 68.
                        priceAdapter.setVipPrices(vipPrices)
                    }

                    //sort
                    vipPrices.sortWith(Comparator { first, second -> first.price.compareTo(second.price) })
                }
            })
        )
    }

    /**
     * Handles a tap on a price cell: it sends logged-out users to the user page, stops lifetime
     * VIPs with a toast, ignores free plans and otherwise starts payment for a result.
     */
    private inner class VipPriceItemListener(recyclerView: RecyclerView) : RecyclerItemClickListener(recyclerView) {
        override fun onItemClick(itemViewHolder: RecyclerView.ViewHolder?) {
            itemViewHolder?.let {
                val position = it.adapterPosition

                if (!UserManager.getInstance().isLogin) {
                    Navigator.openUserPage(this@VipPrivilegeDetailActivity, false)
                    return
                }

                //已经是永久会员
                if (UserManager.getInstance().userInfo.isForeverVip == 1) {
                    ToastUtils2.show("已开通终生会员")
                    return
                }

                // The cell's adapter position indexes priceAdapter, not vipPrices, and the two can
                // differ in order because of the sort.
                val vipPriceModel = priceAdapter.getVipPrice(position)
                //免费
                if (vipPriceModel.price == 0f) {
                    return
                }
                val intent = Intent(this@VipPrivilegeDetailActivity, VipPayMethodActivity::class.java)
                intent.putExtra("EXTRA_GOOD_ID", vipPriceModel.id)
                // The price passed on is already discounted: price 30 with discount 0.8 gives
                // 24.0.
                intent.putExtra("EXTRA_GOOD_PRICE", vipPriceModel.price * vipPriceModel.discount)
                // Lifetime plans use the description as it is; other plans get "VIP" appended, so
                // "Year" becomes "YearVIP".
                if (vipPriceModel.isForever == 1) {
                    intent.putExtra("EXTRA_GOOD_NAME", vipPriceModel.descr)
                } else {
                    intent.putExtra("EXTRA_GOOD_NAME", String.format("%sVIP", vipPriceModel.descr))
                }
                // The result comes back in onActivityResult under the same code, 1025.
                startActivityForResult(intent, 1025)
            }
        }
    }

    /**
     * Registers with the local, in-app broadcast manager, so only broadcasts sent through
     * LocalBroadcastManager are received.
     */
    private fun registerUserInfoReceiver() {
        val filter = IntentFilter()
        filter.addAction("ACTION_USER_INFO_CHANGED")
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter)
    }

    /**
     * The request is stored before it is sent, so onSuccess can match it; the argument 1 is passed
     * to the API as it stands.
     */
    private fun requestRecommendMaterial() {
        request = ApiClient.getInstance().getApiService().getRecommendMaterials(1)
        requestWithLoading(request, this)
    }

    /**
     * Returns views by id from a lazily built cache. A null look-up is stored, but because the
     * check is for null it is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Handles a tap on a recommended row. Cells that are not materials open the shop, by tab name
     * when one was given and by index otherwise. Material cells open NewMaterialDetailActivity
     * with the full list and the tapped position.
     */
    private inner class RecommendItemListener : RecyclerItemClickListener {
        val recyclerView2: RecyclerView
        private val materialType: Int
        private val selectStr: String

        /**
         * Defaults give tab index 0 and an empty name, and an empty name makes onItemClick open
         * the shop by index.
         */
        constructor(recyclerView: RecyclerView, materialType: Int = 0, selectStr: String = "") : super(recyclerView) {
            recyclerView2 = recyclerView
            this.materialType = materialType
            this.selectStr = selectStr
        }

        override fun onItemClick(itemViewHolder: RecyclerView.ViewHolder?) {
            // Any holder that is not a MaterialViewHolder, including a null one, counts as a shop
            // link, so the listener returns before it reads a position.
            if (itemViewHolder !is RecommendAdapter.MaterialViewHolder) {
                if (TextUtils.isEmpty(selectStr)) {
                    MaterialShopActivity.startWithTabIndex(this@VipPrivilegeDetailActivity, materialType)
                } else {
                    MaterialShopActivity.startWithTabName(this@VipPrivilegeDetailActivity, selectStr)
                }
                return
            }
            val position = itemViewHolder.adapterPosition
            // The row is found by comparing recyclerView2 with the cached views; the color and
            // filter rows match no branch, so tapping their materials does nothing here.
            if (recyclerView2 === findCachedView(R.id.recyclerViewNewTemplate)) {
                if (null != recommendMaterial) {
                    val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra("material_type", "template")
                    intent.putExtra("material_position", position)
                    // The detail page gets the whole template list plus the position, so it can
                    // start at the tapped item; the list is cast to Serializable for the extra.
                    intent.putExtra("material_list", recommendMaterial!!.template as Serializable)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    startActivity(intent)
                }
            } else if (recyclerView2 === findCachedView(R.id.recyclerViewNewSticky)) {
                if (null != recommendMaterial) {
                    val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra("material_type", "stickyGroup")
                    intent.putExtra("material_position", position)
                    intent.putExtra("material_list", recommendMaterial!!.stickyGroup as Serializable)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    startActivity(intent)
                }
            } else if (recyclerView2 === findCachedView(R.id.recyclerViewNewWallpaper)) {
                if (null != recommendMaterial) {
                    val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra(
                            "material_type",
                            "wallpaper"
                        )
                    intent.putExtra("material_position", position)
                    intent.putExtra("material_list", recommendMaterial!!.wallpaper as Serializable)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Draws one row of the privilege table: the name, the VIP value and the regular value, with
     * borders and backgrounds chosen by the row's position.
     */
    class VipPrivilegeViewHolder : BaseModelViewHolder<VipPrivilegeModel> {
        companion object {
            private const val resId = R.layout.item_vip_detail
        }

        constructor(itemView: View) : super(itemView)

        /**
         * Recycled holders keep the state of their last row, so every line is made visible and
         * every background cleared before the row's own styling is applied.
         */
        override fun setupView(vipPrivilegeModel: VipPrivilegeModel?, position: Int) {
            super.setupView(vipPrivilegeModel, position)

            vipPrivilegeModel?.let {
                //先显示所有边框, 清除背景
                itemView.findViewById<View>(R.id.centerLine1).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.centerLine2).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.rightLine).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.leftLine).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.topLine).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_privilege_name).background = null
                itemView.findViewById<TextView>(R.id.tv_normal_value).background = null
                itemView.findViewById<TextView>(R.id.tv_vip_value).background = null

                // Title rows get 27dp of vertical padding and other rows 14dp, with 12dp on both
                // sides in every case.
                val textVerticalPadding = ScreenUtils.dp2px((if (it.isTitle) 27 else 14).toFloat())
                itemView.findViewById<TextView>(R.id.tv_privilege_name).setPadding(
                    ScreenUtils.dp2px(12f),
                    textVerticalPadding,
                    ScreenUtils.dp2px(12f),
                    textVerticalPadding
                )
                // The title branch makes the VIP cell transparent and everything bold; other rows
                // get normal weight and a pale fill behind the VIP value.
                if (it.isTitle) {
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setTextColor(Color.parseColor("#d57004"))
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setTextColor(Color.parseColor("#d57004"))
                    itemView.findViewById<TextView>(R.id.tv_normal_value).setTextColor(Color.parseColor("#d57004"))
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundColor(Color.TRANSPARENT)
                    itemView.findViewById<TextView>(R.id.tv_vip_value).typeface = Typeface.DEFAULT_BOLD
                    itemView.findViewById<TextView>(R.id.tv_normal_value).typeface = Typeface.DEFAULT_BOLD
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).typeface = Typeface.DEFAULT_BOLD
                } else {
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setTextColor(Color.parseColor("#894701"))
                    itemView.findViewById<TextView>(R.id.tv_vip_value).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_normal_value).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_vip_value)
                        .setBackgroundColor(Color.parseColor("#fffff7eb"))
                }

                //根据位置显示不同的边框
                if (position == 0) {
                    // The position rules run after the title rules, so these drawables replace the
                    // backgrounds set above; the first row hides all of its lines.
                    itemView.findViewById<View>(R.id.centerLine1).visibility = View.GONE
                    itemView.findViewById<View>(R.id.centerLine2).visibility = View.GONE
                    itemView.findViewById<View>(R.id.topLine).visibility = View.GONE
                    itemView.findViewById<View>(R.id.rightLine).visibility = View.GONE
                    itemView.findViewById<View>(R.id.leftLine).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setBackgroundResource(R.drawable.ic_vip_first)
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundResource(R.drawable.ic_vip_border_middle)
                    itemView.findViewById<TextView>(R.id.tv_normal_value).setBackgroundResource(R.drawable.ic_vip_normal_middle)
                } else if (position == mAdapter.itemCount - 1) {
                    // The last row, position 11 in the 12-row table, drops its side and center
                    // lines, and its closing drawables replace the pale VIP fill. Rows in between
                    // keep all their lines.
                    itemView.findViewById<View>(R.id.rightLine).visibility = View.GONE
                    itemView.findViewById<View>(R.id.leftLine).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundResource(R.drawable.ic_vip_border_middle)
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setBackgroundResource(R.drawable.ic_vip_last)
                    itemView.findViewById<TextView>(R.id.tv_normal_value).setBackgroundResource(R.drawable.ic_vip_normal_last)
                    itemView.findViewById<View>(R.id.centerLine1).visibility = View.GONE
                    itemView.findViewById<View>(R.id.centerLine2).visibility = View.GONE
                }

                // The text is set last and is the same for every kind of row.
                itemView.findViewById<TextView>(R.id.tv_privilege_name).text = it.privilegeName
                itemView.findViewById<TextView>(R.id.tv_vip_value).text = it.vipValue
                itemView.findViewById<TextView>(R.id.tv_normal_value).text = it.normalValue
            }
        }
    }

    /**
     * 特权类
     */
    class VipPrivilegeModel(var privilegeName: String, var vipValue: String, var normalValue: String) : IModel {
        override fun getModelType(): Int {
            return 84
        }

        /**
         * True only for the header row added first in initViews.
         */
        var isTitle = false
    }
}
