/*
 * Maps names to ints in three parts: hand-written letter-and-digit literals, R.id values and
 * R.drawable values, all copied when the class is initialised. No field is final, so none is a
 * constant expression and any assignment is seen by every reader. Many names repeat fields of
 * ItemIds. Some of these repeats hold the same R.id value, while others, such as banner,
 * listDivider and orderList, hold a drawable here but an id there. Several drawable fields are
 * aliases of one another.
 */
package life.readerui;

/**
 * Resource identifier constants.
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class ViewIds {

    // region Upper Case

    public static int viewIdUpperF0 = 2131231307;

    /**
     * Each letter's bare field sits next to its 0-suffixed field, and this pair order is kept
     * throughout the upper-case table, with the letters in no alphabetical order.
     */
    public static int viewIdUpperF = 2131230950;

    public static int viewIdUpperA0 = 2131231261;

    public static int viewIdUpperA = 2131230936;

    public static int viewIdUpperD0 = 2131231271;

    public static int viewIdUpperD = 2131230947;

    public static int viewIdUpperC0 = 2131231265;

    public static int viewIdUpperC = 2131230946;

    public static int viewIdUpperB0 = 2131231264;

    public static int viewIdUpperB = 2131230945;

    public static int viewIdUpperM0 = 2131231341;

    public static int viewIdUpperM = 2131231082;

    public static int viewIdUpperL0 = 2131231339;

    public static int viewIdUpperL = 2131231080;

    public static int viewIdUpperK0 = 2131231314;

    public static int viewIdUpperK = 2131231079;

    public static int viewIdUpperJ0 = 2131231311;

    public static int viewIdUpperJ = 2131230967;

    public static int viewIdUpperI0 = 2131231310;

    public static int viewIdUpperI = 2131230966;

    public static int viewIdUpperH0 = 2131231309;

    public static int viewIdUpperH = 2131230959;

    public static int viewIdUpperG0 = 2131231308;

    public static int viewIdUpperG = 2131230951;

    public static int viewIdUpperN0 = 2131231365;

    public static int viewIdUpperN = 2131231086;

    public static int viewIdUpperO0 = 2131231404;

    public static int viewIdUpperO = 2131231106;

    /**
     * From V onward the upper-case table has only bare fields. Only letters A to O have a
     * 0-suffixed companion, so code that expects a viewIdUpperV0-style field for every letter will
     * not compile.
     */
    public static int viewIdUpperV = 2131231130;

    public static int viewIdUpperR = 2131231118;

    public static int viewIdUpperQ = 2131231115;

    public static int viewIdUpperP = 2131231112;

    public static int viewIdUpperZ = 2131231137;

    public static int viewIdUpperY = 2131231136;

    public static int viewIdUpperX = 2131231135;

    public static int viewIdUpperW = 2131231134;

    public static int viewIdUpperU = 2131231129;

    public static int viewIdUpperT = 2131231128;

    public static int viewIdUpperS = 2131231127;

    public static int viewIdUpperE0 = 2131231293;

    public static int viewIdUpperE = 2131230949;

    // endregion Upper Case

    // region Lower Case

    public static int viewIdZ0 = 2131231180;

    /**
     * In the lower-case table every letter from A to Z has both a bare field and a 0-suffixed
     * field, with the letters again in a mixed order.
     */
    public static int viewIdZ = 2131230935;

    public static int viewIdY0 = 2131231179;

    public static int viewIdY = 2131230934;

    public static int viewIdX0 = 2131231175;

    public static int viewIdX = 2131230933;

    public static int viewIdW0 = 2131231170;

    public static int viewIdW = 2131230932;

    public static int viewIdV0 = 2131231169;

    public static int viewIdV = 2131230931;

    public static int viewIdU0 = 2131231164;

    public static int viewIdU = 2131230918;

    public static int viewIdN0 = 2131231154;

    public static int viewIdN = 2131230899;

    public static int viewIdT0 = 2131231160;

    public static int viewIdT = 2131230915;

    public static int viewIdM0 = 2131231150;

    public static int viewIdM = 2131230896;

    public static int viewIdL0 = 2131231149;

    public static int viewIdL = 2131230895;

    public static int viewIdK0 = 2131231148;

    public static int viewIdK = 2131230892;

    public static int viewIdJ0 = 2131231147;

    public static int viewIdJ = 2131230891;

    public static int viewIdI0 = 2131231146;

    public static int viewIdI = 2131230890;

    public static int viewIdH0 = 2131231145;

    public static int viewIdH = 2131230889;

    public static int viewIdG0 = 2131231144;

    public static int viewIdG = 2131230887;

    public static int viewIdS0 = 2131231159;

    public static int viewIdS = 2131230912;

    public static int viewIdR0 = 2131231158;

    public static int viewIdR = 2131230911;

    public static int viewIdQ0 = 2131231157;

    public static int viewIdQ = 2131230908;

    public static int viewIdP0 = 2131231156;

    public static int viewIdP = 2131230905;

    public static int viewIdO0 = 2131231155;

    public static int viewIdO = 2131230902;

    public static int viewIdE0 = 2131231142;

    /**
     * These literals are fixed in the source and do not follow a regenerated R class, unlike the
     * fields after the table.
     */
    public static int viewIdE = 2131230879;

    public static int viewIdF0 = 2131231143;

    public static int viewIdF = 2131230880;

    public static int viewIdD0 = 2131231141;

    public static int viewIdD = 2131230876;

    public static int viewIdC0 = 2131231140;

    public static int viewIdC = 2131230874;

    public static int viewIdB0 = 2131231139;

    public static int viewIdB = 2131230873;

    public static int viewIdA0 = 2131231138;

    public static int viewIdA = 2131230871;

    // endregion Lower Case

    public static int backButton = R.id.backButton;
    /**
     * The R-based part starts here. Fields that share a name with ItemIds, such as backButton,
     * container, divider and toolbar, read the same R.id entry, so either class gives the same
     * value. With both classes statically imported, though, those simple names are ambiguous.
     */
    public static int calendar = R.id.calendar;
    public static int container = R.id.container;
    public static int contentLayout = R.id.contentLayout;
    public static int dateHeader = R.id.dateHeader;
    public static int datePicker = R.id.datePicker;
    public static int dateTitle = R.id.dateTitle;
    public static int divider = R.id.divider;
    public static int header = R.id.header;
    public static int headerTitle = R.id.headerTitle;
    public static int iconLeft = R.id.iconLeft;
    public static int iconRight = R.id.iconRight;
    /**
     * label1 to 8 and row1 to 4 are separate entries with no arithmetic relation, so one cannot be
     * reached from another by adding an offset.
     */
    public static int label1 = R.id.label1;
    public static int label2 = R.id.label2;
    public static int label3 = R.id.label3;
    public static int label4 = R.id.label4;
    public static int label5 = R.id.label5;
    public static int label6 = R.id.label6;
    public static int label7 = R.id.label7;
    public static int label8 = R.id.label8;
    public static int menuButton = R.id.menuButton;
    public static int monthLabel = R.id.monthLabel;
    public static int pager = R.id.pager;
    public static int readerWebView = R.id.readerWebView;
    public static int row1 = R.id.row1;
    public static int row2 = R.id.row2;
    public static int row3 = R.id.row3;
    public static int row4 = R.id.row4;
    public static int selectedDateLabel = R.id.selectedDateLabel;
    public static int subtitleView = R.id.subtitleView;
    public static int tabLayout = R.id.tabLayout;
    public static int titleView = R.id.titleView;
    public static int todayLabel = R.id.todayLabel;
    public static int toolbar = R.id.toolbar;
    public static int toolbarInclude = R.id.toolbarInclude;
    public static int webView = R.id.webView;
    public static int weekLabel = R.id.weekLabel;
    public static int yearLabel = R.id.yearLabel;
    /**
     * From here the class also holds R.drawable values next to R.id values, so the field type
     * alone does not tell whether a field names a view or an image.
     */
    public static int icGiftUsed = R.drawable.ic_gift_used;
    public static int icGiftUnused = R.drawable.ic_gift_unused;
    /**
     * bottomNav matches ItemIds.bottomNav; the five nav fields that follow are their own R.id
     * entries.
     */
    public static int bottomNav = R.id.bottomNav;
    public static int navBookshelf = R.id.navBookshelf;
    public static int navDiscover = R.id.navDiscover;
    public static int navHome = R.id.navHome;
    public static int navMyInfo = R.id.navMyInfo;
    public static int navSpiritual = R.id.navSpiritual;
    /**
     * The name does not match its source: it reads R.id.fragmentContainer, the same value as
     * ItemIds.fragmentContainer.
     */
    public static int viewIdUserName = R.id.fragmentContainer;
    public static int ic_gender_female = R.drawable.ic_gender_female;
    public static int ic_gender_male = R.drawable.ic_gender_male;
    /**
     * Here listDivider is a drawable, while ItemIds.listDivider is an R.id entry. The two share a
     * simple name but hold values of different resource types, so they are not interchangeable.
     */
    public static int listDivider = R.drawable.list_divider;
    public static int bookCoverPlaceholder = R.drawable.book_cover_placeholder;
    public static int coverPlaceholder = R.drawable.cover_placeholder;
    public static int altIcon = R.drawable.alt_icon;
    /**
     * banner is a drawable here but an R.id entry in ItemIds, so which class the name is read from
     * decides the resource type.
     */
    public static int banner = R.drawable.banner;
    public static int firstRowImage = R.drawable.first_row_image;
    public static int secondRowImage = R.drawable.second_row_image;
    public static int thirdRowImage = R.drawable.third_row_image;
    /**
     * orderList is a drawable here and an R.id entry in ItemIds.
     */
    public static int orderList = R.drawable.order_list;
    public static int shoppingCart = R.drawable.shopping_cart;
    public static int useGiftCode = R.drawable.use_gift_code;
    public static int giftCodeList = R.drawable.gift_code_list;
    public static int settings = R.drawable.settings;
    public static int newest = R.drawable.newest;
    public static int help = R.drawable.help;
    public static int shareApp = R.drawable.share_app;
    public static int subscribe = R.drawable.subscribe;
    /**
     * buttonBackgroundHighlight and buttonBackgroundDefault are separate drawables and do not
     * alias each other.
     */
    public static int buttonBackgroundHighlight = R.drawable.button_background_highlight;
    public static int buttonBackgroundDefault = R.drawable.button_background_default;
    public static int defaultCover = R.drawable.default_cover;
    public static int footerIcon = R.drawable.footer_icon;
    public static int iconChecked = R.drawable.icon_checked;
    public static int iconUnchecked = R.drawable.icon_unchecked;
    public static int iconDefault = R.drawable.icon_default;
    /**
     * The podcast icons are reached through overlapping names. completedIcon and icon_played read
     * one drawable, and fallbackIcon has its own. iconActive, icon_pause, pauseIcon and
     * playingIcon all read the pause drawable. iconInactive, icon_play, idleIcon and playIcon all
     * read the play drawable.
     */
    public static int completedIcon = R.drawable.podcast_icon_played;
    public static int fallbackIcon = R.drawable.podcast_icon_fallback;
    /**
     * iconActive is the pause image and iconInactive the play image, so an "active" state shows
     * the pause symbol.
     */
    public static int iconActive = R.drawable.podcast_icon_pause;
    public static int iconInactive = R.drawable.podcast_icon_play;
    public static int icon_pause = R.drawable.podcast_icon_pause;
    public static int icon_play = R.drawable.podcast_icon_play;
    public static int icon_played = R.drawable.podcast_icon_played;
    /**
     * idleIcon and playIcon are further aliases of the play drawable; replacing that drawable
     * changes every one of these names at once.
     */
    public static int idleIcon = R.drawable.podcast_icon_play;
    /**
     * likedIcon, unlikedIcon and placeholderIcon each read their own podcast drawable and alias no
     * other field here.
     */
    public static int likedIcon = R.drawable.podcast_icon_liked;
    public static int pauseIcon = R.drawable.podcast_icon_pause;
    public static int placeholderIcon = R.drawable.podcast_icon_placeholder;
    public static int playIcon = R.drawable.podcast_icon_play;
    public static int playingIcon = R.drawable.podcast_icon_pause;
    public static int unlikedIcon = R.drawable.podcast_icon_unliked;
    /**
     * The two switch icons are distinct drawables; neither aliases another field.
     */
    public static int switchIconTc = R.drawable.switch_icon_tc;
    public static int switchIconDefault = R.drawable.switch_icon_default;
    /**
     * The default and alternate background sets each hold three separate drawables, numbered 1 to
     * 3; the numbers match between the two sets.
     */
    public static int defaultBackground1 = R.drawable.discover_default_background_1;
    public static int defaultBackground2 = R.drawable.discover_default_background_2;
    public static int defaultBackground3 = R.drawable.discover_default_background_3;
    public static int alternateBackground1 = R.drawable.discover_alternate_background_1;
    public static int alternateBackground2 = R.drawable.discover_alternate_background_2;
    public static int alternateBackground3 = R.drawable.discover_alternate_background_3;
    public static int search = R.drawable.search;
    public static int library = R.drawable.library;
    public static int about = R.drawable.about;
    public static int home = R.drawable.home;
    /**
     * libraryIcon and library are separate drawables, as are emptyShelf and the other placeholders
     * above.
     */
    public static int libraryIcon = R.drawable.library_icon;
    public static int emptyShelf = R.drawable.empty_shelf;
    public static int menuRowIcon = R.drawable.menu_row_icon;
    public static int clickableRowIcon = R.drawable.clickable_row_icon;
    /**
     * countRowIcon closes the class. menuRowIcon, clickableRowIcon and countRowIcon are three
     * separate drawables.
     */
    public static int countRowIcon = R.drawable.count_row_icon;
}
