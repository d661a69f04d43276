/*
 * Paged load of PaymentDetailListBean lists, filtered by a type string and reported with lastPage.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.PaymentDetailListBean
import com.example.myyk.presenter.OnMultiLoadListener

interface PaymentDetailLoadModel {
    fun load(listener: OnMultiLoadListener<List<PaymentDetailListBean>>, type: String, page: Int, limit: Int)
}
