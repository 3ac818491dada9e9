package app.res;

/**
 * Dimension IDs, each holding the id aapt gives the resource of that name.
 */
public final class DimenRes {

	public static int mapBottomPadding = R.dimen.mapBottomPadding;

}
