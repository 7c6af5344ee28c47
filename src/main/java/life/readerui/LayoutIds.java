/*
 * Gives callers layout ids under two naming styles: upper-case keys and camel- or snake-case
 * names. Many keys don't match their layout's name, so go by the R.layout value a field reads, not
 * by the field's name. Several fields read the same layout, so a change to that layout shows under
 * every name that reads it.
 */
package life.readerui;

/**
 * Layout resource ids under the names the code uses.
 */
public abstract class LayoutIds {

    /**
     * The fields are public and not final, so any code may assign another id, and every later
     * reader gets the last value written.
     */
    public static int book_card_layout = R.layout.book_card_layout;
    public static int calendar_layout = R.layout.calendar_layout;
    public static int date_picker_layout = R.layout.date_picker_layout;
    public static int reader_web_layout = R.layout.reader_web_layout;
    public static int tabbed_pager_layout = R.layout.tabbed_pager_layout;
    public static int web_page_layout = R.layout.web_page_layout;
    /**
     * BOOK_DETAIL_2 reads reader_activity_layout, and EDIT_FORM, SETTINGS and MAIN_TABS read their
     * base layouts.
     */
    public static int BOOK_DETAIL_2 = R.layout.reader_activity_layout;
    public static int EDIT_FORM = R.layout.edit_form_base;
    public static int SETTINGS = R.layout.settings_base;
    public static int MAIN_TABS = R.layout.main_tabs;
    public static int TOOLBAR_LAYOUT = R.layout.list_page;
    public static int TOOLBAR_BINDING = R.layout.activity_my_favorites;
    public static int ORDER_DETAIL = R.layout.activity_order_confirm;
    public static int ORDER_DETAIL_2 = R.layout.activity_order_detail;
    public static int ORDER_DETAIL_3 = R.layout.order_detail_node;
    public static int LIST_HEADER = R.layout.orderlist_activity;
    public static int CONTROLS_BAR = R.layout.activity_pay_finished;
    public static int TOOLBAR_LIST_2 = R.layout.pay_method;
    /**
     * BOOK_DETAIL_IMPL reads the shopping_cart layout.
     */
    public static int BOOK_DETAIL_IMPL = R.layout.shopping_cart;
    /**
     * BOOK_ITEM_IMPL and bookItem read the same id, book_item.
     */
    public static int BOOK_ITEM_IMPL = R.layout.book_item;
    public static int BOOK_ITEM_SWIPE = R.layout.swipe_book_item;
    public static int BOOK_LIST_ITEM = R.layout.book_list_item;
    public static int BOOK_ITEM_DETAIL = R.layout.book_summary;
    public static int BOOK_CARD_IMPL = R.layout.item_book;
    public static int BOOK_ITEM_IMPL_2 = R.layout.book_item_base;
    public static int LIST_SCREEN_IMPL = R.layout.book_list_discount;
    public static int READER_ITEM_IMPL = R.layout.item_reader;
    public static int PROGRESS_STATUS_IMPL = R.layout.item_general_footer;
    public static int TOGGLE_ITEM_IMPL = R.layout.toggle_item;
    public static int BLOG_ITEM = R.layout.blog_item_layout;
    public static int COUPON = R.layout.fragment_bookmark;
    /**
     * READER_HOME reads _001_recyclerview_swipe.
     */
    public static int READER_HOME = R.layout._001_recyclerview_swipe;
    public static int SWIPE_LIST = R.layout.swipe_list;
    public static int READER_LIST = R.layout.book_actions;
    public static int REFRESH_LIST = R.layout.refresh_list;
    public static int BOOK_CARD_2 = R.layout.book_card;
    public static int CONSTRAINT_BOOK_CARD = R.layout.constraint_book_card;
    public static int SHOP_CATEGORY_IMPL = R.layout.shop_category_item;
    public static int DISCOUNT_GROUP_IMPL = R.layout.discount_group_item;
    public static int GIFT_CODE_IMPL = R.layout.item_gift_code;
    public static int ORDER_INFO_ITEM = R.layout.orderlist_viewholder;
    public static int BANK_CARD_ITEM = R.layout.card_item;
    public static int SEARCH_BINDING = R.layout.item_podcast_album;
    public static int LIBRARY_BOOK_ITEM = R.layout.library_book_item;
    /**
     * These repeat earlier keys: bookItem is BOOK_ITEM_IMPL, bookItemBase is BOOK_ITEM_IMPL_2,
     * discountGroupItem is DISCOUNT_GROUP_IMPL, pay_method is TOOLBAR_LIST_2, swipeBookItem is
     * BOOK_ITEM_SWIPE and toggleItem is TOGGLE_ITEM_IMPL.
     */
    public static int bookItem = R.layout.book_item;
    public static int bookItemBase = R.layout.book_item_base;
    public static int discountGroupItem = R.layout.discount_group_item;
    public static int pay_method = R.layout.pay_method;
    public static int swipeBookItem = R.layout.swipe_book_item;
    public static int toggleItem = R.layout.toggle_item;
    /**
     * BOOK_ACTIONS is READER_LIST, activityMyFavorites is TOOLBAR_BINDING, fragmentBookmark is
     * COUPON and itemPodcastAlbum is SEARCH_BINDING.
     */
    public static int BOOK_ACTIONS = R.layout.book_actions;
    public static int activityMyFavorites = R.layout.activity_my_favorites;
    public static int fragmentBookmark = R.layout.fragment_bookmark;
    public static int itemPodcastAlbum = R.layout.item_podcast_album;
    public static int activity_splash = R.layout.activity_splash;
    public static int messageDialog = R.layout.message_dialog;
    public static int historyChip = R.layout.history_chip;
    /**
     * itemBookmark reads book_list_item, the same id as BOOK_LIST_ITEM.
     */
    public static int itemBookmark = R.layout.book_list_item;
    public static int fragmentSpiritualNotes = R.layout.fragment_spiritual_notes;
    public static int fragment_read_notes = R.layout.fragment_read_notes;
    /**
     * loadingFooter and endFooter read two separate layouts.
     */
    public static int loadingFooter = R.layout.list_loading_footer;
    public static int endFooter = R.layout.list_end_footer;
}
