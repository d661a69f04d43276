/*
 * Loads shop notices ten a page into a two-line list and acts as its own load and load-more
 * listener. initView starts at page 1; each load-more request raises page and fetches the next
 * one. onSuccess replaces or appends depending on the page, and ends load-more once page reaches
 * last_page.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ShopNoticeDataBean
import com.example.myyk.model.entity.UnreadNumBean
import com.example.myyk.model.impl.ShopNoticeModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.activity_shop_message.*
import org.greenrobot.eventbus.EventBus

/**
 * 消息: the shop's notices, a page at a time. Once the first page has loaded they count as read (UnreadNumBean).
 */
class ShopMessageActivity : BaseActivity(), OnLoadListener<ShopNoticeDataBean>, BaseQuickAdapter.RequestLoadMoreListener {

    private val model = ShopNoticeModelImpl()
    /**
     * Each notice fills the platform's two-line list item, with the title above the content.
     */
    private val adapter = object : BaseQuickAdapter<ShopNoticeDataBean.Notice, BaseViewHolder>(android.R.layout.simple_list_item_2, null) {
        override fun convert(helper: BaseViewHolder, item: ShopNoticeDataBean.Notice) {
            helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.content)
        }
    }
    private var page = 1
    /**
     * Overwritten from last_page on every success; it is 1 until the first answer arrives.
     */
    private var totalPage = 1

    override fun getLayoutId(): Int = R.layout.activity_shop_message

    override fun initView() {
        setToolBarTitle(R.string.shop_message)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnLoadMoreListener(this, recycler_view)
        dialog.show()
        model.load(this, page, 10)
    }

    override fun onSuccess(success: ShopNoticeDataBean) {
        dialog.dismiss()
        totalPage = success.last_page
        if (page == 1) {
            adapter.setNewData(success.data)
            // Posted only after the first page, so paging further never posts it again.
            EventBus.getDefault().post(UnreadNumBean())
        } else adapter.addData(success.data)
        // For example, with last_page 3, pages 1 and 2 allow more and page 3 ends load-more.
        if (page < totalPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    override fun onLoadMoreRequested() {
        // page is raised before the request, so onSuccess sees the new page number.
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
