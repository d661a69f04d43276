/*
 * Shows an e-book's header and its directory, both fetched by the goods_sn in the extra "id".
 * BookDetailPresenter fills in the name, summary, price and cover, while BookDirectoryPresenter
 * supplies chapters that are flattened into one list. The activity is the view of both presenters,
 * so its two success overloads differ only by parameter type, and both loads share error and
 * networkError. Tapping a row with no nested goods_list opens the course detail for that row.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.CourseDirectoryBean
import com.example.myyk.presenter.BookDetailPresenter
import com.example.myyk.presenter.BookDirectoryPresenter
import com.example.myyk.ui.contract.BookDetailContract
import com.example.myyk.ui.contract.BookDirectoryContract
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_book_detail.*
import kotlinx.android.synthetic.main.item_teacher_class.*

/**
 * An e-book ("id" = its goods_sn): cover, name, summary and price, then its directory, chapters followed by their
 * items; an item opens as a resource of the book.
 */
class BookDetailActivity : BaseActivity(), BookDetailContract.View, BookDirectoryContract.View {
    // Flat rows, each chapter followed directly by its own items, so adapter positions index
    // straight into this list.
    private val list = ArrayList<CourseDirectoryBean>()
    private val adapter = object : BaseQuickAdapter<CourseDirectoryBean, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
        override fun convert(helper: BaseViewHolder, item: CourseDirectoryBean) {
            helper.setText(android.R.id.text1, item.title)
        }
    }

    override fun getLayoutId() = R.layout.activity_book_detail

    override fun initView() {
        setToolBarTitle(R.string.e_book)
        // A missing extra becomes an empty string, which is still sent to both loads.
        val goodsSn = intent.getStringExtra("id") ?: ""
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = list[position]
            // Only rows without children open: a chapter with items does nothing on tap, but an
            // empty chapter opens just like an item.
            if (item.goods_list.isEmpty()) Utils.goCourseDetailActivity(this, item.id, goodsSn, item.lib_type)
        }
        val detail = BookDetailPresenter()
        detail.init(this)
        val directory = BookDirectoryPresenter()
        directory.init(this)
        dialog.show()
        detail.load(goodsSn)
        directory.load(goodsSn)
    }

    override fun success(data: ClassDetailBean) {
        dialog.dismiss()
        tv_name.text = data.goods_name
        tv_summary.text = data.summary
        tv_price.text = "¥" + data.price
        GlideUtil.load(context, data.thumb, iv_thumb)
    }

    // For example, chapter A with items a1 and a2, followed by chapter B with none, gives the rows
    // A, a1, a2, B.
    override fun success(data: List<CourseDirectoryBean>) {
        for (chapter in data) {
            list.add(chapter)
            list.addAll(chapter.goods_list)
        }
        adapter.notifyDataSetChanged()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }
}
