/*
 * Hosts three fragments in one frame layout and switches between them with a three-column bottom
 * bar. All three fragments are added once in initView, and changeFragment then shows one and hides
 * the other two rather than replacing them. Fragment tags are the bar positions as strings, which
 * lets a click position map straight to a tag. The isCheck field on each bar item marks the
 * selected tab and is kept in step with the visible fragment.
 */
package com.example.myyk.ui.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.ImmersionBaseActivity
import com.example.myyk.model.entity.PromoteBottomBean
import com.example.myyk.ui.adapter.PromoteBottomAdapter
import com.example.myyk.ui.fragment.MyEarnFragment
import com.example.myyk.ui.fragment.PromoteGroupFragment
import com.example.myyk.ui.fragment.PromoteOrderFragment

import kotlinx.android.synthetic.main.activity_distribution_center.*

class DistributionCenterActivity : ImmersionBaseActivity(), BaseQuickAdapter.OnItemClickListener {

    private val list = ArrayList<PromoteBottomBean>()
    private var bottomAdapter: PromoteBottomAdapter? = null
    private val earnFragment = MyEarnFragment()
    private val orderFragment = PromoteOrderFragment()
    private val groupFragment = PromoteGroupFragment()
    // The tags must equal the bar positions ("0", "1", "2") because onItemClick passes
    // position.toString(); reordering the bar items requires reordering these tags too.
    private val TAG1 = "0"
    private val TAG2 = "1"
    private val TAG3 = "2"


    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_center
    }


    override fun initView() {
        // The last argument is the initial isCheck value, so earnings starts selected, matching
        // changeFragment(TAG1) at the end of initView.
        list.add(PromoteBottomBean(getString(R.string.icon_my_earn), getString(R.string.my_earning), 1))
        list.add(PromoteBottomBean(getString(R.string.icon_promote_order), getString(R.string.promote_order), 0))
        list.add(PromoteBottomBean(getString(R.string.icon_promote_group), getString(R.string.promote_group), 0))

        // Span count 3 lays the three bar items out in a single row.
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        bottomAdapter = PromoteBottomAdapter(R.layout.item_promote_bottom, list)
        recycler_view.adapter = bottomAdapter
        bottomAdapter?.setOnItemClickListener(this)
        val fragmentManager  = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Adding all three up front and then toggling visibility keeps each fragment alive instead
        // of recreating it on every switch.
        transaction.add(R.id.frame_layout, earnFragment, TAG1)
        transaction.add(R.id.frame_layout, orderFragment, TAG2)
        transaction.add(R.id.frame_layout, groupFragment, TAG3)
        transaction.commit()
        // Runs as a second transaction after the add; without it all three fragments would be
        // visible stacked in the frame.
        changeFragment(TAG1)
    }

    private fun changeFragment(tag: String) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // A tag matching no branch commits an empty transaction and leaves visibility unchanged.
        when(tag) {
            TAG1 -> {
                transaction.show(earnFragment)
                transaction.hide(orderFragment)
                transaction.hide(groupFragment)
            }

            TAG2 -> {
                transaction.show(orderFragment)
                transaction.hide(earnFragment)
                transaction.hide(groupFragment)
            }

            TAG3 -> {
                transaction.show(groupFragment)
                transaction.hide(orderFragment)
                transaction.hide(earnFragment)
            }
        }
        transaction.commit()
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        changeFragment(position.toString())
        for (i in 0 until list.size) {
            // For example, tapping position 2 sets isCheck to 0, 0, 1, and notifyDataSetChanged
            // then redraws every item with the new selection.
            list[i].isCheck = if (i == position) 1 else 0
        }
        bottomAdapter?.notifyDataSetChanged()
    }
}
