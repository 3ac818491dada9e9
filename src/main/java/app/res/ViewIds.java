package app.res;

/**
 * One public static int per view ID. Each field is named "view" plus the eight hex digits of its
 * own value, so the name and the number must change together. For example, view7f0a0092 holds
 * 0x7f0a0092, which is 2131361938 in decimal. The fields are in strictly ascending order of value,
 * so no two share a value. Keeping four hex digits after 7f0a, with leading zeros, makes sorting
 * the names alphabetically give the same order as sorting the values.
 */
public final class ViewIds {

	/**
	 * The fields are static but not final, so they are not constant expressions. javac reads them
	 * from this class at run time instead of copying the numbers into callers, and they cannot be
	 * used as case labels in a switch, so branching on them needs if/else comparisons. An
	 * assignment to any of them changes what every later reader sees. Every value lies between
	 * 0x7f0a0000 and 0x7f0a04be, so all share the top two bytes 0x7f0a and only the low 16 bits
	 * vary. In the usual Android resource ID layout, 0x7f is the package byte, 0x0a the type byte
	 * and the low 16 bits the entry. Because 0x7f is below 0x80, the sign bit is clear and every
	 * value is a positive int.
	 */
	public static int view7f0a0092 = 2131361938;
	/**
	 * From 0x0092 to 0x009a is a step of 8 (2131361946 - 2131361938). Neighbouring fields are
	 * often not one apart, so an ID must never be worked out by adding an offset to another field.
	 * Read the wanted field by its name.
	 */
	public static int view7f0a009a = 2131361946;
	public static int view7f0a009c = 2131361948;
	public static int view7f0a009d = 2131361949;
	public static int view7f0a00a8 = 2131361960;
	public static int view7f0a00ad = 2131361965;
	public static int view7f0a00b0 = 2131361968;
	public static int view7f0a00bd = 2131361981;
	public static int view7f0a00be = 2131361982;
	public static int view7f0a00bf = 2131361983;
	public static int view7f0a00c0 = 2131361984;
	public static int view7f0a00c1 = 2131361985;
	public static int view7f0a00c2 = 2131361986;
	public static int view7f0a00d5 = 2131362005;
	public static int view7f0a00d6 = 2131362006;
	public static int view7f0a00d7 = 2131362007;
	public static int view7f0a00d8 = 2131362008;
	public static int view7f0a00d9 = 2131362009;
	public static int view7f0a00da = 2131362010;
	public static int view7f0a00db = 2131362011;
	public static int view7f0a00dc = 2131362012;
	public static int view7f0a00dd = 2131362013;
	public static int view7f0a00de = 2131362014;
	public static int view7f0a00df = 2131362015;
	public static int view7f0a00e0 = 2131362016;
	public static int view7f0a00e2 = 2131362018;
	public static int view7f0a00e3 = 2131362019;
	public static int view7f0a00e4 = 2131362020;
	public static int view7f0a00e5 = 2131362021;
	public static int view7f0a00e6 = 2131362022;
	public static int view7f0a00e7 = 2131362023;
	public static int view7f0a00e8 = 2131362024;
	public static int view7f0a00e9 = 2131362025;
	public static int view7f0a00ea = 2131362026;
	public static int view7f0a00eb = 2131362027;
	public static int view7f0a00ec = 2131362028;
	public static int view7f0a00ed = 2131362029;
	public static int view7f0a00ee = 2131362030;
	public static int view7f0a00ef = 2131362031;
	public static int view7f0a00f0 = 2131362032;
	public static int view7f0a00f2 = 2131362034;
	public static int view7f0a00f3 = 2131362035;
	public static int view7f0a00f4 = 2131362036;
	public static int view7f0a00f5 = 2131362037;
	public static int view7f0a00f8 = 2131362040;
	public static int view7f0a00f9 = 2131362041;
	public static int view7f0a00fa = 2131362042;
	public static int view7f0a00fb = 2131362043;
	public static int view7f0a00fd = 2131362045;
	/**
	 * The low half passes 0x00ff here. 0x7f0a0108 = 2131361792 + 264 = 2131362056, where
	 * 2131361792 is 0x7f0a0000 and 264 is 0x0108. Any entry can be checked the same way: value =
	 * 2131361792 + the last four hex digits of the name read as a number.
	 */
	public static int view7f0a0108 = 2131362056;
	public static int view7f0a0109 = 2131362057;
	public static int view7f0a010b = 2131362059;
	public static int view7f0a0115 = 2131362069;
	public static int view7f0a0116 = 2131362070;
	public static int view7f0a0117 = 2131362071;
	public static int view7f0a0118 = 2131362072;
	public static int view7f0a011a = 2131362074;
	public static int view7f0a011b = 2131362075;
	public static int view7f0a011c = 2131362076;
	public static int view7f0a013c = 2131362108;
	public static int view7f0a014c = 2131362124;
	public static int view7f0a014d = 2131362125;
	public static int view7f0a0151 = 2131362129;
	public static int view7f0a0168 = 2131362152;
	public static int view7f0a016a = 2131362154;
	public static int view7f0a016b = 2131362155;
	public static int view7f0a017e = 2131362174;
	public static int view7f0a017f = 2131362175;
	public static int view7f0a0180 = 2131362176;
	public static int view7f0a0182 = 2131362178;
	public static int view7f0a0183 = 2131362179;
	public static int view7f0a0184 = 2131362180;
	public static int view7f0a0185 = 2131362181;
	public static int view7f0a0186 = 2131362182;
	public static int view7f0a0187 = 2131362183;
	public static int view7f0a0188 = 2131362184;
	public static int view7f0a0189 = 2131362185;
	public static int view7f0a018a = 2131362186;
	public static int view7f0a018b = 2131362187;
	public static int view7f0a018c = 2131362188;
	public static int view7f0a018d = 2131362189;
	public static int view7f0a018e = 2131362190;
	public static int view7f0a018f = 2131362191;
	public static int view7f0a0191 = 2131362193;
	public static int view7f0a0192 = 2131362194;
	public static int view7f0a0199 = 2131362201;
	public static int view7f0a019c = 2131362204;
	public static int view7f0a01a0 = 2131362208;
	public static int view7f0a01a1 = 2131362209;
	public static int view7f0a01a2 = 2131362210;
	public static int view7f0a01a3 = 2131362211;
	public static int view7f0a01a4 = 2131362212;
	/**
	 * The value jumps by 30 from the previous field (2131362242 - 2131362212, matching 0x01c2 -
	 * 0x01a4). A long run of consecutive IDs follows, but the same rule holds: only the name ties
	 * a field to its value.
	 */
	public static int view7f0a01c2 = 2131362242;
	public static int view7f0a01c3 = 2131362243;
	public static int view7f0a01c4 = 2131362244;
	public static int view7f0a01c5 = 2131362245;
	public static int view7f0a01c6 = 2131362246;
	public static int view7f0a01c7 = 2131362247;
	public static int view7f0a01c8 = 2131362248;
	public static int view7f0a01c9 = 2131362249;
	public static int view7f0a01ca = 2131362250;
	public static int view7f0a01cb = 2131362251;
	public static int view7f0a01cc = 2131362252;
	public static int view7f0a01cd = 2131362253;
	public static int view7f0a01ce = 2131362254;
	public static int view7f0a01d0 = 2131362256;
	public static int view7f0a01d1 = 2131362257;
	public static int view7f0a01d2 = 2131362258;
	public static int view7f0a01d3 = 2131362259;
	public static int view7f0a01d4 = 2131362260;
	public static int view7f0a01d5 = 2131362261;
	public static int view7f0a01d6 = 2131362262;
	public static int view7f0a01d7 = 2131362263;
	public static int view7f0a01d8 = 2131362264;
	public static int view7f0a01d9 = 2131362265;
	public static int view7f0a01da = 2131362266;
	public static int view7f0a01db = 2131362267;
	public static int view7f0a01dc = 2131362268;
	public static int view7f0a01dd = 2131362269;
	public static int view7f0a01de = 2131362270;
	public static int view7f0a01df = 2131362271;
	public static int view7f0a01e0 = 2131362272;
	public static int view7f0a01ef = 2131362287;
	public static int view7f0a01f0 = 2131362288;
	public static int view7f0a01f1 = 2131362289;
	public static int view7f0a01f3 = 2131362291;
	public static int view7f0a01f4 = 2131362292;
	public static int view7f0a01f5 = 2131362293;
	public static int view7f0a01f6 = 2131362294;
	public static int view7f0a01fa = 2131362298;
	/**
	 * This is the first entry above 0x0200: 2131361792 + 513 = 2131362305. The entries around it
	 * step by exactly one, with gaps only where a hex suffix is skipped in the names.
	 */
	public static int view7f0a0201 = 2131362305;
	public static int view7f0a0202 = 2131362306;
	public static int view7f0a0203 = 2131362307;
	public static int view7f0a0204 = 2131362308;
	public static int view7f0a0205 = 2131362309;
	public static int view7f0a0206 = 2131362310;
	public static int view7f0a0207 = 2131362311;
	public static int view7f0a0208 = 2131362312;
	public static int view7f0a0209 = 2131362313;
	public static int view7f0a020a = 2131362314;
	public static int view7f0a020b = 2131362315;
	public static int view7f0a020c = 2131362316;
	public static int view7f0a020d = 2131362317;
	public static int view7f0a020e = 2131362318;
	public static int view7f0a020f = 2131362319;
	public static int view7f0a0210 = 2131362320;
	public static int view7f0a0211 = 2131362321;
	public static int view7f0a0212 = 2131362322;
	public static int view7f0a0213 = 2131362323;
	public static int view7f0a0214 = 2131362324;
	public static int view7f0a0215 = 2131362325;
	public static int view7f0a0216 = 2131362326;
	public static int view7f0a0218 = 2131362328;
	public static int view7f0a0219 = 2131362329;
	public static int view7f0a021a = 2131362330;
	public static int view7f0a021b = 2131362331;
	public static int view7f0a021c = 2131362332;
	public static int view7f0a021d = 2131362333;
	public static int view7f0a021e = 2131362334;
	public static int view7f0a021f = 2131362335;
	public static int view7f0a0220 = 2131362336;
	public static int view7f0a0221 = 2131362337;
	public static int view7f0a0222 = 2131362338;
	public static int view7f0a0223 = 2131362339;
	public static int view7f0a0224 = 2131362340;
	public static int view7f0a0225 = 2131362341;
	public static int view7f0a0226 = 2131362342;
	public static int view7f0a0227 = 2131362343;
	public static int view7f0a0228 = 2131362344;
	public static int view7f0a0229 = 2131362345;
	public static int view7f0a022a = 2131362346;
	public static int view7f0a022b = 2131362347;
	public static int view7f0a022c = 2131362348;
	public static int view7f0a022d = 2131362349;
	public static int view7f0a022e = 2131362350;
	public static int view7f0a022f = 2131362351;
	public static int view7f0a0230 = 2131362352;
	public static int view7f0a0231 = 2131362353;
	public static int view7f0a0232 = 2131362354;
	public static int view7f0a0233 = 2131362355;
	public static int view7f0a0234 = 2131362356;
	public static int view7f0a0235 = 2131362357;
	public static int view7f0a0236 = 2131362358;
	public static int view7f0a0237 = 2131362359;
	public static int view7f0a0238 = 2131362360;
	public static int view7f0a0239 = 2131362361;
	public static int view7f0a023a = 2131362362;
	public static int view7f0a023b = 2131362363;
	public static int view7f0a023c = 2131362364;
	public static int view7f0a023d = 2131362365;
	public static int view7f0a023e = 2131362366;
	public static int view7f0a023f = 2131362367;
	public static int view7f0a0240 = 2131362368;
	public static int view7f0a0242 = 2131362370;
	public static int view7f0a0244 = 2131362372;
	public static int view7f0a0248 = 2131362376;
	public static int view7f0a0250 = 2131362384;
	public static int view7f0a0253 = 2131362387;
	public static int view7f0a0254 = 2131362388;
	public static int view7f0a0257 = 2131362391;
	public static int view7f0a0258 = 2131362392;
	public static int view7f0a025b = 2131362395;
	public static int view7f0a025c = 2131362396;
	public static int view7f0a025d = 2131362397;
	public static int view7f0a025e = 2131362398;
	public static int view7f0a025f = 2131362399;
	public static int view7f0a0261 = 2131362401;
	public static int view7f0a0262 = 2131362402;
	public static int view7f0a0263 = 2131362403;
	public static int view7f0a0264 = 2131362404;
	public static int view7f0a0265 = 2131362405;
	public static int view7f0a0266 = 2131362406;
	public static int view7f0a0267 = 2131362407;
	public static int view7f0a0268 = 2131362408;
	public static int view7f0a026a = 2131362410;
	public static int view7f0a026d = 2131362413;
	public static int view7f0a026e = 2131362414;
	public static int view7f0a026f = 2131362415;
	public static int view7f0a0271 = 2131362417;
	public static int view7f0a0272 = 2131362418;
	public static int view7f0a0273 = 2131362419;
	public static int view7f0a0274 = 2131362420;
	public static int view7f0a0275 = 2131362421;
	public static int view7f0a0276 = 2131362422;
	public static int view7f0a0277 = 2131362423;
	public static int view7f0a0279 = 2131362425;
	public static int view7f0a027a = 2131362426;
	public static int view7f0a027b = 2131362427;
	public static int view7f0a027c = 2131362428;
	public static int view7f0a0289 = 2131362441;
	public static int view7f0a028a = 2131362442;
	/**
	 * The jump from 0x028a to 0x02d0 is 70 (2131362512 - 2131362442). Code that walks this table
	 * by position rather than by name will not land on evenly spaced IDs.
	 */
	public static int view7f0a02d0 = 2131362512;
	public static int view7f0a02d5 = 2131362517;
	public static int view7f0a02d6 = 2131362518;
	public static int view7f0a02d7 = 2131362519;
	public static int view7f0a02d8 = 2131362520;
	public static int view7f0a02e7 = 2131362535;
	public static int view7f0a02f9 = 2131362553;
	public static int view7f0a02fa = 2131362554;
	public static int view7f0a0305 = 2131362565;
	public static int view7f0a0309 = 2131362569;
	public static int view7f0a030c = 2131362572;
	public static int view7f0a030f = 2131362575;
	public static int view7f0a0310 = 2131362576;
	public static int view7f0a0311 = 2131362577;
	public static int view7f0a0312 = 2131362578;
	public static int view7f0a0313 = 2131362579;
	public static int view7f0a0314 = 2131362580;
	public static int view7f0a0315 = 2131362581;
	public static int view7f0a0316 = 2131362582;
	public static int view7f0a0318 = 2131362584;
	public static int view7f0a031b = 2131362587;
	public static int view7f0a031c = 2131362588;
	public static int view7f0a031d = 2131362589;
	public static int view7f0a031e = 2131362590;
	public static int view7f0a031f = 2131362591;
	public static int view7f0a0320 = 2131362592;
	public static int view7f0a0338 = 2131362616;
	public static int view7f0a033a = 2131362618;
	public static int view7f0a0357 = 2131362647;
	public static int view7f0a0358 = 2131362648;
	public static int view7f0a0359 = 2131362649;
	public static int view7f0a0361 = 2131362657;
	public static int view7f0a037f = 2131362687;
	public static int view7f0a039f = 2131362719;
	public static int view7f0a03a0 = 2131362720;
	public static int view7f0a03a1 = 2131362721;
	public static int view7f0a03a2 = 2131362722;
	public static int view7f0a03a3 = 2131362723;
	public static int view7f0a03a4 = 2131362724;
	public static int view7f0a03a5 = 2131362725;
	public static int view7f0a03a6 = 2131362726;
	public static int view7f0a03a7 = 2131362727;
	public static int view7f0a03a8 = 2131362728;
	public static int view7f0a03a9 = 2131362729;
	public static int view7f0a03aa = 2131362730;
	public static int view7f0a03ab = 2131362731;
	public static int view7f0a03ac = 2131362732;
	public static int view7f0a03ad = 2131362733;
	public static int view7f0a03ae = 2131362734;
	public static int view7f0a03af = 2131362735;
	public static int view7f0a03b0 = 2131362736;
	public static int view7f0a03b2 = 2131362738;
	public static int view7f0a03b3 = 2131362739;
	public static int view7f0a03b4 = 2131362740;
	public static int view7f0a03b5 = 2131362741;
	public static int view7f0a03b6 = 2131362742;
	public static int view7f0a03b7 = 2131362743;
	public static int view7f0a03b8 = 2131362744;
	public static int view7f0a03b9 = 2131362745;
	public static int view7f0a03ba = 2131362746;
	public static int view7f0a03bb = 2131362747;
	public static int view7f0a03bc = 2131362748;
	public static int view7f0a03bd = 2131362749;
	public static int view7f0a03be = 2131362750;
	public static int view7f0a03bf = 2131362751;
	public static int view7f0a03c0 = 2131362752;
	public static int view7f0a03c1 = 2131362753;
	public static int view7f0a03c2 = 2131362754;
	public static int view7f0a03c3 = 2131362755;
	public static int view7f0a03c4 = 2131362756;
	public static int view7f0a03c5 = 2131362757;
	public static int view7f0a03c6 = 2131362758;
	public static int view7f0a03c7 = 2131362759;
	public static int view7f0a03c8 = 2131362760;
	public static int view7f0a03c9 = 2131362761;
	public static int view7f0a03ca = 2131362762;
	public static int view7f0a03cb = 2131362763;
	public static int view7f0a03cc = 2131362764;
	public static int view7f0a03cd = 2131362765;
	public static int view7f0a03ce = 2131362766;
	public static int view7f0a03cf = 2131362767;
	public static int view7f0a03d0 = 2131362768;
	public static int view7f0a03d1 = 2131362769;
	public static int view7f0a03d2 = 2131362770;
	public static int view7f0a03d3 = 2131362771;
	public static int view7f0a03d4 = 2131362772;
	public static int view7f0a03d5 = 2131362773;
	public static int view7f0a03d7 = 2131362775;
	public static int view7f0a03d8 = 2131362776;
	public static int view7f0a03d9 = 2131362777;
	public static int view7f0a03db = 2131362779;
	public static int view7f0a03df = 2131362783;
	public static int view7f0a03e0 = 2131362784;
	public static int view7f0a03e1 = 2131362785;
	public static int view7f0a03e2 = 2131362786;
	public static int view7f0a03e3 = 2131362787;
	public static int view7f0a03e4 = 2131362788;
	public static int view7f0a03e5 = 2131362789;
	public static int view7f0a03e6 = 2131362790;
	public static int view7f0a03e7 = 2131362791;
	public static int view7f0a03e8 = 2131362792;
	public static int view7f0a03e9 = 2131362793;
	public static int view7f0a03ea = 2131362794;
	public static int view7f0a03eb = 2131362795;
	public static int view7f0a03ec = 2131362796;
	public static int view7f0a03ed = 2131362797;
	public static int view7f0a03ee = 2131362798;
	public static int view7f0a03ef = 2131362799;
	public static int view7f0a03f0 = 2131362800;
	public static int view7f0a03f1 = 2131362801;
	public static int view7f0a03f2 = 2131362802;
	public static int view7f0a03f3 = 2131362803;
	public static int view7f0a03f4 = 2131362804;
	public static int view7f0a03f5 = 2131362805;
	public static int view7f0a03f6 = 2131362806;
	public static int view7f0a03f7 = 2131362807;
	public static int view7f0a03f8 = 2131362808;
	public static int view7f0a03f9 = 2131362809;
	public static int view7f0a03fa = 2131362810;
	public static int view7f0a03fb = 2131362811;
	public static int view7f0a03fc = 2131362812;
	public static int view7f0a03fd = 2131362813;
	public static int view7f0a03fe = 2131362814;
	public static int view7f0a03ff = 2131362815;
	/**
	 * Exactly 1024 entries above the base: 2131361792 + 1024 = 2131362816. Adding a field means
	 * inserting it at the place its hex suffix sorts to, so the ascending order is kept.
	 */
	public static int view7f0a0400 = 2131362816;
	public static int view7f0a0401 = 2131362817;
	public static int view7f0a0402 = 2131362818;
	public static int view7f0a0403 = 2131362819;
	public static int view7f0a0404 = 2131362820;
	public static int view7f0a0405 = 2131362821;
	public static int view7f0a0406 = 2131362822;
	public static int view7f0a0407 = 2131362823;
	public static int view7f0a0409 = 2131362825;
	public static int view7f0a040a = 2131362826;
	public static int view7f0a040b = 2131362827;
	public static int view7f0a040c = 2131362828;
	public static int view7f0a040d = 2131362829;
	public static int view7f0a040e = 2131362830;
	public static int view7f0a040f = 2131362831;
	public static int view7f0a0410 = 2131362832;
	public static int view7f0a0411 = 2131362833;
	public static int view7f0a0412 = 2131362834;
	public static int view7f0a0413 = 2131362835;
	public static int view7f0a0414 = 2131362836;
	public static int view7f0a0415 = 2131362837;
	public static int view7f0a0416 = 2131362838;
	public static int view7f0a0417 = 2131362839;
	public static int view7f0a0418 = 2131362840;
	public static int view7f0a0419 = 2131362841;
	public static int view7f0a041a = 2131362842;
	public static int view7f0a041b = 2131362843;
	public static int view7f0a041c = 2131362844;
	public static int view7f0a041d = 2131362845;
	public static int view7f0a041e = 2131362846;
	public static int view7f0a041f = 2131362847;
	public static int view7f0a0420 = 2131362848;
	public static int view7f0a0421 = 2131362849;
	public static int view7f0a0422 = 2131362850;
	public static int view7f0a0423 = 2131362851;
	public static int view7f0a0424 = 2131362852;
	public static int view7f0a0425 = 2131362853;
	public static int view7f0a0426 = 2131362854;
	public static int view7f0a0427 = 2131362855;
	public static int view7f0a0428 = 2131362856;
	public static int view7f0a0429 = 2131362857;
	public static int view7f0a042a = 2131362858;
	public static int view7f0a042b = 2131362859;
	public static int view7f0a042c = 2131362860;
	public static int view7f0a042d = 2131362861;
	public static int view7f0a042e = 2131362862;
	public static int view7f0a042f = 2131362863;
	public static int view7f0a0430 = 2131362864;
	public static int view7f0a0431 = 2131362865;
	public static int view7f0a0432 = 2131362866;
	public static int view7f0a0433 = 2131362867;
	public static int view7f0a0434 = 2131362868;
	public static int view7f0a0435 = 2131362869;
	public static int view7f0a0436 = 2131362870;
	public static int view7f0a0437 = 2131362871;
	/**
	 * The gap from 0x0437 to 0x043e is 7 (2131362878 - 2131362871).
	 */
	public static int view7f0a043e = 2131362878;
	public static int view7f0a043f = 2131362879;
	public static int view7f0a0440 = 2131362880;
	public static int view7f0a0441 = 2131362881;
	public static int view7f0a0442 = 2131362882;
	public static int view7f0a0443 = 2131362883;
	public static int view7f0a0444 = 2131362884;
	public static int view7f0a0445 = 2131362885;
	public static int view7f0a0446 = 2131362886;
	public static int view7f0a044e = 2131362894;
	public static int view7f0a045f = 2131362911;
	public static int view7f0a046a = 2131362922;
	public static int view7f0a046b = 2131362923;
	public static int view7f0a046c = 2131362924;
	public static int view7f0a046d = 2131362925;
	public static int view7f0a046e = 2131362926;
	public static int view7f0a046f = 2131362927;
	public static int view7f0a0470 = 2131362928;
	public static int view7f0a0471 = 2131362929;
	public static int view7f0a0472 = 2131362930;
	public static int view7f0a0473 = 2131362931;
	public static int view7f0a0474 = 2131362932;
	public static int view7f0a0475 = 2131362933;
	public static int view7f0a0476 = 2131362934;
	public static int view7f0a0477 = 2131362935;
	public static int view7f0a0478 = 2131362936;
	public static int view7f0a0479 = 2131362937;
	public static int view7f0a047a = 2131362938;
	public static int view7f0a047b = 2131362939;
	public static int view7f0a047c = 2131362940;
	public static int view7f0a047d = 2131362941;
	public static int view7f0a047e = 2131362942;
	public static int view7f0a047f = 2131362943;
	public static int view7f0a0480 = 2131362944;
	public static int view7f0a0481 = 2131362945;
	public static int view7f0a0482 = 2131362946;
	public static int view7f0a0483 = 2131362947;
	public static int view7f0a0484 = 2131362948;
	public static int view7f0a0485 = 2131362949;
	public static int view7f0a0486 = 2131362950;
	public static int view7f0a0487 = 2131362951;
	public static int view7f0a0488 = 2131362952;
	public static int view7f0a0489 = 2131362953;
	public static int view7f0a048a = 2131362954;
	public static int view7f0a048b = 2131362955;
	public static int view7f0a048c = 2131362956;
	public static int view7f0a048d = 2131362957;
	public static int view7f0a048e = 2131362958;
	public static int view7f0a048f = 2131362959;
	public static int view7f0a0490 = 2131362960;
	public static int view7f0a0491 = 2131362961;
	public static int view7f0a0492 = 2131362962;
	public static int view7f0a0493 = 2131362963;
	public static int view7f0a0494 = 2131362964;
	public static int view7f0a0495 = 2131362965;
	public static int view7f0a0496 = 2131362966;
	public static int view7f0a0497 = 2131362967;
	public static int view7f0a0498 = 2131362968;
	public static int view7f0a0499 = 2131362969;
	public static int view7f0a049a = 2131362970;
	public static int view7f0a049c = 2131362972;
	public static int view7f0a049d = 2131362973;
	public static int view7f0a049e = 2131362974;
	public static int view7f0a049f = 2131362975;
	public static int view7f0a04a0 = 2131362976;
	public static int view7f0a04a1 = 2131362977;
	public static int view7f0a04a2 = 2131362978;
	public static int view7f0a04a3 = 2131362979;
	public static int view7f0a04a4 = 2131362980;
	public static int view7f0a04a5 = 2131362981;
	public static int view7f0a04a6 = 2131362982;
	public static int view7f0a04a7 = 2131362983;
	public static int view7f0a04a9 = 2131362985;
	public static int view7f0a04aa = 2131362986;
	public static int view7f0a04ab = 2131362987;
	public static int view7f0a04ac = 2131362988;
	public static int view7f0a04ad = 2131362989;
	public static int view7f0a04ae = 2131362990;
	public static int view7f0a04af = 2131362991;
	public static int view7f0a04b0 = 2131362992;
	public static int view7f0a04b1 = 2131362993;
	public static int view7f0a04b2 = 2131362994;
	public static int view7f0a04b8 = 2131363000;
	public static int view7f0a04b9 = 2131363001;
	public static int view7f0a04ba = 2131363002;
	public static int view7f0a04bd = 2131363005;
	/**
	 * This is the largest value in the table, 2131361792 + 1214 = 2131363006. The entry part may
	 * grow to 0xffff before the type byte changes, so values of this type must stay between
	 * 2131361792 and 2131427327. The next number, 2131427328, is 0x7f0b0000, which is where the
	 * layout table starts.
	 */
	public static int view7f0a04be = 2131363006;

}
