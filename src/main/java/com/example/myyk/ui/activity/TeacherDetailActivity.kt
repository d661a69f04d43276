/*
 * Shows one teacher's profile, chosen by the "id" extra, with header fields, a share action and
 * two tabs for the introduction and the teacher's classes. initView requests the detail once
 * through TeacherDetailPresenter behind a loading dialog. success stores the result in bean, fills
 * the header and builds the tab pager, while the error callbacks only dismiss the dialog.
 */
package com.example.myyk.ui.activity

import android.graphics.Color
import androidx.fragment.app.Fragment
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.presenter.TeacherDetailPresenter
import com.example.myyk.ui.contract.TeacherDetailContract
import com.example.myyk.ui.fragment.ShareFragment
import com.example.myyk.ui.fragment.TeacherClassFragment
import com.example.myyk.ui.fragment.TeacherIntroduceFragment
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_teacher_detail.*

class TeacherDetailActivity : BaseActivity(), TeacherDetailContract.View {

    // Teacher id from the intent, 0 if absent; it is sent with the detail request and passed to
    // the classes tab.
    private var id: Int = 0
    private var titles: Array<String>? = null
    private val fragments = ArrayList<Fragment>()

    private var bean: TeacherBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_detail
    }

    override fun initView() {

        id = intent.getIntExtra("id", 0)

        setToolBarTitle(R.string.teacher_detail)

        val presenter = TeacherDetailPresenter()
        presenter.init(this)
        dialog.show()
        presenter.load(id)

        tv_share.setOnClickListener {
            val token = PrefUtil.getToken(context)
            // An empty token sends the user to the login screen instead of sharing.
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            }

            // bean is set only by success, so a tap before the detail arrives does nothing.
            val b = bean ?: return@setOnClickListener
            val fragment = ShareFragment()

            // Shares the teacher's h5_link, name and thumbnail from the loaded detail.
            fragment.newInstance(b.h5_link, b.teacher_name, b.thumb).show(supportFragmentManager, "分享")
        }

    }

    override fun success(data: TeacherBean) {
        bean = data
        GlideUtil.loadHead(context, data.thumb, iv_head)
        tv_des.text = data.info
        tv_name.text = data.teacher_name

        // Titles and fragments pair up by position: the introduction tab shows data.content and
        // the classes tab loads by id.
        titles = arrayOf(getString(R.string.teacher_introduce), getString(R.string.teacher_class))

        fragments.add(TeacherIntroduceFragment().instance(data.content))
        fragments.add(TeacherClassFragment().instance(id))
        sliding_tab.setViewPager(view_pager, titles, this, fragments)

        // The theme colour string is parsed for both the indicator and the selected text, so it
        // must be in a format Color.parseColor accepts.
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(Color.parseColor(Utils.getThemeColor(context)))
        dialog.dismiss()
    }

    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }
}
