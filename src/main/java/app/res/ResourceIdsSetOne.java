/*
 * Holds Android resource identifiers as public static int fields with no methods, so other code
 * reads them by name, as in ResourceIdsSetOne.resIdA. The first block assigns fixed hexadecimal
 * literals, and the second takes its values from the generated R class: string entries plus two
 * drawable entries. All values are set once when the class is first initialized, in declaration
 * order, and no field reads another. None of the fields is final, so any code can reassign one at
 * run time, and every later reader then sees the new number.
 */
package app.res;

/**
 * Class containing resource identifiers for the application's first set of resources.
 */
public final class ResourceIdsSetOne {
    /**
     * Literal fields share one naming scheme: a letter, written as a capital or as Lower plus a
     * capital, then either nothing or one digit from 0 to 6. Uppercase A to Y and lowercase a to z
     * each have eight fields, and Z has seven, giving 415 literal fields in all. Every literal has
     * the upper bits 0x7f11, and no two are equal. The bare uppercase series runs from resIdA =
     * 0x7f110044 to resIdZ = 0x7f1100a8 and rises by letter.
     */
    public static int resIdA = 0x7f110044;
    /**
     * Declaration order groups fields by letter, but numeric order groups them by digit, so
     * neighbouring lines can be far apart in value: resIdA = 0x7f110044 and resIdA0 = 0x7f1100c6
     * differ by 0x82. The uppercase 0 series spans 0x7f1100c6 to 0x7f1100e0 (resIdZ0) and starts
     * one above resIdLowerZ0 = 0x7f1100c5.
     */
    public static int resIdA0 = 0x7f1100c6;
    /**
     * Uppercase 1 spans 0x7f110140 to 0x7f11015f (resIdZ1). It opens just above resIdLowerZ1 =
     * 0x7f11013d and ends below resIdLowerA2 = 0x7f110161, so no lowercase value falls inside it.
     */
    public static int resIdA1 = 0x7f110140;
    /**
     * Uppercase 2 spans 0x7f11018f to 0x7f1101b6, and the step between letters varies: resIdA2 to
     * resIdB2 (0x7f11018f to 0x7f110191) is 2, while resIdD2 to resIdE2 (0x7f110194 to 0x7f110198)
     * is 4.
     */
    public static int resIdA2 = 0x7f11018f;
    /**
     * Uppercase 3 spans 0x7f1101de to 0x7f110203 (resIdZ3). It sits above resIdLowerZ3 =
     * 0x7f1101d7 with a step of 7 between them.
     */
    public static int resIdA3 = 0x7f1101de;
    /**
     * Uppercase 4 spans 0x7f110225 to 0x7f110251 (resIdZ4). It starts two above resIdLowerZ4 =
     * 0x7f110223 and ends one below resIdLowerA5 = 0x7f110252.
     */
    public static int resIdA4 = 0x7f110225;
    /**
     * Uppercase 5 spans 0x7f11029b to 0x7f11030b, a spread of 0x70, the widest of the uppercase
     * series. Its largest internal step is from resIdB5 = 0x7f11029c to resIdC5 = 0x7f1102c6, a
     * gap of 0x2a.
     */
    public static int resIdA5 = 0x7f11029b;
    /**
     * Uppercase 6 spans 0x7f11032e to 0x7f110362 and holds the highest values. Since Z has no 6
     * field, resIdY6 = 0x7f110362 is the largest literal of all.
     */
    public static int resIdA6 = 0x7f11032e;
    /**
     * resIdB = 0x7f110073 lies 0x2f above resIdA, so a field's value cannot be worked out by
     * adding one to its neighbour's; each literal has to be read as written.
     */
    public static int resIdB = 0x7f110073;
    public static int resIdB0 = 0x7f1100c7;
    public static int resIdB1 = 0x7f110141;
    public static int resIdB2 = 0x7f110191;
    public static int resIdB3 = 0x7f1101e1;
    public static int resIdB4 = 0x7f110226;
    public static int resIdB5 = 0x7f11029c;
    public static int resIdB6 = 0x7f110330;
    public static int resIdC = 0x7f11007a;
    public static int resIdC0 = 0x7f1100c8;
    public static int resIdC1 = 0x7f110142;
    public static int resIdC2 = 0x7f110193;
    public static int resIdC3 = 0x7f1101e2;
    public static int resIdC4 = 0x7f110228;
    public static int resIdC5 = 0x7f1102c6;
    public static int resIdC6 = 0x7f110331;
    public static int resIdD = 0x7f11007b;
    public static int resIdD0 = 0x7f1100c9;
    public static int resIdD1 = 0x7f110144;
    public static int resIdD2 = 0x7f110194;
    public static int resIdD3 = 0x7f1101e4;
    public static int resIdD4 = 0x7f110229;
    public static int resIdD5 = 0x7f1102c8;
    public static int resIdD6 = 0x7f110332;
    public static int resIdE = 0x7f11007e;
    public static int resIdE0 = 0x7f1100ca;
    public static int resIdE1 = 0x7f110145;
    public static int resIdE2 = 0x7f110198;
    public static int resIdE3 = 0x7f1101e6;
    public static int resIdE4 = 0x7f11022a;
    public static int resIdE5 = 0x7f1102c9;
    public static int resIdE6 = 0x7f110333;
    public static int resIdF = 0x7f11007f;
    public static int resIdF0 = 0x7f1100cb;
    public static int resIdF1 = 0x7f110146;
    public static int resIdF2 = 0x7f110199;
    public static int resIdF3 = 0x7f1101e7;
    public static int resIdF4 = 0x7f11022d;
    public static int resIdF5 = 0x7f1102ca;
    public static int resIdF6 = 0x7f110334;
    public static int resIdG = 0x7f110087;
    public static int resIdG0 = 0x7f1100cc;
    public static int resIdG1 = 0x7f110147;
    public static int resIdG2 = 0x7f11019a;
    public static int resIdG3 = 0x7f1101ea;
    public static int resIdG4 = 0x7f11022e;
    public static int resIdG5 = 0x7f1102dd;
    public static int resIdG6 = 0x7f110335;
    public static int resIdH = 0x7f110088;
    public static int resIdH0 = 0x7f1100cd;
    public static int resIdH1 = 0x7f110148;
    public static int resIdH2 = 0x7f11019b;
    public static int resIdH3 = 0x7f1101eb;
    public static int resIdH4 = 0x7f11022f;
    public static int resIdH5 = 0x7f1102e1;
    public static int resIdH6 = 0x7f110338;
    public static int resIdI = 0x7f11008b;
    public static int resIdI0 = 0x7f1100ce;
    public static int resIdI1 = 0x7f110149;
    public static int resIdI2 = 0x7f11019c;
    public static int resIdI3 = 0x7f1101ec;
    public static int resIdI4 = 0x7f110231;
    public static int resIdI5 = 0x7f1102e2;
    public static int resIdI6 = 0x7f110339;
    public static int resIdJ = 0x7f11008c;
    public static int resIdJ0 = 0x7f1100cf;
    public static int resIdJ1 = 0x7f11014a;
    public static int resIdJ2 = 0x7f11019e;
    public static int resIdJ3 = 0x7f1101ed;
    public static int resIdJ4 = 0x7f110232;
    public static int resIdJ5 = 0x7f1102e3;
    public static int resIdJ6 = 0x7f11033a;
    public static int resIdK = 0x7f11008d;
    public static int resIdK0 = 0x7f1100d0;
    public static int resIdK1 = 0x7f11014b;
    public static int resIdK2 = 0x7f1101a0;
    public static int resIdK3 = 0x7f1101ef;
    public static int resIdK4 = 0x7f110233;
    public static int resIdK5 = 0x7f1102e4;
    public static int resIdK6 = 0x7f11033b;
    public static int resIdL = 0x7f110091;
    public static int resIdL0 = 0x7f1100d1;
    public static int resIdL1 = 0x7f11014c;
    public static int resIdL2 = 0x7f1101a1;
    public static int resIdL3 = 0x7f1101f0;
    public static int resIdL4 = 0x7f110235;
    public static int resIdL5 = 0x7f1102e5;
    public static int resIdL6 = 0x7f11033e;
    public static int resIdM = 0x7f110092;
    public static int resIdM0 = 0x7f1100d2;
    public static int resIdM1 = 0x7f11014d;
    public static int resIdM2 = 0x7f1101a2;
    public static int resIdM3 = 0x7f1101f1;
    public static int resIdM4 = 0x7f110239;
    public static int resIdM5 = 0x7f1102e7;
    public static int resIdM6 = 0x7f110347;
    public static int resIdN = 0x7f110093;
    public static int resIdN0 = 0x7f1100d3;
    public static int resIdN1 = 0x7f11014e;
    public static int resIdN2 = 0x7f1101a3;
    public static int resIdN3 = 0x7f1101f2;
    public static int resIdN4 = 0x7f11023a;
    public static int resIdN5 = 0x7f1102e8;
    public static int resIdN6 = 0x7f110349;
    public static int resIdO = 0x7f110096;
    public static int resIdO0 = 0x7f1100d4;
    public static int resIdO1 = 0x7f11014f;
    public static int resIdO2 = 0x7f1101a4;
    public static int resIdO3 = 0x7f1101f4;
    public static int resIdO4 = 0x7f11023b;
    public static int resIdO5 = 0x7f1102e9;
    public static int resIdO6 = 0x7f11034b;
    public static int resIdP = 0x7f11009b;
    public static int resIdP0 = 0x7f1100d5;
    public static int resIdP1 = 0x7f110150;
    public static int resIdP2 = 0x7f1101a5;
    public static int resIdP3 = 0x7f1101f5;
    public static int resIdP4 = 0x7f11023d;
    public static int resIdP5 = 0x7f1102ea;
    public static int resIdP6 = 0x7f11034c;
    public static int resIdQ = 0x7f11009f;
    public static int resIdQ0 = 0x7f1100d6;
    public static int resIdQ1 = 0x7f110151;
    public static int resIdQ2 = 0x7f1101a6;
    public static int resIdQ3 = 0x7f1101f6;
    public static int resIdQ4 = 0x7f11023e;
    public static int resIdQ5 = 0x7f1102eb;
    public static int resIdQ6 = 0x7f11034e;
    public static int resIdR = 0x7f1100a0;
    public static int resIdR0 = 0x7f1100d7;
    public static int resIdR1 = 0x7f110152;
    public static int resIdR2 = 0x7f1101a9;
    public static int resIdR3 = 0x7f1101f7;
    public static int resIdR4 = 0x7f11023f;
    public static int resIdR5 = 0x7f1102ec;
    public static int resIdR6 = 0x7f11035b;
    public static int resIdS = 0x7f1100a1;
    public static int resIdS0 = 0x7f1100d8;
    public static int resIdS1 = 0x7f110154;
    public static int resIdS2 = 0x7f1101aa;
    public static int resIdS3 = 0x7f1101f8;
    public static int resIdS4 = 0x7f110244;
    public static int resIdS5 = 0x7f1102ed;
    public static int resIdS6 = 0x7f11035c;
    public static int resIdT = 0x7f1100a2;
    public static int resIdT0 = 0x7f1100d9;
    public static int resIdT1 = 0x7f110156;
    public static int resIdT2 = 0x7f1101af;
    public static int resIdT3 = 0x7f1101fc;
    public static int resIdT4 = 0x7f110245;
    public static int resIdT5 = 0x7f1102ef;
    public static int resIdT6 = 0x7f11035d;
    public static int resIdU = 0x7f1100a3;
    public static int resIdU0 = 0x7f1100db;
    public static int resIdU1 = 0x7f110158;
    public static int resIdU2 = 0x7f1101b0;
    public static int resIdU3 = 0x7f1101fd;
    public static int resIdU4 = 0x7f110246;
    public static int resIdU5 = 0x7f1102fe;
    public static int resIdU6 = 0x7f11035e;
    public static int resIdV = 0x7f1100a4;
    public static int resIdV0 = 0x7f1100dc;
    public static int resIdV1 = 0x7f110159;
    public static int resIdV2 = 0x7f1101b1;
    public static int resIdV3 = 0x7f1101fe;
    public static int resIdV4 = 0x7f11024a;
    public static int resIdV5 = 0x7f110306;
    public static int resIdV6 = 0x7f11035f;
    public static int resIdW = 0x7f1100a5;
    public static int resIdW0 = 0x7f1100dd;
    public static int resIdW1 = 0x7f11015a;
    public static int resIdW2 = 0x7f1101b3;
    public static int resIdW3 = 0x7f110200;
    public static int resIdW4 = 0x7f11024e;
    public static int resIdW5 = 0x7f110307;
    public static int resIdW6 = 0x7f110360;
    public static int resIdX = 0x7f1100a6;
    public static int resIdX0 = 0x7f1100de;
    public static int resIdX1 = 0x7f11015b;
    public static int resIdX2 = 0x7f1101b4;
    public static int resIdX3 = 0x7f110201;
    public static int resIdX4 = 0x7f11024f;
    public static int resIdX5 = 0x7f110308;
    public static int resIdX6 = 0x7f110361;
    public static int resIdY = 0x7f1100a7;
    public static int resIdY0 = 0x7f1100df;
    public static int resIdY1 = 0x7f11015e;
    public static int resIdY2 = 0x7f1101b5;
    public static int resIdY3 = 0x7f110202;
    public static int resIdY4 = 0x7f110250;
    public static int resIdY5 = 0x7f110309;
    public static int resIdY6 = 0x7f110362;
    /**
     * Z's series stops at resIdZ5, giving Z seven fields where every other uppercase or lowercase
     * letter has eight; code that builds a field name such as resIdZ6 finds nothing.
     */
    public static int resIdZ = 0x7f1100a8;
    public static int resIdZ0 = 0x7f1100e0;
    public static int resIdZ1 = 0x7f11015f;
    public static int resIdZ2 = 0x7f1101b6;
    public static int resIdZ3 = 0x7f110203;
    public static int resIdZ4 = 0x7f110251;
    public static int resIdZ5 = 0x7f11030b;
    /**
     * Lowercase fields carry the lowest values, and resIdLowerA = 0x7f11001b is the smallest
     * literal. Ordered by digit suffix (bare first), with lowercase before uppercase for each
     * suffix and letters alphabetical within each, every literal is strictly greater than the one
     * before it. For example, resIdZ = 0x7f1100a8 is followed by resIdLowerA0 = 0x7f1100a9. The
     * bare lowercase series ends at resIdLowerZ = 0x7f11003d, below resIdA.
     */
    public static int resIdLowerA = 0x7f11001b;
    /**
     * Lowercase 0 spans 0x7f1100a9 to 0x7f1100c5 (resIdLowerZ0) but is not consecutive: it skips
     * 0x7f1100ad between resIdLowerD0 and resIdLowerE0, and 0x7f1100bb between resIdLowerQ0 and
     * resIdLowerR0.
     */
    public static int resIdLowerA0 = 0x7f1100a9;
    /**
     * Lowercase 1 spans 0x7f1100e1 to 0x7f11013d. After resIdLowerN1 = 0x7f1100f1 it jumps to
     * resIdLowerO1 = 0x7f110118, a step of 0x27, the largest inside this series.
     */
    public static int resIdLowerA1 = 0x7f1100e1;
    /**
     * Lowercase 2 spans 0x7f110161 to 0x7f11018b and lies wholly between resIdZ1 = 0x7f11015f and
     * resIdA2 = 0x7f11018f.
     */
    public static int resIdLowerA2 = 0x7f110161;
    /**
     * Lowercase 3 spans 0x7f1101b7 to 0x7f1101d7 and starts exactly one above resIdZ2 =
     * 0x7f1101b6, so those two fields hold adjacent numbers despite their distant names.
     */
    public static int resIdLowerA3 = 0x7f1101b7;
    /**
     * Lowercase 4 spans 0x7f110204 to 0x7f110223 and begins one above resIdZ3 = 0x7f110203.
     */
    public static int resIdLowerA4 = 0x7f110204;
    /**
     * Lowercase 5 spans 0x7f110252 to 0x7f110299. Its steps are one or two, except the last:
     * resIdLowerY5 = 0x7f110272 to resIdLowerZ5 = 0x7f110299 is 0x27.
     */
    public static int resIdLowerA5 = 0x7f110252;
    /**
     * Lowercase 6 spans 0x7f11030c to 0x7f11032d. It starts one above resIdZ5 = 0x7f11030b and
     * ends one below resIdA6 = 0x7f11032e, so the last lowercase value and the first uppercase 6
     * value are adjacent.
     */
    public static int resIdLowerA6 = 0x7f11030c;
    public static int resIdLowerB = 0x7f11001d;
    public static int resIdLowerB0 = 0x7f1100aa;
    public static int resIdLowerB1 = 0x7f1100e2;
    public static int resIdLowerB2 = 0x7f110162;
    public static int resIdLowerB3 = 0x7f1101b9;
    public static int resIdLowerB4 = 0x7f110206;
    public static int resIdLowerB5 = 0x7f110254;
    public static int resIdLowerB6 = 0x7f11030e;
    public static int resIdLowerC = 0x7f11001e;
    public static int resIdLowerC0 = 0x7f1100ab;
    public static int resIdLowerC1 = 0x7f1100e3;
    public static int resIdLowerC2 = 0x7f110163;
    public static int resIdLowerC3 = 0x7f1101ba;
    public static int resIdLowerC4 = 0x7f110207;
    public static int resIdLowerC5 = 0x7f110256;
    public static int resIdLowerC6 = 0x7f110310;
    public static int resIdLowerD = 0x7f11001f;
    public static int resIdLowerD0 = 0x7f1100ac;
    public static int resIdLowerD1 = 0x7f1100e4;
    public static int resIdLowerD2 = 0x7f110164;
    public static int resIdLowerD3 = 0x7f1101bc;
    public static int resIdLowerD4 = 0x7f11020b;
    public static int resIdLowerD5 = 0x7f110257;
    public static int resIdLowerD6 = 0x7f110311;
    public static int resIdLowerE = 0x7f110020;
    public static int resIdLowerE0 = 0x7f1100ae;
    public static int resIdLowerE1 = 0x7f1100e8;
    public static int resIdLowerE2 = 0x7f110165;
    public static int resIdLowerE3 = 0x7f1101bd;
    public static int resIdLowerE4 = 0x7f11020c;
    public static int resIdLowerE5 = 0x7f110258;
    public static int resIdLowerE6 = 0x7f110312;
    public static int resIdLowerF = 0x7f110022;
    public static int resIdLowerF0 = 0x7f1100af;
    public static int resIdLowerF1 = 0x7f1100e9;
    public static int resIdLowerF2 = 0x7f11016c;
    public static int resIdLowerF3 = 0x7f1101be;
    public static int resIdLowerF4 = 0x7f11020d;
    public static int resIdLowerF5 = 0x7f11025a;
    public static int resIdLowerF6 = 0x7f110313;
    public static int resIdLowerG = 0x7f110023;
    public static int resIdLowerG0 = 0x7f1100b0;
    public static int resIdLowerG1 = 0x7f1100ea;
    public static int resIdLowerG2 = 0x7f11016d;
    public static int resIdLowerG3 = 0x7f1101bf;
    public static int resIdLowerG4 = 0x7f11020f;
    public static int resIdLowerG5 = 0x7f11025b;
    public static int resIdLowerG6 = 0x7f110314;
    public static int resIdLowerH = 0x7f110024;
    public static int resIdLowerH0 = 0x7f1100b1;
    public static int resIdLowerH1 = 0x7f1100eb;
    public static int resIdLowerH2 = 0x7f11016e;
    public static int resIdLowerH3 = 0x7f1101c0;
    public static int resIdLowerH4 = 0x7f110210;
    public static int resIdLowerH5 = 0x7f11025c;
    public static int resIdLowerH6 = 0x7f110315;
    public static int resIdLowerI = 0x7f110025;
    public static int resIdLowerI0 = 0x7f1100b2;
    public static int resIdLowerI1 = 0x7f1100ec;
    public static int resIdLowerI2 = 0x7f110170;
    public static int resIdLowerI3 = 0x7f1101c1;
    public static int resIdLowerI4 = 0x7f110211;
    public static int resIdLowerI5 = 0x7f11025e;
    public static int resIdLowerI6 = 0x7f110317;
    public static int resIdLowerJ = 0x7f110026;
    public static int resIdLowerJ0 = 0x7f1100b3;
    public static int resIdLowerJ1 = 0x7f1100ed;
    public static int resIdLowerJ2 = 0x7f110172;
    public static int resIdLowerJ3 = 0x7f1101c2;
    public static int resIdLowerJ4 = 0x7f110212;
    public static int resIdLowerJ5 = 0x7f11025f;
    public static int resIdLowerJ6 = 0x7f110318;
    public static int resIdLowerK = 0x7f110027;
    public static int resIdLowerK0 = 0x7f1100b4;
    public static int resIdLowerK1 = 0x7f1100ee;
    public static int resIdLowerK2 = 0x7f110174;
    public static int resIdLowerK3 = 0x7f1101c3;
    public static int resIdLowerK4 = 0x7f110213;
    public static int resIdLowerK5 = 0x7f110260;
    public static int resIdLowerK6 = 0x7f11031a;
    public static int resIdLowerL = 0x7f110028;
    public static int resIdLowerL0 = 0x7f1100b5;
    public static int resIdLowerL1 = 0x7f1100ef;
    public static int resIdLowerL2 = 0x7f110178;
    public static int resIdLowerL3 = 0x7f1101c4;
    public static int resIdLowerL4 = 0x7f110214;
    public static int resIdLowerL5 = 0x7f110262;
    public static int resIdLowerL6 = 0x7f11031b;
    public static int resIdLowerM = 0x7f110029;
    public static int resIdLowerM0 = 0x7f1100b6;
    public static int resIdLowerM1 = 0x7f1100f0;
    public static int resIdLowerM2 = 0x7f110179;
    public static int resIdLowerM3 = 0x7f1101c5;
    public static int resIdLowerM4 = 0x7f110215;
    public static int resIdLowerM5 = 0x7f110263;
    public static int resIdLowerM6 = 0x7f11031c;
    public static int resIdLowerN = 0x7f11002a;
    public static int resIdLowerN0 = 0x7f1100b7;
    public static int resIdLowerN1 = 0x7f1100f1;
    public static int resIdLowerN2 = 0x7f11017a;
    public static int resIdLowerN3 = 0x7f1101c6;
    public static int resIdLowerN4 = 0x7f110216;
    public static int resIdLowerN5 = 0x7f110265;
    public static int resIdLowerN6 = 0x7f11031f;
    public static int resIdLowerO = 0x7f11002d;
    public static int resIdLowerO0 = 0x7f1100b8;
    public static int resIdLowerO1 = 0x7f110118;
    public static int resIdLowerO2 = 0x7f11017b;
    public static int resIdLowerO3 = 0x7f1101c7;
    public static int resIdLowerO4 = 0x7f110217;
    public static int resIdLowerO5 = 0x7f110266;
    public static int resIdLowerO6 = 0x7f110320;
    public static int resIdLowerP = 0x7f11002e;
    public static int resIdLowerP0 = 0x7f1100b9;
    public static int resIdLowerP1 = 0x7f110119;
    public static int resIdLowerP2 = 0x7f11017c;
    public static int resIdLowerP3 = 0x7f1101c8;
    public static int resIdLowerP4 = 0x7f110218;
    public static int resIdLowerP5 = 0x7f110267;
    public static int resIdLowerP6 = 0x7f110321;
    public static int resIdLowerQ = 0x7f11002f;
    public static int resIdLowerQ0 = 0x7f1100ba;
    public static int resIdLowerQ1 = 0x7f11011e;
    public static int resIdLowerQ2 = 0x7f11017d;
    public static int resIdLowerQ3 = 0x7f1101c9;
    public static int resIdLowerQ4 = 0x7f110219;
    public static int resIdLowerQ5 = 0x7f110268;
    public static int resIdLowerQ6 = 0x7f110322;
    public static int resIdLowerR = 0x7f110030;
    public static int resIdLowerR0 = 0x7f1100bc;
    public static int resIdLowerR1 = 0x7f110126;
    public static int resIdLowerR2 = 0x7f11017e;
    public static int resIdLowerR3 = 0x7f1101ca;
    public static int resIdLowerR4 = 0x7f11021a;
    public static int resIdLowerR5 = 0x7f11026a;
    public static int resIdLowerR6 = 0x7f110323;
    public static int resIdLowerS = 0x7f110034;
    public static int resIdLowerS0 = 0x7f1100bd;
    public static int resIdLowerS1 = 0x7f110127;
    public static int resIdLowerS2 = 0x7f11017f;
    public static int resIdLowerS3 = 0x7f1101cb;
    public static int resIdLowerS4 = 0x7f11021b;
    public static int resIdLowerS5 = 0x7f11026b;
    public static int resIdLowerS6 = 0x7f110326;
    public static int resIdLowerT = 0x7f110035;
    public static int resIdLowerT0 = 0x7f1100bf;
    public static int resIdLowerT1 = 0x7f11012f;
    public static int resIdLowerT2 = 0x7f110181;
    public static int resIdLowerT3 = 0x7f1101cc;
    public static int resIdLowerT4 = 0x7f11021c;
    public static int resIdLowerT5 = 0x7f11026d;
    public static int resIdLowerT6 = 0x7f110327;
    public static int resIdLowerU = 0x7f110038;
    public static int resIdLowerU0 = 0x7f1100c0;
    public static int resIdLowerU1 = 0x7f110130;
    public static int resIdLowerU2 = 0x7f110182;
    public static int resIdLowerU3 = 0x7f1101cf;
    public static int resIdLowerU4 = 0x7f11021d;
    public static int resIdLowerU5 = 0x7f11026e;
    public static int resIdLowerU6 = 0x7f110328;
    public static int resIdLowerV = 0x7f110039;
    public static int resIdLowerV0 = 0x7f1100c1;
    public static int resIdLowerV1 = 0x7f110131;
    public static int resIdLowerV2 = 0x7f110183;
    public static int resIdLowerV3 = 0x7f1101d0;
    public static int resIdLowerV4 = 0x7f11021e;
    public static int resIdLowerV5 = 0x7f11026f;
    public static int resIdLowerV6 = 0x7f110329;
    public static int resIdLowerW = 0x7f11003a;
    public static int resIdLowerW0 = 0x7f1100c2;
    public static int resIdLowerW1 = 0x7f110138;
    public static int resIdLowerW2 = 0x7f110185;
    public static int resIdLowerW3 = 0x7f1101d2;
    public static int resIdLowerW4 = 0x7f11021f;
    public static int resIdLowerW5 = 0x7f110270;
    public static int resIdLowerW6 = 0x7f11032a;
    public static int resIdLowerX = 0x7f11003b;
    public static int resIdLowerX0 = 0x7f1100c3;
    public static int resIdLowerX1 = 0x7f11013a;
    public static int resIdLowerX2 = 0x7f110188;
    public static int resIdLowerX3 = 0x7f1101d3;
    public static int resIdLowerX4 = 0x7f110220;
    public static int resIdLowerX5 = 0x7f110271;
    public static int resIdLowerX6 = 0x7f11032b;
    public static int resIdLowerY = 0x7f11003c;
    public static int resIdLowerY0 = 0x7f1100c4;
    public static int resIdLowerY1 = 0x7f11013b;
    public static int resIdLowerY2 = 0x7f11018a;
    public static int resIdLowerY3 = 0x7f1101d4;
    public static int resIdLowerY4 = 0x7f110222;
    public static int resIdLowerY5 = 0x7f110272;
    public static int resIdLowerY6 = 0x7f11032c;
    public static int resIdLowerZ = 0x7f11003d;
    public static int resIdLowerZ0 = 0x7f1100c5;
    public static int resIdLowerZ1 = 0x7f11013d;
    public static int resIdLowerZ2 = 0x7f11018b;
    public static int resIdLowerZ3 = 0x7f1101d7;
    public static int resIdLowerZ4 = 0x7f110223;
    public static int resIdLowerZ5 = 0x7f110299;
    public static int resIdLowerZ6 = 0x7f11032d;

    /**
     * From here on, each field takes the value of the R entry whose name it repeats, except the
     * two drawable fields, which give camelCase names to snake_case entries. Each holds a resource
     * id, not the text or image itself. The content has to be looked up through Android resources,
     * for example with Context.getString for a string id, and passing the int straight into text
     * would show the number. Because these values come from R, they follow whatever ids R defines,
     * unlike the fixed literals above.
     */
    public static int accountClosedDescription = R.string.accountClosedDescription;
    public static int accountClosedTitle = R.string.accountClosedTitle;
    public static int accountNotFoundDescription = R.string.accountNotFoundDescription;
    public static int accountNotFoundTitle = R.string.accountNotFoundTitle;
    public static int actionDialogDefaultContent = R.string.actionDialogDefaultContent;
    public static int addPaymentNotFoundTitle = R.string.addPaymentNotFoundTitle;
    public static int addressNotFoundTitle = R.string.addressNotFoundTitle;
    public static int alreadyRatedDescription = R.string.alreadyRatedDescription;
    public static int alreadyRatedTitle = R.string.alreadyRatedTitle;
    public static int appVersionDescription = R.string.appVersionDescription;
    public static int appVersionGotoDescription = R.string.appVersionGotoDescription;
    public static int badPriceTitle = R.string.badPriceTitle;
    public static int biometricAppLaunchLabel = R.string.biometricAppLaunchLabel;
    public static int biometricSwitchLabel = R.string.biometricSwitchLabel;
    public static int bookingOptionsStatus = R.string.bookingOptionsStatus;
    public static int bookingOptionsValue = R.string.bookingOptionsValue;
    public static int businessEmailErrorMessage = R.string.businessEmailErrorMessage;
    public static int businessEmailErrorTitle = R.string.businessEmailErrorTitle;
    public static int cardExistsDescription = R.string.cardExistsDescription;
    public static int cardExistsTitle = R.string.cardExistsTitle;
    public static int cardNotValidatedDescription = R.string.cardNotValidatedDescription;
    public static int cardNotValidatedTitle = R.string.cardNotValidatedTitle;
    public static int cardValidationFailedDescription = R.string.cardValidationFailedDescription;
    public static int cardValidationFailedTitle = R.string.cardValidationFailedTitle;
    /**
     * Field names keep each R entry's own spelling, so snake_case fields like this one sit beside
     * camelCase ones. Since the fields are public and read by name, renaming one changes every
     * caller, even though the resource stays the same.
     */
    public static int code_successfully_submitted = R.string.code_successfully_submitted;
    public static int cphInfoDialogDescription = R.string.cphInfoDialogDescription;
    public static int cphInfoDialogTitle = R.string.cphInfoDialogTitle;
    public static int creditCardMaskShort = R.string.creditCardMaskShort;
    public static int customerNotFoundDescription = R.string.customerNotFoundDescription;
    public static int customerNotFoundTitle = R.string.customerNotFoundTitle;
    public static int defaultGotoDescription = R.string.defaultGotoDescription;
    public static int defaultPrimaryLabel = R.string.defaultPrimaryLabel;
    public static int defaultSecondaryLabel = R.string.defaultSecondaryLabel;
    public static int discount_details = R.string.discount_details;
    public static int discount_status_cancelled = R.string.discount_status_cancelled;
    public static int discount_status_expired = R.string.discount_status_expired;
    public static int discount_status_locked_active = R.string.discount_status_locked_active;
    public static int discount_status_redeemed = R.string.discount_status_redeemed;
    public static int discount_status_unlocked_active = R.string.discount_status_unlocked_active;
    public static int discount_title = R.string.discount_title;
    public static int dismissButtonLabel = R.string.dismissButtonLabel;
    public static int dispatchNoCoverageDescription = R.string.dispatchNoCoverageDescription;
    public static int dispatchNoCoverageTitle = R.string.dispatchNoCoverageTitle;
    public static int errorNoInternet = R.string.errorNoInternet;
    public static int fromLabel = R.string.fromLabel;
    public static int general_action_button = R.string.general_action_button;
    public static int invalidStateDescription = R.string.invalidStateDescription;
    public static int invalidStateTitle = R.string.invalidStateTitle;
    public static int label_any = R.string.label_any;
    public static int label_issue_date = R.string.label_issue_date;
    public static int labelOk = R.string.labelOk;
    public static int labelPayInCash = R.string.labelPayInCash;
    public static int login_imageview_fingerprint = R.string.login_imageview_fingerprint;
    public static int marketingConsentHeadline = R.string.marketingConsentHeadline;
    public static int messageDescription = R.string.messageDescription;
    public static int messagePrimaryLabel = R.string.messagePrimaryLabel;
    public static int messageSecondaryLabel = R.string.messageSecondaryLabel;
    public static int messageTitle = R.string.messageTitle;
    public static int modifyPaymentNotFoundDescription = R.string.modifyPaymentNotFoundDescription;
    public static int modifyPaymentNotFoundTitle = R.string.modifyPaymentNotFoundTitle;
    public static int monitorTripButton = R.string.monitorTripButton;
    public static int nextButton = R.string.nextButton;
    public static int nextButtonDisabled = R.string.nextButtonDisabled;
    public static int notDispatchedDescription = R.string.notDispatchedDescription;
    public static int notDispatchedTitle = R.string.notDispatchedTitle;
    public static int onboarding_carousel_info1 = R.string.onboarding_carousel_info1;
    public static int ongoingTripsHeader = R.string.ongoingTripsHeader;
    public static int orderDeletedDescription = R.string.orderDeletedDescription;
    public static int orderDeletedTitle = R.string.orderDeletedTitle;
    public static int orderLockedDescription = R.string.orderLockedDescription;
    public static int orderLockedTitle = R.string.orderLockedTitle;
    public static int pastTripsHeader = R.string.pastTripsHeader;
    public static int paymentFailedDescription = R.string.paymentFailedDescription;
    public static int paymentFailedTitle = R.string.paymentFailedTitle;
    public static int paymentInUseDescription = R.string.paymentInUseDescription;
    public static int paymentInUseTitle = R.string.paymentInUseTitle;
    public static int phone_lookup_error = R.string.phone_lookup_error;
    public static int pressBackAgainToExit = R.string.pressBackAgainToExit;
    public static int priceFailedDescription = R.string.priceFailedDescription;
    public static int priceFailedTitle = R.string.priceFailedTitle;
    public static int priceNoRouteDescription = R.string.priceNoRouteDescription;
    public static int priceNoRouteTitle = R.string.priceNoRouteTitle;
    public static int supportEmail = R.string.supportEmail;
    public static int termsAndConditions = R.string.termsAndConditions;
    public static int ticketNotFoundDescription = R.string.ticketNotFoundDescription;
    public static int ticketNotFoundTitle = R.string.ticketNotFoundTitle;
    public static int toLabel = R.string.toLabel;
    /**
     * These two fields hold string ids like the rest; the text they name has to be fetched before
     * it can be used with String.format or a similar call.
     */
    public static int tripDetailDateFormat = R.string.tripDetailDateFormat;
    public static int tripPriceFormat = R.string.tripPriceFormat;
    public static int tripsHeading = R.string.tripsHeading;
    public static int upcomingTripsHeader = R.string.upcomingTripsHeader;
    public static int userExistsDescription = R.string.userExistsDescription;
    public static int userExistsTitle = R.string.userExistsTitle;
    public static int viaLabel = R.string.viaLabel;
    public static int voucher_empty_message = R.string.voucher_empty_message;
    public static int voucher_empty_title = R.string.voucher_empty_title;
    public static int voucher_title = R.string.voucher_title;
    public static int voucherStatusActive = R.string.voucherStatusActive;
    public static int voucherStatusCancelled = R.string.voucherStatusCancelled;
    public static int voucherStatusExpired = R.string.voucherStatusExpired;
    public static int voucherStatusLocked = R.string.voucherStatusLocked;
    public static int voucherStatusRedeemed = R.string.voucherStatusRedeemed;
    public static int wrongCodeDescription = R.string.wrongCodeDescription;
    public static int wrongCodeInfoDescription = R.string.wrongCodeInfoDescription;
    public static int wrongCodeTitle = R.string.wrongCodeTitle;
    public static int wrongEmailDescription = R.string.wrongEmailDescription;
    public static int wrongEmailTitle = R.string.wrongEmailTitle;
    public static int wrongPasswordDescription = R.string.wrongPasswordDescription;
    public static int wrongPasswordInfoDescription = R.string.wrongPasswordInfoDescription;
    public static int wrongPasswordTitle = R.string.wrongPasswordTitle;
    public static int wrongPhoneNoDescription = R.string.wrongPhoneNoDescription;
    public static int wrongPhoneNoTitle = R.string.wrongPhoneNoTitle;
    public static int wrongStateDescription = R.string.wrongStateDescription;
    public static int wrongStateTitle = R.string.wrongStateTitle;
    /**
     * The drawable ids share the int type with the string ids, so nothing in this class stops one
     * being passed where the other is expected; only the R type in each initializer tells them
     * apart.
     */
    public static int vehTaxiSdnVert = R.drawable.veh_taxi_sdn_vert;
    public static int vehTaxiVanVert = R.drawable.veh_taxi_van_vert;
}
