/*
 * Declares no fields, so Gson reads any JSON object into it.
 */
package com.valvinor.adsdk.content.bean

import java.io.Serializable

class ContentDislike: Serializable
