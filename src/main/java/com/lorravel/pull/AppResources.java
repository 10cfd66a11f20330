/*
 * Holds fixed integer identifiers for animations, attributes, colours, dimensions, drawables, view
 * ids, integers, layouts, strings and styles, with one static nested class per kind so each can be
 * read as a constant such as AppResources.ColorRes.sky_white. Every field is a literal, and no
 * class here has methods, so nothing computes, checks or refreshes these numbers. The link between
 * groups runs from Styleable to AttrRes: the int[] arrays in Styleable mostly list values that
 * also appear as AttrRes fields, and the plain int constants beside each array give the position
 * of one attribute inside it. Changing an AttrRes value therefore means changing the matching
 * array entry as well, and reordering an array means renumbering its index constants.
 */
package com.lorravel.pull;

/**
 * 应用资源ID映射.
 */
public final class AppResources {

	/**
	 * The two values are adjacent, 2130968586 for the fade-in and 2130968587 for the fade-out.
	 */
	public static final class AnimRes {
		public static final int sky_anim_fade_in = 2130968586;
		public static final int sky_anim_fade_out = 2130968587;
	}

	/**
	 * Attribute identifiers, listed alphabetically by name rather than by value. Most reappear as
	 * entries of a Styleable array, which is how their positions are looked up, so an edit here
	 * must be mirrored in the array that contains the same number.
	 */
	public static final class AttrRes {
		/**
		 * Its value, 2130771968, lies far below the 2130772120 to 2130772212 block that every
		 * other entry in this class falls in.
		 */
		public static final int aspect = 2130771968;
		/**
		 * The STI-prefixed fields are fourteen consecutive values, 2130772120 to 2130772133, and
		 * together they make up the whole of Styleable.CustomSlidingTabIndicator;
		 * STIindicatorColor, the lowest at 2130772120, is slot 0 there.
		 */
		public static final int STIdividerColor = 2130772122;
		public static final int STIdividersPadding = 2130772126;
		public static final int STIindicatorColor = 2130772120;
		public static final int STIindicatorHeight = 2130772124;
		public static final int STIscrollOffSet = 2130772128;
		public static final int STIshouldExpand = 2130772131;
		public static final int STItabBackground = 2130772130;
		public static final int STItabLeftRightPadding = 2130772127;
		public static final int STItabTextSize = 2130772129;
		public static final int STItabTopBtmPadding = 2130772133;
		public static final int STItextCaps = 2130772132;
		public static final int STItextColor = 2130772123;
		public static final int STIunderlineColor = 2130772121;
		public static final int STIunderlineHeight = 2130772125;
		/**
		 * Because the listing is alphabetical, neighbours in the file are not neighbours in value:
		 * activeColor is 2130772200 while the next line, bgColorFocused, is 2130772195.
		 */
		public static final int activeColor = 2130772200;
		public static final int bgColorFocused = 2130772195;
		public static final int bgColorNormal = 2130772194;
		public static final int checkedIndex = 2130772207;
		public static final int circleEnabled = 2130772204;
		public static final int contentView = 2130772174;
		public static final int dotRadius = 2130772198;
		public static final int edgeEffectColor = 2130772205;
		public static final int entries = 2130772206;
		public static final int glideEnabled = 2130772203;
		public static final int headerView = 2130772173;
		public static final int inactiveColor = 2130772201;
		/**
		 * indicatorColor (2130772208), STIindicatorColor (2130772120) and ptbIndicatorColor
		 * (2130772150) are three separate identifiers, one per attribute family, so picking the
		 * wrong one reads a different array slot. The same holds for shouldExpand, STIshouldExpand
		 * and ptbShouldExpand.
		 */
		public static final int indicatorColor = 2130772208;
		public static final int isHeaderParallax = 2130772176;
		public static final int layoutManager = 2130772177;
		/**
		 * The ptb-prefixed fields are twelve consecutive values, 2130772150 to 2130772161, and
		 * form Styleable.PagerTabBar in ascending order.
		 */
		public static final int ptbDividerColor = 2130772152;
		public static final int ptbDividerPadding = 2130772155;
		public static final int ptbIndicatorColor = 2130772150;
		public static final int ptbIndicatorHeight = 2130772153;
		public static final int ptbScrollOffset = 2130772157;
		public static final int ptbShouldExpand = 2130772159;
		public static final int ptbTabBackground = 2130772158;
		public static final int ptbTabPaddingLeftRight = 2130772156;
		public static final int ptbTextAllCaps = 2130772160;
		public static final int ptbTextColor = 2130772161;
		public static final int ptbUnderlineColor = 2130772151;
		public static final int ptbUnderlineHeight = 2130772154;
		/**
		 * The ptr_-prefixed values run 2130772164 to 2130772172; the lowest, ptr_rotate_ani_time,
		 * makes up Styleable.PtrClassicHeader alone, and the other eight form
		 * Styleable.PtrFrameLayout.
		 */
		public static final int ptr_content = 2130772166;
		public static final int ptr_duration_to_close = 2130772169;
		public static final int ptr_duration_to_close_header = 2130772170;
		public static final int ptr_header = 2130772165;
		public static final int ptr_keep_header_when_refresh = 2130772172;
		public static final int ptr_pull_to_fresh = 2130772171;
		public static final int ptr_ratio_of_header_height_to_refresh = 2130772168;
		public static final int ptr_resistance = 2130772167;
		public static final int ptr_rotate_ani_time = 2130772164;
		public static final int reverseLayout = 2130772179;
		public static final int shouldExpand = 2130772209;
		public static final int slidingTabTextViewId = 2130772211;
		public static final int slidingTabView = 2130772210;
		public static final int spanCount = 2130772178;
		public static final int stackFromEnd = 2130772180;
		public static final int stickyOffset = 2130772212;
		public static final int strokeColor = 2130772202;
		public static final int strokeWidth = 2130772199;
		public static final int textColorFocused = 2130772197;
		public static final int textColorNormal = 2130772196;
		public static final int zoomView = 2130772175;
	}

	/**
	 * Colour identifiers, alphabetical by name; only the values matter to code, the colours
	 * themselves are not stored here.
	 */
	public static final class ColorRes {
		public static final int sky_black = 2131492964;
		public static final int sky_black_light = 2131492965;
		public static final int sky_black_transparent = 2131492966;
		/**
		 * The two sky_button_text entries are 2131493025 and 2131493026, apart from the 2131492964
		 * to 2131492986 run that holds every other colour in this class.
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
	 * Dimension identifiers. Apart from item_touch_helper_max_drag_scroll_per_frame at 2131230844,
	 * the values run without gaps from 2131230883 to 2131230934 in the same alphabetical order as
	 * the names.
	 */
	public static final class DimenRes {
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
		/**
		 * The generic size names are numbered alphabetically (big 2131230892, extra 2131230893,
		 * giant 2131230894 and so on), so comparing these constants says nothing about which size
		 * is larger; only the resolved dimension can.
		 */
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
	 * Drawable identifiers. The ptr_ pair sits at 2130837757 and 2130837758, and the sky_ and
	 * slidingtab entries run from 2130837773 to 2130837846 in the same alphabetical order as the
	 * names.
	 */
	public static final class DrawableRes {
		public static final int ptr_ic_loading_data = 2130837757;
		public static final int ptr_rotate_arrow = 2130837758;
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
		 * The loading frames are numbered by string order, not by frame order: sky_ic_loading_1 is
		 * 2130837798, sky_ic_loading_10 is 2130837799 and sky_ic_loading_2 is 2130837809. Adding 1
		 * to the identifier of frame 1 therefore gives frame 10, so code stepping through frames
		 * must name each constant rather than count upward from the first.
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
		public static final int slidingtab_bg = 2130837846;
	}

	/**
	 * View identifiers. The values are not in listing order and spread widely, from 2131558405 for
	 * item_touch_helper_previous_elevation to 2131559017 for sky_dialog_button_positive, so no
	 * arithmetic on them is meaningful.
	 */
	public static final class IdRes {
		public static final int ant_action_title_bar = 2131558963;
		public static final int item_touch_helper_previous_elevation = 2131558405;
		public static final int progress_pv_circular = 2131558995;
		public static final int ptr_classic_header_rotate_view = 2131558947;
		public static final int ptr_classic_header_rotate_view_header_last_update = 2131558950;
		public static final int ptr_classic_header_rotate_view_header_text = 2131558946;
		public static final int ptr_classic_header_rotate_view_header_title = 2131558949;
		public static final int ptr_classic_header_rotate_view_progressbar = 2131558948;
		/**
		 * The pull_refresh ids are split into separate runs: pull_refresh_list_layout is
		 * 2131558544 and pull_refresh_expand_list_layout is 2131558630, while
		 * pull_refresh_frame_layout, expand_list_view, empty_layout and list_view sit between
		 * 2131558941 and 2131558953.
		 */
		public static final int pull_refresh_empty_layout = 2131558952;
		public static final int pull_refresh_expand_list_layout = 2131558630;
		public static final int pull_refresh_expand_list_view = 2131558951;
		public static final int pull_refresh_frame_layout = 2131558941;
		public static final int pull_refresh_list_layout = 2131558544;
		public static final int pull_refresh_list_view = 2131558953;
		public static final int scrollview = 2131558408;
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
		public static final int sky_empty_layout = 2131558991;
		public static final int sky_empty_layout_button = 2131558987;
		public static final int sky_empty_layout_generic = 2131558984;
		public static final int sky_empty_layout_header = 2131558983;
		public static final int sky_empty_layout_image = 2131558985;
		public static final int sky_empty_layout_loading = 2131558988;
		public static final int sky_empty_layout_progress = 2131558989;
		public static final int sky_empty_layout_text = 2131558986;
		public static final int sky_fragment_layout_content = 2131558992;
		public static final int sky_fragment_layout_footer = 2131558994;
		public static final int sky_fragment_recycler_view = 2131558993;
		public static final int sky_fragment_refresh_layout = 2131558990;
		public static final int sky_footer_empty_layout = 2131558999;
		public static final int sky_footer_layout_load = 2131558996;
		public static final int sky_footer_progress_loading = 2131558997;
		public static final int sky_footer_text_load = 2131558998;
		public static final int sky_header_scroll = 2131559000;
		public static final int sky_header_tab_bar = 2131559001;
		public static final int sky_loading_dialog_progress_bar = 2131559003;
		public static final int sky_loading_dialog_text_message = 2131559004;
		/**
		 * The three sky_pager ids are consecutive, 2131558525 to 2131558527, in tab bar,
		 * indicator, view pager order.
		 */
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
		public static final int viewpager = 2131558411;
	}

	/**
	 * Like every field in this file, sky_anim_duration_short holds an identifier, 2131361806, not
	 * the duration itself; the actual length has to be looked up through it.
	 */
	public static final class IntegerRes {
		public static final int sky_anim_duration_short = 2131361806;
	}

	/**
	 * Layout identifiers. The values run from 2130903169 to 2130903198 with gaps.
	 */
	public static final class LayoutRes {
		public static final int ptr_classic_default_header = 2130903169;
		public static final int ptr_refresh_expand_list_layout = 2130903170;
		public static final int ptr_refresh_list_layout = 2130903171;
		public static final int ptr_simple_loading = 2130903172;
		public static final int pull_activity_refresh_expand_list = 2130903173;
		public static final int pull_activity_refresh_list = 2130903174;
		public static final int pull_fragment_refresh_list = 2130903175;
		public static final int pull_refresh_pager_layout = 2130903178;
		public static final int sky_action_bar_layout = 2130903185;
		public static final int sky_action_dialog = 2130903186;
		public static final int sky_activity_root = 2130903187;
		public static final int sky_activity_tab = 2130903188;
		public static final int sky_empty_layout = 2130903191;
		public static final int sky_fragment_list_root = 2130903192;
		public static final int sky_loading_dialog = 2130903196;
		/**
		 * Listed out of alphabetical place; its value 2130903189 falls between sky_activity_tab
		 * (2130903188) and sky_empty_layout (2130903191), not next to its neighbours in the file.
		 */
		public static final int sky_banner_item = 2130903189;
		public static final int sky_list_footer_load = 2130903193;
		public static final int sky_list_header_tab = 2130903194;
		public static final int sky_list_item_action = 2130903195;
		public static final int sky_pager_activity = 2130903197;
		public static final int sky_rich_dialog = 2130903198;
	}

	/**
	 * String identifiers, in two separate runs with the same order as the names.
	 */
	public static final class StringRes {
		/**
		 * The nine cube_ptr entries are consecutive, 2131099738 to 2131099746.
		 */
		public static final int cube_ptr_hours_ago = 2131099738;
		public static final int cube_ptr_last_update = 2131099739;
		public static final int cube_ptr_minutes_ago = 2131099740;
		public static final int cube_ptr_pull_down = 2131099741;
		public static final int cube_ptr_pull_down_to_refresh = 2131099742;
		public static final int cube_ptr_refresh_complete = 2131099743;
		public static final int cube_ptr_refreshing = 2131099744;
		public static final int cube_ptr_release_to_refresh = 2131099745;
		public static final int cube_ptr_seconds_ago = 2131099746;
		/**
		 * The sky_ entries are consecutive from 2131100023 to 2131100041, nineteen values in name
		 * order.
		 */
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
	 * Style identifiers, consecutive from 2131296447 to 2131296454; the underscore in names such
	 * as SkyProgressBar_Horizontal is part of the field name.
	 */
	public static final class StyleRes {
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
	 * Each group here pairs one int[] of attribute identifiers with plain int constants named
	 * Array_attribute, whose value is that attribute's position in the array. Within every array
	 * the entries rise in value, and each index constant is unique inside its group, running from
	 * 0 to the array length minus one. Inserting or reordering an entry shifts every later
	 * position, so all index constants after it must be renumbered together.
	 */
	public static final class Styleable {
		/**
		 * Worked example: CustomSlidingTabIndicator_STIdividerColor is 2, and slot 2 of the array
		 * is 2130772122, equal to AttrRes.STIdividerColor.
		 */
		public static final int CustomSlidingTabIndicator_STIdividerColor = 2;
		public static final int CustomSlidingTabIndicator_STIdividersPadding = 6;
		public static final int CustomSlidingTabIndicator_STIindicatorColor = 0;
		public static final int CustomSlidingTabIndicator_STIindicatorHeight = 4;
		public static final int CustomSlidingTabIndicator_STIscrollOffSet = 8;
		public static final int CustomSlidingTabIndicator_STIshouldExpand = 11;
		public static final int CustomSlidingTabIndicator_STItabBackground = 10;
		public static final int CustomSlidingTabIndicator_STItabLeftRightPadding = 7;
		public static final int CustomSlidingTabIndicator_STItabTextSize = 9;
		public static final int CustomSlidingTabIndicator_STItabTopBtmPadding = 13;
		public static final int CustomSlidingTabIndicator_STItextCaps = 12;
		public static final int CustomSlidingTabIndicator_STItextColor = 3;
		public static final int CustomSlidingTabIndicator_STIunderlineColor = 1;
		public static final int CustomSlidingTabIndicator_STIunderlineHeight = 5;
		/**
		 * Fourteen entries, 2130772120 to 2130772133, so the valid index constants are 0 to 13;
		 * STItabTopBtmPadding at 13 is the last.
		 */
		public static final int[] CustomSlidingTabIndicator = { 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133 };
		/**
		 * ForegroundImageView_android_foreground, at position 0, is the only index for this
		 * one-entry array. Its value, 16843017, is not among the AttrRes fields, so it has no
		 * counterpart to keep in step there.
		 */
		public static final int ForegroundImageView_android_foreground = 0;
		public static final int[] ForegroundImageView = { 16843017 };
		/**
		 * Worked example: PagerTabBar_ptbTextColor is 11, the last slot, and entry 11 of the array
		 * is 2130772161, equal to AttrRes.ptbTextColor; ptbIndicatorColor at 0 is 2130772150.
		 */
		public static final int PagerTabBar_ptbDividerColor = 2;
		public static final int PagerTabBar_ptbDividerPadding = 5;
		public static final int PagerTabBar_ptbIndicatorColor = 0;
		public static final int PagerTabBar_ptbIndicatorHeight = 3;
		public static final int PagerTabBar_ptbScrollOffset = 7;
		public static final int PagerTabBar_ptbShouldExpand = 9;
		public static final int PagerTabBar_ptbTabBackground = 8;
		public static final int PagerTabBar_ptbTabPaddingLeftRight = 6;
		public static final int PagerTabBar_ptbTextAllCaps = 10;
		public static final int PagerTabBar_ptbTextColor = 11;
		public static final int PagerTabBar_ptbUnderlineColor = 1;
		public static final int PagerTabBar_ptbUnderlineHeight = 4;
		/**
		 * Twelve ascending entries, 2130772150 to 2130772161, matching the twelve PagerTabBar
		 * index constants 0 to 11.
		 */
		public static final int[] PagerTabBar = { 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161 };
		/**
		 * A one-entry array, so its only index is 0, holding 2130772164, the same value as
		 * AttrRes.ptr_rotate_ani_time.
		 */
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
		public static final int[] PtrClassicHeader = { 2130772164 };
		/**
		 * Worked example: PtrFrameLayout_ptr_resistance is 2, and slot 2 of the array is
		 * 2130772167, equal to AttrRes.ptr_resistance. The eight entries run from ptr_header at 0
		 * to ptr_keep_header_when_refresh at 7.
		 */
		public static final int PtrFrameLayout_ptr_content = 1;
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		public static final int PtrFrameLayout_ptr_header = 0;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		public static final int PtrFrameLayout_ptr_resistance = 2;
		public static final int[] PtrFrameLayout = { 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172 };
		/**
		 * Positions follow the values rather than the names: headerView (2130772173) is 0,
		 * contentView 1, zoomView 2 and isHeaderParallax 3.
		 */
		public static final int PullToZoomView_contentView = 1;
		public static final int PullToZoomView_headerView = 0;
		public static final int PullToZoomView_isHeaderParallax = 3;
		public static final int PullToZoomView_zoomView = 2;
		public static final int[] PullToZoomView = { 2130772173, 2130772174, 2130772175, 2130772176 };
		/**
		 * This array mixes sources. Slot 0, RecyclerView_android_orientation, holds 16842948,
		 * which is not an AttrRes value. Slots 1 to 4 hold 2130772177 to 2130772180, equal to
		 * AttrRes layoutManager, spanCount, reverseLayout and stackFromEnd. Because 16842948 is
		 * the smallest entry, it keeps position 0.
		 */
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
		public static final int[] RecyclerView = { 16842948, 2130772177, 2130772178, 2130772179, 2130772180 };
		/**
		 * Normal and focused colours alternate by value: bgColorNormal 2130772194 is 0,
		 * bgColorFocused 1, textColorNormal 2 and textColorFocused 3.
		 */
		public static final int SkyAlphabetView_bgColorFocused = 1;
		public static final int SkyAlphabetView_bgColorNormal = 0;
		public static final int SkyAlphabetView_textColorFocused = 3;
		public static final int SkyAlphabetView_textColorNormal = 2;
		public static final int[] SkyAlphabetView = { 2130772194, 2130772195, 2130772196, 2130772197 };
		/**
		 * The five entries, 2130772198 to 2130772202, place dotRadius at 0 and strokeWidth at 1
		 * ahead of the colours, because positions follow the numeric order of the values.
		 */
		public static final int SkyBannerIndicator_activeColor = 2;
		public static final int SkyBannerIndicator_dotRadius = 0;
		public static final int SkyBannerIndicator_inactiveColor = 3;
		public static final int SkyBannerIndicator_strokeColor = 4;
		public static final int SkyBannerIndicator_strokeWidth = 1;
		public static final int[] SkyBannerIndicator = { 2130772198, 2130772199, 2130772200, 2130772201, 2130772202 };
		/**
		 * glideEnabled (2130772203) comes first at index 0 and circleEnabled (2130772204) at 1,
		 * the reverse of their listing order here.
		 */
		public static final int SkyMaskImageView_circleEnabled = 1;
		public static final int SkyMaskImageView_glideEnabled = 0;
		public static final int[] SkyMaskImageView = { 2130772203, 2130772204 };
		/**
		 * A one-entry array; its index 0 holds 2130772205, the same value as
		 * AttrRes.edgeEffectColor.
		 */
		public static final int SkyOverScroll_edgeEffectColor = 0;
		public static final int[] SkyOverScroll = { 2130772205 };
		/**
		 * entries (2130772206) is 0 and checkedIndex (2130772207) is 1; the index constant here is
		 * an array position, unrelated to whatever checked position the attribute itself carries.
		 */
		public static final int SkySpinnerTextView_checkedIndex = 1;
		public static final int SkySpinnerTextView_entries = 0;
		public static final int[] SkySpinnerTextView = { 2130772206, 2130772207 };
		/**
		 * Uses the unprefixed attributes 2130772208 to 2130772211, not the STI or ptb ones, so its
		 * indicatorColor and shouldExpand slots read different identifiers from the similarly
		 * named tab bar groups.
		 */
		public static final int SlidingTabLayout_indicatorColor = 0;
		public static final int SlidingTabLayout_shouldExpand = 1;
		public static final int SlidingTabLayout_slidingTabTextViewId = 3;
		public static final int SlidingTabLayout_slidingTabView = 2;
		public static final int[] SlidingTabLayout = { 2130772208, 2130772209, 2130772210, 2130772211 };
		/**
		 * A one-entry array, 2130772212, so stickyOffset is the only position, 0.
		 */
		public static final int StickNavLayout_stickyOffset = 0;
		public static final int[] StickNavLayout = { 2130772212 };
	}
}
