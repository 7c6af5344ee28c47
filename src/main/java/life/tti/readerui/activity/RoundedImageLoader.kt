package life.tti.readerui.activity

import android.content.Context
import android.widget.ImageView
import co.pririno.reader.DensityUtils
import com.bumptech.glide.b_2
import com.bumptech.glide.load.resource.bitmap.v_2
import com.bumptech.glide.request.g_2

fun load(context: Context, model: Any?, placeholderId: Int, imageView: ImageView?) {
    val radius = DensityUtils.dpToPx(context, 8)
    val option = g_2.t0(v_2(radius, radius, 0f, 0f))
    b_2.t(context).h().J0(model).a(option).d0(placeholderId).C0(ResizingBitmapTarget(imageView!!))
}
