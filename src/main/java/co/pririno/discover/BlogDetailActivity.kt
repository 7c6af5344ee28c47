/*
 * Shows one discover blog post in a WebView, with a like counter and like button, and sends book
 * links to the book detail screen. start passes the item as an intent extra, and onCreate reads it
 * back, sets the like button from DiscoverPref and fetches the like count only when the shared
 * cachedBlogs list is empty. onCreate then loads the post at its host-rewritten URL. doLike posts
 * a like, stores it and bumps the count both on screen and in the matching cached item. Book links
 * arrive either through path matching in shouldOverrideUrlLoading or through the JavaScript bridge
 * method showBookDetail.
 */
package co.pririno.discover

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import app.ui.binding.ReaderWebBinding
import co.pririno.model.BlogPost
import co.pririno.model.DiscoverBlogItem
import co.pririno.model.HostSettings
import co.pririno.model.ServiceLocator
import co.pririno.reader.PririnoBaseActivity
import kotlinx.coroutines.Job
import life.readerui.StringCipher
import life.tti.readerui.activity.BookDetailActivity
import life.readerui.configureWebView
import life.readerui.hideLoadingOverlay
import life.readerui.launchRequest
import life.readerui.showLoadingOverlay
import java.net.URL
import java.util.regex.Pattern

class BlogDetailActivity : PririnoBaseActivity() {
    lateinit var binding: ReaderWebBinding
    lateinit var blogItem:DiscoverBlogItem
    /**
     * Host of the rewritten URL loaded in onCreate; showBookDetail compares the current page host
     * against it, and it stays null until onCreate sets it.
     */
    private var pageHost: String? = null
    /**
     * Reads blogItem, so using it before onCreate assigns blogItem throws.
     */
    val blogUrl: String
        get() = blogItem.toUrl
    companion object {
        fun start(
            activity: Activity,
            item: DiscoverBlogItem
        ) {
            val intent = Intent(activity, BlogDetailActivity::class.java).apply {
                // onCreate reads this extra with getSerializableExtra under the same key and casts
                // it to DiscoverBlogItem.
                putExtra(StringCipher.deobf(byteArrayOf(), byteArrayOf()), item)
            }
            activity.startActivity(intent)
        }

        // Blog items whose like counts are kept in sync after a like
        private var cachedBlogs: List<DiscoverBlogItem> = ArrayList()
        fun getCachedBlogs() = cachedBlogs
        /**
         * Stores the given list itself; doLike later changes likeCount on its items in place.
         */
        fun setCachedBlogs(blogs: List<DiscoverBlogItem>) {
            cachedBlogs = blogs
        }
    }

    /**
     * Only a successful response marks the post liked and updates the UI; on failure the button
     * and count stay unchanged. Example: with likeCount 4, a success shows "5" and sets the cached
     * item with the same blogId to 5.
     */
    fun doLike(d: DiscoverBlogItem): Job = launchRequest {
        val request = BlogPost(d.blogId)
        val response = ServiceLocator.getReaderStore(this).likeBlog(request)
        if (response.success) {
            DiscoverPref(this).setLiked(StringCipher.deobf(byteArrayOf(), byteArrayOf()), d.blogId)
            runOnUiThread {
                binding.backButton.isActivated = true
                d.likeCount += 1
                binding.titleView.text = "${d.likeCount}"

                if (getCachedBlogs().isNotEmpty()) {
                    // find gives null when no cached item has this blogId, so nothing else
                    // changes.
                    getCachedBlogs().find { it.blogId == d.blogId }?.apply {
                        this.likeCount = d.likeCount
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the extra is missing or is not a DiscoverBlogItem.
        blogItem = intent.getSerializableExtra(StringCipher.deobf(byteArrayOf(), byteArrayOf())) as DiscoverBlogItem
        binding = ReaderWebBinding.inflate(layoutInflater)
        // Configure the Toolbar
        val toolbar: Toolbar = binding.toolbarInclude.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        toolbar.setNavigationOnClickListener { view ->
            finish()
        }

        val prefs = DiscoverPref(this)
        val isLiked = prefs.isLiked(StringCipher.deobf(byteArrayOf(), byteArrayOf()),blogItem.blogId)

        val likeIconButton = binding.backButton
        likeIconButton.isActivated = isLiked
        // doLike runs only while the button is not activated, so a post already marked liked is
        // not sent again from here.
        likeIconButton.setOnClickListener { view ->
            if (!likeIconButton.isActivated) {
                doLike(blogItem)
            }
        }

        // A non-empty cache means the passed item already carries a count; otherwise the count is
        // fetched.
        if(cachedBlogs.isNotEmpty())
            binding.titleView.text = "${blogItem.likeCount}"
        else {
            launchRequest(true) {
                val request = BlogPost(blogItem.blogId)
                val response = ServiceLocator.getReaderStore(this).getBlogInfo(request)
                // If the request fails or the result is null, the label keeps its layout text.
                if (response.success) {
                    var blog = response.result
                    if(blog != null) {
                        blogItem.likeCount = blog.likeCount
                        runOnUiThread {
                            binding.titleView.text = "${blogItem.likeCount}"
                        }
                    }
                }
            }
        }

        binding.webView.apply {
            settings.apply {
                // JavaScript is needed for the page to call showBookDetail through the interface
                // added below.
                javaScriptEnabled = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
            }
        }
        setContentView(binding.root)

        configureWebView(binding.webView)
        // Page scripts can call only the @JavascriptInterface methods of this activity, which here
        // means showBookDetail.
        binding.webView.addJavascriptInterface(this@BlogDetailActivity,StringCipher.deobf(byteArrayOf(), byteArrayOf()))
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Hides the overlay shown after loadUrl once the first page content becomes
                // visible.
                hideLoadingOverlay(this@BlogDetailActivity)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url
                if (url != null) {
                    // Links whose path matches the pattern open the book detail screen instead
                    if(url?.path!=null) {
                        // find matches anywhere in the path, and the book id is taken from capture
                        // group 1.
                        val pattern = Pattern.compile(StringCipher.deobf(byteArrayOf(), byteArrayOf()))
                        val matcher = pattern.matcher(url?.path)
                        if (matcher.find()) {
                            val bookId = matcher.group(1)!!

                            // Returns true even when openBookDetail drops a non-numeric id, so the
                            // WebView does not follow the link.
                            openBookDetail(bookId)
                            return true
                        }
                    }
                    // Other URLs fall through to the default handling, which lets the WebView load
                    // them.
                    return super.shouldOverrideUrlLoading(view, request)
                }
                return false
            }
        }

        val prefs1 = PreferenceManager.getDefaultSharedPreferences(this)
        val url = URL(blogUrl)
        // pageHost comes from the rewritten URL, so showBookDetail checks against the rewritten
        // host.
        val newUrl = HostSettings.rewriteHost(url,prefs1!!)
        pageHost = Uri.parse(newUrl.toString()).host
        binding.webView.loadUrl(newUrl.toString())
        showLoadingOverlay(this,binding.webView)
    }

    @JavascriptInterface
    fun showBookDetail(bookId: String) {
        // JavaScript bridge calls arrive off the UI thread, and the WebView must only be read on
        // it.
        runOnUiThread {
            val host = binding.webView.url?.let { Uri.parse(it).host }
            // Calls are ignored once the page has moved to a different host; the comparison
            // ignores case.
            if (host != null && host.equals(pageHost, ignoreCase = true)) {
                openBookDetail(bookId)
            }
        }
    }

    private fun openBookDetail(bookId: String) {
        // "42" opens book 42, while "4x" or "" returns without opening anything.
        val id = bookId.toIntOrNull() ?: return
        BookDetailActivity.start(this, id)
    }
}
