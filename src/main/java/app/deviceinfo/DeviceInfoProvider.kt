/*
 * Gathers the app version, Android release, system language, build ID, a fixed value, a unique
 * device ID and fallbackValue into a fresh string map, fetching every key through
 * StringLookup.lookup at call time.
 */
package app.deviceinfo

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.ellevan.insave.StringLookup

object DeviceInfoProvider {
    /**
     * Each field is resolved once, when the object is first initialized; collectDeviceInfo reads
     * only fallbackValue, and the others are exposed as static fields to Java callers through
     * JvmField.
     */
    @JvmField val fallbackValue = StringLookup.lookup("", "")
    @JvmField val headerName = StringLookup.lookup("", "")
    @JvmField val headerValue = StringLookup.lookup("", "")
    @JvmField val userAgentKey = StringLookup.lookup("", "")
    @JvmField val userAgentValue = StringLookup.lookup("", "")
    @JvmField val platformKey = StringLookup.lookup("", "")
    @JvmField val platformValue = StringLookup.lookup("", "")
    @JvmField val localeKey = StringLookup.lookup("", "")
    @JvmField val buildKey = StringLookup.lookup("", "")
    @JvmField val deviceIdKey = StringLookup.lookup("", "")

    /**
     * Builds a new map on every call, so callers may change it; if two lookups return the same
     * key, the later put replaces the earlier value.
     */
    fun collectDeviceInfo() : HashMap<String, String> {
        val deviceInfo = HashMap<String, String>()
        deviceInfo[StringLookup.lookup("", "")] = AppUtils.getAppVersionName()
        // The looked-up pattern is filled with a looked-up string and Build.VERSION.RELEASE,
        // formatted with the default locale.
        deviceInfo[StringLookup.lookup("", "")] = String.format(
            StringLookup.lookup("", ""),
            StringLookup.lookup("", ""), Build.VERSION.RELEASE
        )
        deviceInfo[StringLookup.lookup("", "")] = LanguageUtils.getSystemLanguage().language
        deviceInfo[StringLookup.lookup("", "")] = Build.ID
        deviceInfo[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
        deviceInfo[StringLookup.lookup("", "")] = DeviceUtils.getUniqueDeviceId()
        // This entry is put last, so it wins if its key matches an earlier one.
        deviceInfo[StringLookup.lookup("", "")] = fallbackValue
        return deviceInfo
    }

}
