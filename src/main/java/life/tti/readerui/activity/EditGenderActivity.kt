/*
 * Shows a two-row gender list, male as code 1 and female as code 2. Tapping a row highlights it
 * and sends the chosen code through updateGender. On success, it returns the code as a string
 * extra with RESULT_OK and closes.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.ui.binding.ChapterListBinding
import app.ui.binding.ImageLabelBinding
import co.pririno.model.GenderPost
import co.pririno.model.getReaderStore
import co.pririno.reader.DimenIds
import co.pririno.reader.PririnoBaseActivity
import life.readerui.ByteTransforms
import life.readerui.ItemIds
import life.readerui.ResIdsString
import life.readerui.ViewIds
import life.readerui.requestRest

class EditGenderActivity : PririnoBaseActivity() {
	private lateinit var binding: ChapterListBinding
	val options = ArrayList<GenderOption>()
	private var adapter: GenderAdapter? = null
	private var listView: ListView? = null
	var gender: String? = null

	/**
	 * The callback acts only on success, so a failed update leaves the screen open with no result
	 * set.
	 */
	fun submitGender(gender: Int) {
		val gp = GenderPost()
		gp.sex = gender
		this.requestRest(getReaderStore(this)::updateGender, gp) { pr ->
			if (pr.success) {
				Toast.makeText(this, getString(ResIdsString.gender_saved), Toast.LENGTH_LONG).show()
				val data = Intent()
				// The code is returned as text, so female comes back as "2".
				data.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), gender.toString())
				setResult(Activity.RESULT_OK, data)
				finish()
			}
		}
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ChapterListBinding.inflate(layoutInflater)
		val toolbar = binding.toolbar
		setupToolbar(toolbar)
		// The add order matches list positions, which lets the click handler use options[i].
		options.add(GenderOption(1, ResIdsString.gender_male, ViewIds.ic_gender_male))
		options.add(GenderOption(2, ResIdsString.gender_female, ViewIds.ic_gender_female))
		adapter = GenderAdapter(this)
		listView = binding.listView
		listView!!.setAdapter(adapter)
		// Only the currently attached children are visited. Each row's icon is deselected and its
		// text reset to the default colour, and the row whose child index equals the clicked
		// position turns red.
		listView!!.setOnItemClickListener(OnItemClickListener { adapterView, view, i, l ->
			val count: Int = adapterView.childCount
			for (c in 0 until count) {
				val child: View = adapterView.getChildAt(c)
				// The cast assumes each row's tag holds an ImageLabelBinding.
				val vid: ImageLabelBinding = child.getTag() as ImageLabelBinding
				vid.iconView.setSelected(false)
				val tt: TextView = child.findViewById<TextView>(ItemIds.view_id_text1)
				if (c == i) {
					vid.titleView.setTextColor(Color.RED)
				} else {
					vid.titleView.setTextColor(getColor(DimenIds.text_default))
				}
			}
			val vd: ImageLabelBinding = view.getTag() as ImageLabelBinding
			vd.iconView.setSelected(true)
			// Every tap submits immediately, with no separate confirm step.
			submitGender(options[i].gender)
		})
		gender = getIntent().getStringExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()))
		// The content view is set last, after the toolbar and list have been configured through
		// the binding.
		setContentView(binding.root)
	}
}
