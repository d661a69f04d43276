/*
 * Runs the home tab. initView binds HomeAdapter to a list the fragment owns, loadData creates and
 * starts HomePresenter, and success refills that list. The fragment stays registered on EventBus
 * from onCreate to onDestroy to hear department changes, and it posts a plain string event after
 * every load. Item and more clicks arrive as a type code plus a value and are routed by the two
 * when blocks.
 */
package com.example.myyk.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.entity.HomeListBean
import com.example.myyk.presenter.HomePresenter
import com.example.myyk.ui.activity.BookDetailActivity
import com.example.myyk.ui.activity.CateCourseActivity
import com.example.myyk.ui.activity.DepartmentActivity
import com.example.myyk.ui.activity.InformationDetailActivity
import com.example.myyk.ui.activity.MainActivity
import com.example.myyk.ui.activity.PackageListActivity
import com.example.myyk.ui.activity.SearchCourseActivity
import com.example.myyk.ui.adapter.HomeAdapter
import com.example.myyk.ui.contract.HomeContract
import com.example.myyk.util.LinkToJump
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab: the shop's home page (shopIndex) in HomeAdapter. Whatever the outcome it posts "100", which
 * closes MainActivity's loading dialog. Clicks go where MicroPageActivity sends them, but the change icon beside the
 * search box opens DepartmentActivity, an image block (6) links as a banner does, a category tab (3) as a home
 * category, and an e-book (12, its goods_sn) opens BookDetailActivity. A department change reloads the page.
 */
class HomeFragment : BaseFragment(), HomeContract.View, HomeAdapter.OnItemClickListener {
    /**
     * Owned here and handed to the adapter; success clears and refills it rather than making a new
     * one.
     */
    private val list: MutableList<HomeListBean> = ArrayList()
    private lateinit var adapter: HomeAdapter
    /**
     * Null until loadData runs, so a department change that arrives before then is dropped by the
     * safe call.
     */
    private var presenter: HomePresenter? = null

    override fun getLayoutId() = R.layout.fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life and matched by the unregister in onDestroy;
        // EventBus needs the @Subscribe method below or register throws.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = HomeAdapter(list)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun loadData() {
        presenter = HomePresenter()
        presenter!!.init(this)
        presenter!!.load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeDepartmentBean) {
        presenter?.load()
    }

    override fun success(homeBean: HomeBean) {
        list.clear()
        list.addAll(homeBean.list)
        // Passes the same list the adapter already holds, so the adapter redraws the refilled
        // rows.
        adapter.setNewData(list)
        // Posted on success, error and network failure alike, so whatever waits for it is released
        // after any outcome.
        EventBus.getDefault().post("100")
    }

    override fun networkError() {
        EventBus.getDefault().post("100")
    }

    override fun error(msg: String) {
        EventBus.getDefault().post("100")
        ToastUtil.showShortToast(context, msg)
    }

    override fun onItemClick(type: Int, itemId: Any) {
        when (type) {
            // Type 1 is the search bar: value 1 is the change icon, and any other value opens
            // search.
            1 -> StartActivityUtil.start(activity, if (itemId == 1) DepartmentActivity::class.java else SearchCourseActivity::class.java)
            // Banners (2) and image blocks (6) share link mode 0, while category tabs (3) use mode
            // 1.
            2, 6 -> LinkToJump.toJump(0, itemId, requireActivity())
            3 -> LinkToJump.toJump(1, itemId, requireActivity())
            // Types 4 and 5 both open course detail with the value as id, tagged "home_click".
            4, 5 -> Utils.goCourseDetailActivity(activity, itemId, "home_click")
            7 -> {
                val bundle = Bundle()
                // The value is turned into a string for the id extra; type 12 does the same
                // through a string template.
                bundle.putString("id", itemId.toString())
                StartActivityUtil.start(activity, InformationDetailActivity::class.java, bundle)
            }
            // Any other type falls through the when and does nothing.
            12 -> StartActivityUtil.start(activity, BookDetailActivity::class.java, Bundle().apply { putString("id", "$itemId") })
        }
    }

    override fun onMoreClick(type: Int) {
        when (type) {
            4 -> StartActivityUtil.start(activity, CateCourseActivity::class.java)
            5 -> StartActivityUtil.start(activity, PackageListActivity::class.java)
            // Type 7's more link goes through Utils.goHomeFragment with 2 instead of starting an
            // activity; any other type does nothing.
            7 -> Utils.goHomeFragment(activity, 2)
        }
    }
}
