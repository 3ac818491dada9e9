package app.res;

/**
 * Style IDs, each holding the id aapt gives the resource of that name.
 */
public final class StyleIds {

	public static int bottomSheetTheme = R.style.bottomSheetTheme;

}
