/*
 * Maps Android data-binding layout resource ids to generated ViewDataBinding classes in
 * app.ui.binding, and maps layout tags back to ids. A static SparseIntArray, filled once at class
 * load, turns each LayoutIds value into a private case number from 1 to 38. getDataBinder switches
 * on that number, checks the root view's tag and constructs the matching binding. Ids missing from
 * the table yield null, and collectDependencies lists two further mappers for the runtime to
 * consult. getLayoutId runs the other way: it parses a tag of the form layoutTag builds and reads
 * the id from R.layout by reflection.
 */
package life.readerui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BankCardItemBinding;
import app.ui.binding.BlogItemBinding;
import app.ui.binding.LinearBookCardBinding;
import app.ui.binding.BookCardBindingImpl;
import app.ui.binding.BookDetailBinding2;
import app.ui.binding.BookDetailBindingImpl;
import app.ui.binding.BookItemBindingImpl2;
import app.ui.binding.BookItemBindingImpl;
import app.ui.binding.BookItemDetailBinding;
import app.ui.binding.BookItemSwipeBinding;
import app.ui.binding.BookListItemBinding;
import app.ui.binding.ConstraintBookCardBinding;
import app.ui.binding.ControlsBarBinding;
import app.ui.binding.CouponBinding;
import app.ui.binding.DiscountGroupBindingImpl;
import app.ui.binding.EditFormBinding;
import app.ui.binding.GiftCodeItemBindingImpl;
import app.ui.binding.LibraryBookItemBinding;
import app.ui.binding.ListHeaderBinding;
import app.ui.binding.ListScreenBindingImpl;
import app.ui.binding.MainTabsBindingImpl;
import app.ui.binding.OrderDetailBinding2;
import app.ui.binding.OrderDetailBinding3;
import app.ui.binding.OrderDetailBinding;
import app.ui.binding.OrderInfoItemBinding;
import app.ui.binding.ProgressStatusBindingImpl;
import app.ui.binding.ReaderHomeBinding;
import app.ui.binding.ReaderItemBindingImpl;
import app.ui.binding.ReaderListBinding;
import app.ui.binding.RefreshListBinding;
import app.ui.binding.PodcastAlbumBinding;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.ShopCategoryItemBindingImpl;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.ToggleItemBindingImpl;
import app.ui.binding.TabsBinding;
import app.ui.binding.ToolbarLayoutBinding;
import app.ui.binding.ToolbarListBinding2;

import java.util.ArrayList;
import java.util.List;

/**
 * The lookup table is static and written only in the static initializer, so every instance shares
 * one table and it is complete before any method runs.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers run from 1 through 38, each used once. None is 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as an unregistered layout.
   */
  private static final int LAYOUT_BOOKDETAIL = 1;

  private static final int LAYOUT_EDITFORM2 = 2;

  private static final int LAYOUT_SETTINGS1 = 3;

  private static final int LAYOUT_MAINTABS = 4;

  private static final int LAYOUT_TOOLBARLAYOUT = 5;

  private static final int LAYOUT_TOOLBARSEARCH = 6;

  private static final int LAYOUT_ORDERDETAILAPPOINT = 7;

  private static final int LAYOUT_ORDERDETAILNOW = 8;

  private static final int LAYOUT_ORDERDETAILNODE = 9;

  private static final int LAYOUT_LISTHEADER = 10;

  private static final int LAYOUT_CONTROLSBAR = 11;

  private static final int LAYOUT_TOOLBARLISTSELECT = 12;

  private static final int LAYOUT_BOOKITEMDETAILIMPL = 13;

  private static final int LAYOUT_EDITFORM = 14;

  private static final int LAYOUT_DELETEFORM = 15;

  private static final int LAYOUT_LISTITEM = 16;

  private static final int LAYOUT_DETAILFORM = 17;

  private static final int LAYOUT_BOOKCARD = 18;

  private static final int LAYOUT_BOOKGRIDITEM = 19;

  private static final int LAYOUT_BOOKLISTIMPL = 20;

  private static final int LAYOUT_READITEM = 21;

  private static final int LAYOUT_PROGRESSSTATUS = 22;

  private static final int LAYOUT_TOGGLEITEM = 23;

  private static final int LAYOUT_BLOGITEMIMPL = 24;

  private static final int LAYOUT_COUPONITEM = 25;

  private static final int LAYOUT_READERHOME = 26;

  private static final int LAYOUT_SWIPLELIST = 27;

  private static final int LAYOUT_TABREADER = 28;

  private static final int LAYOUT_TABSHOP = 29;

  private static final int LAYOUT_COMMONITEM2 = 30;

  private static final int LAYOUT_COMMONITEM3 = 31;

  private static final int LAYOUT_CATEGORYITEM = 32;

  private static final int LAYOUT_DISCOUNTITEM = 33;

  private static final int LAYOUT_GIFTCODE = 34;

  private static final int LAYOUT_ORDERITEM = 35;

  private static final int LAYOUT_BANKCARDITEM = 36;

  private static final int LAYOUT_BINDINGSEARCH = 37;

  private static final int LAYOUT_LIBRARYITEM = 38;

  /**
   * Keys are LayoutIds values and values are the case numbers above. The initial capacity of 38
   * equals the number of entries the static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each put ties one LayoutIds value to one case number. A repeated key would overwrite the
    // earlier entry, and the case it pointed to would then be unreachable from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_DETAIL_2, LAYOUT_BOOKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.EDIT_FORM, LAYOUT_EDITFORM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SETTINGS, LAYOUT_SETTINGS1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.MAIN_TABS, LAYOUT_MAINTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TOOLBAR_LAYOUT, LAYOUT_TOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TOOLBAR_BINDING, LAYOUT_TOOLBARSEARCH);
    // The three order detail ids take consecutive cases 7, 8 and 9. Through the switch they build
    // OrderDetailBinding, OrderDetailBinding2 and OrderDetailBinding3 in that order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ORDER_DETAIL, LAYOUT_ORDERDETAILAPPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ORDER_DETAIL_2, LAYOUT_ORDERDETAILNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ORDER_DETAIL_3, LAYOUT_ORDERDETAILNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LIST_HEADER, LAYOUT_LISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.CONTROLS_BAR, LAYOUT_CONTROLSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TOOLBAR_LIST_2, LAYOUT_TOOLBARLISTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_DETAIL_IMPL, LAYOUT_BOOKITEMDETAILIMPL);
    // Trace: a layoutId equal to LayoutIds.BOOK_ITEM_IMPL looks up 14, which is LAYOUT_EDITFORM,
    // and that switch case constructs BookItemBindingImpl. The switch labels, not the constant
    // names, decide which class gets built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_ITEM_IMPL, LAYOUT_EDITFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_ITEM_SWIPE, LAYOUT_DELETEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_LIST_ITEM, LAYOUT_LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_ITEM_DETAIL, LAYOUT_DETAILFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_CARD_IMPL, LAYOUT_BOOKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_ITEM_IMPL_2, LAYOUT_BOOKGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LIST_SCREEN_IMPL, LAYOUT_BOOKLISTIMPL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.READER_ITEM_IMPL, LAYOUT_READITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.PROGRESS_STATUS_IMPL, LAYOUT_PROGRESSSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.TOGGLE_ITEM_IMPL, LAYOUT_TOGGLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BLOG_ITEM, LAYOUT_BLOGITEMIMPL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.COUPON, LAYOUT_COUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.READER_HOME, LAYOUT_READERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SWIPE_LIST, LAYOUT_SWIPLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.READER_LIST, LAYOUT_TABREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.REFRESH_LIST, LAYOUT_TABSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BOOK_CARD_2, LAYOUT_COMMONITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.CONSTRAINT_BOOK_CARD, LAYOUT_COMMONITEM3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SHOP_CATEGORY_IMPL, LAYOUT_CATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.DISCOUNT_GROUP_IMPL, LAYOUT_DISCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.GIFT_CODE_IMPL, LAYOUT_GIFTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ORDER_INFO_ITEM, LAYOUT_ORDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.BANK_CARD_ITEM, LAYOUT_BANKCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.SEARCH_BINDING, LAYOUT_BINDINGSEARCH);
    // After this last entry the table holds 38 keys, one per case number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.LIBRARY_BOOK_ITEM, LAYOUT_LIBRARYITEM);
  }

  /**
   * Returns a new list on each call with two freshly constructed mappers. One is the base-adapters
   * mapper from androidx.databinding; the other is a DataBinderMapperImpl from another package.
   * The list is sized for exactly those two.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new co.pririno.reader.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. It translates layoutId through the lookup and
   * returns null if the id is unregistered. Otherwise it requires a non-null tag. It accepts the
   * tag only if it equals the value ByteTransforms.transform returns or the tag layoutTag derives
   * for this layout. A mismatch throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layoutId absent from the table gives 0. Example: LayoutIds.COUPON gives 25,
    // LAYOUT_COUPONITEM, whose case builds CouponBinding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be registered. An unregistered id therefore
      // returns null even when the view is untagged.
      final Object tag = view.getTag();
      // An untagged view for a registered layout fails here with RuntimeException and never
      // reaches a case.
      if(tag == null) {
        throw new RuntimeException(ByteTransforms.transform(new byte[]{},new byte[]{}));
      }
      // Every case has the same shape and differs only in the class it constructs. The 38 cases
      // cover every non-zero value the table holds, and each case either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_BOOKDETAIL: {
          // The || short-circuits, so layoutTag and its Resources query run only when the tag
          // differs from the first candidate. Both comparisons call equals on the string side, so
          // a tag that is not a String fails to match instead of throwing.
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookDetailBinding2(bindingComponent, view);
          }
          // The message is the transformed prefix followed by the tag's string form, so the
          // rejected tag appears in the exception text.
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_EDITFORM2: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new EditFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_SETTINGS1: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_MAINTABS: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new MainTabsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TOOLBARLAYOUT: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ToolbarLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TOOLBARSEARCH: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            // A layoutId equal to LayoutIds.TOOLBAR_BINDING reaches this case through case number
            // 6 and produces TabsBinding.
            return new TabsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_ORDERDETAILAPPOINT: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new OrderDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_ORDERDETAILNOW: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new OrderDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_ORDERDETAILNODE: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new OrderDetailBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_LISTHEADER: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ListHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_CONTROLSBAR: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ControlsBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TOOLBARLISTSELECT: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ToolbarListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BOOKITEMDETAILIMPL: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_EDITFORM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_DELETEFORM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookItemSwipeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_LISTITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            // A layoutId equal to LayoutIds.BOOK_LIST_ITEM maps to 16 and builds
            // BookListItemBinding here.
            return new BookListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_DETAILFORM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookItemDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BOOKCARD: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BOOKGRIDITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BookItemBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BOOKLISTIMPL: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ListScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_READITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ReaderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_PROGRESSSTATUS: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ProgressStatusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TOGGLEITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ToggleItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BLOGITEMIMPL: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BlogItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_COUPONITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new CouponBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_READERHOME: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ReaderHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_SWIPLELIST: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new SwipeListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TABREADER: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ReaderListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_TABSHOP: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            // A layoutId equal to LayoutIds.REFRESH_LIST maps to 29, LAYOUT_TABSHOP, and this case
            // builds RefreshListBinding.
            return new RefreshListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_COMMONITEM2: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new LinearBookCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_COMMONITEM3: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ConstraintBookCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_CATEGORYITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new ShopCategoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_DISCOUNTITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new DiscountGroupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_GIFTCODE: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new GiftCodeItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_ORDERITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new OrderInfoItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BANKCARDITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new BankCardItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_BINDINGSEARCH: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            // A layoutId equal to LayoutIds.SEARCH_BINDING maps to 37 and this case builds
            // PodcastAlbumBinding.
            return new PodcastAlbumBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
        case  LAYOUT_LIBRARYITEM: {
          if(ByteTransforms.transform(new byte[]{},new byte[]{}).equals(tag) || layoutTag(view, layoutId).equals(tag)) {
            return new LibraryBookItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(ByteTransforms.transform(new byte[]{},new byte[]{}) + tag);
        }
      }
    }
    // This is reached only when the lookup returned 0, since every case above either returns or
    // throws.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array, and for any layoutId whether
   * registered or not. Its only other outcome is a RuntimeException when the layout is registered
   * and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This check comes before views[0] is read, which would otherwise fail on a null or empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This uses the same registration test as the single-view method, so an unregistered id
    // returns null without reading any tag.
    if(localizedLayoutId > 0) {
      // Only the first root's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(ByteTransforms.transform(new byte[]{},new byte[]{}));
      }
    }
    return null;
  }

  /**
   * Builds the tag string to compare against. Example: a layoutId whose resource entry name is
   * book_card gives layout/book_card_0. getResourceEntryName throws Resources.NotFoundException
   * for an id the view's resources do not contain.
   */
  private static String layoutTag(View view, int layoutId) {
    return "layout/" + view.getResources().getResourceEntryName(layoutId) + "_0";
  }

  /**
   * Inverse of layoutTag. It returns the R.layout id named in the tag, or 0 when the tag is null
   * or cannot be parsed or resolved. The 0 here uses the same not-found value that the lookup
   * table's missing keys give.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag names the layout, as layoutTag writes it: "layout/<name>_0".
    try {
      // Takes the text after the first '/' and before the last '_'. For layout/book_card_0 that is
      // book_card, because the last '_' is the one before 0. With no '/', indexOf gives -1 and the
      // name starts at index 0. getInt(null) works because R.layout fields are static.
      return R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
    } catch (ReflectiveOperationException | IndexOutOfBoundsException e) {
      return 0;
    }
  }

  /**
   * Returns null for every localId; this mapper translates no BR id to a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
