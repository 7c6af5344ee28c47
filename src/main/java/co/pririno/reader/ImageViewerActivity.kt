/*
 * Shows one publication image full screen in a WebView, rotates it in quarter turns and closes on
 * a single tap. Launcher.start puts the image href and the Book into the intent, and onCreate
 * reads them back, finds the publication and installs an ImageViewerClient that serves both the
 * viewer page and the picture. Rotation is a counter kept in the activity and applied by setting a
 * CSS class on the page's img element through JavaScript, so webView must be assigned in onCreate
 * before rotateImage runs.
 */
package co.pririno.reader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.webkit.WebView
import app.reader.binding.WebPageBinding
import co.pririno.model.Book

class ImageViewerActivity : Activity() {
    /**
     * Quarter turns applied so far, kept in the range 0 to 3.
     */
    private var rotation : Int = 0
    lateinit var webView : WebView

    fun rotateImage() {
        rotation = (rotation + 1) % 4
        // From rotation 3 the next call wraps to 0, which sets the class back to "normal".
        val script = "img.className='" + listOf("normal", "rotated90", "rotated180", "rotated270")[rotation] + "'"
        webView.evaluateJavascript(script, null)
    }

    companion object Launcher {
        const val ANIMATION_DELAY = 8

        fun start(ctx: Context, url: String, book: Book) {
            val intent = Intent(ctx, ImageViewerActivity::class.java)
            intent.putExtra("image", url)
            intent.putExtra("book", book)
            // With single top, launching while this viewer is already on top of the task reuses it
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required, so starting the activity without going through start throws
        // here.
        val bundle = intent.extras!!
        val book = bundle.getSerializable("book") as Book
        val publication = this.findPublication(book)!!
        val name = bundle.getString("image")

        val binding = WebPageBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        webView = binding.webView
        // The client answers the page and picture requests from the publication and the app
        // assets.
        webView.webViewClient = ImageViewerClient(name, publication, this@ImageViewerActivity)
        val gestureDetector = GestureDetector(
            this,
            object : SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A confirmed single tap closes the viewer, while double taps and drags stay
                    // available for zooming.
                    this@ImageViewerActivity.finish()
                    return true
                }
            }
        )
        // feed the gesture detector but leave the event to the WebView for zooming
        webView.setOnTouchListener { view, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
        // JavaScript must be on for the class change in rotateImage to take effect.
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        // The localhost address is never fetched from the network, because ImageViewerClient
        // intercepts paths ending in /ImageViewer.html.
        webView.loadUrl("http://localhost/android_asset/pririno/html/ImageViewer.html")
        binding.reloadButton.setOnClickListener { rotateImage() }
    }


}
