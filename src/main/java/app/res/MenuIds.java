/*
 * Holds one menu id literal, 2131755501, equal to the hexadecimal 7f1001ed in its name.
 */
package app.res;

public final class MenuIds {

	public static int menu7f1001ed = 2131755501;

}
