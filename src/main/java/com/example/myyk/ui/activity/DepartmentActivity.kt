/*
 * Loads the department list through DepartmentListPresenter, shows it, and on a pick stores the
 * chosen id and returns to the main screen. initView must create the presenter and attach this
 * view with init(this) before load(), since load reports back through success, networkError or
 * error. Each of those three callbacks dismisses the loading dialog shown just before load. A
 * click saves the id in preferences, posts a sticky change event, then leaves this screen and
 * starts MainActivity.
 */
package com.example.myyk.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.DepartmentBean
import com.example.myyk.presenter.DepartmentListPresenter
import com.example.myyk.ui.adapter.DepartmentListAdapter
import com.example.myyk.ui.contract.DepartmentListContract
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil

import kotlinx.android.synthetic.main.activity_department.*

import org.greenrobot.eventbus.EventBus

class DepartmentActivity : BaseActivity(), DepartmentListContract.View, BaseQuickAdapter.OnItemClickListener {
    private var presenter: DepartmentListPresenter? = null
    private var adapter: DepartmentListAdapter? = null
    /**
     * The adapter is handed this same list, and onItemClick indexes it by position, so it must
     * always mirror what is displayed.
     */
    private val list = ArrayList<DepartmentBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_department
    }

    override fun initView() {
        setToolBarTitle("选择科室")
        presenter = DepartmentListPresenter()
        presenter?.init(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = DepartmentListAdapter(R.layout.item_department, list)
        recycler_view.adapter = adapter
        adapter?.onItemClickListener = this
        // Shown before load so every one of the three presenter callbacks has a dialog to dismiss.
        dialog.show()
        presenter?.load()
    }

    override fun success(data: List<DepartmentBean>) {
        dialog.dismiss()
        // Cleared first so a repeated load replaces rows instead of appending duplicates.
        list.clear()
        list.addAll(data)
        adapter?.setNewData(list)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        PrefUtil.setDepartmentId(context, list[position].id)
        // A sticky post is kept by EventBus, so a subscriber that registers after this screen
        // closes still receives the department change.
        EventBus.getDefault().postSticky(ChangeDepartmentBean())
        onBackPressed()
        StartActivityUtil.start(this, MainActivity::class.java)

    }
}
