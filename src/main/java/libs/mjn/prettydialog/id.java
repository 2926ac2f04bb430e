/*
 * Holds a table of named int constants and nothing else: there are no methods, no instance state
 * and no logic, so other code only reads these values by name. Every field is public static final
 * and set from an int literal, which makes each a compile-time constant that Java copies into any
 * class that uses it at compile time. Changing a value here therefore has no effect on an already
 * compiled user of that field until that user is recompiled too. Checked line by line, the values
 * rise strictly from top to bottom and no two are equal.
 */
package libs.mjn.prettydialog;

/**
 * Being final, the class cannot be subclassed, but with no constructor declared Java still gives
 * it a public no-argument one, so it can be instantiated even though every member is static.
 */
public final class id {
    /**
     * Because this is a constant variable, a reference such as id.action0 compiles to the literal
     * 2131230731 at the use site rather than a field read.
     */
    public static final int action0 = 2131230731;
    public static final int action_bar = 2131230732;
    public static final int action_bar_activity_content = 2131230733;
    public static final int action_bar_container = 2131230734;
    public static final int action_bar_root = 2131230735;
    public static final int action_bar_spinner = 2131230736;
    public static final int action_bar_subtitle = 2131230737;
    public static final int action_bar_title = 2131230738;
    public static final int action_container = 2131230739;
    public static final int action_context_bar = 2131230740;
    public static final int action_divider = 2131230741;
    public static final int action_image = 2131230742;
    public static final int action_menu_divider = 2131230743;
    public static final int action_menu_presenter = 2131230744;
    public static final int action_mode_bar = 2131230745;
    public static final int action_mode_bar_stub = 2131230746;
    public static final int action_mode_close_button = 2131230747;
    public static final int action_text = 2131230748;
    public static final int actions = 2131230749;
    public static final int activity_chooser_view_content = 2131230750;
    /**
     * The step from 2131230750 just above to 2131230752 here shows the values are not contiguous,
     * so no entry can be found by adding a fixed offset to a neighbour's value.
     */
    public static final int add = 2131230752;
    public static final int alertTitle = 2131230756;
    public static final int always = 2131230758;
    public static final int beginning = 2131230765;
    public static final int bottom = 2131230768;
    public static final int buttonPanel = 2131230779;
    public static final int cancel_action = 2131230786;
    public static final int checkbox = 2131230794;
    public static final int chronometer = 2131230796;
    public static final int collapseActionView = 2131230799;
    public static final int contentPanel = 2131230803;
    public static final int custom = 2131230805;
    public static final int customPanel = 2131230806;
    public static final int decor_content_parent = 2131230808;
    public static final int default_activity_button = 2131230809;
    public static final int disableHome = 2131230819;
    public static final int edit_query = 2131230828;
    public static final int end = 2131230835;
    public static final int end_padder = 2131230836;
    public static final int expand_activities_button = 2131230840;
    public static final int expanded_menu = 2131230841;
    public static final int home = 2131230854;
    public static final int homeAsUp = 2131230855;
    public static final int icon = 2131230856;
    public static final int icon_group = 2131230857;
    public static final int ifRoom = 2131230859;
    public static final int image = 2131230860;
    public static final int info = 2131230873;
    /**
     * Because no two values in the table are equal, any of them can serve as case labels in one
     * switch statement without a duplicate-label compile error.
     */
    public static final int iv_icon = 2131230877;
    public static final int line1 = 2131230881;
    public static final int line3 = 2131230882;
    public static final int listMode = 2131230883;
    public static final int list_item = 2131230884;
    /**
     * These three entries hold 2131230885, 2131230886 and 2131230887, one apart, yet other
     * stretches of the table skip several numbers between neighbours.
     */
    public static final int ll_buttons = 2131230885;
    public static final int ll_content = 2131230886;
    public static final int ll_icon = 2131230887;
    public static final int media_actions = 2131230896;
    public static final int middle = 2131230903;
    public static final int multiply = 2131230907;
    public static final int never = 2131230916;
    public static final int none = 2131230918;
    public static final int normal = 2131230919;
    public static final int notification_background = 2131230920;
    public static final int notification_main_column = 2131230921;
    public static final int notification_main_column_container = 2131230922;
    public static final int parentPanel = 2131230931;
    public static final int progress_circular = 2131230936;
    public static final int progress_horizontal = 2131230937;
    public static final int radio = 2131230938;
    public static final int right_icon = 2131230942;
    public static final int right_side = 2131230943;
    public static final int screen = 2131230952;
    public static final int scrollIndicatorDown = 2131230954;
    public static final int scrollIndicatorUp = 2131230955;
    public static final int scrollView = 2131230956;
    public static final int search_badge = 2131230958;
    public static final int search_bar = 2131230959;
    public static final int search_button = 2131230960;
    public static final int search_close_btn = 2131230961;
    public static final int search_edit_frame = 2131230962;
    public static final int search_go_btn = 2131230963;
    public static final int search_mag_icon = 2131230964;
    public static final int search_plate = 2131230965;
    public static final int search_src_text = 2131230966;
    public static final int search_voice_btn = 2131230967;
    public static final int select_dialog_listview = 2131230978;
    public static final int shortcut = 2131230979;
    public static final int showCustom = 2131230980;
    public static final int showHome = 2131230981;
    public static final int showTitle = 2131230982;
    public static final int spacer = 2131230987;
    public static final int split_action_bar = 2131230988;
    /**
     * Ordering holds across gaps too: src_atop at 2131230992 follows split_action_bar at
     * 2131230988 and precedes src_in at 2131230993.
     */
    public static final int src_atop = 2131230992;
    public static final int src_in = 2131230993;
    public static final int src_over = 2131230994;
    public static final int status_bar_latest_event_content = 2131230998;
    public static final int submenuarrow = 2131231000;
    public static final int submit_area = 2131231001;
    public static final int tabMode = 2131231003;
    public static final int text = 2131231005;
    public static final int text2 = 2131231006;
    public static final int textSpacerNoButtons = 2131231009;
    public static final int textSpacerNoTitle = 2131231010;
    /**
     * The largest gap in this table falls here, from 2131231010 on the line above to 2131231039.
     */
    public static final int time = 2131231039;
    public static final int title = 2131231041;
    public static final int titleDividerNoCustom = 2131231042;
    public static final int title_template = 2131231044;
    public static final int top = 2131231047;
    public static final int topPanel = 2131231048;
    /**
     * Like the other fields, these three can be used wherever a constant expression is required,
     * for example in an annotation element or a case label.
     */
    public static final int tv_button = 2131231055;
    public static final int tv_message = 2131231056;
    public static final int tv_title = 2131231057;
    public static final int up = 2131231062;
    public static final int useLogo = 2131231063;
    public static final int withText = 2131231071;
    /**
     * The last and largest value, 2131231073, stays below Integer.MAX_VALUE, so every literal in
     * the table fits in an int without overflow.
     */
    public static final int wrap_content = 2131231073;
}
