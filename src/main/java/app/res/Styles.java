package app.res;

/**
 * Style IDs, each holding the id aapt gives the resource of that name.
 */
public final class Styles {

	public static int dialogAnimation = R.style.DialogAnimation;

}
