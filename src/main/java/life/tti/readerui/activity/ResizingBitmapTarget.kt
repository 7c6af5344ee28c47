/*
 * A Glide target that shows the loaded bitmap and then sets the view's height so the image keeps
 * its aspect ratio at the view's current width.
 */
package life.tti.readerui.activity

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class ResizingBitmapTarget(private val imageView: ImageView) : ImageViewTarget<Bitmap>(imageView) {
    override fun setResource(resource: Bitmap?) {
        setBitmap(resource)
    }

    // Sets the bitmap and adjusts the view height to keep the bitmap's aspect ratio.
    protected fun setBitmap(value: Bitmap?) {
        (view as ImageView).setImageBitmap(value)
        // A null bitmap clears the image and keeps the current height.
        if (value == null) return
        // For example, a 300-wide view and a 600x400 bitmap give a ratio of 0.5 and a height of
        // 200. A view that has not been laid out yet (width 0) gets height 0.
        val ratio = imageView.width.toFloat() / value.width.toFloat() * 1.0f
        val height = Math.round(value.height.toFloat() * ratio)
        val params = imageView.layoutParams
        params.height = height
        imageView.layoutParams = params
    }
}
