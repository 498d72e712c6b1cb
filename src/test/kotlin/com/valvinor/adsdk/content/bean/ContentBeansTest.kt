/*
 * Checks, with Gson and a local HTTP server, how the content beans parse JSON, compare, survive
 * Java serialization and send their reports through StarContentReportHelper. The companion starts
 * one loopback server before all tests, records each request's path and query in a queue, and
 * points the click-report address at that server. Tests build beans from JSON in which BASE
 * becomes the server's address, trigger reports, then take requests from the queue in arrival
 * order. The helper's single worker keeps that order equal to submission order.
 */
package com.valvinor.adsdk.content.bean

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.valvinor.adsdk.content.StarContentReportHelper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ContentBeansTest {
    companion object {
        /**
         * Shared by every test; each test takes its expected requests from it in arrival order.
         */
        private val received = LinkedBlockingQueue<String>()
        private lateinit var base: String

        @BeforeAll
        @JvmStatic
        fun startReceiver() {
            // Port 0 lets the system pick a free port, and the real port is read back once the
            // server has started.
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { exchange ->
                received.add(exchange.requestURI.toString())
                // A length of -1 answers 200 with no body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            server.start()
            base = "http://127.0.0.1:${server.address.port}"
            // Set before any test runs, so click reports are sent rather than dropped while the
            // address is null.
            StarContentReportHelper.clickReportUrl = "$base/click"
        }

        /**
         * Waits up to ten seconds; on timeout poll returns null, which then fails the assertion
         * that compares it.
         */
        private fun next() = received.poll(10, TimeUnit.SECONDS)
    }

    private val gson = Gson()

    /**
     * Replaces every BASE in the JSON with the server address so the report URLs reach the local
     * server.
     */
    private fun ad(json: String) = gson.fromJson(json.replace("BASE", base), ContentAD::class.java)

    @Test
    fun adParsedFromJson() {
        // The protocol-relative source gains "http:", a three-item list comes back whole, and a
        // two-item list gives null.
        val ad = ad("""{"imageSrc":"//img.test/a.jpg","imageSrcList":["1","2","3"]}""")
        assertEquals("http://img.test/a.jpg", ad.loadImage())
        assertEquals(listOf("1", "2", "3"), ad.loadSmallImageList())
        val other = ad("""{"imageSrc":"http://img.test/b.jpg","imageSrcList":["1","2"]}""")
        assertEquals("http://img.test/b.jpg", other.loadImage())
        assertNull(other.loadSmallImageList())
        assertEquals("https://img.test/c.jpg", ad("""{"imageSrc":"https://img.test/c.jpg"}""").loadImage())
    }

    @Test
    fun showAndClickReportsSendEachUrlOnce() {
        // Two showReport calls, two clickReport calls and a third showReport yield just one win,
        // show, click and tracking request each; the trailing /end shows that nothing else was
        // queued before it.
        val ad = ad("""{"winNoticeUrl":["BASE/win"],"clickUrl":"BASE/click-ad",
            "trackingPlain":{"adExposureTrackingUrl":["BASE/show"],"adClickTrackingUrl":["BASE/ct"]}}""")
        ad.showReport()
        ad.showReport()
        ad.clickReport()
        ad.clickReport()
        ad.showReport()
        StarContentReportHelper.insertReport("$base/end")
        assertEquals(listOf("/win", "/show", "/click-ad", "/ct", "/end"), List(5) { next() })
    }

    @Test
    fun refusedReportDoesNotStopThoseAfterIt() {
        // Port 1 refuses the connection and "not a url" cannot be parsed; the helper drops both
        // reports and still sends /after.
        ad("""{"winNoticeUrl":["http://127.0.0.1:1/refused","not a url","BASE/after"]}""").showReport()
        assertEquals("/after", next())
    }

    @Test
    fun equalityByIdKeepsOneInASet() {
        // The same adId with different titles gives one set element, and ContentImage likewise
        // collapses by id.
        assertEquals(1, setOf(ad("""{"adId":"x","title":"a"}"""), ad("""{"adId":"x","title":"b"}""")).size)
        val items = listOf("a", "b").map { gson.fromJson("""{"id":7,"title":"$it"}""", ContentImage::class.java) }
        assertEquals(1, items.toSet().size)
    }

    @Test
    fun contentImageFromJsonSurvivesSerialization() {
        val item = gson.fromJson("""{"id":3,"imageList":[{"imageUrl":"//img.test/1.jpg"},{"imageUrl":"//img.test/2.jpg"}],
            "catInfo":{},"dislikeReasons":[{}],"source":{},"tagList":[{}],"smallImageList":[{}]}""", ContentImage::class.java)
        assertEquals("http://img.test/1.jpg", item.loadImage())
        // Writes the item with Java serialization and reads it back; the image and the one-entry
        // tag list must survive the round trip.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(item) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as ContentImage
        assertEquals("http://img.test/1.jpg", copy.loadImage())
        assertEquals(1, copy.tagList?.size)
        val secure = gson.fromJson("""{"imageList":[{"imageUrl":"https://img.test/3.jpg"}]}""", ContentImage::class.java)
        assertEquals("https://img.test/3.jpg", secure.loadImage())
    }

    @Test
    fun contentClickReportSendsItsValuesEachTime() {
        val untitled = gson.fromJson("""{"id":5,"detailUrl":"http://d.test/5"}""", ContentImage::class.java)
        val item = gson.fromJson("""{"id":5,"title":"A & B","detailUrl":"http://d.test/5?x=1"}""", ContentImage::class.java)
        untitled.clickReport("r1")
        item.clickReport("r 2")
        item.clickReport("r 2")
        // URLEncoder turns a space into +, & into %26 and : / ? = into %3A %2F %3F %3D, and
        // nothing from the untitled item is expected before these two requests.
        val expected = "/click?id=5&title=A+%26+B&url=http%3A%2F%2Fd.test%2F5%3Fx%3D1&request_id=r+2"
        assertEquals(listOf(expected, expected), List(2) { next() })
    }

    @Test
    fun configKeepsDefaultsForMissingFields() {
        // Absent fields keep their defaults: dailyClickCount stays Int.MAX_VALUE and reportShow
        // stays true.
        val config = gson.fromJson("""{"blockType":2,"matchReg":["a"]}""", ContentConfig::class.java)
        assertEquals(2, config.blockType)
        assertEquals(listOf("a"), config.matchReg)
        assertEquals(Int.MAX_VALUE, config.dailyClickCount)
        assertEquals(true, config.reportShow)
    }
}
