/*
 * Layout ids under names the rest of the code uses. Nineteen fields hold literal values with
 * letter names, and sixteen copy R.layout entries at class initialisation. All are public, static
 * and non-final, so a reassignment anywhere changes what every later reader gets.
 */
package co.pririno.reader;

public abstract class LayoutIds {
    /**
     * These are fixed literals, not read from R.
     */
    public static int layouta = 2131558439;
    public static int layoutb = 2131558449;
    public static int layoutc = 2131558460;
    public static int layoutd = 2131558464;
    public static int layoute = 2131558507;
    public static int layoutf = 2131558518;
    public static int layoutg = 2131558544;
    public static int layouth = 2131558548;
    public static int layouti = 2131558549;
    public static int layoutj = 2131558550;
    public static int layoutk = 2131558553;
    public static int layoutl = 2131558554;
    public static int layoutm = 2131558558;
    public static int layoutn = 2131558576;
    public static int layouto = 2131558586;
    public static int layoutp = 2131558587;
    public static int layoutq = 2131558661;
    public static int layoutr = 2131558662;
    public static int layouts = 2131558690;

    public static int editFormLayout = R.layout.edit_form_layout;
    public static int imageTextItemLayout = R.layout.image_text_item_layout;
    /**
     * Field and resource names differ here and for webPageLayout (reader_web_page), so search by
     * the R name when tracing a layout file.
     */
    public static int readerPageLayout = R.layout.reader_page_frame;
    public static int rootFrameLayout = R.layout.root_frame_layout;
    public static int searchPanelLayout = R.layout.search_panel_layout;
    public static int settingsPanelLayout = R.layout.settings_panel_layout;
    public static int webPageLayout = R.layout.reader_web_page;
    public static int swipe_item = R.layout.swipe_item;
    public static int bibleDialog = R.layout.bible_dialog;
    public static int activityShare = R.layout.activity_share;
    public static int fragmentAnnotation = R.layout.fragment_annotation;
    public static int fragmentContents = R.layout.fragment_contents;
    public static int noteEditor = R.layout.note_editor;
    public static int visualReader = R.layout.visual_reader;
    public static int item_keyword = R.layout.item_keyword;
    public static int readerBookmarks = R.layout.reader_bookmarks;
}
