/*
 * Resolves a possibly null cover string to a normalized path through BookCoverUtil and has Glide
 * load it into an ImageView; the OrNull and OrEmpty variants differ only in what a null cover
 * yields.
 */
package life.readerui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadCover(bookCover: String?, width: Int? = null, height: Int? = null) {
  Glide.with(this)
    .load(getCoverPathOrNull(bookCover, context))
    .let { if (width != null) it.placeholder(width) else it }
    .let { if (height != null) it.error(height) else it }
    .into(this)
}

fun getCoverPath(bookCover: String, context: Context): String? {
  return BookCoverUtil.normalizeCoverUrl(context, bookCover)
}

fun getCoverPathOrEmpty(bookCover: String?, context: Context): String {
  // A null cover and a normalization that returns null both end up as an empty string.
  return bookCover?.let { getCoverPath(it, context) } ?: ""
}

fun getCoverPathOrNull(bookCover: String?, context: Context): String? {
  return bookCover?.let { getCoverPath(it, context) }
}
