/*
 * Shows the settings screen: a toolbar layout with its subtitle set to the settings title, and
 * ReaderSettingsFragment hosted in the settings container. Tapping the title text opens a logout
 * confirmation dialog.
 */
package life.tti.readerui.activity

import android.os.Bundle
import app.ui.binding.FramedToolbarBinding
import co.pririno.reader.PririnoBaseActivity
import dialog.AlertDialogHelper
import life.readerui.ItemIds
import life.readerui.ResIdsString

class SettingsActivity : PririnoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FramedToolbarBinding.inflate(layoutInflater)

        setContentView(binding.root)

        ToolbarHelper.setupBasicToolbar(this, binding.toolbar)
        binding.subtitleText.setText(resources.getString(ResIdsString.settings_title))

        val readerSettingsFragment = ReaderSettingsFragment()
        // replace swaps out whatever the container already holds, so each onCreate ends with a
        // fresh ReaderSettingsFragment.
        supportFragmentManager.beginTransaction().replace(
            ItemIds.settings_container,
            readerSettingsFragment
        ).commit()

        binding.titleText.setOnClickListener {
            AlertDialogHelper.create(this)
                .setPositiveButton(
                    ResIdsString.logout
                ) { _, _ ->
                    LoginActivity.clearSession(this@SettingsActivity)
                    // The stored session is cleared first, so the home screen opens without it.
                    LoginActivity.openHome(this@SettingsActivity)
                }
                .setNegativeButton(ResIdsString.cancel) { _, _ -> }
                .setMessage(ResIdsString.logout_confirm_message)
                .show()
        }
    }
}
