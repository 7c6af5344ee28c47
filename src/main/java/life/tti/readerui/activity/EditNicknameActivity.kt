/*
 * Edits the user's nickname in a text field that starts with the value from an intent extra. The
 * save menu item checks the length and, for 1 to 14 characters, sends the name to the reader store
 * through requestRest. On success, onNameSaved shows a toast, returns the name in a RESULT_OK
 * intent and finishes, which EditInfoActivity reads for request code 100. onNameSaved does nothing
 * on failure, so the screen stays open with the typed text kept.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.ui.binding.ToolbarEditBinding
import co.pririno.model.NamePost
import co.pririno.model.RestResult
import co.pririno.model.ServiceLocator
import co.pririno.reader.PririnoBaseActivity
import life.readerui.FeatureIds
import life.readerui.MenuRes
import life.readerui.StringCipher
import life.readerui.StringRes
import life.readerui.requestRest

//edit name
class EditNicknameActivity : PririnoBaseActivity(), Toolbar.OnMenuItemClickListener {
    companion object {
        private fun onNameSaved(
                activity: EditNicknameActivity,
                result: RestResult,
                name: String) {
            if (result.success) {
                Toast.makeText(activity, activity.getString(StringRes.save_success),
                        Toast.LENGTH_LONG).show();
                val intent = Intent();
                // The name returned here is the one submitted, not a value read back from the
                // server.
                intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), name);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    private lateinit var binding: ToolbarEditBinding;

    /**
     * The length is not checked again here, so callers must validate first, as onMenuItemClick
     * does.
     */
    fun submitName(name: String) {
        val param = NamePost();
        param.name = name;
        val activity = this;
        requestRest(this, ServiceLocator.getReaderStore(this)::updateUserName,
                param) { result ->
            onNameSaved(activity, result, name);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        binding = ToolbarEditBinding.inflate(layoutInflater);
        val toolbar = binding.toolbar;
        ToolbarHelper.bindToolbarNavigation(this, toolbar);
        // The listener is attached before the menu is inflated, so the save item sends its clicks
        // here.
        toolbar.setOnMenuItemClickListener(this);
        toolbar.inflateMenu(MenuRes.edit_nickname);
        setContentView(binding.root);
        binding.searchInput.setText(intent.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf())));
        binding.searchInput.requestFocus();
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == FeatureIds.action_save) {
            val nick = binding.searchInput.text.toString();
            // The length counts characters with no trimming, so "Alice" (5) passes, while an empty
            // name or one of 15 characters is rejected.
            if (nick.length in 1..14) {
                submitName(nick);
                return true;
            } else {
                DialogHelper.showMessageDialog(this, StringRes.nickname_length_invalid);
            }
        }
        // False is returned for other menu items and for names rejected by the length check.
        return false;
    }
}
