/*
 * Serializable notice record holding an id, text, title, show flag and creation time.
 */
package life.tti.readerui.activity

import java.io.Serializable

class NoticeInfo constructor
    (var msgId: Int = 0, var text: String = "",
                  var title: String = "",
                  var shouldShow: Int = 1,
                  var createAt: Long = 0L) : Serializable
