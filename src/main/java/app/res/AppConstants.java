package app.res;

import java.util.Locale;

/**
 * Settings the app reads at run time: the language its texts and rule messages use, and whether
 * the TaxiApi is on (the realtime database's "enableDorvevoAPI").
 */
public final class AppConstants {

	public static final Locale LOCALE = new Locale("da", "DK");

	public static boolean dorvevoApiEnabled = true;
}
