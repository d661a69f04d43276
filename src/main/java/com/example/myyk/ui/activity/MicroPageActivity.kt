/*
 * Shows a list page fetched from the link passed in the intent and routes taps on its items.
 * MicroPagePresenter loads the page, and success replaces the shared list with homeBean.list and
 * hands it to HomeAdapter. Pull-to-refresh repeats the load without showing the dialog. Item and
 * "more" clicks are sent by numeric type to search, category, course, information and list
 * screens.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.entity.HomeListBean
import com.example.myyk.presenter.MicroPagePresenter
import com.example.myyk.ui.adapter.HomeAdapter
import com.example.myyk.ui.contract.MicroPageContract
import com.example.myyk.util.LinkToJump
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_micro_page.*

class MicroPageActivity : BaseActivity(), MicroPageContract.View,
    SwipeRefreshLayout.OnRefreshListener, HomeAdapter.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_micro_page
    }

    private var adapter: HomeAdapter? = null
    private var presenter: MicroPagePresenter? = null
    // The same list object is given to HomeAdapter and refilled in place on each load.
    private var list: MutableList<HomeListBean> = ArrayList()
    private var link: String? = null

    override fun initView() {
        // The "link" extra is required: load and onRefresh both use link!!, so starting this
        // activity without it throws.
        link = intent.getStringExtra("link")
        refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = HomeAdapter(list)
        recycler_view.adapter = adapter
        adapter!!.setOnItemClickListener(this)
        presenter = MicroPagePresenter()
        presenter!!.init(this)
        load()
    }

    private fun load() {
        dialog.show()
        presenter!!.load(link!!)
    }

    override fun success(homeBean: HomeBean) {
        dialog.dismiss()
        list.clear()
        list.addAll(homeBean.list)
        adapter!!.setNewData(list)
        // Every callback stops the refresh spinner, whether the load came from initView or a
        // swipe. Only error shows a toast; networkError stays silent.
        refresh_layout.setRefreshing(false)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.setRefreshing(false)
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.setRefreshing(false)
        ToastUtil.showShortToast(context, msg)
    }

    override fun onRefresh() {
        presenter!!.load(link!!)
    }

    override fun onItemClick(type: Int, itemId: Any) {
        val bundle = Bundle()
        // Types with no branch, such as 6, do nothing. Type 7 sends itemId as a string id, 4 and 5
        // pass it with the "home_click" tag, and 2 and 3 pass it to LinkToJump with 0.
        when (type) {
            1 -> {
                //搜索页面
                StartActivityUtil.start(this, SearchCourseActivity::class.java)
            }
            2, 3 -> {
                //类目页面
                LinkToJump.toJump(0, itemId, this)
            }
            4, 5 -> {
                //课程详情
                Utils.goCourseDetailActivity(this, itemId, "home_click")
            }
            7 -> {
                //资讯详情
                bundle.putString("id", itemId.toString())
                StartActivityUtil.start(this, InformationDetailActivity::class.java, bundle)
            }
        }
    }

    override fun onMoreClick(type: Int) {
        // Only types 4, 5 and 7 have a "more" target; any other type is ignored.
        when (type) {
            4 -> {
                //分类列表
                StartActivityUtil.start(this, CateCourseActivity::class.java)
            }
            5 -> {
                //礼包列表
                StartActivityUtil.start(this, PackageListActivity::class.java)
            }
            // Opens MainActivity with type 2, which it reads as the tab index to select.
            7 -> {
                //资讯列表
                val bundle = Bundle()
                bundle.putInt("type", 2)
                StartActivityUtil.start(this, MainActivity::class.java, bundle)
            }
        }
    }
}
