package app.res;

/**
 * String IDs under the names the Compose code uses.
 */
public final class Strings {

	public static int iconButtonIconDescription = R.string.icon_button_icon_description;
	public static int outlinedButtonIconDescription = R.string.outlined_button_icon_description;
}
