package com.valvinor.adsdk.content

import com.google.gson.Gson
import com.valvinor.adsdk.content.bean.ContentAD
import java.io.File

/** Example, not a test: reads an array of ads from the JSON file given, prints them and sends their reports. */
fun main(args: Array<String>) {
    val ads = Gson().fromJson(File(args[0]).readText(), Array<ContentAD>::class.java)
    for (ad in ads) {
        println("${ad.adId} | ${ad.title} | ${ad.loadImage()} | ${ad.loadSmallImageList()}")
        ad.showReport()
        ad.clickReport()
    }
}
