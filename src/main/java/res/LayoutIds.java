package res;

/**
 * Layout IDs of package res, each holding the id aapt gives the layout of that name.
 */
public final class LayoutIds {

	public static int card = R.layout.card;
	public static int container = R.layout.container;
	public static int rowImages = R.layout.row_images;
	public static int swipeItem = R.layout.swipe_item;
	public static int popupButton = R.layout.popup_button;
	public static int screen = R.layout.screen;

}
