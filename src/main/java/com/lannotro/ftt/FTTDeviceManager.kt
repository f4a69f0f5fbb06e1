/*
 * Gives callers one static entry point for device facts and a few device controls. Nearly every
 * call reads the live FTTMainActivity.instance, so many calls throw or fall back when that
 * instance is null. A few values live in shared fields: initDeviceId fills deviceId, and saveGAID
 * fills cachedGaid plus a private file that GetGAID reads back. RunsAndroidGo memoizes
 * androidGoState, EnableMulticast creates multicastLock once, and SetProcessStateSummary
 * accumulates processStateSummaries. Those summaries return on a later launch through
 * GetLastExitString, which reads the platform's record of how the earlier process ended. The other
 * methods query Build, system services or sysfs afresh on every call.
 */
package com.lannotro.ftt

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.LocaleList
import android.os.PowerManager
import android.os.StatFs
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.HapticFeedbackConstants
import android.view.RoundedCorner
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatDelegate
import androidx.collection.ArraySet
import androidx.core.os.LocaleListCompat
import androidx.core.os.LocaleListPlatformWrapper
import app.compat.NetworkReachabilityCallback
import java.io.File
import java.io.FileFilter
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import java.util.Objects
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

object FTTDeviceManager {
    /**
     * Set only by initDeviceId; stays null until that runs, or when neither the Android ID nor the
     * telephony id is usable.
     */
    @JvmField
    var deviceId: String? = null

    /**
     * Null until saveGAID runs; while it is null, GetGAID falls back to the file that saveGAID
     * wrote in an earlier session.
     */
    @JvmField
    var cachedGaid: String? = null

    @JvmField
    var ready: Boolean = false

    /**
     * Tri-state memo for RunsAndroidGo: -1 not yet checked, 0 not Go, 1 Go.
     */
    @JvmField
    var androidGoState = -1

    @JvmField
    var networkCallback: NetworkReachabilityCallback? = null

    @JvmField
    var availableNetworks = 0

    /**
     * Created by the first EnableMulticast and never reset here; it is reference counted, so each
     * EnableMulticast needs a matching DisableMulticast before the lock is really released.
     */
    @JvmField
    var multicastLock: WifiManager.MulticastLock? = null

    /**
     * Key to value pairs published by SetProcessStateSummary; entries are only added or
     * overwritten, never removed, so every later summary includes every key set so far.
     */
    @JvmField
    val processStateSummaries = HashMap<String?, String?>()

    // On: SafeModeActivity shows only the lock screen unless isProfileValid() is true.
    @JvmField
    var profileCheckEnabled = true

    // The profile counts as valid when the game was installed from the store.
    @JvmStatic
    fun isProfileValid(): Boolean {
        return InstallVerifier.isVerified()
    }

    // Setup for activities that are not FTTMainActivity, such as SafeModeActivity.
    @JvmStatic
    fun init(activity: Activity) {
        initDeviceId(activity)
    }

    @JvmStatic
    fun setAdvertisingId(id: String?) {
        // Delegates to saveGAID, which both caches the id in memory and persists it to a file.
        saveGAID(id)
    }

    @JvmStatic
    fun GetAvailableMemory(): Int {
        // Free space, in whole MiB, of the volume holding FTTFileManager's storage dir:
        // 5,368,709,120 available bytes / 1,048,576 = 5120. Any failure, including a null activity
        // instance, reports 1024 instead.
        return try {
            val stat = StatFs(
                FTTFileManager.getStorageDir(FTTMainActivity.instance!!.application).absolutePath
            )
            ((stat.availableBlocksLong * stat.blockSizeLong) / 1048576L).toInt()
        } catch (e: Exception) {
            1024
        }
    }

    @JvmStatic
    fun GetCmdLineString(szKey: String?): String? {
        // Reads a string extra from the intent that launched the main activity; returns null when
        // the key is absent or the activity is missing.
        return try {
            FTTMainActivity.instance!!.intent.getStringExtra(szKey)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun GetCountryCodeFromStore(): String? {
        // Returns exactly what GetCountryCode returns, which comes from the locale settings.
        return GetCountryCode()
    }

    @JvmStatic
    fun GetLanguage(): String? {
        // Reads the locale getter below, which throws if the main activity is null; returns only
        // the language part, e.g. "en".
        return locale!!.language
    }

    @JvmStatic
    fun GetDefaultLanguageISO3(): String? {
        // toString gives language and country joined by an underscore, e.g. "en_US", or just "en"
        // when no country is set.
        return locale!!.toString()
    }

    @JvmStatic
    fun GetGAID(): String? {
        // A cached id wins; otherwise the file written by saveGAID is read one byte at a time. The
        // result is not stored in cachedGaid, so each call while it is null rereads the file; a
        // missing file is logged and yields null.
        if (cachedGaid == null) {
            var storedGAID: String? = null
            val sb = StringBuffer("")
            try {
                val fis = FTTMainActivity
                    .instance!!
                    .applicationContext
                    .openFileInput("CachedGAID")
                if (fis != null) {
                    var ch: Int
                    while ((fis.read().also { ch = it }) != -1) {
                        sb.append(ch.toChar())
                    }
                    storedGAID = String(sb)
                    fis.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return storedGAID
        }
        return cachedGaid
    }

    @JvmStatic
    fun RequestAudioFocus(): Boolean {
        // Always returns false; no focus request is made.
        return false;
    }

    @JvmStatic
    fun GetDeviceTemperatureHigh(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val powerManager = FTTMainActivity.instance!!.applicationContext
                .getSystemService(Context.POWER_SERVICE) as PowerManager
            // Statuses above MODERATE, that is SEVERE and worse, count as high; devices below
            // Android Q always report false.
            return powerManager.currentThermalStatus > PowerManager.THERMAL_STATUS_MODERATE
        }
        return false
    }

    @JvmStatic
    fun GetDeviceBatteryLevel(): Float {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver for this sticky broadcast just returns the last battery
        // intent without subscribing.
        val batteryStatus = FTTMainActivity.instance!!.applicationContext.registerReceiver(null, ifilter)
        val level = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Fraction in 0..1, e.g. level 45 with scale 100 gives 0.45.
        return level.toFloat() / scale
    }

    @JvmStatic
    fun GetDeviceBatteryState(): Int {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = FTTMainActivity.instance!!.applicationContext.registerReceiver(null, ifilter)

        var state = 0

        // Maps to 3 when full, 2 when charging, and 1 for every other status, including a missing
        // extra (-1); the initial 0 is always overwritten.
        val status = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL)

        if (isCharging) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                state = 3
            } else {
                state = 2
            }
        } else {
            state = 1
        }

        return state
    }

    @JvmStatic
    fun GetDeviceID(): String? {
        return deviceId
    }

    @JvmStatic
    fun GetDeviceName(): String? {
        // Brand plus model; GetDeviceType uses the manufacturer instead, and the two can differ.
        return Build.BRAND + " " + Build.MODEL
    }

    @JvmStatic
    fun GetDeviceType(): String? {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    @JvmStatic
    fun GetDeviceTypeAndOS(): String? {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE
    }

    @JvmStatic
    fun GetInternetConnectivityType(): Int {
        val cm = FTTMainActivity
            .instance!!
            .applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns 0 when there is no active network, or when it is neither connected nor
        // connecting, 1 for Wi-Fi and 2 for Ethernet. Any other transport is classified by its
        // mobile subtype into 4..22, with 3 for subtypes not in the table.
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo != null
            && networkInfo.isConnectedOrConnecting
        ) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 1
            } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                return 2
            } else {
                when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_1xRTT -> return 9
                    TelephonyManager.NETWORK_TYPE_CDMA -> return 15
                    TelephonyManager.NETWORK_TYPE_EDGE -> return 5
                    TelephonyManager.NETWORK_TYPE_EVDO_0 -> return 10
                    TelephonyManager.NETWORK_TYPE_EVDO_A -> return 11
                    TelephonyManager.NETWORK_TYPE_EVDO_B -> return 12
                    TelephonyManager.NETWORK_TYPE_HSDPA -> return 7
                    TelephonyManager.NETWORK_TYPE_HSPA -> return 16
                    TelephonyManager.NETWORK_TYPE_HSUPA -> return 8
                    TelephonyManager.NETWORK_TYPE_UMTS -> return 6
                    TelephonyManager.NETWORK_TYPE_EHRPD -> return 13
                    TelephonyManager.NETWORK_TYPE_IDEN -> return 18
                    TelephonyManager.NETWORK_TYPE_HSPAP -> return 17
                    TelephonyManager.NETWORK_TYPE_GPRS -> return 4
                    TelephonyManager.NETWORK_TYPE_LTE -> return 14
                    TelephonyManager.NETWORK_TYPE_GSM -> return 19
                    TelephonyManager.NETWORK_TYPE_NR -> return 22
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> return 21
                    TelephonyManager.NETWORK_TYPE_IWLAN -> return 20
                    else -> return 3
                }
            }
        }
        return 0
    }

    @JvmStatic
    fun GetMake(): String? {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun GetModel(): String? {
        return Build.MODEL
    }

    @JvmStatic
    fun GetOS(): String? {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun GetPowerSaveMode(): Boolean {
        val powerManager = FTTMainActivity.instance!!.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isPowerSaveMode
    }

    @JvmStatic
    fun GetCountryCode(): String? {
        // Starts from the JVM default locale. On Android N+ it walks the system-wide locale list
        // (not the app's own resources) and stops at the first entry with a country: [en, fr-FR]
        // gives "" then "FR". If no entry has a country, the last entry's empty country is
        // returned; an empty list keeps the default.
        var countryCode = Locale.getDefault().country
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val context = FTTMainActivity.instance!!.applicationContext
            context.resources
            val ll = Resources.getSystem().configuration.locales
            val size = ll.size()
            for (i in 0 until size) {
                val loc = ll[i]
                countryCode = loc.country
                if (countryCode != "") {
                    break
                }
            }
        }
        return countryCode
    }

    @JvmStatic
    fun GetPerformanceClass(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return C.b_2().a
        }
        // Devices below Android S report 0.
        return 0
    }

    @JvmStatic
    fun GetFullDisplayBounds(): Long {
        val activity = FTTMainActivity.instance
        // The four bound fields are passed to Rect in left, top, right, bottom order.
        val bounds = J0.c_2.a_2.c.a(activity!!).a
        val rect = Rect(bounds.a, bounds.b, bounds.c, bounds.d)
        val width = (rect.right - rect.left).toLong()
        // Example: 1080 by 2400 gives (1080 shl 32) or 2400; GetDeviceDiagonalSizeMM unpacks it
        // the same way.
        return (rect.bottom - rect.top).toLong() /* Height = 32 lower bits */ or (width shl 32) // Width  = 32 upper bits
    }

    @JvmStatic
    fun GetAppLocales(): String? {
        val appLocales: LocaleListCompat
        // On Android 13+ the per-app locales come from the platform locale manager; earlier
        // versions use the list that SetAppLocales stored in AppCompatDelegate. Either source
        // falls back to the empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = AppCompatDelegate.getLocaleManagerForApplication()
            if (localeManager != null) {
                val list: LocaleList = AppCompatDelegate.Api33Impl.localeManagerGetApplicationLocales(localeManager)
                appLocales = LocaleListCompat(LocaleListPlatformWrapper(list))
            } else {
                appLocales = LocaleListCompat.sEmptyLocaleList
            }
        } else {
            appLocales = AppCompatDelegate.sRequestedAppLocales ?: LocaleListCompat.sEmptyLocaleList
        }
        // An empty list yields null rather than an empty string; otherwise the tags are joined
        // with commas, e.g. "fr-FR,en".
        if (appLocales.mImpl.get(0) == null) {
            return null
        }
        return appLocales.mImpl.toLanguageTags()
    }

    @JvmStatic
    fun EnableMulticast(): Boolean {
        try {
            // Each call acquires once more, so multicast reception continues until
            // DisableMulticast has been called as many times. Failure to get the Wi-Fi service or
            // to acquire returns false.
            if (multicastLock == null) {
                val wifi = FTTMainActivity
                    .instance!!
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                multicastLock = wifi.createMulticastLock("multicastLock")
                multicastLock!!.setReferenceCounted(true)
            }
            multicastLock!!.acquire()

            return true
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun DisableMulticast(): Boolean {
        try {
            // Returns false when EnableMulticast never created the lock. A release that throws,
            // such as one more release than acquires, is caught and also returns false.
            if (multicastLock != null) {
                multicastLock!!.release()

                return true
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun GetDeviceDiagonalSizeMM(): Int {
        // Reuses the packed full display size, shifting the width back out of the upper 32 bits.
        val dimensions = GetFullDisplayBounds()
        val widthInPixels = (dimensions shr 32).toInt()
        val heightInPixels = dimensions.toInt()

        val activity = FTTMainActivity.instance
        val dm = activity!!.resources.displayMetrics
        var xdpi = dm.xdpi
        var ydpi = dm.ydpi

        // Fall back to the density bucket when the reported dpi is far off
        val avg = 0.5f * (xdpi + ydpi)
        val dpi = dm.densityDpi.toFloat()
        // Example: xdpi and ydpi of 160 average 160, and 160 * 1.5 = 240 is below a densityDpi of
        // 480, so both become 480. Any average within a factor of 1.5 either way is kept.
        if (avg > (dpi * 1.5f) || avg * 1.5f < dpi) {
            xdpi = dpi
            ydpi = dpi
        }

        // Pixels over dots per inch gives inches, and times 25.4 gives mm. At 400 dpi, 1080 px is
        // 68.58 mm and 2400 px is 152.4 mm, so the diagonal is the square root of 68.58 squared
        // plus 152.4 squared, about 167.1, truncated to 167.
        val xMM = widthInPixels / xdpi * 25.4f
        val yMM = heightInPixels / ydpi * 25.4f

        val diagMM = sqrt((yMM * yMM + xMM * xMM).toDouble()).toFloat()

        return diagMM.toInt()
    }

    @JvmStatic
    fun CreateUUID(): String? {
        // A random version 4 UUID in its 36-character hyphenated form.
        val str = UUID.randomUUID().toString()
        return str
    }

    @JvmStatic
    fun GetSupports64bit(): Boolean {
        // True when the device lists at least one 64-bit ABI.
        return Build.SUPPORTED_64_BIT_ABIS.size > 0
    }

    @JvmStatic
    fun RunsAndroidGo(): Boolean {
        val activity = FTTMainActivity.instance
        // Checked once and memoized in androidGoState. While the main activity is null, nothing is
        // cached and false is returned, so a later call retries.
        if (androidGoState == -1 && activity != null) {
            val hasLiteGmail = isSystemPackage(activity, "com.google.android.gm.lite") // Go Gmail
            val hasLiteYoutube = isSystemPackage(activity, "com.google.android.apps.youtube.mango") // Go YouTube
            val hasLiteMaps = isSystemPackage(activity, "com.google.android.apps.searchlite")
            val hasLiteAssistant = isSystemPackage(activity, "com.google.android.apps.assistant") // Go Assistant
            // Either of the two single markers is enough, while the Gmail and YouTube variants
            // count only together; each must be a system app, not a user install.
            val isGo = hasLiteMaps || hasLiteAssistant || (hasLiteGmail && hasLiteYoutube)
            androidGoState = if (isGo) 1 else 0
        }

        return androidGoState > 0
    }

    @JvmStatic
    fun GetElapsedRealtime(): Long {
        // Whole seconds since boot, counting deep sleep; fractions are truncated.
        return SystemClock.elapsedRealtime() / 1000
    }

    @JvmStatic
    fun GetBuildDevice(): String? {
        return Build.DEVICE
    }

    @JvmStatic
    fun GetBuildSOCManufacturerModel(): String? {
        // This needs a release above S, while GetSOCName accepts S itself; both return an empty
        // string otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            return Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL
        }
        return ""
    }

    @JvmStatic
    fun GetSOCName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL
        }
        return ""
    }

    @JvmStatic
    fun GetSupportedABIs(): String? {
        val builder = StringBuilder()
        // Joins the ABIs in the platform's preference order with "::", e.g.
        // "arm64-v8a::armeabi-v7a".
        val sz = "::"
        var nIter = 0
        for (abi in Build.SUPPORTED_ABIS) {
            builder.append(if (nIter == 0) "" else sz).append(abi)
            ++nIter
        }
        return builder.toString()
    }

    @JvmStatic
    fun GetCPUCores(): Int {
        return try {
            // An unreadable directory makes listFiles return null; the !! then throws, and 1 is
            // reported.
            File("/sys/devices/system/cpu/").listFiles(cpuDirFilter)!!.size
        } catch (e: Exception) {
            1
        }
    }

    @JvmStatic
    fun IsAppInstalled(packageName: String): Boolean {
        val packageManager = FTTMainActivity.instance!!.packageManager
        val packageInfo: PackageInfo?
        try {
            // Only a missing package yields false; other exceptions, or a null main activity,
            // propagate.
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return packageInfo != null
    }

    @JvmStatic
    fun GetSafeAreaInsets(): IntArray {
        // Slots are left, top, right, bottom in pixels. Every source below can only raise a slot
        // through max, and all slots stay 0 without an activity or window insets, or below Android
        // P.
        val aSafeAreaInsets = IntArray(4)

        val activity = FTTMainActivity.instance
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val w = activity.window
                if (w != null) {
                    val d = w.decorView
                    if (d != null) {
                        val rootView = d.rootView
                        if (rootView != null) {
                            val wi = rootView.rootWindowInsets
                            if (wi != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val cutout = wi.displayCutout
                                // Starts from the display cutout's safe insets when the screen
                                // reports one.
                                if (cutout != null) {
                                    aSafeAreaInsets[0] = cutout.safeInsetLeft
                                    aSafeAreaInsets[1] = cutout.safeInsetTop
                                    aSafeAreaInsets[2] = cutout.safeInsetRight
                                    aSafeAreaInsets[3] = cutout.safeInsetBottom
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    val topLeftCorner =
                                        wi.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
                                    if (topLeftCorner != null) {
                                        // Only the top-left corner is sampled, and its inset is
                                        // applied to both opposite sides. The inset is the point
                                        // on the corner arc at 45 degrees: radius 100 with center
                                        // (100, 100) gives 100 * sin 45° ≈ 70, so 30 px on each
                                        // axis.
                                        val angleFromVert = 45.0
                                        val diagDist = topLeftCorner.radius
                                        val horizInset =
                                            (diagDist * sin(Math.toRadians(angleFromVert))).toInt()
                                        val vertInset =
                                            (diagDist * sin(Math.toRadians(angleFromVert))).toInt()
                                        val sideInset = topLeftCorner.center.x - horizInset
                                        val topInset = topLeftCorner.center.y - vertInset

                                        val rootConfiguration = w.getContext().getResources().getConfiguration()
                                        // In landscape the corner inset widens left and right;
                                        // otherwise it widens top and bottom.
                                        if (rootConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            val aSafeSides = intArrayOf(0, 2)
                                            for (nSide in aSafeSides) {
                                                aSafeAreaInsets[nSide] =
                                                    max(aSafeAreaInsets[nSide], sideInset)
                                            }
                                        } else {
                                            val aSafeSides = intArrayOf(1, 3)
                                            for (nSide in aSafeSides) {
                                                aSafeAreaInsets[nSide] =
                                                    max(aSafeAreaInsets[nSide], topInset)
                                            }
                                        }
                                    }
                                }


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // A caption bar raises each side to at least its own inset, on
                                    // Android R and later.
                                    val captionBar =
                                        wi.getInsets(WindowInsets.Type.captionBar())
                                    aSafeAreaInsets[0] = max(aSafeAreaInsets[0], captionBar.left)
                                    aSafeAreaInsets[1] = max(aSafeAreaInsets[1], captionBar.top)
                                    aSafeAreaInsets[2] = max(aSafeAreaInsets[2], captionBar.right)
                                    aSafeAreaInsets[3] = max(aSafeAreaInsets[3], captionBar.bottom)
                                }
                            }
                        }
                    }
                }
            }
        }
        return aSafeAreaInsets
    }

    @JvmStatic
    fun MemoryReport() {
    }

    @JvmStatic
    val locale: Locale?
        get() {
            // Locale of the app's resources, taking the first entry of the list on Android N+;
            // throws if the main activity is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FTTMainActivity.instance!!.applicationContext.resources.configuration.locales.get(0)
            }
            @Suppress("DEPRECATION") return FTTMainActivity
                .instance!!
                .applicationContext
                .resources
                .configuration
                .locale
        }

    @JvmStatic
    fun initDeviceId(activity: Activity) {
        // Uses the Android ID unless it is null or the one specific value rejected here. It then
        // tries the telephony device id, and leaves deviceId null if that is null too.
        val androidId = Settings.Secure.getString(
            activity.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        if (androidId != "9774d56d682e549c" && androidId != null) {
            deviceId = androidId
        } else {
            // This local deviceId shadows the field, hence this.deviceId below.
            @Suppress("DEPRECATION") val deviceId = (activity
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            if (deviceId != null) {
                this.deviceId = deviceId
            } else {
                this.deviceId = null
            }
        }
    }

    @JvmStatic
    fun PerformHapticFeedback(type: Int) {
        // Type 0 maps to a key-press click, 2 to a rejection pattern and any other value to a long
        // press; the main activity must exist, or the !! below throws.
        val mainActivity = FTTMainActivity.instance

        // Use the new easy way if available
        var bResult = false
        val w = mainActivity!!.window
        if (w != null) {
            val d = w.decorView
            // View feedback is skipped when it is disabled on the decor view, leaving bResult
            // false so the vibrator path runs.
            if (d != null && d.isHapticFeedbackEnabled) {
                when (type) {
                    0 -> bResult = d.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY
                    )

                    2 -> bResult = d.performHapticFeedback(
                        HapticFeedbackConstants.REJECT
                    )

                    else -> bResult = d.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS
                    )
                }
            }
        }

        // Failed, do it the old way
        if (!bResult) {
            // The fallback runs on the UI thread and does nothing in silent ringer mode. Otherwise
            // it vibrates for 2, 8 or 4 ms, following the same type mapping; any exception there
            // is swallowed.
            mainActivity.runOnUiThread {
                try {
                    val audio = FTTMainActivity
                        .instance!!
                        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (audio.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        return@runOnUiThread
                    }

                    val v = FTTMainActivity
                        .instance!!
                        .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    if (v != null) {
                        when (type) {
                            0 -> v.vibrate(2)
                            2 -> v.vibrate(8)
                            else -> v.vibrate(4)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    @JvmStatic
    fun isMusicActive(): Boolean {
        val am = FTTMainActivity
            .instance!!
            .applicationContext
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // True while any app on the device is playing music.
        return am.isMusicActive
    }

    @JvmStatic
    fun SetAppLocales(szLanguages: String?) {
        // Tags are comma separated, e.g. "fr-FR,en"; a null or empty string gives an empty list.
        val locales = LocaleListCompat.forLanguageTags(szLanguages)
        Objects.requireNonNull(locales)
        // On Android 13+ the platform stores and applies the locales itself; if no locale manager
        // is available there, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = AppCompatDelegate.getLocaleManagerForApplication()
            if (localeManager != null) {
                AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(localeManager, AppCompatDelegate.Api24Impl.localeListForLanguageTags(locales.mImpl.toLanguageTags()))
                return
            }
        } else if (locales != AppCompatDelegate.sRequestedAppLocales) {
            synchronized(AppCompatDelegate.sActivityDelegatesLock) {
                AppCompatDelegate.sRequestedAppLocales = locales
                // Apply the new locales to every live delegate
                val delegates: ArraySet<WeakReference<AppCompatDelegate>> = AppCompatDelegate.sActivityDelegates
                val iterator = delegates.iterator()
                while (iterator.hasNext()) {
                    val delegate = iterator.next().get()
                    if (delegate != null) {
                        delegate.applyAppLocales()
                    }
                }
                return
            }
        }
    }

    @JvmStatic
    fun SetProcessStateSummary(szKey: String?, nValue: Int) {
        // Stores the number as decimal text, e.g. 42 becomes "42".
        SetProcessStateSummary(szKey, nValue.toString())
    }

    @JvmStatic
    fun SetProcessStateSummary(szKey: String?, szValue: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val activityManager =
                FTTMainActivity.instance!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (activityManager != null) {
                // The map is updated before the platform call, so a failed call still leaves the
                // entry for the next summary. Below Android R, or without the activity service,
                // nothing is stored at all.
                processStateSummaries.put(szKey, szValue)

                // Aggregate all in the form "key1:value1,key2:value2,key3:value3"
                var aggSummary = ""
                // HashMap order is not insertion order, so {lvl=3, mode=pvp} may come out as
                // "mode:pvp,lvl:3".
                for (str in processStateSummaries.keys) {
                    if (!aggSummary.isEmpty()) {
                        aggSummary += ","
                    }
                    aggSummary += str + ":" + processStateSummaries.get(str)
                }

                val arr = aggSummary.toByteArray()
                try {
                    // The platform keeps only the latest byte array, which GetLastExitString later
                    // reads from the exit record of the process that set it. A RuntimeException
                    // here, such as for an oversize summary, is ignored.
                    activityManager.setProcessStateSummary(arr)
                } catch (exp: RuntimeException) {
                }
            }
        }
    }

    @JvmStatic
    fun SetSustainedPerformanceMode(enable: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val powerManager = FTTMainActivity.instance!!.applicationContext
                .getSystemService(Context.POWER_SERVICE) as PowerManager
            // Devices below N, or without sustained mode support, ignore the request; the window
            // flag is set on the UI thread.
            if (powerManager.isSustainedPerformanceModeSupported) {
                if (enable) {
                    FTTMainActivity.instance!!.runOnUiThread { FTTMainActivity.instance!!.window.setSustainedPerformanceMode(true) }
                } else {
                    FTTMainActivity.instance!!.runOnUiThread { FTTMainActivity.instance!!.window.setSustainedPerformanceMode(false) }
                }
            }
        }
    }

    @JvmStatic
    fun GetLastExitString(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val ctx = FTTMainActivity.instance!!.applicationContext
            if (ctx != null) {
                val packageName = ctx.packageName
                val am =
                    FTTMainActivity.instance!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                if (am != null) {
                    // Pid 0 and max count 0 ask for every recorded exit of this package; the list
                    // is newest first, so entry 0 is the previous run.
                    val exitInfos = am.getHistoricalProcessExitReasons(packageName, 0, 0)
                    if (!exitInfos.isEmpty()) {
                        val exitInfo = exitInfos[0]
                        // Builds "T:<ms>,R:<code>,<name>[,<description>],LM:<0|1>[,<summary>]". A
                        // reason not in the table leaves the name empty, so two commas appear in a
                        // row.
                        var exitInfoStr = "T:" + exitInfo.timestamp
                        val reason = exitInfo.reason
                        exitInfoStr += ",R:" + reason + ","
                        exitInfoStr += when (reason) {
                            ApplicationExitInfo.REASON_UNKNOWN -> "REASON_UNKNOWN"
                            ApplicationExitInfo.REASON_EXIT_SELF -> "REASON_EXIT_SELF"
                            ApplicationExitInfo.REASON_SIGNALED -> "REASON_SIGNALED(getStatus() = " + exitInfo.status + ")"
                            ApplicationExitInfo.REASON_LOW_MEMORY -> "REASON_LOW_MEMORY"
                            ApplicationExitInfo.REASON_CRASH -> "REASON_CRASH"
                            ApplicationExitInfo.REASON_CRASH_NATIVE -> "REASON_CRASH_NATIVE"
                            ApplicationExitInfo.REASON_ANR -> "REASON_ANR"
                            ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "REASON_INITIALIZATION_FAILURE"
                            ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "REASON_PERMISSION_CHANGE"
                            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "REASON_EXCESSIVE_RESOURCE_USAGE"
                            ApplicationExitInfo.REASON_USER_REQUESTED -> "REASON_USER_REQUESTED"
                            ApplicationExitInfo.REASON_USER_STOPPED -> "REASON_USER_STOPPED"
                            ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "REASON_DEPENDENCY_DIED"
                            ApplicationExitInfo.REASON_OTHER -> "REASON_OTHER"
                            ApplicationExitInfo.REASON_FREEZER -> "REASON_FREEZER"
                            ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> "REASON_PACKAGE_STATE_CHANGE"
                            ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "REASON_PACKAGE_UPDATED"
                            else -> ""
                        }

                        val desc = exitInfo.description
                        if (desc != null && !desc.isEmpty()) {
                            exitInfoStr += ",$desc"
                        }

                        // LM reports whether the device can tell low-memory kills apart from other
                        // kills.
                        exitInfoStr += ",LM:" + (if (ActivityManager.isLowMemoryKillReportSupported()) 1 else 0)

                        val processStateSummary = exitInfo.processStateSummary
                        if (processStateSummary != null) {
                            // The summary bytes are whatever SetProcessStateSummary last stored,
                            // e.g. "lvl:3,mode:pvp".
                            val str = String(processStateSummary, StandardCharsets.UTF_8)
                            exitInfoStr += ",$str"
                        }

                        return exitInfoStr
                    }
                }
            }
        }
        // Below Android R, or when no exit is recorded, the result is an empty string.
        return ""
    }

    @JvmStatic
    fun isGlEs3Supported(): Boolean {
        val activityManager =
            FTTMainActivity.instance!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // glEsVersion is a string such as "3.2"; 3.0 and above count as supported, and a string
        // that fails to parse throws.
        return !(java.lang.Double.parseDouble(activityManager.deviceConfigurationInfo.glEsVersion) < 3.0)
    }

    private val cpuDirFilter: FileFilter
        get() = FileFilter { pathname -> return@FileFilter Pattern.matches("cpu[0-9]+", pathname.name) }

    @JvmStatic
    fun saveGAID(gaid: String?) {
        // Writes the file only for a non-null id that is not the very object already cached.
        // cachedGaid is then set to the argument in every case, null included, while the file
        // keeps its last content.
        if (gaid !== cachedGaid && gaid != null) {
            try {
                var fos = FTTMainActivity
                    .instance!!
                    .applicationContext
                    .openFileOutput("CachedGAID", Context.MODE_PRIVATE)
                if (fos != null) {
                    val data = gaid.toByteArray(StandardCharsets.UTF_8)
                    fos.write(data)
                    fos.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cachedGaid = gaid
    }

    @JvmStatic
    fun isSystemPackage(activity: FTTMainActivity, packageName: String): Boolean {
        try {
            val packageInfo = activity.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

            // Counts preinstalled system apps and system apps that were updated since; a missing
            // package returns false.
            return packageInfo != null && (packageInfo.applicationInfo!!.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
