/*
 * Stacks a ViewPager of images under a row of dots at the bottom centre. The chained setters only
 * store settings. finishConfig builds the adapter and the dots and starts autoplay, a
 * self-reposting runnable on a main-looper handler that moves one page per interval. Every page
 * change, by hand or by the timer, recolours the dots. The timer stops on detach and starts again
 * on attach.
 */
package com.example.myyk.widget.ViewPagerGallery.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.myyk.util.Utils

/**
 * A banner of images with dots. Set up in a chain: initBanner(...).addPoint(dot size dp)
 * .addPointBottom(dots' bottom margin dp).addStartTimer(seconds a page).addRoundCorners(radius dp, -1 none)
 * .addBannerListener { position -> }.finishConfig(). isLoop makes autoplay turn from the last page to the
 * first; isSingle shows the first image only.
 */
class BannerViewPager(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var images: List<String> = emptyList()
    private var isLoop = true
    /**
     * The defaults are 6 dp dots, 7 dp from the bottom, no autoplay (0 s) and no rounding (-1).
     */
    private var pointSize = 6
    private var pointBottom = 7
    private var seconds = 0
    private var corners = -1
    private var listener: ((Int) -> Unit)? = null
    private val next = object : Runnable {
        override fun run() {
            // On the last page it turns to page 0 only when isLoop is set; otherwise it stays
            // there but keeps reposting. With 3 images and isLoop false, the pages go 0, 1, 2 and
            // then stay on 2.
            val last = pager.currentItem == images.size - 1
            if (!last || isLoop) pager.currentItem = if (last) 0 else pager.currentItem + 1
            handler.postDelayed(this, seconds * 1000L)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showDot(position)
        })
    }

    fun initBanner(images: List<String>, isSingle: Boolean, isLoop: Boolean): BannerViewPager {
        this.images = if (isSingle) images.take(1) else images
        this.isLoop = isLoop
        return this
    }

    fun addPoint(size: Int): BannerViewPager = apply { pointSize = size }

    fun addPointBottom(bottom: Int): BannerViewPager = apply { pointBottom = bottom }

    fun addStartTimer(seconds: Int): BannerViewPager = apply { this.seconds = seconds }

    fun addRoundCorners(radius: Int): BannerViewPager = apply { corners = radius }

    fun addBannerListener(listener: (Int) -> Unit): BannerViewPager = apply { this.listener = listener }

    fun finishConfig() {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            // instantiateItem returns the ImageView itself as the page's key, so the test is
            // identity.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                val request = Glide.with(image).load(images[position])
                // CenterCrop comes before RoundedCorners, so the corners are cut from the cropped
                // picture that fills the page. The radius is converted from dp.
                if (corners > 0) request.transform(CenterCrop(), RoundedCorners(Utils.dip2px(context, corners.toFloat()))).into(image)
                else request.into(image)
                image.setOnClickListener { listener?.invoke(position) }
                container.addView(image)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Dots from an earlier call are cleared. dots.layoutParams is the FrameLayout.LayoutParams
        // given in init, so the cast holds.
        dots.removeAllViews()
        (dots.layoutParams as LayoutParams).bottomMargin = Utils.dip2px(context, pointBottom.toFloat())
        val size = Utils.dip2px(context, pointSize.toFloat())
        // A single image gets no dots. Each dot has half its size as margin on each side, so the
        // dots are one dot apart.
        if (images.size > 1) for (i in images.indices) {
            val dot = View(context)
            dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            dots.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        showDot(0)
        play()
    }

    private fun play() {
        // Removing first keeps a single timer running, since both finishConfig and attaching to a
        // window call play.
        handler.removeCallbacks(next)
        if (seconds > 0 && images.size > 1) handler.postDelayed(next, seconds * 1000L)
    }

    private fun showDot(position: Int) {
        // The selected dot is opaque white and the others half-transparent white; with no dots,
        // nothing happens.
        for (i in 0 until dots.childCount) {
            (dots.getChildAt(i).background as GradientDrawable).setColor(if (i == position) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        play()
    }

    override fun onDetachedFromWindow() {
        // Without this, the handler would keep posting the runnable after the view has left the
        // window.
        handler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
