package app.res;

/**
 * Drawable IDs under the names the Compose code uses.
 */
public final class Drawables {

	public static int iconButtonIcon = R.drawable.icon_button_icon;
	public static int stateInfoIcon = R.drawable.state_info_icon;
}
