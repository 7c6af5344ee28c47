/*
 * Serializable text fields for one share image, passed as an intent extra.
 */
package co.pririno.reader

import java.io.Serializable

class ShareData : Serializable {
  var bookName: String = ""
  var author: String = ""
  var content: String = ""
  var logo: String = "示例读书"

}
