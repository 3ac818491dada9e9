package app.res;

/**
 * String IDs, each holding the id aapt gives the resource of that name.
 */
public final class TextResources {

	public static int eurobonusDescription = R.string.eurobonusDescription;
	public static int eurobonusTitle = R.string.eurobonusTitle;
	public static int oldAgeDescription = R.string.oldAgeDescription;
	public static int oldAgeTitle = R.string.oldAgeTitle;
	public static int plusCardDescription = R.string.plusCardDescription;
	public static int plusCardTitle = R.string.plusCardTitle;
	public static int studentDescription = R.string.studentDescription;
	public static int studentTitle = R.string.studentTitle;

}
