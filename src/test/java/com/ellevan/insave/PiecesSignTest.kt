package com.ellevan.insave

import com.ellevan.insave.utils.sign.EncryptUtil
import com.ellevan.insave.utils.sign.MD5Util
import com.ellevan.insave.utils.sign.QueryUtils
import com.ellevan.insave.utils.sign.SignUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PiecesSignTest {

    // The digest algorithm name is hidden: MessageDigest.getInstance("") fails, so every encode gives "".
    @Test
    fun md5EncodeStopsAtTheHiddenAlgorithmName() {
        assertEquals("", MD5Util.encode("password"))
        assertEquals("", MD5Util.encode("password", 3))
        assertEquals("", MD5Util.encode(File("/no/such/file")))
        val file = File.createTempFile("md5", ".txt").apply { writeText("abc") }
        assertEquals("", MD5Util.encode(file)) // stream closed through IOUtil.close in finally
        // The hex step it would reach: two lower-case digits per byte.
        assertEquals("00ff7f", EncryptUtil.byte2Hex(byteArrayOf(0, -1, 127)))
    }

    // Separators, the HMAC type name and the 5 excluded keys are hidden; tested here: sorting,
    // leaving out empty/null values, the MD5 branch's upper-case digest, the HMAC branch stopping.
    @Test
    fun signsLeaveOutEmptyValuesAndTheHmacBranchStops() {
        val sign = SignUtils.createSign(hashMapOf("b" to "2", "a" to "1"), "md5", "key")
        assertTrue(sign.matches(Regex("[0-9A-F]{32}")))
        assertEquals(sign, SignUtils.createSign(hashMapOf("a" to "1", "b" to "2", "c" to ""), "md5", "key"))
        assertNotEquals(sign, SignUtils.createSign(hashMapOf("a" to "1", "b" to "3"), "md5", "key"))
        assertEquals(sign, SignUtils.createSignObj(hashMapOf<String, Any?>("a" to 1, "b" to 2, "c" to null) as HashMap<String, Any>, "md5", "key"))
        // signType equal to the hidden HMAC name ("") takes the HMAC branch: Mac.getInstance("") fails, null.
        assertNull(SignUtils.createSign(hashMapOf("a" to "1"), "", "key"))
        assertNull(SignUtils.createHmacSha256Sign("a1", "key"))
    }

    @Test
    fun queryJsonToMapParsesAndToMapStopsAtHiddenSeparators() {
        val map = QueryUtils.jsonToMap("""{"a":"x","n":2}""")
        assertEquals("x", map["a"])
        assertEquals(2.0, map["n"])
        // split("") cuts into single characters and indexOf("") is 0: every part collapses onto key "".
        val query = QueryUtils.toMap("a=1&b=2")
        assertEquals(setOf(""), query.keys)
        assertTrue(query[""]!!.isEmpty())
    }
}
