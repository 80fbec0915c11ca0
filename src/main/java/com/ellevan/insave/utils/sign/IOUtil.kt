/*
 * Closes a Closeable during cleanup, printing an IOException instead of passing it up.
 */
package com.ellevan.insave.utils.sign

import java.io.Closeable
import java.io.IOException

object IOUtil {
    // Closes quietly; null is ignored.
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
