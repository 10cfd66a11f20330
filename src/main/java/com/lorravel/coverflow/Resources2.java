/*
 * Groups integer identifier constants into nested holder classes, one per kind: attributes,
 * colors, drawables, view ids, dimensions, integers, animations, layouts, strings, styleable
 * arrays and styles. Other code can then name each value instead of writing a bare number. Every
 * field is static and final, and there are no methods, so no state changes after a holder class
 * initializes. Most fields are compile-time constants, but three of them (two in Ids, one in
 * Layouts) are blank finals that static initializer blocks fill in. Styleable ties the holders
 * together: its int arrays repeat the Attrs values, and its index constants give each attribute's
 * position inside those arrays.
 */
package com.lorravel.coverflow;

/**
 * Holds only nested classes. Java initializes each nested class on its own, the first time one of
 * its static fields that is not a compile-time constant is read, so touching Ids never runs the
 * static block in Layouts.
 */
public final class Resources2 {

    /**
     * These numbers appear again as literals in the Styleable arrays, which copy the values
     * instead of referring to these fields. If you change a value here without changing the
     * matching array entry, the two drift apart silently.
     */
    public static final class Attrs{
        /**
         * layoutManager, spanCount, reverseLayout and stackFromEnd are consecutive numbers.
         * Styleable.RecyclerView lists them in the same order at indexes 1 to 4, after the
         * platform orientation attribute at index 0.
         */
        public static final int layoutManager=2130772177;
        public static final int spanCount=2130772178;
        public static final int reverseLayout=2130772179;
        public static final int stackFromEnd=2130772180;
        /**
         * These four color attributes fill Styleable.SkyAlphabetView in ascending numeric order.
         * For example, bgColorNormal (2130772194) is index 0 and textColorFocused (2130772197) is
         * index 3.
         */
        public static final int bgColorNormal=2130772194;
        public static final int bgColorFocused=2130772195;
        public static final int textColorNormal=2130772196;
        public static final int textColorFocused=2130772197;
        /**
         * dotRadius through strokeColor make up Styleable.SkyBannerIndicator in this same order,
         * at indexes 0 to 4.
         */
        public static final int dotRadius=2130772198;
        public static final int strokeWidth=2130772199;
        public static final int activeColor=2130772200;
        public static final int inactiveColor=2130772201;
        public static final int strokeColor=2130772202;
        /**
         * glideEnabled and circleEnabled are the only two entries of Styleable.SkyMaskImageView,
         * at indexes 0 and 1.
         */
        public static final int glideEnabled=2130772203;
        public static final int circleEnabled=2130772204;
        /**
         * edgeEffectColor is the only entry of Styleable.SkyOverScroll. The next two, entries and
         * checkedIndex, make up Styleable.SkySpinnerTextView at indexes 0 and 1.
         */
        public static final int edgeEffectColor=2130772205;
        public static final int entries=2130772206;
        public static final int checkedIndex=2130772207;
    }

    /**
     * Declaration order here does not follow numeric order. sky_green_transparent is declared
     * before sky_green_focused but has the larger value (…976 against …975). So reach a color by
     * its own name, never by an offset from a neighbouring field.
     */
    public static final class Colors{
        public static final int sky_green=2131492974;
        public static final int sky_green_transparent=2131492976;
        public static final int sky_green_focused=2131492975;
        public static final int sky_red=2131492979;
        public static final int sky_red_focused=2131492980;
        public static final int sky_gray=2131492973;
        public static final int sky_white=2131492985;
        public static final int sky_white_transparent=2131492986;
        public static final int sky_black=2131492964;
        public static final int sky_black_light=2131492965;
        public static final int sky_black_transparent=2131492966;
        public static final int sky_transparent=2131492984;
        public static final int sky_divider_line=2131492967;
        public static final int sky_stroke_line=2131492983;
        public static final int sky_scroll_bar_thumb=2131492982;
        public static final int sky_generic_bg=2131492972;
        public static final int sky_loading_dialog_bg=2131492977;
        public static final int sky_rich_dialog_bg=2131492981;
        /**
         * The two button text colors lie outside the run that every other color here occupies
         * (2131492964 to 2131492986). A range test over that run would leave them out.
         */
        public static final int sky_button_text_white=2131493026;
        public static final int sky_button_text_black=2131493025;
        public static final int sky_over_scroll_effect=2131492978;
        public static final int sky_focusable_bg_normal=2131492971;
        public static final int sky_focusable_bg_focused=2131492969;
        public static final int sky_focusable_bg_dim=2131492968;
        public static final int sky_focusable_bg_focused_dim=2131492970;
    }

    /**
     * Drawable identifiers, declared in no numeric order. The same name can also appear in another
     * holder with a different value, so the holder class matters as much as the field name.
     */
    public static final class Drawables{
        public static final int sky_img_over_scroll_glow=2130837835;
        public static final int sky_img_over_scroll_edge=2130837834;
        public static final int sky_loading_circle=2130837837;
        /**
         * The loading frames do not number in step with their suffix. sky_ic_loading_1 is
         * 2130837798, sky_ic_loading_10 to 19 take 2130837799 to 2130837808, and sky_ic_loading_2
         * only comes at 2130837809. Adding the frame number to the first frame's value therefore
         * gives the wrong frame; each frame has to be named directly.
         */
        public static final int sky_ic_loading_1=2130837798;
        public static final int sky_ic_loading_2=2130837809;
        public static final int sky_ic_loading_3=2130837820;
        public static final int sky_ic_loading_4=2130837827;
        public static final int sky_ic_loading_5=2130837828;
        public static final int sky_ic_loading_6=2130837829;
        public static final int sky_ic_loading_7=2130837830;
        public static final int sky_ic_loading_8=2130837831;
        public static final int sky_ic_loading_9=2130837832;
        /**
         * sky_loading_anim sits among the numbered frames in the source but is its own identifier
         * (2130837836). Nothing in this class links it or sky_loading_circle to the 35 frames.
         */
        public static final int sky_loading_anim=2130837836;
        public static final int sky_ic_loading_10=2130837799;
        public static final int sky_ic_loading_11=2130837800;
        public static final int sky_ic_loading_12=2130837801;
        public static final int sky_ic_loading_13=2130837802;
        public static final int sky_ic_loading_14=2130837803;
        public static final int sky_ic_loading_15=2130837804;
        public static final int sky_ic_loading_16=2130837805;
        public static final int sky_ic_loading_17=2130837806;
        public static final int sky_ic_loading_18=2130837807;
        public static final int sky_ic_loading_19=2130837808;
        public static final int sky_ic_loading_20=2130837810;
        public static final int sky_ic_loading_21=2130837811;
        public static final int sky_ic_loading_22=2130837812;
        public static final int sky_ic_loading_23=2130837813;
        public static final int sky_ic_loading_24=2130837814;
        public static final int sky_ic_loading_25=2130837815;
        public static final int sky_ic_loading_26=2130837816;
        public static final int sky_ic_loading_27=2130837817;
        public static final int sky_ic_loading_28=2130837818;
        public static final int sky_ic_loading_29=2130837819;
        public static final int sky_ic_loading_30=2130837821;
        public static final int sky_ic_loading_31=2130837822;
        public static final int sky_ic_loading_32=2130837823;
        public static final int sky_ic_loading_33=2130837824;
        public static final int sky_ic_loading_34=2130837825;
        public static final int sky_ic_loading_35=2130837826;
        public static final int sky_ic_arrow_right=2130837792;
        public static final int sky_ic_empty_data=2130837796;
        public static final int sky_ic_empty_network=2130837797;
        public static final int sky_ic_data_loading=2130837795;
        public static final int sky_ic_progress_loading=2130837833;
        public static final int sky_round_button_green=2130837843;
        public static final int sky_round_button_white=2130837844;
        public static final int sky_progress_bar_horizontal=2130837839;
        /**
         * This shares its name with Colors.sky_loading_dialog_bg but not its value: 2130837838
         * here against 2131492977 there. Mixing up the two holders yields a different identifier
         * under the same name.
         */
        public static final int sky_loading_dialog_bg=2130837838;
        public static final int sky_rich_dialog_bg=2130837840;
        public static final int sky_rich_dialog_button_negative=2130837841;
        public static final int sky_rich_dialog_button_positive=2130837842;
        /**
         * Each action button has a base identifier plus separate normal and focused icon
         * identifiers, and search also has a disabled one. All are independent ints with no shared
         * base or fixed spacing.
         */
        public static final int sky_action_bar_bg=2130837773;
        public static final int sky_action_button_menu=2130837777;
        public static final int sky_ic_action_button_menu_normal=2130837788;
        public static final int sky_ic_action_button_menu_focused=2130837787;
        public static final int sky_action_button_search=2130837778;
        public static final int sky_ic_action_button_search_normal=2130837791;
        public static final int sky_ic_action_button_search_focused=2130837790;
        public static final int sky_ic_action_button_search_disabled=2130837789;
        public static final int sky_action_button_add=2130837774;
        public static final int sky_ic_action_button_add_normal=2130837782;
        public static final int sky_ic_action_button_add_focused=2130837781;
        public static final int sky_action_button_delete=2130837776;
        public static final int sky_ic_action_button_delete_normal=2130837786;
        public static final int sky_ic_action_button_delete_focused=2130837785;
        public static final int sky_action_button_back=2130837775;
        public static final int sky_ic_action_button_back_normal=2130837784;
        public static final int sky_ic_action_button_back_focused=2130837783;
        public static final int sky_ic_button_switch_handle=2130837794;
        public static final int sky_ic_button_switch_bg=2130837793;
        /**
         * These two match Colors.sky_focusable_bg_normal and Colors.sky_focusable_bg_dim in name
         * only. The values differ (2130837779 and 2130837780 here), as with the loading dialog
         * background above.
         */
        public static final int sky_focusable_bg=2130837779;
        public static final int sky_focusable_bg_dim=2130837780;
        public static final int sky_swipe_item_bg_red=2130837845;
    }

    /**
     * View identifiers. Most are compile-time constants, but sky_cover_item_layout and
     * sky_cover_item_image get their values only in the static block at the end of this class.
     */
    public static final class Ids{
        /**
         * item_touch_helper_previous_elevation (2131558405) lies well below the block the sky_ ids
         * use, which starts at 2131558525. No shared range covers both.
         */
        public static final int item_touch_helper_previous_elevation=2131558405;
        public static final int sky_empty_layout_loading=2131558988;
        public static final int sky_empty_layout_button=2131558987;
        public static final int sky_footer_text_load=2131558998;
        public static final int sky_footer_progress_loading=2131558997;
        public static final int sky_footer_layout_load=2131558996;
        public static final int sky_pager_tab_indicator=2131558526;
        public static final int sky_action_dialog_layout_cancel=2131558978;
        public static final int progress_pv_circular=2131558995;
        public static final int sky_dialog_button_positive=2131559017;
        public static final int sky_tab_layout_tab=2131558581;
        public static final int sky_pager_view_pager=2131558527;
        public static final int sky_empty_layout_image=2131558985;
        public static final int sky_action_dialog_list_view=2131558977;
        public static final int sky_fragment_recycler_view=2131558993;
        public static final int sky_header_scroll=2131559000;
        public static final int sky_rich_dialog_progress_bar_progress=2131559009;
        public static final int sky_dialog_view_padding=2131559016;
        public static final int sky_tab_tab_bar=2131558583;
        public static final int sky_rich_dialog_list_view=2131559013;
        /**
         * A blank final, declared here without a value and assigned once in the static block
         * below. Because of that it is not a compile-time constant: it cannot be a switch case
         * label or an annotation argument, and reading it forces Ids to initialize first.
         */
        public static final int sky_cover_item_layout;
        public static final int sky_header_tab_bar=2131559001;
        public static final int sky_pager_tab_bar=2131558525;
        /**
         * A blank final like sky_cover_item_layout, filled in by the same static block and under
         * the same limits on switch labels and annotations.
         */
        public static final int sky_cover_item_image;
        public static final int sky_rich_dialog_layout_custom=2131559014;
        public static final int sky_empty_layout_progress=2131558989;
        public static final int sky_action_bar_layout_right=2131558968;
        public static final int ant_action_title_bar=2131558963;
        public static final int sky_empty_layout_generic=2131558984;
        public static final int sky_rich_dialog_layout_progress=2131559008;
        public static final int sky_action_item_text=2131559002;
        public static final int sky_action_bar_layout_custom=2131558975;
        public static final int sky_root_action_bar=2131558563;
        public static final int sky_loading_dialog_text_message=2131559004;
        public static final int sky_loading_dialog_progress_bar=2131559003;
        public static final int sky_rich_dialog_text_title=2131559005;
        public static final int sky_rich_dialog_text_message=2131559007;
        public static final int sky_root_layout_content=2131558980;
        public static final int sky_rich_dialog_text_progress_info=2131559010;
        public static final int sky_fragment_layout_footer=2131558994;
        public static final int sky_action_bar_button_back=2131558965;
        public static final int sky_rich_dialog_text_progress_value=2131559011;
        public static final int sky_fragment_layout_content=2131558992;
        public static final int sky_rich_dialog_progress_bar_loading=2131559006;
        public static final int sky_action_bar_text_action_right=2131558969;
        public static final int sky_action_bar_check_box=2131558976;
        public static final int sky_footer_empty_layout=2131558999;
        public static final int sky_action_bar_text_title=2131558967;
        public static final int sky_fragment_refresh_layout=2131558990;
        public static final int sky_action_bar_button_custom=2131558974;
        public static final int sky_action_bar_layout_left=2131558964;
        public static final int sky_dialog_button_negative=2131559015;
        public static final int sky_rich_dialog_editor=2131559012;
        public static final int sky_action_bar_button_menu=2131558970;
        public static final int sky_empty_layout_header=2131558983;
        public static final int sky_action_bar_text_action_left=2131558966;
        public static final int sky_action_bar_button_delete=2131558973;
        public static final int sky_root_empty_layout=2131558979;
        public static final int sky_empty_layout_text=2131558986;
        public static final int sky_action_bar_button_add=2131558972;
        public static final int sky_action_bar_button_search=2131558971;
        public static final int sky_empty_layout=2131558991;

        static {
            // Java requires each blank static final to be assigned exactly once during class
            // initialization, so dropping or repeating either assignment will not compile. The
            // values 2131558982 and 2131558981 fall between sky_root_layout_content (…980) and
            // sky_empty_layout_header (…983).
            sky_cover_item_image=2131558982;
            sky_cover_item_layout=2131558981;
        }
    }

    /**
     * Dimension identifiers, declared in no numeric order. Treat each as an opaque value, not as a
     * position within a sequence.
     */
    public static final class Dimens{
        public static final int sky_badge_text_padding=2131230888;
        public static final int sky_round_button_height=2131230916;
        public static final int sky_round_button_width_min=2131230918;
        public static final int sky_text_size_min=2131230930;
        public static final int sky_text_size_micro=2131230929;
        public static final int sky_text_size_tiny=2131230933;
        public static final int sky_text_size_small=2131230932;
        public static final int sky_text_size_normal=2131230931;
        public static final int sky_stroke_size_normal=2131230920;
        public static final int sky_generic_size_giant=2131230894;
        public static final int sky_text_size_large=2131230928;
        public static final int sky_generic_size_tiny=2131230904;
        public static final int sky_generic_size_small=2131230903;
        public static final int sky_generic_size_large=2131230899;
        public static final int sky_divider_line_size=2131230890;
        public static final int sky_generic_size_extra=2131230893;
        public static final int sky_scroll_bar_thumb_size=2131230919;
        public static final int sky_rich_dialog_button_height=2131230913;
        public static final int sky_generic_size_heavy=2131230896;
        public static final int sky_progress_loading_large=2131230911;
        public static final int sky_text_size_huge=2131230927;
        public static final int sky_tab_bar_indicator_height=2131230924;
        public static final int sky_generic_size_massive=2131230900;
        public static final int sky_text_size_big=2131230926;
        public static final int sky_tab_bar_height=2131230922;
        public static final int sky_action_dialog_item_height=2131230886;
        public static final int sky_tab_bar_height_small=2131230923;
        public static final int sky_generic_size_normal=2131230902;
        public static final int sky_badge_text_size=2131230889;
        public static final int sky_generic_size_humongous=2131230898;
        public static final int sky_swipe_menu_item_width=2131230921;
        public static final int sky_generic_size_ultra=2131230905;
        public static final int sky_generic_size_max=2131230901;
        public static final int sky_tab_bar_underline_height=2131230925;
        public static final int sky_action_button_size=2131230885;
        public static final int sky_action_bar_height=2131230883;
        /**
         * This one (2131230844) lies outside the run the sky_ dimensions use, 2131230883 to
         * 2131230934.
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame=2131230844;
        public static final int sky_web_text_size=2131230934;
        public static final int sky_round_button_radius=2131230917;
        public static final int sky_action_bar_text_size=2131230884;
        public static final int sky_rich_dialog_corner_radius=2131230915;
        public static final int sky_generic_size_huge=2131230897;
        public static final int sky_generic_size_big=2131230892;
        public static final int sky_generic_size_great=2131230895;
        public static final int sky_footer_bar_height=2131230891;
        public static final int sky_action_title_padding=2131230887;
        public static final int sky_rich_dialog_body_width=2131230912;
        public static final int sky_progress_bar_height_horizontal=2131230909;
        public static final int sky_loading_dialog_body_size=2131230906;
        public static final int sky_loading_dialog_image_width=2131230908;
        public static final int sky_loading_dialog_image_height=2131230907;
        public static final int sky_progress_bar_loading_size=2131230910;
        public static final int sky_rich_dialog_button_radius=2131230914;
    }
    /**
     * Holds a single integer-resource identifier.
     */
    public static final class Integers{
        public static final int sky_anim_duration_short=2131361806;
    }

    /**
     * Two adjacent animation identifiers, fade in at 2130968586 and fade out at 2130968587.
     */
    public static final class Anims{
        public static final int sky_anim_fade_in=2130968586;
        public static final int sky_anim_fade_out=2130968587;
    }

    /**
     * Layout identifiers. All but sky_cover_item are compile-time constants.
     */
    public static final class Layouts{
        public static final int sky_fragment_list_root=2130903192;
        public static final int sky_activity_root=2130903187;
        public static final int sky_activity_tab=2130903188;
        public static final int sky_action_bar_layout=2130903185;
        public static final int sky_empty_layout=2130903191;
        public static final int sky_list_header_tab=2130903194;
        /**
         * A blank final assigned in the static block below. As with the two Ids fields, it cannot
         * be a switch case label or annotation argument, and reading it triggers initialization of
         * Layouts.
         */
        public static final int sky_cover_item;
        public static final int sky_list_footer_load=2130903193;
        public static final int sky_list_item_action=2130903195;
        public static final int sky_action_dialog=2130903186;
        public static final int sky_pager_activity=2130903197;
        public static final int sky_banner_item=2130903189;
        public static final int sky_rich_dialog=2130903198;
        public static final int sky_loading_dialog=2130903196;

        static {
            // The only assignment to sky_cover_item. Its value 2130903190 falls between
            // sky_banner_item (…189) and sky_empty_layout (…191).
            sky_cover_item=2130903190;
        }
    }

    /**
     * String identifiers, declared in no numeric order. For example, sky_prompt_exit_app
     * (2131100041) comes third but holds the highest value.
     */
    public static final class Strings{
        public static final int sky_cancel=2131100023;
        public static final int sky_delete=2131100024;
        public static final int sky_prompt_exit_app=2131100041;
        public static final int sky_dialog_button_cancel=2131100025;
        public static final int sky_dialog_button_ok=2131100026;
        public static final int sky_loading_failed=2131100038;
        public static final int sky_network_unavailable=2131100040;
        public static final int sky_loading_data=2131100037;
        public static final int sky_load_full_data=2131100033;
        public static final int sky_load_more_data=2131100034;
        public static final int sky_loading_more_data=2131100039;
        public static final int sky_load_refresh=2131100035;
        public static final int sky_load_empty_data=2131100032;
        public static final int sky_load_timeout=2131100036;
        public static final int sky_dialog_title_info=2131100030;
        public static final int sky_dialog_message_dial=2131100027;
        public static final int sky_dialog_title_warning=2131100031;
        public static final int sky_dialog_message_invalid_number=2131100029;
        public static final int sky_dialog_message_exit_app=2131100028;
    }

    /**
     * Each int[] lists attribute identifiers, and each Name_attr constant is an index into the
     * array called Name. Checked pair by pair, the value at every index equals the Attrs constant
     * with the same attribute name. For example, RecyclerView[RecyclerView_spanCount] is
     * RecyclerView[2], which is 2130772178, the same as Attrs.spanCount.
     */
    public static final class Styleable{
        /**
         * Indexes 1 to 4 skip 0, which belongs to RecyclerView_android_orientation, declared after
         * the array.
         */
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_stackFromEnd=4;
        /**
         * The entries are literal copies, not references to Attrs fields. Inserting, removing or
         * reordering an entry shifts every index after it, and the RecyclerView_ constants must
         * change with it.
         */
        public static final int[] RecyclerView=new int[]{android.R.attr.orientation, 2130772177,
            2130772178, 2130772179, 2130772180};
        /**
         * Index 0 holds android.R.attr.orientation, the only platform attribute in any of these
         * arrays. Every other entry equals an Attrs value.
         */
        public static final int RecyclerView_android_orientation=0;
        /**
         * The indexes are declared out of order (1 before 0), but only the number matters.
         * SkyAlphabetView[1] is 2130772195, which is Attrs.bgColorFocused.
         */
        public static final int SkyAlphabetView_bgColorFocused=1;
        public static final int SkyAlphabetView_bgColorNormal=0;
        public static final int SkyAlphabetView_textColorNormal=2;
        public static final int SkyAlphabetView_textColorFocused=3;
        /**
         * Four entries, so the valid indexes are 0 to 3. An index outside that range throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] SkyAlphabetView=new int[]{2130772194, 2130772195, 2130772196, 2130772197};
        /**
         * The indexes run 0 to 4 in the same order as the array's entries, so
         * SkyBannerIndicator[4] is 2130772202, Attrs.strokeColor.
         */
        public static final int SkyBannerIndicator_dotRadius=0;
        public static final int SkyBannerIndicator_strokeWidth=1;
        public static final int SkyBannerIndicator_activeColor=2;
        public static final int SkyBannerIndicator_inactiveColor=3;
        public static final int SkyBannerIndicator_strokeColor=4;
        public static final int[] SkyBannerIndicator=new int[]{2130772198, 2130772199, 2130772200,
            2130772201, 2130772202};
        /**
         * SkyMaskImageView[0] is Attrs.glideEnabled and [1] is Attrs.circleEnabled, matching these
         * two constants.
         */
        public static final int SkyMaskImageView_glideEnabled=0;
        public static final int SkyMaskImageView_circleEnabled=1;
        public static final int[] SkyMaskImageView=new int[]{2130772203, 2130772204};
        /**
         * A single-entry array, so 0 is its only valid index.
         */
        public static final int SkyOverScroll_edgeEffectColor=0;
        public static final int[] SkyOverScroll=new int[]{2130772205};
        /**
         * entries maps to 2130772206 and checkedIndex to 2130772207, the same values as the Attrs
         * fields of those names.
         */
        public static final int SkySpinnerTextView_entries=0;
        public static final int SkySpinnerTextView_checkedIndex=1;
        public static final int[] SkySpinnerTextView=new int[]{2130772206, 2130772207};
    }

    /**
     * Style identifiers. The three underscored SkyProgressBar variants are independent ints (…451,
     * …452, …453) placed right after SkyProgressBar (…450); no field links them to it.
     */
    public static final class Style{
        public static final int SkyAnimation=2131296448;
        public static final int SkyProgressBar=2131296450;
        public static final int SkyProgressBar_Horizontal=2131296451;
        public static final int SkyProgressBar_Loading=2131296452;
        public static final int SkyProgressBar_Loading_Anim=2131296453;
        public static final int SkyActionDialog=2131296447;
        public static final int SkyLoadingDialog=2131296449;
        public static final int SkyRichDialog=2131296454;
    }
}
