/*
 * Lays out a page area that takes all the height left over, with a white tab bar below it. The
 * builder methods only store settings. build makes one tab per title, adds every fragment to the
 * page hidden in a single transaction and selects the first. selectTab keeps the current index,
 * swaps which fragment is shown and recolours every tab. fragmentManager must be set before build,
 * since it is lateinit.
 */
package com.example.myyk.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.example.myyk.R

/**
 * The home screen's bottom tabs and the page above them, which shows the fragment of the chosen tab (the
 * others stay added, hidden). Built in a chain: titleItems, normalIconItems and selectIconItems (glyphs of
 * the icon font), fragmentList, fragmentManager, smoothScroll, normalTextColor and selectTextColor (colour
 * resource ids), tabTextSize (sp), then build().
 */
class NavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val page = FrameLayout(context)
    private val navigationLayout = LinearLayout(context)
    private var titles = arrayOf<String>()
    private var normalIcons = arrayOf<String>()
    private var selectIcons = arrayOf<String>()
    private var fragments = listOf<Fragment>()
    private lateinit var fragmentManager: FragmentManager
    private var normalTextColor = R.color.color_666
    private var selectTextColor = R.color.color_black
    private var tabTextSize = 12
    private var current = -1

    init {
        orientation = VERTICAL
        // The page needs an id because fragment transactions add fragments into a container by its
        // view id.
        page.id = View.generateViewId()
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        navigationLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        addView(navigationLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun titleItems(titles: Array<String>) = apply { this.titles = titles }
    fun normalIconItems(icons: Array<String>) = apply { normalIcons = icons }
    fun selectIconItems(icons: Array<String>) = apply { selectIcons = icons }
    fun fragmentList(fragments: List<Fragment>) = apply { this.fragments = fragments }
    fun fragmentManager(fm: FragmentManager) = apply { fragmentManager = fm }
    /** Tabs change at once (show/hide): there is nothing to scroll. */
    fun smoothScroll(smooth: Boolean) = this
    fun normalTextColor(colorRes: Int) = apply { normalTextColor = colorRes }
    fun selectTextColor(colorRes: Int) = apply { selectTextColor = colorRes }
    fun tabTextSize(sp: Int) = apply { tabTextSize = sp }

    fun build() {
        val iconFont = ResourcesCompat.getFont(context, R.font.iconfont)
        // Tabs from an earlier build are cleared, so the row holds only this build's tabs.
        navigationLayout.removeAllViews()
        for (i in titles.indices) {
            val tab = LinearLayout(context)
            tab.orientation = VERTICAL
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 12, 0, 12)
            // The icon's glyph is set later by selectTab, which picks the selected or the normal
            // one.
            val icon = TextView(context)
            icon.typeface = iconFont
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            val title = TextView(context)
            title.text = titles[i]
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize.toFloat())
            tab.addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            tab.addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // A tab's index is its position. A tab past the end of fragmentList does nothing when
            // tapped, because selectTab ignores such positions.
            tab.setOnClickListener { selectTab(i) }
            navigationLayout.addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        val transaction = fragmentManager.beginTransaction()
        for (fragment in fragments) transaction.add(page.id, fragment).hide(fragment)
        transaction.commit()
        // current is reset so that selectTab(0) is not skipped as already selected and no stale
        // index gets hidden.
        current = -1
        selectTab(0)
    }

    fun selectTab(position: Int) {
        // A tap on the tab already shown, or a position outside the fragment list, changes
        // nothing.
        if (position == current || position !in fragments.indices) return
        val transaction = fragmentManager.beginTransaction()
        // Only the previous fragment is hidden. Going from tab 0 to tab 2 hides fragments[0] and
        // shows fragments[2], and tab 2 then gets selectIcons[2] and the select colour.
        if (current != -1) transaction.hide(fragments[current])
        transaction.show(fragments[position]).commit()
        current = position
        for (i in 0 until navigationLayout.childCount) {
            val tab = navigationLayout.getChildAt(i) as LinearLayout
            // Colours are resource ids, resolved on each selection. normalIcons and selectIcons
            // need an entry for every tab, because each tab's glyph is set again here.
            val color = ContextCompat.getColor(context, if (i == position) selectTextColor else normalTextColor)
            (tab.getChildAt(0) as TextView).text = if (i == position) selectIcons[i] else normalIcons[i]
            (tab.getChildAt(0) as TextView).setTextColor(color)
            (tab.getChildAt(1) as TextView).setTextColor(color)
        }
    }

    fun setNavigationLayoutVisible(visible: Boolean) {
        // With the tab bar gone, the page's weight lets it fill the whole height.
        navigationLayout.visibility = if (visible) VISIBLE else GONE
    }
}
