/*
 * Declares loading of withdrawal detail data without parameters, reporting a WithdrawalDetailBean
 * to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.WithdrawalDetailBean
import com.example.myyk.presenter.OnLoadListener

interface WithdrawalDetailLoadModel {
    fun load(listener: OnLoadListener<WithdrawalDetailBean>)
}
