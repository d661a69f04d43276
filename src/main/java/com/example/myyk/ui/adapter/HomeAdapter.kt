/*
 * Binds a home feed of HomeListBean rows into one RecyclerView, picking one of eleven layouts by
 * each row's item type and filling it from that row's value. convert switches on the holder's view
 * type, and the branches share one pattern: size margins or padding from value.margin, show or
 * hide a title and a "more" link, then install a nested RecyclerView with its own adapter over
 * value.items. Taps in the rows are passed to the single OnItemClickListener set through
 * setOnItemClickListener, with the row's type number and an item, id or goods_sn. That listener
 * must be set before the user can tap, because each click lambda dereferences it with !!. The
 * scrolling type 3 row also uses endX and getScreenDensity to slide an indicator line under its
 * list.
 */
package com.example.myyk.ui.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.live.util.DimensionUtils
import com.example.myyk.model.entity.HomeListBean
import com.example.myyk.util.Utils
import com.example.myyk.widget.SupportLineView
import com.example.myyk.widget.ViewPagerGallery.views.BannerViewPager
import com.example.myyk.widget.floatingview.utils.ScreenUtils

/*首页*/
class HomeAdapter(data: List<HomeListBean>) : BaseMultiItemQuickAdapter<HomeListBean, BaseViewHolder>(data) {

    /**
     * Horizontal scroll offset in px of the type 3 row last scrolled, used to slide its indicator line.
     */
    var endX: Int = 0

    /**
     * Maps each item type number to its layout. The when in convert uses the same numbers, so a
     * new type needs an entry here and a branch there. Number 11 is not registered.
     */
    init {
        addItemType(1, R.layout.layout_search)//搜索框
        addItemType(2, R.layout.layout_home_banner)//轮播
        addItemType(3, R.layout.layout_home_image_text_tab)//图文标签tab
        addItemType(4, R.layout.layout_home_class)//视频课程
        addItemType(5, R.layout.layout_home_package)//课程套餐
        addItemType(6, R.layout.layout_home_image)//图文布局
        addItemType(7, R.layout.layout_home_information)//资讯布局
        addItemType(8, R.layout.layout_home_line)//折线
        addItemType(9, R.layout.layout_home_empty)//空布局
        addItemType(10, R.layout.layout_home_web)//web布局
        addItemType(12, R.layout.layout_home_e_book)//电子书布局
    }

    /**
     * Runs on every bind. Holders are reused across rows of the same type, so every branch sets
     * each conditional property both ways, such as visibility shown or gone, and creates fresh
     * layout managers and adapters, so nothing from the previous row carries over.
     */
    override fun convert(helper: BaseViewHolder, item: HomeListBean) {
        when (helper.itemViewType) {
            1 -> {
                val rl_search = helper.getView<RelativeLayout>(R.id.rl_search)
                val ll_left = helper.getView<LinearLayout>(R.id.ll_left)
                val ll_center = helper.getView<LinearLayout>(R.id.ll_center)
                val bean = item.value
                val searchLp = rl_search.layoutParams as LinearLayout.LayoutParams
                // margin is in dp and converted to px. The same value is used for top and bottom,
                // with no horizontal margin.
                searchLp.setMargins(0, Utils.dip2px(mContext, bean.margin.toFloat()), 0, Utils.dip2px(mContext, bean.margin.toFloat()))
                rl_search.layoutParams = searchLp
                // Only the exact string "left" picks the left-aligned hint. Any other value shows
                // the centred one.
                if (bean.text_align == "left") {
                    ll_left.visibility = View.VISIBLE
                    ll_center.visibility = View.GONE
                } else {
                    ll_center.visibility = View.VISIBLE
                    ll_left.visibility = View.GONE
                }
                // Both taps report type 1 and differ only in the second argument: 0 for the search
                // box, 1 for the change icon.
                rl_search.setOnClickListener { listener!!.onItemClick(1, 0) }
                val iv_change = helper.getView<AppCompatImageView>(R.id.icon_change)
                iv_change.setOnClickListener { listener!!.onItemClick(1, 1) }
            }
            2 -> {
                val images = java.util.ArrayList<String>()
                for (i in item.value.items.indices) {
                    // Only thumb URLs go to the banner, in the same order as items, so a page
                    // position maps back to items.
                    val url = item.value.items[i].thumb
                    images.add(url)
                }
                val viewPagerBanner = helper.getView<BannerViewPager>(R.id.viewPagerBanner)

                //对banner的高度进行重设
                val bannerLp = viewPagerBanner.layoutParams as LinearLayout.LayoutParams
                // These values are passed to initBanner and addRoundCorners below. isSingle stays
                // false in both styles. contentStyle stays -1 unless the rounded style sets it to
                // 10.
                var contentStyle = -1
                var isSingle = false
                var isLoop = true
                if ((item.value).content_style == 1) {
                    //圆角
                    contentStyle = 10
                    bannerLp.setMargins(Utils.dip2px(mContext, 16f), Utils.dip2px(mContext, (item.value).margin.toFloat()), Utils.dip2px(mContext, 16f), Utils.dip2px(mContext, (item.value).margin.toFloat()))
                    // Banner width is the screen width minus the 16dp side margins. For example, a
                    // 1080 px screen with 16dp = 48 px gives 984. show_type 1 then gives a height
                    // of 984 / 1.78 = 552, and any other show_type gives 984 / 3.05 = 322 after
                    // truncation.
                    val width = DimensionUtils.getScreenWidth(mContext) - Utils.dip2px(mContext, 16f) * 2
                    if ((item.value).show_type == 1) {
                        bannerLp.height = (width / 1.78).toInt()
                    } else {
                        bannerLp.height = (width / 3.05).toInt()
                    }
                } else {
                    //普通
                    bannerLp.setMargins(0, Utils.dip2px(mContext, (item.value).margin.toFloat()), 0, Utils.dip2px(mContext, (item.value).margin.toFloat()))
                    if ((item.value).show_type == 1) {
                        // The plain style has no side margins, so the height comes from the full
                        // screen width. A 1080 px screen gives 606 for show_type 1 and 354
                        // otherwise.
                        bannerLp.height = (DimensionUtils.getScreenWidth(mContext) / 1.78).toInt()
                    } else {
                        bannerLp.height = (DimensionUtils.getScreenWidth(mContext) / 3.05).toInt()
                    }
                    // Only the plain style turns looping off. The rounded style keeps the default
                    // true.
                    isLoop = false
                }

                viewPagerBanner.layoutParams = bannerLp

                // The listener's position indexes value.items directly. This holds only because
                // images was filled from items in the same order.
                viewPagerBanner.initBanner(images, isSingle, isLoop)
                        .addPoint(6)//设置指示器样式
                        .addPointBottom(7)//设置指示器位置
                        .addStartTimer(5)//设置轮播时间
                        .addRoundCorners(contentStyle)//设置图片圆角大小
                        .addBannerListener { position ->
                            val bean = (item.value).items[position]
                            // The whole banner item bean is passed, not just its URL.
                            listener!!.onItemClick(2, bean)
                        }//设置点击事件
                        .finishConfig()
            }
            3 -> {
                val mRecycler = helper.getView<RecyclerView>(R.id.recycler_image_text)
                val mFrame = helper.getView<FrameLayout>(R.id.frame_scroll)
                val mainLine = helper.getView<View>(R.id.main_line)

                // row_num 2 gives 4 columns and 3 gives 5. Any other value, including 1, falls
                // back to 3. mSpan is also passed to the tab adapter.
                var mSpan = 3
                if (item.value.row_num==2) {
                    mSpan = 4
                }else if(item.value.row_num==3){
                    mSpan = 5
                }
                // slide_type 1 lays the tabs out as a fixed grid and hides the indicator frame.
                // Any other value scrolls them horizontally and shows the frame with its moving
                // line.
                if (item.value.slide_type==1){
                    val mLayoutManager =  GridLayoutManager(mContext,mSpan)
                    mRecycler.layoutManager = mLayoutManager
                    mFrame.visibility = View.GONE
                }else{
                    val mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    mRecycler.layoutManager = mLayoutManager
                    mFrame.visibility = View.VISIBLE

                    // A recycled holder drops the listener of its previous bind.
                    mRecycler.clearOnScrollListeners()
                    mRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            // Total content width in px is the scroll range plus 10 dp of
                            // density-scaled spacing plus 5. For example, a range of 2000 at
                            // density 3 gives 2000 + 30 + 5 = 2035.
                            val allWidth = mRecycler.computeHorizontalScrollRange()+(10*getScreenDensity(mContext))+5
                            // Uses the full screen width as the visible width, so the ratio below
                            // assumes the list spans the screen.
                            val screenWidth = ScreenUtils.getScreenWidth(mContext)
                            // This row's own offset, so another row or a fresh layout manager
                            // (back at the start) never carries over.
                            endX = recyclerView.computeHorizontalScrollOffset()

                            // The fraction of the scrollable distance covered so far. For example,
                            // endX 500, allWidth 2035 and screen 1080 give 500 / (2035 - 1080) ≈
                            // 0.52.
                            val movePercentage: Float =(endX.toFloat()/(allWidth.toFloat()-screenWidth.toFloat()))
                            // The line can travel the width of its parent minus its own width. A
                            // 100 px gap at 0.52 moves it to about 52 px.
                            val gap = (mainLine.parent as ViewGroup).width-mainLine.width
                            mainLine.translationX =  gap *movePercentage
                        }
                    })
                }
                // A new tab adapter is made on every bind. Span, show_type and slide_type go with
                // it, so a reused holder shows this row's settings.
                val mAdapter = HomeModelTabAdapter(R.layout.item_home_tab, item.value.items,mSpan,item.value.show_type,item.value.slide_type)
                mRecycler.adapter = mAdapter
                // For this row, margin becomes vertical padding on the list itself, not a margin
                // on the container.
                mRecycler.setPadding(0, Utils.dip2px(mContext, item.value.margin.toFloat()), 0, Utils.dip2px(mContext, item.value.margin.toFloat()))
                // The callback gets the tapped item bean from value.items at the clicked position.
                mAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(3, item.value.items[position]) }
            }
            4 -> {
                val mClass = helper.getView<LinearLayout>(R.id.ll_class)

                val classLp = mClass.layoutParams as LinearLayout.LayoutParams
                // Outer vertical margin of the course block, in dp converted to px, as in the
                // other branches.
                classLp.setMargins(0, Utils.dip2px(mContext, (item.value).margin.toFloat()), 0, Utils.dip2px(mContext, (item.value).margin.toFloat()))

                mClass.layoutParams = classLp

                val tvTitle = helper.getView<TextView>(R.id.tv_class_title)
                if ((item.value).showTitle) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = (item.value).title
                } else {
                    tvTitle.visibility = View.GONE
                }
                val mMore = helper.getView<LinearLayout>(R.id.ll_look_more)
                // The "more" link reports only the row type, 4, with no item.
                if ((item.value).showMore) {
                    mMore.visibility = View.VISIBLE
                    mMore.setOnClickListener { listener!!.onMoreClick(4) }
                } else {
                    mMore.visibility = View.GONE
                }
                val mRecycler = helper.getView<RecyclerView>(R.id.recycler)
                // A recycled holder drops the padding of a previous two-column grid.
                mRecycler.setPadding(0, 0, 0, 0)
                //视频视频中的图片是 1,2,3 3种其中之一 1为大图 2为小图 3为列表   默认为滑动
                when (item.value.show_type) {
                    // Big images are stacked in a vertical list.
                    1 -> {
                        val mLayoutManager = LinearLayoutManager(mContext)
                        mRecycler.layoutManager = mLayoutManager
                        val mAdapter = HomeModelClassAdapter(R.layout.item_class_big_image, item.value.items)
                        mRecycler.adapter = mAdapter
                        mAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(4, (item.value).items[position]) }
                    }

                    2 -> {
                        // A two-column grid of small images.
                        val gridLayoutManager = GridLayoutManager(mContext, 2)
                        mRecycler.layoutManager = gridLayoutManager
                        val mGAdapter = HomeModelClassAdapter(R.layout.item_class_little_img, item.value.items)
                        mRecycler.adapter = mGAdapter
                        // Only the grid gets right padding. The reset above clears it when the
                        // holder is later bound to another show_type.
                        mRecycler.setPadding(0, 0, Utils.dip2px(mContext, 16f), 0)
                        mGAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(4, (item.value).items[position]) }
                    }
                    3 -> {
                        val listLayoutManager = LinearLayoutManager(mContext)
                        mRecycler.layoutManager = listLayoutManager
                        val mLinearAdapter = HomeModelClassAdapter(R.layout.item_class_list, item.value.items)
                        mRecycler.adapter = mLinearAdapter
                        mLinearAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(4, (item.value).items[position]) }
                    }
                    else -> {
                        // Any show_type other than 1, 2 or 3, including a missing default, scrolls
                        // the courses horizontally.
                        val mLinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                        mRecycler.layoutManager = mLinearLayoutManager
                        val mHAdapter = HomeModelClassAdapter(R.layout.item_class_slide, item.value.items)
                        // setKind is called before the adapter is attached, so the first layout
                        // already sees it.
                        mHAdapter.setKind()
                        mHAdapter.notifyDataSetChanged()
                        mRecycler.adapter = mHAdapter
                        mHAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(4, (item.value).items[position]) }
                    }
                }


            }
            // Title and "more" handling match type 4. Here, though, margin becomes vertical
            // padding on ll_package, not a layout margin.
            5 -> {
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                if ((item.value).showTitle) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = (item.value).title
                } else {
                    tvTitle.visibility = View.GONE
                }
                val mMore = helper.getView<LinearLayout>(R.id.ll_look_more)
                if ((item.value).showMore) {
                    mMore.visibility = View.VISIBLE
                    mMore.setOnClickListener { listener!!.onMoreClick(5) }
                } else {
                    mMore.visibility = View.GONE
                }
                val mLinear = helper.getView<LinearLayout>(R.id.ll_package)
                mLinear.setPadding(0, Utils.dip2px(mContext, (item.value).margin.toFloat()), 0, Utils.dip2px(mContext, (item.value).margin.toFloat()))
                val mRecycler = helper.getView<RecyclerView>(R.id.recycler)
                // Packages always scroll horizontally, whatever show_type is.
                val mLinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                mRecycler.layoutManager = mLinearLayoutManager
                val mAdapter = HomeModelPackageAdapter(R.layout.item_home_package, item.value.items)
                mRecycler.adapter = mAdapter
                // Reports type 5 with the tapped package bean.
                mAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(5, (item.value).items[position]) }
            }
            6 -> {
                val tvTitle: TextView = helper.getView(R.id.tv_title)
                if (item.value.showTitle) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = item.value.title
                } else {
                    tvTitle.visibility = View.GONE
                }

                val mLinear: LinearLayout = helper.getView(R.id.ll_image)
                mLinear.setPadding(0, Utils.dip2px(mContext, item.value.margin.toFloat()), 0, Utils.dip2px(mContext, item.value.margin.toFloat()))
                val mRecycler: RecyclerView = helper.getView(R.id.recycler)
                // Both branches build the same adapter with the same item layout. Only the layout
                // manager differs: show_type 1 gives a single-column list, and any other value
                // gives a two-column vertical staggered grid.
                val mAdapter: HomeModelImageAdapter = if (item.value.show_type == 1) {
                    mRecycler.layoutManager = LinearLayoutManager(mContext)
                    HomeModelImageAdapter(R.layout.item_home_image, item.value.items)
                } else {
                    val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
                    mRecycler.layoutManager = layoutManager
                    HomeModelImageAdapter(R.layout.item_home_image, item.value.items)
                }
                mRecycler.adapter = mAdapter
                // Reports type 6 with the tapped image bean.
                mAdapter.setOnItemClickListener { adapter, view, position -> listener!!.onItemClick(6, (item.value).items[position]) }
            }
            7 -> {
                val tvTitle: TextView = helper.getView(R.id.tv_title)
                if (item.value.showTitle) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = item.value.title
                } else {
                    tvTitle.visibility = View.GONE
                }

                val mMore = helper.getView<LinearLayout>(R.id.ll_look_more)
                if (item.value.showMore) {
                    mMore.visibility = View.VISIBLE
                    mMore.setOnClickListener { listener!!.onMoreClick(7) }
                } else {
                    mMore.visibility = View.GONE
                }
                val mLinear: LinearLayout = helper.getView(R.id.ll_information)
                mLinear.setPadding(0, Utils.dip2px(mContext, item.value.margin.toFloat()), 0, Utils.dip2px(mContext, item.value.margin.toFloat()))
                val mRecycler: RecyclerView = helper.getView(R.id.recycler)
                // News items are always a vertical list.
                mRecycler.layoutManager = LinearLayoutManager(mContext)
                val mAdapter = HomeModelInformationAdapter(R.layout.item_home_information, item.value.items)
                mRecycler.adapter = mAdapter
                // Unlike the other list rows, this one reports only the bean's id, not the bean
                // itself.
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val bean = (item.value).items[position]
                    val id = bean.id
                    listener!!.onItemClick(7, id)
                }
            }
            8 -> {
                // All drawing settings come from the row value: style, size, padding and color.
                val line: SupportLineView = helper.getView(R.id.tv_subline)
                val style = item.value.style
                val size = item.value.size
                val padding = item.value.padding
                // The parameters are passed through unchanged, so their units are whatever
                // SupportLineView expects.
                line.setLineStyle(style, size, padding, item.value.color)
            }
            9 -> {
                val tvEmpty: TextView = helper.getView(R.id.tv_empty)
                val emptyLp = tvEmpty.layoutParams as LinearLayout.LayoutParams
                // Here margin is used directly as the spacer height in px. It is not converted
                // with dip2px like the dp margins in the other branches.
                val h = item.value.margin
                emptyLp.height = h
                tvEmpty.layoutParams = emptyLp
            }
            10 -> {
                // The WebView is set up again on every bind, so a reused holder gets the same
                // settings each time.
                val web: WebView = helper.getView(R.id.web)
                val webSettings = web.settings
                webSettings.javaScriptEnabled = true
                webSettings.allowFileAccess = true// 设置允许访问文件数据
                webSettings.domStorageEnabled = true
                // Wide viewport plus overview mode scales the loaded HTML to fit the WebView's
                // width.
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                webSettings.defaultTextEncodingName = "UTF-8"
                // Returning false lets every link navigation load inside this same WebView.
                web.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        return false
                    }
                }
                // Raw HTML content from the row is wrapped by Utils.getHtmlData before loading.
                val htmlData = Utils.getHtmlData(item.value.content)
                // The charset goes in the MIME string because loadData's encoding argument is null
                // here.
                web.loadData(htmlData, "text/html;charset=UTF-8", null)
            }
            12 -> {
                val mLinear = helper.getView<LinearLayout>(R.id.ll_e_book)
                val eBookLp = mLinear.layoutParams as LinearLayout.LayoutParams
                // Vertical margin of the e-book block, in dp converted to px.
                eBookLp.setMargins(0, Utils.dip2px(mContext, item.value.margin.toFloat()), 0, Utils.dip2px(mContext, item.value.margin.toFloat()))
                mLinear.layoutParams = eBookLp

                val tvTitle = helper.getView<TextView>(R.id.tv_e_book_title)
                if (item.value.showTitle) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = item.value.title
                } else {
                    tvTitle.visibility = View.GONE
                }
                val rlSmall = helper.getView<RelativeLayout>(R.id.rl_small)
                val mRecycler = helper.getView<RecyclerView>(R.id.recycler)

                val adapterImage: HomeModelEBookAdapter?
                if (item.value.show_type == 1) {
                    rlSmall.visibility = View.VISIBLE
                    mRecycler.visibility = View.GONE
                    val mRecyclerSmall = helper.getView<RecyclerView>(R.id.recycler_small)
                    mRecyclerSmall.layoutManager = GridLayoutManager(mContext, 3)
                    // show_type is also passed to the adapter along with the matching small-image
                    // layout.
                    adapterImage = HomeModelEBookAdapter(R.layout.item_e_book_small_img, item.value.items, item.value.show_type)
                    mRecyclerSmall.adapter = adapterImage
                } else {
                    rlSmall.visibility = View.GONE
                    mRecycler.visibility = View.VISIBLE

                    mRecycler.layoutManager = LinearLayoutManager(mContext)
                    adapterImage = HomeModelEBookAdapter(R.layout.item_e_book_big_img, item.value.items, item.value.show_type)
                    mRecycler.adapter = adapterImage
                }
                // Whichever adapter was chosen, a tap reports type 12 with the book's goods_sn,
                // not the bean.
                adapterImage?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val bean = (item.value).items[position]
                    val goods_sn = bean.goods_sn
                    listener!!.onItemClick(12, goods_sn)
                })
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called. Every click handler uses !!, so a tap before
     * then throws NullPointerException.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * type is the row's item type. itemId is 0 or 1 for the search row, the tapped bean for
         * types 2 to 6, the bean's id for type 7, and goods_sn for type 12.
         */
        fun onItemClick(type: Int, itemId: Any)

        /**
         * Called only from the "more" links of types 4, 5 and 7, with that type number.
         */
        fun onMoreClick(type: Int)
    }

    /**
     * Replaces any earlier listener. Passing null removes it, and later taps would then throw.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Converts the type 3 spacing from dp to px. It reads the density of the default display
     * through WindowManager.
     */
    fun getScreenDensity(context: Context): Float {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val d: Display? = windowManager.defaultDisplay
        if (d != null) {
            // The metrics are filled only when a default display exists. Otherwise dm is returned
            // in its freshly constructed state.
            d.getMetrics(dm)
        }
        val density = dm.density// 屏幕密度
        return density
    }
}
