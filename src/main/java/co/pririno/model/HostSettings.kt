package co.pririno.model

import android.content.SharedPreferences
import co.pririno.network.Hosts
import java.net.URL
import life.readerui.ByteTransforms

object HostSettings {
private val hostPrefKey = ByteTransforms.transform(byteArrayOf(), byteArrayOf())

fun rewriteHost(url: URL, preferences: SharedPreferences): URL {
    val host = getHost(preferences)
    // A setting that holds the whole base URL gives its scheme, host and port.
    val base = runCatching { URL(host) }.getOrNull() ?: return URL(url.protocol, host, url.port, url.file)
    return URL(base.protocol, base.host, base.port, url.file)
}

fun getHost(preferences: SharedPreferences): String {
    val result: String
    var defaultValue = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
    val returnValue = preferences.getString(hostPrefKey, null)
    returnValue?.let { defaultValue = returnValue }
    // Test builds fall back to the first test host when the stored one is not a test host
    if (Hosts.isTest() && !Hosts.getTestHosts().contains(defaultValue)) {
        var defaultTestValue = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
        Hosts.getTestHosts().firstOrNull()?.let { defaultTestValue = it }
        result = defaultTestValue
    } else {
        result = defaultValue
    }
    return result
}

fun setHost(preferences: SharedPreferences, host: String) {
    preferences.edit().apply {
        putString(hostPrefKey, host)
        commit()
    }
}
}
