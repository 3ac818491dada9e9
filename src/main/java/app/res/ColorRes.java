/*
 * Static copies of R.color ids that other code reads through this class. Each field is filled from
 * R when the class is initialised. The fields are not final, so each keeps the generated id of its
 * colour resource only as long as nothing assigns it another value.
 */
package app.res;

/**
 * Colour IDs, each holding the id aapt gives the resource of that name.
 */
public final class ColorRes {

	public static int dialogBackground = R.color.dialogBackground;
	public static int disabledText = R.color.disabledText;
	public static int disabledTint = R.color.disabledTint;
	public static int linkColor = R.color.linkColor;
	public static int lockedTint = R.color.lockedTint;
	public static int newsThumbnailDot = R.color.newsThumbnailDot;
	public static int newsTitleDot = R.color.newsTitleDot;
	public static int phoneNumberError = R.color.phoneNumberError;
	public static int phoneNumberText = R.color.phoneNumberText;
	public static int status_active = R.color.status_active;
	public static int status_inactive = R.color.status_inactive;
	public static int termsBackground = R.color.termsBackground;
	public static int textPrimary = R.color.textPrimary;
	public static int textSecondary = R.color.textSecondary;
	public static int unlockedTint = R.color.unlockedTint;

}
