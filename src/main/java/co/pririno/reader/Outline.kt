/*
 * Lists the outline sections, each tied to a string resource for its label.
 */
package co.pririno.reader

import androidx.annotation.StringRes

enum class Outline(@StringRes val label: Int) {
    Bookmarks(StringIds.bookmarks),
    Highlights(StringIds.highlights)
}
