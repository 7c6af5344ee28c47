package co.pririno.reader

import android.app.Activity
import android.widget.TextView

import co.pririno.reader.bible.BibleDB
import co.pririno.reader.bible.BibleRepository
import co.pririno.reader.bible.VerseRange
import app.reader.binding.BibleDialogBinding

import kotlin.concurrent.thread

class BibleVersionController(
    private val binding: BibleDialogBinding,
    private val bibleDb: BibleDB,
    private val randomizer: VerseRange,
    private val activity: Activity
) {
    private fun loadVerseAsync(bibleVersion: Int, copyrightRes: Int) {
        // The repository read runs off the main thread, and views are touched only inside
        // runOnUiThread.
        thread {
            val (verseKey, verseText) = BibleRepository.getVerseTexts(bibleDb, bibleVersion, randomizer)
            activity.runOnUiThread {
                binding.title.text = verseKey
                binding.text.text = verseText
                applyTextColors(bibleVersion)
                setCopyright(copyrightRes)
            }
            // Runs on the worker thread right after posting, without waiting for the UI block.
            val v = activity as? VisualReaderActivity ?: return@thread
            // Persist version index if activity is VisualReaderActivity
            val links = v.readerFragment.book
            // The book keeps a zero-based index, so version 2 is saved as 1.
            links.bibleVersion = bibleVersion - 1
            v.readerViewModel.updateBook(links)
        }
    }

    fun bindOptions(bibleVersion: Int) {
        val copyrightResIds = mapOf(
            1 to StringIds.copyright_version1,
            2 to StringIds.copyright_version2
        )
        binding.tvCopyRight.setOnClickListener {
            // Uses the version passed to bindOptions, not a later button choice; a value other
            // than 1 or 2 makes the !! throw on tap.
            binding.tvCopyRight.text = activity.getString(copyrightResIds[bibleVersion]!!)
        }
        binding.version1.setOnClickListener {
            loadVerseAsync(1, copyrightResIds[1]!!)
        }
        binding.version2.setOnClickListener {
            loadVerseAsync(2, copyrightResIds[2]!!)
        }
    }

    /* ── Apply text colors ─────────────────────────────────────── */
    fun applyTextColors(bibleVersion: Int) {
        val res = activity.resources
        val theme = activity.theme
        val colors = ThemeColors(res, theme)

        // Apply version button colors
        when (bibleVersion) {
            1 -> {
                binding.version1.setTextColor(colors.highlightBgColor)
                binding.version2.setTextColor(colors.cardColor)
            }

            2 -> {
                binding.version1.setTextColor(colors.cardColor)
                binding.version2.setTextColor(colors.highlightBgColor)
            }
        }

        // Apply text colors
        val speaker: TextView = binding.text
        speaker.setTextColor(colors.highlightBgColor)

        binding.root.setBackgroundColor(colors.dividerColor)
        binding.tvCopyRight.setTextColor(colors.cardColor)
    }

    private fun setCopyright(resourceId: Int) {
        val tv: TextView = binding.tvCopyRight
        if (tv.text == activity.getText(StringIds.copyright_default)) return
        tv.text = activity.getString(resourceId)
    }
}
