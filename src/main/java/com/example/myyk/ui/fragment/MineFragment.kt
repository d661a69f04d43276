/*
 * Drives the user-center screen: profile header, VIP status, daily sign-in, a horizontal strip of
 * recent study records, the promote entry and a set of shortcut rows. loadData, onRefresh and the
 * login and unread events each call UserCenterPresenter.load, which answers through
 * success(UserDataBean), error, networkError or showFailed. success(UserDataBean) fills the views
 * and keeps the profile in userData, isSign, phone and list. The sign row calls
 * SignPresenter.load, which answers in success(String). The presenters are created in initView,
 * and EventBus stays registered from onCreate to onDestroy.
 */
package com.example.myyk.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.ChangeDepartmentBean
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.LoginStateBean
import com.example.myyk.model.entity.UnreadNumBean
import com.example.myyk.model.entity.UserDataBean
import com.example.myyk.presenter.SignPresenter
import com.example.myyk.presenter.UserCenterPresenter
import com.example.myyk.ui.activity.ClassScheduleActivity
import com.example.myyk.ui.activity.DistributionCenterActivity
import com.example.myyk.ui.activity.JoinPromoteActivity
import com.example.myyk.ui.activity.LoginActivity
import com.example.myyk.ui.activity.MyCollectionActivity
import com.example.myyk.ui.activity.MyIntegralActivity
import com.example.myyk.ui.activity.MyOrderActivity
import com.example.myyk.ui.activity.MyQuestionActivity
import com.example.myyk.ui.activity.SettingActivity
import com.example.myyk.ui.activity.ShopMessageActivity
import com.example.myyk.ui.activity.StudyRecordActivity
import com.example.myyk.ui.activity.VipActivity
import com.example.myyk.ui.adapter.MineRecordAdapter
import com.example.myyk.ui.contract.SignContract
import com.example.myyk.ui.contract.UserCenterContract
import com.example.myyk.util.LinkToJump
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil
import com.example.myyk.widget.goodview.GoodView

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), UserCenterContract.View, SwipeRefreshLayout.OnRefreshListener, SignContract.View,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initView. loadData, onRefresh and the LoginStateBean handler dereference it with
     * !!, so they depend on initView having run first. The UnreadNumBean handler checks for null
     * instead.
     */
    private var presenter: UserCenterPresenter? = null
    private var signPresenter: SignPresenter? = null
    /**
     * Sign-in flag from the last profile: 0 means not signed yet, and only then does the sign row
     * start a request. success(String) sets it to 1.
     */
    private var isSign: Int = 0
    /**
     * Mobile number from the last profile, passed to SettingActivity under the "phone" key. It
     * stays empty until a profile loads.
     */
    private var phone: String = ""
    /**
     * Backing list shared with MineRecordAdapter. It is cleared and refilled in place so the
     * adapter keeps the same reference, and onItemClick indexes into it by position.
     */
    private val list: MutableList<ClassDetailBean> = mutableListOf()
    private var adapter: MineRecordAdapter? = null

    /**
     * Last loaded profile. The promote click, the sign reward sum and checkVipShow read it;
     * checkVipShow also runs on department changes without a reload.
     */
    private var userData: UserDataBean? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events for the fragment's whole life, even while its view is not shown.
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the profile only when a token is stored; otherwise the guest layout from initView
     * stays. The e-book label is set either way, falling back to the default string when no title
     * is saved.
     */
    override fun loadData() {
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            dialog.show()
            presenter!!.load()
        }
        if (PrefUtil.getBookTitle(context).isNotEmpty()) {
            tv_e_book.text = PrefUtil.getBookTitle(context)
        }else{
            tv_e_book.text = context.getString(R.string.study_book)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_top_title.text = getString(R.string.user_center)

        refresh_layout.setOnRefreshListener(this)
        if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
            noLoginUi()
        }

        recycler_record.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = MineRecordAdapter(R.layout.item_mine_study_record, list)
        recycler_record.adapter = adapter
        adapter!!.setOnItemClickListener(this)

        presenter = UserCenterPresenter()
        presenter!!.init(this)

        signPresenter = SignPresenter()
        signPresenter!!.init(this)

        // Shows the compact top bar once the page scrolls past 150 px: scrollY 151 shows rl_top,
        // while 150 or less hides it.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 150) {
                rl_top.visibility = View.VISIBLE
            } else {
                rl_top.visibility = View.GONE
            }
        })

        ll_sign.setOnClickListener {
            // Starts a sign request only when logged in and isSign is 0. Any other case opens
            // login, including the already-signed case, though the row is disabled once signed.
            if (!TextUtils.isEmpty(PrefUtil.getToken(context)) && isSign == 0) {
                dialog.show()
                signPresenter!!.load()
            } else {
                StartActivityUtil.start(activity, LoginActivity::class.java)
            }

        }

        tv_look_more.setOnClickListener {
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, VipActivity::class.java)
        }

        //消息
        rl_message.setOnClickListener {
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, ShopMessageActivity::class.java)
        }


        rl_setting.setOnClickListener {
            if (TextUtils.isEmpty(PrefUtil.getToken(context))) {
                StartActivityUtil.start(activity, LoginActivity::class.java)
                return@setOnClickListener
            }
            // Sends the stored phone to the settings screen; it is empty when no profile has
            // loaded.
            val bundle = Bundle()
            bundle.putString("phone", phone)
            StartActivityUtil.start(activity, SettingActivity::class.java, bundle)
        }

        //我的收藏
        rl_collection.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, MyCollectionActivity::class.java)
        }

        //支持
        ll_support.setOnClickListener {
            Utils.goSupportActivity(activity);
        }

        //学习记录
        rl_study_record.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, StudyRecordActivity::class.java)
        }

        //我的订单
        rl_order.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, MyOrderActivity::class.java)
        }


        //我的积分
        rl_integral.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, MyIntegralActivity::class.java)
        }

        //我的课程表
        rl_class_schedule.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, ClassScheduleActivity::class.java)
        }

        //我的题库
        rl_question_bank.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            StartActivityUtil.start(activity, MyQuestionActivity::class.java)
        }

        rl_e_book.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            // Opens the e-book page of the mini program whose id is kept in preferences.
            LinkToJump.openMiniProgram(PrefUtil.getRoutineId(context),"/pages/ebook/my/index",context);
        }

        rl_promote.setOnClickListener {
            if (PrefUtil.getToken(context).isEmpty()) {
                Utils.goLoginActivity(activity);
                return@setOnClickListener
            }
            // Only an explicit is_rebate of 0 counts as not joined. For example, 0 opens
            // JoinPromoteActivity, while 1, null or no profile opens DistributionCenterActivity.
            val isRebate = userData?.is_rebate
            var notJoined = false
            if (null !== userData && null !== isRebate && isRebate == 0) {
                //未加入推广
                notJoined = true
            }

            if (notJoined) { // 未加入推广
                StartActivityUtil.start(activity, JoinPromoteActivity::class.java)
            } else {//已经加入推广
                StartActivityUtil.start(activity, DistributionCenterActivity::class.java)
            }
        }


        Utils.setViewColor(tv_login, Utils.getThemeColor(context))


        tv_login.setOnClickListener {
            StartActivityUtil.start(activity, LoginActivity::class.java)
        }


    }

    /**
     * Pull-to-refresh. With no token the spinner stops at once, since no request will call back.
     */
    override fun onRefresh() {
        if (!TextUtils.isEmpty(PrefUtil.getToken(context))) {
            dialog.show()
            presenter!!.load()
        }else{
            refresh_layout.isRefreshing = false
        }


    }


    @SuppressLint("SetTextI18n")
    private fun noLoginUi() {
        iv_head.setImageResource(R.mipmap.icon_head_default)
        tv_name.text = "游客"
        tv_phone.text = "未登录"
        tv_login.visibility = View.VISIBLE
        ll_sign.visibility = View.GONE
        tv_time.text = ""
        tv_integer_count.text = ""
        iv_vip.visibility = View.GONE
        tv_look_more.text = getString(R.string.go_open_vip)
        recycler_record.visibility = View.GONE
        rl_promote.visibility = View.GONE
        tv_message_point.visibility = View.GONE
    }


    @SuppressLint("SetTextI18n")
    override fun success(data: String) {
        dialog.dismiss()
        ll_sign.isEnabled = false
        tv_sign_state.text = getString(R.string.signed)
        tv_sign_state.setTextColor(context.getColor(R.color.color_999))
        iv_sign_state.setTextColor(context.getColor(R.color.color_999))
        val view: GoodView = GoodView(context)
        view.setText(data)
        view.show(ll_sign)
        isSign = 1
        if (Integer.parseInt(data) > 0) {
            tv_integer_count.text = (userData!!.point + Integer.parseInt(data)).toString()
        }

    }

    /**
     * Profile result: closes the dialog and spinner, stores the profile, then fills each section
     * in turn. Every later load overwrites these views.
     */
    override fun success(data: UserDataBean) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        userData = data
        GlideUtil.loadHead(context, data.avatar, iv_head)
        data.nickname.also {
            if (null !== it) {
                // Names longer than seven characters are cut to seven plus "...", so a
                // ten-character name shows its first seven. The phone handling sits inside this
                // null check, so a null nickname leaves phone and tv_phone unchanged.
                tv_name.text = if (it.length > 7) {
                    it.substring(0, 7) + "..."
                } else {
                    it
                }

                phone = data.mobile

                if (TextUtils.isEmpty(data.mobile)) {
                    tv_phone.visibility = View.GONE
                } else {
                    tv_phone.visibility = View.VISIBLE
                    tv_phone.text = data.mobile
                }
            }
        }
        // Zero points shows an empty count instead of 0; any other value is shown as its number.
        if (null == data.point || data.point!! != 0) { // 积分
            tv_integer_count.text = data.point.toString()
        } else { // 积分

            tv_integer_count.text = ""
        }
        // The permanent check runs after the app-VIP check, so a user flagged with both ends with
        // the permanent icon and label. Only when both flags are explicitly 0 are the icon and
        // expiry hidden; other combinations keep the views' earlier state.
        if (null !== data.is_app_vip && data.is_app_vip == 1) {
            iv_vip.visibility = View.VISIBLE
            tv_time.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_vip_light)
            tv_time.text = data.expire_time.toString() + "到期"
            tv_look_more.text = context.getString(R.string.look_more)
        }
        if (null !== data.is_permanent && data.is_permanent == 1) {
            iv_vip.visibility = View.VISIBLE
            tv_time.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.permanent_vip)
            tv_time.text = "终身会员"
            tv_look_more.text = context.getString(R.string.look_more)
        }
        if (null !== data.is_app_vip && data.is_app_vip == 0 && null !== data.is_permanent && data.is_permanent == 0) {
            iv_vip.visibility = View.GONE
            tv_time.visibility = View.GONE
        }

        // is_show_vip null or non-zero shows the VIP row with an enabled link. A value of 0 shows
        // the row only when is_vip is 1, and then with the link blank and disabled.
        if (null == data.is_show_vip || data.is_show_vip != 0) {
            tv_look_more.isEnabled = true
            rl_vip.visibility = View.VISIBLE
        } else {
            if (null !== data.is_vip && data.is_vip == 1) {
                rl_vip.visibility = View.VISIBLE
                tv_look_more.text = ""
                tv_look_more.isEnabled = false
            } else {
                rl_vip.visibility = View.GONE
            }
        }

        // Runs after the is_show_vip branch: department 2 hides rl_vip, and tv_look_more keeps the
        // text and enabled state set above.
        checkVipShow()


        tv_login.visibility = View.GONE
        ll_sign.visibility = View.VISIBLE
        // The server's sign flag drives the row: 0 enables it in black, and any other value
        // disables it in grey.
        isSign = data.is_sign
        if (isSign == 0) { //未签到
            ll_sign.isEnabled = true
            tv_sign_state.text = getString(R.string.sign)
            tv_sign_state.setTextColor(context.getColor(R.color.color_black))
            iv_sign_state.setTextColor(context.getColor(R.color.color_black))
        } else { //已签到
            ll_sign.isEnabled = false
            tv_sign_state.text = getString(R.string.signed)
            tv_sign_state.setTextColor(context.getColor(R.color.color_999))
            iv_sign_state.setTextColor(context.getColor(R.color.color_999))
        }


        // A null or empty record list hides the strip but keeps the earlier items in list.
        if (null == data.list.data || data.list.data.size == 0) {
            recycler_record.visibility = View.GONE
        } else {
            recycler_record.visibility = View.VISIBLE
            list.clear()
            list.addAll(data.list.data)
            adapter!!.notifyDataSetChanged()
        }

        // rebate_on is compared as the string "1". The label and icon then follow is_rebate: only
        // 1 shows the promote-center text, while 0 or null shows the join text.
        if (data.rebate_on == "1") {
            rl_promote.visibility = View.VISIBLE
            val isRebate = data.is_rebate
            if (null !== isRebate && isRebate == 1) {
                tv_distribution.text = context.getString(R.string.promote_center)
                iv_distribution.text = context.getString(R.string.icon_distribution)
            } else {
                tv_distribution.text = context.getString(R.string.join_promote)
                iv_distribution.text = context.getString(R.string.icon_join_promote)
            }


        } else {
            rl_promote.visibility = View.GONE
        }

        // The unread dot shows only when has_new is exactly 1.
        val hasNew = data.has_new
        if (null !== hasNew && hasNew == 1) {
            tv_message_point.visibility = View.VISIBLE

        } else {
            tv_message_point.visibility = View.GONE
        }


    }

    /**
     * On a network failure this only stops the dialog and spinner; the current views stay as they
     * were.
     */
    override fun networkError() {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }

    /**
     * Same as networkError, plus a short toast with the message.
     */
    override fun error(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
        ToastUtil.showShortToast(context, msg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginStateBean) {
        if (event.state == 0) {
            noLoginUi()
        } else {
            dialog.show()
            presenter!!.load()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnreadNumBean) {
        if (null !== presenter) {
            presenter!!.load()
        }

    }

    /**
     * Opens the course detail for the tapped record, read from the shared list by position.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        Utils.goCourseDetailActivity(activity, list[position])
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeDepartmentBean) {
        // Recomputes rl_vip from the last profile without a network call when the department changes.
        checkVipShow()
    }


    /**
     * Department id 2 always hides the VIP row, overriding success(UserDataBean). With no profile
     * loaded, the other branch shows the row, because the null-safe comparisons come out false.
     */
    private fun checkVipShow(){
        if (PrefUtil.getDepartmentId(context) == 2){
            rl_vip.visibility = View.GONE
        }else{
            // Keeps the profile's choice: is_show_vip 0 hides the entry unless is_vip is 1.
            rl_vip.visibility = if (userData?.is_show_vip == 0 && userData?.is_vip != 1) View.GONE else View.VISIBLE
        }
    }


    /**
     * Closes the dialog and spinner without a toast, unlike error.
     */
    override fun showFailed(msg: String) {
        dialog.dismiss()
        refresh_layout.isRefreshing = false
    }
}
