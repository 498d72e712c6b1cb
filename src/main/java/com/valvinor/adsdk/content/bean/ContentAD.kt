/*
 * Models one ad as parsed from JSON, and sends its display and click tracking URLs through
 * StarContentReportHelper. The two report methods are synchronized. Each one hands every stored
 * URL to insertReport and then nulls its list or URL, so an instance reports each event only once.
 * Equality depends only on adId.
 */
package com.valvinor.adsdk.content.bean

import com.google.gson.annotations.SerializedName
import com.valvinor.adsdk.content.StarContentReportHelper

class ContentAD {
    @SerializedName("act")
    var act: Int? = null
    @SerializedName("adId")
    var adId: String? = null
    @SerializedName("adStyleType")
    var adStyleType: Int? = null
    @SerializedName("appname")
    var appname: String? = null
    @SerializedName("apkName")
    var apkName: String? = null
    @SerializedName("brandName")
    var brandName: String? = null
    @SerializedName("buyer")
    var buyer: Int? = null
    @SerializedName("clickUrl")
    var clickUrl: String? = null
    @SerializedName("deepLinkUrl")
    var deepLinkUrl: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("fallBackType")
    var fallBackType: Int? = null
    @SerializedName("fallBackUrl")
    var fallBackUrl: Int? = null
    @SerializedName("imageSrc")
    var imageSrc: String? = null
    @SerializedName("imageSrcList")
    var imageSrcList: List<String>? = null
    @SerializedName("pk")
    var pk: String? = null
    @SerializedName("searchKey")
    var searchKey: String? = null
    @SerializedName("size")
    var size: String? = null
    @SerializedName("trackingPlain")
    var trackingPlain: ContentTrackingPlain? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("winNoticeUrl")
    var winNoticeUrl: List<String>? = null       //显示监播

    /**
     * Two ads are equal when their adId values match, and that includes two null ids. Sets and
     * lists therefore treat ads with the same id as duplicates.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ContentAD
        return this.adId == other.adId
    }

    /**
     * This matches equals: a null adId hashes to 0.
     */
    override fun hashCode(): Int {
        return adId?.hashCode() ?: 0
    }

    fun loadImage(): String? {
        return imageSrc?.run {
            if (!startsWith("http://") && !startsWith("https://")) {
                "http:" + this
            } else {
                this
            }
        }
    }

    /**
     * The list is returned only when it holds three or more entries. A null list, or one with
     * fewer entries, gives null.
     */
    fun loadSmallImageList(): List<String>? {
        return if ((imageSrcList?.size ?: 0) >= 3) {
            imageSrcList
        } else {
            null
        }
    }

    /**
     * The lock and the nulling work together: a second or concurrent call finds nothing left and
     * sends no duplicate exposure reports.
     */
    @Synchronized
    fun showReport() {
        winNoticeUrl?.forEach { StarContentReportHelper.insertReport(it) }
        winNoticeUrl = null

        trackingPlain?.adExposureTrackingUrl?.forEach { StarContentReportHelper.insertReport(it) }
        trackingPlain?.adExposureTrackingUrl = null
    }

    @Synchronized
    fun clickReport() {
        clickUrl?.let {
            StarContentReportHelper.insertReport(it)
        }
        // The URL is cleared even when it was already null, so later clicks on this instance
        // report nothing.
        clickUrl = null
        trackingPlain?.adClickTrackingUrl?.forEach { StarContentReportHelper.insertReport(it) }
        trackingPlain?.adClickTrackingUrl = null
    }
}
