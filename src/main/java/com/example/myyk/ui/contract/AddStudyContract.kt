/*
 * Pairs a string-result view with a load taking goods and series numbers, annex_id, is_try, two
 * times and live_id.
 */
package com.example.myyk.ui.contract

interface AddStudyContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, series_goods_sn: String, annex_id: Int, is_try: Int, study_time: Int, current_time: Int, live_id: Int)
    }
}
