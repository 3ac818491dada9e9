package app.res;

/**
 * Class containing resource identifiers for the application's third set of resources.
 */
public final class ResourceIdsSetThree {
    /**
     * Not final, so it can be reassigned at runtime; it is the only field here.
     */
    public static int resIdSetThreeA = 0x7f150000;
}
