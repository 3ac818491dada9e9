package resources;

/**
 * Icon drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class Icons {

	public static int defaultCard = R.drawable.default_card;

}
