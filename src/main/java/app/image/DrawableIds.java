/*
 * Holds drawable resource ids as public static final int fields, for code that needs a drawable's
 * id by name; there are no methods. All fields but sticker_delete and sticker_rotate take an int
 * literal, so each is a compile-time constant that javac copies into every class that reads it,
 * and a changed value reaches those classes only when they are recompiled. sticker_delete and
 * sticker_rotate are blank finals set in the static block at the end, so they are not constants:
 * reading them initializes this class, and they cannot be used as switch case labels.
 */
package app.image;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  /**
   * Each value must equal the id res/values/public.xml gives the drawable of the same name.
   */
  public static final int background = 2131230836;
  /**
   * Differs from background by exactly one (2131230837 against 2131230836), so an off-by-one edit
   * silently names the other drawable instead of failing to compile.
   */
  public static final int background_fill = 2131230837;
  /**
   * Declared without an initializer, so the language requires the static block to assign it
   * exactly once; removing that assignment, or adding a second one, is a compile error.
   */
  public static final int sticker_delete;
  /**
   * sticker_normal and sticker_pressed are separate ids with consecutive values, 2131231120 and
   * 2131231121; code that shows both states must read both fields.
   */
  public static final int sticker_normal = 2131231120;
  public static final int sticker_pressed = 2131231121;
  /**
   * Like sticker_delete, a blank final whose value comes from the static block, so its number is
   * not visible here and is not inlined into reading classes.
   */
  public static final int sticker_rotate;
  /**
   * Fields are not declared in value order: shape_rect (2131231115) sits right after
   * sticker_rotate, and to find a free or neighboring id you must search by value, not by
   * position.
   */
  public static final int shape_rect = 2131231115;
  public static final int image_edit_back = 2131231035;
  public static final int ic_done_white_24dp = 2131230993;
  public static final int image_edit_icon_crop = 2131231036;
  /**
   * crop_normal and crop_pressed form a consecutive pair, 2131230901 and 2131230902, in the same
   * way as the sticker pair above.
   */
  public static final int crop_normal = 2131230901;
  public static final int crop_pressed = 2131230902;
  public static final int image_edit_icon_sticker = 2131231038;
  public static final int image_edit_icon_text = 2131231039;
  /**
   * eraser, eraser_normal and eraser_seleced hold three consecutive values, 2131230935 to
   * 2131230937, each a distinct id for a distinct drawable.
   */
  public static final int eraser = 2131230935;
  public static final int eraser_normal = 2131230936;
  public static final int eraser_seleced = 2131230937;
  /**
   * The four image_edit_icon fields are declared in the order 2131231036, 2131231038, 2131231039,
   * 2131231037, so this one is numerically between crop and sticker despite coming last.
   */
  public static final int image_edit_icon_filter = 2131231037;
  /**
   * texture and fliters each come as a normal and pressed pair of consecutive values.
   */
  public static final int texture_normal = 2131231147;
  public static final int texture_pressed = 2131231148;
  public static final int fliters_normal = 2131230952;
  public static final int fliters_pressed = 2131230953;
  /**
   * The stickers_type fields span 2131231124 to 2131231133 but are spread over this block and
   * further down, and are not in value order.
   */
  public static final int stickers_type_cos = 2131231125;
  public static final int jewellery_ad = 2131231041;
  public static final int stickers_type_animal = 2131231124;
  public static final int stickers_type_profession = 2131231131;
  public static final int stickers_type_decoration = 2131231126;
  public static final int stickers_type_mark = 2131231128;
  public static final int stickers_type_motion = 2131231129;
  public static final int hairstyle = 2131230972;
  public static final int back_arrow = 2131230835;
  public static final int ic_redo_white_18dp = 2131231019;
  public static final int ic_undo_white_18dp = 2131231029;
  public static final int notification_template_icon_bg = 2131231105;
  public static final int notification_icon_background = 2131231104;
  public static final int notification_action_background = 2131231097;
  public static final int facepaint = 2131230951;
  public static final int lens = 2131231043;
  public static final int sunglasses = 2131231146;
  /**
   * earrings (2131230934) and earings, declared further down (2131230933), are two different
   * fields one apart; reading one in place of the other yields a different drawable, not an error.
   */
  public static final int earrings = 2131230934;
  public static final int blushon = 2131230865;
  public static final int lashes = 2131231042;
  public static final int hairband = 2131230971;
  public static final int album = 2131230832;
  public static final int camera = 2131230874;
  public static final int progress_fill = 2131231111;
  public static final int progress = 2131231110;
  public static final int circular_progress_bar = 2131230878;
  /**
   * The materialcolorpicker__ fields keep their double underscore and are declared out of value
   * order, from 2131231073 to 2131231079.
   */
  public static final int materialcolorpicker__color_button = 2131231075;
  public static final int materialcolorpicker__color_button_16 = 2131231076;
  public static final int materialcolorpicker__red_thumb_drawable = 2131231079;
  public static final int materialcolorpicker__blue_progress = 2131231073;
  public static final int materialcolorpicker__blue_thumb_drawable = 2131231074;
  public static final int materialcolorpicker__green_progress = 2131231077;
  public static final int materialcolorpicker__green_thumb_drawable = 2131231078;
  public static final int notification_template_icon_low_bg = 2131231106;
  public static final int notify_panel_notification_icon_bg = 2131231108;
  public static final int thumb = 2131231149;
  public static final int beauty = 2131230850;
  public static final int cap = 2131230876;
  public static final int check3 = 2131230877;
  public static final int pattern = 2131231109;
  public static final int gallery = 2131230954;
  public static final int tooltip_frame_light = 2131231151;
  public static final int tooltip_frame_dark = 2131231150;
  public static final int ic_lock_white_36dp = 2131231006;
  public static final int ic_check_circle_white_24dp = 2131230991;
  public static final int ic_apps_white_36dp = 2131230986;
  public static final int ic_share_white_36dp = 2131231024;
  /**
   * The undo icon comes in three sizes with separate ids: 18dp is 2131231029, 24dp is 2131231030
   * and 36dp is 2131231031.
   */
  public static final int ic_undo_white_24dp = 2131231030;
  public static final int ic_save_white_36dp = 2131231022;
  /**
   * A separate id from ic_save_white_36dp, one higher (2131231023 against 2131231022); together
   * with the 24dp (2131231021) and 18dp (2131231020) fields, four save ids run in consecutive
   * order.
   */
  public static final int ic_save_white_36dp1 = 2131231023;
  public static final int ic_delete_white_36dp = 2131230992;
  public static final int ic_photo_camera_white_36dp = 2131231015;
  public static final int ic_photo_library_white_36dp = 2131231017;
  public static final int ic_add_box_white_24dp = 2131230985;
  public static final int ic_photo_album_white_36dp = 2131231014;
  public static final int ic_thumb_up_white_36dp = 2131231026;
  public static final int ic_filter_vintage_white_36dp = 2131230999;
  public static final int ic_save_white_24dp = 2131231021;
  public static final int ic_info_white_24dp = 2131231003;
  public static final int ic_keyboard_arrow_left_black_24dp = 2131231005;
  public static final int ic_feedback_white_36dp = 2131230998;
  public static final int ic_check_circle_white_18dp = 2131230990;
  public static final int ic_face_white_36dp = 2131230996;
  public static final int ic_undo_white_36dp = 2131231031;
  public static final int ic_save_white_18dp = 2131231020;
  public static final int ic_indeterminate_check_box_white_24dp = 2131231002;
  public static final int stickers_type_number = 2131231130;
  public static final int yd_image_tx = 2131231153;
  public static final int makeup = 2131231070;
  /**
   * One below earrings; both names exist, so a lookup by name must use the exact spelling it
   * expects.
   */
  public static final int earings = 2131230933;
  public static final int stickers_type_spring = 2131231132;
  /**
   * Each color has separate ids for its default and pressed thumb, and the red, green and blue ids
   * are not numerically adjacent to each other.
   */
  public static final int red_progress = 2131231112;
  public static final int red_thumb_pressed = 2131231114;
  public static final int blue_thumb_pressed = 2131230852;
  public static final int green_thumb_pressed = 2131230958;
  public static final int red_thumb_default = 2131231113;
  public static final int green_thumb_default = 2131230957;
  public static final int blue_thumb_default = 2131230851;
  public static final int stickers_type_frame = 2131231127;
  public static final int stickers_type_text = 2131231133;
  public static final int lipsticks = 2131231068;
  /**
   * From here to abc_vector_test each value is one more than the one before, 2131230746 through
   * 2131230831 over 86 fields, so every id in that range is already taken.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230746;
  public static final int abc_action_bar_item_background_material = 2131230747;
  public static final int abc_btn_borderless_material = 2131230748;
  public static final int abc_btn_check_material = 2131230749;
  public static final int abc_btn_check_material_anim = 2131230750;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230751;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230752;
  public static final int abc_btn_colored_material = 2131230753;
  public static final int abc_btn_default_mtrl_shape = 2131230754;
  public static final int abc_btn_radio_material = 2131230755;
  public static final int abc_btn_radio_material_anim = 2131230756;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230757;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230758;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230759;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230760;
  public static final int abc_cab_background_internal_bg = 2131230761;
  public static final int abc_cab_background_top_material = 2131230762;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230763;
  public static final int abc_control_background_material = 2131230764;
  public static final int abc_dialog_material_background = 2131230765;
  public static final int abc_edit_text_material = 2131230766;
  public static final int abc_ic_ab_back_material = 2131230767;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230768;
  public static final int abc_ic_clear_material = 2131230769;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230770;
  public static final int abc_ic_go_search_api_material = 2131230771;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230772;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230773;
  public static final int abc_ic_menu_overflow_material = 2131230774;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230775;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230776;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230777;
  public static final int abc_ic_search_api_material = 2131230778;
  public static final int abc_ic_star_black_16dp = 2131230779;
  public static final int abc_ic_star_black_36dp = 2131230780;
  public static final int abc_ic_star_black_48dp = 2131230781;
  public static final int abc_ic_star_half_black_16dp = 2131230782;
  public static final int abc_ic_star_half_black_36dp = 2131230783;
  public static final int abc_ic_star_half_black_48dp = 2131230784;
  public static final int abc_ic_voice_search_api_material = 2131230785;
  public static final int abc_item_background_holo_dark = 2131230786;
  public static final int abc_item_background_holo_light = 2131230787;
  public static final int abc_list_divider_material = 2131230788;
  public static final int abc_list_divider_mtrl_alpha = 2131230789;
  public static final int abc_list_focused_holo = 2131230790;
  public static final int abc_list_longpressed_holo = 2131230791;
  public static final int abc_list_pressed_holo_dark = 2131230792;
  public static final int abc_list_pressed_holo_light = 2131230793;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230794;
  public static final int abc_list_selector_background_transition_holo_light = 2131230795;
  public static final int abc_list_selector_disabled_holo_dark = 2131230796;
  public static final int abc_list_selector_disabled_holo_light = 2131230797;
  public static final int abc_list_selector_holo_dark = 2131230798;
  public static final int abc_list_selector_holo_light = 2131230799;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230800;
  public static final int abc_popup_background_mtrl_mult = 2131230801;
  public static final int abc_ratingbar_indicator_material = 2131230802;
  public static final int abc_ratingbar_material = 2131230803;
  public static final int abc_ratingbar_small_material = 2131230804;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230805;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230806;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230807;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230808;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230809;
  public static final int abc_seekbar_thumb_material = 2131230810;
  public static final int abc_seekbar_tick_mark_material = 2131230811;
  public static final int abc_seekbar_track_material = 2131230812;
  public static final int abc_spinner_mtrl_am_alpha = 2131230813;
  public static final int abc_spinner_textfield_background_material = 2131230814;
  public static final int abc_switch_thumb_material = 2131230815;
  public static final int abc_switch_track_mtrl_alpha = 2131230816;
  public static final int abc_tab_indicator_material = 2131230817;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230818;
  public static final int abc_text_cursor_material = 2131230819;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230820;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230821;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230822;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230823;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230824;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230825;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230826;
  public static final int abc_textfield_default_mtrl_alpha = 2131230827;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230828;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230829;
  public static final int abc_textfield_search_material = 2131230830;
  public static final int abc_vector_test = 2131230831;
  /**
   * The eight btn_ fields run consecutively from 2131230866 to 2131230873 in declaration order.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230866;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230867;
  public static final int btn_checkbox_unchecked_mtrl = 2131230868;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230869;
  public static final int btn_radio_off_mtrl = 2131230870;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230871;
  public static final int btn_radio_on_mtrl = 2131230872;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230873;
  public static final int ic_menu_gallery = 2131231008;
  /**
   * notification_bg through notification_bg_normal_pressed are consecutive, 2131231098 to
   * 2131231103.
   */
  public static final int notification_bg = 2131231098;
  public static final int notification_bg_low = 2131231099;
  public static final int notification_bg_low_normal = 2131231100;
  public static final int notification_bg_low_pressed = 2131231101;
  public static final int notification_bg_normal = 2131231102;
  public static final int notification_bg_normal_pressed = 2131231103;
  /**
   * Notification ids from 2131231097 to 2131231108 are split between this block and declarations
   * near the top of the class, so all of them must be checked before one is reused.
   */
  public static final int notification_tile_bg = 2131231107;

  static {
    // Runs once, when the class is first initialized; the literal-initialized fields need no
    // initialization, since their values are already compiled into the classes that read them.
    sticker_delete = 2131231116;
    // Reading sticker_rotate or sticker_delete from another class triggers this block, while
    // reading a constant such as sticker_normal does not load this class at all.
    sticker_rotate = 2131231122;
  }
}
