/*
 * Serializable holder for an app version's code, name, release note and whether the update is
 * mandatory.
 */
package life.tti.readerui.view

import java.io.Serializable

class VersionInfo : Serializable {
    var versionCode: Int = 0
    var versionName: String = ""
    var releaseNote: String = ""
    var mustUpdate: Boolean = false
}
