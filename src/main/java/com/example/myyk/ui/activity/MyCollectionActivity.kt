/*
 * Lists the user's collected courses in a two-column grid, with paging. Page 1 replaces the
 * adapter's data and later pages append, while each response's last_page decides whether load-more
 * may fire again. A tapped item opens the course through Utils. The delete child calls
 * DeleteFollowModelImpl with the item's id and, on success, drops that item from the adapter's
 * list without reloading.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.CollectionBean
import com.example.myyk.model.impl.CollectionListModelImpl
import com.example.myyk.model.impl.DeleteFollowModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.ui.adapter.MineRecordAdapter
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_my_collection.*

/**
 * 我的收藏: the collected goods, a page at a time; a tap opens one, 取消收藏 removes it.
 */
class MyCollectionActivity : BaseActivity(), OnLoadListener<CollectionBean>, BaseQuickAdapter.RequestLoadMoreListener {

    // One model instance serves the first page and every load-more.
    private val model = CollectionListModelImpl()
    private lateinit var adapter: MineRecordAdapter
    private var page = 1
    private var totalPage = 1

    override fun getLayoutId(): Int = R.layout.activity_my_collection

    override fun initView() {
        setToolBarTitle(R.string.my_collection)
        recycler_view.layoutManager = GridLayoutManager(context, 2)
        // Reuses the study-record item layout; the adapter starts without data, which arrives with
        // the first page.
        adapter = object : MineRecordAdapter(R.layout.item_mine_study_record, null) {
            override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
                super.convert(helper, item)
                // setGone with true makes the delete button visible, and registering it as a child
                // click routes taps to delete.
                helper.setGone(R.id.tv_delete, true).addOnClickListener(R.id.tv_delete)
            }
        }
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setOnItemClickListener { _, _, position -> Utils.goCourseDetailActivity(this, adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, _, position -> delete(adapter.data[position]) }
        dialog.show()
        model.load(this, page, 10)
    }

    private fun delete(item: ClassDetailBean) {
        dialog.show()
        DeleteFollowModelImpl().load(object : OnLoadListener<String> {
            override fun onSuccess(success: String) {
                dialog.dismiss()
                // The item is removed as an object, not by position, so earlier removals that
                // shifted positions do not matter.
                adapter.data.remove(item)
                adapter.notifyDataSetChanged()
                ToastUtil.showShortToast(context, success)
            }

            // Failures are forwarded to the activity's own handlers, which close the dialog.
            override fun onError(msg: String) = this@MyCollectionActivity.onError(msg)

            override fun networkError() = this@MyCollectionActivity.networkError()
        }, item.id.toString())
    }

    override fun onSuccess(success: CollectionBean) {
        dialog.dismiss()
        totalPage = success.last_page
        if (page == 1) adapter.setNewData(success.data) else adapter.addData(success.data)
        // Example: with last_page 2, page 1 lets more load and page 2 marks the list ended.
        if (page < totalPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    override fun onLoadMoreRequested() {
        page++
        model.load(this, page, 10)
    }

    override fun onError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
