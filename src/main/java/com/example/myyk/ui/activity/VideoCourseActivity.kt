/*
 * Runs the detail screen for one video course or library resource, and plays its video with
 * PLVideoTextureView. initView reads the intent extras, creates the presenters and starts the
 * loads. Each presenter reports back through one of the overloaded success callbacks, which fill
 * the shared state: detailBean, collectBean, parentCollectBean, directoryBean and the directory
 * positions. Playback starts only from a banner tap through checkBeforePlay and then videoStart,
 * after the login, purchase and information-form checks pass. Orientation changes move the video
 * view between its portrait parent and full_screen_group. Study records are sent on completion and
 * in onDestroy, and the Constants globals carry speed, directory and floating-audio state between
 * screens.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.AudioBean
import com.example.myyk.model.entity.AudioPlayType
import com.example.myyk.model.entity.BottomDirectoryItemBean
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.DirectoryDataBean
import com.example.myyk.model.entity.InformationCollectionBean
import com.example.myyk.model.entity.RefreshDataBean
import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.presenter.AddStudyPresenter
import com.example.myyk.presenter.ClassDetailPresenter
import com.example.myyk.presenter.CourseDirectoryPresenter
import com.example.myyk.presenter.InfoCollectionPresenter
import com.example.myyk.presenter.ParentInfoCollectionPresenter
import com.example.myyk.presenter.ResourcesDetailPresenter
import com.example.myyk.presenter.UserFollowPresenter
import com.example.myyk.ui.contract.AddStudyContract
import com.example.myyk.ui.contract.ClassDetailContract
import com.example.myyk.ui.contract.CourseDirectoryContract
import com.example.myyk.ui.contract.InfoCollectionContract
import com.example.myyk.ui.contract.ParentInfoCollectionContract
import com.example.myyk.ui.contract.ResourcesDetailContract
import com.example.myyk.ui.contract.UserFollowContract
import com.example.myyk.ui.fragment.CourseCommentsFragment
import com.example.myyk.ui.fragment.CourseDetailFragment
import com.example.myyk.ui.fragment.DirectoryBottomFragment
import com.example.myyk.ui.fragment.MyDialogFragment
import com.example.myyk.ui.fragment.PayDialogFragment
import com.example.myyk.ui.fragment.PublishCommentFragment
import com.example.myyk.ui.fragment.RecommendFragment
import com.example.myyk.ui.fragment.ShareFragment
import com.example.myyk.ui.fragment.TeacherListFragment
import com.example.myyk.ui.service.AudioFloatService
import com.example.myyk.util.AESUtils
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.example.myyk.util.glide.GlideUtil
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pili.pldroid.player.widget.PLVideoTextureView

import kotlinx.android.synthetic.main.activity_video_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements several presenter View contracts at once, so each presenter's result arrives at the
 * success overload whose parameter type matches it. Most click handlers require a login token and
 * otherwise open the login screen. Handlers that read detailBean depend on
 * success(ClassDetailBean) having run.
 */
class VideoCourseActivity : BaseActivity(), ClassDetailContract.View, TeacherListFragment.OnTeacherClickListener,
    InfoCollectionContract.View, UserFollowContract.View, PublishCommentFragment.DismissListener, View.OnTouchListener,
    CourseDirectoryContract.View, ParentInfoCollectionContract.View, ResourcesDetailContract.View, AddStudyContract.View {

    /**
     * Only created for courses (is_resources other than 1). Resources use resourcesPresenter
     * instead.
     */
    private var presenter: ClassDetailPresenter? = null
    /**
     * Null until the detail call succeeds. Share and buy return early while it is null, but
     * several other handlers dereference it directly.
     */
    private var detailBean:ClassDetailBean? = null
    private var infoPresenter: InfoCollectionPresenter? = null
    private var parentInfoPresenter: ParentInfoCollectionPresenter? = null
    /**
     * The parent series' form. It is loaded only when openType is 2, and checkBeforePlay requires
     * it in that mode.
     */
    var parentCollectBean: InformationCollectionBean? = null
    /**
     * This item's own form. It is loaded only on the course path in initView, so it stays null for
     * resources.
     */
    private var collectBean: InformationCollectionBean? = null
    /**
     * Holds the "id" extra at first. For resources, success(ClassDetailBean) replaces it with the
     * numeric detail id as text.
     */
    var goodsId = ""
    /**
     * The video view and its portrait parent. Both are saved in onLandscapeChanged so that
     * onPortraitChanged can put the video back.
     */
    private var mCurVideoView: PLVideoTextureView? = null
    private var mCurViewHolder: ViewGroup? = null
    /**
     * Built on the main thread with the activity, so its delayed posts run on the UI thread.
     */
    private val handler = Handler()
    private var followPresenter: UserFollowPresenter? = null
    private var resourcesPresenter: ResourcesDetailPresenter? = null
    var openType = 1 // 1.直接打开  2.目录打开
    var parentId: String? = ""
    private var isResources: Int? = 0 // 0：商品  1：资源
    /**
     * The directory entry id of a resource. Comments, follows and the resource detail load use it
     * together with parentId.
     */
    private var directoryId: Int? = 0
    /**
     * The comment dialog. This activity is set as its dismiss listener, so closing it runs
     * onDismiss.
     */
    private var dialogFragment: PublishCommentFragment? = null
    private var studyPresenter: AddStudyPresenter? = null

    override fun getLayoutId() = R.layout.activity_video_course

    override fun initView() {
        // goodsId requires the "id" extra, and the !! throws if it is missing.
        goodsId = intent.getStringExtra("id")!!
        // Defaults to 0, which is neither mode. In that case the speed row keeps its direct-mode
        // look without a click handler, and checkBeforePlay returns without playing.
        openType = intent.getIntExtra("open_type", 0)
        parentId = intent.getStringExtra("parent_id")
        isResources = intent.getIntExtra("is_resources", 0)
        directoryId = intent.getIntExtra("directory_id", 0)
        rl_normal.visibility = View.GONE
        tv_people_num_copy.visibility = View.VISIBLE
        // The parent form is loaded only in directory mode. Its result arrives in parentSuccess.
        if (openType == 2) {
            parentInfoPresenter = ParentInfoCollectionPresenter()
            parentInfoPresenter!!.init(this)
            parentInfoPresenter!!.load(parentId!!)
        }
        setToolBarTitle(intent.getStringExtra("title"))
        iv_money.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_price.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        tv_teacher_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        info_tag.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
        ll_buy.setBackgroundResource(R.drawable.rounded_line_bg_20dp)
        (ll_buy.background as GradientDrawable).setColor(Color.parseColor(Utils.getThemeColor(context)))
        // Toggles the favourite. followSuccess then flips is_follow locally, so a second tap sends
        // the same request again and followSuccess flips the flag back.
        ll_collection.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            } else {
                if (detailBean == null) return@setOnClickListener ToastUtil.showShortToast(context, "课程信息获取失败")
                dialog.show()
                if (isResources != null && isResources == 1)
                    // Resources are followed as the directory entry under the parent. Courses are
                    // followed by detail id and goodsId.
                    followPresenter!!.load("goods_lib_details", directoryId!!, parentId!!)
                else
                    followPresenter!!.load("goods", detailBean!!.id, goodsId)
            }
        }
        rl_vip_free.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            } else {
                StartActivityUtil.start(this, VipActivity::class.java)
            }
        }
        rl_information_collect.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            } else {
                // Opening the form from this entry sets collectIsUser to 0 and doneType to 0. On
                // return the item form is reloaded, but playback does not start.
                if (collectBean!!.info == null || collectBean!!.info.isEmpty()) {
                    ToastUtil.showShortToast(context, "获取信息收集失败")
                    return@setOnClickListener
                }
                collectIsUser = 0
                doneType = 0
                goInformationCollectActivity(collectBean!!.collection_id, goodsId)
            }
        }
        tv_comment.setOnClickListener {
            val token = PrefUtil.getToken(context)
            if (token.isEmpty()) {
                Utils.goLoginActivity(this)
                return@setOnClickListener
            } else {
                // A non-standalone item (is_alone 0) or a trial item (is_try 1) cannot be
                // commented on here. The tap instead offers to buy the series. Accepting sets
                // isTryFinish, so goConfirmOrderActivity orders under parentId.
                if ((detailBean!!.is_alone != null && detailBean!!.is_alone == 0) || (detailBean!!.is_try != null && detailBean!!.is_try == 1)) {
                    val payDialogFragment = MyDialogFragment().instance(Constants.NOT_SALE_FREE_FINISH)
                    payDialogFragment.show(supportFragmentManager, "购买系列课")
                    payDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            isTryFinish = 1
                            buyNow()
                        }
                    })
                } else {
                    // Resource comments belong to the parent and directory id. Course comments use
                    // goodsId with -1.
                    dialogFragment = if (isResources != null && isResources == 1) {
                        PublishCommentFragment().instance(parentId!!, directoryId!!)
                    } else {
                        PublishCommentFragment().instance(goodsId, -1)
                    }
                    dialogFragment!!.setDismissListener(this@VideoCourseActivity)
                    dialogFragment!!.show(supportFragmentManager, "写评论")
                }
            }
        }
        // The bottom share button and the top share bar run the same share flow.
        tv_share.setOnClickListener {
            share()
        }
        ll_share_top.setOnClickListener {
            share()
        }
        tv_buy_now.setOnClickListener {
            buyNow()
        }

        // initCourseUi starts the directory load in directory mode, and initVideoPlayer only wires
        // listeners. The video itself is configured later, in loadVideoPlayer, once the detail
        // arrives.
        initCourseUi()
        initVideoPlayer()
        infoPresenter = InfoCollectionPresenter()
        infoPresenter!!.init(this)
        followPresenter = UserFollowPresenter()
        followPresenter!!.init(this)
        studyPresenter = AddStudyPresenter()
        studyPresenter!!.init(this)
        // Resources load their detail through parentId and directoryId. Courses load by goodsId
        // and also request their own information form.
        if (isResources != null && isResources == 1) {
            resourcesPresenter = ResourcesDetailPresenter()
            resourcesPresenter!!.init(this)
            loadResources()
        } else {
            presenter = ClassDetailPresenter()
            presenter!!.init(this)
            load()
            infoPresenter!!.load(goodsId)
        }
    }

    /**
     * The query copies this screen's open parameters onto wx_qrcode. lib_type is 5 for resources
     * and 1 for courses. Does nothing until detailBean has loaded.
     */
    private fun share() {
        if (PrefUtil.getToken(context).isEmpty()) {
            Utils.goLoginActivity(this)
            return
        } else {
            if (detailBean == null) return
            // For example, a resource opened from a directory gets lib_type=5, while a course gets
            // lib_type=1. The same open_type, parent_id, is_resources and directory_id extras that
            // opened this screen follow in the query.
            val shareType = if (isResources != null && isResources == 1) 5 else 1
            val path =
                "&goods_type=${detailBean!!.goods_type}&open_type=$openType&parent_id=$parentId&is_resources=${isResources}" +
                        "&directory_id=${directoryId}&is_alone=${detailBean!!.is_alone}&lib_type=$shareType"
            shareDialog = ShareFragment().newInstance(
                detailBean!!.wx_qrcode + path,
                detailBean!!.share_title,
                detailBean!!.share_desc,
                detailBean!!.share_icon_path
            )
            shareDialog!!.show(supportFragmentManager, "分享")
        }
    }

    /**
     * Order of checks: no login goes to the login screen, and a missing detail shows a toast. An
     * is_bind_phone of 1 blocks the purchase. An existing order (is_has_order 1) goes through
     * PayDialogFragment to the confirm screen. Otherwise the confirm screen opens only when
     * is_must_buy is 1, and any other value does nothing.
     */
    private fun buyNow() {
        if (PrefUtil.getToken(context).isEmpty()) {
            Utils.goLoginActivity(this)
            return
        } else {
            if (detailBean == null) return ToastUtil.showShortToast(context, "获取课程信息失败")
            if (detailBean!!.is_bind_phone != null && detailBean!!.is_bind_phone == 1) {
                ToastUtil.showShortToast(context, "必须绑定手机号才能购买")
                return
            }
            if (detailBean!!.is_has_order != null && detailBean!!.is_has_order == 1) {
                // Type 2 of PayDialogFragment. Its button leads to the order confirmation and then
                // closes the dialog.
                val dialog = PayDialogFragment().instance(2)
                dialog.show(supportFragmentManager, "支付订单")
                dialog.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                    override fun onButtonClick(type: Int) {
                        goConfirmOrderActivity()
                        dialog.dismiss()
                    }
                })
            } else {
                if (detailBean!!.is_must_buy != null && detailBean!!.is_must_buy == 1) {
                    goConfirmOrderActivity()
                }
            }
        }
    }

    /**
     * The loading dialog stays up until success(ClassDetailBean) or one of the error callbacks
     * dismisses it. The parent id is sent only in directory mode and is an empty string otherwise.
     */
    private fun load() {
        dialog.show()
        val parent = if (openType == 2) parentId!! else ""
        presenter!!.load(goodsId, parent)
    }

    /**
     * Resources are fetched by parentId and directoryId, not by goodsId. The result arrives in the
     * same success(ClassDetailBean) as courses.
     */
    private fun loadResources() {
        dialog.show()
        resourcesPresenter!!.load(parentId!!, directoryId!!)
    }

    /**
     * Builds the Details and Comments tabs. It must run after detailBean is set, because the
     * detail fragment is built from it.
     */
    private fun initSlideTab() {
        val mTitles = arrayOf(
            getString(R.string.detail),
            getString(R.string.comments)
        )
        val mFragments: ArrayList<Fragment> = ArrayList()
        if (isResources != null && isResources == 1) {
            mFragments.add(CourseDetailFragment().instance(detailBean!!))
            // The comments tab gets the same key pair as PublishCommentFragment: parentId with
            // directoryId for resources, goodsId with -1 for courses.
            mFragments.add(CourseCommentsFragment().instance(parentId!!, directoryId!!))
        } else {
            mFragments.add(CourseDetailFragment().instance(detailBean!!))
            mFragments.add(CourseCommentsFragment().instance(goodsId, -1))
        }
        sliding_tab.setViewPager(view_pager, mTitles, this, mFragments)
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        view_pager.offscreenPageLimit = 2
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(getColor(R.color.color_black))
        sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The comment counter sits beside the tab titles. It turns black only while the
                // Comments tab (position 1) is selected.
                if (position == 1) {
                    tv_comments_count.setTextColor(getColor(R.color.color_black))
                } else {
                    tv_comments_count.setTextColor(getColor(R.color.color_999))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * The String result of this callback is ignored.
     */
    override fun success(data: String) {
    }

    /**
     * Only stores the parent form. checkBeforePlay and checkCollectMust read it when playback is
     * requested.
     */
    override fun parentSuccess(data: InformationCollectionBean) {
        parentCollectBean = data
    }

    /**
     * An is_relation of 0 hides the form entry. Otherwise the title is shown, and the hint text
     * depends on whether any content has been filled in yet.
     */
    override fun success(data: InformationCollectionBean) {
        collectBean = data
        if (data.is_relation != null && data.is_relation == 0) {
            rl_information_collect.visibility = View.GONE
        } else {
            rl_information_collect.visibility = View.VISIBLE
            tv_information_title.text = data.collection_title
            if (data.content == null || data.content.size == 0) {
                tv_collect_text.text = getString(R.string.info_tips)
            } else {
                tv_collect_text.text = "已填写，去修改"
            }
        }
    }

    /**
     * For resources, goodsId becomes the numeric detail id, so directory matching, orders and study
     * records use it. detailBean must be set before initSlideTab and loadVideoPlayer, which read
     * it.
     */
    override fun success(data: ClassDetailBean) {
        if (isResources != null && isResources == 1) goodsId = "${data.id}"
        detailBean = data
        // Rebate labels appear only when is_rebate is 1. The cashback text also needs a positive
        // commission and a must-buy item, and the share-earnings row needs a positive share_money.
        if (data.is_rebate != null && data.is_rebate == 1) {
            if (data.commission_money > 0.0 && (data.is_must_buy != null && data.is_must_buy == 1)) {
                tv_can_get.visibility = View.VISIBLE
                tv_can_get.text = "可返 ¥" + data.commission_money
            } else {
                tv_can_get.visibility = View.GONE
            }
            if (data.share_money > 0.0) {
                iv_money.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                tv_share_unit.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                tv_share_money.setTextColor(Color.parseColor(Utils.getThemeColor(context)))
                tv_share_money.text = "${data.share_money}"
                tv_top_share_text.text = "分享赚"
                ll_share_price.visibility = View.VISIBLE
            }
        }

        // The tabs and the player both read detailBean, so they are built only here, after it has
        // been stored.
        initSlideTab()
        loadVideoPlayer()
        // OPEN_DIRECTORY is a global one-shot flag and is cleared after its first use, here or in
        // success(DirectoryDataBean), whichever of detail and directory comes last.
        if (openType == 2 && Constants.OPEN_DIRECTORY == 1 && directoryBean != null) {
            openDirectory()
            Constants.OPEN_DIRECTORY = 0
        }
        // Adds a new RecommendFragment into frame_recommend every time this callback runs.
        supportFragmentManager.beginTransaction().add(R.id.frame_recommend, RecommendFragment.newInstance(data)).commit()
        toolbarTitle.text = data.goods_name
        subTitle.text = "   "
        tv_title.text = data.goods_name
        tv_des.text = data.summary
        if (data.is_try != null && data.is_try == 1) {
            iv_course_free.visibility = View.VISIBLE
        } else {
            iv_course_free.visibility = View.GONE
        }
        // Caps the label: 42 comments show "(42)", and 150 show "(99+)".
        if (data.comment_number > 99) {
            tv_comments_count.text = "(99+)"
        } else {
            tv_comments_count.text = "(" + data.comment_number + ")"
        }
        // The counter is hidden only when the count is exactly 0.
        if (data.comment_number == null || data.comment_number != 0) {
            tv_comments_count.visibility = View.VISIBLE
        } else {
            tv_comments_count.visibility = View.GONE
        }
        val params = tv_comments_count.layoutParams as LinearLayout.LayoutParams
        // The right margin shrinks as the count widens. For example, 7 gets 68dp, 42 gets 64dp and
        // 150 gets 60dp.
        if (data.comment_number < 10) {
            params.setMargins(0, 0, Utils.dip2px(context, 68f), 0)
        } else if (10 <= data.comment_number && data.comment_number < 100) {
            params.setMargins(0, 0, Utils.dip2px(context, 64f), 0)
        } else if (data.comment_number > 99) {
            params.setMargins(0, 0, Utils.dip2px(context, 60f), 0)
        }
        tv_comments_count.layoutParams = params
        // The people count, teacher strip and VIP entry are filled only for courses (isResources
        // 0). Resources hide the people count and leave the rest as laid out.
        if (isResources == null || isResources != 0) {
            tv_people_num.visibility = View.GONE
        } else {
            tv_people_num.text = "${data.people_number}人"
            tv_people_num_copy.text = "${data.people_number}人"
            if (data.teachers.size == 0) {
                rl_teacher.visibility = View.GONE
            } else {
                rl_teacher.visibility = View.VISIBLE
                // One teacher shows the name and an avatar in rl_teacher_more. Two or three show
                // avatars only, the first in rl_teacher_more and the rest in rl_first and
                // rl_second. Four or more put the "more" icon in rl_teacher_more and the first
                // three avatars in rl_first to rl_third.
                when (data.teachers.size) {
                    1 -> {
                        tv_teacher_name.visibility = View.VISIBLE
                        tv_teacher_name.text = data.teachers[0].teacher_name
                        GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                        rl_teacher_more.visibility = View.VISIBLE
                        rl_first.visibility = View.GONE
                        rl_second.visibility = View.GONE
                        rl_third.visibility = View.GONE
                    }
                    2 -> {
                        tv_teacher_name.visibility = View.INVISIBLE
                        GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[1].thumb, iv_first)
                        rl_teacher_more.visibility = View.VISIBLE
                        rl_first.visibility = View.VISIBLE
                        rl_second.visibility = View.GONE
                        rl_third.visibility = View.GONE
                    }
                    3 -> {
                        tv_teacher_name.visibility = View.INVISIBLE
                        GlideUtil.loadHead(context, data.teachers[0].thumb, iv_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[1].thumb, iv_first)
                        GlideUtil.loadHead(context, data.teachers[2].thumb, iv_second)
                        rl_teacher_more.visibility = View.VISIBLE
                        rl_first.visibility = View.VISIBLE
                        rl_second.visibility = View.VISIBLE
                        rl_third.visibility = View.GONE
                    }
                    else -> {
                        tv_teacher_name.visibility = View.INVISIBLE
                        iv_teacher_more.setImageResource(R.mipmap.icon_teacher_more)
                        GlideUtil.loadHead(context, data.teachers[0].thumb, iv_first)
                        GlideUtil.loadHead(context, data.teachers[1].thumb, iv_second)
                        GlideUtil.loadHead(context, data.teachers[2].thumb, iv_third)
                        rl_teacher_more.visibility = View.VISIBLE
                        rl_first.visibility = View.VISIBLE
                        rl_second.visibility = View.VISIBLE
                        rl_third.visibility = View.VISIBLE
                    }
                }
            }
            if (data.teachers.size > 0) {
                // Tapping the strip opens the full teacher list. A choice there comes back through
                // onTeacherClick with an index into data.teachers.
                rl_teacher.setOnClickListener {
                    val fragment = TeacherListFragment().instance(data.teachers as ArrayList<TeacherBean>)
                    fragment.show(supportFragmentManager, "老师列表")
                    fragment.setOnTeacherClickListener(this)
                }
            }
            // The VIP entry is hidden only when is_show_vip is exactly 0, so a null value shows
            // it.
            if (data.is_show_vip != null && data.is_show_vip == 0) {
                rl_vip_free.visibility = View.GONE
            } else {
                rl_vip_free.visibility = View.VISIBLE
            }
        }

        // Only an is_follow of exactly 0 shows the empty icon. A null value is drawn as followed,
        // and followSuccess treats it the same way.
        if (data.is_follow != null && data.is_follow == 0) {
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
        } else {
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
        }
        // A null or non-zero is_must_buy counts as paid content. A logged-out user then sees the
        // comment button when the price is 0, and the buy bar with the price otherwise. A
        // logged-in user always sees the buy bar.
        if (data.is_must_buy == null || data.is_must_buy != 0) {
            if (PrefUtil.getToken(context).isEmpty()) {
                // price is held as text and parsed to a Double here, so "0" and "0.00" both count
                // as free.
                if (data.price.toDouble() == 0.0) {
                    ll_buy.visibility = View.GONE
                    tv_comment.visibility = View.VISIBLE
                } else {
                    ll_buy.visibility = View.VISIBLE
                    rl_price_bottom.visibility = View.VISIBLE
                    tv_price_bottom.text = data.price
                }
            } else {
                ll_buy.visibility = View.VISIBLE
                rl_price_bottom.visibility = View.VISIBLE
                tv_price_bottom.text = data.price
            }
            // A non-standalone trial item swaps the buy bar for the comment button, whatever was
            // decided above.
            if (data.is_alone != null && data.is_alone == 0) {
                if (data.is_try != null && data.is_try == 1) {
                    ll_buy.visibility = View.GONE
                    tv_comment.visibility = View.VISIBLE
                }
            }
        } else {
            ll_buy.visibility = View.GONE
            tv_free.visibility = View.GONE
            tv_comment.visibility = View.VISIBLE
        }
        dialog.dismiss()
    }

    /**
     * The directory comes back independently of the detail. Whichever of the two arrives second
     * opens the directory while OPEN_DIRECTORY is 1.
     */
    override fun success(data: DirectoryDataBean) {
        directoryBean = data
        // Runs before any navigation, so the previous and next buttons already reflect the current
        // item's place in the directory.
        getCoursePosition()
        if (detailBean != null && Constants.OPEN_DIRECTORY == 1) {
            openDirectory()
            Constants.OPEN_DIRECTORY = 0
        }
    }

    /**
     * Picks the new state from the local flag rather than from the response. Followed or null
     * becomes 0, and 0 becomes 1, with a matching icon and toast.
     */
    override fun followSuccess(data: String) {
        dialog.dismiss()
        if (detailBean!!.is_follow == null || detailBean!!.is_follow != 0) {
            detailBean!!.is_follow = 0
            tv_collection.text = getString(R.string.icon_collection)
            tv_collection.setTextColor(getColor(R.color.color_cc))
            ToastUtil.showShortToast(context, "取消收藏成功")
        } else {
            detailBean!!.is_follow = 1
            tv_collection.text = getString(R.string.icon_collection_select)
            tv_collection.setTextColor(getColor(R.color.color_red))
            ToastUtil.showShortToast(context, "收藏成功")
        }
    }

    override fun followError(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    /**
     * The error callbacks share one rule: they close the loading dialog. Only error and
     * followError also show the message.
     */
    override fun networkError() {
        dialog.dismiss()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun showFailed(msg: String) {
        dialog.dismiss()
    }

    override fun onTeacherClick(position: Int) {
        goTeacherDetailActivity(position)
    }

    /**
     * The position is an index into detailBean.teachers, the same list passed to
     * TeacherListFragment in success(ClassDetailBean).
     */
    private fun goTeacherDetailActivity(position: Int) {
        val bundle = Bundle()
        bundle.putInt("id", detailBean!!.teachers[position].id)
        StartActivityUtil.start(this, TeacherDetailActivity::class.java, bundle)
    }

    /**
     * Touches on landscapeControllerLayout are consumed. Touches on portraitControllerLayout are
     * fed to mGestureDetector but still returned as unhandled. Views with any other id return
     * false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            R.id.landscapeControllerLayout -> return true
            R.id.portraitControllerLayout -> {
                mGestureDetector!!.onTouchEvent(event)
                return false
            }
        }
        return false
    }

    /**
     * The soft keyboard is shown on et_tag, and then closed 100 ms later from the main-thread
     * handler.
     */
    override fun onDismiss() {
        Utils.showSoftInputFromWindow(this, et_tag)
        handler.postDelayed({
            Utils.closeInput(this)
        }, 100)
    }

    /**
     * Sets up the control row under the player. In direct mode (1), rl_speed_two is the speed
     * button. In directory mode (2), rl_speed_two toggles single or continuous play,
     * rl_speed_three is the speed button, and rl_speed_one and rl_speed_four step to the previous
     * and next items.
     */
    private fun initCourseUi() {
        val speed = arrayOf("1.0x", "0.5x", "0.75x", "1.25x", "1.5x", "2.0x")
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(
            this
        ) { option1, option2, option3, v ->
            if (openType == 1)
                // option1 indexes the speed array. For example, option1 2 gives "0.75x", which the
                // label shows and the player gets as 0.75f.
                tv_speed_two.text = speed[option1]
            else if (openType == 2)
                tv_speed_three.text = speed[option1]
            // Stored globally, so onPortraitChanged can restore the label. onDestroy resets it to
            // "1.0x".
            Constants.VIDEO_SPEED = speed[option1]
            when (speed[option1]) {
                "1.0x" -> video_texture_view.playSpeed = 1f
                "0.5x" -> video_texture_view.playSpeed = 0.5f
                "1.5x" -> video_texture_view.playSpeed = 1.5f
                "2.0x" -> video_texture_view.playSpeed = 2f
                "0.75x" -> video_texture_view.playSpeed = 0.75f
                "1.25x" -> video_texture_view.playSpeed = 1.25f
            }
        }.setTitleText("倍速选择").build()
        pickerView.setPicker(speed.toMutableList())
        ll_speed.visibility = View.VISIBLE
        if (openType == 1) {
            rl_speed_two.setOnClickListener {
                // The picker opens only while the video is playing. Otherwise a toast is shown.
                if (video_texture_view.isPlaying) pickerView.show()
                else ToastUtil.showShortToast(context, "视频播放后方可调整倍速")
            }
        } else if (openType == 2) {
            tv_speed_one.visibility = View.GONE
            iv_speed_one.visibility = View.VISIBLE
            tv_speed_two.text = getString(R.string.single_play)
            rl_speed_three.visibility = View.VISIBLE
            rl_speed_four.visibility = View.VISIBLE
            rl_speed_two.setOnClickListener {
                // playMode is read by the completion listener: 1 jumps to the next directory item,
                // and 0 rewinds and pauses.
                if (playMode == 1) {
                    tv_speed_two.text = getString(R.string.single_play)
                    playMode = 0
                } else {
                    tv_speed_two.text = getString(R.string.continue_play)
                    playMode = 1
                }
            }
            rl_speed_three.setOnClickListener {
                if (video_texture_view.isPlaying) pickerView.show()
                else ToastUtil.showShortToast(context, "视频播放后方可调整倍速")
            }
            rl_speed_one.setOnClickListener {
                // Both step buttons do nothing until the directory has loaded, because
                // getCourseJumpPosition dereferences directoryBean.
                if (directoryBean == null) return@setOnClickListener
                getCourseJumpPosition(0)
            }
            rl_speed_four.setOnClickListener {
                if (directoryBean == null) return@setOnClickListener
                getCourseJumpPosition(1)
            }
            val directoryPresenter = CourseDirectoryPresenter()
            directoryPresenter.init(this)
            // Requests the whole directory in ascending order as one page of up to 1000 entries.
            // The result arrives in success(DirectoryDataBean).
            directoryPresenter.load(parentId!!, "asc", 1, 1000)
            ll_directory.visibility = View.VISIBLE
            ll_directory.setOnClickListener {
                openDirectory()
            }
        }
    }

    private fun openDirectory() {
        // Shows a toast and returns while the directory is still null.
        if (directoryBean == null) return ToastUtil.showShortToast(context, "目录加载失败,请稍后再试~")
        val fragment = DirectoryBottomFragment().instance(parentId!!, goodsId, directoryBean!!)
        fragment.show(supportFragmentManager, "目录")
    }

    // 切换课程
    private fun nextCoursePlay(first: Int, second: Int) {
        // The directory has two shapes. When is_have_lib is 1, entries are groups with goods_list
        // and the item is data[first].goods_list[second]. Otherwise data is flat, the item is
        // data[second], and first is ignored.
        if (directoryBean!!.is_have_lib != null && directoryBean!!.is_have_lib == 1) {
            // Items with lib_type 5 or 6 are opened by their numeric id, and all others by
            // goods_sn.
            if (directoryBean!!.data[first].goods_list[second].lib_type != null && (directoryBean!!.data[first].goods_list[second].lib_type == 5 || directoryBean!!.data[first].goods_list[second].lib_type == 6))
                Utils.goCourseDetailActivity(
                    this,
                    directoryBean!!.data[first].goods_list[second].id,
                    parentId,
                    directoryBean!!.data[first].goods_list[second].lib_type
                )
            else Utils.goCourseDetailActivity(
                this,
                directoryBean!!.data[first].goods_list[second].goods_sn,
                parentId,
                directoryBean!!.data[first].goods_list[second].lib_type
            )
        } else {
            if (directoryBean!!.data[second].lib_type != null && (directoryBean!!.data[second].lib_type == 5 || directoryBean!!.data[second].lib_type == 6))
                Utils.goCourseDetailActivity(this, directoryBean!!.data[second].id, parentId, directoryBean!!.data[second].lib_type)
            else
                Utils.goCourseDetailActivity(this, directoryBean!!.data[second].goods_sn, parentId, directoryBean!!.data[second].lib_type)
        }
        // The next item opens in a new screen, and this one finishes rather than reloading in
        // place.
        finish()
    }

    /**
     * Type 0 steps backward and type 1 steps forward. An item with is_show 0 blocks the step with
     * a toast and leaves the positions unchanged. Nested directories fall through to the next or
     * previous group at a group edge, and flat directories stop with a top or bottom toast.
     */
    private fun getCourseJumpPosition(type: Int) {
        if (directoryBean!!.is_have_lib != null && directoryBean!!.is_have_lib == 1) {
            when (type) {
                0 -> {
                    if (childPosition - 1 >= 0) {
                        if (directoryBean!!.data[parentPosition].goods_list[childPosition - 1].is_show != null && directoryBean!!.data[parentPosition].goods_list[childPosition - 1].is_show == 0) return ToastUtil.showShortToast(
                            context,
                            "上一个课程需要购买系列课后才能观看~"
                        )
                        // Decremented before the call, because nextCoursePlay reads the new index.
                        childPosition--
                        nextCoursePlay(parentPosition, childPosition)
                    } else {
                        checkDirectoryPrevious()
                    }
                }
                1 -> {
                    // Example: groups of sizes [2, 0, 3] with the current item at (0, 1). 1 + 1 =
                    // 2 exceeds the last index 1, so checkDirectoryNext skips the empty group 1
                    // and opens (2, 0).
                    if ((childPosition + 1) > directoryBean!!.data[parentPosition].goods_list.size - 1) {
                        checkDirectoryNext()
                    } else {
                        if (directoryBean!!.data[parentPosition].goods_list[childPosition + 1].is_show != null && directoryBean!!.data[parentPosition].goods_list[childPosition + 1].is_show == 0) return ToastUtil.showShortToast(
                            context,
                            "下一个课程需要购买系列课后才能观看~"
                        )
                        childPosition++
                        nextCoursePlay(parentPosition, childPosition)
                    }
                }
            }
        } else {
            when (type) {
                0 -> {
                    // In a flat directory, parentPosition stays 0 and only childPosition moves.
                    if (childPosition == 0) return ToastUtil.showShortToast(context, "已经到顶了~")
                    if (directoryBean!!.data[childPosition - 1].is_show != null && directoryBean!!.data[childPosition - 1].is_show == 0) return ToastUtil.showShortToast(
                        context,
                        "上一个课程需要购买系列课后才能观看~"
                    )
                    childPosition--
                    nextCoursePlay(parentPosition, childPosition)
                }
                1 -> {
                    if (childPosition == directoryBean!!.data.size - 1) return ToastUtil.showShortToast(context, "已经到底了~")
                    if (directoryBean!!.data[childPosition + 1].is_show != null && directoryBean!!.data[childPosition + 1].is_show == 0) return ToastUtil.showShortToast(
                        context,
                        "下一个课程需要购买系列课后才能观看~"
                    )
                    childPosition++
                    nextCoursePlay(parentPosition, childPosition)
                }
            }
        }
    }

    /**
     * The index of the current item in directoryBean. getCoursePosition sets both values, and the
     * jump methods change them. parentPosition matters only for nested directories.
     */
    private var parentPosition = 0
    private var childPosition = 0

    /**
     * Walks backward over empty groups until it finds one with items, then opens that group's last
     * item. If the walk reaches group 0 first, it shows the top-of-list toast.
     */
    private fun checkDirectoryPrevious(position: Int = parentPosition) {
        if (position == 0) return ToastUtil.showShortToast(context, "已经到顶了~")
        if (directoryBean!!.data[position - 1].goods_list.size > 0) {
            if (directoryBean!!.data[position - 1].goods_list[directoryBean!!.data[position - 1].goods_list.size - 1].is_show != null && directoryBean!!.data[position - 1].goods_list[directoryBean!!.data[position - 1].goods_list.size - 1].is_show == 0) return ToastUtil.showShortToast(
                context,
                "上一个课程需要购买系列课后才能观看~"
            )
            parentPosition = position - 1
            // Opens the last item, with index size - 1, of the group just found.
            nextCoursePlay(parentPosition, directoryBean!!.data[parentPosition].goods_list.size - 1)
        } else {
            checkDirectoryPrevious(position - 1)
        }
    }

    /**
     * The forward counterpart of checkDirectoryPrevious. It skips empty groups and opens the first
     * item of the next non-empty group, and reaching the last group shows the bottom-of-list
     * toast.
     */
    private fun checkDirectoryNext(position: Int = parentPosition) {
        if (position == directoryBean!!.data.size - 1) {
            ToastUtil.showShortToast(context, "已经到底了~")
            return
        }
        if (directoryBean!!.data[position + 1].goods_list.size > 0) {
            if (directoryBean!!.data[position + 1].goods_list[0].is_show != null && directoryBean!!.data[position + 1].goods_list[0].is_show == 0) return ToastUtil.showShortToast(
                context,
                "下一个课程需要购买系列课后才能观看~"
            )
            parentPosition = position + 1
            nextCoursePlay(parentPosition, 0)
        } else {
            checkDirectoryNext(position + 1)
        }
    }

    /**
     * Locates the open item. Courses match goods_sn against goodsId, and resources match the numeric
     * id as text. When several entries match, the last one wins. With no match, the positions keep
     * their previous values.
     */
    private fun getCoursePosition() {
        if (directoryBean == null) return
        if (directoryBean!!.is_have_lib != null && directoryBean!!.is_have_lib == 1) {
            for (i in 0 until directoryBean!!.data.size) {
                for (j in 0 until directoryBean!!.data[i].goods_list.size) {
                    if (isResources == null || isResources != 1) {
                        if (directoryBean!!.data[i].goods_list[j].goods_sn == goodsId) {
                            parentPosition = i
                            childPosition = j
                        }
                    } else {
                        if ("${directoryBean!!.data[i].goods_list[j].id}" == goodsId) {
                            parentPosition = i
                            childPosition = j
                        }
                    }
                }
            }
            // At (0, 0) the previous button is greyed out and disabled.
            if (parentPosition == 0 && childPosition == 0) {
                iv_speed_one.setTextColor(getColor(R.color.color_cc))
                rl_speed_one.isEnabled = false
            }
            // The next button is disabled only when the item is the last entry of the last group.
            if (parentPosition == directoryBean!!.data.size - 1 && childPosition == directoryBean!!.data[directoryBean!!.data.size - 1].goods_list.size - 1) {
                iv_speed_four.setTextColor(getColor(R.color.color_cc))
                rl_speed_four.isEnabled = false
            }
        } else {
            for (i in 0 until directoryBean!!.data.size) {
                if (isResources == null || isResources != 1) {
                    if (directoryBean!!.data[i].goods_sn == goodsId) {
                        childPosition = i
                    }
                } else {
                    if ("${directoryBean!!.data[i].id}" == goodsId) {
                        childPosition = i
                    }
                }
            }
            // In a flat directory, index 0 disables previous and the last index disables next.
            if (childPosition == 0) {
                iv_speed_one.setTextColor(getColor(R.color.color_cc))
                rl_speed_one.isEnabled = false
            }
            if (childPosition == directoryBean!!.data.size - 1) {
                iv_speed_four.setTextColor(getColor(R.color.color_cc))
                rl_speed_four.isEnabled = false
            }
        }
    }

    /**
     * Set to 1 by the comment-path buy prompt. goConfirmOrderActivity reads it and resets it to 0.
     */
    private var isTryFinish = 0
    /**
     * Loaded only in directory mode, through the presenter created in initCourseUi.
     */
    private var directoryBean: DirectoryDataBean? = null
    private var playMode: Int = 0 // 0 单次 1 连续
    /**
     * Wires the player before any source is known. loadVideoPlayer supplies the options and path
     * once detailBean exists.
     */
    private fun initVideoPlayer() {
        video_texture_view.setBufferingIndicator(loading_view)
        video_texture_view.setMediaController(media_controller)
        video_texture_view.setDisplayAspectRatio(1)

        // The portrait and full-screen cast buttons do the same thing. They decrypt screen_path
        // and pass it to ForScreenActivity with the name and the current playback position, and
        // they do nothing without a screen_path.
        ib_for_screen.setOnClickListener {
            if (detailBean != null && detailBean?.screen_path != null) {
                val bundle = Bundle()
                bundle.putString("screen_path", AESUtils.decryptString("YOUR_AES_KEY", detailBean?.screen_path))
                bundle.putString("name", detailBean?.goods_name)
                if (video_texture_view != null) bundle.putLong("position", video_texture_view.currentPosition)
                StartActivityUtil.start(this, ForScreenActivity::class.java, bundle)
            }
        }
        ib_full_for_screen.setOnClickListener {
            if (detailBean != null && detailBean?.screen_path != null) {
                val bundle = Bundle()
                bundle.putString("screen_path", AESUtils.decryptString("YOUR_AES_KEY", detailBean?.screen_path))
                bundle.putString("name", detailBean?.goods_name)
                if (video_texture_view != null) bundle.putLong("position", video_texture_view.currentPosition)
                StartActivityUtil.start(this, ForScreenActivity::class.java, bundle)
            }
        }

        full_screen_group.visibility = View.GONE
        landscape_mc.setOnTouchListener(this)
        play_config_view.setOnTouchListener(this)
        // Only changes the requested orientation. The view moves happen in onConfigurationChanged
        // when the new orientation arrives.
        full_screen_image.setOnClickListener {
            onFullScreen()
        }
        back_image_btn.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        more_image_btn.setOnClickListener {
            // Swaps the landscape controller for the settings panel. The controller's shown
            // listener, set in onLandscapeChanged, hides the panel again.
            landscape_mc.hide()
            play_config_view.visibility = View.VISIBLE
        }
        video_texture_view.setOnInfoListener { what, extra -> }
        video_texture_view.setOnCompletionListener {
            // The completion is recorded first, with type 1, so the full duration is reported.
            addStudyRecord(1)
            // A trial item rewinds and pauses, then offers a purchase with a dialog type that
            // depends on the open mode. Other items follow playMode.
            if (detailBean!!.is_try != null && detailBean!!.is_try == 1) {
                initVideo()
                val payDialogFragment = if (openType == 1) MyDialogFragment().instance(Constants.VIDEO_COMPLETE_BUY)
                else MyDialogFragment().instance(Constants.VIDEO_COMPLETE_BUY_DIRCTORY)
                payDialogFragment.show(supportFragmentManager, "立即购买")
                payDialogFragment.setClickListener(object : MyDialogFragment.OnClickListener {
                    override fun click() {
                        buyNow()
                    }
                })
            } else {
                if (playMode == 1) {
                    // Continuous play opens the next item through the same path as the next
                    // button, which finishes this screen.
                    getCourseJumpPosition(1)
                } else {
                    initVideo()
                }
            }
        }
        video_texture_view.setOnErrorListener {
            // Every error code is logged and the listener returns true.
            Log.d("player_tag", "当前setOnErrorListener的code为$it")
            true
        }
        video_texture_view.setOnSeekCompleteListener {
            Log.d("player_tag", "当前OnSeekCompleteListener")
        }
    }

    /**
     * Rewinds to 0 and pauses. The loading and progress views are hidden 1 second later.
     */
    private fun initVideo() {
        video_texture_view.seekTo(0)
        video_texture_view.pause()
        handler.postDelayed({
            loading_view.visibility = View.GONE
            progress.visibility = View.GONE
        }, 1000)
    }

    /**
     * Sets the player source without starting playback. Options come from the decrypted
     * annex_secret when it is non-empty, and the path comes from the decrypted annex_path. Only a
     * banner tap starts playback, through checkBeforePlay.
     */
    private fun loadVideoPlayer() {
        if (detailBean!!.annex_secret != null && detailBean!!.annex_secret.isNotEmpty()) {
            video_texture_view.setAVOptions(
                Utils.createAVOptions(
                    AESUtils.decrypt(
                        "YOUR_AES_KEY",
                        detailBean!!.annex_secret
                    )
                )
            )
        } else {
            video_texture_view.setAVOptions(Utils.createAVOptions(null))
        }
        // 播放地址为加密串，需先解密
        video_texture_view.setVideoPath(AESUtils.decryptString("YOUR_AES_KEY", detailBean!!.annex_path))
        GlideUtil.load(context, detailBean!!.thumb, banner)
        GlideUtil.load(context, detailBean!!.thumb, cover_image)
        banner.setOnClickListener {
            checkBeforePlay()
        }
    }

    /**
     * Returns true from checkCollectMust when a dialog now owns the next step, so playback waits
     * for the user.
     */
    private fun checkBeforePlay() {
        if (PrefUtil.getToken(context).isEmpty()) {
            Utils.goLoginActivity(this)
            return
        }
        // A resource marked as a trial skips every check below and plays at once.
        if (!(isResources != null && isResources == 1 && detailBean!!.is_try != null && detailBean!!.is_try == 1)) {
            if (openType == 1) {
                // Direct mode: an item that is not must-buy needs its own form loaded and checked.
                // A must-buy item plays only when it is a trial.
                if (detailBean!!.is_must_buy == null || detailBean!!.is_must_buy != 1) {
                    if (collectBean == null) return ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    if (checkCollectMust(collectBean!!)) return
                } else {
                    if (detailBean!!.is_try == null || detailBean!!.is_try != 1) {
                        ToastUtil.showShortToast(context, "该课程需要购买后才能观看")
                        return
                    }
                }
            } else if (openType == 2) {
                // Directory mode needs the parent form. A parent form with is_relation 0 defers to
                // the item's own form for courses, and resources then play without a form check.
                // Otherwise the parent form decides.
                if (parentCollectBean == null) {
                    ToastUtil.showShortToast(context, "获取信息收集表单失败")
                    return
                } else {
                    if (parentCollectBean!!.is_relation != null && parentCollectBean!!.is_relation == 0) {
                        if (isResources != null && isResources == 0) {
                            if (collectBean == null) return ToastUtil.showShortToast(context, "获取信息收集表单失败")
                            if (checkCollectMust(collectBean!!)) return
                        }
                    } else {
                        if (checkCollectMust(parentCollectBean!!)) return
                    }
                }
            } else {
                return
            }
        }
        videoStart()
    }

    /**
     * Called from the banner gate, from the skip button of the optional-form dialog, and after
     * returning from the form screen.
     */
    fun videoStart() {
        rl_img.visibility = View.GONE
        ll_player.visibility = View.VISIBLE
        video_texture_view.start()
        // current_time is in seconds. For example, 75 becomes a seekTo of 75000 ms, issued 2
        // seconds after start.
        if (detailBean!!.current_time > 0) {
            handler.postDelayed({
                video_texture_view.seekTo(detailBean!!.current_time * 1000L)
                ToastUtil.showShortToast(context, "已跳转到上次播放时间")
            }, 2000)
        }
        cover_image.visibility = View.GONE
        cover_stop_play.visibility = View.GONE
        tv_bg.visibility = View.GONE
    }

    private var mGestureDetector: GestureDetector? = null
    /**
     * Binds the settings panel to the video each time. A visible full_screen_group means full
     * screen is active, so the next tap returns to portrait.
     */
    private fun onFullScreen() {
        play_config_view.setVideoView(video_texture_view)
        if (full_screen_group.visibility != View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Undoes onLandscapeChanged. mCurViewHolder is assigned only there, so this depends on a
     * landscape change having happened first.
     */
    private fun onPortraitChanged() {
        frame_bg.visibility = View.GONE
        rl_content.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        rl_toolbar.visibility = View.VISIBLE
        rl_bottom.visibility = View.VISIBLE
        full_screen_group.visibility = View.GONE
        full_screen_group.removeAllViews()
        play_config_view.visibility = View.GONE
        mCurViewHolder!!.addView(mCurVideoView)
        video_texture_view.setMediaController(media_controller)
        media_controller.setAnchorView(mCurVideoView)
        // Restores the speed label from the global, in whichever row holds the speed control for
        // the current open mode.
        if (openType == 1) tv_speed_two.text =
            Constants.VIDEO_SPEED else if (openType == 2) tv_speed_three.text = Constants.VIDEO_SPEED
    }

    /**
     * Moves the video into full_screen_group. All children of the video's parent are removed, and
     * onPortraitChanged adds back only mCurVideoView, so that parent must hold nothing else.
     */
    private fun onLandscapeChanged() {
        frame_bg.visibility = View.VISIBLE
        rl_content.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        val parent: ViewGroup = video_texture_view.parent as ViewGroup
        mCurVideoView = video_texture_view
        parent.removeAllViews()
        mCurViewHolder = parent
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        full_screen_group.addView(mCurVideoView, params)
        full_screen_group.visibility = View.VISIBLE
        // The landscape controller replaces media_controller. onPortraitChanged switches back and
        // re-anchors it.
        video_texture_view.setMediaController(landscape_mc)
        rl_toolbar.visibility = View.GONE
        rl_bottom.visibility = View.GONE
        landscape_mc.setOnShownListener {
            if (play_config_view.visibility == View.VISIBLE) {
                play_config_view.visibility = View.GONE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than portrait is handled as landscape. The window fullscreen flag
        // follows the layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            onPortraitChanged()
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            onLandscapeChanged()
        }
    }

    /**
     * In full screen, back returns to portrait instead of leaving.
     */
    override fun onBackPressed() {
        if (full_screen_group.visibility == View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clearing SHOW_FLOAT here stops a screen that is closing from handing its audio to the
     * floating service. The AudioPlayType(0, 1) event is posted to EventBus subscribers before
     * this screen's own setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Constants.SHOW_FLOAT = 0
        EventBus.getDefault().post(AudioPlayType(0, 1))
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent receives directory
        // picks only while this screen exists.
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        // Leaving while playing hands the audio on to AudioFloatService in onDestroy, unless another
        // course screen opens first (it clears SHOW_FLOAT).
        if (isFinishing && video_texture_view.isPlaying) Constants.SHOW_FLOAT = 1
        // Pauses on every onPause, so the video never keeps playing in the background.
        video_texture_view.pause()
    }

    private var shareDialog: ShareFragment? = null
    /**
     * Order matters. addStudyRecord and playAudio both read currentPosition, so they run before
     * stopPlayback.
     */
    override fun onDestroy() {
        addStudyRecord(0)
        if (Constants.SHOW_FLOAT == 1) playAudio()
        video_texture_view.stopPlayback()
        // 重置倍速
        Constants.VIDEO_SPEED = "1.0x"
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Packs the current playback into an AudioBean. The bean is stored in Constants.AUDIO_BEAN
     * before AudioFloatService is started. playSecond is the raw currentPosition, the same value
     * addStudyRecord divides by 1000 to get seconds.
     */
    private fun playAudio() {
        val bean = AudioBean()
        bean.annex_path = AESUtils.decryptString("YOUR_AES_KEY", detailBean!!.annex_path)
        bean.playSecond = video_texture_view.currentPosition
        bean.duration = detailBean!!.duration
        bean.openType = openType
        // Throws if isResources is null, although initView always sets it from an Int extra.
        bean.isResource = isResources!!
        bean.goods_sn = goodsId
        bean.parentId = parentId ?: ""
        bean.annex_id = detailBean!!.annex_id
        bean.is_try = detailBean!!.is_try
        Constants.AUDIO_BEAN = bean
        startService(Intent(this, AudioFloatService::class.java))
    }

    /**
     * 1 when the form was opened from the playback gate, so a successful return starts the video.
     * 0 when it was opened from the form entry.
     */
    private var collectIsUser = 0
    private fun goInformationCollectActivity(collectId: Int, goodSn: String) {
        val bundle = Bundle()
        bundle.putInt("collect_id", collectId)
        bundle.putString("good_sn", goodSn)
        // Request code 520 is matched in onActivityResult.
        StartActivityUtil.start(this, InformationCollectionActivity::class.java, bundle, 520)
    }

    /**
     * Required, related forms with no content block playback with a dialog whose cancel does
     * nothing. The only way forward is to fill in the form, whose return with RESULT_OK starts the
     * video.
     */
    private fun checkCollectMust(bean: InformationCollectionBean): Boolean {
        // 是否强制填写
        if (bean.is_relation != null && bean.is_relation == 1) {
            if (bean.is_required != null && bean.is_required == 1) {
                if (bean.content == null || bean.content.size == 0) {
                    val dialog = MyDialogFragment().instance(Constants.MUST_INFORMATION_COLLECT)
                    dialog.show(supportFragmentManager, "信息收集必填")
                    dialog.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            collectIsUser = 1
                            // Compared with ==, so the form that gets opened is chosen by which
                            // loaded bean the argument equals. doneType records which form to
                            // reload afterwards.
                            if (bean == collectBean) {
                                doneType = 0
                                goInformationCollectActivity(collectBean!!.collection_id, goodsId)
                            }
                            if (bean == parentCollectBean) {
                                doneType = 1
                                goInformationCollectActivity(parentCollectBean!!.collection_id, parentId!!)
                            }
                        }
                    })
                    dialog.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                        override fun cancel() {
                        }
                    })
                    return true
                }
            }
        }
        // An optional form shows its skip dialog once per key. Skipping stores 1 in the default
        // shared preferences, under parentId for the parent form or under goodsId otherwise, so later
        // plays go straight through.
        if (bean.is_relation != null && bean.is_relation == 1) {
            if (bean.is_required != null && bean.is_required == 0) {
                if (bean.content == null || bean.content.size == 0) {
                    val sp = PreferenceManager.getDefaultSharedPreferences(context)
                    if (bean == parentCollectBean) {
                        if (sp.getInt(parentId, 0) == 1) return false
                    } else {
                        if (sp.getInt(goodsId, 0) == 1) return false
                    }
                    val dialog = MyDialogFragment().instance(Constants.SKIP_INFORMATION_COLLECT)
                    dialog.show(supportFragmentManager, "信息收集")
                    dialog.setClickListener(object : MyDialogFragment.OnClickListener {
                        override fun click() {
                            collectIsUser = 1
                            if (bean == collectBean) {
                                doneType = 0
                                goInformationCollectActivity(collectBean!!.collection_id, goodsId)
                            }
                            if (bean == parentCollectBean) {
                                doneType = 1
                                goInformationCollectActivity(parentCollectBean!!.collection_id, parentId!!)
                            }
                        }
                    })
                    // 跳过后记住选择并直接播放
                    dialog.setOnCancelClickListener(object : MyDialogFragment.OnCancelClickListener {
                        override fun cancel() {
                            sp.edit().putInt(if (bean == parentCollectBean) parentId else goodsId, 1).apply()
                            videoStart()
                        }
                    })
                    return true
                }
            }
        }
        // False means no form step is needed and the caller may start the video.
        return false
    }

    /**
     * After the form screen returns, 0 reloads this item's form and 1 reloads the parent's form.
     */
    private var doneType = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so backing out of the form or order screen
        // changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        // 信息收集
        if (requestCode == 520) {
            if (doneType == 0) infoPresenter!!.load(goodsId)
            else if (doneType == 1) parentInfoPresenter!!.load(parentId!!)
            // The video starts only when the form was opened from the playback gate.
            if (collectIsUser == 1) {
                rl_img.visibility = View.GONE
                ll_player.visibility = View.VISIBLE
                videoStart()
            }
        }
        // 下单成功
        if (requestCode == 404) {
            // After a successful order, resources post RefreshDataBean and close. Courses reopen
            // their detail screen with the same goods_type and goodsId, so the new purchase state
            // is loaded fresh.
            val bean = ClassDetailBean()
            if (isResources != null && isResources == 1) {
                EventBus.getDefault().post(RefreshDataBean())
            } else {
                bean.goods_type = detailBean!!.goods_type
                bean.goods_sn = goodsId
                Utils.goCourseDetailActivity(this, bean)
            }
            finish()
        }
    }

    /**
     * Receives a directory pick on the main thread. The item is opened by numeric id for lib_type
     * 5 or 6 and by goods_sn otherwise, and this screen then finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomDirectoryItemBean) {
        // haveSecond 1 marks an entry from a nested directory.
        if (event.haveSecond == 1) {
            if (event.bean.lib_type != null && event.bean.lib_type == 5 || event.bean.lib_type == 6) Utils.goCourseDetailActivity(
                this,
                event.bean.id,
                parentId,
                event.bean.lib_type
            )
            else Utils.goCourseDetailActivity(this, event.bean.goods_sn, parentId, event.bean.lib_type)
        } else {
            if (event.bean.lib_type != null && (event.bean.lib_type == 5 || event.bean.lib_type == 6))
                Utils.goCourseDetailActivity(this, event.bean.id, parentId, event.bean.lib_type)
            else
                Utils.goCourseDetailActivity(this, event.bean.goods_sn, parentId, event.bean.lib_type)
        }
        finish()
    }

    /**
     * Resources and a finished trial are ordered under parentId, everything else under goodsId.
     * isTryFinish is cleared after each start, so it applies to one purchase only.
     */
    private fun goConfirmOrderActivity() {
        val bundle = Bundle()
        // For example, a trial finished from the comment-path prompt orders the parent series, not
        // the single lesson.
        if ((isResources != null && isResources == 1) || isTryFinish == 1) bundle.putString("good_sn", parentId)
        else bundle.putString("good_sn", goodsId)
        StartActivityUtil.start(this, ConfirmOrderActivity::class.java, bundle, 404)
        isTryFinish = 0
    }


    // 添加学习记录，播完或者退出播放都要进行添加操作
    // type 0：视频停止播放 1：播放完毕
    private fun addStudyRecord(type: Int) {
        // A null view sends no record.
        if (video_texture_view == null) return
        // 播放时长
        val playTime: Int?
        // 完成播放时长
        var studyTime: Int? = 0
        // Completion reports the full duration, and a stop reports the current position.
        if (type == 1) {
            playTime = detailBean!!.duration
        } else {
            // Milliseconds to whole seconds, truncated. For example, 95800 ms becomes 95.
            playTime = (video_texture_view.currentPosition / 1000).toInt()
        }
        // A play time of 0 sends nothing.
        if (playTime != 0) {
            // Time watched in this session. Example: with current_time 30, stopping at 90 s gives
            // 60, and stopping at 20 s gives 20, because the subtraction is used only when it is
            // positive.
            studyTime = if (detailBean!!.current_time > 0 && playTime!! - detailBean!!.current_time > 0) {
                playTime!! - detailBean!!.current_time
            } else {
                playTime
            }
            // Direct mode sends goodsId with an empty parent. Directory mode sends resources with
            // an empty goodsId and parentId, and courses with both ids. Any other openType sends
            // nothing.
            if (openType == 1) studyPresenter!!.load(
                goodsId,
                "",
                detailBean!!.annex_id,
                detailBean!!.is_try,
                studyTime!!,
                playTime!!,
                -1
            )
            else if (openType == 2) {
                if (isResources != null && isResources == 1) {
                    studyPresenter!!.load(
                        "",
                        parentId!!,
                        detailBean!!.annex_id,
                        detailBean!!.is_try,
                        studyTime!!,
                        playTime!!,
                        -1
                    )
                } else {
                    studyPresenter!!.load(
                        goodsId,
                        parentId!!,
                        detailBean!!.annex_id,
                        detailBean!!.is_try,
                        studyTime!!,
                        playTime!!,
                        -1
                    )
                }
            }
        }
    }
}
