/*
 * Load that sends goods_sn, series_goods_sn, annex_id, is_try, study_time, current_time and
 * live_id, and answers with a String.
 */
package com.example.myyk.model.model

import com.example.myyk.presenter.OnLoadListener

interface AddStudyLoadModel {
    fun load(listener: OnLoadListener<String>, goods_sn: String, series_goods_sn: String, annex_id: Int, is_try: Int, study_time: Int, current_time: Int, live_id: Int)
}
