package res;

/**
 * Drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class DrawableRes {

	public static int errorIcon = R.drawable.error_icon;
	public static int imageBackgroundLocked = R.drawable.image_background_locked;
	public static int imageBackgroundReset = R.drawable.image_background_reset;
	public static int infoIcon = R.drawable.info_icon;
	public static int topBackgroundLocked = R.drawable.top_background_locked;
	public static int topBackgroundReset = R.drawable.top_background_reset;

}
