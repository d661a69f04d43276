/*
 * Shows the goods named by the extra "good_sn" and pays for it. Tapping pay opens
 * PayDialogFragment, and the chosen type goes to pay. pay creates an order through
 * ConfirmOrderModelImpl unless an order_sn is already known. payOrder then passes the order to the
 * payment call and, if that reports paid, asks OrderStatusModelImpl for the order. The screen
 * finishes with RESULT_OK only when the order's status is 1.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import billing.BillingStandIn
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.GoodsOrderBean
import com.example.myyk.model.entity.OrderBean
import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.model.impl.ConfirmOrderModelImpl
import com.example.myyk.model.impl.GoodsOrderModelImpl
import com.example.myyk.model.impl.OrderStatusModelImpl
import com.example.myyk.ui.fragment.PayDialogFragment
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.glide.GlideUtil
import kotlinx.android.synthetic.main.activity_confirm_order.*

/**
 * 确认订单 (extras "good_sn", and "order_sn" to pay an order made before): the order is made with the
 * chosen way to pay, paid, and its status asked of the server. RESULT_OK only once the server says paid.
 */
class ConfirmOrderActivity : BaseActivity() {
    private var goodSn = ""
    // Null until an order exists. It is set from the extra or from the first created order, so
    // later attempts pay the same order.
    private var orderSn: String? = null

    override fun getLayoutId() = R.layout.activity_confirm_order

    override fun initView() {
        setToolBarTitle(R.string.confirm_order)
        goodSn = intent.getStringExtra("good_sn") ?: ""
        orderSn = intent.getStringExtra("order_sn")
        tv_pay.setOnClickListener {
            val fragment = PayDialogFragment().instance(1)
            fragment.show(supportFragmentManager, "支付方式")
            fragment.setOnButtonClickListener(object : PayDialogFragment.OnButtonClickListener {
                override fun onButtonClick(type: Int) {
                    fragment.dismiss()
                    pay(type)
                }
            })
        }
        dialog.show()
        GoodsOrderModelImpl().load(loadListener { data: GoodsOrderBean ->
            tv_name.text = data.goods_name
            tv_price.text = "¥" + data.price
            GlideUtil.load(context, data.thumb, iv_thumb)
        }, goodSn)
    }

    private fun pay(payType: Int) {
        val sn = orderSn
        // An existing order is paid directly, without creating a new one.
        if (sn != null) return payOrder(sn, payType)
        dialog.show()
        ConfirmOrderModelImpl().load(loadListener { order: OrderBean ->
            orderSn = order.order_sn
            payOrder(order.order_sn, payType)
        }, goodSn, payType, "", 0)
    }

    private fun payOrder(sn: String, payType: Int) {
        BillingStandIn.pay(sn, payType) { paid ->
            if (!paid) {
                ToastUtil.showShortToast(context, "支付未完成")
                return@pay
            }
            dialog.show()
            OrderStatusModelImpl().load(loadListener<OrderDetailBean> { order ->
                if (order?.status == 1) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtil.showShortToast(context, "订单未支付")
                }
            }, sn)
        }
    }
}
