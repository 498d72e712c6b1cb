/*
 * Models one content item parsed from JSON, and it is Serializable so it can be passed whole.
 * Equality and hashing use only id. loadImage builds the cover URL from the first picture only.
 * clickReport passes id, title, detailUrl and the caller's request id to
 * StarContentReportHelper.insertClickReport. It clears nothing afterwards, so each call inserts
 * another report.
 */
package com.valvinor.adsdk.content.bean

import com.google.gson.annotations.SerializedName
import com.valvinor.adsdk.content.StarContentReportHelper
import java.io.Serializable

class ContentImage: Serializable {
    @SerializedName("updateTime")
    var updateTime: String? = null
    @SerializedName("author")
    var author: String? = null
    @SerializedName("authorized")
    var authorized: Int? = null
    @SerializedName("brief")
    var brief: String? = null
    @SerializedName("catInfo")
    var catInfo: ContentCatInfo? = null
    @SerializedName("clusterNo")
    var clusterNo: Long? = null
    @SerializedName("colImageCount")
    var colImageCount: Int? = null
    @SerializedName("detailUrl")
    var detailUrl: String? = null
    @SerializedName("dislikeReasons")
    var dislikeReasons: List<ContentDislike>? = null
    @SerializedName("id")
    var id: Long? = null
    @SerializedName("imageList")
    var imageList: List<ContentPicture>? = null
    @SerializedName("isTop")
    var isTop: Int? = null
    @SerializedName("outerCate")
    var outerCate: String? = null
    @SerializedName("readCounts")
    var readCounts: Int? = null
    @SerializedName("reportUrl")
    var reportUrl: String? = null
    @SerializedName("smallImageList")
    var smallImageList: List<ContentPicture>? = null
    @SerializedName("source")
    var source: ContentSource? = null
    @SerializedName("tagList")
    var tagList: List<ContentPictureTag>? = null
    @SerializedName("title")
    var title: String? = null

    /**
     * The method returns without reporting unless id, title and detailUrl are all set. Because of
     * that guard, the empty-string fallbacks below never apply.
     */
    @Synchronized
    internal fun clickReport(request_id: String) {
        if (id == null || title == null || detailUrl == null) {
            return
        }
        StarContentReportHelper.insertClickReport(id.toString(), title?:"", detailUrl?:"", request_id)
    }

    /**
     * Items with the same id, including two null ids, count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ContentImage
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    fun loadImage(): String? {
        return imageList?.firstOrNull()?.imageUrl?.run {
            if (!startsWith("http://") && !startsWith("https://")) {
                "http:" + this
            } else {
                this
            }
        }
    }
}
