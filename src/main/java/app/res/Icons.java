package app.res;

/**
 * Icon drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class Icons {

	public static int placeholder = R.drawable.placeholder;

}
