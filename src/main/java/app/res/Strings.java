package app.res;

/**
 * String IDs, each holding the id aapt gives the resource of that name.
 */
public final class Strings {

	public static int iconButtonIconDescription = R.string.iconButtonIconDescription;
	public static int outlinedButtonIconDescription = R.string.outlinedButtonIconDescription;

}
