/*
 * Base activity that fixes parts of the configuration before the base context is attached: it
 * replaces the orientation and forces a font scale of 1.0, so the system font-size setting does
 * not resize the UI. On screens whose diagonal is under 7 inches, it also locks portrait
 * orientation.
 */
package co.pririno.reader

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class PririnoBaseActivity : AppCompatActivity() {
    fun applyFixedConfiguration(ctx: Context) {
        val override = Configuration(ctx.resources.configuration)
        override.orientation = 0
        override.fontScale = 1.0f
        this.applyOverrideConfiguration(override)
    }

    override fun attachBaseContext(newBase: Context?) {
        this.applyFixedConfiguration(newBase!!)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, so the activity is created in portrait rather than
        // rotating afterwards.
        if (this.getDiagonalInches() < 7.0f) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
    }
}
