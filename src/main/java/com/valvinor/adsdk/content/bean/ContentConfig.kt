/*
 * Holds content settings with permissive defaults: every click limit starts at Int.MAX_VALUE, show
 * reporting is on, and both pattern lists start empty.
 */
package com.valvinor.adsdk.content.bean

import java.util.ArrayList

class ContentConfig {
    var blockType: Int = 0
    var userStatus: Int = 0
    var dailyClickCount = Int.MAX_VALUE;
    var itemClickCount = Int.MAX_VALUE
    var reportShow = true
    var adClickCount = Int.MAX_VALUE//广告点击频率
    var matchReg : ArrayList<String>? = ArrayList()
    var watchReg : ArrayList<String>? = ArrayList()
    var ldpAdClickLimit = Int.MAX_VALUE//Landing Page广告点击频率
}
