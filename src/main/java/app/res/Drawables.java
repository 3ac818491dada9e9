package app.res;

/**
 * Drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class Drawables {

	public static int iconButtonIcon = R.drawable.icon_button_icon;
	public static int stateInfoIcon = R.drawable.state_info_icon;

}
