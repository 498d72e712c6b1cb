/*
 * Holds the exposure and click tracking URL lists that Gson reads under these keys; either list
 * stays null when its key is absent.
 */
package com.valvinor.adsdk.content.bean

import com.google.gson.annotations.SerializedName

class ContentTrackingPlain {
    @SerializedName("adExposureTrackingUrl")
    var adExposureTrackingUrl: List<String>? = null
    @SerializedName("adClickTrackingUrl")
    var adClickTrackingUrl: List<String>? = null
}
