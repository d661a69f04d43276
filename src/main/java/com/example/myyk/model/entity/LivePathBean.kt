/*
 * A single string field, empty until it is filled.
 */
package com.example.myyk.model.entity

/** The live address, encrypted (AESUtils). */
class LivePathBean {
    var live_path: String = ""
}
