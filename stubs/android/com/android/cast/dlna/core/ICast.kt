// STAND-IN for DLNA-Cast 1.0.0's ICast (com.android.cast.dlna, not on Maven Central): what is cast.
package com.android.cast.dlna.core

interface ICast {
    val id: String
    val uri: String
    val name: String
}
