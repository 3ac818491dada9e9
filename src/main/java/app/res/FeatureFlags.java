package app.res;

/**
 * Features that can be switched off in a build.
 */
public final class FeatureFlags {

	public static boolean prefetchEnabled = true;

}
