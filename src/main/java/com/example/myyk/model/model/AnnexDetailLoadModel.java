/*
 * Load of one ClassDetailBean chosen by goods_sn and id; the listener gets the bean, an error
 * message or a network failure.
 */
package com.example.myyk.model.model;

import com.example.myyk.model.entity.ClassDetailBean;
import com.example.myyk.presenter.OnLoadListener;

/** In Java so that a listener of the bean, nullable or not, fits (the bean is null when data is). */
public interface AnnexDetailLoadModel {
    void load(OnLoadListener<ClassDetailBean> listener, String goods_sn, int id);
}
