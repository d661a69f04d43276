/*
 * A tab label with its check flag. setIsCheck adds the Java setter name that the property lacks.
 */
package com.example.myyk.model.entity

class EarnTakeTabBean(var title: String, var isCheck: Int) {
    fun setIsCheck(isCheck: Int) {
        this.isCheck = isCheck
    }
}
