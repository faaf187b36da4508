/*
 * Builds and fills a scrollable recommendation page inside a market fragment, with three
 * horizontal lists (templates, sticky groups, wallpapers) and two vertical lists (colors,
 * filters). getContentView inflates the layout once, wires click targets and lists through
 * setupViews, then starts a request whose result arrives in onSuccess and is pushed into the five
 * adapters by bindRecommendData. The request field ties the two ends, so only the response to the
 * latest request is applied. Taps on header links and list items either switch the fragment's view
 * pager tab or open login, VIP, web or detail screens.
 */
package app.material.pager

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Navigator
import app.common.UrlBuilder
import app.diary.FlagHolder
import app.gesture.recycler.RecyclerItemClickListener
import app.net.api.ApiCallback
import app.net.api.ApiClient
import app.note.adapter.ModelListAdapter
import app.note.adapter.RecommendAdapter
import app.ui.contract.PageView
import app.material.pager.PagerListener
import app.user.UserCache
import app.util.ScreenUtils
import app.util.ToastUtils2
import com.elrebex.note.activity.SpaceItemDecoration
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.note.R
import com.elrebex.note.activity.LoginActivity
import com.elrebex.note.activity.NewMaterialDetailActivity
import com.elrebex.note.activity.VipPrivilegeDetailActivity
import com.elrebex.note.activity.WebViewActivity
import com.elrebex.note.fragment.MarketFragment
import com.elrebex.note.model.RecommendMaterialModel
import com.elrebex.note.ui.dialog.UnlockPromptWindow
import rx.Observable
import java.io.Serializable

/**
 * Acts as its own click listener and API callback; the fragment passed in supplies both the view
 * pager used for tab switches and the subscribe call that delivers responses back here.
 */
class RecommendPage2(
    private val context: Context,
    private val marketFragment: MarketFragment
) : PageView, View.OnClickListener, ApiCallback<BaseResponse<*>> {
    /**
     * One adapter per list, each with its own display style; they start empty and are filled only
     * in bindRecommendData.
     */
    private val templateAdapter = RecommendAdapter(RecommendAdapter.STYLE_DEFAULT,false)
    private val stickyAdapter = RecommendAdapter(RecommendAdapter.STYLE_SQUARE,false)
    private val wallpaperAdapter =  RecommendAdapter(RecommendAdapter.STYLE_TALL,false)
    private val colorAdapter =  RecommendAdapter(RecommendAdapter.STYLE_BANNER_LARGE,false)
    private val filterAdapter =  RecommendAdapter(RecommendAdapter.STYLE_BANNER_SMALL,false)
    /**
     * Stays null until a matching response arrives; isEmpty and the item-click handlers depend on
     * it.
     */
    private var recommendModel: RecommendMaterialModel? = null
    /**
     * Overwritten on each touch of the scroll view, so it holds the offset seen at the last touch,
     * not a live value.
     */
    private var scrollY = 0
    /**
     * Inflated lazily on the first getContentView call; other methods read it with !!, so
     * getContentView must run first.
     */
    private var inflatedView: View? = null
    /**
     * Replaced on every request, so responses to older requests no longer compare equal in
     * onSuccess and are dropped.
     */
    private var request: Observable<*>? = null

    /**
     * Reuses the inflated view on later calls but still fires a fresh request each time.
     */
    override fun getContentView(): View {
        if (inflatedView == null) {
            // page layout resource
            inflatedView = LayoutInflater.from(context).inflate(2131493488, null)
            setupViews()
        }
        loadNextPage()
        return inflatedView!!
    }

    override  fun loadNextPage() {
        requestRecommend()
    }

    override fun showLoading() {

    }

    override fun setAdapterListener(listener: ModelListAdapter.ItemEventListener?) {
    }

    override fun refresh() {
    }

    override fun setRequest(request: PagerListener?) {
    }

    /**
     * True until the first successful response; a failed request leaves it true.
     */
    override fun isEmpty(): Boolean {
        return recommendModel == null
    }

    override fun onDestroy() {

    }

    /**
     * The checks are separate if statements, not else-if, and each looks its target view up again;
     * only the VIP branch returns early.
     */
    override fun onClick(v: View?) {
        if (v == inflatedView!!.findViewById<TextView>(R.id.tvToVip)) {
            if (!UserCache.getInstance().isLogin) {
                // "please log in" string resource
                ToastUtils2.showToast(R.string.login_first)
                Navigator.launchActivity(context,LoginActivity::class.java)
                return
            }
            val intent = Intent(context, VipPrivilegeDetailActivity::class.java)
            context.startActivity(intent)
        }
        // Pager tab numbers used here and in MaterialClickListener: 1 for templates, 2 for
        // wallpapers, 3 for sticky groups.
        if (v == inflatedView!!.findViewById<TextView>(R.id.tvNewWallpaperMore)) {
            val marketViewPager =  marketFragment.viewPager
            marketViewPager.currentItem = 2
        }
        if (v == inflatedView!!.findViewById<LinearLayout>(R.id.linearPrint)) {
            val url = UrlBuilder.getWelraRexGoodsUrl()
            // Opens an in-app web page with a fixed title and a URL from UrlBuilder; the coupon
            // link below works the same way.
            WebViewActivity.launch(context, "打印", url)
        }
        if (v == inflatedView!!.findViewById<LinearLayout>(R.id.linearCoupon)) {
            val url = UrlBuilder.getCouponListUrl()
            WebViewActivity.launch(context, "优惠券", url)
        }
        if (v == inflatedView!!.findViewById<TextView>(R.id.tvNewTemplateMore)) {
            val marketViewPager =  marketFragment.viewPager
            marketViewPager.currentItem = 1
        }
        if (v == inflatedView!!.findViewById<TextView>(R.id.tvNewStickyMore)) {
            val marketViewPager =  marketFragment.viewPager
            marketViewPager.currentItem = 3
        }
    }

    /**
     * Sets a fixed height of itemCount × (spanWHRatio + itemVerticalSpacing) pixels, truncated
     * toward zero. Example: 3 items, ratio 200.0, spacing 36 gives 3×200 + 36×3 = 708. With zero
     * items the height becomes 0.
     */
    private fun setRecyclerHeight(recyclerView: RecyclerView, spanWHRatio: Float, itemCount: Int, itemVerticalSpacing: Int) {
        val lp = recyclerView.layoutParams
        lp.height = (itemCount * spanWHRatio + itemVerticalSpacing * itemCount).toInt()
        recyclerView.layoutParams = lp
    }

    /**
     * Must run after inflatedView is set. Registers this page as click listener for six header
     * views, adds the scroll-triggered prompt, then gives each of the five lists a layout manager,
     * spacing decoration and adapter; only the three horizontal lists get item-click handling.
     */
    private fun setupViews() {
        inflatedView!!.findViewById<View>(R.id.tvToVip).setOnClickListener(this)
        inflatedView!!.findViewById<View>(R.id.linearPrint).setOnClickListener(this)
        inflatedView!!.findViewById<View>(R.id.linearCoupon).setOnClickListener(this)
        inflatedView!!.findViewById<View>(R.id.tvNewTemplateMore).setOnClickListener(this)
        inflatedView!!.findViewById<View>(R.id.tvNewStickyMore).setOnClickListener(this)
        inflatedView!!.findViewById<View>(R.id.tvNewWallpaperMore).setOnClickListener(this)
        // Non-VIP users get the unlock prompt once, after scrolling past the first screen
        inflatedView!!.findViewById<ScrollView>(R.id.scrollView).setOnTouchListener(View.OnTouchListener { v, event ->
            scrollY = inflatedView!!.findViewById<ScrollView>(R.id.scrollView).scrollY
            // Threshold is one screen minus the status bar and 51 dp. Example: screen 1920, status
            // bar 72, 51 dp = 153 px gives 1695, so the prompt can appear once scrollY reaches
            // 1695.
            val showPositionHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context) - ScreenUtils.dpToPx(51f)
            // FlagHolder.instance.enabled is set true before showing, so later touches skip this
            // block while it stays true; VIP users never get the prompt.
            if (scrollY >= showPositionHeight && !FlagHolder.instance.enabled && !UserCache.getInstance().isVip && inflatedView != null) {
                FlagHolder.instance.enabled = true
                val unlockPromptWindow = UnlockPromptWindow(context)
                var yOffset = ScreenUtils.dpToPx(62f)
                // yOffset starts at 62 dp and adds the height left after navigation and status
                // bars when that is positive. Example: 62 dp = 186, 1920 − 126 − 72 = 1722, so
                // yOffset = 1908, measured up from the bottom.
                val neetShowHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getNavigationBarHeight() - ScreenUtils.getStatusBarHeight(context)
                if (neetShowHeight > 0) {
                    yOffset += neetShowHeight
                }
                unlockPromptWindow.showAtLocation(inflatedView, Gravity.BOTTOM, 0, yOffset)
            }
            // Returning false leaves the touch unconsumed so the ScrollView still scrolls.
            false
        })
        var linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        var recyclerView = inflatedView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate)
        recyclerView.layoutManager = linearLayoutManager
        val templateItemDecoration = SpaceItemDecoration()
        templateItemDecoration.setVerticalSpacing(ScreenUtils.dpToPx(12f))
        recyclerView.addItemDecoration(templateItemDecoration)
        recyclerView.adapter = templateAdapter
        // Second argument is the pager tab opened when a tapped row is not a material item.
        recyclerView.addOnItemTouchListener(MaterialClickListener(recyclerView, 1))

        var gridLayoutManager = GridLayoutManager(context,  2, GridLayoutManager.HORIZONTAL, false)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The grid runs horizontally with two rows, so a span of 2 makes the last item
                // fill a whole column. Example: with 5 items, positions 0–3 take one row each and
                // position 4 takes both. With no items, itemCount − 1 is −1 and no position
                // matches.
                return if (position == stickyAdapter.itemCount - 1) 2 else 1
            }
        })
        recyclerView = inflatedView!!.findViewById(R.id.recyclerViewNewSticky)
        recyclerView.layoutManager = gridLayoutManager
        val stickyItemDecoration = SpaceItemDecoration()
        stickyItemDecoration.setVerticalSpacing(ScreenUtils.dpToPx(14f))
        stickyItemDecoration.setHorizontalSpacing(ScreenUtils.dpToPx(16f))
        recyclerView.addItemDecoration(stickyItemDecoration)
        recyclerView.adapter = stickyAdapter
        recyclerView.addOnItemTouchListener(MaterialClickListener(recyclerView, 3))
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView = inflatedView!!.findViewById(R.id.recyclerViewNewWallpaper)
        recyclerView.layoutManager = linearLayoutManager
        val wallpaperItemDecoration = SpaceItemDecoration()
        wallpaperItemDecoration.setVerticalSpacing(ScreenUtils.dpToPx(12f))
        recyclerView.addItemDecoration(wallpaperItemDecoration)
        recyclerView.adapter = wallpaperAdapter
        recyclerView.addOnItemTouchListener(MaterialClickListener(recyclerView, 2))
        // Color and filter lists scroll vertically and get no item-click listener; their heights
        // are set later in bindRecommendData.
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView = inflatedView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(0f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(12f)))
        recyclerView.adapter = colorAdapter
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView = inflatedView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(0f), ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(12f)))
        recyclerView.adapter = filterAdapter
    }

    /**
     * Failures change nothing: recommendModel and the lists keep their earlier state.
     */
    override fun onFailure(observable: Observable<*>?, throwable: Throwable?) {
        if(observable == request) {

        }
    }

    override fun onSuccess(observable: Observable<*>?, baseResponse: BaseResponse<*>?) {
        // Identity with request filters out responses to superseded requests.
        if(observable == request) {
            // Unchecked cast; the response body is taken as a RecommendMaterialModel, which may be
            // null.
            recommendModel = (baseResponse as BaseResponse<RecommendMaterialModel>).data
            bindRecommendData(recommendModel)
        }
    }

    /**
     * Subscribes through the fragment with this page as the callback, so the result returns via
     * onSuccess or onFailure.
     */
    private fun requestRecommend(){
        request = ApiClient.getInstance().getCommonService().checkAccount(2)
        marketFragment.subscribe(request, this)
    }

    /**
     * A null model leaves all adapters as they were, but the height pass below still runs.
     */
    private fun bindRecommendData(recommendMaterialModel: RecommendMaterialModel?) {
        if (recommendMaterialModel != null) {
            templateAdapter.setMaterials(recommendMaterialModel.template)
            stickyAdapter.setMaterials(recommendMaterialModel.stickyGroup)
            wallpaperAdapter.setMaterials(recommendMaterialModel.wallpaper)
            colorAdapter.setMaterials(recommendMaterialModel.color)
            filterAdapter.setMaterials(recommendMaterialModel.filter)
        }

        val recyclerViewVipColor = inflatedView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor)
        // After 1000 ms, posted on the color list's view, the two vertical lists get explicit
        // heights from their adapters' ratio and item count, using 12 dp and 16 dp spacing.
        recyclerViewVipColor.postDelayed({
            var recyclerView: RecyclerView
            recyclerView = inflatedView!!.findViewById(R.id.recyclerViewVipColor)
            setRecyclerHeight(recyclerView, colorAdapter.ratio, colorAdapter.getItemCount(), ScreenUtils.dpToPx(12f))
            recyclerView = inflatedView!!.findViewById(R.id.recyclerViewFilter)
            setRecyclerHeight(recyclerView, filterAdapter.ratio, filterAdapter.getItemCount(), ScreenUtils.dpToPx(16f))
        }, 1000)
    }

    /**
     * Inner class so it can read the page's inflatedView, recommendModel, context and
     * marketFragment. Each instance is bound to one list, and that list decides which material set
     * goes to the detail screen.
     */
    private inner class MaterialClickListener(recyclerView: RecyclerView, private val tabIndex: Int) : RecyclerItemClickListener(recyclerView) {
        private val recyclerView: RecyclerView

        override fun onItemClick(vh: RecyclerView.ViewHolder?) {
            // Any other holder type switches the pager to tabIndex instead of opening a detail.
            if (vh !is RecommendAdapter.MaterialViewHolder) {
                marketFragment.viewPager.currentItem = tabIndex
                return
            }
            if (!UserCache.getInstance().isLogin) {
                Navigator.launchActivity(context,LoginActivity::class.java)
                ToastUtils2.showToast(R.string.login_first)
                return
            }
            // Position within the adapter, sent with the whole list so the detail screen can start
            // at the tapped item.
            val materialPosition = vh.adapterPosition
            // Lists are matched by reference against views looked up now; a listener on any other
            // list falls through every branch and does nothing.
            if (recyclerView === inflatedView!!.findViewById<View>(R.id.recyclerViewNewTemplate)) {
                // Before the first successful response there is no list to send, so the tap is
                // ignored.
                if (recommendModel != null) {
                    val intent = Intent(context, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra("material_type", "template")
                    intent.putExtra("material_position", materialPosition)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    intent.putExtra("material_list", recommendModel!!.template as Serializable)
                    context.startActivity(intent)
                }
            } else if (recyclerView === inflatedView!!.findViewById<View>(R.id.recyclerViewNewSticky)) {
                if (recommendModel != null) {
                    val intent = Intent(context, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra("material_type", "stickyGroup")
                    intent.putExtra("material_position", materialPosition)
                    intent.putExtra("material_list",recommendModel!!.stickyGroup as Serializable)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    context.startActivity(intent)
                }
            } else if (recyclerView === inflatedView!!.findViewById<View>(R.id.recyclerViewNewWallpaper)) {
                if (recommendModel != null) {
                    val intent = Intent(context, NewMaterialDetailActivity::class.java)
                    intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                    intent.putExtra("material_type", "wallpaper")
                    intent.putExtra("material_position", materialPosition)
                    intent.putExtra("material_list", recommendModel!!.wallpaper as Serializable)
                    intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Stores the constructor argument in the recyclerView field compared above.
         */
        init {
            this.recyclerView = recyclerView
        }
    }

    /**
     * Plain string constants, each also returned by a getter function.
     */
    companion object {
        const val SCROLL_COLOR_KEY = "SCROLL_COLOR"
        const val SCROLL_FILTER_KEY = "SCROLL_filter"
        fun getScrollColorKey(): String {
            return SCROLL_COLOR_KEY
        }

        fun getScrollFilterKey(): String {
            return SCROLL_FILTER_KEY
        }
    }


}
