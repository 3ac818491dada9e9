package app.res;

/**
 * Image drawable IDs, each holding the id aapt gives the resource of that name.
 */
public final class ImageResources {

	public static int eurobonusBackground = R.drawable.eurobonus_background;
	public static int oldAgeBackground = R.drawable.old_age_background;
	public static int plusCardBackground = R.drawable.plus_card_background;
	public static int studentBackground = R.drawable.student_background;

}
