package app.res;

/**
 * Features that can be switched off in a build.
 */
public final class FeatureFlags {

	/** Discount codes can be added (AddDiscountPresenter). */
	public static boolean isDiscountEnabled = true;

}
