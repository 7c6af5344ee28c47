/*
 * Concrete data binding that copies one LibraryBook's cover URL, author, title and description
 * into a list item's views. setBook stores the book and marks it dirty; executeBindings later
 * reads and clears the dirty bits and pushes the book's values into the views. Views come from
 * mapBindings at fixed indices 0 to 4: three text views go to the parent class, and the root
 * layout and cover image stay here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import co.pririno.model.LibraryBook;
import co.pririno.model.LibraryBookBase;
import co.pririno.model.ViewUtils;

public class LibraryBookItemBinding extends LibraryBookBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final ImageView coverImage;

  /**
   * Bit 0x1 means the book changed, and bit 0x2 means a full rebind is needed. The starting -1 is
   * replaced by invalidateAll before the constructor returns.
   */
  private long dirtyFlags = -1L;

  public LibraryBookItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers five views into an array by their binding tags; index 0 is the root
    // LinearLayout and index 1 the cover image.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private LibraryBookItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    this.authorView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.coverImage = (ImageView) bindings[1];
    this.coverImage.setTag(null);
    this.dateView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Forces a first bind even if no book is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 2 is the book, and any other id returns false. A value that is not a
      // LibraryBook throws ClassCastException on the cast.
      if (2 == variableId) {
        setBook((LibraryBook) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setBook(@Nullable LibraryBook Book) {
    this.book = Book;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a setBook that arrives during this pass
    // sets a fresh bit for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String authorBookAuthor = null;
    LibraryBookBase book = this.book;
    String descriptionBookDescription = null;
    String itemTitleBookTitle = null;
    String coverBookCoverUrl = null;

    // Either bit qualifies. After construction the flags are 0x2, and 0x2 & 0x3 is 2, so the views
    // are bound even with a null book; all four values then stay null and are still passed on.
    if ((dirtyFlags & 0x3L) != 0) {
        if (book != null) {
            // read book.bookCoverUrl
            coverBookCoverUrl = book.getBookCoverUrl();
            // read book.bookAuthor
            authorBookAuthor = book.getBookAuthor();
            // read book.bookTitle
            itemTitleBookTitle = book.getBookTitle();
            // read book.bookDescription
            descriptionBookDescription = book.getBookDescription();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        ViewUtils.loadImage(this.coverImage, coverBookCoverUrl);
        TextViewBindingAdapter.setText(this.authorView, authorBookAuthor);
        TextViewBindingAdapter.setText(this.titleView, itemTitleBookTitle);
        ViewUtils.setDescriptionText(this.dateView, descriptionBookDescription);
    }
  }
}
