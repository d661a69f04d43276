/*
 * An icon, a title and a check flag, all given at construction.
 */
package com.example.myyk.model.entity

class PromoteBottomBean(var icon: String, var title: String, var isCheck: Int)
