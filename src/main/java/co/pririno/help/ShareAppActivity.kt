/*
 * Supplies a locale-dependent image as the shared picture for an image-sharing screen and also
 * shows it on the toolbar's back button. resolveLocaleTag maps the device locale to a tag string,
 * and getLocaleDrawable maps that tag to one of two drawable resources. getSharedImage exposes
 * that drawable's bitmap. onCreate writes the bitmap as a PNG to the shared image path on a
 * background thread.
 */
package co.pririno.help

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.pririno.discover.ImageShareActivity
import app.ui.binding.ToolbarBinding
import java.io.FileOutputStream
import kotlin.concurrent.thread
import life.readerui.DrawableIds2
import life.readerui.StringCipher
import life.tti.readerui.activity.ToolbarHelper

class ShareAppActivity : ImageShareActivity() {

    private lateinit var binding: ToolbarBinding

    override fun getSharedImage(): Bitmap = getLocaleDrawable().bitmap

    // Picks the image variant from the locale's language, script, country and full tag
    fun resolveLocaleTag(): String {
        // Default tag, kept when the language does not match or no branch below applies.
        var tag = StringCipher.transform(
            byteArrayOf(),
            byteArrayOf()
        )
        // The full tag is kept for the substring checks below; the other locale fields are read by
        // calling getLocale again each time.
        val fullTag = LocaleHelper.getLocale(this).toLanguageTag()
        if (LocaleHelper.getLocale(this).language ==
            StringCipher.transform(byteArrayOf(), byteArrayOf())) {
            // The country is checked only when the locale has no script subtag; a locale with a
            // script goes straight to the tag checks.
            when (LocaleHelper.getLocale(this).script) {
                "" -> when (LocaleHelper.getLocale(this).country) {
                    StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) -> {
                        tag = StringCipher.transform(byteArrayOf(), byteArrayOf())
                    }
                    StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    StringCipher.transform(byteArrayOf(), byteArrayOf()),
                    StringCipher.transform(byteArrayOf(), byteArrayOf()) -> {
                        tag = StringCipher.transform(byteArrayOf(), byteArrayOf())
                    }
                }
            }
            // The substring checks run after the script and country choice and override it when
            // they match; the first check that matches wins.
            if (fullTag.contains(
                    StringCipher.transform(byteArrayOf(), byteArrayOf())
                )
            ) {
                tag = StringCipher.transform(
                    byteArrayOf(), byteArrayOf()
                )
            }
            else if (fullTag.contains(
                    StringCipher.transform(byteArrayOf(), byteArrayOf())
                )
            ) {
                tag = StringCipher.transform(
                    byteArrayOf(), byteArrayOf()
                )
            }
        }
        return tag
    }

    /**
     * Calls resolveLocaleTag on every call, so the image follows the locale current at that
     * moment.
     */
    fun getLocaleDrawable(): BitmapDrawable {
        val tag: String = resolveLocaleTag()
        val resId: Int
        // A tag matching neither case falls back to LOCALE_ICON_2, the same resource as the second
        // case.
        when (tag) {
            StringCipher.transform(
                byteArrayOf(), byteArrayOf()
            ) -> resId = DrawableIds2.LOCALE_ICON_1
            StringCipher.transform(
                byteArrayOf(), byteArrayOf()
            ) -> resId = DrawableIds2.LOCALE_ICON_2
            else -> resId = DrawableIds2.LOCALE_ICON_2
        }
        // The cast throws ClassCastException if the resource is not a bitmap drawable.
        return resources.getDrawable(resId, null) as BitmapDrawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarBinding.inflate(layoutInflater)
        // The locale image is set before the toolbar is set up; getSharedImage calls
        // getLocaleDrawable again to get its bitmap.
        binding.backButton.setImageDrawable(getLocaleDrawable())
        val toolbar: Toolbar = binding.toolbar
        ToolbarHelper.setupToolbar(this, toolbar)
        // The PNG is written off the main thread; the quality value 100 is ignored for PNG, which
        // is lossless.
        thread {
            val fd = FileOutputStream(getSharedImagePath())
            getSharedImage().compress(Bitmap.CompressFormat.PNG, 100, fd)
            fd.close()
        }
        setContentView(binding.root)
    }
}
