/*
 * Shows a scrolling screen with a banner image, a two-column category grid and a paged list of
 * items, all filled from one InformationListPresenter. loadData, pull-to-refresh and a
 * ChangeDepartmentBean event from EventBus set page to 1 and request the first page. Scrolling the
 * NestedScrollView to its bottom requests the next page. The presenter answers through success or
 * one of networkError, error and showFailed, and they all work on the shared page, totalPage and
 * infoList. initView creates the presenter and both adapters that every load and callback uses, so
 * it must run first.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.BannerBean
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.InforDataBean
import com.example.myyk.model.entity.InformationKindBean
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.presenter.InformationListPresenter
import com.example.myyk.ui.activity.InformationDetailActivity
import com.example.myyk.ui.activity.InformationListActivity
import com.example.myyk.ui.adapter.InformationKindAdapter
import com.example.myyk.ui.adapter.InformationListAdapter
import com.example.myyk.ui.contract.InformationListContract
import com.example.myyk.util.LinkToJump
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil
import com.example.myyk.widget.LoadingView
import com.example.myyk.widget.MyRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 资讯
 */
class InformationFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    InformationListContract.View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in initView; before that it is null, and any load would throw at the !! dereference.
     */
    private var presenter: InformationListPresenter? = null
    private var kindAdapter: InformationKindAdapter? = null
    private var listAdapter: InformationListAdapter? = null
    private var banner: BannerBean? = null
    /**
     * Categories from the latest first-page success, null until then; onItemClick indexes it by
     * the clicked grid position.
     */
    private var list: List<InformationKindBean>? = null
    /**
     * Handed to listAdapter at construction and again by setNewData on page 1; onItemClick reads
     * the clicked row from it by position.
     */
    private var infoList: MutableList<InformationListBean> = mutableListOf()
    /**
     * Page of the latest request: reset to 1 on every fresh load, raised before a next-page
     * request and lowered again when that request fails.
     */
    private var page = 1
    private var limit = 10
    /**
     * Copied from last_page by each non-empty success. For example, with last_page 3 the scroll
     * requests pages 2 and 3, then ends load-more.
     */
    private var totalPage = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_information
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so department-change events reach onMessageEvent
        // for the fragment's whole life, not only while its view is shown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun loadData() {
        // The dialog shown here is dismissed by whichever presenter callback answers.
        dialog.show()
        page = 1
        presenter!!.load(page, limit, -1, 0)
    }

    override fun initView() {
        presenter = InformationListPresenter()
        presenter!!.init(this)
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 2)
        // list is still null here; the grid gets its rows from setNewData in success.
        kindAdapter =
            InformationKindAdapter(R.layout.item_information_kind, list)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = kindAdapter
        kindAdapter!!.onItemClickListener = this
        view!!.findViewById<RecyclerView>(R.id.recycler_info).layoutManager =
            LinearLayoutManager(context)
        listAdapter =
            InformationListAdapter(R.layout.item_information, infoList)
        view!!.findViewById<RecyclerView>(R.id.recycler_info).adapter = listAdapter
        listAdapter!!.onItemClickListener = this
        // Shown by listAdapter whenever it has no rows, such as after an empty first page.
        val loadingView = LoadingView(context)
        loadingView.noData(
            R.mipmap.icon_no_information,
            R.string.no_information,
            R.string.empty_tips,
            -1
        )
        listAdapter!!.emptyView = loadingView
        view!!.findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.menu_information)
        // Past 150 pixels of scroll the rl_top bar appears. When scrollY reaches its maximum
        // (content height minus viewport height, e.g. 2000 - 800 = 1200), the next page is
        // requested.
        view!!.findViewById<NestedScrollView>(R.id.scroll_view)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY > 150) {
                    view!!.findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rl_top).visibility =
                        View.GONE
                }
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    onLoadMoreRequested()
                }
            })
        view!!.findViewById<AppCompatImageView>(R.id.iv_banner).setOnClickListener {
            // The banner's link_json is edited in place: its title and id are copied into
            // cate_title and item_id before the jump. banner is set only by a page-1 success, so
            // a click before that response has arrived does nothing.
            val b = banner ?: return@setOnClickListener
            val bean = b.link_json
            bean.cate_title = b.link_json.title
            bean.item_id = b.link_json.id
            LinkToJump.toJump(1, bean, activity!!)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_support).setOnClickListener {
            Utils.goSupportActivity(activity)
        }
    }

    /**
     * Unlike loadData no dialog is shown; the swipe spinner is the indicator, and every callback
     * turns it off.
     */
    override fun onRefresh() {
        page = 1
        presenter!!.load(page, limit, -1, 0)
    }

    /**
     * Called only from the scroll listener. For example, page 2 of totalPage 3 requests page 3,
     * while page 3 of 3 only ends load-more.
     */
    private fun onLoadMoreRequested() {
        if (page < totalPage) {
            page++
            presenter!!.load(page, limit, -1, 0)
        } else {
            listAdapter!!.loadMoreEnd()
        }
    }

    /**
     * The response is matched to the current page value. The first-page block runs before the
     * empty-list check, so the banner and categories update even when no rows come back.
     */
    override fun success(data: InforDataBean) { //加载第一页时，多两个字段，分类，轮播图片
        if (page == 1) {
            banner = data.banner
            val url = data.banner.thumb
            GlideUtil.load(context, url, view!!.findViewById(R.id.iv_banner))
            list = data.categorys
            // With no categories the grid and its heading are hidden, but kindAdapter keeps
            // whatever data it had before.
            if (list!!.isEmpty()) {
                view!!.findViewById<TextView>(R.id.tv_title_tag).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.tv_title_tag).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                kindAdapter!!.setNewData(list)
            }
        }
        // A null or empty first page clears the list, a later one keeps the rows shown, and either
        // stops both spinners. It returns before totalPage is updated, so totalPage keeps its
        // previous value.
        if (data.data == null || data.data.size == 0) {
            if (page > 1) {
                listAdapter!!.loadMoreEnd()
            } else {
                infoList.clear()
                listAdapter!!.notifyDataSetChanged()
            }
            dialog.dismiss()
            view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            return
        }
        // totalPage changes only here, from a non-empty response.
        totalPage = data.last_page
        if (page == 1) {
            infoList.clear()
            infoList.addAll(data.data)
            listAdapter!!.setNewData(infoList)
            listAdapter!!.loadMoreComplete()
            // A single-page result ends load-more at once, so scrolling to the bottom does not ask
            // for page 2.
            if (totalPage == 1) {
                listAdapter!!.loadMoreEnd()
            }
        } else {
            // Later pages are appended to the rows already shown, not substituted.
            listAdapter!!.addData(data.data)
            listAdapter!!.loadMoreComplete()
        }
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    override fun networkError() {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // A later page that failed is asked for again at the next scroll to the bottom.
        if (page > 1) {
            page--
            listAdapter!!.loadMoreFail()
        }
    }

    /**
     * Same rollback as networkError, plus a short toast of msg.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            listAdapter!!.loadMoreFail()
        }
    }

    /**
     * Stops both indicators and rolls back a failed later page, the same as networkError.
     */
    override fun showFailed(msg: String) {
        dialog.dismiss()
        view!!.findViewById<MyRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        if (page > 1) {
            page--
            listAdapter!!.loadMoreFail()
        }
    }

    /**
     * Both adapters share this listener, and the adapter identity decides the target. A category
     * passes its int id and title to InformationListActivity. An item passes its id as a String to
     * InformationDetailActivity.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        if (adapter == kindAdapter) { //点击分类
            bundle.putInt("id", list!![position].id)
            bundle.putString("title", list!![position].title)
            StartActivityUtil.start(
                activity,
                InformationListActivity::class.java,
                bundle
            )
        } else if (adapter == listAdapter) { //点击具体资讯内容
            bundle.putString("id", infoList.get(position).id.toString())
            StartActivityUtil.start(
                activity,
                InformationDetailActivity::class.java,
                bundle
            )
        }
    }

    /**
     * 接收切换科室通知，重新获取数据
     */
    //在主线程执行事件发送后的执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeDepartmentBean) {
        // Restarts at page 1 without the dialog, so success replaces the banner, categories and
        // rows.
        page = 1
        presenter!!.load(page, limit, -1, 0)
    }

}
