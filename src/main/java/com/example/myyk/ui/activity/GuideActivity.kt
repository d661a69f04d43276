/*
 * Start-up guide screen: it loads shop data through ShopDataPresenter and, on a first open with
 * guide images, shows them in a ViewPager with a row of indicator dots and a go button on the last
 * page. On any other outcome (no images, guide already seen, network error or server error) it
 * moves on at once. goMainActivity clears the first-open flag and opens DepartmentActivity when
 * the stored department id is 0, or MainActivity otherwise. It then leaves this screen. A link
 * that opened the app is posted as a sticky event, and its uname is stored before anything loads.
 */
package com.example.myyk.ui.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.example.myyk.R
import com.example.myyk.base.ImmersionBaseActivity
import com.example.myyk.model.entity.BannerBean
import com.example.myyk.model.entity.ShopDataBean
import com.example.myyk.presenter.ShopDataPresenter
import com.example.myyk.ui.contract.ShopDataContract
import com.example.myyk.util.H5OpenApp
import com.example.myyk.util.PrefUtil
import com.example.myyk.util.StartActivityUtil
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils

import kotlinx.android.synthetic.main.activity_guide.*
import org.greenrobot.eventbus.EventBus

class GuideActivity : ImmersionBaseActivity(), ShopDataContract.View {

    /**
     * Guide images, filled in success and read by both the adapter and the page listener.
     */
    private val list = mutableListOf<BannerBean>()
    /**
     * Pixel distance between the left edges of the first two dots, measured after layout; it stays
     * 0 with fewer than two dots.
     */
    private var mPointWidth = 0
    /**
     * Indicator dots in page order, one per image.
     */
    private val pointList = mutableListOf<View>()

    override fun getLayoutId() = R.layout.activity_guide

    override fun initView() {
        // Opened from a shared course link: MainActivity opens the course once it is up. Its sharer is the inviter.
        intent.data?.let {
            EventBus.getDefault().postSticky(H5OpenApp.shareBean(it))
            it.getQueryParameter("uname")?.let { uname -> PrefUtil.setFatherUname(context, uname) }
        }
        val presenter = ShopDataPresenter()
        // The view is attached before load is called at the end of initView, so the presenter
        // callbacks have a target.
        presenter.init(this)
        tv_go.setTextColor(Color.parseColor(Utils.getThemeColor(context)))

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only the selected dot gets the themed filled background and every other dot is reset
            // to grey, so one dot is highlighted at a time.
            override fun onPageSelected(position: Int) {
                if (position == list.size - 1) {
                    //最后一个页面，需要出现进入首页的按钮
                    tv_go.visibility = View.VISIBLE
                } else {
                    tv_go.visibility = View.GONE
                }
                for (i in pointList.indices) {
                    if (position == i) {
                        pointList[i].setBackgroundResource(R.drawable.round_blue_bg)
                        Utils.setViewColor(pointList[i], Utils.getThemeColor(context))
                    } else {
                        pointList[i].setBackgroundResource(R.drawable.circle_gray)
                    }
                }
            }

        })

        tv_go.setOnClickListener {
            goMainActivity()
        }

        // The dialog is dismissed again in success, networkError and error.
        dialog.show()
        presenter.load()
    }

    private inner class VpAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        /**
         * Each page is inflated fresh and added to the container; the returned view is the key
         * that isViewFromObject compares and destroyItem removes.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflate = LayoutInflater.from(this@GuideActivity).inflate(R.layout.item_guide_page, null)
            val iv_guide = inflate.findViewById<AppCompatImageView>(R.id.iv_guide)
            Glide.with(context).load(list[position].thumb).into(iv_guide)
            container.addView(inflate)
            return inflate
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

    }

    override fun success(data: ShopDataBean) {
        dialog.dismiss()
        // Without guide images, or once they have been seen, the screen is skipped straight away.
        if (data.guide == null || data.guide.isEmpty() || !PrefUtil.getFirstOpen(context)) {
            goMainActivity()
            return
        }
        // The list is cleared before refilling so a repeated success does not duplicate pages.
        list.clear()
        list.addAll(data.guide)
        view_pager.adapter = VpAdapter()
        // onPageSelected is not called for the page shown first, so a one-page guide shows the
        // button here.
        if (list.size == 1) {
            tv_go.visibility = View.VISIBLE
        }
        for (position in 0 until list.size) {
            val view = View(this)
            if (position == 0) {
                view.setBackgroundResource(R.drawable.round_blue_bg)
                Utils.setViewColor(view, Utils.getThemeColor(context))
            } else {
                view.setBackgroundResource(R.drawable.circle_gray)
            }

            // Dots are 20x20 px with a 20 px gap before every dot but the first, so the measured
            // spacing is normally 20 + 20 = 40.
            val layoutParams = LinearLayout.LayoutParams(20, 20)
            if (position > 0) {
                layoutParams.leftMargin = 20
            }
            view.layoutParams = layoutParams

            pointList.add(view)
            ll_point.addView(view)
        }
        ll_point.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the spacing is measured only
                // once.
                ll_point.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 只有一个指示点时没有间距可算
                if (ll_point.childCount > 1) {
                    mPointWidth = ll_point.getChildAt(1).left - ll_point.getChildAt(0).left
                }
            }
        })
    }

    override fun networkError() {
        dialog.dismiss()
        goMainActivity()
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
        goMainActivity()
    }

    private fun goMainActivity() {
        // The flag is cleared on every path that reaches here, so the guide is not shown again
        // after the first pass.
        PrefUtil.setFirstOpen(context, false)
        val departmentId = PrefUtil.getDepartmentId(context)
        // A null id and any non-zero id both lead to MainActivity.
        if (departmentId != null && departmentId == 0) {
            StartActivityUtil.start(this, DepartmentActivity::class.java)
        } else {
            StartActivityUtil.start(this, MainActivity::class.java)
        }
        // This screen is closed after the next one is started.
        onBackPressed()
    }
}
