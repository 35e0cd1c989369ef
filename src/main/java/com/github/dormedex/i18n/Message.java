/*
 * Names each translatable message and binds it to the key looked up in the language YAML files.
 * LangManager.get takes a constant and reads its key from the active language, then from English.
 * If both miss, it shows a red "[Missing: key]" notice. So every new constant needs a matching
 * entry in at least the English file.
 */
package com.github.dormedex.i18n;

public enum Message {
    // Generic / admin command responses
    NO_PERMISSION("no_permission"),
    PLAYER_ONLY("player_only"),
    PLAYER_NOT_FOUND("player_not_found"),
    MULTIPLE_PLAYERS("multiple_players"),
    WORLD_NOT_FOUND("world_not_found"),

    // Teleport lifecycle
    TELEPORT_SUCCESS("teleport_success"),
    TELEPORT_ERROR("teleport_error"),
    TELEPORT_PREPARING("teleport_preparing"),
    TELEPORT_TITLE("teleport_title"),
    TELEPORT_SUBTITLE("teleport_subtitle"),

    // Permission gates
    KEEP_NO_PERMISSION("keep_no_permission"),
    OTHERS_NO_PERMISSION("others_no_permission"),
    GUI_NO_PERMISSION("gui_no_permission"),
    INVALID_USAGE("invalid_usage"),
    WORLD_NO_PERMISSION("world_no_permission"),
    RELOAD_SUCCESS("reload_success"),

    // /dormedex help lines
    HELP_HEADER("help_header"),
    HELP_LINE1("help_line1"),
    HELP_LINE2("help_line2"),
    HELP_LINE3("help_line3"),
    HELP_LINE4("help_line4"),
    HELP_LINE5("help_line5"),
    HELP_LINE6("help_line6"),

    // GUI titles & labels
    GUI_PLAYER_TITLE("gui_player_title"),
    GUI_DIMENSION_TITLE("gui_dimension_title"),
    GUI_PREV_PAGE("gui_prev_page"),
    GUI_NEXT_PAGE("gui_next_page"),
    GUI_LORE_LOCATION("gui_lore_location"),
    GUI_LORE_WORLD("gui_lore_world"),
    GUI_LORE_CLICK_TP("gui_lore_click_tp"),
    GUI_LORE_SHIFT_TP("gui_lore_shift_tp"),
    GUI_LORE_KEEP_NOPERM("gui_lore_keep_noperm"),
    NO_VISIBLE_WORLDS("no_visible_worlds"),

    /**
     * Constants placed after the grouped sections are resolved the same way, because
     * LangManager.get uses only the key and never the position in this list.
     */
    HELP_LINE_SELF("help_line_self"),
    HELP_LINE_PERSONAL_GUI("help_line_personal_gui"),
    HELP_LINE_ADMIN_GUI("help_line_admin_gui"),

    SELF_NO_PERMISSION("self_no_permission"),
    ADMIN_GUI_NO_PERMISSION("admin_gui_no_permission"),
    PERSONAL_GUI_NO_PERMISSION("personal_gui_no_permission"),

    OPERATOR_WORLD_NO_PERMISSION("operator_world_no_permission"),
    GUI_PERSONAL_TITLE("gui_personal_title"),
    HELP_LINE_OTHERS("help_line_others");


    /**
     * Keys are matched against YAML paths exactly as written here, so a key that differs from the
     * file shows the missing-key notice instead of failing at startup.
     */
    private final String key;
    Message(String key) { this.key = key; }
    public String getKey() { return key; }
}
