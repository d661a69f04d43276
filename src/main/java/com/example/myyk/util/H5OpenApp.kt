/*
 * Turns the fields of a shared course link into navigation: shareBean parses the link's query into
 * a ShareOpenAppBean, and h5OpenApp reads that bean to choose which course screen to open.
 */
package com.example.myyk.util

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.entity.ShareOpenAppBean
import com.example.myyk.ui.activity.ShareCourseActivity

object H5OpenApp {

    fun h5OpenApp(activity: Activity, event:ShareOpenAppBean) {
        Log.d("shareBean",event.toString())
        // Without goods_sn nothing opens, and the same holds for any open_type other than 1 or 2.
        if (event.goods_sn!=null){
            if (event.open_type==1){
                val classBean = ClassDetailBean()
                classBean.goods_type = event.goods_type
                classBean.goods_sn = event.goods_sn
                Utils.goCourseDetailActivity(activity, classBean)
            }else if (event.open_type==2){
                // For open_type 2, is_alone 0 opens the share course page keyed by goods_sn.
                // Otherwise is_resources 1 selects the overload taking directory_id, and any other
                // value selects the one taking parent_id.
                if (event.is_alone==0){
                    val bundle = Bundle()
                    bundle.putString("id",event.goods_sn)
                    StartActivityUtil.start(activity, ShareCourseActivity::class.java,bundle)
                }else{
                    //进入课程详情页面
                    if (event.is_resources==1){
                        Utils.goCourseDetailActivity(activity,event.directory_id,event.goods_sn,event.lib_type)
                    }else{
                        Utils.goCourseDetailActivity(activity,event.goods_sn,event.parent_id,event.lib_type)
                    }
                }
            }
        }

    }

    /** The event of a shared course link, from the query VideoCourseActivity.share() appends. */
    fun shareBean(uri: Uri): ShareOpenAppBean {
        fun int(key: String) = uri.getQueryParameter(key)?.toIntOrNull()
        // A parameter that is missing or not a number becomes 0, except lib_type, which stays
        // null; open_type=abc thus gives 0, and h5OpenApp then opens nothing.
        return ShareOpenAppBean(uri.getQueryParameter("goods_sn"), int("open_type") ?: 0, int("goods_type") ?: 0,
            int("is_alone") ?: 0, int("is_resources") ?: 0, int("directory_id") ?: 0, int("lib_type"), uri.getQueryParameter("parent_id"))
    }

}
