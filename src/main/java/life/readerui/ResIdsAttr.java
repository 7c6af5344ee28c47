/*
 * Holds integer resource identifiers as public static fields that other code reads directly, for
 * example ResIdsAttr.mainActivity. The first two groups are hexadecimal literals written in the
 * source. The last group is copied from R.layout fields once, when this class is initialized. The
 * class is abstract and has only static members, so callers never need an instance.
 */
package life.readerui;

/**
 * None of the fields is final, so any code can overwrite one at run time and every later reader
 * sees the new value. For the same reason they are not compile-time constants and cannot be used
 * as case labels in a switch statement.
 */
public abstract class ResIdsAttr {
	/**
	 * Every literal in this class starts with 0x7F0D and differs only in its low 16 bits. In this
	 * first run those bits go up by one per field, starting at 0x001C.
	 */
	public static int resIdA = 0x7F0D001C;
	public static int resIdB = 0x7F0D001D;
	public static int resIdC = 0x7F0D001E;
	public static int resIdD = 0x7F0D001F;
	public static int resIdE = 0x7F0D0020;
	public static int resIdF = 0x7F0D0021;
	public static int resIdG = 0x7F0D0022;
	public static int resIdH = 0x7F0D0023;
	public static int resIdI = 0x7F0D0024;
	public static int resIdJ = 0x7F0D0025;
	public static int resIdK = 0x7F0D0026;
	/**
	 * The run skips a value here: resIdK is 0x7F0D0026 and resIdL is 0x7F0D0028. A field's value
	 * therefore cannot be found by counting letters from resIdA.
	 */
	public static int resIdL = 0x7F0D0028;
	public static int resIdM = 0x7F0D0029;
	public static int resIdN = 0x7F0D002A;
	public static int resIdO = 0x7F0D002B;
	public static int resIdP = 0x7F0D002C;
	public static int resIdQ = 0x7F0D002D;
	public static int resIdR = 0x7F0D002E;
	public static int resIdS = 0x7F0D002F;
	public static int resIdT = 0x7F0D0030;
	/**
	 * A second gap: resIdT is 0x7F0D0030 and resIdU is 0x7F0D0032, so nothing in this group uses
	 * 0x7F0D0031.
	 */
	public static int resIdU = 0x7F0D0032;
	public static int resIdV = 0x7F0D0033;
	public static int resIdW = 0x7F0D0034;
	public static int resIdX = 0x7F0D0035;
	public static int resIdY = 0x7F0D0036;
	public static int resIdZ = 0x7F0D0037;
	/**
	 * The names with a 0 suffix start a new range. resIdA0 is 0x7F0D0057, well past resIdZ at
	 * 0x7F0D0037. resIdB0 is not declared here but further down.
	 */
	public static int resIdA0 = 0x7F0D0057;
	public static int resIdC0 = 0x7F0D006C;
	public static int resIdD0 = 0x7F0D006D;
	public static int resIdE0 = 0x7F0D006E;
	public static int resIdF0 = 0x7F0D006F;
	public static int resIdG0 = 0x7F0D0070;
	public static int resIdH0 = 0x7F0D0071;
	public static int resIdI0 = 0x7F0D0072;
	public static int resIdJ0 = 0x7F0D0073;
	public static int resIdK0 = 0x7F0D0074;
	public static int resIdL0 = 0x7F0D0075;
	public static int resIdM0 = 0x7F0D0076;
	/**
	 * The values jump from 0x7F0D0076 in resIdM0 to 0x7F0D0086 here, and a further gap follows
	 * after resIdW0 (0x008F to 0x0091).
	 */
	public static int resIdN0 = 0x7F0D0086;
	public static int resIdO0 = 0x7F0D0087;
	public static int resIdP0 = 0x7F0D0088;
	public static int resIdQ0 = 0x7F0D0089;
	public static int resIdR0 = 0x7F0D008A;
	public static int resIdS0 = 0x7F0D008B;
	public static int resIdT0 = 0x7F0D008C;
	public static int resIdU0 = 0x7F0D008D;
	public static int resIdV0 = 0x7F0D008E;
	public static int resIdW0 = 0x7F0D008F;
	public static int resIdX0 = 0x7F0D0091;
	public static int resIdY0 = 0x7F0D0092;
	public static int resIdZ0 = 0x7F0D0093;
	/**
	 * From here, declaration order no longer follows value order. resIdB0 (0x7F0D006A) is below
	 * resIdC0 (0x7F0D006C) yet is declared after resIdA1, and the fields with a 1 suffix are
	 * scattered, for example resIdO1 before resIdB1. Look a field up by its name, not by its
	 * position.
	 */
	public static int resIdA1 = 0x7F0D00B9;
	public static int resIdB0 = 0x7F0D006A;
	public static int resIdD1 = 0x7F0D00BE;
	public static int resIdE1 = 0x7F0D0101;
	public static int resIdI1 = 0x7F0D0121;
	public static int resIdO1 = 0x7F0D013C;
	public static int resIdB1 = 0x7F0D00BC;
	public static int resIdC1 = 0x7F0D00BD;
	public static int resIdG1 = 0x7F0D0103;
	public static int resIdJ1 = 0x7F0D0127;
	public static int resIdL1 = 0x7F0D0139;
	public static int resIdP1 = 0x7F0D013F;
	public static int resIdH1 = 0x7F0D0117;
	public static int resIdF1 = 0x7F0D0102;
	public static int resIdK1 = 0x7F0D0128;
	public static int resIdM1 = 0x7F0D013A;
	public static int resIdN1 = 0x7F0D013B;

	/**
	 * This group shares the 0x7F0D prefix and fills the range between the first group's runs.
	 * resIdUpperA (0x0038) follows resIdZ (0x0037), resIdUpperZ (0x0056) comes just before resIdA0
	 * (0x0057), and resIdUpperZ0 (0x00B8) comes just before resIdA1 (0x00B9). No literal in either
	 * group repeats a value from the other, so check any new value against both groups.
	 */
	public static int resIdUpperA = 0x7F0D0038;
	public static int resIdUpperB = 0x7F0D0039;
	public static int resIdUpperC = 0x7F0D003A;
	public static int resIdUpperD = 0x7F0D003B;
	/**
	 * Two values are skipped here: resIdUpperD is 0x7F0D003B and resIdUpperE is 0x7F0D003E.
	 */
	public static int resIdUpperE = 0x7F0D003E;
	public static int resIdUpperF = 0x7F0D003F;
	public static int resIdUpperG = 0x7F0D0041;
	public static int resIdUpperH = 0x7F0D0042;
	public static int resIdUpperI = 0x7F0D0043;
	public static int resIdUpperJ = 0x7F0D0044;
	public static int resIdUpperK = 0x7F0D0045;
	public static int resIdUpperL = 0x7F0D0046;
	public static int resIdUpperM = 0x7F0D0047;
	public static int resIdUpperN = 0x7F0D0048;
	public static int resIdUpperO = 0x7F0D0049;
	public static int resIdUpperP = 0x7F0D004A;
	public static int resIdUpperQ = 0x7F0D004B;
	public static int resIdUpperR = 0x7F0D004C;
	public static int resIdUpperS = 0x7F0D004D;
	public static int resIdUpperT = 0x7F0D004E;
	public static int resIdUpperU = 0x7F0D004F;
	public static int resIdUpperV = 0x7F0D0050;
	public static int resIdUpperW = 0x7F0D0051;
	public static int resIdUpperX = 0x7F0D0052;
	public static int resIdUpperY = 0x7F0D0053;
	/**
	 * resIdUpperY is 0x7F0D0053 and resIdUpperZ is 0x7F0D0056, so the letter sequence and the
	 * numeric sequence drift apart again.
	 */
	public static int resIdUpperZ = 0x7F0D0056;
	/**
	 * The 0 suffix range starts at 0x7F0D0097 and has several gaps of its own, for example 0x0098
	 * to 0x009B and 0x00A4 to 0x00A6.
	 */
	public static int resIdUpperA0 = 0x7F0D0097;
	public static int resIdUpperB0 = 0x7F0D0098;
	public static int resIdUpperC0 = 0x7F0D009B;
	public static int resIdUpperD0 = 0x7F0D009C;
	public static int resIdUpperE0 = 0x7F0D00A1;
	public static int resIdUpperF0 = 0x7F0D00A2;
	public static int resIdUpperG0 = 0x7F0D00A3;
	public static int resIdUpperH0 = 0x7F0D00A4;
	public static int resIdUpperI0 = 0x7F0D00A6;
	public static int resIdUpperJ0 = 0x7F0D00A7;
	public static int resIdUpperK0 = 0x7F0D00A8;
	public static int resIdUpperL0 = 0x7F0D00A9;
	public static int resIdUpperM0 = 0x7F0D00AA;
	public static int resIdUpperN0 = 0x7F0D00AB;
	public static int resIdUpperO0 = 0x7F0D00AC;
	public static int resIdUpperP0 = 0x7F0D00AD;
	public static int resIdUpperQ0 = 0x7F0D00AE;
	public static int resIdUpperR0 = 0x7F0D00AF;
	public static int resIdUpperS0 = 0x7F0D00B1;
	public static int resIdUpperT0 = 0x7F0D00B2;
	public static int resIdUpperU0 = 0x7F0D00B3;
	public static int resIdUpperV0 = 0x7F0D00B4;
	public static int resIdUpperW0 = 0x7F0D00B5;
	public static int resIdUpperX0 = 0x7F0D00B6;
	public static int resIdUpperY0 = 0x7F0D00B7;
	public static int resIdUpperZ0 = 0x7F0D00B8;

	/**
	 * These fields are not fixed in the source. Each one is assigned from an R.layout field when
	 * ResIdsAttr is first initialized and keeps that value unless some code reassigns it. The
	 * field names mix camelCase and underscores, and some differ from the layout names they read.
	 */
	public static int activityListLayout = R.layout.activity_list_layout;
	public static int bannerLayout = R.layout.banner_layout;
	public static int bookActionLayout = R.layout.book_action_layout;
	public static int bookGroupUnit = R.layout.book_group_unit;
	public static int bookList = R.layout.book_list;
	public static int book_info_view = R.layout.book_info_view;
	public static int cardGrid = R.layout.card_grid;
	public static int chapterList = R.layout.chapter_list;
	public static int detail_header = R.layout.detail_header;
	public static int dialogFormLayout = R.layout.dialog_form_layout;
	public static int dialog_book_action = R.layout.dialog_book_action;
	public static int editTextLayout = R.layout.edit_text_layout;
	public static int editTextRow = R.layout.edit_text_row;
	public static int edit_toolbar = R.layout.edit_toolbar;
	public static int framedToolbar = R.layout.framed_toolbar;
	public static int gridPanel = R.layout.grid_panel;
	public static int gridPanel2 = R.layout.grid_panel2;
	public static int iconLabelItem = R.layout.icon_label_item;
	public static int iconTextLayout = R.layout.icon_text_layout;
	public static int icon_row = R.layout.icon_row;
	public static int image_label = R.layout.image_label;
	/**
	 * inputForm and input_form point to different layouts. inputForm reads register_input_form,
	 * while input_form reads input_form.
	 */
	public static int inputForm = R.layout.register_input_form;
	public static int input_form = R.layout.input_form;
	public static int item_thumbnail = R.layout.item_thumbnail;
	public static int list = R.layout.list;
	public static int mainActivity = R.layout.main_activity;
	public static int mainTabs = R.layout.main_tabs_view;
	public static int orderListLayout = R.layout.order_list_layout;
	public static int orderSummaryLayout = R.layout.order_summary_layout;
	public static int pageDetailLayout = R.layout.page_detail_layout;
	public static int page_view = R.layout.page_view;
	public static int pagerScreen = R.layout.pager_screen;
	public static int readerItemLayout = R.layout.reader_item_layout;
	public static int readerPageLayout = R.layout.reader_page_layout;
	public static int readerSearch = R.layout.reader_search;
	public static int readerTabs = R.layout.reader_tabs;
	public static int readerView = R.layout.reader_view;
	public static int searchActivity = R.layout.search_activity;
	public static int searchToolbar = R.layout.search_toolbar;
	public static int shareDialog = R.layout.share_dialog;
	public static int tabPager = R.layout.tab_pager;
	public static int tag_chips_view = R.layout.tag_chips_view;
	public static int textItem = R.layout.text_item;
	public static int titleItem = R.layout.title_item;
	public static int toolbarEdit = R.layout.toolbar_edit;
	public static int toolbarForm = R.layout.toolbar_form;
	public static int toolbarListLayout = R.layout.toolbar_list_layout;
	public static int toolbar_header = R.layout.toolbar_header;
	public static int toolbar_view = R.layout.toolbar_view;
	/**
	 * From here the list is no longer in alphabetical order, so a layout may be declared anywhere
	 * below this point.
	 */
	public static int bookCard = R.layout.book_card;
	public static int bookItemLayout = R.layout.book_item;
	public static int bookSummary = R.layout.book_summary;
	public static int item_reader = R.layout.item_reader;
	public static int readerActivityLayout = R.layout.reader_activity_layout;
	public static int shopCategoryItem = R.layout.shop_category_item;
	public static int activityOrderConfirm = R.layout.activity_order_confirm;
	public static int activityOrderDetail = R.layout.activity_order_detail;
	public static int cardItem = R.layout.card_item;
	public static int blogItemLayout = R.layout.blog_item_layout;
	/**
	 * blogFooterLayout reads item_general_footer, so when tracing where a layout is used, search
	 * for the right-hand name as well as the field name.
	 */
	public static int blogFooterLayout = R.layout.item_general_footer;
	public static int library_book_item = R.layout.library_book_item;
	public static int toggle_item = R.layout.toggle_item;
	public static int swipeItem = R.layout.swipe_item_layout;
	public static int helpLayout = R.layout.help_layout;
	public static int activityLogin = R.layout.activity_login;
	public static int dialogUserInfo = R.layout.dialog_user_info;
	public static int discoverTabs = R.layout.discover_tabs;
}
