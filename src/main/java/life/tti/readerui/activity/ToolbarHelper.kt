/*
 * Makes a Toolbar the activity's action bar with an empty title and an up arrow, then sets its
 * navigation icon and click handler. The extension functions do the work; ToolbarHelper only
 * forwards to them, with the activity passed as the first argument.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.pririno.reader.DrawableIds

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, onBack: (() -> Unit)? = null) {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // An empty title keeps the default activity label from showing in the bar.
    supportActionBar?.title = ""
    bindToolbarNavigation(toolbar, onBack)
}

// Navigation click runs onBack when given, otherwise closes the activity.
fun Activity.bindToolbarNavigation(toolbar: Toolbar, onBack: (() -> Unit)? = null) {
    toolbar.visibility = View.VISIBLE
    // This runs after setDisplayHomeAsUpEnabled, so the app's drawable replaces the icon that call
    // set.
    toolbar.setNavigationIcon(DrawableIds.navigationIcon)
    toolbar.setNavigationOnClickListener {
        if (onBack != null) {
            onBack()
        } else {
            finish()
        }
    }
}

/** The toolbar helpers above for callers that pass the activity first. */
object ToolbarHelper {
    /**
     * JvmStatic lets Java call these as static methods without going through INSTANCE.
     */
    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar, onBack: (() -> Unit)? = null) =
        activity.setupToolbar(toolbar, onBack)

    @JvmStatic
    fun setupBasicToolbar(activity: AppCompatActivity, toolbar: Toolbar) = activity.setupToolbar(toolbar)

    @JvmStatic
    fun bindToolbarNavigation(activity: Activity, toolbar: Toolbar, onBack: (() -> Unit)? = null) =
        activity.bindToolbarNavigation(toolbar, onBack)
}
