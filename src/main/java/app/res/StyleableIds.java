/*
 * Holds int arrays of hexadecimal attribute ids and small int constants as public static,
 * non-final fields, plus the R.styleable errorPopup array and three of its entries. errorPopup
 * refers to the same array object as R.styleable.errorPopup, so writing one of its elements
 * changes what both names see.
 */
package app.res;

/**
 * Class containing styleable resource identifier constants.
 */
public final class StyleableIds {
    public static int[] styleableIdsA = {0x7f04003f, 0x7f040197, 0x7f040506};
    /**
     * The values 0, 1 and 2 each fall within the index range of the three-element styleableIdsA
     * array.
     */
    public static int constantB = 0;
    public static int constantC = 1;
    public static int constantD = 2;
    public static int[] styleableIdsE = {0x7f040042, 0x7f04021d, 0x7f0403c5};
    public static int constantF = 1;
    public static int constantG = 2;
    public static int[] styleableIdsH = {0x7f040005, 0x7f040006, 0x7f040007, 0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f040258, 0x7f04030b, 0x7f040373, 0x7f0403ae, 0x7f0403b4};
    public static int[] styleableIdsI = {0x7f04022b, 0x7f040335, 0x7f04033f, 0x7f040426, 0x7f0404fd};
    public static int[] styleableIdsJ = {0x7f04040e, 0x7f04046b, 0x7f0404b0};

    public static int[] errorPopup = R.styleable.errorPopup;
    public static int errorPopupAutoCancel = R.styleable.errorPopup_autoCancel;
    public static int errorPopupDescription = R.styleable.errorPopup_description;
    public static int errorPopupVisible = R.styleable.errorPopup_visible;
}
