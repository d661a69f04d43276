/*
 * Lets any bean be parcelled by writing its Gson JSON as one string and parsing it back with the
 * class given to the Creator. Each subclass exposes a @JvmField CREATOR built from its own class.
 */
package com.example.myyk.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A bean that is passed in a Bundle: it parcels as its Gson JSON text. */
abstract class JsonParcelable : Parcelable {
    override fun describeContents() = 0

    /**
     * Gson serialises the runtime class of this, so subclass fields are included. A new Gson is
     * made on each call.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    class Creator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        // Parses with the Creator's type, which is why every subclass needs a Creator of its own
        // class.
        override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}
