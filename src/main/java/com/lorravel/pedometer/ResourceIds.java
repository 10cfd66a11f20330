/*
 * Maps Android resource names to fixed integer ids, grouped by resource kind into nested holder
 * classes, so other code can refer to animations, attributes, colors, dimensions, drawables, view
 * ids, integers, layouts, strings and styles by name instead of by raw number. Every field is
 * public static final and no methods are declared, so there is no call order or runtime logic to
 * manage. The one link between groups is StyleableAttrs: its int arrays are built from
 * AttributeResources ids, and its index constants give the position of each attribute inside those
 * arrays.
 */
package com.lorravel.pedometer;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and every value lives
 * in one of the nested classes below.
 */
public final class ResourceIds
{
    /**
     * Ids for two animations. Like every int field in this file, these are compile-time constants,
     * so javac copies the number into each class that reads them, and a changed value only reaches
     * those classes once they are recompiled.
     */
    public static final class AnimationResources
    {
        public static final int sky_anim_fade_in = 2130968586;
        public static final int sky_anim_fade_out = 2130968587;
    }

    /**
     * Attribute ids that the StyleableAttrs arrays are built from, so changing a value here also
     * changes what those arrays contain. Entries are sorted by name, not by value: activeColor
     * (2130772200) is listed first, yet layoutManager (2130772177) holds the smallest value.
     */
    public static final class AttributeResources
    {
        public static final int activeColor = 2130772200;
        public static final int bgColorFocused = 2130772195;
        public static final int bgColorNormal = 2130772194;
        public static final int checkedIndex = 2130772207;
        public static final int circleEnabled = 2130772204;
        public static final int dotRadius = 2130772198;
        public static final int edgeEffectColor = 2130772205;
        public static final int entries = 2130772206;
        public static final int glideEnabled = 2130772203;
        public static final int inactiveColor = 2130772201;
        /**
         * layoutManager, spanCount, reverseLayout and stackFromEnd hold the consecutive values
         * 2130772177 to 2130772180, and they fill slots 1 to 4 of StyleableAttrs.RecyclerView in
         * that numeric order.
         */
        public static final int layoutManager = 2130772177;
        public static final int reverseLayout = 2130772179;
        public static final int spanCount = 2130772178;
        public static final int stackFromEnd = 2130772180;
        public static final int strokeColor = 2130772202;
        public static final int strokeWidth = 2130772199;
        public static final int textColorFocused = 2130772197;
        public static final int textColorNormal = 2130772196;
    }

    /**
     * Color ids listed by name; each constant is an id of the same form as the other groups, not a
     * value to draw with directly.
     */
    public static final class ColorResources
    {
        public static final int sky_black = 2131492964;
        public static final int sky_black_light = 2131492965;
        public static final int sky_black_transparent = 2131492966;
        /**
         * The two sky_button_text entries carry 2131493025 and 2131493026, well above the
         * 2131492964 to 2131492986 run used by every other entry in this group, so color ids
         * cannot be treated as one unbroken range.
         */
        public static final int sky_button_text_black = 2131493025;
        public static final int sky_button_text_white = 2131493026;
        public static final int sky_divider_line = 2131492967;
        public static final int sky_focusable_bg_dim = 2131492968;
        public static final int sky_focusable_bg_focused = 2131492969;
        public static final int sky_focusable_bg_focused_dim = 2131492970;
        public static final int sky_focusable_bg_normal = 2131492971;
        public static final int sky_generic_bg = 2131492972;
        public static final int sky_gray = 2131492973;
        public static final int sky_green = 2131492974;
        public static final int sky_green_focused = 2131492975;
        public static final int sky_green_transparent = 2131492976;
        public static final int sky_loading_dialog_bg = 2131492977;
        public static final int sky_over_scroll_effect = 2131492978;
        public static final int sky_red = 2131492979;
        public static final int sky_red_focused = 2131492980;
        public static final int sky_rich_dialog_bg = 2131492981;
        public static final int sky_scroll_bar_thumb = 2131492982;
        public static final int sky_stroke_line = 2131492983;
        public static final int sky_transparent = 2131492984;
        public static final int sky_white = 2131492985;
        public static final int sky_white_transparent = 2131492986;
    }

    /**
     * Dimension ids. item_touch_helper_max_drag_scroll_per_frame stands apart at 2131230844, while
     * the sky_ entries rise by exactly one per line, from 2131230883 to 2131230934.
     */
    public static final class DimenResources
    {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230844;
        public static final int sky_action_bar_height = 2131230883;
        public static final int sky_action_bar_text_size = 2131230884;
        public static final int sky_action_button_size = 2131230885;
        public static final int sky_action_dialog_item_height = 2131230886;
        public static final int sky_action_title_padding = 2131230887;
        public static final int sky_badge_text_padding = 2131230888;
        public static final int sky_badge_text_size = 2131230889;
        public static final int sky_divider_line_size = 2131230890;
        public static final int sky_footer_bar_height = 2131230891;
        public static final int sky_generic_size_big = 2131230892;
        public static final int sky_generic_size_extra = 2131230893;
        public static final int sky_generic_size_giant = 2131230894;
        public static final int sky_generic_size_great = 2131230895;
        public static final int sky_generic_size_heavy = 2131230896;
        public static final int sky_generic_size_huge = 2131230897;
        public static final int sky_generic_size_humongous = 2131230898;
        public static final int sky_generic_size_large = 2131230899;
        public static final int sky_generic_size_massive = 2131230900;
        public static final int sky_generic_size_max = 2131230901;
        public static final int sky_generic_size_normal = 2131230902;
        public static final int sky_generic_size_small = 2131230903;
        public static final int sky_generic_size_tiny = 2131230904;
        public static final int sky_generic_size_ultra = 2131230905;
        public static final int sky_loading_dialog_body_size = 2131230906;
        public static final int sky_loading_dialog_image_height = 2131230907;
        public static final int sky_loading_dialog_image_width = 2131230908;
        public static final int sky_progress_bar_height_horizontal = 2131230909;
        public static final int sky_progress_bar_loading_size = 2131230910;
        public static final int sky_progress_loading_large = 2131230911;
        public static final int sky_rich_dialog_body_width = 2131230912;
        public static final int sky_rich_dialog_button_height = 2131230913;
        public static final int sky_rich_dialog_button_radius = 2131230914;
        public static final int sky_rich_dialog_corner_radius = 2131230915;
        public static final int sky_round_button_height = 2131230916;
        public static final int sky_round_button_radius = 2131230917;
        public static final int sky_round_button_width_min = 2131230918;
        public static final int sky_scroll_bar_thumb_size = 2131230919;
        public static final int sky_stroke_size_normal = 2131230920;
        public static final int sky_swipe_menu_item_width = 2131230921;
        public static final int sky_tab_bar_height = 2131230922;
        public static final int sky_tab_bar_height_small = 2131230923;
        public static final int sky_tab_bar_indicator_height = 2131230924;
        public static final int sky_tab_bar_underline_height = 2131230925;
        public static final int sky_text_size_big = 2131230926;
        public static final int sky_text_size_huge = 2131230927;
        public static final int sky_text_size_large = 2131230928;
        public static final int sky_text_size_micro = 2131230929;
        public static final int sky_text_size_min = 2131230930;
        public static final int sky_text_size_normal = 2131230931;
        public static final int sky_text_size_small = 2131230932;
        public static final int sky_text_size_tiny = 2131230933;
        public static final int sky_web_text_size = 2131230934;
    }

    /**
     * Drawable ids listed by name; the 73 values run without a gap from 2130837773 to 2130837845,
     * each one above the entry before it.
     */
    public static final class DrawableResources
    {
        public static final int sky_action_bar_bg = 2130837773;
        public static final int sky_action_button_add = 2130837774;
        public static final int sky_action_button_back = 2130837775;
        public static final int sky_action_button_delete = 2130837776;
        public static final int sky_action_button_menu = 2130837777;
        public static final int sky_action_button_search = 2130837778;
        public static final int sky_focusable_bg = 2130837779;
        public static final int sky_focusable_bg_dim = 2130837780;
        public static final int sky_ic_action_button_add_focused = 2130837781;
        public static final int sky_ic_action_button_add_normal = 2130837782;
        public static final int sky_ic_action_button_back_focused = 2130837783;
        public static final int sky_ic_action_button_back_normal = 2130837784;
        public static final int sky_ic_action_button_delete_focused = 2130837785;
        public static final int sky_ic_action_button_delete_normal = 2130837786;
        public static final int sky_ic_action_button_menu_focused = 2130837787;
        public static final int sky_ic_action_button_menu_normal = 2130837788;
        public static final int sky_ic_action_button_search_disabled = 2130837789;
        public static final int sky_ic_action_button_search_focused = 2130837790;
        public static final int sky_ic_action_button_search_normal = 2130837791;
        public static final int sky_ic_arrow_right = 2130837792;
        public static final int sky_ic_button_switch_bg = 2130837793;
        public static final int sky_ic_button_switch_handle = 2130837794;
        public static final int sky_ic_data_loading = 2130837795;
        public static final int sky_ic_empty_data = 2130837796;
        public static final int sky_ic_empty_network = 2130837797;
        /**
         * The loading frames are sorted as text, not as numbers, so their ids follow that text
         * order: sky_ic_loading_1 + 1 = 2130837799, which is sky_ic_loading_10, not
         * sky_ic_loading_2 (2130837809). Any code that steps through frames must therefore name
         * each constant rather than add to the first id.
         */
        public static final int sky_ic_loading_1 = 2130837798;
        public static final int sky_ic_loading_10 = 2130837799;
        public static final int sky_ic_loading_11 = 2130837800;
        public static final int sky_ic_loading_12 = 2130837801;
        public static final int sky_ic_loading_13 = 2130837802;
        public static final int sky_ic_loading_14 = 2130837803;
        public static final int sky_ic_loading_15 = 2130837804;
        public static final int sky_ic_loading_16 = 2130837805;
        public static final int sky_ic_loading_17 = 2130837806;
        public static final int sky_ic_loading_18 = 2130837807;
        public static final int sky_ic_loading_19 = 2130837808;
        public static final int sky_ic_loading_2 = 2130837809;
        public static final int sky_ic_loading_20 = 2130837810;
        public static final int sky_ic_loading_21 = 2130837811;
        public static final int sky_ic_loading_22 = 2130837812;
        public static final int sky_ic_loading_23 = 2130837813;
        public static final int sky_ic_loading_24 = 2130837814;
        public static final int sky_ic_loading_25 = 2130837815;
        public static final int sky_ic_loading_26 = 2130837816;
        public static final int sky_ic_loading_27 = 2130837817;
        public static final int sky_ic_loading_28 = 2130837818;
        public static final int sky_ic_loading_29 = 2130837819;
        public static final int sky_ic_loading_3 = 2130837820;
        public static final int sky_ic_loading_30 = 2130837821;
        public static final int sky_ic_loading_31 = 2130837822;
        public static final int sky_ic_loading_32 = 2130837823;
        public static final int sky_ic_loading_33 = 2130837824;
        public static final int sky_ic_loading_34 = 2130837825;
        public static final int sky_ic_loading_35 = 2130837826;
        public static final int sky_ic_loading_4 = 2130837827;
        public static final int sky_ic_loading_5 = 2130837828;
        public static final int sky_ic_loading_6 = 2130837829;
        public static final int sky_ic_loading_7 = 2130837830;
        public static final int sky_ic_loading_8 = 2130837831;
        public static final int sky_ic_loading_9 = 2130837832;
        public static final int sky_ic_progress_loading = 2130837833;
        public static final int sky_img_over_scroll_edge = 2130837834;
        public static final int sky_img_over_scroll_glow = 2130837835;
        public static final int sky_loading_anim = 2130837836;
        public static final int sky_loading_circle = 2130837837;
        public static final int sky_loading_dialog_bg = 2130837838;
        public static final int sky_progress_bar_horizontal = 2130837839;
        public static final int sky_rich_dialog_bg = 2130837840;
        public static final int sky_rich_dialog_button_negative = 2130837841;
        public static final int sky_rich_dialog_button_positive = 2130837842;
        public static final int sky_round_button_green = 2130837843;
        public static final int sky_round_button_white = 2130837844;
        public static final int sky_swipe_item_bg_red = 2130837845;
    }

    /**
     * View ids listed by name, but their values do not follow that order. For example,
     * item_touch_helper_previous_elevation is 2131558405 and sky_pager_tab_bar is 2131558525,
     * while most entries sit above 2131558960. Neither name order nor value order can be used to
     * locate an id.
     */
    public static final class IdResources
    {
        public static final int ant_action_title_bar = 2131558963;
        public static final int item_touch_helper_previous_elevation = 2131558405;
        public static final int progress_pv_circular = 2131558995;
        public static final int sky_action_bar_button_add = 2131558972;
        public static final int sky_action_bar_button_back = 2131558965;
        public static final int sky_action_bar_button_custom = 2131558974;
        public static final int sky_action_bar_button_delete = 2131558973;
        public static final int sky_action_bar_button_menu = 2131558970;
        public static final int sky_action_bar_button_search = 2131558971;
        public static final int sky_action_bar_check_box = 2131558976;
        public static final int sky_action_bar_layout_custom = 2131558975;
        public static final int sky_action_bar_layout_left = 2131558964;
        public static final int sky_action_bar_layout_right = 2131558968;
        public static final int sky_action_bar_text_action_left = 2131558966;
        public static final int sky_action_bar_text_action_right = 2131558969;
        public static final int sky_action_bar_text_title = 2131558967;
        public static final int sky_action_dialog_layout_cancel = 2131558978;
        public static final int sky_action_dialog_list_view = 2131558977;
        public static final int sky_action_item_text = 2131559002;
        public static final int sky_dialog_button_negative = 2131559015;
        public static final int sky_dialog_button_positive = 2131559017;
        public static final int sky_dialog_view_padding = 2131559016;
        /**
         * This id shares its name with LayoutResources.sky_empty_layout but has a different value
         * (2131558991 here, 2130903191 there), so the holder class chosen decides which resource
         * is meant.
         */
        public static final int sky_empty_layout = 2131558991;
        public static final int sky_empty_layout_button = 2131558987;
        public static final int sky_empty_layout_generic = 2131558984;
        public static final int sky_empty_layout_header = 2131558983;
        public static final int sky_empty_layout_image = 2131558985;
        public static final int sky_empty_layout_loading = 2131558988;
        public static final int sky_empty_layout_progress = 2131558989;
        public static final int sky_empty_layout_text = 2131558986;
        public static final int sky_footer_empty_layout = 2131558999;
        public static final int sky_footer_layout_load = 2131558996;
        public static final int sky_footer_progress_loading = 2131558997;
        public static final int sky_footer_text_load = 2131558998;
        public static final int sky_fragment_layout_content = 2131558992;
        public static final int sky_fragment_layout_footer = 2131558994;
        public static final int sky_fragment_recycler_view = 2131558993;
        public static final int sky_fragment_refresh_layout = 2131558990;
        public static final int sky_header_scroll = 2131559000;
        public static final int sky_header_tab_bar = 2131559001;
        public static final int sky_loading_dialog_progress_bar = 2131559003;
        public static final int sky_loading_dialog_text_message = 2131559004;
        public static final int sky_pager_tab_bar = 2131558525;
        public static final int sky_pager_tab_indicator = 2131558526;
        public static final int sky_pager_view_pager = 2131558527;
        public static final int sky_rich_dialog_editor = 2131559012;
        public static final int sky_rich_dialog_layout_custom = 2131559014;
        public static final int sky_rich_dialog_layout_progress = 2131559008;
        public static final int sky_rich_dialog_list_view = 2131559013;
        public static final int sky_rich_dialog_progress_bar_loading = 2131559006;
        public static final int sky_rich_dialog_progress_bar_progress = 2131559009;
        public static final int sky_rich_dialog_text_message = 2131559007;
        public static final int sky_rich_dialog_text_progress_info = 2131559010;
        public static final int sky_rich_dialog_text_progress_value = 2131559011;
        public static final int sky_rich_dialog_text_title = 2131559005;
        public static final int sky_root_action_bar = 2131558563;
        public static final int sky_root_empty_layout = 2131558979;
        public static final int sky_root_layout_content = 2131558980;
        public static final int sky_tab_layout_tab = 2131558581;
        public static final int sky_tab_tab_bar = 2131558583;
    }

    /**
     * Holds one integer-resource id; like the other groups, the field is an id rather than the
     * integer the name refers to, so the actual number has to be read through Android resources,
     * for example Resources.getInteger.
     */
    public static final class IntegerResources
    {
        public static final int sky_anim_duration_short = 2131361806;
    }

    /**
     * Layout ids in name order, rising by one from 2130903185 to 2130903198 except that 2130903190
     * is not used by any entry here.
     */
    public static final class LayoutResources
    {
        public static final int sky_action_bar_layout = 2130903185;
        public static final int sky_action_dialog = 2130903186;
        public static final int sky_activity_root = 2130903187;
        public static final int sky_activity_tab = 2130903188;
        public static final int sky_banner_item = 2130903189;
        public static final int sky_empty_layout = 2130903191;
        public static final int sky_fragment_list_root = 2130903192;
        public static final int sky_list_footer_load = 2130903193;
        public static final int sky_list_header_tab = 2130903194;
        public static final int sky_list_item_action = 2130903195;
        public static final int sky_loading_dialog = 2130903196;
        public static final int sky_pager_activity = 2130903197;
        public static final int sky_rich_dialog = 2130903198;
    }

    /**
     * String ids; each constant identifies a text rather than holding it, so the text must be read
     * through Android resources such as Context.getString. The 19 values rise by one in name
     * order, from 2131100023 to 2131100041.
     */
    public static final class StringResources
    {
        public static final int sky_cancel = 2131100023;
        public static final int sky_delete = 2131100024;
        public static final int sky_dialog_button_cancel = 2131100025;
        public static final int sky_dialog_button_ok = 2131100026;
        public static final int sky_dialog_message_dial = 2131100027;
        public static final int sky_dialog_message_exit_app = 2131100028;
        public static final int sky_dialog_message_invalid_number = 2131100029;
        public static final int sky_dialog_title_info = 2131100030;
        public static final int sky_dialog_title_warning = 2131100031;
        public static final int sky_load_empty_data = 2131100032;
        public static final int sky_load_full_data = 2131100033;
        public static final int sky_load_more_data = 2131100034;
        public static final int sky_load_refresh = 2131100035;
        public static final int sky_load_timeout = 2131100036;
        public static final int sky_loading_data = 2131100037;
        public static final int sky_loading_failed = 2131100038;
        public static final int sky_loading_more_data = 2131100039;
        public static final int sky_network_unavailable = 2131100040;
        public static final int sky_prompt_exit_app = 2131100041;
    }

    /**
     * Style ids in name order, rising by one from 2131296447 to 2131296454. Underscore-joined
     * names such as SkyProgressBar_Loading_Anim are separate ids, each with its own constant.
     */
    public static final class StyleResources
    {
        public static final int SkyActionDialog = 2131296447;
        public static final int SkyAnimation = 2131296448;
        public static final int SkyLoadingDialog = 2131296449;
        public static final int SkyProgressBar = 2131296450;
        public static final int SkyProgressBar_Horizontal = 2131296451;
        public static final int SkyProgressBar_Loading = 2131296452;
        public static final int SkyProgressBar_Loading_Anim = 2131296453;
        public static final int SkyRichDialog = 2131296454;
    }

    /**
     * Pairs each attribute-set array with index constants in the form that Android's
     * Context.obtainStyledAttributes uses. The int[] lists attribute ids, the returned TypedArray
     * has one slot per element in the same order, and a constant named Array_attr gives that
     * attribute's slot in Array. Adding, removing or reordering an element shifts every later
     * slot, and nothing here derives the constants from the arrays, so the matching constants must
     * be renumbered by hand.
     */
    public static final class StyleableAttrs
    {
        /**
         * Index constants are listed by name, so their values do not follow declaration order.
         * Each value equals the element's position in its array; for example,
         * RecyclerView_android_orientation is 0 because android.R.attr.orientation is the first
         * element of RecyclerView.
         */
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        /**
         * reverseLayout is slot 3 and spanCount is slot 2, even though reverseLayout is declared
         * first here, because the RecyclerView array lists spanCount before reverseLayout.
         * Swapping the two constants would read the other attribute's slot.
         */
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        /**
         * The SkyAlphabetView slots follow the array: normal background 0, focused background 1,
         * normal text color 2, focused text color 3.
         */
        public static final int SkyAlphabetView_bgColorFocused = 1;
        public static final int SkyAlphabetView_bgColorNormal = 0;
        public static final int SkyAlphabetView_textColorFocused = 3;
        public static final int SkyAlphabetView_textColorNormal = 2;
        /**
         * The SkyBannerIndicator slots follow the array, not name order: dotRadius 0 and
         * strokeWidth 1 come before the three colors, activeColor 2, inactiveColor 3 and
         * strokeColor 4.
         */
        public static final int SkyBannerIndicator_activeColor = 2;
        public static final int SkyBannerIndicator_dotRadius = 0;
        public static final int SkyBannerIndicator_inactiveColor = 3;
        public static final int SkyBannerIndicator_strokeColor = 4;
        public static final int SkyBannerIndicator_strokeWidth = 1;
        /**
         * glideEnabled is slot 0 and circleEnabled is slot 1, the reverse of the order they are
         * listed in here.
         */
        public static final int SkyMaskImageView_circleEnabled = 1;
        public static final int SkyMaskImageView_glideEnabled = 0;
        /**
         * SkyOverScroll has a single attribute, so 0 is its only valid slot.
         */
        public static final int SkyOverScroll_edgeEffectColor = 0;
        /**
         * entries is slot 0 and checkedIndex is slot 1, matching the two-element
         * SkySpinnerTextView array.
         */
        public static final int SkySpinnerTextView_checkedIndex = 1;
        public static final int SkySpinnerTextView_entries = 0;

        /**
         * Starts with the platform attribute android.R.attr.orientation, followed by four app
         * attributes whose ids rise by one, from 2130772177 to 2130772180. The RecyclerView_
         * constants index the element positions, not these id values.
         */
        public static final int[] RecyclerView = {
                android.R.attr.orientation,
                AttributeResources.layoutManager,
                AttributeResources.spanCount,
                AttributeResources.reverseLayout,
                AttributeResources.stackFromEnd
        };
        /**
         * Its four ids run in ascending order from 2130772194 to 2130772197, the same order that
         * the SkyAlphabetView_ constants 0 to 3 assume.
         */
        public static final int[] SkyAlphabetView = {
                AttributeResources.bgColorNormal,
                AttributeResources.bgColorFocused,
                AttributeResources.textColorNormal,
                AttributeResources.textColorFocused
        };
        /**
         * Worked example: in a TypedArray obtained for this array, index
         * SkyBannerIndicator_activeColor (2) reads the third element,
         * AttributeResources.activeColor. Its id, 2130772200, sits between strokeWidth
         * (2130772199) and inactiveColor (2130772201), so the element ids still ascend from
         * 2130772198 to 2130772202.
         */
        public static final int[] SkyBannerIndicator = {
                AttributeResources.dotRadius,
                AttributeResources.strokeWidth,
                AttributeResources.activeColor,
                AttributeResources.inactiveColor,
                AttributeResources.strokeColor
        };
        /**
         * Two ids, 2130772203 then 2130772204; index 0 reads glideEnabled and index 1 reads
         * circleEnabled.
         */
        public static final int[] SkyMaskImageView = {
                AttributeResources.glideEnabled,
                AttributeResources.circleEnabled
        };
        /**
         * A one-element array is still used instead of the bare id, because the attribute-set
         * lookup takes an int[]; index SkyOverScroll_edgeEffectColor (0) reads the attribute back.
         */
        public static final int[] SkyOverScroll = {
                AttributeResources.edgeEffectColor
        };
        /**
         * entries (2130772206) comes before checkedIndex (2130772207), which is why
         * SkySpinnerTextView_entries is 0 and SkySpinnerTextView_checkedIndex is 1.
         */
        public static final int[] SkySpinnerTextView = {
                AttributeResources.entries,
                AttributeResources.checkedIndex
        };
    }
}
