/*
 * Paged discovery response whose result holds the blog items.
 */
package co.pririno.model

import java.io.Serializable

class DiscoverResult : MutiplePageResult(), Serializable {
    val result: List<DiscoverBlogItem> = ArrayList()
}
