/*
 * Holds resource identifiers as public static, non-final int fields: four fixed hexadecimal
 * literals sharing the upper bits 0x7f12, and fields taking their values from R's style, integer
 * and color entries.
 */
package app.res;

/**
 * Class containing resource identifiers for the application's second set of resources.
 */
public final class ResourceIdsSetTwo {
    public static int resIdSetTwoA = 0x7f12010f;
    public static int resIdSetTwoB = 0x7f120114;
    public static int resIdSetTwoC = 0x7f120209;
    public static int resIdSetTwoD = 0x7f120213;

    public static int DialogAnimation = R.style.DialogAnimation;
    /**
     * dialogAnimation and dialogAnimations start with the same R.style.DialogAnimation value as
     * DialogAnimation, but as separate fields, reassigning one leaves the other two unchanged.
     */
    public static int dialogAnimation = R.style.DialogAnimation;
    public static int dialogAnimations = R.style.DialogAnimation;
    public static int cphInfoSpanEnd = R.integer.cphInfoSpanEnd;
    public static int cphInfoSpanStart = R.integer.cphInfoSpanStart;
    public static int partnershipFirstBoldEnd = R.integer.partnershipFirstBoldEnd;
    public static int partnershipFirstBoldStart = R.integer.partnershipFirstBoldStart;
    public static int partnershipSecondBoldEnd = R.integer.partnershipSecondBoldEnd;
    public static int partnershipSecondBoldStart = R.integer.partnershipSecondBoldStart;
    public static int radioBlue = R.color.radioBlue;
    public static int radioBlueSdn = R.color.radioBlueSdn;
}
