/*
 * Holds the signed-in user's session as process-wide mutable fields and moves them to and from the
 * SharedPreferences file named by prefsName. Profile and credential fields go through
 * UserInfoSecurity as one encrypted string under "myUserInfo", and the four counters are stored as
 * plain ints beside it. The encryption key comes from sessionId, so sessionId must hold the same
 * value when loadFromPrefs runs as it did at the matching saveToPrefs. loadDeviceInfo and
 * getDeviceId fill the device fields separately, and those fields are not part of the saved data.
 */
package life.tti.common.model

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * 用户登录会话状态
 *
 */
object SessionState {
    private val TAG = SessionState::class.java.simpleName
    var statusCode = 0  // 状态更新接口响应状态码
    var isLoggedIn = false         // 是否已登录
    var isNonVerified = false        // 是否已注册但未认证
    var bookNum = 0           // 我的藏书数量
    var noteNum = 0           // 我的笔记数量
    var msgNum = 0            // 我的消息数量
    var favoriteNum = 0       // 我的收藏数量
    var reserveNum = 0        // 我的预留数量
    var email = ""      // 用户邮箱
    var name = ""       // 用户名称
    var avatarUrl = ""  // 用户头像url
    var accessToken = "" // 用户身份验证凭据
    var token = ""      // 用户身份令牌
    var tempPassword = "" // 临时密码

    // 登录信息存储在SharedPreferences中
    var prefsName = "LoginState"
    /**
     * UserInfoSecurity derives the key for the stored user info from this value, so changing it
     * makes previously saved info undecodable.
     */
    var sessionId = ""
    var deviceName = "" // 设备名称
    var deviceModel = "" // 设备型号
    var cachedDeviceId = "" // 缓存的设备ID
    /**
     * 获取设备信息
     */
    @SuppressLint("MissingPermission") // 此处因要获取蓝牙名称，需要蓝牙连接授权
    fun loadDeviceInfo(app: Application) {
        // Any exception while reading the adapter, for example a null default adapter, is logged
        // and becomes an empty name, so the Build fallback below is used.
        val bluetoothName = try {
            //获取蓝牙名称
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // BLUETOOTH_CONNECT is checked at runtime, and without the grant the name stays empty.
            if (ContextCompat.checkSelfPermission(app,
                    Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED) {
                //是否已被授予权限
                bluetoothAdapter.name
            } else {
                ""
            }
        } catch (e: java.lang.Exception) {
            Log.v(TAG, e.message!!)
            String()
        }

        // An empty name selects the board as device name, and on API 29 the model becomes MODEL +
        // " SDK_29". Only the Bluetooth branch puts BRAND in front of the model.
        if (bluetoothName.isEmpty()) {
            deviceName = Build.BOARD
            deviceModel = Build.MODEL + " SDK_" + Build.VERSION.SDK_INT //Android API版本(如：SDK_29等)
        } else {
            deviceName = bluetoothName
            deviceModel = Build.BRAND + " " + Build.MODEL + " SDK_" + Build.VERSION.SDK_INT
        }
    }

    /**
     * 清除会话状态并缓存到Shared Preference
     *
     */
    fun resetAndSave(context: Context) {
        // Fields are cleared first, so the stored copy is overwritten with the cleared values
        // rather than removed.
        resetFields()
        saveToPrefs(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))
    }

    /**
     * 获取设备唯一标识
     */
    fun getDeviceId(context: Context): String {
        // 唯一设备标识 ANDROID_ID
        val id = Settings.System.getString(
            context.getContentResolver(),
            Settings.System.ANDROID_ID
        )
        if (id == null || id.isEmpty()) {
            Log.d(TAG, "设备唯一标识之ANDROID_ID 为空")
        }
        // A null or empty ANDROID_ID is replaced by the fixed marker, so callers always get a
        // non-empty string, and the same value is kept in cachedDeviceId.
        cachedDeviceId = if (id == null || id.isEmpty()) "EMTPY_DEVICEID" else id
        return cachedDeviceId
    }

    /**
     * 重置会话状态
     *
     */
    fun resetFields() {
        // Device fields, sessionId and prefsName keep their values, so a reset session can still
        // be saved and keyed.
        email = ""
        name = ""
        avatarUrl = ""
        statusCode = 0
        accessToken = ""
        token = ""
        isLoggedIn = false
        isNonVerified = false
        tempPassword = ""

        bookNum = 0
        msgNum = 0
        noteNum = 0
        favoriteNum = 0
    }

    /**
     * 从Shared Preference中加载会话状态
     */
    fun loadFromPrefs(prefs: SharedPreferences?) {
        if (prefs != null) {
            // A missing entry falls back to the empty default. If decoding gives null, the
            // user-info fields keep their current values, while the counters below are still read.
            val userInfoFields = UserInfoSecurity.decodeUserInfo(prefs.getString("myUserInfo", ""))
            userInfoFields?.restore()

            // Each counter defaults to 0 when its key is absent.
            bookNum = prefs.getInt("myBookNum", 0)
            noteNum = prefs.getInt("myNoteNum", 0)
            msgNum = prefs.getInt("myMsgNum", 0)
            favoriteNum = prefs.getInt("myFavoriteNum", 0)
        }
    }

    /**
     * 缓存会话状态到Shared Preference
     */
    fun saveToPrefs(prefs: SharedPreferences?) {
        // Without prefs nothing is written.
        if (prefs == null) return

        val record = prefs.edit()
        // encodeUserInfo returns an empty string when encryption fails, and that empty string is
        // stored as it is.
        record.putString("myUserInfo", UserInfoSecurity.encodeUserInfo())
        record.putInt("myBookNum", bookNum)
        record.putInt("myNoteNum", noteNum)
        record.putInt("myMsgNum", msgNum)
        record.putInt("myFavoriteNum", favoriteNum)
        // apply writes to disk in the background and reports no errors to the caller.
        record.apply()
    }

    /**
     * 缓存会话状态时设置未验证标识
     *
     */
    fun beginVerification(context: Context, newEmail: String, password: String) {
        // Marks the account as registered but unverified, and saves at once so the email and
        // temporary password survive a restart.
        email = newEmail
        tempPassword = password
        isNonVerified = true
        // 缓存到Shared Preference
        saveToPrefs(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))
    }
}
