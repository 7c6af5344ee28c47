/*
 * Shows a list page whose submit button opens MyBooksActivity through IntentFactory. It does not
 * finish itself, so it stays on the back stack.
 */
package life.tti.readerui.activity

import android.os.Bundle
import co.pririno.reader.PririnoBaseActivity
import app.ui.binding.ListPageBinding
import app.text.IntentFactory

class GiftCodeConsumedActivity : PririnoBaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ListPageBinding.inflate(layoutInflater)
    val rootView = binding.root
    this.setContentView(rootView)
    binding.submitButton.setOnClickListener {
      startActivity(
        IntentFactory.createIntent(
          this,
          MyBooksActivity::class.java
        )
      )
    }
    this.bindToolbarNavigation(binding.toolbar)
  }
}
