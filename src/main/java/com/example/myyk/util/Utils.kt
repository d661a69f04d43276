/*
 * Gathers helpers the screens share: theme colours and shape recolouring, dp conversion, HTML
 * wrapping for WebViews, keyboard show and hide, navigation with extras, player options and
 * question labels. Navigation goes through StartActivityUtil, so a null activity starts nothing.
 * The course openers put "id", "open_type" and "is_resources" extras, with open_type 1 for a goods
 * on its own and 2 for an item inside a series.
 */
package com.example.myyk.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.HomeModelBean
import com.example.myyk.ui.activity.BookDetailActivity
import com.example.myyk.ui.activity.LoginActivity
import com.example.myyk.ui.activity.MainActivity
import com.example.myyk.ui.activity.SupportActivity
import com.example.myyk.ui.activity.VideoCourseActivity
import com.pili.pldroid.player.AVOptions

object Utils {
    /** The shop's theme colour as "#RRGGBB", stored with the shop data; the app's primary colour until then. */
    fun getThemeColor(context: Context): String = PrefUtil.getThemeColor(context).ifEmpty { "#1E88E5" }

    /** Recolours a view whose background is a shape drawable. */
    fun setViewColor(view: View, color: String) {
        (view.background.mutate() as GradientDrawable).setColor(Color.parseColor(color))
    }

    /** Gives a view whose background is a shape drawable a stroke of [width] dp. */
    fun setViewStrokeColor(view: View, width: Int, color: String) {
        (view.background.mutate() as GradientDrawable).setStroke(dip2px(view.context, width.toFloat()), Color.parseColor(color))
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 3.0, 1.5 dp gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Wraps server HTML into a page that fits the screen width, images included. */
    fun getHtmlData(bodyHTML: String?): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
            "<style>img{max-width:100% !important;height:auto !important;}body{word-wrap:break-word;}</style></head>" +
            "<body>" + (bodyHTML ?: "") + "</body></html>"

    /**
     * Making the field focusable in touch mode first lets requestFocus succeed, and then the
     * keyboard is requested for the focused field; SHOW_IMPLICIT is a request the system may
     * decline.
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeInput(activity: Activity?) {
        // With no activity, or nothing focused, there is no window token to hide the keyboard
        // from, so the method returns without doing anything.
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getWechatAppId(context: Context): String = PrefUtil.getWechatAppId(context)

    fun goLoginActivity(activity: Activity?) = StartActivityUtil.start(activity, LoginActivity::class.java)

    fun goSupportActivity(activity: Activity?) = StartActivityUtil.start(activity, SupportActivity::class.java)

    /** Shows the tab [index] of the main screen. */
    fun goHomeFragment(activity: Activity?, index: Int) {
        val bundle = Bundle()
        // The tab index goes under the "type" key.
        bundle.putInt("type", index)
        StartActivityUtil.start(activity, MainActivity::class.java, bundle)
    }

    /** Opens a goods (a ClassDetailBean): an e-book in its own screen, anything else as a course. */
    fun goCourseDetailActivity(activity: Activity?, bean: Parcelable) {
        // The cast throws for any Parcelable that is not a ClassDetailBean; the HomeModelBean
        // opener below builds one for this reason.
        bean as ClassDetailBean
        val bundle = Bundle()
        bundle.putString("id", bean.goods_sn)
        // An e-book gets only the goods_sn as "id". Every other goods type also gets open_type 1
        // and is_resources 0 and opens VideoCourseActivity.
        if (bean.goods_type == Constants.GOODS_TYPE_EBOOK) {
            StartActivityUtil.start(activity, BookDetailActivity::class.java, bundle)
            return
        }
        bundle.putInt("open_type", 1)
        bundle.putInt("is_resources", 0)
        StartActivityUtil.start(activity, VideoCourseActivity::class.java, bundle)
    }

    /** A goods clicked on the home page ([itemId] is its HomeModelBean). */
    fun goCourseDetailActivity(activity: Activity?, itemId: Any, from: String) {
        val home = itemId as HomeModelBean
        // Only goods_type and goods_sn are copied, the two fields the opener above reads.
        val bean = ClassDetailBean()
        bean.goods_type = home.goods_type
        bean.goods_sn = home.goods_sn
        goCourseDetailActivity(activity, bean)
    }

    /** A resource (lib_type 5/6) of the series [parentId], by its directory [id]. */
    fun goCourseDetailActivity(activity: Activity?, id: Int, parentId: String?, libType: Int?) =
        goSeriesItem(activity, id.toString(), parentId, 1, id)

    /** A course of the series [parentId], by its goods_sn. */
    fun goCourseDetailActivity(activity: Activity?, goodsSn: String, parentId: String?, libType: Int?) =
        goSeriesItem(activity, goodsSn, parentId, 0, 0)

    /**
     * Both series openers end here. A resource passes its directory id twice, as the "id" text and
     * as directory_id, with is_resources 1. A course passes its goods_sn with is_resources 0 and
     * directory_id 0. Example: directory 42 of series S gives id "42", parent_id S, is_resources 1
     * and directory_id 42.
     */
    private fun goSeriesItem(activity: Activity?, id: String, parentId: String?, isResources: Int, directoryId: Int) {
        val bundle = Bundle()
        bundle.putString("id", id)
        bundle.putInt("open_type", 2)
        bundle.putString("parent_id", parentId)
        bundle.putInt("is_resources", isResources)
        bundle.putInt("directory_id", directoryId)
        StartActivityUtil.start(activity, VideoCourseActivity::class.java, bundle)
    }

    /** The player's options: a 10 s prepare timeout, and [secret] (the decrypted annex_secret) as the stream's key. */
    fun createAVOptions(secret: String?): AVOptions {
        val options = AVOptions()
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000)
        // With a null secret the DRM key is left unset, so the options carry only the timeout.
        if (secret != null) options.setString(AVOptions.KEY_COMP_DRM_KEY, secret)
        return options
    }

    /** The label of a question type (type_id). */
    fun getQuestionTypeName(type: Int): CharSequence =
        when (type) { 1 -> "单选题"; 2 -> "多选题"; 3 -> "不定项"; 4 -> "判断题"; 5 -> "填空题"; else -> "简答题" }

    /** The key of the option at [index]: "A", "B", ... */
    fun getOptionsKey(index: Int): String = ('A' + index).toString()

    /**
     * Question text and explanations get the same screen-fitting wrapper as any other server HTML.
     */
    fun getQuestionHtmlData(title: String): String = getHtmlData(title)

    fun getParseHtml(parse: String): String = getHtmlData(parse)

    /** Where a question comes from, by the mode of its chapter. */
    fun getQuestionFrom(mode: Int): CharSequence = when (mode) { 1 -> "章节练习"; 2 -> "模拟考试"; else -> "历年真题" }
}
