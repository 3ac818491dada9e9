package app.res;

/**
 * Class containing resource identifiers for the application's second set of resources.
 */
public final class ResourceIdsSetTwo {
    /**
     * Not final; the values ascend in declaration order, A to D.
     */
    public static int resIdSetTwoA = 0x7f12010f;
    public static int resIdSetTwoB = 0x7f120114;
    public static int resIdSetTwoC = 0x7f120209;
    public static int resIdSetTwoD = 0x7f120213;
}
