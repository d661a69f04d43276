/*
 * Runs the app's four-tab home screen and sends incoming share links to detail pages. On setup it
 * asks ShopDataPresenter for shop settings. A successful load stores them in
 * Constants.SHOPDATABEAN and builds the tabs, a closed-shop flag swaps the tabs for a support
 * panel, and either failure still builds the tabs. EventBus delivers the string "100", which
 * dismisses the loading dialog, and a sticky ShareOpenAppBean, which opens a course or share page.
 */
package com.example.myyk.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.ShareOpenAppBean
import com.example.myyk.model.entity.ShopDataBean
import com.example.myyk.presenter.BindUnamePresenter
import com.example.myyk.presenter.ShopDataPresenter
import com.example.myyk.ui.contract.BindUnameContract
import com.example.myyk.ui.contract.ShopDataContract
import com.example.myyk.ui.fragment.HomeCourseFragment
import com.example.myyk.ui.fragment.HomeFragment
import com.example.myyk.ui.fragment.InformationFragment
import com.example.myyk.ui.fragment.MineFragment
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.SoftKeyBoardListener
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), ShopDataContract.View, BindUnameContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Only a reused instance gets here. The "type" extra is a tab index, and -1 means no tab was
     * asked for, so the current tab stays. MicroPageActivity sends type 2.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val type = intent!!.getIntExtra("type", -1)
        if (type != -1) {
            navigation.selectTab(type)
        }
    }

    /**
     * The activity is created on the main thread, so this Handler uses the main looper and
     * initUi's posted block runs there after the current callback returns.
     */
    private val handler = Handler()

    override fun initView() {
        val presenter = ShopDataPresenter()
        presenter.init(this)
        dialog.show()
        presenter.load()
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    navigation.setNavigationLayoutVisible(false)
                }

                override fun keyBoardHide() {
                    navigation.setNavigationLayoutVisible(true)
                }
            })
        // The bind request is sent only for a logged-in user (non-empty token) who also has a
        // stored father uname; if either string is empty, it is skipped.
        if (PrefUtil.getToken(context).isNotEmpty()) {
            if (PrefUtil.getFatherUname(context).isNotEmpty()) {
                val bindUnamePresenter = BindUnamePresenter()
                bindUnamePresenter.init(this)
                bindUnamePresenter.load(PrefUtil.getFatherUname(context))
            }
        }
    }

    override fun success(data: ShopDataBean) {
        // Any web_is_closed value other than 1, including 0, counts as open. On the closed path
        // initUi never runs, so no tabs or fragments exist and only ll_close with its support link
        // is shown.
        if (data.web_is_closed != 1) {
            Constants.SHOPDATABEAN = data
            initUi()
        } else {
            dialog.dismiss()
            navigation.visibility = View.GONE
            ll_close.visibility = View.VISIBLE
            ll_support.setOnClickListener { Utils.goSupportActivity(this) }
        }
    }

    override fun success(data: String) {

    }

    override fun bindError(msg: String) {

    }

    /**
     * A failed settings load still builds the tabs, and Constants.SHOPDATABEAN keeps whatever it
     * held before.
     */
    override fun networkError() {
        dialog.dismiss()
        initUi()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        initUi()
    }

    private fun initUi() {
        handler.post {
            // The three arrays and the fragment list are matched by position, so tab index 2 is
            // InformationFragment. A new tab needs an entry at the same index in all four.
            val mTitles = arrayOf(
                getString(R.string.menu_main),
                getString(R.string.menu_home_course),
                getString(R.string.menu_information),
                getString(R.string.menu_mine)
            )
            val mIconUnSelectIds = arrayOf(
                getString(R.string.icon_home_one_unselect),
                getString(R.string.icon_home_two_unselect),
                getString(R.string.icon_home_three_unselect),
                getString(R.string.icon_home_four_unselect)
            )
            val mIconSelectIds = arrayOf(
                getString(R.string.icon_home_one_select),
                getString(R.string.icon_home_two_select),
                getString(R.string.icon_home_three_select),
                getString(R.string.icon_home_four_select)
            )
            val fragments: List<Fragment> = listOf(
                HomeFragment(),
                HomeCourseFragment(),
                InformationFragment(),
                MineFragment()
            )
            navigation.titleItems(mTitles)
                .normalIconItems(mIconUnSelectIds)
                .selectIconItems(mIconSelectIds)
                .fragmentList(fragments)
                .fragmentManager(supportFragmentManager)
                .smoothScroll(true)
                .normalTextColor(R.color.color_666)
                .selectTextColor(R.color.color_black)
                .tabTextSize(10)
                .build()
        }
    }

    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // repeatCount == 0 ignores auto-repeats from a held key. exitTime starts at 0, so a first
        // press at t=10000 gives 10000 > 2000, shows the toast and stores 10000. A second press at
        // t=11500 gives 1500, so finish() runs. Returning true consumes the press either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showShortToast(context, getString(R.string.click_back))
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering delivers any pending sticky ShareOpenAppBean, so a share event posted before
        // this activity existed is handled here, on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus matches handlers by event class, so this String overload and the ShareOpenAppBean
     * one never receive each other's events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if (event == "100") {
            dialog.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: ShareOpenAppBean) {
        // Removing the sticky event right away keeps a later registration from handling the same
        // share again.
        EventBus.getDefault().removeStickyEvent(event)
        // A null goods_sn opens nothing. open_type 1 opens course detail, 2 opens sharing, and
        // other values are ignored. Under 2, is_alone 0 opens ShareCourseActivity with goods_sn as
        // id. Otherwise is_resources 1 passes directory_id and any other value passes parent_id,
        // each with goods_sn and lib_type.
        if (event.goods_sn != null) {
            if (event.open_type == 1) {
                //课程详情
                val bean = ClassDetailBean()
                bean.goods_type = event.goods_type
                bean.goods_sn = event.goods_sn
                Utils.goCourseDetailActivity(this,bean)
            } else if(event.open_type == 2) {
                //分享页面
                if (event.is_alone == 0) {
                    val bundle = Bundle()
                    bundle.putString("id", event.goods_sn)
                    StartActivityUtil.start(this, ShareCourseActivity::class.java,bundle)
                } else {
                    if(event.is_resources == 1){
                        Utils.goCourseDetailActivity(this, event.directory_id, event.goods_sn, event.lib_type)
                    }else{
                        Utils.goCourseDetailActivity(this, event.goods_sn, event.parent_id, event.lib_type)
                    }
                }
            }
        }
    }

}
