/*
 * Shows one NoteBook's header and its notes, read from the local database for the logged-in email.
 * The list is read again on every resume, so it reflects changes made on other screens.
 * DevotionNoteAdapter reads the same notes list this activity edits, so each change is followed by
 * a notify call and a new count. Swiping deletes a note and closes the screen when the last one
 * goes. The footer button writes all notes to a text file and shares it.
 */
package life.tti.readerui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.PageViewBinding
import co.pririno.model.NoteBook
import co.pririno.model.getPririnoDB
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ReaderCache
import life.readerui.launchRequest
import life.readerui.loadCover
import life.tti.common.model.SessionState
import life.tti.readerui.Adapter.DevotionNoteAdapter
import life.tti.readerui.Adapter.DevotionNoteItem
import life.tti.readerui.Adapter.ItemEventListener
import life.tti.readerui.activity.setupToolbar
import life.tti.readerui.activity.shareContent
import java.io.File
import java.util.Date

/** The devotion notes of one devotion book (the spiritual notes tab of My notes): swipe to delete, share. */
class SpiritualNotesListActivity : PririnoBaseActivity(), ItemEventListener {

    companion object {
        private const val EXTRA_BOOK = "book"

        fun launch(context: Context, book: NoteBook) {
            val intent = Intent(context, SpiritualNotesListActivity::class.java)
            intent.putExtra(EXTRA_BOOK, book)
            context.startActivity(intent)
        }

        /** Writes [text] to a file named after [name] and offers it to other apps. */
        fun shareNotesFile(text: String, activity: Activity, name: String) {
            // Slashes would make subdirectories, so they become underscores: the name A/B gives
            // A_B.txt.
            val file = File(activity.cacheDir, "${name.replace('/', '_')}.txt")
            // writeText uses UTF-8 and replaces an earlier file of the same name.
            file.writeText(text)
            // The authority, package name plus .fileprovider, must match the FileProvider declared
            // for the app, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
            shareContent(activity, uri, name)
        }
    }

    private lateinit var book: NoteBook
    private lateinit var binding: PageViewBinding
    private lateinit var adapter: DevotionNoteAdapter
    private val notes = mutableListOf<DevotionNoteItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The book extra written by launch is required; the cast throws without it.
        book = intent.getSerializableExtra(EXTRA_BOOK) as NoteBook
        setupToolbar(binding.toolbar)
        // INVISIBLE hides the button but keeps its space in the header layout.
        binding.header.button.visibility = View.INVISIBLE
        binding.header.coverImage.loadCover(book.coverURL)
        binding.header.titleText.text = book.bookName
        binding.header.authorText.text = book.bookAuthor
        adapter = DevotionNoteAdapter(this, notes, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.footer.primaryButton.setOnClickListener { shareNotes() }
    }

    override fun onResume() {
        super.onResume()
        loadNotes()
    }

    private fun loadNotes() {
        launchRequest {
            // Read on launchRequest's coroutine; the shared list is only changed on the UI thread.
            val list = getPririnoDB(this).noteDao().getNotesByBook(SessionState.email, book.bookId)
            runOnUiThread {
                notes.clear()
                notes.addAll(DevotionNoteItem.wrapAll(list))
                adapter.notifyDataSetChanged()
                binding.countText.text = notes.size.toString()
                // Shows the newest note's creation time, or book.lastDateOfNote when no notes
                // remain.
                binding.header.progressText.text =
                    ReaderCache.formatDate(Date(notes.maxOfOrNull { it.note.createTime } ?: book.lastDateOfNote))
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val item = notes[position]
        // Only an expanded row toggles its selection; a click on a collapsed row does nothing
        // here.
        if (item.expanded) {
            item.selected = !item.selected
            adapter.notifyItemChanged(position)
        }
    }

    override fun onItemAction(devotionNoteItem: DevotionNoteItem, position: Int) {
        val note = devotionNoteItem.note
        launchRequest {
            // The note is matched by user email, book id and day.
            getPririnoDB(this).noteDao().softDeleteNote(SessionState.email, note.bookId, note.day)
            runOnUiThread {
                notes.remove(devotionNoteItem)
                adapter.notifyDataSetChanged()
                binding.countText.text = notes.size.toString()
                // With no notes left the screen closes instead of showing an empty list.
                if (notes.isEmpty()) finish()
            }
        }
    }

    private fun shareNotes() {
        // The file starts with the book name and author, then three lines per note: day name, note
        // text and creation date. Lines are joined with CRLF, so two notes give eight lines.
        val lines = mutableListOf(book.bookName, book.bookAuthor)
        for (item in notes) {
            lines.add(item.note.dayName)
            lines.add(item.note.note.toString())
            lines.add(ReaderCache.formatDate(Date(item.note.createTime)))
        }
        // The book name also names the shared file and serves as the share title.
        shareNotesFile(lines.joinToString("\r\n"), this, book.bookName)
    }
}
