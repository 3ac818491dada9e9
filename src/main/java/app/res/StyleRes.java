package app.res;

/**
 * Style IDs, each holding the id aapt gives the resource of that name.
 */
public final class StyleRes {

	public static int newsFeedDialogAnimation = R.style.DialogAnimation;

}
