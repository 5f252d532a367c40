/*
 * Groups integer resource ids into nested holder classes by kind: view ids, drawables, styles,
 * strings, layouts and dimensions. Other code names them as ResourceIds.Kind.name. Every field is
 * a public static final int with a literal value, so it is a compile-time constant copied into
 * each class that reads it. After a number changes, every user must be recompiled or it keeps the
 * old value. Nothing here checks a number against packaged resources, so each value has to be kept
 * in step with the resource table by hand.
 */
package com.qualatra.nimapsdk;

/**
 * Static resource ids of the map SDK.
 */
public final class ResourceIds {
	/**
	 * Ids of single views. Like every holder here, it only carries constants and adds no
	 * behaviour, so entries can be added or reordered freely as long as callers refer to them by
	 * name.
	 */
	public static final class Id{
		public static final int main_map_view = 2131558600;
		public static final int main_map_bottom_lly = 2131558601;
		public static final int main_map_compassview_rly = 2131558602;
		public static final int main_map_compassview_view = 2131558603;
		public static final int main_map_scale_view = 2131558604;
		
		public static final int textName = 2131558830;
		public static final int textAddress = 2131558831;
		public static final int popinfo = 2131558829;
	}
	/**
	 * Drawable ids; each value stands on its own and must match the packaged drawable it is meant
	 * to select.
	 */
	public static final class Drawable2{
		public static final int map_icon_pin=2130838022;
		
		public static final int map_icon_31=2130838015;
		public static final int map_icon_pin_focus = 2130838023;
	}
	/**
	 * Theme ids, kept apart from the other kinds so a style id cannot be mistaken for a layout or
	 * string id by name.
	 */
	public static final class Style{
		public static final int AppBaseTheme=2131296403;
		public static final int AppTheme=2131296404;
	}
	
	/**
	 * String ids; the values are not in the same order as the fields, so no code may step from one
	 * entry to the next by arithmetic.
	 */
	public static final class StringRes{
		public static final int title_activity_main = 2131165473;
		public static final int map_test_title = 2131165322;
		public static final int map_test_jump = 2131165321;
		public static final int common_map_CDP_name_string = 2131165234;
		public static final int common_map_LPP_name_string = 2131165235;
		public static final int common_map_custom_name_string = 2131165236;
		public static final int prompt_common_not_net_connected__string = 2131165362;
	}
	/**
	 * Layout ids for inflating whole screens or popup views.
	 */
	public static final class Layout{
		public static final int activity_map_main = 2130968619;
		public static final int common_map_pop_view = 2130968653;
	}
	/**
	 * Dimension ids; the map entries and those for other screens share this one class. Java
	 * forbids two fields with the same name in one class, so every name must be unique across the
	 * whole holder.
	 */
	public static final class Dimen{
		public static final int activity_horizontal_margin = 2131230762;
		// ---------------------------------------Map SDK 地图sdk配置
		public static final int main_map_compass_ic_layout_marginLeft = 2131230730;
		public static final int main_map_compass_ic_layout_marginTop = 2131230731;
		public static final int main_map_scale_ic_layout_marginTop = 2131230732;
		public static final int main_map_scale_ic_marginLeft = 2131230733;
		public static final int map_poisearch_PolylineOverlay_width = 2131230734;
		public static final int common_map_popup_address_fontsize = 2131230723;
		public static final int common_map_popup_offset_size = 2131230724;
		public static final int common_map_popup_paddingLeft = 2131230725;
		public static final int common_map_popup_paddingRight = 2131230726;
		public static final int common_map_popup_paddingTop = 2131230727;
		public static final int common_map_popup_title_fontsize = 2131230728;
		public static final int common_map_popup_width = 2131230729;
		
		public static final int common_map_height_15dp = 2131230866;
		public static final int common_map_height_20dp = 2131230867;
		public static final int common_map_height_21dp = 2131230868;
		public static final int common_map_height_40dp  = 2131230869;
		public static final int common_map_height_5dp = 2131230870;
		
		public static final int common_map_scale_width = 2131230782;
		public static final int common_map_compass_width = 2131230777;
		public static final int common_map_compass_height = 2131230776;
		public static final int common_map_position_width = 2131230779;
		public static final int common_map_position_height = 2131230778;
		public static final int common_tab_text_size = 2131230786;
		public static final int common_tab_image_width = 2131230785;
		public static final int common_tab_image_PaddingLeft = 2131230783;
		public static final int common_tab_image_height = 2131230784;
		
		/*map render*/
		public static final int common_map_scale_height = 2131230780;
		public static final int common_map_scaletext_fontsize = 2131230806;
		/**
		 * A separate constant from common_map_scale_height, with its own value; swapping one name
		 * for the other changes which dimension is read.
		 */
		public static final int common_map_scale_hight = 2131230781;
		
		
		public static final int map_popup_address_fontsize = 2131230797;
		public static final int map_popup_title_fontsize = 2131230798;
		public static final int map_popup_width = 2131230799;
		
		public static final int map_poisearch_popup_width = 2131230794;
		public static final int map_poisearch_popup_height = 2131230790;
		public static final int map_poisearch_popup_height_1 = 2131230791;
		public static final int map_poisearch_popup_height_2 = 2131230792;
		public static final int map_poisearch_popup_y_offset_1 = 2131230795;
		public static final int map_poisearch_popup_y_offset_2 = 2131230796;
		public static final int map_poisearch_popup_layout_marginTop = 2131230735;
		public static final int map_poisearch_popup_layout_marginBottom = 2131230793;
		public static final int message_list_request_loc_maininfo_marginright = 2131230800;
		public static final int map_poisearch_map_scale_ic_layout_marginTop = 2131230788;
		public static final int map_poisearch_map_scale_ic_marginLeft = 2131230789;
		public static final int userguide_p2_go_margin_bottom = 2131230805;
		public static final int activity_vertical_margin = 2131230865;
		public static final int friend_detail_other_top_layout_height = 2131230787;
		public static final int setting_about_dialog_height = 2131230801;	
		
		
		/**
		 * Entries from here on serve car and setting screens rather than the map, yet are reached
		 * through the same Dimen holder.
		 */
		public static final int car_diagnosis_promot_textSize = 2131230772;
	    public static final int car_tab_text_size = 2131230773;
	    public static final int car_control_timetext_margin = 2131230770;
	    public static final int car_vehicle_vin_margin_left_right= 2131230774;
	    public static final int car_vehiclestatus_tyre_margin_left_right= 2131230775;
	    public static final int car_diagnosis_nodata_layout_marginTop= 2131230771;
	    public static final int car_control_layout_marginTop = 2131230769;
	    public static final int setting_car_max_min_text_width= 2131230802;
	    public static final int setting_car_progress_green_width= 2131230804;
	    public static final int setting_car_progress_green_height=2131230803;

	}
}
