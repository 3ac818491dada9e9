package app.res;

/**
 * Icon drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class IconRes {

	public static int iconAlt = R.drawable.icon_alt;
	public static int iconHome = R.drawable.icon_home;
	public static int iconWork = R.drawable.icon_work;

}
