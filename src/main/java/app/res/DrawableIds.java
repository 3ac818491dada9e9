/*
 * Holds resource identifiers as public static int fields that other code reads directly; nothing
 * here is computed or called. The first group stores literal values in ascending order, each equal
 * to the hexadecimal number in its field name. The second group copies ids from the generated R
 * class when this class is initialized, and it mixes layout and drawable ids despite the class
 * name. Because the fields are not final, any code can reassign them, and a later read sees the
 * reassigned value.
 */
package app.res;

/**
 * No constructor is declared, so the compiler supplies a public one; all state is static, so an
 * instance carries nothing of its own.
 */
public final class DrawableIds {

	/**
	 * Worked example: 0x7f0d001c is 0x7f0d0000 (2131558400) plus 0x1c (28), giving 2131558428;
	 * each literal below follows the same rule with its own suffix.
	 */
	public static int drawable7f0d001c = 2131558428;
	public static int drawable7f0d001d = 2131558429;
	public static int drawable7f0d001e = 2131558430;
	public static int drawable7f0d001f = 2131558431;
	public static int drawable7f0d0020 = 2131558432;
	/**
	 * The ids jump from 0x20 to 0x3f here, so neighbouring fields are not consecutive ids; gaps
	 * recur further down, for example 0x51 to 0x55 and 0x8c to 0x8f.
	 */
	public static int drawable7f0d003f = 2131558463;
	public static int drawable7f0d0041 = 2131558465;
	public static int drawable7f0d0042 = 2131558466;
	public static int drawable7f0d0043 = 2131558467;
	public static int drawable7f0d0044 = 2131558468;
	public static int drawable7f0d0045 = 2131558469;
	public static int drawable7f0d0046 = 2131558470;
	public static int drawable7f0d0047 = 2131558471;
	public static int drawable7f0d0048 = 2131558472;
	public static int drawable7f0d0049 = 2131558473;
	public static int drawable7f0d004a = 2131558474;
	public static int drawable7f0d004b = 2131558475;
	public static int drawable7f0d004c = 2131558476;
	public static int drawable7f0d004d = 2131558477;
	public static int drawable7f0d004e = 2131558478;
	public static int drawable7f0d004f = 2131558479;
	public static int drawable7f0d0050 = 2131558480;
	public static int drawable7f0d0051 = 2131558481;
	public static int drawable7f0d0055 = 2131558485;
	public static int drawable7f0d0057 = 2131558487;
	public static int drawable7f0d0059 = 2131558489;
	public static int drawable7f0d005a = 2131558490;
	public static int drawable7f0d005b = 2131558491;
	public static int drawable7f0d005c = 2131558492;
	public static int drawable7f0d005d = 2131558493;
	public static int drawable7f0d005e = 2131558494;
	public static int drawable7f0d005f = 2131558495;
	public static int drawable7f0d0060 = 2131558496;
	public static int drawable7f0d0061 = 2131558497;
	public static int drawable7f0d0062 = 2131558498;
	public static int drawable7f0d0063 = 2131558499;
	public static int drawable7f0d0064 = 2131558500;
	public static int drawable7f0d0065 = 2131558501;
	public static int drawable7f0d0066 = 2131558502;
	public static int drawable7f0d0067 = 2131558503;
	public static int drawable7f0d0068 = 2131558504;
	public static int drawable7f0d0069 = 2131558505;
	public static int drawable7f0d006a = 2131558506;
	public static int drawable7f0d006b = 2131558507;
	public static int drawable7f0d006c = 2131558508;
	public static int drawable7f0d006d = 2131558509;
	public static int drawable7f0d006e = 2131558510;
	public static int drawable7f0d006f = 2131558511;
	public static int drawable7f0d0070 = 2131558512;
	public static int drawable7f0d0071 = 2131558513;
	public static int drawable7f0d0072 = 2131558514;
	public static int drawable7f0d0073 = 2131558515;
	public static int drawable7f0d0074 = 2131558516;
	public static int drawable7f0d0077 = 2131558519;
	public static int drawable7f0d0078 = 2131558520;
	public static int drawable7f0d007a = 2131558522;
	public static int drawable7f0d007d = 2131558525;
	public static int drawable7f0d007e = 2131558526;
	public static int drawable7f0d007f = 2131558527;
	public static int drawable7f0d0080 = 2131558528;
	public static int drawable7f0d0081 = 2131558529;
	public static int drawable7f0d0082 = 2131558530;
	public static int drawable7f0d0083 = 2131558531;
	public static int drawable7f0d0084 = 2131558532;
	public static int drawable7f0d0085 = 2131558533;
	public static int drawable7f0d0086 = 2131558534;
	public static int drawable7f0d0087 = 2131558535;
	public static int drawable7f0d0088 = 2131558536;
	public static int drawable7f0d0089 = 2131558537;
	public static int drawable7f0d008a = 2131558538;
	public static int drawable7f0d008b = 2131558539;
	public static int drawable7f0d008c = 2131558540;
	public static int drawable7f0d008f = 2131558543;
	public static int drawable7f0d0092 = 2131558546;
	public static int drawable7f0d0094 = 2131558548;
	public static int drawable7f0d0097 = 2131558551;
	public static int drawable7f0d0099 = 2131558553;
	/**
	 * This is the last and largest literal: 0x9c is 156, so 2131558400 + 156 = 2131558556.
	 */
	public static int drawable7f0d009c = 2131558556;

	/**
	 * From here each field copies a constant out of R at class initialization; since an int is
	 * copied by value, this field and the R field are separate variables afterward, and
	 * reassigning one leaves the other unchanged.
	 */
	public static int addressForm = R.layout.address_form;
	public static int button_image = R.layout.button_image;
	public static int details_panel = R.layout.details_panel;
	/**
	 * Drawable ids sit among the layout ids in this group, here and again at fingerprint, so a
	 * caller cannot assume every field below names a layout.
	 */
	public static int drawableHome = R.drawable.drawable_home;
	public static int drawableLocationFound = R.drawable.drawable_location_found;
	public static int drawableLocationLost = R.drawable.drawable_location_lost;
	public static int drawablePin = R.drawable.drawable_pin;
	public static int drawableWork = R.drawable.drawable_work;
	public static int edit_input = R.layout.edit_input;
	public static int fingerprint = R.drawable.fingerprint;
	public static int frame = R.layout.frame;
	public static int frame_text = R.layout.frame_text;
	public static int grouped_text = R.layout.grouped_text;
	public static int itemRow = R.layout.item_row;
	public static int itemText = R.layout.item_text;
	public static int label = R.layout.label;
	public static int list = R.layout.list;
	public static int loginForm = R.layout.login_form;
	public static int options = R.layout.options;
	/**
	 * paymentListItem reads R.layout.image_row, the same source as LayoutIds.imageRow, so the two
	 * fields start out equal.
	 */
	public static int paymentListItem = R.layout.image_row;
	public static int pinEntry = R.layout.pin_entry;
	public static int scroll_form = R.layout.scroll_form;
	/**
	 * The one- and two-letter fields from here on each hold the layout id named in their
	 * initializer, and the same holds for the other fields in this group.
	 */
	public static int t0 = R.layout.single_text;
	public static int two_text = R.layout.two_text;
	public static int v0 = R.layout.frame_container;
	public static int w = R.layout.radio_choice;
	public static int w0 = R.layout.image_text;
	public static int web_content = R.layout.web_content;
	public static int web_frame = R.layout.web_frame;
	public static int X = R.layout.button_list;
	public static int Y = R.layout.double_form;
	public static int z = R.layout.form_input;
	/**
	 * These last entries break the rough alphabetical order of the lines above; callers reach
	 * fields by name, so their order has no effect on the values.
	 */
	public static int errorList = R.layout.error_list;
	public static int detailScreen = R.layout.detail_screen;
	public static int x = R.layout.form_scroll2;
	public static int W = R.layout.phone_entry;
	public static int details = R.layout.details;
	public static int y = R.layout.unlock_screen;

}
