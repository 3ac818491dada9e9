package app.res;

/**
 * Switches for features that depend on the server side.
 */
public final class FeatureFlags {

	/**
	 * The TaxiApi profile update (UpdateUserInformation): private e-mail, initials, and the
	 * update that follows each profile change.
	 */
	public static boolean useNewProfileApi = true;

}
