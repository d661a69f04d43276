/*
 * Declares loading of withdrawal types, delivered as a list of WithdrawalTypeBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.WithdrawalTypeBean
import com.example.myyk.presenter.OnLoadListener

interface WithdrawalTypeLoadModel {
    fun load(listener: OnLoadListener<List<WithdrawalTypeBean>>)
}
