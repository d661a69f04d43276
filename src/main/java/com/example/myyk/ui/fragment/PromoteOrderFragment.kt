/*
 * Hosts three PromoteOrderDetailFragment tabs, "all", "first" and "other", in a view pager with a
 * themed sliding tab strip. A search from the keyboard stores the text in Constants.ORDER_KEYWORD
 * and posts a sticky RefreshPromoteOrderBean, so the detail tabs reload with that keyword. The
 * keyword is cleared when this fragment is destroyed.
 */
package com.example.myyk.ui.fragment

import android.graphics.Color
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment

import com.example.myyk.R
import com.example.myyk.base.BaseFragment
import com.example.myyk.model.entity.RefreshPromoteOrderBean
import com.example.myyk.util.Constants
import com.example.myyk.util.Utils

import kotlinx.android.synthetic.main.fragment_promote_order.*

import org.greenrobot.eventbus.EventBus

/**
 * 推广订单
 */
class PromoteOrderFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_promote_order
    }

    override fun loadData() {

    }

    override fun initView() {
        ll_back.setOnClickListener { activity?.onBackPressed() }
        val titles = arrayOf(getString(R.string.all), getString(R.string.self_push), getString(R.string.other))
        val mFragments = ArrayList<Fragment>()
        mFragments.add(PromoteOrderDetailFragment.newInstance("all"))
        mFragments.add(PromoteOrderDetailFragment.newInstance("first"))
        mFragments.add(PromoteOrderDetailFragment.newInstance("other"))
        sliding_tab.setFragmentViewPager(view_pager, titles, childFragmentManager, mFragments)
        sliding_tab.setIndicatorColor(Color.parseColor(Utils.getThemeColor(context)))
        sliding_tab.setTextSelectColor(Color.parseColor(Utils.getThemeColor(context)))
        // The pager has three pages, so all three tabs stay alive and registered for the search
        // event.
        view_pager.offscreenPageLimit = 3
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.closeInput(activity)
                // Must be set before posting, because each tab's load reads this value when it
                // handles the event.
                Constants.ORDER_KEYWORD = et_search.text.toString()
                EventBus.getDefault().postSticky(RefreshPromoteOrderBean(et_search.text.toString(), getType(sliding_tab.currentTab)))
                // Returning true consumes the search action. Other editor actions fall through.
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that a later visit starts without a filter.
        Constants.ORDER_KEYWORD = ""
    }

    /**
     * Matches the order of mFragments, so tab 1 maps to "first" and tab 2 to "other". Any other
     * index gives "all".
     */
    private fun getType(position: Int): String {
        return when (position) {
            1 -> "first"
            2 -> "other"
            else -> "all"
        }
    }
}
