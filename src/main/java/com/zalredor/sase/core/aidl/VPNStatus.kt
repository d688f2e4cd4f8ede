/*
 * The VPN state and which modules are on, as a Parcelable sent from the service.
 */
package com.zalredor.sase.core.aidl

import android.os.Parcel
import android.os.Parcelable

/**
 * vpnState is a State ordinal; the default 0 is State.Idle.
 */
class VPNStatus(
    var vpnState: Int = 0,
    var paEnable: Boolean = false,
    var gaEnable: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as three ints in constructor order. createFromParcel reads them in the same
        // order, with nonzero meaning true.
        dest.writeInt(vpnState)
        dest.writeInt(if (paEnable) 1 else 0)
        dest.writeInt(if (gaEnable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPNStatus> {
            override fun createFromParcel(source: Parcel) =
                VPNStatus(source.readInt(), source.readInt() != 0, source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<VPNStatus>(size)
        }
    }
}
