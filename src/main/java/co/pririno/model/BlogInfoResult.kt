/*
 * Result wrapper whose nullable result holds a DiscoverBlogItem, null until assigned.
 */
package co.pririno.model

import java.io.Serializable

class BlogInfoResult : RestResult(), Serializable {
    var result: DiscoverBlogItem? = null
}
