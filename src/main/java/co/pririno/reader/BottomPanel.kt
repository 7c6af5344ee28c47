/*
 * Runs the reader's bottom control bar. The constructor wires each button and the seek bar to
 * actions on the hosting VisualReaderActivity and its current reader fragment. The publication is
 * looked up again through the activity on every access, so chapter jumps and seeks always act on
 * whichever fragment is current. updateFromLocator is the inbound path. It stores the chapter
 * index that the next and previous actions step from, and it moves the seek bar to the locator's
 * total progression. Until that first call, currentIndex is -1, so a first "next" lands on chapter
 * 0.
 */
package co.pririno.reader

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.reader.binding.PlayerControlsBinding
import app.pririno.reader.getChapterTitle
import app.pririno.reader.indexOfLocator
import kotlinx.coroutines.runBlocking
import life.tti.readerui.activity.CommentEditorActivity
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.locateProgression
import kotlin.math.roundToInt

class BottomPanel(private val binding: PlayerControlsBinding, val activity: VisualReaderActivity) {
    init {
        // The mapping goes by handler, not by view name. prevButton opens the table of contents
        // and rewindButton acts as back. playButton opens the comment editor and closeButton may
        // show the audio panel. nextButton steps forward and forwardButton steps back.
        binding.prevButton.setOnClickListener {
            onMenuClick()
        }
        binding.rewindButton.setOnClickListener {
            onBackClick()
        }
        binding.playButton.setOnClickListener {
            onCommentClick(it)
        }
        binding.closeButton.setOnClickListener {
            onToolbarClick(it)
        }
        binding.nextButton.setOnClickListener {
            onNextClick(it)
        }
        binding.forwardButton.setOnClickListener {
            onPreviousClick(it)
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags show the floating title. Progress set from code in
                // updateFromLocator arrives with fromUser false, so it leaves the title hidden.
                if (fromUser) {
                    activity.updateProgressTitle(progress)
                }
            }

            override fun onStartTrackingTouch(tv: SeekBar) {}

            // Navigation happens once, on release, rather than on each progress change, so a drag
            // does not issue a go() for every intermediate value.
            override fun onStopTrackingTouch(seek: SeekBar) {
                activity.hideProgressTitle()
                seekToPercent(seek.progress)
            }
        })
    }

    /**
     * Index into readingOrder of the chapter last reported by updateFromLocator, or -1 before any
     * report.
     */
    private var currentIndex = -1

    private val currentFragment: BaseReaderFragment
        get() = activity.readerFragment

    /**
     * This value is recomputed on each read. When it is null, every navigation method returns
     * without acting.
     */
    val publication: Publication?
        get() {
            val frag = currentFragment
            return activity.findPublication(frag.book)
        }

    fun applyTheme(theme: ThemeColors, isDark: Boolean) {
        binding.root.setBackgroundColor(theme.dividerColor)
        binding.divider.setBackgroundColor(theme.hintColor)

        binding.prevButton.setImageTintList(theme.primaryTextColorList)
        binding.forwardButton.setImageTintList(theme.primaryTextColorList)
        binding.nextButton.setImageTintList(theme.primaryTextColorList)
        binding.rewindButton.setImageTintList(theme.primaryTextColorList)
        binding.closeButton.setImageTintList(theme.primaryTextColorList)
        binding.playButton.setImageTintList(theme.primaryTextColorList)
        binding.seekBar.let {
            theme.applySeekBarTint(it)
        }
    }

    // ---- User actions ----

    fun goToNextChapter() {
        goToChapter(currentIndex + 1)
    }

    fun goToPreviousChapter() {
        goToChapter(currentIndex - 1)
    }

    private fun goToChapter(index: Int) {
        val pub = publication ?: return
        val chapters = pub.readingOrder
        if (chapters.isEmpty()) return
        // Out-of-range targets are clamped rather than rejected. With 10 chapters, -1 becomes 0
        // and 10 becomes 9, so "next" on the last chapter goes to the start of that chapter again.
        val safeIndex = index.coerceIn(0, chapters.lastIndex)
        // A chapter link that yields no locator leaves the position unchanged.
        val locator = pub.locatorFromLink(chapters[safeIndex]) ?: return
        currentFragment.navigator.go(locator, false)
    }

    fun seekToPercent(percent: Int) {
        // locateProgression is a suspend function. runBlocking blocks the calling thread until the
        // lookup and the go() call finish.
        runBlocking {
            val pub = publication ?: return@runBlocking
            // The progress value is divided by 100 to get a publication-wide fraction; for
            // example, 37 becomes 0.37.
            val locator = pub.locateProgression(percent / 100.0) ?: return@runBlocking
            currentFragment.navigator.go(locator, false)

            val frag = currentFragment as? EpubReaderFragment ?: return@runBlocking
            val currentLocator = frag.navigatorFragment?.currentLocator?.value
            // If the navigator already reports the target locator, the audio panel is left as it
            // is. Otherwise it is made visible.
            if (currentLocator == locator) return@runBlocking

            frag.setAudioPanelVisible(true)
        }
    }

    fun setVisibility(visibility: Int) {
        binding.root.setVisibility(visibility)
    }

    fun updateFromLocator(locator: Locator) {
        val pub = publication ?: return
        val index: Int = pub.indexOfLocator(locator)!!
        val title: String = pub.getChapterTitle(locator).orEmpty()

        binding.timeText.setText(title)
        // Stored as the base for goToNextChapter and goToPreviousChapter.
        currentIndex = index
        val total = locator.locations.totalProgression
        if (total != null) {
            // totalProgression is a fraction of the whole publication, so 0.426 becomes 43 on the
            // seek bar. When the value is absent, the bar keeps its previous position.
            val progress:Int = (total * 100.0).roundToInt()
            binding.seekBar.progress = progress
        }
    }

    // ---- Click listeners ----
    private fun onMenuClick() {
        activity.showToc()
    }

    private fun onBackClick() {
        activity.onBackPressed()
    }

    private fun onCommentClick(view: View) {
        val frag = currentFragment as? EpubReaderFragment ?: return
        val bookId = frag.book.bookId
        // Ids of zero or below count as missing. The user gets a long toast and no editor is
        // started.
        if (bookId <= 0) {
            Toast.makeText(activity, activity.getString(StringIds.noBookId), Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(activity, CommentEditorActivity::class.java)
        // The editor receives the id under the "bookId" extra key.
        intent.putExtra("bookId", bookId)
        activity.startActivity(intent)
    }

    private fun onToolbarClick(view: View) {
        val frag = currentFragment as? EpubReaderFragment ?: return
        // Nothing happens until the fragment's TTS reports ready, and nothing happens for
        // fragments that are not EpubReaderFragment.
        if(frag.ttsImpl.isReady()){
            activity.binding.audioPanel.root.setVisibility(View.VISIBLE)
        }
    }

    private fun onNextClick(view: View) {
        goToNextChapter()
    }

    private fun onPreviousClick(view: View) {
        goToPreviousChapter()
    }
}
