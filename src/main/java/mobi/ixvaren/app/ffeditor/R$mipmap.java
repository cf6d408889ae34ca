/*
 * Holds one int identifier per mipmap image resource, so code can pass a named constant wherever
 * the platform takes a resource ID. Each value follows the platform's resource ID layout: the top
 * byte 0x7f marks the app's own package, the next byte 0x0e marks this resource type, and the low
 * 16 bits give the entry's index within the type. Entries run in ascending string order of their
 * names, with indices climbing by one from 0 to 187 and no gaps. Every field is a static final int
 * set from a literal, so its value is copied into each class that reads it.
 */
package mobi.ixvaren.app.ffeditor;

/** @noinspection ALL*/
public final class R$mipmap {
  /**
   * First entry, at index 0. Every later constant shares the 0x7f0e prefix and differs only in the
   * low 16 bits, so no two constants here collide while their indices stay distinct.
   */
  public static final int back2=0x7f0e0000;

  public static final int handle_left=0x7f0e0001;

  public static final int handle_left2=0x7f0e0002;

  /**
   * Sorts before ic_add_48px because the character '1' (0x31) is lower than '_' (0x5f). That is
   * why indices 3 and 4 follow character codes rather than how the names read.
   */
  public static final int ic_add1_48px=0x7f0e0003;

  public static final int ic_add_48px=0x7f0e0004;

  public static final int ic_add_blue_48px=0x7f0e0005;

  public static final int ic_add_favor_48px=0x7f0e0006;

  public static final int ic_addwork_24px=0x7f0e0007;

  public static final int ic_album_48px=0x7f0e0008;

  public static final int ic_alignment_48px=0x7f0e0009;

  public static final int ic_arrow_left_32px=0x7f0e000a;

  public static final int ic_arrow_right_48px=0x7f0e000b;

  public static final int ic_ass_file_48px=0x7f0e000c;

  public static final int ic_audio_48px=0x7f0e000d;

  public static final int ic_back_end_48px=0x7f0e000e;

  public static final int ic_back_end_disable_48px=0x7f0e000f;

  public static final int ic_batch_48px=0x7f0e0010;

  public static final int ic_beautyskin_48px=0x7f0e0011;

  public static final int ic_bgcolor_48px=0x7f0e0012;

  public static final int ic_blur_48px=0x7f0e0013;

  public static final int ic_check_blue_48px=0x7f0e0014;

  public static final int ic_close_36px=0x7f0e0015;

  public static final int ic_close_red_24px=0x7f0e0016;

  public static final int ic_close_round_48px=0x7f0e0017;

  public static final int ic_cloud_tool_48px=0x7f0e0018;

  public static final int ic_contrast_48px=0x7f0e0019;

  public static final int ic_copy_48px=0x7f0e001a;

  public static final int ic_custom_tool_48px=0x7f0e001b;

  public static final int ic_cutsize_24px=0x7f0e001c;

  public static final int ic_date_36px=0x7f0e001d;

  public static final int ic_del_48px=0x7f0e001e;

  public static final int ic_delogo_48px=0x7f0e001f;

  public static final int ic_desc_48px=0x7f0e0020;

  public static final int ic_discover_blue_24px=0x7f0e0021;

  public static final int ic_download_48px=0x7f0e0022;

  public static final int ic_dropdown_36px=0x7f0e0023;

  public static final int ic_edit_24px=0x7f0e0024;

  public static final int ic_edit_32px=0x7f0e0025;

  public static final int ic_export_36px=0x7f0e0026;

  public static final int ic_export_48px=0x7f0e0027;

  public static final int ic_fangxing_blue_48px=0x7f0e0028;

  public static final int ic_favor_blue_24px=0x7f0e0029;

  public static final int ic_feedback_36px=0x7f0e002a;

  public static final int ic_file_48px=0x7f0e002b;

  public static final int ic_flip_48px=0x7f0e002c;

  public static final int ic_flip_left_right_48px=0x7f0e002d;

  public static final int ic_flip_up_down_48px=0x7f0e002e;

  public static final int ic_fontcolor_48px=0x7f0e002f;

  public static final int ic_fontsize_48px=0x7f0e0030;

  public static final int ic_forward_end_48px=0x7f0e0031;

  public static final int ic_forward_end_disable_48px=0x7f0e0032;

  public static final int ic_fps_48px=0x7f0e0033;

  public static final int ic_frame_48px=0x7f0e0034;

  public static final int ic_freestyle_24px=0x7f0e0035;

  /**
   * ic_gif_128px comes before ic_gif_32px and ic_gif_48px because '1' sorts below '3' and '4'.
   * Size suffixes therefore do not order the indices by pixel size.
   */
  public static final int ic_gif_128px=0x7f0e0036;

  public static final int ic_gif_32px=0x7f0e0037;

  public static final int ic_gif_48px=0x7f0e0038;

  public static final int ic_help_48px=0x7f0e0039;

  public static final int ic_history_48px=0x7f0e003a;

  public static final int ic_image_128px=0x7f0e003b;

  public static final int ic_image_32px=0x7f0e003c;

  public static final int ic_info_36px=0x7f0e003d;

  public static final int ic_joint_24px=0x7f0e003e;

  public static final int ic_keyframe_48px=0x7f0e003f;

  public static final int ic_kuaijin_48px=0x7f0e0040;

  public static final int ic_kuaijin_disable_48px=0x7f0e0041;

  public static final int ic_kuaijin_left_48px=0x7f0e0042;

  public static final int ic_kuaijin_left_disable_48px=0x7f0e0043;

  public static final int ic_land_more_48px=0x7f0e0044;

  public static final int ic_landscape_48px=0x7f0e0045;

  /**
   * Worked decode of 0x7f0e0046: 0x7f is the package byte, 0x0e the type byte, and 0x0046 gives
   * entry index 70. That makes it the 71st mipmap in name order, counting back2 at index 0 as the
   * first.
   */
  public static final int ic_launcher=0x7f0e0046;

  public static final int ic_launcher_foreground=0x7f0e0047;

  public static final int ic_launcher_round=0x7f0e0048;

  public static final int ic_left_m_right_48px=0x7f0e0049;

  public static final int ic_left_right_48px=0x7f0e004a;

  public static final int ic_left_rotate_48px=0x7f0e004b;

  public static final int ic_light_48px=0x7f0e004c;

  public static final int ic_like_48px=0x7f0e004d;

  public static final int ic_like_red_48px=0x7f0e004e;

  public static final int ic_link_128px=0x7f0e004f;

  public static final int ic_link_32px=0x7f0e0050;

  public static final int ic_link_black_32px=0x7f0e0051;

  public static final int ic_localaudio_48px=0x7f0e0052;

  public static final int ic_locked_red_48px=0x7f0e0053;

  public static final int ic_main_pause_48px=0x7f0e0054;

  public static final int ic_main_play_48px=0x7f0e0055;

  public static final int ic_minus_blue_48px=0x7f0e0056;

  public static final int ic_more_48px=0x7f0e0057;

  public static final int ic_more_portrait_48px=0x7f0e0058;

  public static final int ic_mosaic_48px=0x7f0e0059;

  public static final int ic_negative_48px=0x7f0e005a;

  public static final int ic_ok_32px=0x7f0e005b;

  public static final int ic_ok_blue_48px=0x7f0e005c;

  public static final int ic_opaque_24px=0x7f0e005d;

  public static final int ic_open_128px=0x7f0e005e;

  public static final int ic_open_24px=0x7f0e005f;

  public static final int ic_open_32px=0x7f0e0060;

  public static final int ic_orientation_48px=0x7f0e0061;

  public static final int ic_painting_48px=0x7f0e0062;

  public static final int ic_paste_48px=0x7f0e0063;

  public static final int ic_pause_48px=0x7f0e0064;

  public static final int ic_pic_24px=0x7f0e0065;

  public static final int ic_pintu_48px=0x7f0e0066;

  public static final int ic_pip_24px=0x7f0e0067;

  public static final int ic_plattie_24px=0x7f0e0068;

  public static final int ic_play_48px=0x7f0e0069;

  public static final int ic_play_alpha_48px=0x7f0e006a;

  public static final int ic_plus_48px=0x7f0e006b;

  public static final int ic_poly_fill_48px=0x7f0e006c;

  public static final int ic_polygon_48px=0x7f0e006d;

  public static final int ic_portrait_48px=0x7f0e006e;

  public static final int ic_quarter_48px=0x7f0e006f;

  public static final int ic_record_48px=0x7f0e0070;

  public static final int ic_redo_32px=0x7f0e0071;

  public static final int ic_redo_disable_32px=0x7f0e0072;

  public static final int ic_refresh_48px=0x7f0e0073;

  public static final int ic_refresh_blue_24px=0x7f0e0074;

  public static final int ic_refresh_white_48px=0x7f0e0075;

  public static final int ic_remove_favor_48px=0x7f0e0076;

  public static final int ic_resize_blue_24px=0x7f0e0077;

  public static final int ic_resize_wdth_blue_48px=0x7f0e0078;

  public static final int ic_resolution_48px=0x7f0e0079;

  public static final int ic_return_48px=0x7f0e007a;

  public static final int ic_reverse_24px=0x7f0e007b;

  public static final int ic_right_rotate_48px=0x7f0e007c;

  public static final int ic_rotate_48px=0x7f0e007d;

  public static final int ic_rotate_blue_24px=0x7f0e007e;

  public static final int ic_sapnoise_48px=0x7f0e007f;

  public static final int ic_save_48px=0x7f0e0080;

  public static final int ic_scale_24px=0x7f0e0081;

  public static final int ic_search_48px=0x7f0e0082;

  /**
   * ic_setting precedes ic_setting_48px because a name that is a prefix of a longer one sorts
   * first. The two are distinct IDs, 0x83 and 0x84, even though one name extends the other.
   */
  public static final int ic_setting=0x7f0e0083;

  public static final int ic_setting_48px=0x7f0e0084;

  public static final int ic_share_48px=0x7f0e0085;

  public static final int ic_shareqita_48px=0x7f0e0086;

  public static final int ic_shock_48px=0x7f0e0087;

  public static final int ic_sketch_128px=0x7f0e0088;

  public static final int ic_speed_24px=0x7f0e0089;

  public static final int ic_split_48px=0x7f0e008a;

  public static final int ic_spotlight_48px=0x7f0e008b;

  public static final int ic_stop_red_48px=0x7f0e008c;

  public static final int ic_subtitle_24px=0x7f0e008d;

  public static final int ic_subtitle_48px=0x7f0e008e;

  public static final int ic_suration_48px=0x7f0e008f;

  public static final int ic_text_48px=0x7f0e0090;

  public static final int ic_thick_24px=0x7f0e0091;

  public static final int ic_timespan_24px=0x7f0e0092;

  public static final int ic_tips_48px=0x7f0e0093;

  public static final int ic_undo_32px=0x7f0e0094;

  public static final int ic_undo_disable_32px=0x7f0e0095;

  public static final int ic_unlocked_red_48px=0x7f0e0096;

  public static final int ic_up_36px=0x7f0e0097;

  public static final int ic_up_down_48px=0x7f0e0098;

  public static final int ic_up_m_down_48px=0x7f0e0099;

  public static final int ic_video_128px=0x7f0e009a;

  public static final int ic_video_36px=0x7f0e009b;

  public static final int ic_video_blue_48px=0x7f0e009c;

  public static final int ic_videofmt_48px=0x7f0e009d;

  public static final int ic_volume_48px=0x7f0e009e;

  public static final int ic_wallpaper_48px=0x7f0e009f;

  public static final int ic_wizard_48px=0x7f0e00a0;

  public static final int ic_yuanxing_blue_48px=0x7f0e00a1;

  public static final int ic_zifu_48px=0x7f0e00a2;

  /**
   * Placed after every ic_ name because at the second character 'i' sorts above 'c'. Its index
   * 0xa3 (163) ends the icon run, and the style entries begin at 164.
   */
  public static final int iic_diaosu_48px=0x7f0e00a3;

  public static final int style_color_0=0x7f0e00a4;

  public static final int style_color_1=0x7f0e00a5;

  /**
   * String order puts style_color_10 and style_color_11 between style_color_1 and style_color_2,
   * so the numeric suffix does not match the entry order. For example, style_color_0 plus 2 is
   * 0x7f0e00a4 + 2 = 0x7f0e00a6, which is style_color_10, not style_color_2. Code that picks a
   * color style by number should map the number to the named constant rather than add to an ID.
   */
  public static final int style_color_10=0x7f0e00a6;

  public static final int style_color_11=0x7f0e00a7;

  public static final int style_color_2=0x7f0e00a8;

  public static final int style_color_3=0x7f0e00a9;

  public static final int style_color_4=0x7f0e00aa;

  public static final int style_color_5=0x7f0e00ab;

  public static final int style_color_6=0x7f0e00ac;

  public static final int style_color_7=0x7f0e00ad;

  public static final int style_color_8=0x7f0e00ae;

  public static final int style_color_9=0x7f0e00af;

  /**
   * Follows style_color_9 (0xaf) at 0xb0. In the style_nature_1 to style_nature_7 run below, every
   * suffix is a single digit, so there the indices 0xb2 through 0xb8 do rise in step with the
   * suffix.
   */
  public static final int style_glow=0x7f0e00b0;

  public static final int style_meansbinary=0x7f0e00b1;

  public static final int style_nature_1=0x7f0e00b2;

  public static final int style_nature_2=0x7f0e00b3;

  public static final int style_nature_3=0x7f0e00b4;

  public static final int style_nature_4=0x7f0e00b5;

  public static final int style_nature_5=0x7f0e00b6;

  public static final int style_nature_6=0x7f0e00b7;

  public static final int style_nature_7=0x7f0e00b8;

  /**
   * Sorts after the style_nature group and before upload_overlay_black because 's' falls between
   * 'n' and 'u'. Its index 0xb9 (185) is the last style entry.
   */
  public static final int style_sepiatone=0x7f0e00b9;

  /**
   * The two upload_overlay entries differ only after their shared prefix. "black" sorts before
   * "trans", which gives them indices 0xba and 0xbb.
   */
  public static final int upload_overlay_black=0x7f0e00ba;

  /**
   * Last entry, at index 0xbb (187). Together with back2 at index 0, that makes 188 consecutive
   * mipmap IDs.
   */
  public static final int upload_overlay_trans=0x7f0e00bb;
}
