/*
 * MutiplePageResult holding a MyLibraryResult list, empty by default.
 */
package co.pririno.model

import java.io.Serializable

class LibraryResult : MutiplePageResult(), Serializable {
    var result = listOf<MyLibraryResult>()
}
