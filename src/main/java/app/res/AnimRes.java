package app.res;

/**
 * Animation IDs, each holding the id aapt gives the resource of that name.
 */
public final class AnimRes {

	public static int enter = R.anim.enter;
	public static int enterClose = R.anim.enter_close;
	public static int enterPrev = R.anim.enter_prev;
	public static int exit = R.anim.exit;
	public static int exitClose = R.anim.exit_close;
	public static int exitPrev = R.anim.exit_prev;

}
