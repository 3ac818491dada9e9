package app.res;

/**
 * Switches for features that depend on the server side or can be switched off in a build.
 */
public final class FeatureFlags {

	/**
	 * The TaxiApi profile update (UpdateUserInformation): private e-mail, initials, and the
	 * update that follows each profile change.
	 */
	public static boolean useNewProfileApi = true;

	/** Discount codes can be added (AddDiscountPresenter). */
	public static boolean isDiscountEnabled = true;

	public static boolean prefetchEnabled = true;

}
