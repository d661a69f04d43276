/*
 * Declares loading of user center data without parameters, passing a UserDataBean to the listener.
 */
package com.example.myyk.model.model

import com.example.myyk.model.entity.UserDataBean
import com.example.myyk.presenter.OnLoadListener

interface UserCenterLoadModel {
    fun load(listener: OnLoadListener<UserDataBean>)
}
