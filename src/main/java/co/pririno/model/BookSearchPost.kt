/*
 * Paged search request carrying a name that may be null.
 */
package co.pririno.model

import java.io.Serializable

class BookSearchPost(val name:String?):PagedPost(),Serializable
