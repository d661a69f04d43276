/*
 * Inherits all binding from HomeModelClassAdapter: title, thumb and the optional sliding width.
 */
package com.example.myyk.ui.adapter

import com.example.myyk.model.entity.HomeModelBean

class HomeModelInformationAdapter(layoutResId: Int, data: List<HomeModelBean>) : HomeModelClassAdapter(layoutResId, data)
