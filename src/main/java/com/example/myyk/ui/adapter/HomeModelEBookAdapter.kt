package com.example.myyk.ui.adapter

import com.example.myyk.model.entity.HomeModelBean

/** E-books: small covers in a grid (show_type 1, its layout) or a list of big ones. */
class HomeModelEBookAdapter(layoutResId: Int, data: List<HomeModelBean>, showType: Int) :
    HomeModelClassAdapter(layoutResId, data)
