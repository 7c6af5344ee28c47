/*
 * Drives the reader's profile page. It fills header texts from SessionState, lists menu entries
 * through TabModeAdapter, and opens the matching activities, most of them behind the app's login
 * check. On each resume, a logged-in user triggers callRemoteDatas, which counts notes from the
 * local database and fetches profile data from the reader store, then refreshes the page on the UI
 * thread. That refresh can open a one-time dialog. In it, a chosen gender or birthday is posted at
 * once, and the submit button unlocks only after both are picked. onCreateView and onViewCreated
 * must run before onResume, because onResume uses binding and adapter.
 */
package life.tti.readerui.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import databinding.DialogUserInfoBinding
import app.ui.binding.PageDetailBinding
import co.pririno.model.BirthPost
import co.pririno.model.GenderPost
import co.pririno.model.UserPost
import co.pririno.model.ServiceLocator
import life.tti.common.model.SessionState
import life.readerui.ItemIds
import life.readerui.StringCipher
import life.readerui.StringRes
import life.readerui.ViewIds
import life.readerui.ReaderAppKt
import life.tti.readerui.activity.DatePickerDialog
import life.tti.readerui.activity.EditGenderActivity
import life.tti.readerui.activity.EditInfoActivity
import life.tti.readerui.activity.EndaohomeActivity
import life.tti.readerui.activity.MyBooksActivity
import life.tti.readerui.Adapter.TabModeAdapter
import life.readerui.launchRequest
import life.readerui.sizeDialog

class MyInfoFragment : Fragment(), View.OnClickListener {

    lateinit var listView: ListView
    lateinit var adapter: TabModeAdapter
    lateinit var dialogBinding: DialogUserInfoBinding
    lateinit var binding: PageDetailBinding
    /**
     * These two flags are set only by the dialog callbacks and are never cleared, so the submit
     * button stays enabled once both have been set.
     */
    private var genderChosen = false
    private var birthChosen  = false

    /**
     * Builds a fresh dialog binding on every call, and setGender and enableSubmitIfReady write to
     * that latest binding.
     */
    private fun showFirstRunDialog() {
        dialogBinding = DialogUserInfoBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .create()
        // A colour of 0 makes the window background fully transparent, so only the dialog layout's
        // own shape shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialogBinding.titleText.text = this.getString(StringRes.dialogTitlePrefix) + " " + SessionState.name
        dialogBinding.closeButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.maleButton.setOnClickListener{ setGender(1)}
        dialogBinding.femaleButton.setOnClickListener{ setGender(2)}
        // The birthday text and the birthday button open the same picker. Each selection is posted
        // through doSubmit straight away, not when submit is pressed.
        dialogBinding.birthdayText.setOnClickListener {
            DatePickerDialog.show(requireContext()) { selected ->
                doSubmit(selected)
                dialogBinding.birthdayText.text = selected
                birthChosen = true
                enableSubmitIfReady()
            }
        }
        dialogBinding.birthdayButton.setOnClickListener {
            DatePickerDialog.show(requireContext()) { selected ->
                doSubmit(selected)
                dialogBinding.birthdayText.text = selected
                birthChosen = true
                enableSubmitIfReady()
            }
        }


        // The values were already sent by doSubmit, so submit only reloads the profile and closes
        // the dialog.
        dialogBinding.submitButton.setOnClickListener {
            callRemoteDatas()
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Sizing happens after show(), because the dialog window gets its layout only once it is
        // shown.
        context?.sizeDialog(dialog, 0.89f, 0.12f)
    }

    /**
     * Only 1 (male) and 2 (female) come from the dialog. Any other value would change no selection
     * but would still be posted and counted as chosen.
     */
    private fun setGender(i: Int) {
        when(i){
            1 ->{
                dialogBinding.maleButton.isSelected = true
                dialogBinding.maleDetail.isEnabled = true
                dialogBinding.femaleButton.isSelected = false
                dialogBinding.femaleDetail.isEnabled = false
            }
            2 ->{
                dialogBinding.femaleButton.isSelected = true
                dialogBinding.femaleDetail.isEnabled = true
                dialogBinding.maleButton.isSelected = false
                dialogBinding.maleDetail.isEnabled = false
            }
        }

        doSubmit(i)
        genderChosen = true
        enableSubmitIfReady()
    }

    /**
     * The total shown is highlights from podcastDao plus active notes from noteDao for the session
     * email. For example, 3 highlights and 5 notes store and show 8. The query runs inside
     * launchRequest, and the text is set back on the UI thread.
     */
    fun doGetNoteCount() {
        if (SessionState.isLoggedIn && isAdded) {
            // A soft cast, so a host that is not an AppCompatActivity skips the count instead of
            // throwing.
            val context = requireActivity() as? AppCompatActivity ?: return
            val pririnoDB = ServiceLocator.getPririnoDB(context)
            context.launchRequest {
                var totalNoteNum = pririnoDB.podcastDao().countHighlights(SessionState.email)
                totalNoteNum += pririnoDB.noteDao().countActiveNotes(SessionState.email)
                SessionState.noteNum = totalNoteNum
                SessionState.saveToPrefs(this.getHomeActivity().getSharedPreferences(SessionState.prefsName, Context.MODE_PRIVATE))
                this.getHomeActivity().runOnUiThread {
                    setNoteCount(totalNoteNum)
                }
            }
        }
    }

    /**
     * Posts the gender code to the reader store. Success is only logged, and a failed response is
     * ignored.
     */
    fun doSubmit(gendercode: Int){
        val gp = GenderPost()
        gp.sex = gendercode
        val act = requireActivity() as AppCompatActivity
        act.launchRequest {
            val res = ServiceLocator.getReaderStore(act).updateGender(gp)
            if(res.success) Log.i(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Overload of doSubmit for the birthday string that the date picker returns.
     */
    fun doSubmit(date: String){
        val bp = BirthPost()
        bp.birthday = date
        val act = requireActivity() as AppCompatActivity
        act.launchRequest {
            val res = ServiceLocator.getReaderStore(act).updateBirthday(bp)
            if(res.success) Log.i(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Hard cast: if the fragment is detached or hosted by another activity, this throws instead of
     * returning null.
     */
    fun getHomeActivity(): EndaohomeActivity = activity as EndaohomeActivity

    /**
     * Only enables the button. Nothing here disables it again.
     */
    fun enableSubmitIfReady() {
        if (genderChosen && birthChosen) {
            dialogBinding.submitButton.isEnabled = true
        }
    }

    /**
     * The note count is written into nameText, the same view bindUserInfo fills from
     * SessionState.noteNum.
     */
    fun setNoteCount(i: Int) {
        binding.nameText.text = i.toString()
    }

    /**
     * adapter is lateinit and is assigned in setupList from onViewCreated, which runs before
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        if (!SessionState.isLoggedIn) {
            resetUserInfo()
        } else {
            callRemoteDatas()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike bindUserInfo, this leaves nameText to doGetNoteCount, sets the gender icon, and can
     * open the first-run dialog. It runs after each successful remote fetch.
     */
    fun showUserInfo() {
        if (SessionState.isLoggedIn) {
            binding.subtitleText.text = SessionState.email
            binding.codeText.text = SessionState.name
            binding.dateText.text = SessionState.bookNum.toString()
            // Favorites and reservations are shown as one sum. For example, 4 favorites and 2
            // reservations show 6.
            binding.statusText.text = (SessionState.favoriteNum + SessionState.reserveNum).toString()
            // Any statusCode other than 1 or 2 keeps whatever icon is already shown.
            when(SessionState.statusCode){
                1 ->{
                    binding.imageRight.setImageResource(ViewIds.ic_gender_male)
                }
                2 ->{
                    binding.imageRight.setImageResource(ViewIds.ic_gender_female)
                }
            }
            maybeShowFirstRunDialog()
        }
    }

    /**
     * Fills the page from cached session values without a network call, so the page has data
     * before the fetch in onResume finishes.
     */
    fun bindUserInfo() {
        if (SessionState.isLoggedIn) {
            binding.codeText.text = SessionState.name
            binding.subtitleText.text = SessionState.email
            binding.dateText.text = SessionState.bookNum.toString()
            binding.nameText.text = SessionState.noteNum.toString()
            binding.statusText.text = (SessionState.favoriteNum + SessionState.reserveNum).toString()
        }
    }

    fun resetUserInfo() {
        binding.subtitleText.text = this.requireContext().getString(StringRes.emailPlaceholder)
        binding.codeText.text = this.requireContext().getString(StringRes.namePlaceholder)
        binding.dateText.text = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        binding.nameText.text = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        binding.statusText.text = StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        binding.imageRight.setImageResource(ViewIds.iconDefault)
    }

    fun setupList() {
        listView = binding.itemList
        // The click lambda reads adapter only when a row is clicked, which is after the assignment
        // below has finished.
        adapter = TabModeAdapter(this.getHomeActivity()) { view, position ->
            val target = adapter.getItem(position)
            val intent = Intent(this.getHomeActivity(), target.activityClass.java)
            // Entries marked visible need the login check. All other entries open directly.
            if (target.visible) {
                if (ReaderAppKt.requireLogin(this.getHomeActivity()))
                    startActivity(intent)
            } else {
                startActivity(intent)
            }
        }
        listView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PageDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutTop.setOnClickListener(this)
        binding.layoutBottom.setOnClickListener(this)
        binding.layoutMiddle.setOnClickListener(this)
        binding.imageRight.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.codeText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.imageLeft.setOnClickListener(this)
        bindUserInfo()
        setupList()
    }

    /**
     * Each of the eight header views registered in onViewCreated ends up here. Nothing happens
     * unless requireLogin passes.
     */
    override fun onClick(v: View) {
        if (ReaderAppKt.requireLogin(this.getHomeActivity()))
            handleMenuAction(v.id)
    }

    fun handleMenuAction(id: Int) {
        // Ids not listed below fall through without any action.
        when (id) {
            ItemIds.itemMyBooks     -> startActivity(Intent(activity, MyBooksActivity::class.java))
            ItemIds.itemMyNotes    -> {
                val intent = Intent(activity, MyNotesActivity::class.java)
                // The home activity starts this, so the result with request code 11 goes to that
                // activity, not to this fragment.
                this.getHomeActivity().startActivityForResult(intent, 11)
            }
            ItemIds.itemMyFavorites -> MyFavoritesActivity.start(this.getHomeActivity())
            // Three ids share one branch, and each passes the session name, statusCode and
            // avatarUrl as extras.
            ItemIds.itemEditInfoA,
            ItemIds.itemEditInfoB,
            ItemIds.itemEditInfoC -> {val intent = Intent(activity, EditInfoActivity::class.java)
                intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), SessionState.name)
                intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), SessionState.statusCode)
                intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), SessionState.avatarUrl)
                startActivity(intent)
            }
            ItemIds.itemEditGender->{
                val intent = Intent(activity, EditGenderActivity::class.java)
                // statusCode is passed as a string here, but as an Int in the edit-info branch
                // above.
                intent.putExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), SessionState.statusCode.toString())
                startActivity(intent)
            }
        }
    }

    /**
     * The note count and the profile fetch are two separate async requests, so either one can
     * finish first.
     */
    fun callRemoteDatas() {
        doGetNoteCount()
        this.getHomeActivity().launchRequest {
            val p = UserPost()
            p.email = SessionState.email
            val res = ServiceLocator.getReaderStore(this.getHomeActivity()).getMyInfo(p)
            // A failed response leaves the current texts unchanged. On success, the result is
            // saved and the prefs are written before showUserInfo runs on the UI thread.
            if (res.success) {
                val returnedUser = res.result!!
                returnedUser.save()
                SessionState.saveToPrefs(
                    this.getHomeActivity().getSharedPreferences(SessionState.prefsName, Context.MODE_PRIVATE)
                )
                this.getHomeActivity().runOnUiThread {
                    showUserInfo()
                }
            }
        }
    }

    // Shows the profile dialog once per account while gender and avatar are still unset
    fun maybeShowFirstRunDialog() {
        // Also called from background completions, so a fragment that has been detached in the
        // meantime must return before requireContext is reached.
        if (!isAdded) return
        if (SessionState.isLoggedIn&&context!=null) {
            val prefs = requireContext().getSharedPreferences(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), Context.MODE_PRIVATE)
            // The key ends with the account email, so each account has its own flag. A missing key
            // counts as first time.
            val isFirstTime = prefs.getBoolean(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + SessionState.email, true)
            val editor = prefs.edit()

            if (SessionState.statusCode==0 && SessionState.avatarUrl == "") {
                if (isFirstTime) {
                    showFirstRunDialog()
                    editor.putBoolean(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + SessionState.email, false)
                    // commit() writes synchronously, so the flag is stored before a later refresh
                    // can reach this check again.
                    editor.commit()
                }
            } else {
                // An account that already has a gender or avatar is marked as seen without a
                // dialog, so it never gets the dialog later, even if those values are cleared.
                if (isFirstTime) {
                    editor.putBoolean(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + SessionState.email, false)
                    editor.commit()
                }
            }
        }
    }
}
