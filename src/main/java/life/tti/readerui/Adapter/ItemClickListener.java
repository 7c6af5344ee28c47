/*
 * Callback for a click on a list item, given its view and position.
 */
package life.tti.readerui.Adapter;

import android.view.View;

public interface ItemClickListener {

  void onItemClick(View view, int position);
}
