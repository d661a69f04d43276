/*
 * Declares a WeChat login that takes a login code and reports a WechatLoginBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.WechatLoginBean
import com.example.myyk.presenter.OnLoadListener

interface WechatLoginLoadModel {
    fun load(listener: OnLoadListener<WechatLoginBean>, code: String?)
}
