/*
 * Lists the withdrawal types handed over in the "list" extra and lets the user pick one. A tap
 * marks that item as checked and opens WithdrawalTypeActivity. The bundle's type is 2 for the
 * "offline" type and 1 for every other type.
 */
package com.example.myyk.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.WithdrawalTypeBean
import com.example.myyk.ui.adapter.WithdrawalTypeAdapter
import com.example.myyk.util.StartActivityUtil

import kotlinx.android.synthetic.main.activity_withdrawal.*

/**
 * 收入提现
 */
class WithdrawalActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    private val list = mutableListOf<WithdrawalTypeBean>()
    private var adapter: WithdrawalTypeAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_withdrawal

    override fun initView() {
        setToolBarTitle(getString(R.string.select_withdrawal_type))
        // The "list" extra must be present; the !! throws otherwise.
        list.addAll(intent.getParcelableArrayListExtra("list")!!)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = WithdrawalTypeAdapter(R.layout.item_withdrawal_type, list)
        recycler_view.adapter = adapter
        adapter?.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        goTypeActivity(position)
    }

    // Exactly one item ends up checked; e.g. tapping position 1 of 3 sets isCheck to 0, 1, 0
    // before the next screen opens.
    private fun goTypeActivity(position: Int) {
        val count = list.count()
        for (i in 0 until count) {
            if (i == position) {
                list[i].isCheck = 1
            } else {
                list[i].isCheck = 0
            }
        }
        adapter?.notifyDataSetChanged()
        val bundle = Bundle()
        if (list[position].type=="offline"){
            bundle.putInt("type",2)
        }else{
            bundle.putInt("type",1)
        }
        StartActivityUtil.start(this,WithdrawalTypeActivity::class.java,bundle)
    }

}
