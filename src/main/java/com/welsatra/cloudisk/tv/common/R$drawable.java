/*
 * Holds 674 drawable resource ids as int constants, so that other code can name a drawable through
 * a field instead of a raw number. The values run from 2131230720 (0x7F080000) to 2131231393
 * (0x7F0802A1), with each field exactly one above the field before it. The fields appear in the
 * character order of their names, so a field's id follows from its place in that sorted order. The
 * class has no state besides these constants and no methods, and its private constructor means it
 * is only ever read through static field access.
 */
package com.welsatra.cloudisk.tv.common;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Each field is a static final int set from a literal, so javac treats it as a
 * compile-time constant and copies the number into any class that reads it. A class compiled
 * against an older copy of this table therefore keeps the older numbers until it is rebuilt. The
 * same property lets these fields serve as case labels in a switch on a resource id.
 */
public final class R$drawable {
    /**
     * First entry of the table: 2131230720 is 0x7F080000, so its low 16 bits are zero. Across the
     * table, the low 16 bits of each field equal its zero-based position. For example,
     * abc_btn_check_material is the fourth field and holds 2131230723, which is 0x7F080003. All
     * fields share the upper 16 bits 0x7F08. In Android's resource id layout, the top byte 0x7F
     * marks a resource from the application's own package rather than from the framework.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
    public static final int abc_action_bar_item_background_material = 2131230721;
    public static final int abc_btn_borderless_material = 2131230722;
    public static final int abc_btn_check_material = 2131230723;
    public static final int abc_btn_check_material_anim = 2131230724;
    /**
     * This sequence has ids for only two frames, 000 and 015, at 2131230725 and 2131230726. They
     * sit side by side because their names differ only in the trailing digits. Three-digit zero
     * padding keeps character order the same as numeric order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
    public static final int abc_btn_colored_material = 2131230727;
    public static final int abc_btn_default_mtrl_shape = 2131230728;
    public static final int abc_btn_radio_material = 2131230729;
    public static final int abc_btn_radio_material_anim = 2131230730;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
    /**
     * These switch frames use five-digit padding. Sorting compares one character at a time, so
     * 00001 (2131230733) comes before 00012 (2131230734): the first four characters are 0,0,0,0
     * against 0,0,0,1, and '0' is less than '1'.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
    /**
     * abc_cab_ names follow abc_btn_ names because 'c' sorts after 'b'. Within the shared prefix
     * abc_cab_background_, internal_bg (2131230735) comes before top_material (2131230736) because
     * 'i' is less than 't'.
     */
    public static final int abc_cab_background_internal_bg = 2131230735;
    public static final int abc_cab_background_top_material = 2131230736;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230737;
    public static final int abc_control_background_material = 2131230738;
    public static final int abc_dialog_material_background = 2131230739;
    public static final int abc_edit_text_material = 2131230740;
    /**
     * The abc_ic_ entries, from here through abc_ic_voice_search_api_material, cover 2131230741 to
     * 2131230753, which is thirteen consecutive ids. Any of them can be passed to a platform
     * method that takes a drawable resource id, such as ImageView.setImageResource(int) or
     * ContextCompat.getDrawable(Context, int).
     */
    public static final int abc_ic_ab_back_material = 2131230741;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
    public static final int abc_ic_clear_material = 2131230743;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230744;
    public static final int abc_ic_go_search_api_material = 2131230745;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230747;
    public static final int abc_ic_menu_overflow_material = 2131230748;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230750;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230751;
    public static final int abc_ic_search_api_material = 2131230752;
    public static final int abc_ic_voice_search_api_material = 2131230753;
    /**
     * Dark and light variants sit next to each other with dark first, since 'd' sorts before 'l'.
     * Here abc_item_background_holo_dark is 2131230754 and its light partner is 2131230755, so the
     * light id is the dark id plus one. That offset only holds while no other name falls between
     * the two, so each variant should be read from its own field rather than computed.
     */
    public static final int abc_item_background_holo_dark = 2131230754;
    public static final int abc_item_background_holo_light = 2131230755;
    public static final int abc_list_divider_material = 2131230756;
    public static final int abc_list_divider_mtrl_alpha = 2131230757;
    public static final int abc_list_focused_holo = 2131230758;
    public static final int abc_list_longpressed_holo = 2131230759;
    public static final int abc_list_pressed_holo_dark = 2131230760;
    public static final int abc_list_pressed_holo_light = 2131230761;
    /**
     * These selector names show how longer names sort.
     * abc_list_selector_background_transition_holo_dark (2131230762) precedes
     * abc_list_selector_disabled_holo_dark (2131230764), and both precede
     * abc_list_selector_holo_dark (2131230766). At the first character where the names differ, 'b'
     * < 'd' < 'h'.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230762;
    public static final int abc_list_selector_background_transition_holo_light = 2131230763;
    public static final int abc_list_selector_disabled_holo_dark = 2131230764;
    public static final int abc_list_selector_disabled_holo_light = 2131230765;
    public static final int abc_list_selector_holo_dark = 2131230766;
    public static final int abc_list_selector_holo_light = 2131230767;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230768;
    public static final int abc_popup_background_mtrl_mult = 2131230769;
    public static final int abc_ratingbar_indicator_material = 2131230770;
    public static final int abc_ratingbar_material = 2131230771;
    public static final int abc_ratingbar_small_material = 2131230772;
    /**
     * The scrubber_control_ entries come first: off at 2131230773, then the to_pressed frames 000
     * and 005 at 2131230774 and 2131230775, since 'o' is less than 't'. Next are scrubber_primary
     * at 2131230776 and scrubber_track at 2131230777, in order 'c' < 'p' < 't' at the word after
     * scrubber_.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230773;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230774;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230775;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230776;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230777;
    public static final int abc_seekbar_thumb_material = 2131230778;
    public static final int abc_seekbar_tick_mark_material = 2131230779;
    public static final int abc_seekbar_track_material = 2131230780;
    public static final int abc_spinner_mtrl_am_alpha = 2131230781;
    public static final int abc_spinner_textfield_background_material = 2131230782;
    /**
     * abc_star_black_48dp (2131230783) is followed by abc_star_half_black_48dp (2131230784). At
     * the first character where they differ, the 'b' of black is less than the 'h' of half.
     */
    public static final int abc_star_black_48dp = 2131230783;
    public static final int abc_star_half_black_48dp = 2131230784;
    public static final int abc_switch_thumb_material = 2131230785;
    public static final int abc_switch_track_mtrl_alpha = 2131230786;
    public static final int abc_tab_indicator_material = 2131230787;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230788;
    public static final int abc_text_cursor_material = 2131230789;
    public static final int abc_text_select_handle_left_mtrl = 2131230790;
    public static final int abc_text_select_handle_middle_mtrl = 2131230791;
    public static final int abc_text_select_handle_right_mtrl = 2131230792;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230793;
    public static final int abc_textfield_default_mtrl_alpha = 2131230794;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230795;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230796;
    public static final int abc_textfield_search_material = 2131230797;
    /**
     * Last field with the abc_ prefix, at index 78 (0x4E). That means 79 fields, indexes 0 through
     * 78, share the prefix, and the next name, add_normal, takes index 79.
     */
    public static final int abc_vector_test = 2131230798;
    /**
     * add_normal (2131230799) and add_selected (2131230800) share the prefix add_, and 'n' sorts
     * before 's'. The suffix names a state, and these two ids are adjacent only because no other
     * add_ name lies between them.
     */
    public static final int add_normal = 2131230799;
    public static final int add_selected = 2131230800;
    public static final int alimusic = 2131230801;
    public static final int anim_loading = 2131230802;
    public static final int app_banner = 2131230803;
    public static final int app_splash = 2131230804;
    /**
     * The background names show that order is by character, not by numeric value. The bare name
     * background (2131230805) comes first because it is a prefix of the rest. background_10
     * (2131230806) and background_12 (2131230807) come before background_5 (2131230808) because
     * the character '1' is less than '5'. background_8 (2131230809) follows, and background_ad and
     * background_half_transparent come last because digits sort below letters.
     */
    public static final int background = 2131230805;
    public static final int background_10 = 2131230806;
    public static final int background_12 = 2131230807;
    public static final int background_5 = 2131230808;
    public static final int background_8 = 2131230809;
    public static final int background_ad = 2131230810;
    public static final int background_half_transparent = 2131230811;
    /**
     * bg_gradient_home sorts after every background_ name because at the second character 'g' is
     * greater than 'a'.
     */
    public static final int bg_gradient_home = 2131230812;
    public static final int brightness = 2131230813;
    public static final int brightness_w = 2131230814;
    /**
     * The two brvah_sample_footer_ entries share a prefix, so loading (2131230815) precedes
     * loading_progress (2131230816). A name always sorts before any longer name that begins with
     * it.
     */
    public static final int brvah_sample_footer_loading = 2131230815;
    public static final int brvah_sample_footer_loading_progress = 2131230816;
    /**
     * The checkbox entries alternate between a state and a transition. btn_checkbox_checked_mtrl
     * (2131230817) is followed by btn_checkbox_checked_to_unchecked_mtrl_animation (2131230818),
     * then the unchecked state and the unchecked_to_checked animation (2131230819 and 2131230820).
     * The btn_radio_ entries below repeat this layout with off and on, at 2131230821 to
     * 2131230824.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230817;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230818;
    public static final int btn_checkbox_unchecked_mtrl = 2131230819;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230820;
    public static final int btn_radio_off_mtrl = 2131230821;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230822;
    public static final int btn_radio_on_mtrl = 2131230823;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230824;
    /**
     * button_dialog_main follows the btn_ names because at the second character 'u' is greater
     * than 't'.
     */
    public static final int button_dialog_main = 2131230825;
    /**
     * The cast_ block covers 2131230826 to 2131230870, which is 45 consecutive ids. Among the
     * cast_ic_ names, expanded_controller entries come before mini_controller ones, and those come
     * before notification ones, following the character order of the word after cast_ic_.
     */
    public static final int cast_album_art_placeholder = 2131230826;
    public static final int cast_album_art_placeholder_large = 2131230827;
    public static final int cast_expanded_controller_actionbar_bg_gradient_light = 2131230828;
    public static final int cast_expanded_controller_bg_gradient_light = 2131230829;
    public static final int cast_ic_expanded_controller_closed_caption = 2131230830;
    public static final int cast_ic_expanded_controller_forward30 = 2131230831;
    public static final int cast_ic_expanded_controller_mute = 2131230832;
    public static final int cast_ic_expanded_controller_pause = 2131230833;
    public static final int cast_ic_expanded_controller_play = 2131230834;
    public static final int cast_ic_expanded_controller_rewind30 = 2131230835;
    public static final int cast_ic_expanded_controller_skip_next = 2131230836;
    public static final int cast_ic_expanded_controller_skip_previous = 2131230837;
    public static final int cast_ic_mini_controller_closed_caption = 2131230838;
    public static final int cast_ic_mini_controller_forward30 = 2131230839;
    public static final int cast_ic_mini_controller_mute = 2131230840;
    public static final int cast_ic_mini_controller_pause = 2131230841;
    /**
     * Each _large variant sits right after its base name: pause at 2131230841, then pause_large at
     * 2131230842. The base name is a prefix of the longer one, and play (2131230843, 2131230844)
     * and stop (2131230848, 2131230849) follow the same rule.
     */
    public static final int cast_ic_mini_controller_pause_large = 2131230842;
    public static final int cast_ic_mini_controller_play = 2131230843;
    public static final int cast_ic_mini_controller_play_large = 2131230844;
    public static final int cast_ic_mini_controller_rewind30 = 2131230845;
    public static final int cast_ic_mini_controller_skip_next = 2131230846;
    public static final int cast_ic_mini_controller_skip_prev = 2131230847;
    public static final int cast_ic_mini_controller_stop = 2131230848;
    public static final int cast_ic_mini_controller_stop_large = 2131230849;
    /**
     * The numbered icons 0, 1 and 2 (2131230850 to 2131230852) sort before connecting because
     * digits come before letters. Single-digit numbering keeps them in numeric order only while
     * there are at most ten, since a name ending in 10 would sort between 1 and 2.
     */
    public static final int cast_ic_notification_0 = 2131230850;
    public static final int cast_ic_notification_1 = 2131230851;
    public static final int cast_ic_notification_2 = 2131230852;
    public static final int cast_ic_notification_connecting = 2131230853;
    public static final int cast_ic_notification_disconnect = 2131230854;
    public static final int cast_ic_notification_forward = 2131230855;
    /**
     * forward (2131230855) precedes forward10 and forward30 (2131230856, 2131230857) because it is
     * their prefix. rewind, rewind10 and rewind30 below follow the same pattern at 2131230861 to
     * 2131230863.
     */
    public static final int cast_ic_notification_forward10 = 2131230856;
    public static final int cast_ic_notification_forward30 = 2131230857;
    public static final int cast_ic_notification_on = 2131230858;
    public static final int cast_ic_notification_pause = 2131230859;
    public static final int cast_ic_notification_play = 2131230860;
    public static final int cast_ic_notification_rewind = 2131230861;
    public static final int cast_ic_notification_rewind10 = 2131230862;
    public static final int cast_ic_notification_rewind30 = 2131230863;
    public static final int cast_ic_notification_skip_next = 2131230864;
    public static final int cast_ic_notification_skip_prev = 2131230865;
    public static final int cast_ic_notification_small_icon = 2131230866;
    public static final int cast_ic_notification_stop_live_stream = 2131230867;
    public static final int cast_mini_controller_gradient_light = 2131230868;
    public static final int cast_mini_controller_img_placeholder = 2131230869;
    public static final int cast_mini_controller_progress_drawable = 2131230870;
    /**
     * check_button_selector follows the cast_ block because at the third character 'e' is greater
     * than 'a'.
     */
    public static final int check_button_selector = 2131230871;
    public static final int common_full_open_on_phone = 2131230872;
    /**
     * Twenty common_google_signin_btn_ entries follow in two groups of ten, icon and then text. In
     * each group, a theme name (dark or light) is followed by its disabled, focused, normal and
     * pressed states, in that character order. As a result, each theme's base entry is four below
     * its pressed entry: icon_dark is 2131230873 and icon_dark_pressed is 2131230877.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230873;
    public static final int common_google_signin_btn_icon_dark_disabled = 2131230874;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230875;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230876;
    public static final int common_google_signin_btn_icon_dark_pressed = 2131230877;
    public static final int common_google_signin_btn_icon_light = 2131230878;
    public static final int common_google_signin_btn_icon_light_disabled = 2131230879;
    public static final int common_google_signin_btn_icon_light_focused = 2131230880;
    public static final int common_google_signin_btn_icon_light_normal = 2131230881;
    public static final int common_google_signin_btn_icon_light_pressed = 2131230882;
    public static final int common_google_signin_btn_text_dark = 2131230883;
    public static final int common_google_signin_btn_text_dark_disabled = 2131230884;
    public static final int common_google_signin_btn_text_dark_focused = 2131230885;
    public static final int common_google_signin_btn_text_dark_normal = 2131230886;
    public static final int common_google_signin_btn_text_dark_pressed = 2131230887;
    public static final int common_google_signin_btn_text_light = 2131230888;
    public static final int common_google_signin_btn_text_light_disabled = 2131230889;
    public static final int common_google_signin_btn_text_light_focused = 2131230890;
    public static final int common_google_signin_btn_text_light_normal = 2131230891;
    public static final int common_google_signin_btn_text_light_pressed = 2131230892;
    public static final int common_ic_googleplayservices = 2131230893;
    /**
     * The common_plus_signin_btn_ block repeats the same twenty-name layout from 2131230894 to
     * 2131230913. Each plus entry is therefore exactly 21 above the google entry with the same
     * suffix; for example, icon_dark 2131230873 pairs with 2131230894. The offset is 21 rather
     * than 20 because the single common_ic_ entry, at 2131230893, sorts between the two blocks.
     */
    public static final int common_plus_signin_btn_icon_dark = 2131230894;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2131230895;
    public static final int common_plus_signin_btn_icon_dark_focused = 2131230896;
    public static final int common_plus_signin_btn_icon_dark_normal = 2131230897;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2131230898;
    public static final int common_plus_signin_btn_icon_light = 2131230899;
    public static final int common_plus_signin_btn_icon_light_disabled = 2131230900;
    public static final int common_plus_signin_btn_icon_light_focused = 2131230901;
    public static final int common_plus_signin_btn_icon_light_normal = 2131230902;
    public static final int common_plus_signin_btn_icon_light_pressed = 2131230903;
    public static final int common_plus_signin_btn_text_dark = 2131230904;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131230905;
    public static final int common_plus_signin_btn_text_dark_focused = 2131230906;
    public static final int common_plus_signin_btn_text_dark_normal = 2131230907;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131230908;
    public static final int common_plus_signin_btn_text_light = 2131230909;
    public static final int common_plus_signin_btn_text_light_disabled = 2131230910;
    public static final int common_plus_signin_btn_text_light_focused = 2131230911;
    public static final int common_plus_signin_btn_text_light_normal = 2131230912;
    public static final int common_plus_signin_btn_text_light_pressed = 2131230913;
    /**
     * The five cpv_ entries run from 2131230914 to 2131230918. btn_background (2131230915)
     * precedes btn_background_pressed (2131230916) because it is its prefix.
     */
    public static final int cpv_alpha = 2131230914;
    public static final int cpv_btn_background = 2131230915;
    public static final int cpv_btn_background_pressed = 2131230916;
    public static final int cpv_ic_arrow_right_black_24dp = 2131230917;
    public static final int cpv_preset_checked = 2131230918;
    public static final int dialog_background = 2131230919;
    /**
     * The exo_ entries cover 2131230920 through 2131230998, which is 79 ids. They fall into runs
     * ordered by the word after exo_: controls, edit, ic, icon, notification, rounded and styled.
     */
    public static final int exo_controls_fastforward = 2131230920;
    public static final int exo_controls_fullscreen_enter = 2131230921;
    public static final int exo_controls_fullscreen_exit = 2131230922;
    public static final int exo_controls_next = 2131230923;
    public static final int exo_controls_pause = 2131230924;
    public static final int exo_controls_play = 2131230925;
    public static final int exo_controls_previous = 2131230926;
    /**
     * The three repeat modes appear in the order all, off, one, at 2131230927 to 2131230929. off
     * precedes one because the first letters 'o' match and, at the second letter, 'f' is less than
     * 'n'.
     */
    public static final int exo_controls_repeat_all = 2131230927;
    public static final int exo_controls_repeat_off = 2131230928;
    public static final int exo_controls_repeat_one = 2131230929;
    public static final int exo_controls_rewind = 2131230930;
    public static final int exo_controls_shuffle_off = 2131230931;
    public static final int exo_controls_shuffle_on = 2131230932;
    public static final int exo_controls_vr = 2131230933;
    /**
     * exo_edit_mode_logo (2131230934) falls between the controls run and the ic run because 'e'
     * sorts between 'c' and 'i'.
     */
    public static final int exo_edit_mode_logo = 2131230934;
    public static final int exo_ic_audiotrack = 2131230935;
    public static final int exo_ic_check = 2131230936;
    public static final int exo_ic_chevron_left = 2131230937;
    public static final int exo_ic_chevron_right = 2131230938;
    public static final int exo_ic_default_album_image = 2131230939;
    public static final int exo_ic_forward = 2131230940;
    public static final int exo_ic_fullscreen_enter = 2131230941;
    public static final int exo_ic_fullscreen_exit = 2131230942;
    public static final int exo_ic_pause_circle_filled = 2131230943;
    public static final int exo_ic_play_circle_filled = 2131230944;
    public static final int exo_ic_rewind = 2131230945;
    public static final int exo_ic_settings = 2131230946;
    public static final int exo_ic_skip_next = 2131230947;
    public static final int exo_ic_skip_previous = 2131230948;
    public static final int exo_ic_speed = 2131230949;
    public static final int exo_ic_subtitle_off = 2131230950;
    public static final int exo_ic_subtitle_on = 2131230951;
    /**
     * exo_icon_circular_play (2131230952) is the first exo_icon_ name, even though the exo_ic_
     * names share its first six characters. At the seventh character, exo_ic_ has '_' (0x5F) and
     * exo_icon_ has 'o' (0x6F), so every exo_ic_ field gets a lower id.
     */
    public static final int exo_icon_circular_play = 2131230952;
    public static final int exo_icon_fastforward = 2131230953;
    public static final int exo_icon_fullscreen_enter = 2131230954;
    public static final int exo_icon_fullscreen_exit = 2131230955;
    public static final int exo_icon_next = 2131230956;
    public static final int exo_icon_pause = 2131230957;
    public static final int exo_icon_play = 2131230958;
    public static final int exo_icon_previous = 2131230959;
    public static final int exo_icon_repeat_all = 2131230960;
    public static final int exo_icon_repeat_off = 2131230961;
    public static final int exo_icon_repeat_one = 2131230962;
    public static final int exo_icon_rewind = 2131230963;
    public static final int exo_icon_shuffle_off = 2131230964;
    public static final int exo_icon_shuffle_on = 2131230965;
    public static final int exo_icon_stop = 2131230966;
    public static final int exo_icon_vr = 2131230967;
    /**
     * Eight exo_notification_ entries cover 2131230968 to 2131230975. exo_rounded_rectangle comes
     * next, at 2131230976.
     */
    public static final int exo_notification_fastforward = 2131230968;
    public static final int exo_notification_next = 2131230969;
    public static final int exo_notification_pause = 2131230970;
    public static final int exo_notification_play = 2131230971;
    public static final int exo_notification_previous = 2131230972;
    public static final int exo_notification_rewind = 2131230973;
    public static final int exo_notification_small_icon = 2131230974;
    public static final int exo_notification_stop = 2131230975;
    public static final int exo_rounded_rectangle = 2131230976;
    /**
     * Twenty-two exo_styled_controls_ entries cover 2131230977 to 2131230998. The overflow_hide
     * and overflow_show pair sits at 2131230983 and 2131230984, in order 'h' < 's'.
     */
    public static final int exo_styled_controls_audiotrack = 2131230977;
    public static final int exo_styled_controls_check = 2131230978;
    public static final int exo_styled_controls_fastforward = 2131230979;
    public static final int exo_styled_controls_fullscreen_enter = 2131230980;
    public static final int exo_styled_controls_fullscreen_exit = 2131230981;
    public static final int exo_styled_controls_next = 2131230982;
    public static final int exo_styled_controls_overflow_hide = 2131230983;
    public static final int exo_styled_controls_overflow_show = 2131230984;
    public static final int exo_styled_controls_pause = 2131230985;
    public static final int exo_styled_controls_play = 2131230986;
    public static final int exo_styled_controls_previous = 2131230987;
    public static final int exo_styled_controls_repeat_all = 2131230988;
    public static final int exo_styled_controls_repeat_off = 2131230989;
    public static final int exo_styled_controls_repeat_one = 2131230990;
    public static final int exo_styled_controls_rewind = 2131230991;
    public static final int exo_styled_controls_settings = 2131230992;
    public static final int exo_styled_controls_shuffle_off = 2131230993;
    public static final int exo_styled_controls_shuffle_on = 2131230994;
    public static final int exo_styled_controls_speed = 2131230995;
    public static final int exo_styled_controls_subtitle_off = 2131230996;
    public static final int exo_styled_controls_subtitle_on = 2131230997;
    public static final int exo_styled_controls_vr = 2131230998;
    /**
     * ff (2131230999), focus (2131231000) and fr (2131231001) sort in that order because their
     * second characters are 'f', 'o' and 'r'.
     */
    public static final int ff = 2131230999;
    public static final int focus = 2131231000;
    public static final int fr = 2131231001;
    public static final int guide_tip = 2131231002;
    /**
     * The names starting ic_ begin here with ic_arrow_down_24dp at 2131231003. They come long
     * after the abc_ic_ entries because their first character is 'i', not 'a'.
     */
    public static final int ic_arrow_down_24dp = 2131231003;
    public static final int ic_audiotrack_dark = 2131231004;
    public static final int ic_audiotrack_light = 2131231005;
    public static final int ic_breadcrumbs_arrow = 2131231006;
    public static final int ic_checked_checkbox = 2131231007;
    public static final int ic_dialog_close_dark = 2131231008;
    public static final int ic_dialog_close_light = 2131231009;
    /**
     * Sixteen collapse frames, 00 to 15, take 2131231010 through 2131231025, and sixteen expand
     * frames follow at 2131231026 through 2131231041. Two-digit padding makes character order
     * match frame order, so collapse frame n is 2131231010 + n and expand frame n is 2131231026 +
     * n. For frame 7, that gives 2131231017 and 2131231033.
     */
    public static final int ic_group_collapse_00 = 2131231010;
    public static final int ic_group_collapse_01 = 2131231011;
    public static final int ic_group_collapse_02 = 2131231012;
    public static final int ic_group_collapse_03 = 2131231013;
    public static final int ic_group_collapse_04 = 2131231014;
    public static final int ic_group_collapse_05 = 2131231015;
    public static final int ic_group_collapse_06 = 2131231016;
    public static final int ic_group_collapse_07 = 2131231017;
    public static final int ic_group_collapse_08 = 2131231018;
    public static final int ic_group_collapse_09 = 2131231019;
    public static final int ic_group_collapse_10 = 2131231020;
    public static final int ic_group_collapse_11 = 2131231021;
    public static final int ic_group_collapse_12 = 2131231022;
    public static final int ic_group_collapse_13 = 2131231023;
    public static final int ic_group_collapse_14 = 2131231024;
    public static final int ic_group_collapse_15 = 2131231025;
    public static final int ic_group_expand_00 = 2131231026;
    public static final int ic_group_expand_01 = 2131231027;
    public static final int ic_group_expand_02 = 2131231028;
    public static final int ic_group_expand_03 = 2131231029;
    public static final int ic_group_expand_04 = 2131231030;
    public static final int ic_group_expand_05 = 2131231031;
    public static final int ic_group_expand_06 = 2131231032;
    public static final int ic_group_expand_07 = 2131231033;
    public static final int ic_group_expand_08 = 2131231034;
    public static final int ic_group_expand_09 = 2131231035;
    public static final int ic_group_expand_10 = 2131231036;
    public static final int ic_group_expand_11 = 2131231037;
    public static final int ic_group_expand_12 = 2131231038;
    public static final int ic_group_expand_13 = 2131231039;
    public static final int ic_group_expand_14 = 2131231040;
    public static final int ic_group_expand_15 = 2131231041;
    /**
     * ic_launcher holds 2131231042, index 322 (0x142), and sits between the expand frames and the
     * ic_media_ entries because 'l' sorts between 'g' and 'm'.
     */
    public static final int ic_launcher = 2131231042;
    /**
     * The ic_media_ entries pair each control with a dark and a light id: pause at 2131231043 and
     * 2131231044, play at 2131231045 and 2131231046, stop at 2131231047 and 2131231048.
     */
    public static final int ic_media_pause_dark = 2131231043;
    public static final int ic_media_pause_light = 2131231044;
    public static final int ic_media_play_dark = 2131231045;
    public static final int ic_media_play_light = 2131231046;
    public static final int ic_media_stop_dark = 2131231047;
    public static final int ic_media_stop_light = 2131231048;
    /**
     * Thirty-one connected frames, 00 to 30, each with a dark and a light id, take 62 consecutive
     * values from 2131231049 to 2131231110. The frame number comes before the theme suffix, so
     * dark and light alternate: frame n dark is 2131231049 + 2n, and its light partner is one
     * higher. For frame 12, that gives 2131231073 for dark and 2131231074 for light.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231049;
    public static final int ic_mr_button_connected_00_light = 2131231050;
    public static final int ic_mr_button_connected_01_dark = 2131231051;
    public static final int ic_mr_button_connected_01_light = 2131231052;
    public static final int ic_mr_button_connected_02_dark = 2131231053;
    public static final int ic_mr_button_connected_02_light = 2131231054;
    public static final int ic_mr_button_connected_03_dark = 2131231055;
    public static final int ic_mr_button_connected_03_light = 2131231056;
    public static final int ic_mr_button_connected_04_dark = 2131231057;
    public static final int ic_mr_button_connected_04_light = 2131231058;
    public static final int ic_mr_button_connected_05_dark = 2131231059;
    public static final int ic_mr_button_connected_05_light = 2131231060;
    public static final int ic_mr_button_connected_06_dark = 2131231061;
    public static final int ic_mr_button_connected_06_light = 2131231062;
    public static final int ic_mr_button_connected_07_dark = 2131231063;
    public static final int ic_mr_button_connected_07_light = 2131231064;
    public static final int ic_mr_button_connected_08_dark = 2131231065;
    public static final int ic_mr_button_connected_08_light = 2131231066;
    public static final int ic_mr_button_connected_09_dark = 2131231067;
    public static final int ic_mr_button_connected_09_light = 2131231068;
    public static final int ic_mr_button_connected_10_dark = 2131231069;
    public static final int ic_mr_button_connected_10_light = 2131231070;
    public static final int ic_mr_button_connected_11_dark = 2131231071;
    public static final int ic_mr_button_connected_11_light = 2131231072;
    public static final int ic_mr_button_connected_12_dark = 2131231073;
    public static final int ic_mr_button_connected_12_light = 2131231074;
    public static final int ic_mr_button_connected_13_dark = 2131231075;
    public static final int ic_mr_button_connected_13_light = 2131231076;
    public static final int ic_mr_button_connected_14_dark = 2131231077;
    public static final int ic_mr_button_connected_14_light = 2131231078;
    public static final int ic_mr_button_connected_15_dark = 2131231079;
    public static final int ic_mr_button_connected_15_light = 2131231080;
    public static final int ic_mr_button_connected_16_dark = 2131231081;
    public static final int ic_mr_button_connected_16_light = 2131231082;
    public static final int ic_mr_button_connected_17_dark = 2131231083;
    public static final int ic_mr_button_connected_17_light = 2131231084;
    public static final int ic_mr_button_connected_18_dark = 2131231085;
    public static final int ic_mr_button_connected_18_light = 2131231086;
    public static final int ic_mr_button_connected_19_dark = 2131231087;
    public static final int ic_mr_button_connected_19_light = 2131231088;
    public static final int ic_mr_button_connected_20_dark = 2131231089;
    public static final int ic_mr_button_connected_20_light = 2131231090;
    public static final int ic_mr_button_connected_21_dark = 2131231091;
    public static final int ic_mr_button_connected_21_light = 2131231092;
    public static final int ic_mr_button_connected_22_dark = 2131231093;
    public static final int ic_mr_button_connected_22_light = 2131231094;
    public static final int ic_mr_button_connected_23_dark = 2131231095;
    public static final int ic_mr_button_connected_23_light = 2131231096;
    public static final int ic_mr_button_connected_24_dark = 2131231097;
    public static final int ic_mr_button_connected_24_light = 2131231098;
    public static final int ic_mr_button_connected_25_dark = 2131231099;
    public static final int ic_mr_button_connected_25_light = 2131231100;
    public static final int ic_mr_button_connected_26_dark = 2131231101;
    public static final int ic_mr_button_connected_26_light = 2131231102;
    public static final int ic_mr_button_connected_27_dark = 2131231103;
    public static final int ic_mr_button_connected_27_light = 2131231104;
    public static final int ic_mr_button_connected_28_dark = 2131231105;
    public static final int ic_mr_button_connected_28_light = 2131231106;
    public static final int ic_mr_button_connected_29_dark = 2131231107;
    public static final int ic_mr_button_connected_29_light = 2131231108;
    public static final int ic_mr_button_connected_30_dark = 2131231109;
    public static final int ic_mr_button_connected_30_light = 2131231110;
    /**
     * The connecting frames use the same interleaved layout, starting right after
     * connected_30_light. Frame n dark is 2131231111 + 2n, so frame 30 light ends at 2131231111 +
     * 60 + 1 = 2131231172. connected sorts before connecting because at the eighth letter 'e' is
     * less than 'i'.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231111;
    public static final int ic_mr_button_connecting_00_light = 2131231112;
    public static final int ic_mr_button_connecting_01_dark = 2131231113;
    public static final int ic_mr_button_connecting_01_light = 2131231114;
    public static final int ic_mr_button_connecting_02_dark = 2131231115;
    public static final int ic_mr_button_connecting_02_light = 2131231116;
    public static final int ic_mr_button_connecting_03_dark = 2131231117;
    public static final int ic_mr_button_connecting_03_light = 2131231118;
    public static final int ic_mr_button_connecting_04_dark = 2131231119;
    public static final int ic_mr_button_connecting_04_light = 2131231120;
    public static final int ic_mr_button_connecting_05_dark = 2131231121;
    public static final int ic_mr_button_connecting_05_light = 2131231122;
    public static final int ic_mr_button_connecting_06_dark = 2131231123;
    public static final int ic_mr_button_connecting_06_light = 2131231124;
    public static final int ic_mr_button_connecting_07_dark = 2131231125;
    public static final int ic_mr_button_connecting_07_light = 2131231126;
    public static final int ic_mr_button_connecting_08_dark = 2131231127;
    public static final int ic_mr_button_connecting_08_light = 2131231128;
    public static final int ic_mr_button_connecting_09_dark = 2131231129;
    public static final int ic_mr_button_connecting_09_light = 2131231130;
    public static final int ic_mr_button_connecting_10_dark = 2131231131;
    public static final int ic_mr_button_connecting_10_light = 2131231132;
    public static final int ic_mr_button_connecting_11_dark = 2131231133;
    public static final int ic_mr_button_connecting_11_light = 2131231134;
    public static final int ic_mr_button_connecting_12_dark = 2131231135;
    public static final int ic_mr_button_connecting_12_light = 2131231136;
    public static final int ic_mr_button_connecting_13_dark = 2131231137;
    public static final int ic_mr_button_connecting_13_light = 2131231138;
    public static final int ic_mr_button_connecting_14_dark = 2131231139;
    public static final int ic_mr_button_connecting_14_light = 2131231140;
    public static final int ic_mr_button_connecting_15_dark = 2131231141;
    public static final int ic_mr_button_connecting_15_light = 2131231142;
    public static final int ic_mr_button_connecting_16_dark = 2131231143;
    public static final int ic_mr_button_connecting_16_light = 2131231144;
    public static final int ic_mr_button_connecting_17_dark = 2131231145;
    public static final int ic_mr_button_connecting_17_light = 2131231146;
    public static final int ic_mr_button_connecting_18_dark = 2131231147;
    public static final int ic_mr_button_connecting_18_light = 2131231148;
    public static final int ic_mr_button_connecting_19_dark = 2131231149;
    public static final int ic_mr_button_connecting_19_light = 2131231150;
    public static final int ic_mr_button_connecting_20_dark = 2131231151;
    public static final int ic_mr_button_connecting_20_light = 2131231152;
    public static final int ic_mr_button_connecting_21_dark = 2131231153;
    public static final int ic_mr_button_connecting_21_light = 2131231154;
    public static final int ic_mr_button_connecting_22_dark = 2131231155;
    public static final int ic_mr_button_connecting_22_light = 2131231156;
    public static final int ic_mr_button_connecting_23_dark = 2131231157;
    public static final int ic_mr_button_connecting_23_light = 2131231158;
    public static final int ic_mr_button_connecting_24_dark = 2131231159;
    public static final int ic_mr_button_connecting_24_light = 2131231160;
    public static final int ic_mr_button_connecting_25_dark = 2131231161;
    public static final int ic_mr_button_connecting_25_light = 2131231162;
    public static final int ic_mr_button_connecting_26_dark = 2131231163;
    public static final int ic_mr_button_connecting_26_light = 2131231164;
    public static final int ic_mr_button_connecting_27_dark = 2131231165;
    public static final int ic_mr_button_connecting_27_light = 2131231166;
    public static final int ic_mr_button_connecting_28_dark = 2131231167;
    public static final int ic_mr_button_connecting_28_light = 2131231168;
    public static final int ic_mr_button_connecting_29_dark = 2131231169;
    public static final int ic_mr_button_connecting_29_light = 2131231170;
    public static final int ic_mr_button_connecting_30_dark = 2131231171;
    public static final int ic_mr_button_connecting_30_light = 2131231172;
    /**
     * disabled (2131231173, 2131231174) comes before disconnected (2131231175, 2131231176). Both
     * begin with dis, and at the fourth letter 'a' is less than 'c'. ic_mr_button_grey follows at
     * 2131231177 because 'g' is greater than 'd'.
     */
    public static final int ic_mr_button_disabled_dark = 2131231173;
    public static final int ic_mr_button_disabled_light = 2131231174;
    public static final int ic_mr_button_disconnected_dark = 2131231175;
    public static final int ic_mr_button_disconnected_light = 2131231176;
    public static final int ic_mr_button_grey = 2131231177;
    public static final int ic_unchecked_checkbox = 2131231178;
    /**
     * ic_vol_mute (2131231179) and ic_vol_unmute (2131231186) are seven apart because six
     * ic_vol_type_ entries sort between them, in order 'm' < 't' < 'u'. Within the type entries,
     * speaker_dark comes before speaker_group_dark because at the character after speaker '_d'
     * gives way to '_g'.
     */
    public static final int ic_vol_mute = 2131231179;
    public static final int ic_vol_type_speaker_dark = 2131231180;
    public static final int ic_vol_type_speaker_group_dark = 2131231181;
    public static final int ic_vol_type_speaker_group_light = 2131231182;
    public static final int ic_vol_type_speaker_light = 2131231183;
    public static final int ic_vol_type_tv_dark = 2131231184;
    public static final int ic_vol_type_tv_light = 2131231185;
    public static final int ic_vol_unmute = 2131231186;
    /**
     * The resolution icons sort by character, not by number: 1080p (2131231187), 2k, 360p, 480p,
     * 4k, 720p, 8k (2131231193). For instance, 480p precedes 4k because at the second character
     * '8' (0x38) is less than 'k' (0x6B).
     */
    public static final int icon_1080p = 2131231187;
    public static final int icon_2k = 2131231188;
    public static final int icon_360p = 2131231189;
    public static final int icon_480p = 2131231190;
    public static final int icon_4k = 2131231191;
    public static final int icon_720p = 2131231192;
    public static final int icon_8k = 2131231193;
    /**
     * The icon_ block runs from icon_1080p at 2131231187 to icon_xls at 2131231271, which is 85
     * consecutive ids.
     */
    public static final int icon_airplay = 2131231194;
    public static final int icon_apk = 2131231195;
    public static final int icon_audio = 2131231196;
    public static final int icon_audio_file = 2131231197;
    public static final int icon_back = 2131231198;
    /**
     * icon_check (2131231199) is followed by icon_check_button_checked, icon_check_button_pressed
     * and icon_check_button_unselect (2131231200 to 2131231202). The shorter name sorts first
     * because it is a prefix of the others.
     */
    public static final int icon_check = 2131231199;
    public static final int icon_check_button_checked = 2131231200;
    public static final int icon_check_button_pressed = 2131231201;
    public static final int icon_check_button_unselect = 2131231202;
    public static final int icon_click = 2131231203;
    public static final int icon_close = 2131231204;
    public static final int icon_cloud_sync = 2131231205;
    public static final int icon_compress = 2131231206;
    public static final int icon_date = 2131231207;
    public static final int icon_delete = 2131231208;
    public static final int icon_delete_normal = 2131231209;
    public static final int icon_delete_selected = 2131231210;
    public static final int icon_doc = 2131231211;
    public static final int icon_double_left_arrow = 2131231212;
    public static final int icon_empty = 2131231213;
    public static final int icon_error = 2131231214;
    public static final int icon_file = 2131231215;
    public static final int icon_filelist = 2131231216;
    public static final int icon_filter = 2131231217;
    public static final int icon_folder = 2131231218;
    public static final int icon_folder_blue = 2131231219;
    /**
     * icon_folder_part1 to part3 take 2131231220 to 2131231222. Single digits keep them in numeric
     * order only while there are at most nine parts.
     */
    public static final int icon_folder_part1 = 2131231220;
    public static final int icon_folder_part2 = 2131231221;
    public static final int icon_folder_part3 = 2131231222;
    public static final int icon_good = 2131231223;
    public static final int icon_grid = 2131231224;
    public static final int icon_help = 2131231225;
    public static final int icon_history = 2131231226;
    public static final int icon_hot = 2131231227;
    public static final int icon_ie = 2131231228;
    public static final int icon_img = 2131231229;
    public static final int icon_language = 2131231230;
    public static final int icon_link = 2131231231;
    public static final int icon_list = 2131231232;
    public static final int icon_loading = 2131231233;
    public static final int icon_lock = 2131231234;
    public static final int icon_mask = 2131231235;
    public static final int icon_member = 2131231236;
    public static final int icon_menu = 2131231237;
    public static final int icon_monitor = 2131231238;
    public static final int icon_notify = 2131231239;
    public static final int icon_pause = 2131231240;
    public static final int icon_pdf = 2131231241;
    public static final int icon_pip = 2131231242;
    public static final int icon_play = 2131231243;
    public static final int icon_play_flag = 2131231244;
    public static final int icon_play_loop = 2131231245;
    public static final int icon_play_next = 2131231246;
    public static final int icon_play_prev = 2131231247;
    public static final int icon_play_random = 2131231248;
    public static final int icon_play_single_loop = 2131231249;
    public static final int icon_playing = 2131231250;
    public static final int icon_red_dot = 2131231251;
    public static final int icon_refresh = 2131231252;
    public static final int icon_right = 2131231253;
    public static final int icon_saved = 2131231254;
    public static final int icon_score = 2131231255;
    public static final int icon_search = 2131231256;
    public static final int icon_setting = 2131231257;
    public static final int icon_share = 2131231258;
    public static final int icon_splash = 2131231259;
    public static final int icon_star = 2131231260;
    public static final int icon_subtitle = 2131231261;
    public static final int icon_thirdpart_user = 2131231262;
    public static final int icon_uncheck = 2131231263;
    public static final int icon_unlock = 2131231264;
    public static final int icon_user = 2131231265;
    public static final int icon_user_setting = 2131231266;
    public static final int icon_video = 2131231267;
    public static final int icon_video_file = 2131231268;
    public static final int icon_view = 2131231269;
    public static final int icon_vip = 2131231270;
    public static final int icon_xls = 2131231271;
    /**
     * The input_ entries (2131231272, 2131231273) are followed by the item_ entries. Among those,
     * item_focus (2131231274) precedes item_focus_list (2131231275) as its prefix, and both come
     * before item_no_focus and item_selected_background, in order 'f' < 'n' < 's'.
     */
    public static final int input_dialog_api_input = 2131231272;
    public static final int input_search = 2131231273;
    public static final int item_focus = 2131231274;
    public static final int item_focus_list = 2131231275;
    public static final int item_no_focus = 2131231276;
    public static final int item_selected_background = 2131231277;
    public static final int lgcast_noti_icon = 2131231278;
    public static final int lgcast_noti_icon_thinq = 2131231279;
    public static final int logo_alipan = 2131231280;
    public static final int logo_quark = 2131231281;
    /**
     * The 28 mr_ entries run from 2131231282 to 2131231309. They sort after the ic_mr_ frame ids
     * and the logo_ entries because their names start with 'm'.
     */
    public static final int mr_button_connected_dark = 2131231282;
    public static final int mr_button_connected_light = 2131231283;
    public static final int mr_button_connecting_dark = 2131231284;
    public static final int mr_button_connecting_light = 2131231285;
    /**
     * mr_button_dark (2131231286) is followed by mr_button_dark_static (2131231287), and the light
     * pair follows at 2131231288 and 2131231289. The dark pair sorts first because 'd' is less
     * than 'l'.
     */
    public static final int mr_button_dark = 2131231286;
    public static final int mr_button_dark_static = 2131231287;
    public static final int mr_button_light = 2131231288;
    public static final int mr_button_light_static = 2131231289;
    /**
     * The mr_cast_ entries cover 2131231290 to 2131231295. group_seekbar_track and
     * route_seekbar_track are split by mute_button because 'g' < 'm' < 'r'.
     */
    public static final int mr_cast_checkbox = 2131231290;
    public static final int mr_cast_group_seekbar_track = 2131231291;
    public static final int mr_cast_mute_button = 2131231292;
    public static final int mr_cast_route_seekbar_track = 2131231293;
    public static final int mr_cast_stop = 2131231294;
    public static final int mr_cast_thumb = 2131231295;
    public static final int mr_dialog_close_dark = 2131231296;
    public static final int mr_dialog_close_light = 2131231297;
    public static final int mr_dialog_material_background_dark = 2131231298;
    public static final int mr_dialog_material_background_light = 2131231299;
    public static final int mr_group_collapse = 2131231300;
    public static final int mr_group_expand = 2131231301;
    public static final int mr_media_pause_dark = 2131231302;
    public static final int mr_media_pause_light = 2131231303;
    public static final int mr_media_play_dark = 2131231304;
    public static final int mr_media_play_light = 2131231305;
    public static final int mr_media_stop_dark = 2131231306;
    public static final int mr_media_stop_light = 2131231307;
    public static final int mr_vol_type_audiotrack_dark = 2131231308;
    public static final int mr_vol_type_audiotrack_light = 2131231309;
    /**
     * Twelve notification_ entries cover 2131231310 to 2131231321, with
     * notify_panel_notification_icon_bg last among them. notification sorts before notify because
     * at the sixth letter 'i' is less than 'y'.
     */
    public static final int notification_action_background = 2131231310;
    public static final int notification_bg = 2131231311;
    public static final int notification_bg_low = 2131231312;
    /**
     * bg_low (2131231312) precedes bg_low_normal and bg_low_pressed because it is their prefix.
     * bg_normal and bg_normal_pressed follow at 2131231315 and 2131231316, since 'l' is less than
     * 'n'.
     */
    public static final int notification_bg_low_normal = 2131231313;
    public static final int notification_bg_low_pressed = 2131231314;
    public static final int notification_bg_normal = 2131231315;
    public static final int notification_bg_normal_pressed = 2131231316;
    public static final int notification_icon_background = 2131231317;
    public static final int notification_template_icon_bg = 2131231318;
    public static final int notification_template_icon_low_bg = 2131231319;
    public static final int notification_tile_bg = 2131231320;
    public static final int notify_panel_notification_icon_bg = 2131231321;
    public static final int preference_list_divider_material = 2131231322;
    public static final int progress_scl = 2131231323;
    public static final int qrcode_by_vip = 2131231324;
    /**
     * Forty quantum_ic_ entries cover 2131231325 to 2131231364. In each name the colour comes
     * before the size, so for one icon the grey600 sizes sort ahead of the white ones. For
     * example, forward_30_grey600_36 is 2131231332, while forward_30_white_24 and
     * forward_30_white_36 are 2131231333 and 2131231334.
     */
    public static final int quantum_ic_art_track_grey600_48 = 2131231325;
    public static final int quantum_ic_cast_connected_white_24 = 2131231326;
    public static final int quantum_ic_cast_white_36 = 2131231327;
    public static final int quantum_ic_clear_white_24 = 2131231328;
    public static final int quantum_ic_closed_caption_grey600_36 = 2131231329;
    public static final int quantum_ic_closed_caption_white_36 = 2131231330;
    public static final int quantum_ic_forward_10_white_24 = 2131231331;
    public static final int quantum_ic_forward_30_grey600_36 = 2131231332;
    public static final int quantum_ic_forward_30_white_24 = 2131231333;
    public static final int quantum_ic_forward_30_white_36 = 2131231334;
    public static final int quantum_ic_keyboard_arrow_down_white_36 = 2131231335;
    public static final int quantum_ic_pause_circle_filled_grey600_36 = 2131231336;
    public static final int quantum_ic_pause_circle_filled_white_36 = 2131231337;
    public static final int quantum_ic_pause_grey600_36 = 2131231338;
    public static final int quantum_ic_pause_grey600_48 = 2131231339;
    public static final int quantum_ic_pause_white_24 = 2131231340;
    public static final int quantum_ic_play_arrow_grey600_36 = 2131231341;
    public static final int quantum_ic_play_arrow_grey600_48 = 2131231342;
    public static final int quantum_ic_play_arrow_white_24 = 2131231343;
    public static final int quantum_ic_play_circle_filled_grey600_36 = 2131231344;
    public static final int quantum_ic_play_circle_filled_white_36 = 2131231345;
    public static final int quantum_ic_refresh_white_24 = 2131231346;
    public static final int quantum_ic_replay_10_white_24 = 2131231347;
    public static final int quantum_ic_replay_30_grey600_36 = 2131231348;
    public static final int quantum_ic_replay_30_white_24 = 2131231349;
    public static final int quantum_ic_replay_30_white_36 = 2131231350;
    /**
     * quantum_ic_replay_white_24 (2131231351) comes after the replay_30 entries because at the
     * character after replay_ the digit '3' sorts before 'w'.
     */
    public static final int quantum_ic_replay_white_24 = 2131231351;
    public static final int quantum_ic_skip_next_grey600_36 = 2131231352;
    public static final int quantum_ic_skip_next_white_24 = 2131231353;
    public static final int quantum_ic_skip_next_white_36 = 2131231354;
    public static final int quantum_ic_skip_previous_grey600_36 = 2131231355;
    public static final int quantum_ic_skip_previous_white_24 = 2131231356;
    public static final int quantum_ic_skip_previous_white_36 = 2131231357;
    public static final int quantum_ic_stop_grey600_36 = 2131231358;
    public static final int quantum_ic_stop_grey600_48 = 2131231359;
    public static final int quantum_ic_stop_white_24 = 2131231360;
    public static final int quantum_ic_volume_mute_grey600_36 = 2131231361;
    public static final int quantum_ic_volume_mute_white_36 = 2131231362;
    public static final int quantum_ic_volume_off_grey600_36 = 2131231363;
    public static final int quantum_ic_volume_off_white_36 = 2131231364;
    /**
     * round_corners holds 2131231365, index 645 (0x285).
     */
    public static final int round_corners = 2131231365;
    public static final int sale_20t_253 = 2131231366;
    public static final int sale_8t_135 = 2131231367;
    /**
     * Five selector_ entries take 2131231368 to 2131231372. selector_button precedes
     * selector_button_transparent because it is its prefix.
     */
    public static final int selector_button = 2131231368;
    public static final int selector_button_transparent = 2131231369;
    public static final int selector_item = 2131231370;
    public static final int selector_setting_item = 2131231371;
    public static final int selector_tablayout_indicator = 2131231372;
    /**
     * Thirteen shape_ entries cover 2131231373 to 2131231385. The last three share
     * shape_user_focus, and the bare name (2131231383) precedes _nobold (2131231384) and
     * _transparent (2131231385).
     */
    public static final int shape_button_focus = 2131231373;
    public static final int shape_dialog_bg_main = 2131231374;
    public static final int shape_gradient = 2131231375;
    public static final int shape_gradient_focus = 2131231376;
    public static final int shape_item_focus = 2131231377;
    public static final int shape_item_title_bg = 2131231378;
    public static final int shape_setting_sort_focus = 2131231379;
    public static final int shape_thumb_bottom_name = 2131231380;
    public static final int shape_thumb_note = 2131231381;
    public static final int shape_thumb_year = 2131231382;
    public static final int shape_user_focus = 2131231383;
    public static final int shape_user_focus_nobold = 2131231384;
    public static final int shape_user_focus_transparent = 2131231385;
    /**
     * test_level_drawable (2131231386) and thumbs_up (2131231387) are ordered by the second
     * character, 'e' before 'h'.
     */
    public static final int test_level_drawable = 2131231386;
    public static final int thumbs_up = 2131231387;
    /**
     * tooltip_frame_dark (2131231388) and tooltip_frame_light (2131231389) follow the same
     * dark-then-light order as the other theme pairs.
     */
    public static final int tooltip_frame_dark = 2131231388;
    public static final int tooltip_frame_light = 2131231389;
    public static final int transparent_background = 2131231390;
    /**
     * The three volume_ entries sort as higher, lower, off (2131231391 to 2131231393), in order
     * 'h' < 'l' < 'o'.
     */
    public static final int volume_higher_w = 2131231391;
    public static final int volume_lower_w = 2131231392;
    /**
     * Last field, holding 2131231393, which is 0x7F0802A1. Its low 16 bits, 0x02A1, equal 673,
     * which is its zero-based position.
     */
    public static final int volume_off_w = 2131231393;

    /**
     * Private and empty, so no instance can be created outside this class, and none is created
     * inside it. The table is reached only through static reads such as R$drawable.icon_play.
     */
    private R$drawable() {
    }
}
