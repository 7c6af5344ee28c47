/*
 * Lets the user edit a three-section devotion note for one week and day, shown as tabs in a view
 * pager. onCreate reads week, day and day name from the launching intent, sets up the toolbar and
 * tabs, then calls loadNote. loadNote looks up the stored note inside launchRequest, or builds a
 * new one, and attaches a DevotionNoteAdapter on the UI thread. The save menu item runs
 * validateAndSave, which rejects any section over 500 code points before saveNote writes the note
 * and finishes. Back asks for confirmation only while modified is true.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.ui.binding.MainTabsBinding
import co.pririno.model.DevotionNote
import co.pririno.model.getPririnoDB
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.R
import life.readerui.ResIdsString
import life.readerui.launchRequest
import life.tti.common.model.SessionState

class DevotionNoteActivity : PririnoBaseActivity(), Toolbar.OnMenuItemClickListener {
	var week = 0
	var note: DevotionNote? = null
	var modified: Boolean = false
	var day = 0
	var dayName = ""
	lateinit var binding: MainTabsBinding
	/**
	 * Order here fixes the tab order; onCreate resolves these into titles before loadNote hands
	 * titles to the adapter.
	 */
	private val titleIds = mutableListOf(
		ResIdsString.devotion_note_tab_1, ResIdsString.devotion_note_tab_2, ResIdsString.devotion_note_tab_3)
	val titles: MutableList<String> = ArrayList()


	private fun setupViews() {
	}

	private fun finishActivity(activity: DevotionNoteActivity){
		activity.finish()
	}

	private fun navigateBack(activity: DevotionNoteActivity){
		activity.onBackPressed()
	}

	private fun validateAndSave() {
		// Requires loadNote to have assigned note already.
		val note = note!!
		// each of the three sections is limited to 500 code points
		if (note.note[0].codePointCount(0, note.note[0].length)
			> 500
		) {
			// The first section over the limit shows the dialog and stops, so only one message
			// appears and nothing is saved.
			showMessageDialog(ResIdsString.note_too_long)
			return
		} else if (note.note[1].codePointCount(0, note.note[1].length)
			> 500
		) {
			showMessageDialog(ResIdsString.note_too_long)
			return
		} else if (note.note[2].codePointCount(0, note.note[2].length)
			> 500
		) {
			showMessageDialog(ResIdsString.note_too_long)
			return
		}
		saveNote(note)
	}

	fun loadNote() = launchRequest {
		val dao = getPririnoDB(this).noteDao()
		// Notes are keyed by the session email, week and day.
		var nt: DevotionNote? = dao.getNote(SessionState.email, week, day)
		if (nt == null) {
			nt = DevotionNote(SessionState.email, week, day)
			// Only a newly built note gets a createTime and dayName; a stored note keeps its own.
			nt.createTime = System.currentTimeMillis()
			nt.dayName = dayName
		}
		note = nt
		runOnUiThread( {
			val adapt = DevotionNoteAdapter(note!!.note, titles, this)
			adapt.menuItem = binding.toolbar.menu.findItem(ItemIds.it_save_note)
			adapt.updateDoneState()
			binding.viewPager.adapter = adapt
		} )
	}

	fun saveNote(nt: DevotionNote) = launchRequest {
		val adapt = binding.viewPager.adapter
		(adapt as DevotionNoteAdapter).saveNotes()
		val dao = getPririnoDB(this).noteDao()
		// Every save marks the note not done and not deleted, whatever its previous state.
		nt.doneStatus = false
		nt.deleted = 0
		dao.insertNote(nt)
		runOnUiThread{
			Toast.makeText(this, ResIdsString.note_saved, Toast.LENGTH_LONG).show()
			finish()
		}
	}

	override fun onBackPressed() {
		if (!modified) {
			super.onBackPressed()
			return
		}
		// The activity finishes only through the dialog's confirm action.
		DialogHelper.showConfirmDialog(
			this, ResIdsString.unsaved_changes_title, ResIdsString.unsaved_changes_message
		) { finishActivity(this@DevotionNoteActivity) }
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		for (number in titleIds) {
			titles.add(getResources().getString(number))
		}
		// A missing week or day falls back to 0, but dayName uses !!, so a missing extra throws.
		week = intent.getIntExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)
		day = intent.getIntExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), 0)
		dayName = intent.getStringExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))!!

		binding = MainTabsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val toolbar = binding.toolbar
		toolbar.title = ""
		setSupportActionBar(toolbar)
		bindToolbarNavigation(binding.toolbar) { navigateBack(this@DevotionNoteActivity) }
		binding.titleView.text = getString(ResIdsString.devotion_note_title)
		setupViews()
		toolbar.setOnMenuItemClickListener(this)
		// Tabs are linked to the pager before loadNote sets the adapter.
		binding.tabLayout.setupWithViewPager(binding.viewPager)
		loadNote()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.note_save, menu)
		return true
	}

	override fun onMenuItemClick(item: MenuItem): Boolean {
		when (item.itemId) {
			ItemIds.it_save_note -> {
				validateAndSave()
				return true
			}
		}
		// Any item other than save is left to other handlers.
		return false
	}

	companion object
}
