/*
 * Shows the user's earnings balance and a paged, day-grouped list of payment records that a
 * three-way tab can filter, and starts the withdrawal flow. load() asks EarnTopPresenter for the
 * balance summary and PaymentDetailPresenter for one page of records. The replies arrive in two of
 * the success overloads, which fill the header and the list. Refresh, tab clicks and load-more all
 * share page, type and totalPage, so every refresh first resets page to 1. Tapping the withdraw
 * button asks WithdrawalTypePresenter for the available methods, and the third success overload
 * chooses the next screen.
 */
package com.example.myyk.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.EarnTakeTabBean
import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.model.entity.PaymentDetailListBean
import com.example.myyk.model.entity.WithdrawalTypeBean
import com.example.myyk.presenter.EarnTopPresenter
import com.example.myyk.presenter.PaymentDetailPresenter
import com.example.myyk.presenter.WithdrawalTypePresenter
import com.example.myyk.ui.adapter.EarnTakeTabAdapter
import com.example.myyk.ui.adapter.PaymentDetailListAdapter
import com.example.myyk.ui.contract.EarnTopContract
import com.example.myyk.ui.contract.PaymentDetailContract
import com.example.myyk.ui.contract.WithdrawalTypeContract
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.widget.LoadingView
import kotlinx.android.synthetic.main.activity_take_money.*

class TakeMoneyActivity : BaseActivity(), EarnTopContract.View, BaseQuickAdapter.OnItemClickListener,
        PaymentDetailContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        WithdrawalTypeContract.View {

    private var presenter: PaymentDetailPresenter? = null

    // Page number sent with the next records request; onRefresh resets it to 1 and
    // onLoadMoreRequested advances it.
    private var page = 1
    private var limit = 10
    // Page count taken from the last non-empty response; load-more stops once page reaches it.
    private var totalPage = 1

    // Empty-state view, set on the list adapter only when the first page comes back with no
    // records.
    private var loadView: LoadingView? = null

    private var adapter: PaymentDetailListAdapter? = null
    // Backing list shared with the adapter; each entry heads one day and holds that day's records
    // in its own list.
    private val list = mutableListOf<PaymentDetailListBean>()

    private var tabAdapter: EarnTakeTabAdapter? = null
    private val tabList = mutableListOf<EarnTakeTabBean>()

    // Record filter sent with each request: the index of the selected tab as a string, so "0"
    // matches the first tab, which starts checked.
    private var type: String = "0"
    private var topPresenter: EarnTopPresenter? = null
    // Latest balance summary; null until the first success(MyEarnBean), and the withdraw click
    // handler depends on it.
    private var earnBean: MyEarnBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_take_money
    }

    override fun onResume() {
        super.onResume()
        // Every time the screen resumes it goes back to the first page and fetches both the
        // summary and the records again, so the figures are fresh when the user returns here.
        onRefresh()
    }

    override fun initView() {
        setToolBarTitle(getString(R.string.earn_take))

        topPresenter = EarnTopPresenter()
        topPresenter?.init(this)
        presenter = PaymentDetailPresenter()
        presenter?.init(this)

        val withdrawalTypePresenter = WithdrawalTypePresenter()
        withdrawalTypePresenter.init(this)
        // Read only once here; a value of 1 blocks every withdraw tap with a frozen-account toast.
        val freeze = intent.getIntExtra("freeze", 0)
        tv_go_take.setOnClickListener {
            if (freeze == 1) {
                ToastUtil.showShortToast(context, "账户已被冻结，暂时无法提现")
                return@setOnClickListener
            }
            // Does nothing until success(MyEarnBean) has set earnBean. Both amounts are
            // strings, so a non-numeric value throws. E.g. balance "50.00" and withdraw_money
            // "100" show the minimum-amount toast and send no request.
            val bean = earnBean ?: return@setOnClickListener
            if (bean.balance.toDouble() < bean.withdraw_money.toDouble()) {
                ToastUtil.showShortToast(context, "最低提现金额不少于${earnBean?.withdraw_money}元")
                return@setOnClickListener
            }
            // The dialog is dismissed in success(List<WithdrawalTypeBean>) once the methods
            // arrive.
            dialog.show()
            withdrawalTypePresenter.load()
        }

        // The second argument marks the checked tab, and only the first starts checked. Positions
        // 0, 1 and 2 later become the type values "0", "1" and "2".
        tabList.add(EarnTakeTabBean("全部", 1))
        tabList.add(EarnTakeTabBean("收入", 0))
        tabList.add(EarnTakeTabBean("支出", 0))
        recycler_tab.layoutManager = GridLayoutManager(context, 3)
        tabAdapter = EarnTakeTabAdapter(R.layout.item_take_tab, tabList)
        recycler_tab.adapter = tabAdapter
        tabAdapter?.onItemClickListener = this

        refresh_layout.setOnRefreshListener(this)


        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = PaymentDetailListAdapter(R.layout.item_payment_detail_list, list)
        recycler_view.adapter = adapter
        adapter?.setOnLoadMoreListener(this, recycler_view)

        loadView = LoadingView(context)
        loadView!!.noData(R.mipmap.icon_no_class, R.string.no_data, -1, -1)
        load()
    }

    private fun load() {
        // Both requests share one dialog. The records reply, networkError and error dismiss it,
        // but the summary reply does not.
        dialog.show()
        topPresenter?.load()
        presenter?.load(type, page, limit)
    }

    override fun onRefresh() {
        page = 1
        load()
    }

    override fun success(data: MyEarnBean) {
        refresh_layout.isRefreshing = false
        earnBean = data
        tv_money.text = data.balance
        tv_wait_money.text = data.tobe_balance
        if (data.withdraw_count != 0) {
            tv_count.visibility = View.VISIBLE
            tv_count.text = "您有${data.withdraw_count}笔金额正在提现中"
        } else {
            tv_count.visibility = View.GONE
        }
        tv_get_time.text = "每月${data.withdraw_day}号可提现上月收益"
        // Uses the same comparison as the withdraw click handler. For example, balance "120"
        // against withdraw_money "100" gives white text, while a lower balance gives the pale
        // colour.
        if (data.balance.toDouble() < data.withdraw_money.toDouble()) {
            tv_go_take.setTextColor(Color.parseColor("#FFADA0"))
        } else {
            tv_go_take.setTextColor(Color.WHITE)
        }
    }

    override fun success(data: List<PaymentDetailListBean>, total: Int) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        val listNew = mutableListOf<PaymentDetailListBean>()
        // Groups the page by day. The first pass keeps the first record of each run of equal days.
        // The second pass appends every record with that day, including the head itself, to the
        // head's list. For example, days a, a, b give heads r0 and r2, with r0.list = [r0, r1] and
        // r2.list = [r2].
        var day = ""
        for (i in data.indices) {
            if (data[i].days != day) {
                listNew.add(data[i])
                day = data[i].days
            }
        }
        for (i in listNew.indices) {
            for (j in data.indices) {
                if (listNew[i].days == data[j].days) {
                    if (listNew[i].list == null) {
                        listNew[i].list = mutableListOf()
                    }
                    listNew[i].list.add(data[j])
                }
            }
        }

        // An empty first page clears the list and shows loadView; an empty later page keeps the
        // rows and ends load-more.
        if (listNew.isEmpty()) {
            if (page > 1) {
                adapter?.loadMoreEnd()
                return
            }
            list.clear()
            adapter?.notifyDataSetChanged()
            adapter?.emptyView = loadView
            return
        }
        // total is compared with page in onLoadMoreRequested, so it acts as a page count.
        totalPage = total
        // Page 1 replaces all rows; if there is only one page, load-more is closed at once.
        if (page == 1) {
            list.clear()
            list.addAll(listNew)
            adapter?.setNewData(list)
            adapter?.loadMoreComplete()
            if (totalPage == 1) {
                adapter?.loadMoreEnd()
            }
        } else {
            // Later pages append their day groups after the existing ones.
            adapter?.addData(listNew)
            adapter?.loadMoreComplete()
        }

    }

    override fun success(data: List<WithdrawalTypeBean>) {
        dialog.dismiss()
        val bundle = Bundle()
        // A single method opens WithdrawalTypeActivity directly, with type 2 for "offline" and 1
        // for anything else. Any other count, including an empty list, passes the whole list to
        // WithdrawalActivity.
        if (data.size == 1) {
            if (data[0].type == "offline") {//线下提现
                bundle.putInt("type", 2)
            } else {
                bundle.putInt("type", 1)//线上提现
            }
            StartActivityUtil.start(this, WithdrawalTypeActivity::class.java, bundle)
        } else {
            bundle.putParcelableArrayList("list", data as java.util.ArrayList<WithdrawalTypeBean>)
            StartActivityUtil.start(this, WithdrawalActivity::class.java, bundle)
        }

    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the tab adapter is registered with this listener. A tap checks just that tab, makes
        // its position the new type and reloads from page 1.
        if (adapter == tabAdapter) {
            for (i in tabList.indices) {
                if (i == position) {
                    tabList[i].setIsCheck(1)

                } else {
                    tabList[i].setIsCheck(0)
                }
            }
            tabAdapter?.notifyDataSetChanged()
            type = position.toString()
            onRefresh()
        }
    }

    override fun onLoadMoreRequested() {
        // For example, with totalPage 3, requests made at pages 1 and 2 load pages 2 and 3, and
        // the next request ends load-more. load() also fetches the summary again.
        if (page < totalPage) {
            page++
            load()
        } else {
            adapter?.loadMoreEnd()
        }
    }
}
