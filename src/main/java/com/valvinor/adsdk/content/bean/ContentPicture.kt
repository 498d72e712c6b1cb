/*
 * Carries one image address, which Gson reads from the "imageUrl" key.
 */
package com.valvinor.adsdk.content.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContentPicture: Serializable {
    @SerializedName("imageUrl")
    var imageUrl: String? = null
}
