/*
 * Opens the document given as the launching intent's data URI, and finishes as soon as the
 * activity stops.
 */
package life.tti.readerui.activity

import android.os.Bundle

import co.pririno.reader.LibraryActivity

class PreviewActivity : LibraryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent?.data
        if (url != null) {
            // Even when no type can be resolved, openFromUri still gets a non-null type.
            val contentType = intent.resolveType(this) ?: ""
            openFromUri(url, contentType)
        }
    }

    override fun onStop() {
        super.onStop()
        finish()
    }
}
