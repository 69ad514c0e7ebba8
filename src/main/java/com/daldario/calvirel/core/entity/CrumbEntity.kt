/*
 * Gson-mapped record of one crumb, holding its IDs, event name and time, a sequence number, and
 * free-form extra and payload JSON.
 */
package com.daldario.calvirel.core.entity

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

@Keep
open class CrumbEntity {
    @SerializedName("uid")
    open var uid: String? = null

    @SerializedName("eventName")
    open var eventName: String? = null

    @SerializedName("eventTime")
    open var eventTime: Long = 0

    /**
     * Unlike the other properties, this one is not open, so subclasses cannot override it.
     */
    @SerializedName("sequenceNumber")
    var sequenceNumber: Long = 0

    @SerializedName("extra")
    open var extra: JsonElement? = null

    @SerializedName("payload")
    open var payload: JsonElement? = null

    @SerializedName("sessionId")
    open var sessionId: String? = null
}
