/*
 * List item callback for plain clicks and for actions on a DevotionNoteItem.
 */
package life.tti.readerui.Adapter;

import android.view.View;

public interface ItemEventListener {

  void onItemClick(View view, int position);

  void onItemAction(DevotionNoteItem devotionNoteItem, int position);
}
