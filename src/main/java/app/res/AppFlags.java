package app.res;

/**
 * Switch for sending trip receipts by e-mail.
 */
public final class AppFlags {

	public static boolean isEnabled = true;

}
