/*
 * Runs three independent environment checks: emulator build properties, signing-certificate
 * digests and signs of hooking frameworks. The finishIf variants close an Activity when a check is
 * positive. The signature check hashes each signer with SHA-256 into lower-case hex and compares
 * the results against releaseCertDigests. Nothing is cached, so every call re-reads the build
 * fields, the package info or the process memory map.
 */
package app.text

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File
import java.security.MessageDigest

/**
 * The app's anti-tamper checks: a screen that must not run on an emulator, a re-signed package or
 * under a hooking framework finishes itself.
 */
object SecurityChecks {

    /**
     * Returns the object itself, so Java callers can reach it through a static getter.
     */
    @JvmStatic
    val securityChecks: SecurityChecks get() = this

    /**
     * SHA-256 digests (lower-case hex) of the release signing certificates. The project does not ship
     * them, so the signature check can tell a re-signed package only once they are listed here.
     */
    private val releaseCertDigests: Set<String> = emptySet()

    /** Whether the device reports itself as an emulator image. */
    @JvmStatic
    fun isEmulator(): Boolean {
        // orEmpty turns a null build field into an empty string, which matches none of the
        // patterns below.
        val fingerprint = Build.FINGERPRINT.orEmpty()
        val model = Build.MODEL.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        val product = Build.PRODUCT.orEmpty()
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") || model.contains("Emulator") ||
            model.contains("Android SDK built for") ||
            Build.MANUFACTURER.orEmpty().contains("Genymotion") ||
            (Build.BRAND.orEmpty().startsWith("generic") && Build.DEVICE.orEmpty().startsWith("generic")) ||
            hardware == "goldfish" || hardware == "ranchu" || hardware.contains("vbox") ||
            product == "google_sdk" || product == "sdk" || product.startsWith("sdk_") ||
            product.contains("emulator") || product.contains("simulator")
    }

    /** Whether the package is signed with a certificate other than the release ones. */
    @JvmStatic
    fun hasBadSignature(context: Context): Boolean {
        if (releaseCertDigests.isEmpty()) return false
        val digests = signingCertDigests(context)
        // A package whose signers cannot be read counts as bad, and so does one with no digest in
        // the set.
        return digests.isEmpty() || digests.none { it in releaseCertDigests }
    }

    /** Whether a hooking framework (Xposed, Substrate, Frida) is loaded or installed. */
    @JvmStatic
    fun isHooked(context: Context): Boolean {
        for (name in listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")) {
            try {
                // initialize is false, so the class is only looked up and its static initializer
                // never runs. A LinkageError means the class exists but failed to link, which
                // still counts as a hit.
                Class.forName(name, false, SecurityChecks::class.java.classLoader)
                return true
            } catch (e: ClassNotFoundException) {
                // not loaded
            } catch (e: LinkageError) {
                return true
            }
        }
        val pm = context.packageManager
        for (pkg in listOf("de.robv.android.xposed.installer", "com.saurik.substrate", "org.lsposed.manager")) {
            try {
                // Flags 0 asks for no extra info. Absence is signalled by NameNotFoundException,
                // so reaching the next line means the package is visible.
                pm.getPackageInfo(pkg, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // not installed
            }
        }
        // Scans the current thread's own call stack for frames from those frameworks' packages.
        if (Throwable().stackTrace.any {
                it.className.startsWith("de.robv.android.xposed") || it.className.startsWith("com.saurik.substrate")
            }) return true
        val maps = File("/proc/self/maps")
        return try {
            // useLines closes the file afterwards, and any stops at the first matching line. A
            // file that cannot be read yields false.
            maps.useLines { lines ->
                lines.any { it.contains("frida") || it.contains("XposedBridge") || it.contains("libsubstrate") }
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun finishIfEmulator(activity: Activity) {
        // finish only schedules the activity to close, and the caller's code keeps running after
        // this returns.
        if (isEmulator()) activity.finish()
    }

    @JvmStatic
    fun finishIfBadSignature(activity: Activity) {
        if (hasBadSignature(activity)) activity.finish()
    }

    @JvmStatic
    fun finishIfHooked(activity: Activity) {
        if (isHooked(activity)) activity.finish()
    }

    @Suppress("DEPRECATION")
    private fun signingCertDigests(context: Context): List<String> {
        val pm = context.packageManager
        val signatures = try {
            if (Build.VERSION.SDK_INT >= 28) {
                val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                when {
                    info == null -> null
                    // A multi-signer package reports its current signers. A single signer reports
                    // its certificate history, so a rotated key still matches an older listed
                    // digest.
                    info.hasMultipleSigners() -> info.apkContentsSigners
                    else -> info.signingCertificateHistory
                }
            } else {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val sha = MessageDigest.getInstance("SHA-256")
        // One MessageDigest serves all signatures because digest() resets it after each call.
        // "%02x" turns each byte into two lower-case hex digits, for example byte -1 becomes "ff".
        return signatures.orEmpty().map { sig -> sha.digest(sig.toByteArray()).joinToString("") { "%02x".format(it) } }
    }
}
