/*
 * Shows a paged, sortable list of courses for the department saved in preferences, loaded through
 * ClassRankPresenter, which answers with success, networkError or error. The fields page,
 * totalPage and sortString are shared: presentLoad sends them, and the callbacks read them to
 * choose between replacing the rows, appending them or ending load-more. load() shows the dialog
 * and restarts at page 1, while onLoadMoreRequested moves forward one page at a time. A failed
 * later page steps page back so the next retry asks for the same page. Choosing a sort option or
 * receiving a ChangeDepartmentBean event reloads from page 1.
 */
package com.example.myyk.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.CourseRankBean
import com.example.myyk.presenter.ClassRankPresenter
import com.example.myyk.ui.activity.SearchCourseActivity
import com.example.myyk.ui.adapter.CourseRankAdapter
import com.example.myyk.ui.adapter.TeacherClassAdapter
import com.example.myyk.ui.contract.ClassRankContract
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.widget.LoadingView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeCourseFragment : BaseFragment(), ClassRankContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {
    private var presenter: ClassRankPresenter? = null
    private lateinit var adapter: TeacherClassAdapter
    private lateinit var loadView: LoadingView
    private lateinit var titleAdapter: CourseRankAdapter
    /**
     * Starts as "complex", the key of the first sort option, which initView marks checked so the
     * header and the first request agree.
     */
    private var sortString = "complex"
    private var page = 1
    private var limit = 10
    /**
     * Set from the total passed to success and compared with page in onLoadMoreRequested to decide
     * when load-more ends.
     */
    private var totalPage = 1
    /**
     * The same instance is handed to TeacherClassAdapter and to setNewData, and onItemClick reads
     * the tapped course from it by position.
     */
    private val list: MutableList<ClassDetailBean> = ArrayList()
    private val titleList: MutableList<CourseRankBean> = ArrayList()

    override fun getLayoutId() = R.layout.fragment_home_course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so department-change events arrive for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        recycler_view.setLayoutManager(LinearLayoutManager(context))
        adapter = TeacherClassAdapter(R.layout.item_teacher_class,list)
        recycler_view.setAdapter(adapter)
        adapter.setOnItemClickListener(this)
        // Binding to recycler_view lets the adapter call onLoadMoreRequested when the footer comes
        // into view.
        adapter.setOnLoadMoreListener(this,recycler_view)
        loadView = LoadingView(context)
        loadView.noData(R.mipmap.icon_no_class, R.string.no_class, R.string.no_class_tips, -1)
        // The button on the empty view leads to home fragment index 0.
        loadView.setListener { Utils.goHomeFragment(activity, 0) }
        refresh_layout.setOnRefreshListener(this)
        ll_sort.setOnClickListener {
            ll_sort_window.visibility = View.VISIBLE
            view_bg.visibility = View.VISIBLE
            tv_arrow.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            tv_sort.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
            tv_arrow.text = getString(R.string.icon_sort_arrow_up)
        }
        view_bg.setOnClickListener { windowClose() }
        tv_bg.setOnClickListener { windowClose() }
        // Sort options: display title and the sort key passed to the presenter
        titleList.add(CourseRankBean(getString(R.string.default_sort), "complex"))
        titleList.add(CourseRankBean(getString(R.string.popular_sort), "popularity"))
        titleList.add(CourseRankBean(getString(R.string.price_up_sort), "lowest"))
        titleList.add(CourseRankBean(getString(R.string.price_down_sort), "highest"))
        recycler_rank.setLayoutManager(LinearLayoutManager(context))
        // Marks the default option checked to match the initial sortString.
        titleList[0].setIsCheck(1)
        titleAdapter = CourseRankAdapter(R.layout.item_course_rank, titleList)
        recycler_rank.setAdapter(titleAdapter)
        titleAdapter.setOnItemClickListener { adapter, view, position ->
            tv_sort.text = titleList[position].title
            sortString = titleList[position].sortString
            // Leaves exactly one option checked; for example, tapping position 2 checks "lowest"
            // and clears the other three.
            var i = 0
            val size = titleList.size
            while (i < size) {
                if (i == position) {
                    titleList[i].setIsCheck(1)
                } else {
                    titleList[i].setIsCheck(0)
                }
                i++
            }
            titleAdapter.notifyDataSetChanged()
            windowClose()
            // Goes back to page 1 so rows from the old sort order are replaced, not appended.
            load()
        }
        ll_search.setOnClickListener { StartActivityUtil.start(activity, SearchCourseActivity::class.java) }
        // The presenter must exist before load runs, because presentLoad's safe call sends no
        // request while it is null.
        presenter = ClassRankPresenter()
        presenter?.init(this)
        load()
    }

    private fun windowClose() {
        ll_sort_window.visibility = View.GONE
        view_bg.visibility = View.GONE
        // Puts back the colours and down arrow that the ll_sort click changed; requireActivity
        // throws if the fragment is detached.
        tv_sort.setTextColor(requireActivity().getColor(R.color.color_black))
        tv_arrow.setTextColor(requireActivity().getColor(R.color.color_666))
        tv_arrow.text = getString(R.string.icon_sort_arrow_down)
    }

    private fun load() {
        // Shown only by load, and dismissed by whichever callback answers.
        dialog.show()
        page = 1
        presentLoad()
    }

    override fun onRefresh() {
        load()
    }

    override fun success(data: List<ClassDetailBean>, total: Int) {
        // An empty first page clears the list and shows the empty view; an empty later page keeps
        // the rows shown and ends load-more. Both return before totalPage is updated.
        if (data.size == 0) {
            if (page > 1) {
                adapter.loadMoreEnd()
            } else {
                list.clear()
                adapter.notifyDataSetChanged()
                adapter.setEmptyView(loadView)
            }
            dialog.dismiss()
            refresh_layout.setRefreshing(false)
            return
        }
        totalPage = total
        // The first page replaces every row; with totalPage 1 there is nothing more, so load-more
        // ends at once.
        if (page == 1) {
            list.clear()
            list.addAll(data)
            adapter.setNewData(list)
            adapter.loadMoreComplete()
            if (totalPage == 1) {
                adapter.loadMoreEnd()
            }
        } else {
            // Later pages are appended below the rows already shown.
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
        dialog.dismiss()
        refresh_layout.setRefreshing(false)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.setRefreshing(false)
        // A later page that failed is asked for again from the footer.
        if (page > 1) {
            // Undoes the increment made in onLoadMoreRequested, so the retry asks for the page
            // that failed.
            page--
            adapter.loadMoreFail()
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.setRefreshing(false)
        ToastUtil.showShortToast(context, msg)
        if (page > 1) {
            page--
            adapter.loadMoreFail()
        }
    }

    override fun onLoadMoreRequested() {
        // With totalPage 3, page goes 1→2→3, and the next request at page 3 calls loadMoreEnd
        // instead of fetching.
        if (page < totalPage) {
            page++
            presentLoad()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun loadData() {}
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Utils.goCourseDetailActivity(activity, list[position])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeDepartmentBean) {
        // Reloads the first page with the current sortString but without showing the dialog.
        page = 1
        presentLoad()
    }

    private fun presentLoad() {
        // Sends the saved department id, the current sort key, page, a page size of 10 and a
        // constant 1.
        presenter?.load(PrefUtil.getDepartmentId(context).toInt(), sortString, page, limit, 1)
    }
}
