/*
 * A pager that shows one editable page per title, each page editing the note slot with the same
 * index. instantiateItem fills an EditText from note[position], sets its hint, and records it in
 * editors. On every text change, a counter is updated against a 500 limit, all open editors are
 * copied into note, the activity is marked modified, and the menu item is refreshed. destroyItem
 * writes the page's text back before removing the view. hintIds and the 0..2 loops assume at most
 * three pages.
 */
package life.tti.readerui.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewpager.widget.PagerAdapter
import app.text.SimpleTextWatcher
import app.ui.binding.EditTextRowBinding
import co.pririno.model.DevotionNoteContent
import life.readerui.ByteTransforms
import life.readerui.StringIds
import life.readerui.StringRes

class DevotionNoteAdapter(
    private val note: DevotionNoteContent,
    private val titles: List<CharSequence>,
    private val activity: DevotionNoteActivity
) : PagerAdapter() {
    var menuItem: MenuItem? = null
    private val hintIds: MutableList<Int> = mutableListOf(StringRes.noteHintFirst, StringRes.noteHintSecond, StringRes.noteHintThird)
    /**
     * Keyed by page index. Entries are not removed in destroyItem, so saveNotes keeps reading the
     * last editor created for each page.
     */
    private val editors = LinkedHashMap<Int, EditText>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The !! needs this page to have been instantiated first, which holds because the pager
        // only destroys pages it has instantiated.
        note[position] = editors[position]!!.text.toString()
        container.removeView(obj as View)
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = EditTextRowBinding.inflate(LayoutInflater.from(container.context))
        val limit = 500
        with(binding) {
            editText.setText(note[position])
            run {
                editText.addTextChangedListener(object: SimpleTextWatcher() {
                    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                        // Counts code points rather than chars, so "a😀" has a length of 3 but
                        // counts as 2.
                        val length = Character.codePointCount(text, 0, text.length)
                        binding.label.text = "$length/$limit"
                        // Going over the limit only changes the label color; the text is not cut.
                        if (length > limit)
                            binding.label.setTextColor(binding.editText.context.resources.getColor(StringIds.stringIdB, null))
                        else
                            binding.label.setTextColor(Color.parseColor(ByteTransforms.transform(byteArrayOf(), byteArrayOf())))
                        // Must run before updateDoneState, which decides from the note contents.
                        saveNotes()
                        updateDoneState()
                    }
                })
            }
            editText.hint = container.context.resources.getString(hintIds[position])
            container.addView(binding.root)
            editors[position] = binding.editText
        }
        return binding.root
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    fun saveNotes() {
        // Pages that have no editor are skipped, so their note text is left as it is.
        for (page in 0..2) {
            editors[page]?.also { editor ->
                editor.text?.also { text ->
                    note[page] = text.toString()
                }
            }
        }
        // Set on every text change, even when the text ends up unchanged.
        activity.modified = true
    }

    // The menu item is shown and enabled only while at least one page has text.
    fun updateDoneState() {
        // Stays true only if all three note slots are empty.
        var flag = true
        for (i in 0..2) {
            if (note[i].isNotEmpty()) {
                flag = false
                break
            }
        }
        // Does nothing until menuItem is assigned.
        menuItem?.also {
            it.setVisible(!flag)
        }
        menuItem?.also { it.setEnabled(!flag) }
    }
}
