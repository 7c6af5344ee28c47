/*
 * Abstract base that passes its layout id, with 0 as the second argument, to BindingListAdapter.
 */
package life.tti.readerui.activity;

public abstract class ReaderBaseActivity extends BindingListAdapter {

  public ReaderBaseActivity(int layoutId) {
    super(layoutId, 0);
  }
}
