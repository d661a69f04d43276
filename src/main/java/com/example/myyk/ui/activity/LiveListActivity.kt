/*
 * Pages through live classes, with pull-to-refresh and load-more. page and totalPage drive both:
 * refresh resets page to 1, load-more advances it while it is below totalPage, and onSuccess
 * clears the list only for page 1 before appending. Each row button calls its own model with the
 * class's goods_sn. Remind and apply toast the returned message. Watch fetches a path, decrypts it
 * with AESUtils and plays it in video_view. networkError also serves as the shared cleanup that
 * closes the dialog and stops the refresh spinner.
 */
package com.example.myyk.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.LivePathBean
import com.example.myyk.model.impl.LiveFreeApplyModelImpl
import com.example.myyk.model.impl.LiveListModelImpl
import com.example.myyk.model.impl.LivePathModelImpl
import com.example.myyk.model.impl.LiveRemindModelImpl
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.AESUtils
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.activity_live_list.*

/**
 * The live classes a page at a time. On a row: remind me, free sign-up (both show the server's message), and
 * watch: the live address is decrypted and played on top.
 */
class LiveListActivity : BaseActivity(), OnMultiLoadListener<List<ClassDetailBean>> {
    // Backs the adapter directly, so onSuccess edits it in place and then notifies.
    private val list = ArrayList<ClassDetailBean>()
    private var page = 1
    // The last_page of the latest response. It starts at 1, so no later page is assumed until one
    // is reported.
    private var totalPage = 1
    private val adapter = object : BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(R.layout.item_live, list) {
        override fun convert(helper: BaseViewHolder, item: ClassDetailBean) {
            helper.setText(R.id.tv_name, item.goods_name).addOnClickListener(R.id.tv_remind, R.id.tv_apply, R.id.tv_watch)
        }
    }

    override fun getLayoutId() = R.layout.activity_live_list

    override fun initView() {
        setToolBarTitle(R.string.live_list)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // One listener serves both remind and apply, since both only toast the returned message.
        val message = loadListener<String> { ToastUtil.showShortToast(context, it) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val sn = list[position].goods_sn
            when (view.id) {
                R.id.tv_remind -> LiveRemindModelImpl().load(message, sn)
                R.id.tv_apply -> LiveFreeApplyModelImpl().load(message, sn)
                else -> LivePathModelImpl().load(loadListener<LivePathBean> {
                    video_view.visibility = View.VISIBLE
                    video_view.setVideoPath(AESUtils.decryptString("YOUR_AES_KEY", it.live_path))
                    video_view.start()
                }, sn, -1)
            }
        }
        adapter.setOnLoadMoreListener({
            // Example: with totalPage 3, the load-more at page 1 fetches page 2 and the one at
            // page 2 fetches page 3; at page 3 the list is marked ended.
            if (page < totalPage) {
                page++
                load()
            } else adapter.loadMoreEnd()
        }, recycler_view)
        refresh_layout.setOnRefreshListener {
            page = 1
            load()
        }
        dialog.show()
        load()
    }

    private fun load() = LiveListModelImpl().load(this, 0, page, 10)

    override fun onSuccess(success: List<ClassDetailBean>, lastPage: Int) {
        totalPage = lastPage
        if (page == 1) list.clear()
        list.addAll(success)
        adapter.notifyDataSetChanged()
        adapter.loadMoreComplete()
        // loadMoreEnd comes after loadMoreComplete, so the last page shows the end footer instead
        // of waiting for more.
        if (page >= totalPage) adapter.loadMoreEnd()
        // Used here only as cleanup: it closes the dialog and the spinner and shows no error.
        networkError()
    }

    override fun onError(msg: String) {
        networkError()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }
}
