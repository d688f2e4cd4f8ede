/*
 * Carries the VPN start settings between processes as a Parcelable.
 */
package com.zalredor.sase.core.aidl

import android.app.Notification
import android.os.Parcel
import android.os.Parcelable

/**
 * What the UI hands the service: apiDomain is host[:port] without the scheme, the sp*Json fields
 * are the user's saved intranet and drop-off choices.
 */
class SaseConfig(
    var apiDomain: String = "",
    var token: String = "",
    var notification: Notification? = null,
    var spIcJson: String = "",
    var spDopJson: String = "",
    var paEnable: Boolean = false,
    var gaEnable: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back in that
        // same order. Changing one side alone shifts every later field.
        dest.writeString(apiDomain)
        dest.writeString(token)
        dest.writeParcelable(notification, flags)
        dest.writeString(spIcJson)
        dest.writeString(spDopJson)
        // Booleans go as ints, 1 for true and 0 for false. Any nonzero int reads back as true.
        dest.writeInt(if (paEnable) 1 else 0)
        dest.writeInt(if (gaEnable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaseConfig> {
            // The string fields are non-null when written, so each read uses !!, which throws if a
            // parcel holds a null string there.
            override fun createFromParcel(source: Parcel) = SaseConfig(
                source.readString()!!,
                source.readString()!!,
                source.readParcelable(Notification::class.java.classLoader),
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<SaseConfig>(size)
        }
    }
}
