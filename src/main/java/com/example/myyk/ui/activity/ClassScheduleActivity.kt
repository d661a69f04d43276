/*
 * Loads live classes straight from UserLiveListModelImpl, with the activity itself as the
 * OnLoadListener, and lists each title with its live_time in a two-line row.
 */
package com.example.myyk.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.CourseScheduleBean
import com.example.myyk.model.impl.UserLiveListModelImpl
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ToastUtil
import kotlinx.android.synthetic.main.activity_class_schedule.*

/**
 * 课程表: the user's live classes with their times.
 */
class ClassScheduleActivity : BaseActivity(), OnLoadListener<List<CourseScheduleBean>> {

    // Starts with no data; setNewData later replaces the whole list, so the load never duplicates
    // rows.
    private val adapter = object : BaseQuickAdapter<CourseScheduleBean, BaseViewHolder>(android.R.layout.simple_list_item_2, null) {
        override fun convert(helper: BaseViewHolder, item: CourseScheduleBean) {
            helper.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.live_time)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_class_schedule

    override fun initView() {
        setToolBarTitle(R.string.class_schedule)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        dialog.show()
        // No day given: the whole schedule.
        UserLiveListModelImpl().load(this, null)
    }

    // Every callback closes the dialog opened in initView; only onError shows a message.
    override fun onSuccess(success: List<CourseScheduleBean>) {
        dialog.dismiss()
        adapter.setNewData(success)
    }

    override fun onError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    // A network failure closes the dialog silently and leaves the list empty.
    override fun networkError() {
        dialog.dismiss()
    }
}
