/*
 * Loads any Glide model into an ImageView as a bitmap, rounding only the top two corners by 8 dp
 * and showing placeholderId while loading.
 */
package life.tti.readerui.activity

import android.content.Context
import android.widget.ImageView
import app.text.IntentFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

fun load(context: Context, model: Any?, placeholderId: Int, imageView: ImageView?) {
    val radius = IntentFactory.dpToPx(context, 8).toFloat()
    val option = RequestOptions.bitmapTransform(GranularRoundedCorners(radius, radius, 0f, 0f))
    // A null imageView throws before loading starts.
    Glide.with(context).asBitmap().load(model).apply(option).placeholder(placeholderId).into(ResizingBitmapTarget(imageView!!))
}
