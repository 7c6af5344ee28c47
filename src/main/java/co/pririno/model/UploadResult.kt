/*
 * Response carrying a numeric result, zero by default, besides the RestResult fields.
 */
package co.pririno.model

import java.io.Serializable

class UploadResult : RestResult(), Serializable {
    var result: Long = 0
}
