/*
 * Shows a recommended-materials page with five sections: templates, sticky groups, wallpapers,
 * colors and filters, each fed by its own RecommendAdapter. getContentView inflates and wires the
 * layout once, then starts a request on every call. onSuccess accepts a response only when its
 * call is the current mCall, then stores the model and pushes each list into its adapter. Taps
 * either switch the host activity's mVpMaterial tab, open a web page, or open
 * NewMaterialDetailActivity with the tapped list and position, and most taps first require login.
 * Every method that uses mContentView with !! assumes getContentView has already run.
 */
package app.material.pager

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.UrlBuilder
import app.gesture.recycler.RecyclerItemClickListener
import com.elrebex.note.activity.SpaceItemDecoration
import app.net.api.ApiCallback
import app.net.api.ApiClient
import app.note.adapter.ModelListAdapter
import app.note.adapter.RecommendAdapter
import app.ui.contract.PageView
import app.user.UserManager
import app.util.ScreenUtils
import app.util.ToastUtils2
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.note.R
import com.elrebex.note.activity.LoginActivity
import com.elrebex.note.activity.MaterialActivity
import com.elrebex.note.activity.NewMaterialDetailActivity
import com.elrebex.note.activity.VipPrivilegeDetailActivity
import com.elrebex.note.activity.WebViewActivity
import com.elrebex.note.model.RecommendMaterialModel
import rx.Observable
import java.io.Serializable

/**
 * One object is the page, the click handler for its header links and the callback for its own
 * request, so the callback methods must tell their own request apart by identity.
 */
class RecommendPage(private val mActivity: MaterialActivity) : PageView, View.OnClickListener,
    ApiCallback<BaseResponse<*>> {
    /**
     * Null until the first getContentView call, then reused so the layout is inflated and wired
     * only once.
     */
    private var mContentView: View? = null

    /**
     * The five adapters exist from construction, so bindModel can fill them whenever a response
     * arrives; each one is attached to exactly one recycler in bindListeners.
     */
    private val mTemplateAdapter = RecommendAdapter(RecommendAdapter.STYLE_DEFAULT, false)
    private val mStickyAdapter = RecommendAdapter(RecommendAdapter.STYLE_SQUARE, false)
    private val mWallpaperAdapter = RecommendAdapter(RecommendAdapter.STYLE_TALL, false)
    private val mColorAdapter = RecommendAdapter(RecommendAdapter.STYLE_BANNER_LARGE, false)
    private val mFilterAdapter = RecommendAdapter(RecommendAdapter.STYLE_BANNER_SMALL, false)
    /**
     * Holds the most recent request; each loadData call replaces it, so a response to an earlier
     * request fails the identity check in onSuccess and onFailure.
     */
    private var mCall: Observable<*>? = null
    /**
     * Stays null until a successful response arrives; isEmpty and the item-click branches both
     * read it.
     */
    private var mRecommendMaterialModel: RecommendMaterialModel? = null

    /**
     * Inflation and wiring happen once, but loadNextPage runs on every call, so each call issues a
     * fresh request and replaces mCall.
     */
    override fun getContentView(): View {
        if (mContentView == null) {
            mContentView =
                LayoutInflater.from(mActivity).inflate(R.layout.page_recommend_material, null)

            // Must follow the inflate, because every setup step looks up views inside
            // mContentView.
            bindListeners()
        }

        loadNextPage()
        return mContentView!!
    }

    /**
     * Left empty: loading feedback comes from the activity's requestWithLoading, and refresh
     * reloads nothing.
     */
    override fun showLoading() {}
    override fun refresh() {}

    /**
     * There is no paging; each call requests the whole recommendation again.
     */
    override fun loadNextPage() {
        loadData()
    }

    /**
     * Both setters ignore their argument, so list events and paging requests from the caller have
     * no effect on this page.
     */
    override fun setAdapterListener(listener: ModelListAdapter.ItemEventListener?) {}

    override fun setRequest(request: PagerListener?) {}

    /**
     * True only until the first successful response; a later failure does not reset the model, so
     * it never becomes empty again.
     */
    override fun isEmpty(): Boolean = mRecommendMaterialModel == null

    /**
     * Each branch compares the clicked view by identity with a fresh lookup, and the branches are
     * independent; only the VIP branch returns early.
     */
    override fun onClick(v: View?) {
        // Logged-out users get a toast and the login screen instead of the VIP page.
        if (v === mContentView!!.findViewById<View>(R.id.tvToVip)) {
            val userManager = UserManager.getInstance()
            if (!userManager.isLogin) {
                ToastUtils2.show(R.string.text_please_login_first)
                mActivity.startActivity(Intent(mActivity, LoginActivity::class.java))
                return
            }
            val intent = Intent(mActivity, VipPrivilegeDetailActivity::class.java)
            mActivity.startActivity(intent)
        }

        if (v === mContentView!!.findViewById<View>(R.id.tvNewWallpaperMore)) {
            // Tab indices used here match the ones given to ItemClickListener: 1 for templates, 2
            // for wallpapers, 3 for sticky groups.
            mActivity.mVpMaterial.currentItem = 2
        }

        if (v === mContentView!!.findViewById<View>(R.id.linearPrint)) {
            val initUrl = UrlBuilder.getWelraRexGoodsUrl()
            // Opens the goods page in the in-app web view with the title "打印".
            WebViewActivity.launch(mActivity, "打印", initUrl)
        }

        if (v === mContentView!!.findViewById<View>(R.id.linearCoupon)) {
            // Opens the coupon list in the in-app web view with the title "优惠券".
            val initUrl = UrlBuilder.getCouponListUrl()
            WebViewActivity.launch(mActivity, "优惠券", initUrl)
        }

        if (v === mContentView!!.findViewById<View>(R.id.tvNewTemplateMore)) {
            mActivity.mVpMaterial.currentItem = 1
        }
        if (v === mContentView!!.findViewById<View>(R.id.tvNewStickyMore)) {
            mActivity.mVpMaterial.currentItem = 3
        }
    }

    /**
     * Sets an explicit height so the vertical list lays out every item at full size: count times
     * ratio, plus one spacing per item. For example, ratio 300f, 3 items and 36 px spacing give
     * 3*300 + 36*3 = 1008 px, truncated by toInt; zero items give height 0.
     */
    fun setRecyclerHeight(
        recyclerView: RecyclerView,
        ratio: Float,
        colorCount: Int,
        leftSpacePX: Int
    ) {
        // Reassigning layoutParams after editing the height makes the view apply the new size.
        val lp = recyclerView.layoutParams
        lp.height = (colorCount * ratio + leftSpacePX * colorCount).toInt()
        recyclerView.layoutParams = lp
    }

    /**
     * Sets up the five recyclers. Templates, sticky groups and wallpapers scroll horizontally and
     * get click listeners carrying their tab index. Colors and filters are vertical lists with no
     * click listener; bindModel sets their heights later.
     */
    private fun bindListeners() {
        mContentView!!.findViewById<View>(R.id.tvToVip).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.linearPrint).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.linearCoupon).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.tvNewTemplateMore).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.tvNewStickyMore).setOnClickListener(this)
        mContentView!!.findViewById<View>(R.id.tvNewWallpaperMore).setOnClickListener(this)

        // 模版
        val templateManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        // Assigns the layout manager before the adapter, as with every other list here.
        val linearTemplate =
            mContentView!!.findViewById<View>(R.id.recyclerViewNewTemplate) as RecyclerView
        linearTemplate.layoutManager = templateManager
        val templateItemDecoration = SpaceItemDecoration()
        templateItemDecoration.space = ScreenUtils.dp2px(12f)
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewTemplate) as RecyclerView).addItemDecoration(
            templateItemDecoration
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewTemplate) as RecyclerView).adapter =
            mTemplateAdapter
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewTemplate) as RecyclerView).addOnItemTouchListener(
            ItemClickListener(
                mContentView!!.findViewById<View>(R.id.recyclerViewNewTemplate) as RecyclerView,
                1
            )
        )

        // 贴纸
        val layoutManager = GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false)
        //通过设置 SpanSizeLookup() 实现最后一位占两格方法
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The last item spans both rows of the two-row horizontal grid. With 5 items,
            // positions 0–3 fill two columns one cell each, and position 4 takes a whole column.
            // With a single item, position 0 is last and spans 2.
            override fun getSpanSize(position: Int): Int {
                (position).toString()
                return if (position == mStickyAdapter.itemCount - 1) {
                    2
                } else {
                    1
                }
            }
        }
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewSticky) as RecyclerView).layoutManager =
            layoutManager as RecyclerView.LayoutManager
        // Sticky items use 14 dp spacing plus a 16 dp offset, wider than the 12 dp on the other
        // horizontal lists.
        val itemDecoration = SpaceItemDecoration()
        itemDecoration.space = ScreenUtils.dp2px(14f)
        itemDecoration.offset = ScreenUtils.dp2px(16f)
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewSticky) as RecyclerView).addItemDecoration(
            itemDecoration
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewSticky) as RecyclerView).adapter =
            mStickyAdapter
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewSticky) as RecyclerView).addOnItemTouchListener(
            ItemClickListener(
                mContentView!!.findViewById<View>(R.id.recyclerViewNewSticky) as RecyclerView,
                3
            )
        )

        // 壁纸
        val wallpaperManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        // Set up the same way as the template list, including 12 dp spacing and a touch listener
        // with tab index 2.
        val linearWallpaper =
            mContentView!!.findViewById<View>(R.id.recyclerViewNewWallpaper) as RecyclerView
        linearWallpaper.layoutManager = wallpaperManager
        val wallpaperItemDecoration = SpaceItemDecoration()
        wallpaperItemDecoration.space = ScreenUtils.dp2px(12f)
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewWallpaper) as RecyclerView).addItemDecoration(
            wallpaperItemDecoration
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewWallpaper) as RecyclerView).adapter =
            mWallpaperAdapter
        (mContentView!!.findViewById<View>(R.id.recyclerViewNewWallpaper) as RecyclerView).addOnItemTouchListener(
            ItemClickListener(
                mContentView!!.findViewById<View>(R.id.recyclerViewNewWallpaper) as RecyclerView,
                2
            )
        )

        // 调色
        val vipColorManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // The color list is vertical. bindModel later adds 12 dp per item when it computes this
        // list's height.
        val linearVipColor =
            mContentView!!.findViewById<View>(R.id.recyclerViewVipColor) as RecyclerView
        linearVipColor.layoutManager = vipColorManager
        val vipColorItemDecoration = SpaceItemDecoration(
            ScreenUtils.dp2px(8f),
            ScreenUtils.dp2px(0f),
            ScreenUtils.dp2px(8f),
            ScreenUtils.dp2px(12f)
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewVipColor) as RecyclerView).addItemDecoration(
            vipColorItemDecoration
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewVipColor) as RecyclerView).adapter =
            mColorAdapter

        // 滤镜
        val filterManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // The filter list is vertical as well. bindModel adds 16 dp per item when it computes this
        // list's height.
        val linearFilter =
            mContentView!!.findViewById<View>(R.id.recyclerViewFilter) as RecyclerView
        linearFilter.layoutManager = filterManager
        val filterItemDecoration = SpaceItemDecoration(
            ScreenUtils.dp2px(16f),
            ScreenUtils.dp2px(0f),
            ScreenUtils.dp2px(16f),
            ScreenUtils.dp2px(12f)
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewFilter) as RecyclerView).addItemDecoration(
            filterItemDecoration
        )
        (mContentView!!.findViewById<View>(R.id.recyclerViewFilter) as RecyclerView).adapter =
            mFilterAdapter

        // Runs last because it needs tvToVip from the inflated layout.
        updateVipVisibility()
    }

    /**
     * Responses to earlier requests are dropped. The cast is unchecked, and a null data field
     * still reaches bindModel, which then skips the adapters but still schedules the resize.
     */
    override fun onSuccess(
        call: Observable<*>?,
        response: BaseResponse<*>?,
    ) {
        if (call === mCall) {
            mRecommendMaterialModel = (response as BaseResponse<RecommendMaterialModel>).data
            bindModel(mRecommendMaterialModel)
        }
    }

    private fun loadData() {
        // Overwrites the current call, so any request still in flight is ignored when it
        // completes.
        mCall = ApiClient.getInstance().commonService.getRecommendMaterial(2)
        // Passes this page as the callback; the outcome returns through onSuccess or onFailure.
        mActivity.requestWithLoading(mCall, this)
    }

    /**
     * Hides the VIP link for VIP users and shows it otherwise; it needs the content view to exist.
     */
    fun updateVipVisibility() {
        val tvToVip = mContentView!!.findViewById<TextView>(R.id.tvToVip)
        val userManager = UserManager.getInstance()
        tvToVip.visibility = if (userManager.isVip) View.GONE else View.VISIBLE
    }

    /**
     * A failure of the current request does nothing, so the previously bound model and adapters
     * stay as they were.
     */
    override fun onFailure(
        call: Observable<*>?,
        t: Throwable?,
    ) {
        if (call === mCall) {
        }
    }

    /**
     * Two posted actions each check the tag: the color scroll runs on the next message-loop pass,
     * the filter scroll after 200 ms. scrollBy adds the target's top to the current offset instead
     * of scrolling to an absolute position. Any other tag scrolls nothing.
     */
    fun scrollToText(tag: String) {
        mContentView!!.findViewById<TextView>(R.id.tvNewVIPColorText).post {
            if (tag == SCROLL_COLOR_TAG) {
                (mContentView!!.findViewById<View>(R.id.scrollView) as ScrollView).scrollBy(
                    0,
                    mContentView!!.findViewById<TextView>(R.id.tvNewVIPColorText).top
                )
            }
        }
        // Posts through the color title view even for the filter case; only the delay and the tag
        // check differ.
        mContentView!!.findViewById<TextView>(R.id.tvNewVIPColorText).postDelayed({
            if (tag == SCROLL_FILTER_TAG) {
                (mContentView!!.findViewById<View>(R.id.scrollView) as ScrollView).scrollBy(
                    0,
                    mContentView!!.findViewById<RecyclerView>(
                        R.id.recyclerViewFilter
                    ).top
                )
            }
        }, 200L)
    }

    /**
     * Replaces all five adapter lists from one model and then fixes the vertical lists' heights.
     */
    private fun bindModel(model: RecommendMaterialModel?) {
        if (null != model) {
            mTemplateAdapter.setMaterials(model.template)
            mStickyAdapter.setMaterials(model.stickyGroup)
            mWallpaperAdapter.setMaterials(model.wallpaper)
            mColorAdapter.setMaterials(model.color)
            mFilterAdapter.setMaterials(model.filter)
        }
        // The resize waits 1000 ms and reads each adapter's itemCount and ratio at that moment. It
        // is scheduled even when the model is null.
        mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor).postDelayed({
            setRecyclerHeight(
                mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor),
                mColorAdapter.ratio,
                mColorAdapter.itemCount,
                ScreenUtils.dp2px(12f)
            )
            // Uses 16 dp spacing for filters against 12 dp for colors, matching the decorations
            // set in bindListeners.
            setRecyclerHeight(
                mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter),
                mFilterAdapter.ratio,
                mFilterAdapter.itemCount,
                ScreenUtils.dp2px(16f)
            )
        }, 1000L)
    }

    /**
     * Nothing is released here, and mCall is left as it is.
     */
    override fun onDestroy() {}

    /**
     * The position field is a tab index for mVpMaterial, not an item index. It is used only when
     * the touched holder is not a material item.
     */
    inner class ItemClickListener(val recyclerView: RecyclerView, val position: Int) :
        RecyclerItemClickListener(recyclerView) {
        public override fun onItemClick(vh: RecyclerView.ViewHolder?) {
            // Only material items open the detail screen; any other holder in these lists switches
            // tabs.
            if (vh is RecommendAdapter.MaterialViewHolder) {
                val userManager = UserManager.getInstance()
                // Same login gate as the VIP link: logged-out users are sent to login and nothing
                // else happens.
                if (!userManager.isLogin) {
                    mActivity.startActivity(Intent(mActivity, LoginActivity::class.java))
                    ToastUtils2.show(R.string.text_please_login_first)
                    return
                }

                // The adapter position indexes the same list that is passed as material_list, so
                // the detail screen can open at the tapped item.
                val materialItemPosition = vh.adapterPosition
                // Which recycler was tapped decides material_type and which model list is sent.
                if (recyclerView == mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate)) {
                    // Taps made before the first successful response do nothing.
                    if (null != mRecommendMaterialModel) {
                        val intent =
                            Intent(mActivity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra(
                            "material_type",
                            "template"
                        )
                        intent.putExtra(
                            "material_position",
                            materialItemPosition
                        )
                        intent.putExtra(
                            "EXTRA_MATERIAL_IS_FROM_RECOMMEND",
                            true
                        )
                        // The cast requires the template list to be Serializable at runtime,
                        // otherwise it throws.
                        intent.putExtra(
                            "material_list",
                            mRecommendMaterialModel!!.template as Serializable
                        )
                        mActivity.startActivity(intent)
                    }
                } else if (recyclerView == mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky)) {
                    if (null != mRecommendMaterialModel) {
                        val intent =
                            Intent(mActivity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra(
                            "material_type",
                            "stickyGroup"
                        )
                        intent.putExtra(
                            "material_position",
                            materialItemPosition
                        )
                        // These extras are added in a different order from the template branch;
                        // Intent extras are keyed, so order has no effect.
                        intent.putExtra(
                            "material_list",
                            mRecommendMaterialModel!!.stickyGroup as Serializable
                        )
                        intent.putExtra(
                            "EXTRA_MATERIAL_IS_FROM_RECOMMEND",
                            true
                        )
                        mActivity.startActivity(intent)
                    }
                } else if (recyclerView == mContentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper)) {
                    // Wallpapers follow the same path with type "wallpaper"; taps in any other
                    // recycler fall through without action.
                    if (null != mRecommendMaterialModel) {
                        val intent =
                            Intent(mActivity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra(
                            "material_type",
                            "wallpaper"
                        )
                        intent.putExtra(
                            "material_position",
                            materialItemPosition
                        )
                        intent.putExtra(
                            "material_list",
                            mRecommendMaterialModel!!.wallpaper as Serializable
                        )
                        intent.putExtra(
                            "EXTRA_MATERIAL_IS_FROM_RECOMMEND",
                            true
                        )
                        mActivity.startActivity(intent)
                    }
                }
            } else {
                // Switches the host pager to the tab index given at construction.
                mActivity.mVpMaterial.currentItem = position
            }
        }
    }

    /**
     * scrollToText compares these tags by string equality.
     */
    companion object {
        val SCROLL_COLOR_TAG = "SCROLL_COLOR"
        val SCROLL_FILTER_TAG = "SCROLL_filter"
    }
}
