/*
 * Routes taps on home page entries to the screen or external target each entry describes. toJump
 * reads the menu_type of a HomeModelBean and, depending on its value, starts an activity with a
 * Bundle of extras, stores preferences, or launches a WeChat mini program through openMiniProgram.
 * For function pages it hands link_type to jumpFunctionPage, which maps fixed page codes to
 * activities. Entries whose code matches no branch are ignored silently.
 */
package com.example.myyk.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.model.entity.PaySuccessBean
import com.example.myyk.ui.activity.AboutUsActivity
import com.example.myyk.ui.activity.CateCourseActivity
import com.example.myyk.ui.activity.ClassRankActivity
import com.example.myyk.ui.activity.InformationDetailActivity
import com.example.myyk.ui.activity.InformationListActivity
import com.example.myyk.ui.activity.LinkActivity
import com.example.myyk.ui.activity.LiveListActivity
import com.example.myyk.ui.activity.LoginActivity
import com.example.myyk.ui.activity.MainActivity
import com.example.myyk.ui.activity.MicroPageActivity
import com.example.myyk.ui.activity.MyQuestionActivity
import com.example.myyk.ui.activity.PackageListActivity
import com.example.myyk.ui.activity.TeacherListActivity
import com.example.myyk.ui.activity.VipActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

object LinkToJump {
    //跳转（type：0banner跳转，1首页分类跳转）
    fun toJump(type: Int, params: Any, activity: FragmentActivity) {
        val bundle = Bundle()
        // params is cast unchecked, so passing anything but a HomeModelBean throws
        // ClassCastException; a null menu_type returns before any screen opens.
        val bean = params as HomeModelBean
        if (bean.menu_type == null) return
        // Values not listed below fall through the when with no effect, leaving the Bundle unused.
        when (bean.menu_type) {
            Constants.GOODS -> {
                //商品
                val classBean = ClassDetailBean()
                classBean.goods_type = bean.goods_type
                classBean.goods_sn = bean.goods_sn
                Utils.goCourseDetailActivity(activity, classBean)
            }
            Constants.ARTCATE -> {
                //资讯分类
                bundle.putInt("id", bean.item_id)
                // type only matters here: 0 (a banner) takes link_title, and any other value takes
                // cate_title. An empty title falls back to the fixed category label.
                if (type == 0) {
                    if (bean.link_title.isNotEmpty())
                        bundle.putString("title", bean.link_title)
                    else
                        bundle.putString("title", "资讯分类")
                } else {
                    if (bean.cate_title.isNotEmpty())
                        bundle.putString("title", bean.cate_title)
                    else
                        bundle.putString("title", "资讯分类")
                }
                StartActivityUtil.start(activity, InformationListActivity::class.java, bundle)
            }
            Constants.MICRO_PAGE -> {
                // The micro page id travels as a string under "link", not as an int under "id".
                bundle.putString("link", bean.item_id.toString())
                StartActivityUtil.start(activity, MicroPageActivity::class.java, bundle)
            }
            Constants.COURSE_CATEGORY -> {
                //课程分类
                bundle.putInt("cate_id", bean.item_id)
                StartActivityUtil.start(activity, ClassRankActivity::class.java, bundle)
            }
            Constants.ARTICLE_DETAIL -> {
                //文章
                bundle.putString("id", bean.item_id.toString())
                StartActivityUtil.start(activity, InformationDetailActivity::class.java, bundle)
            }
            Constants.LINK -> {
                //链接
                bundle.putString("title", bean.title)
                bundle.putString("link", bean.link)
                StartActivityUtil.start(activity, LinkActivity::class.java, bundle)
            }
            Constants.QUESTION_BANK -> {
                //题库
                PrefUtil.setCerId(activity, bean.id)
                PrefUtil.setSubjectId(activity, bean.subject_id)
                // MainActivity has no question tab (0 home, 1 course, 2 information, 3 mine): the bank is MyQuestionActivity.
                StartActivityUtil.start(activity, MyQuestionActivity::class.java)
                EventBus.getDefault().post(PaySuccessBean())
            }
            Constants.MINI_PROGRAM -> {
                //微信小程序
                if (bean.path == null) {
                    ToastUtil.showShortToast(activity, "获取小程序信息失败")
                    return
                }
                val routineId = PrefUtil.getRoutineId(activity)
                openMiniProgram(routineId, bean.path, activity)
            }
            Constants.FUNCTION_PAGE -> {
                //跳转页面
                jumpFunctionPage(bean.link_type, activity)
            }
        }
    }

    //跳转功能页面
    private fun jumpFunctionPage(type: String, activity: FragmentActivity) {
        val bundle = Bundle()
        when (type) {
            Constants.HOME_PAGE -> {
                bundle.putInt("type", 0)
                StartActivityUtil.start(activity, MainActivity::class.java, bundle)
            }
            Constants.COURSE_LIST -> StartActivityUtil.start(activity, CateCourseActivity::class.java)
            Constants.PACKAGE_LIST -> StartActivityUtil.start(activity, PackageListActivity::class.java)
            Constants.LIVE_LIST -> StartActivityUtil.start(activity, LiveListActivity::class.java)
            Constants.INFORMATION_LIST -> {
                bundle.putInt("type", 2)
                StartActivityUtil.start(activity, MainActivity::class.java, bundle)
            }
            Constants.TEACHER_LIST -> StartActivityUtil.start(activity, TeacherListActivity::class.java)
            Constants.VIP_PAGE -> {
                // With no stored token the user is sent to login instead of the VIP page.
                if (PrefUtil.getToken(activity.applicationContext).isEmpty()) {
                    StartActivityUtil.start(activity, LoginActivity::class.java)
                } else {
                    StartActivityUtil.start(activity, VipActivity::class.java)
                }
            }
            Constants.ABOUT_US -> StartActivityUtil.start(activity, AboutUsActivity::class.java)
            Constants.MINE_PAGE -> {
                bundle.putInt("type", 3)
                StartActivityUtil.start(activity, MainActivity::class.java, bundle)
            }
            Constants.QUESTION_HOME -> StartActivityUtil.start(activity, MyQuestionActivity::class.java)
        }
    }

    /**
     * 跳转微信小程序
     *
     * @param routineId 小程序id
     * @param miniPath  路径
     */
    fun openMiniProgram(routineId: String, miniPath: String, context: Context) {
        // Both the routine id and the path must be non-empty, or else a toast replaces the launch.
        // The IWXAPI is created afresh on each call with the app id from Utils.getWechatAppId, and
        // the boolean that sendReq returns is not used.
        if ((!TextUtils.isEmpty(routineId)) && miniPath.isNotEmpty()) {
            val wxApi = WXAPIFactory.createWXAPI(context, Utils.getWechatAppId(context));
            val request = WXLaunchMiniProgram.Req()
            request.userName = routineId
            request.path = miniPath
            //小程序版本类型
            request.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
            wxApi.sendReq(request)
        } else {
            ToastUtil.showShortToast(context, "获取小程序失败，请稍后重试");
        }
    }
}
