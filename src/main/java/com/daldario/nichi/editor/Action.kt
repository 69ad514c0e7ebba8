/*
 * Parcelable holder for a template id, written as a single int so it can be passed between Android
 * components.
 */
package com.daldario.nichi.editor

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Action(val templateId: Int) : Parcelable {
    /**
     * Reads values in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(templateId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which is the field Android looks up to rebuild Parcelable
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
