/*
 * Holds layout resource ids, plus two integer resource ids, as mutable public static int fields
 * for other code to read. The first group stores literals whose decimal value matches the
 * hexadecimal number in each name. The second group copies values from R when this class is
 * initialized.
 */
package app.res;

public final class LayoutIds {

	/**
	 * Worked example: 0x7f0b0006 is 0x7f0b0000 (2131427328) plus 6, giving 2131427334.
	 */
	public static int layout7f0b0006 = 2131427334;
	public static int layout7f0b0007 = 2131427335;
	public static int layout7f0b000a = 2131427338;
	public static int layout7f0b000b = 2131427339;
	public static int layout7f0b000c = 2131427340;
	public static int layout7f0b000d = 2131427341;
	public static int layout7f0b0010 = 2131427344;
	public static int layout7f0b0011 = 2131427345;
	/**
	 * The literals skip from 0x11 to 0x3d here, so neighbouring fields are not consecutive ids.
	 */
	public static int layout7f0b003d = 2131427389;
	public static int layout7f0b003e = 2131427390;
	public static int layout7f0b003f = 2131427391;
	public static int layout7f0b0040 = 2131427392;
	public static int layout7f0b0041 = 2131427393;
	public static int layout7f0b0042 = 2131427394;
	public static int layout7f0b0045 = 2131427397;
	public static int layout7f0b0046 = 2131427398;

	public static int actionDialog = R.layout.action_dialog;
	public static int addressItemLayout = R.layout.swipe_item;
	/**
	 * This reads R.layout.layout_button_image, a different layout from the one
	 * DrawableIds.button_image copies.
	 */
	public static int buttonImage = R.layout.layout_button_image;
	public static int buttonText = R.layout.button_text;
	public static int buttonTexts = R.layout.button_texts;
	public static int cardImage = R.layout.card_image;
	public static int cardRow = R.layout.card_row;
	public static int datePickerDialog = R.layout.date_picker_dialog;
	public static int formScroll = R.layout.form_scroll;
	public static int fragmentMyProfile = R.layout.fragment_my_profile;
	public static int fragmentPartnerIntro = R.layout.fragment_partner_intro;
	public static int fragmentPartnerSelection = R.layout.fragment_partner_selection;
	public static int frameLayouts = R.layout.frame_layouts;
	public static int frameMain = R.layout.frame_main;
	/**
	 * highlight_end and highlight_start read R.integer, not R.layout, so they hold ids of integer
	 * resources and must be resolved as integers rather than inflated as layouts.
	 */
	public static int highlight_end = R.integer.highlight_end;
	public static int highlight_start = R.integer.highlight_start;
	public static int imageListItem = R.layout.image_list_item;
	/**
	 * This copies R.layout.image_row, the same value DrawableIds.paymentListItem starts with.
	 */
	public static int imageRow = R.layout.image_row;
	public static int imageTextPair = R.layout.image_text_pair;
	public static int infoPanel = R.layout.info_panel;
	public static int inputForm = R.layout.input_form;
	public static int launch = R.layout.launch;
	public static int lottie = R.layout.lottie;
	public static int messageDialog = R.layout.message_dialog;
	public static int motion = R.layout.motion;
	public static int myTrips = R.layout.my_trips;
	public static int optionsForm = R.layout.options_form;
	public static int paymentUpdate = R.layout.payment_update;
	public static int polylineInfoWindow = R.layout.polyline_info_window;
	public static int progress = R.layout.progress;
	public static int recyclerCard = R.layout.recycler_card;
	public static int rootOnly = R.layout.root_only;
	public static int scrollForm = R.layout.layout_scroll_form;
	public static int infoPopup = R.layout.info_popup;
	public static int sectionRow = R.layout.section_row;
	public static int tripDetails = R.layout.trip_details;
	public static int twoImage = R.layout.two_image;
	public static int mainScreen = R.layout.main_screen;
	public static int monitorTrip = R.layout.monitor_trip;

}
