/*
 * Load of the whole CourseDirectoryBean list for a goods_sn in one onSuccess call, with no page
 * arguments.
 */
package com.example.myyk.model.model;

import java.util.List;

import com.example.myyk.model.entity.CourseDirectoryBean;
import com.example.myyk.presenter.OnLoadListener;

/** In Java so that a listener of the bean, nullable or not, fits (the bean is null when data is). */
public interface BookDirectoryLoadModel {
    void load(OnLoadListener<List<CourseDirectoryBean>> listener, String goods_sn);
}
