/*
 * Gson-mapped pair of host and region; both may be absent and default to null.
 */
package com.daldario.policy.crossborder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HostInfo(
    @SerializedName("host") val host: String? = null,
    @SerializedName("region") val region: String? = null
) {

    companion object {
        /**
         * A compile-time constant, so each use site gets the string inlined.
         */
        const val REGION_CN = "cn"
    }
}
