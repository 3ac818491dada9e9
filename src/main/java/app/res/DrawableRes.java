package app.res;

/**
 * Drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class DrawableRes {

	public static int cphInfoDa = R.drawable.cph_info_da;
	public static int cphInfoDefault = R.drawable.cph_info_default;

}
