/*
 * Exercises the buying flows against scripted replies: choosing a VIP card, confirming and paying
 * an order, managing the order list, and filling in the information form. BillingStandIn.paid
 * decides whether a payment attempt succeeds, and it is reset after every test. count tallies the
 * requests made to a path, which lets a test prove a call was made, repeated or skipped. payDialog
 * waits until a tagged PayDialogFragment has a view, because its buttons can only be clicked once
 * that view exists.
 */
package com.example.myyk.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import billing.BillingStandIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myyk.Backend
import com.example.myyk.R
import com.example.myyk.idleUntil
import com.example.myyk.ui.activity.ConfirmOrderActivity
import com.example.myyk.ui.activity.InformationCollectionActivity
import com.example.myyk.ui.activity.MyOrderActivity
import com.example.myyk.ui.activity.VipActivity
import com.example.myyk.ui.fragment.PayDialogFragment
import kotlinx.android.synthetic.main.activity_confirm_order.*
import kotlinx.android.synthetic.main.activity_information_collection.*
import kotlinx.android.synthetic.main.activity_my_order.recycler_view as orders
import kotlinx.android.synthetic.main.activity_vip.bt_buy
import kotlinx.android.synthetic.main.activity_vip.recycler_view as cards
import kotlinx.android.synthetic.main.fragment_pay_dialog.*
import kotlinx.android.synthetic.main.item_collect_field.view.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @get:Rule
    val backend = Backend()

    @After
    fun unpaid() {
        // The flag is static and outlives the test, so without this reset a test that sets it true
        // would make payments in later tests succeed.
        BillingStandIn.paid = false
    }

    /**
     * Matches the encoded path only, so query strings don't matter, and every repeat of the call
     * is counted.
     */
    private fun count(path: String) = backend.requests.count { it.requestUrl!!.encodedPath == path }

    /** The pay dialog [tag] that [a] shows. */
    private fun payDialog(a: FragmentActivity, tag: String): PayDialogFragment {
        // The dialog is added by a transaction that commits later, so finding the fragment is not
        // enough; its view must exist before tv_wechat or tv_alipay can be clicked.
        idleUntil { a.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return a.supportFragmentManager.findFragmentByTag(tag) as PayDialogFragment
    }

    @Test
    fun vipBuysTheChosenCardAfterTheUnpaidOrderNoticeAndReloadsWhenPaid() {
        // Two cards, a and b; the test selects b at index 1.
        backend.reply("/appApi/v1/vipInfo", """{"is_has_order":1,"list":[{"goods_sn":"a"},{"goods_sn":"b"}]}""")
        val a = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        idleUntil { a.cards.adapter!!.itemCount == 2 }
        // Calls the screen's item-click handler directly with position 1, which selects card b
        // without laying the list out.
        a.onItemClick(a.cards.adapter as BaseQuickAdapter<*, *>, a.cards, 1)
        a.bt_buy.performClick()
        payDialog(a, "支付订单").tv_wechat.performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(ConfirmOrderActivity::class.java.name, started.intent.component!!.className)
        // The chosen card's goods_sn is passed as good_sn, with the same request code that the
        // order list's pay button uses below.
        assertEquals(listOf("b", 404), listOf(started.intent.getStringExtra("good_sn"), started.requestCode))

        val states = States()
        EventBus.getDefault().register(states)
        // The recorder is registered only around delivery of the result, so the single 1 comes
        // from the RESULT_OK handling; after that the VIP screen starts itself again and finishes.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null)
        EventBus.getDefault().unregister(states)
        assertEquals(listOf(1), states.got)
        assertEquals(VipActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun anOrderStaysUnpaidUntilPaymentAndServerBothSayPaid() {
        backend.reply("/appApi/v1/orderConfirm", """{"goods_name":"月卡","price":"9"}""")
        backend.reply("/appApi/v1/orderAdd", """{"order_sn":"o1"}""")
        backend.reply("/appApi/v1/orderStatus", """{"status":0}""")
        val a = Robolectric.buildActivity(ConfirmOrderActivity::class.java, Intent().putExtra("good_sn", "b")).setup().get()
        idleUntil { a.tv_name.text == "月卡" }
        a.tv_pay.performClick()
        // The Alipay button sends pay_type 2; since paid is false the payment fails with a toast.
        payDialog(a, "支付方式").tv_alipay.performClick()
        idleUntil { toast() == "支付未完成" }
        val sent = backend.params("/appApi/v1/orderAdd")
        assertEquals(listOf("b", "2"), listOf(sent["goods_sn"], sent["pay_type"]))
        // A payment that fails on the device never asks the server for the order status.
        assertEquals(0, count("/appApi/v1/orderStatus"))

        BillingStandIn.paid = true
        a.tv_pay.performClick()
        payDialog(a, "支付方式").tv_wechat.performClick()
        // The payment succeeded but the server still reports status 0, so the screen stays open.
        idleUntil { toast() == "订单未支付" }
        assertFalse(a.isFinishing)
        backend.reply("/appApi/v1/orderStatus", """{"status":1}""")
        a.tv_pay.performClick()
        payDialog(a, "支付方式").tv_wechat.performClick()
        idleUntil { a.isFinishing }
        assertEquals("o1", backend.params("/appApi/v1/orderStatus")["order_sn"])
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Three attempts produced one orderAdd, so order o1 from the first attempt is reused by
        // the later ones.
        assertEquals(1, count("/appApi/v1/orderAdd"))
    }

    @Test
    fun myOrdersShowDetailCancelAndPayAnUnpaidOne() {
        backend.reply("/appApi/v1/orderList", """{"data":[{"order_sn":"o1","goods_sn":"b","status":0}],"last_page":1}""")
        backend.reply("/appApi/v1/orderDetail", """{"order_sn":"o1","goods_name":"月卡"}""")
        // The message given here is what the cancel toast shows.
        backend.reply("/appApi/v1/orderClose", "null", message = "已取消")
        val a = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        val list: RecyclerView = a.orders
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // measure(0, 0) uses unspecified specs; measuring and then laying out at 1000x2000 makes
        // the RecyclerView create row 0, otherwise findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // Clicking the row fetches the order's detail and opens a dialog, which is confirmed here
        // before the sent order_sn is checked.
        answer(null)
        assertEquals("o1", backend.params("/appApi/v1/orderDetail")["order_sn"])
        row.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling toasts the server message and reloads the list, so there is a second
        // orderList request.
        idleUntil { toast() == "已取消" && count("/appApi/v1/orderList") == 2 }
        assertEquals("o1", backend.params("/appApi/v1/orderClose")["order_sn"])
        row.findViewById<View>(R.id.tv_pay).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        // Paying from the list carries both order_sn and good_sn, with the same request code as
        // the VIP purchase.
        assertEquals(listOf("o1", "b", 404), listOf(started.intent.getStringExtra("order_sn"), started.intent.getStringExtra("good_sn"), started.requestCode))
    }

    @Test
    fun theFormNeedsItsRequiredFieldsUploadsAFileAndSaves() {
        // One required text field and one file field; content fills the file field with old by
        // matching its title.
        backend.reply("/appApi/v1/getCollection", """{"collection_title":"报名","info":[{"title":"姓名","is_must":1},{"title":"照片","type":"file"}],"content":[{"title":"照片","value":"old"}]}""")
        backend.reply("/appApi/v1/qiniuInfo", """{"token":"q"}""")
        backend.reply("/appApi/v1/createAnnexFile", """{"url":"u"}""")
        backend.reply("/appApi/v1/createCollection", "null", message = "保存成功")
        val intent = Intent().putExtra("collect_id", 3).putExtra("good_sn", "g")
        val a = Robolectric.buildActivity(InformationCollectionActivity::class.java, intent).setup().get()
        // The form gets one row per info entry.
        idleUntil { a.ll_form.childCount == 2 }
        assertEquals("old", a.ll_form.getChildAt(1).et_value.text.toString())
        a.tv_submit.performClick()
        // The empty required field stops the submit before any request is sent.
        assertEquals("请填写姓名", toast())
        assertEquals(0, count("/appApi/v1/createCollection"))

        // Clicking a file field starts a picker for a result; the reply's data Uri points at a
        // temp file.
        a.ll_form.getChildAt(1).et_value.performClick()
        // The file gets bytes so that the upload has content to hash.
        val file = File.createTempFile("photo", ".png").apply { writeText("png") }
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The upload fetches a qiniuInfo token, then createAnnexFile, and the returned url u
        // replaces old in the field.
        idleUntil { a.ll_form.getChildAt(1).et_value.text.toString() == "u" }
        // The hash depends on the file's content, so only its length of 40 characters is checked.
        assertEquals(40, backend.params("/appApi/v1/createAnnexFile")["hash"]!!.length)

        a.ll_form.getChildAt(0).et_value.setText("张三")
        a.tv_submit.performClick()
        idleUntil { a.isFinishing }
        val sent = backend.params("/appApi/v1/createCollection")
        assertEquals(listOf("3", "g"), listOf(sent["collection_id"], sent["goods_sn"]))
        // content is the serialized form, holding both the typed name and the url, which appears
        // as a quoted string.
        assertTrue(sent["content"]!!.contains("张三") && sent["content"]!!.contains("\"u\""))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }
}
