/*
 * Lets the user write or edit the annotation attached to one highlight. The caller builds the
 * launch Intent with createIntent, passing the highlight, a reader theme id and a screen
 * brightness. onCreate reads these extras back, shows the highlighted text and the current
 * annotation, and tracks edits through a text watcher. The edited flag set by that watcher decides
 * in handleBackPress whether leaving asks for confirmation. The save menu item copies the edited
 * text into the highlight and calls saveNote before finishing.
 */
package co.pririno.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import binding.NoteEditorBinding
import co.pririno.model.PririnoDB
import co.pririno.model.HighlightSync
import life.tti.readerui.activity.DialogHelper
import kotlinx.coroutines.runBlocking
import org.readium.r2.shared.publication.Locator

class NoteEditorActivity : PririnoBaseActivity() {

    companion object {

        /**
         * The extra keys written here ("mark", "theme", "brightness") must match the ones onCreate
         * reads.
         */
        fun createIntent(ctx: Context, hl: HighlightSync, theme: Int, brightness: Float): Intent {
            val intent = Intent(ctx, NoteEditorActivity::class.java)
            intent.putExtra("mark", hl)
            intent.putExtra("theme", theme)
            intent.putExtra("brightness", brightness)
            return intent
        }
    }

    lateinit var mark: HighlightSync
    lateinit var binding: NoteEditorBinding
    /**
     * Set by the TextWatcher; read by handleBackPress to decide whether to confirm before leaving.
     */
    var edited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the reader's alternate theme id maps to the alternate activity theme; a missing
        // extra or any other value keeps the default.
        var theme = StyleIds.defaultTheme
        if (intent.hasExtra("theme")) {
            if (intent.getIntExtra("theme", 0) == StyleIds.readerAlternateTheme) {
                theme = StyleIds.alternateTheme
            }
        }
        if (intent.hasExtra("brightness")) {
            // The -1f fallback is not reached because of the hasExtra check; a passed value of -1
            // means the window follows the system brightness.
            val brightness = intent.getFloatExtra("brightness", -1f)
            val attrs = window.attributes
            attrs.screenBrightness = brightness
            window.attributes = attrs
        }
        // Applied before the binding is inflated so that the layout picks up the chosen theme.
        setTheme(theme)

        // A missing or wrong-typed "mark" extra makes the activity fail at once instead of running
        // without a highlight.
        mark = intent.getSerializableExtra("mark") as? HighlightSync
            ?: throw IllegalStateException("")

        binding = NoteEditorBinding.inflate(layoutInflater)
        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        // The navigation button goes through handleBackPress, so unsaved edits get the same
        // confirmation as back handling.
        setupToolbar(toolbar) {
            handleBackPress()
        }

        setContentView(binding.root)

        val loc: Locator = mark.locator
        binding.highlightText.setText(loc.text.highlight)
        // The annotation is set before the TextWatcher is added, so loading it does not mark the
        // note as edited.
        binding.editContent.setText(mark.annotation)
        binding.textCount.text = mark.annotation.length.toString() + getString(StringIds.characterCountSuffix)
        binding.editContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edited = true
                // The counter shows the current length followed by a localized suffix, e.g. 12
                // characters gives "12" plus the suffix text.
                binding.textCount.text = s?.length.toString() + getString(StringIds.characterCountSuffix)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // An empty note gets focus at once so the user can start typing; an existing note opens
        // without focus.
        if (binding.editContent.text!!.isEmpty()) {
            binding.editContent.requestFocus()
        }

        binding.editContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The edit bar is shown when the editor gains focus; no code here hides it again.
                binding.editBar.visibility = View.VISIBLE
            }
        }

        // Hides the soft keyboard and drops focus but keeps the text; nothing is written to the
        // highlight here.
        binding.editDone.setOnClickListener {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.editContent.windowToken, 0)
            binding.editContent.clearFocus()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(MenuIds.noteEditor, menu)
        // Returning true makes the inflated note editor menu visible.
        return true
    }

    /**
     * Shows the [Toolbar] and sets its navigation icon and click handling.
     * @param toolbar Toolbar
     * @param navigationOnClickListener If this is null, the activity finishes when navigation is clicked
     */
    fun setupToolbar(
        toolbar: Toolbar,
        navigationOnClickListener: (() -> Unit)?,
    ) {
        toolbar.visibility = View.VISIBLE
        toolbar.setNavigationIcon(DrawableIds.navigationIcon)
        toolbar.setNavigationOnClickListener {
            if (navigationOnClickListener != null) {
                navigationOnClickListener()
            } else {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the save item copies the text into mark.annotation; every item then hides the
        // keyboard and is passed on to the superclass.
        if (id == ViewIds.menuSave) {
            mark.annotation = binding.editContent.text!!.toString()
            saveNote()
            finish()
        }
        binding.editContent.hideKeyboard()
        return super.onOptionsItemSelected(item)
    }

    fun saveNote() {
        val devotionDao = PririnoDB.getInstance(this).devotionDao()
        mark.doneStatus = false
        runBlocking {
            devotionDao.deleteHighlight(mark)
        }
    }

    fun handleBackPress() {
        // With edits, finish() runs only if the user confirms the dialog; without edits the
        // activity closes directly.
        if (edited) {
            DialogHelper.showConfirmDialog(
                this@NoteEditorActivity,
                StringIds.leaveEditTitle,
                StringIds.leaveEditMessage,
                onConfirm = {
                    finish()
                }
            )
        } else {
            finish()
        }
    }
}
