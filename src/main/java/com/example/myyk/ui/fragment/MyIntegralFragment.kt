/*
 * Shows a paged list of point records for the point type passed in the arguments. instance builds
 * a fragment with "point_type", and onCreate reads it back. initView sets up the presenter, the
 * list adapter with its load-more listener, and an empty-state view. load fetches the current
 * page. success either replaces or appends rows depending on page, and the failure callbacks undo
 * a page advance. The fields page, totalPage and list are shared between these callbacks and
 * onLoadMoreRequested.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.IntegralBean
import com.example.myyk.model.entity.UserIntegralBean
import com.example.myyk.presenter.MyIntegralPresenter
import com.example.myyk.ui.adapter.IntegralListAdapter
import com.example.myyk.ui.contract.MyIntegralContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView

import org.greenrobot.eventbus.EventBus

class MyIntegralFragment : BaseFragment(), MyIntegralContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    private var pointType: String = ""
    private var page = 1
    /**
     * Each request asks for 10 records.
     */
    private var limit = 10
    /**
     * Starts at 1 and is refreshed from last_page on every non-empty result, which caps how far
     * onLoadMoreRequested advances page.
     */
    private var totalPage = 1
    private val list = mutableListOf<IntegralBean>()
    private var adapter: IntegralListAdapter? = null
    private var loadView: LoadingView? = null

    private var presenter: MyIntegralPresenter? = null

    /**
     * This is a member function, so it must be called on an existing instance; it returns a
     * separate new fragment carrying the type.
     */
    fun instance(pointType: String): MyIntegralFragment {
        val fragment = MyIntegralFragment()
        val bundle = Bundle()
        bundle.putString("point_type", pointType)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_integral
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions throw unless the fragment was built with an argument bundle
        // holding "point_type", as instance does.
        pointType = arguments!!.getString("point_type")!!
    }

    override fun loadData() {
        load()
    }

    override fun initView() {
        presenter = MyIntegralPresenter()
        presenter!!.init(this)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        adapter = IntegralListAdapter(R.layout.item_integral_detail, list)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The adapter is attached to the RecyclerView before the load-more listener is bound to
        // it.
        adapter!!.setOnLoadMoreListener(this, requireView().findViewById(R.id.recycler_view))

        loadView = LoadingView(context)
        // Built once here, this view is attached only when the first page comes back empty.
        loadView!!.noData(
            R.mipmap.icon_no_class,
            R.string.no_integral,
            R.string.no_integral_tips,
            -1
        )
        loadView!!.setBackgroundColor(resources.getColor(R.color.theme_bg_gray, null))

        requireView().findViewById<LinearLayout>(R.id.ll_support).setOnClickListener {
            Utils.goSupportActivity(activity)
        }
    }

    private fun load() {
        dialog.show()
        // The current value of page is sent unchanged; load itself never resets page to 1.
        presenter!!.load(pointType, page, limit)
    }

    override fun success(bean: UserIntegralBean) {
        if (pointType == "all") {
            // Only the "all" type forwards the whole result on the default EventBus.
            EventBus.getDefault().post(bean)
        }
        // An empty later page keeps the loaded rows and ends loading; an empty first page clears
        // them and shows loadView.
        if (bean.list.data.isEmpty()) {
            if (page > 1) {
                adapter!!.loadMoreEnd()
                dialog.dismiss()
                return
            }
            list.clear()
            adapter!!.notifyDataSetChanged()
            adapter!!.setEmptyView(loadView)
            dialog.dismiss()
            return
        }
        val data = bean.list.data
        // For example, with last_page 3, pages 2 and 3 arrive through onLoadMoreRequested and are
        // appended; at page 3 the next request reaches loadMoreEnd.
        totalPage = bean.list.last_page!!
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter!!.setNewData(list)
            adapter!!.loadMoreComplete()
            // With a single page, loading ends at once so the footer never asks for page 2.
            if (totalPage == 1) {
                adapter!!.loadMoreEnd()
            }
        } else {
            adapter!!.addData(data)
            adapter!!.loadMoreComplete()
        }
        dialog.dismiss()
    }

    override fun networkError() {
        dialog.dismiss()
        // A first-page failure leaves page at 1 and does not touch the list; only a load-more
        // failure is rolled back and marked failed.
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter!!.loadMoreFail()
        }
    }

    override fun onLoadMoreRequested() {
        if (page < totalPage) {
            // The page advances before the request; a failure rolls it back.
            page++
            presenter!!.load(pointType, page, limit)
        } else {
            // This is reached once page equals totalPage, for example page 3 of 3.
            adapter!!.loadMoreEnd()
        }
    }

}
