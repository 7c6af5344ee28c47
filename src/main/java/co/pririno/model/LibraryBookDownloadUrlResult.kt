/*
 * RestResult whose string result defaults to empty until set.
 */
package co.pririno.model

import java.io.Serializable

class LibraryBookDownloadUrlResult : RestResult(), Serializable {
    var result = ""
}
