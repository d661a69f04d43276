/*
 * Builds a form from the goods' collection fields, one inflated row per field in ll_form, and
 * fills in the values the user gave before. Row order matches the order of fields, and both submit
 * and the upload result find a field's row by that index. A file row launches a picker.
 * onActivityResult then fetches a token, uploads the file, registers it with UploadFileModelImpl
 * and writes the returned url into the row. submit copies the row text back into fields, checks
 * the required ones and posts the whole list as JSON.
 */
package com.example.myyk.ui.activity

import android.app.Activity
import android.content.Intent
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.model.entity.CollectionInfoBean
import com.example.myyk.model.entity.ImageBean
import com.example.myyk.model.entity.InformationCollectionBean
import com.example.myyk.model.impl.QiniuTokenModelImpl
import com.example.myyk.model.impl.SubmitFormModelImpl
import com.example.myyk.model.impl.UploadFileModelImpl
import com.example.myyk.presenter.InfoCollectionPresenter
import com.example.myyk.ui.contract.InfoCollectionContract
import com.example.myyk.util.ToastUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_information_collection.*
import kotlinx.android.synthetic.main.item_collect_field.view.*
import upload.UploadStandIn

/**
 * 信息收集 (extras "collect_id", "good_sn"): the form of the goods, filled with what the user gave before. A
 * file field uploads the picked file. Required fields must be filled; RESULT_OK once saved.
 */
class InformationCollectionActivity : BaseActivity(), InfoCollectionContract.View {
    private val presenter = InfoCollectionPresenter()
    private var collectId = 0
    private var goodSn = ""
    /**
     * Replaced on every success; its order is the order of the rows in ll_form.
     */
    private var fields: List<CollectionInfoBean> = ArrayList()
    /**
     * Index of the file row tapped last, read when the picked file's upload returns.
     */
    private var fileIndex = 0

    override fun getLayoutId() = R.layout.activity_information_collection

    override fun initView() {
        collectId = intent.getIntExtra("collect_id", 0)
        goodSn = intent.getStringExtra("good_sn") ?: ""
        presenter.init(this)
        tv_submit.setOnClickListener { submit() }
        dialog.show()
        presenter.load(goodSn)
    }

    override fun success(data: InformationCollectionBean) {
        dialog.dismiss()
        setToolBarTitle(data.collection_title)
        fields = data.info
        // Cleared first, so a reload does not stack a second set of rows.
        ll_form.removeAllViews()
        for ((i, field) in fields.withIndex()) {
            val row = layoutInflater.inflate(R.layout.item_collect_field, ll_form, false)
            row.tv_title.text = if (field.is_must == 1) "*" + field.title else field.title
            // Shows the first earlier answer whose title equals the field's title; with no match
            // the text is set to null, which leaves the row empty.
            row.et_value.setText(data.content.firstOrNull { it.title == field.title }?.value)
            if (field.type == "file") {
                row.et_value.isFocusable = false
                row.et_value.setHint(R.string.choose_file)
                row.et_value.setOnClickListener {
                    fileIndex = i
                    // Any MIME type may be picked; request code 1 is the code onActivityResult
                    // checks for.
                    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1)
                }
            }
            ll_form.addView(row)
        }
    }

    override fun error(msg: String) {
        dialog.dismiss()
        ToastUtil.showShortToast(context, msg)
    }

    override fun networkError() {
        dialog.dismiss()
    }

    private fun submit() {
        for ((i, field) in fields.withIndex()) {
            // Values are written back in row order. If a required field is empty, the loop stops
            // there, and the fields before it have already been updated.
            field.value = ll_form.getChildAt(i).et_value.text.toString().trim()
            if (field.is_must == 1 && field.value.isEmpty()) {
                ToastUtil.showShortToast(context, "请填写" + field.title)
                return
            }
        }
        dialog.show()
        SubmitFormModelImpl().load(loadListener<String> { msg ->
            ToastUtil.showShortToast(context, msg)
            setResult(Activity.RESULT_OK)
            finish()
        }, collectId, goodSn, Gson().toJson(fields))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled pick, or a result without a uri are ignored.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || uri == null) return
        dialog.show()
        QiniuTokenModelImpl().load(loadListener<String> { token ->
            UploadStandIn.put(context, uri, token) { key, hash ->
                if (key == null) return@put ToastUtil.showShortToast(context, "上传失败")
                dialog.show()
                UploadFileModelImpl().load(loadListener<ImageBean> { image ->
                    ll_form.getChildAt(fileIndex).et_value.setText(image.url)
                }, uri.lastPathSegment, key, contentResolver.getType(uri), hash)
            }
        })
    }
}
