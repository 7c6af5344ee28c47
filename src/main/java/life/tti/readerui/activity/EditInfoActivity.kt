/*
 * Shows three editable profile rows, built in onCreate from intent extras, and updates them as the
 * user edits. Tapping row 0 or 1 starts an editor activity with request code 100 or 101, and
 * onActivityResult writes the returned string into that row's label. Row 2 opens a date picker,
 * and the chosen date is both sent to the reader store and shown at once. After each label change
 * the adapter is notified so the list redraws. The click and result handlers index items[0] to
 * items[2] directly, so onCreate must add all three rows first.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.Toast
import app.ui.binding.BookListBinding
import co.pririno.model.BirthPost
import co.pririno.model.RestResult
import co.pririno.model.ServiceLocator
import co.pririno.reader.PririnoBaseActivity
import life.readerui.StringCipher
import life.readerui.StringRes
import life.readerui.requestRest

class EditInfoActivity : PririnoBaseActivity() {
    companion object {
        const val MAX_ITEMS = 8;
        /**
         * Only a successful result produces feedback, so a failed save gets no message from this
         * method.
         */
        private fun showSaveResult(
                activity: EditInfoActivity,
                result: RestResult) {
            if (result.success) {
                Toast.makeText(activity, activity.getString(StringRes.save_success),
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Positions 0, 1 and 2 match the row order built in onCreate, and any other position is
         * ignored.
         */
        private fun onItemClick(activity: EditInfoActivity,
                                view: View, position: Int) {
            when (position) {
                0 -> {
                    val intent = Intent(activity, EditNicknameActivity::class.java);
                    // The current label goes to the editor so it can start from the existing
                    // value.
                    intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), activity.items[0].label);
                    // Request code 100 must match the branch in onActivityResult that updates row
                    // 0.
                    activity.startActivityForResult(intent, 100);
                }
                1 -> {
                    val intent = Intent(activity, EditGenderActivity::class.java);
                    intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), activity.items[1].label);
                    activity.startActivityForResult(intent, 101);
                }
                2 -> {
                    // The birthday skips onActivityResult, because the picker's callback updates
                    // the row directly.
                    DatePickerDialog.show(activity) { birth ->
                        onBirthdaySelected(activity, birth)
                    };
                }
            }
        }

        private fun onBirthdaySelected(activity: EditInfoActivity, birth: String) {
            activity.submitBirthday(birth);
            // The label is set whatever the request's outcome, since showSaveResult never touches
            // items.
            activity.items[2].label = birth;
            activity.adapter?.notifyDataSetChanged();
        }
    }

    private lateinit var binding: BookListBinding;
    private var listView: ListView? = null;
    private var adapter: EditInfoAdapter? = null;
    /**
     * The index of each row equals its list position, which the click and result handlers rely on.
     */
    val items = ArrayList<TabItem>();

    fun submitBirthday(birth: String) {
        val param = BirthPost();
        param.birthday = birth;
        val activity = this;
        // The bound updateBirthday reference and param go to requestRest, whose callback result is
        // handed to showSaveResult.
        requestRest(this, ServiceLocator.getReaderStore(this)::updateBirthday,
                param) { result ->
            showSaveResult(activity, result);
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave every row unchanged and skip the
        // refresh.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                100 -> {
                    // A missing extra leaves the label empty rather than null.
                    items[0]
                            .label = data.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf())) ?: "";
                }
                101 -> {
                    items[1].label = data.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf())) ?: "";
                }
            }
            // This single notify covers both request codes, so rows 0 and 1 redraw the same way.
            adapter?.notifyDataSetChanged();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        binding = BookListBinding.inflate(layoutInflater);
        // Rows in list order: nickname, gender, birthday
        items.add(TabItem(0, StringRes.nickname, intent.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))!!));
        // Gender arrives as an int, defaults to 0 when absent, and is stored as text, so 1 becomes
        // "1".
        items.add(TabItem(1, StringRes.gender, intent.getIntExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), 0).toString()));
        items.add(TabItem(2, StringRes.birthday, intent.getStringExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))!!));
        ToolbarHelper.setupToolbar(this, binding.toolbar);
        listView = binding.listView;
        // The click lambda captures this activity so the companion's onItemClick can reach items
        // and adapter.
        adapter = EditInfoAdapter(this, { view: View, position: Int ->
            onItemClick(this, view, position)
        });
        listView!!.adapter = adapter;
        setContentView(binding.root);
    }
}
