/*
 * Maps animation resource names to fixed int IDs, so Android code can refer to an animation by a
 * constant instead of looking it up by name. Each value is distinct, and the values rise in
 * declaration order.
 */
package cm.scene2;

/**
 * Every member is a static final int set to a literal. That makes each one a compile-time
 * constant, which Java inlines into any class that reads it, so a changed value only reaches
 * callers that are recompiled.
 */
public final class R$anim {
    /**
     * These values are passed to the platform's animation loading calls. Swapping two values would
     * make those calls play the wrong animation, with no error raised.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int anim_fade_in = 0x7f01000e;
    public static final int anim_fade_out = 0x7f01000f;
    public static final int anim_slide_bottom = 0x7f010010;
    public static final int anim_slide_left = 0x7f010011;
    public static final int anim_slide_right = 0x7f010012;
    public static final int anim_slide_top = 0x7f010013;
    /**
     * The checkbox animations come in two groups of three, one for moving to checked and one for
     * moving to unchecked.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010019;
    /**
     * The radio button animations mirror the checkbox layout, with three IDs for turning off and
     * three for turning on.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001a;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001f;
    public static final int design_bottom_sheet_slide_in = 0x7f010020;
    public static final int design_bottom_sheet_slide_out = 0x7f010021;
    public static final int design_snackbar_in = 0x7f010022;
    public static final int design_snackbar_out = 0x7f010023;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010026;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010027;
    public static final int mtrl_card_lowers_interpolator = 0x7f010028;
    public static final int slide_right_in = 0x7f01002a;
    public static final int slide_up = 0x7f01002b;
    /**
     * Show and dismiss are separate IDs, so each direction is chosen by its own constant.
     */
    public static final int tt_dislike_animation_dismiss = 0x7f01002c;
    public static final int tt_dislike_animation_show = 0x7f01002d;
    /**
     * Matching in and out IDs belong together, and ttdp_anim_no_anim sits between the two groups.
     */
    public static final int ttdp_anim_comment_in = 0x7f01002e;
    public static final int ttdp_anim_comment_out = 0x7f01002f;
    public static final int ttdp_anim_no_anim = 0x7f010030;
    public static final int ttdp_anim_right_in = 0x7f010031;
    public static final int ttdp_anim_right_out = 0x7f010032;
}
