/*
 * Holds a second table of public static final int constants set from literals, with no methods or
 * state, so the values are inlined into callers at compile time exactly as in the id table. The
 * values here also rise strictly from top to bottom with no repeats, and they fall in runs of
 * consecutive numbers split by gaps.
 */
package libs.mjn.prettydialog;

/**
 * Being final, the class cannot be extended, and it can still be instantiated through the default
 * public constructor although that serves no purpose for static-only members.
 */
public final class layout {
    /**
     * From here through the entry holding 2131361817 the 26 values run one apart with no gaps.
     */
    public static final int abc_action_bar_title_item = 2131361792;
    public static final int abc_action_bar_up_container = 2131361793;
    public static final int abc_action_menu_item_layout = 2131361794;
    public static final int abc_action_menu_layout = 2131361795;
    public static final int abc_action_mode_bar = 2131361796;
    public static final int abc_action_mode_close_item_material = 2131361797;
    public static final int abc_activity_chooser_view = 2131361798;
    public static final int abc_activity_chooser_view_list_item = 2131361799;
    public static final int abc_alert_dialog_button_bar_material = 2131361800;
    public static final int abc_alert_dialog_material = 2131361801;
    public static final int abc_alert_dialog_title_material = 2131361802;
    public static final int abc_dialog_title_material = 2131361803;
    public static final int abc_expanded_menu_layout = 2131361804;
    public static final int abc_list_menu_item_checkbox = 2131361805;
    public static final int abc_list_menu_item_icon = 2131361806;
    public static final int abc_list_menu_item_layout = 2131361807;
    public static final int abc_list_menu_item_radio = 2131361808;
    public static final int abc_popup_menu_header_item_layout = 2131361809;
    public static final int abc_popup_menu_item_layout = 2131361810;
    public static final int abc_screen_content_include = 2131361811;
    public static final int abc_screen_simple = 2131361812;
    public static final int abc_screen_simple_overlay_action_mode = 2131361813;
    public static final int abc_screen_toolbar = 2131361814;
    public static final int abc_search_dropdown_item_icons_2line = 2131361815;
    public static final int abc_search_view = 2131361816;
    public static final int abc_select_dialog_material = 2131361817;
    /**
     * The value jumps from 2131361817 above to 2131361853, then runs consecutively for 15 entries
     * up to 2131361867.
     */
    public static final int notification_action = 2131361853;
    public static final int notification_action_tombstone = 2131361854;
    public static final int notification_media_action = 2131361855;
    public static final int notification_media_cancel_action = 2131361856;
    public static final int notification_template_big_media = 2131361857;
    public static final int notification_template_big_media_custom = 2131361858;
    public static final int notification_template_big_media_narrow = 2131361859;
    public static final int notification_template_big_media_narrow_custom = 2131361860;
    public static final int notification_template_custom_big = 2131361861;
    public static final int notification_template_icon_group = 2131361862;
    public static final int notification_template_lines_media = 2131361863;
    public static final int notification_template_media = 2131361864;
    public static final int notification_template_media_custom = 2131361865;
    public static final int notification_template_part_chronometer = 2131361866;
    public static final int notification_template_part_time = 2131361867;
    /**
     * Here 2131361868 is skipped, so this pair holds 2131361869 and 2131361870.
     */
    public static final int pdlg_button = 2131361869;
    public static final int pdlg_layout = 2131361870;
    /**
     * A last consecutive run of four covers 2131361883 to 2131361886.
     */
    public static final int select_dialog_item_material = 2131361883;
    public static final int select_dialog_multichoice_material = 2131361884;
    public static final int select_dialog_singlechoice_material = 2131361885;
    public static final int support_simple_spinner_dropdown_item = 2131361886;
}
