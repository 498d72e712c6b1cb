package com.valvinor.adsdk.content

import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Sends each queued report URL with an HTTP GET, in order, on one worker thread that ends after a
 * second with nothing queued, so it never holds the JVM open for ever.
 */
object StarContentReportHelper {
    /** The content click-report address, set by the app; while it is null, click reports are dropped. */
    @Volatile
    var clickReportUrl: String? = null

    private val timeout = Duration.ofSeconds(5)
    private val client = HttpClient.newBuilder().connectTimeout(timeout).build()
    private val worker = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
        allowCoreThreadTimeOut(true)
    }

    fun insertReport(url: String) {
        worker.execute { send(url) }
    }

    fun insertClickReport(id: String, title: String, url: String, requestId: String) {
        val base = clickReportUrl ?: return
        val query = listOf("id" to id, "title" to title, "url" to url, "request_id" to requestId)
            .joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, Charsets.UTF_8) }
        insertReport("$base?$query")
    }

    /** A report that fails (refused, malformed, no answer in time) is dropped. */
    private fun send(url: String) {
        try {
            val request = HttpRequest.newBuilder(URI(url)).timeout(timeout).GET().build()
            client.send(request, HttpResponse.BodyHandlers.discarding())
        } catch (e: Exception) {
            System.err.println("report dropped: $url ($e)")
        }
    }
}
