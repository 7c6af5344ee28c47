/*
 * Paged request adding an orderBy setting whose default is 1.
 */
package co.pririno.model

class BlogListPost : PagedPost() {
    var orderBy = 1
}
