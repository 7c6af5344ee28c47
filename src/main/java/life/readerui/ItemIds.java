/*
 * Maps field names to int ids from two sources: a hand-written table of letter-and-digit literals,
 * then a long run of named fields copied from R.id when the class is initialised. The class is
 * abstract and has no methods, so it is only read through its static fields. No field is final, so
 * the fields are not constant expressions. A reassignment anywhere is seen by every later reader,
 * and none of them can serve as a case label in a switch. Several named fields share an R.id entry
 * with another field, and some names recur in ViewIds with the same or a different resource type.
 */
package life.readerui;

/**
 * Identifier resource constants.
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class ItemIds {

    // region Upper Case

    public static int itemIdUpperO7 = 2131363095;

    /**
     * The upper-case table is laid out in letter groups. Each group holds nine fields: the digit
     * suffixes 7 down to 0, then the bare letter. The groups run from O down to A and then wrap to
     * Z down to P. A new entry should follow this pattern so the group it belongs to stays easy to
     * find.
     */
    public static int itemIdUpperO6 = 2131363027;

    public static int itemIdUpperO5 = 2131362957;

    public static int itemIdUpperO4 = 2131362697;

    public static int itemIdUpperO3 = 2131362456;

    public static int itemIdUpperO2 = 2131362366;

    public static int itemIdUpperO1 = 2131362192;

    public static int itemIdUpperO0 = 2131362038;

    /**
     * Each group closes with the bare letter field, which has no digit suffix, for example
     * itemIdUpperO here. Code that picks a field by letter and digit must treat the bare name as a
     * separate case, not as suffix zero, because itemIdUpperO0 is a distinct field with its own
     * literal.
     */
    public static int itemIdUpperO = 2131361962;

    public static int itemIdUpperN7 = 2131363094;

    public static int itemIdUpperN6 = 2131363026;

    public static int itemIdUpperN5 = 2131362956;

    public static int itemIdUpperN4 = 2131362696;

    public static int itemIdUpperN3 = 2131362452;

    public static int itemIdUpperN2 = 2131362365;

    public static int itemIdUpperN1 = 2131362191;

    public static int itemIdUpperN0 = 2131362034;

    public static int itemIdUpperN = 2131361961;

    public static int itemIdUpperM7 = 2131363093;

    public static int itemIdUpperM6 = 2131363024;

    public static int itemIdUpperM5 = 2131362953;

    public static int itemIdUpperM4 = 2131362695;

    public static int itemIdUpperM3 = 2131362451;

    public static int itemIdUpperM2 = 2131362364;

    public static int itemIdUpperM1 = 2131362190;

    public static int itemIdUpperM0 = 2131362031;

    public static int itemIdUpperM = 2131361959;

    public static int itemIdUpperL7 = 2131363092;

    public static int itemIdUpperL6 = 2131363021;

    public static int itemIdUpperL5 = 2131362950;

    public static int itemIdUpperL4 = 2131362694;

    public static int itemIdUpperL3 = 2131362450;

    public static int itemIdUpperL2 = 2131362363;

    public static int itemIdUpperL1 = 2131362189;

    public static int itemIdUpperL0 = 2131362030;

    public static int itemIdUpperL = 2131361958;

    public static int itemIdUpperK7 = 2131363091;

    public static int itemIdUpperK6 = 2131363020;

    public static int itemIdUpperK5 = 2131362948;

    public static int itemIdUpperK4 = 2131362678;

    public static int itemIdUpperK3 = 2131362449;

    public static int itemIdUpperK2 = 2131362362;

    public static int itemIdUpperK1 = 2131362188;

    public static int itemIdUpperK0 = 2131362028;

    /**
     * These literals are fixed in the source and do not follow a regenerated R class, unlike the
     * R-based fields further down. A value here only changes when this line is edited or the field
     * is assigned at run time.
     */
    public static int itemIdUpperK = 2131361957;

    public static int itemIdUpperJ7 = 2131363090;

    public static int itemIdUpperJ6 = 2131363017;

    public static int itemIdUpperJ5 = 2131362944;

    public static int itemIdUpperJ4 = 2131362677;

    public static int itemIdUpperJ3 = 2131362448;

    public static int itemIdUpperJ2 = 2131362361;

    public static int itemIdUpperJ1 = 2131362187;

    public static int itemIdUpperJ0 = 2131362024;

    public static int itemIdUpperJ = 2131361956;

    public static int itemIdUpperI7 = 2131363089;

    public static int itemIdUpperI6 = 2131363016;

    public static int itemIdUpperI5 = 2131362943;

    public static int itemIdUpperI4 = 2131362674;

    public static int itemIdUpperI3 = 2131362447;

    public static int itemIdUpperI2 = 2131362359;

    public static int itemIdUpperI1 = 2131362179;

    public static int itemIdUpperI0 = 2131362023;

    public static int itemIdUpperI = 2131361955;

    public static int itemIdUpperH7 = 2131363088;

    public static int itemIdUpperH6 = 2131363015;

    public static int itemIdUpperH5 = 2131362941;

    public static int itemIdUpperH4 = 2131362667;

    public static int itemIdUpperH3 = 2131362446;

    public static int itemIdUpperH2 = 2131362358;

    public static int itemIdUpperH1 = 2131362178;

    public static int itemIdUpperH0 = 2131362022;

    public static int itemIdUpperH = 2131361953;

    public static int itemIdUpperG7 = 2131363084;

    public static int itemIdUpperG6 = 2131363014;

    public static int itemIdUpperG5 = 2131362940;

    public static int itemIdUpperG4 = 2131362656;

    public static int itemIdUpperG3 = 2131362443;

    public static int itemIdUpperG2 = 2131362357;

    public static int itemIdUpperG1 = 2131362177;

    public static int itemIdUpperG0 = 2131362018;

    public static int itemIdUpperG = 2131361952;

    public static int itemIdUpperF7 = 2131363083;

    public static int itemIdUpperF6 = 2131363013;

    public static int itemIdUpperF5 = 2131362939;

    public static int itemIdUpperF4 = 2131362655;

    public static int itemIdUpperF3 = 2131362442;

    public static int itemIdUpperF2 = 2131362351;

    public static int itemIdUpperF1 = 2131362173;

    public static int itemIdUpperF0 = 2131362017;

    public static int itemIdUpperF = 2131361951;

    public static int itemIdUpperE7 = 2131363074;

    public static int itemIdUpperE6 = 2131363012;

    public static int itemIdUpperE5 = 2131362938;

    public static int itemIdUpperE4 = 2131362648;

    public static int itemIdUpperE3 = 2131362441;

    public static int itemIdUpperE2 = 2131362346;

    public static int itemIdUpperE1 = 2131362172;

    public static int itemIdUpperE0 = 2131362016;

    public static int itemIdUpperE = 2131361950;

    public static int itemIdUpperD7 = 2131363073;

    public static int itemIdUpperD6 = 2131363011;

    public static int itemIdUpperD5 = 2131362937;

    public static int itemIdUpperD4 = 2131362640;

    public static int itemIdUpperD3 = 2131362440;

    public static int itemIdUpperD2 = 2131362343;

    public static int itemIdUpperD1 = 2131362171;

    public static int itemIdUpperD0 = 2131362015;

    public static int itemIdUpperD = 2131361949;

    public static int itemIdUpperC7 = 2131363072;

    public static int itemIdUpperC6 = 2131363010;

    public static int itemIdUpperC5 = 2131362936;

    public static int itemIdUpperC4 = 2131362639;

    public static int itemIdUpperC3 = 2131362438;

    public static int itemIdUpperC2 = 2131362341;

    public static int itemIdUpperC1 = 2131362170;

    public static int itemIdUpperC0 = 2131362014;

    public static int itemIdUpperC = 2131361948;

    public static int itemIdUpperB7 = 2131363071;

    public static int itemIdUpperB6 = 2131363009;

    public static int itemIdUpperB5 = 2131362935;

    public static int itemIdUpperB4 = 2131362614;

    public static int itemIdUpperB3 = 2131362437;

    public static int itemIdUpperB2 = 2131362339;

    public static int itemIdUpperB1 = 2131362169;

    public static int itemIdUpperB0 = 2131362013;

    public static int itemIdUpperB = 2131361947;

    public static int itemIdUpperA7 = 2131363070;

    public static int itemIdUpperA6 = 2131363007;

    public static int itemIdUpperA5 = 2131362933;

    public static int itemIdUpperA4 = 2131362606;

    public static int itemIdUpperA3 = 2131362433;

    public static int itemIdUpperA2 = 2131362338;

    public static int itemIdUpperA1 = 2131362168;

    public static int itemIdUpperA0 = 2131362012;

    public static int itemIdUpperA = 2131361946;

    /**
     * After the A group the order wraps to Z and then counts down to P, so alphabetical position
     * does not match position in the file. Search by full field name rather than scrolling when
     * looking for a letter.
     */
    public static int itemIdUpperZ7 = 2131363117;

    public static int itemIdUpperZ6 = 2131363040;

    public static int itemIdUpperZ5 = 2131362972;

    public static int itemIdUpperZ4 = 2131362832;

    public static int itemIdUpperZ3 = 2131362481;

    public static int itemIdUpperZ2 = 2131362392;

    public static int itemIdUpperZ1 = 2131362267;

    public static int itemIdUpperZ0 = 2131362080;

    public static int itemIdUpperZ = 2131361979;

    public static int itemIdUpperY7 = 2131363109;

    public static int itemIdUpperY6 = 2131363039;

    public static int itemIdUpperY5 = 2131362971;

    public static int itemIdUpperY4 = 2131362826;

    public static int itemIdUpperY3 = 2131362480;

    public static int itemIdUpperY2 = 2131362391;

    public static int itemIdUpperY1 = 2131362266;

    public static int itemIdUpperY0 = 2131362079;

    public static int itemIdUpperY = 2131361978;

    public static int itemIdUpperX7 = 2131363106;

    public static int itemIdUpperX6 = 2131363038;

    public static int itemIdUpperX5 = 2131362970;

    public static int itemIdUpperX4 = 2131362816;

    public static int itemIdUpperX3 = 2131362479;

    public static int itemIdUpperX2 = 2131362389;

    public static int itemIdUpperX1 = 2131362256;

    public static int itemIdUpperX0 = 2131362077;

    public static int itemIdUpperX = 2131361977;

    public static int itemIdUpperW7 = 2131363105;

    public static int itemIdUpperW6 = 2131363037;

    public static int itemIdUpperW5 = 2131362967;

    public static int itemIdUpperW4 = 2131362773;

    public static int itemIdUpperW3 = 2131362478;

    public static int itemIdUpperW2 = 2131362388;

    public static int itemIdUpperW1 = 2131362255;

    public static int itemIdUpperW0 = 2131362061;

    public static int itemIdUpperW = 2131361976;

    public static int itemIdUpperV7 = 2131363103;

    public static int itemIdUpperV6 = 2131363036;

    public static int itemIdUpperV5 = 2131362966;

    public static int itemIdUpperV4 = 2131362768;

    public static int itemIdUpperV3 = 2131362477;

    public static int itemIdUpperV2 = 2131362387;

    public static int itemIdUpperV1 = 2131362254;

    public static int itemIdUpperV0 = 2131362060;

    public static int itemIdUpperV = 2131361975;

    public static int itemIdUpperU7 = 2131363101;

    public static int itemIdUpperU6 = 2131363035;

    public static int itemIdUpperU5 = 2131362965;

    public static int itemIdUpperU4 = 2131362756;

    public static int itemIdUpperU3 = 2131362474;

    public static int itemIdUpperU2 = 2131362384;

    public static int itemIdUpperU1 = 2131362253;

    public static int itemIdUpperU0 = 2131362059;

    public static int itemIdUpperU = 2131361973;

    public static int itemIdUpperT7 = 2131363100;

    public static int itemIdUpperT6 = 2131363034;

    public static int itemIdUpperT5 = 2131362964;

    public static int itemIdUpperT4 = 2131362736;

    public static int itemIdUpperT3 = 2131362472;

    public static int itemIdUpperT2 = 2131362382;

    public static int itemIdUpperT1 = 2131362252;

    public static int itemIdUpperT0 = 2131362058;

    public static int itemIdUpperT = 2131361972;

    public static int itemIdUpperS7 = 2131363099;

    public static int itemIdUpperS6 = 2131363033;

    public static int itemIdUpperS5 = 2131362963;

    public static int itemIdUpperS4 = 2131362734;

    public static int itemIdUpperS3 = 2131362471;

    public static int itemIdUpperS2 = 2131362381;

    public static int itemIdUpperS1 = 2131362251;

    public static int itemIdUpperS0 = 2131362044;

    public static int itemIdUpperS = 2131361970;

    public static int itemIdUpperR7 = 2131363098;

    public static int itemIdUpperR6 = 2131363032;

    public static int itemIdUpperR5 = 2131362962;

    public static int itemIdUpperR4 = 2131362726;

    public static int itemIdUpperR3 = 2131362459;

    public static int itemIdUpperR2 = 2131362375;

    public static int itemIdUpperR1 = 2131362248;

    public static int itemIdUpperR0 = 2131362041;

    public static int itemIdUpperR = 2131361966;

    public static int itemIdUpperQ7 = 2131363097;

    public static int itemIdUpperQ6 = 2131363029;

    public static int itemIdUpperQ5 = 2131362961;

    public static int itemIdUpperQ4 = 2131362706;

    public static int itemIdUpperQ3 = 2131362458;

    public static int itemIdUpperQ2 = 2131362368;

    public static int itemIdUpperQ1 = 2131362247;

    public static int itemIdUpperQ0 = 2131362040;

    public static int itemIdUpperQ = 2131361964;

    public static int itemIdUpperP7 = 2131363096;

    public static int itemIdUpperP6 = 2131363028;

    public static int itemIdUpperP5 = 2131362958;

    public static int itemIdUpperP4 = 2131362702;

    public static int itemIdUpperP3 = 2131362457;

    public static int itemIdUpperP2 = 2131362367;

    public static int itemIdUpperP1 = 2131362246;

    public static int itemIdUpperP0 = 2131362039;

    /**
     * Closes the upper-case table with the bare P entry; the lower-case table that follows repeats
     * the letter scheme under names without the Upper infix.
     */
    public static int itemIdUpperP = 2131361963;

    // endregion Upper Case

    // region Lower Case

    public static int itemIdO7 = 2131363055;

    /**
     * The lower-case table uses the same nine-field letter groups as the upper-case one, in the
     * same O-to-A then Z-to-P order. Letters A to E differ: they also carry an extra field with
     * suffix 8.
     */
    public static int itemIdO6 = 2131362994;

    public static int itemIdO5 = 2131362903;

    public static int itemIdO4 = 2131362533;

    public static int itemIdO3 = 2131362409;

    public static int itemIdO2 = 2131362312;

    public static int itemIdO1 = 2131362141;

    public static int itemIdO0 = 2131361998;

    public static int itemIdO = 2131361916;

    public static int itemIdN7 = 2131363054;

    public static int itemIdN6 = 2131362993;

    public static int itemIdN5 = 2131362901;

    public static int itemIdN4 = 2131362532;

    public static int itemIdN3 = 2131362408;

    public static int itemIdN2 = 2131362311;

    public static int itemIdN1 = 2131362140;

    public static int itemIdN0 = 2131361997;

    public static int itemIdN = 2131361909;

    public static int itemIdM7 = 2131363053;

    public static int itemIdM6 = 2131362992;

    public static int itemIdM5 = 2131362900;

    public static int itemIdM4 = 2131362531;

    public static int itemIdM3 = 2131362407;

    public static int itemIdM2 = 2131362310;

    public static int itemIdM1 = 2131362139;

    public static int itemIdM0 = 2131361996;

    public static int itemIdM = 2131361906;

    public static int itemIdL7 = 2131363052;

    public static int itemIdL6 = 2131362991;

    public static int itemIdL5 = 2131362899;

    public static int itemIdL4 = 2131362530;

    public static int itemIdL3 = 2131362406;

    public static int itemIdL2 = 2131362309;

    public static int itemIdL1 = 2131362126;

    public static int itemIdL0 = 2131361995;

    public static int itemIdL = 2131361905;

    public static int itemIdK7 = 2131363051;

    public static int itemIdK6 = 2131362990;

    public static int itemIdK5 = 2131362898;

    public static int itemIdK4 = 2131362529;

    public static int itemIdK3 = 2131362404;

    public static int itemIdK2 = 2131362308;

    public static int itemIdK1 = 2131362110;

    public static int itemIdK0 = 2131361994;

    public static int itemIdK = 2131361904;

    public static int itemIdJ7 = 2131363050;

    public static int itemIdJ6 = 2131362989;

    public static int itemIdJ5 = 2131362897;

    public static int itemIdJ4 = 2131362528;

    public static int itemIdJ3 = 2131362403;

    public static int itemIdJ2 = 2131362307;

    public static int itemIdJ1 = 2131362104;

    public static int itemIdJ0 = 2131361993;

    public static int itemIdJ = 2131361898;

    public static int itemIdI7 = 2131363049;

    public static int itemIdI6 = 2131362988;

    public static int itemIdI5 = 2131362896;

    public static int itemIdI4 = 2131362527;

    public static int itemIdI3 = 2131362402;

    public static int itemIdI2 = 2131362306;

    public static int itemIdI1 = 2131362103;

    public static int itemIdI0 = 2131361991;

    public static int itemIdI = 2131361897;

    public static int itemIdH7 = 2131363048;

    public static int itemIdH6 = 2131362987;

    public static int itemIdH5 = 2131362864;

    public static int itemIdH4 = 2131362526;

    public static int itemIdH3 = 2131362401;

    public static int itemIdH2 = 2131362302;

    public static int itemIdH1 = 2131362102;

    public static int itemIdH0 = 2131361990;

    public static int itemIdH = 2131361896;

    public static int itemIdG7 = 2131363047;

    public static int itemIdG6 = 2131362986;

    public static int itemIdG5 = 2131362847;

    public static int itemIdG4 = 2131362495;

    public static int itemIdG3 = 2131362400;

    public static int itemIdG2 = 2131362301;

    public static int itemIdG1 = 2131362101;

    public static int itemIdG0 = 2131361989;

    public static int itemIdG = 2131361889;

    public static int itemIdF7 = 2131363046;

    public static int itemIdF6 = 2131362985;

    public static int itemIdF5 = 2131362846;

    public static int itemIdF4 = 2131362492;

    public static int itemIdF3 = 2131362399;

    public static int itemIdF2 = 2131362294;

    public static int itemIdF1 = 2131362100;

    public static int itemIdF0 = 2131361986;

    public static int itemIdF = 2131361888;

    /**
     * E is the first lower-case group with a suffix-8 field; groups E, D, C, B and A each hold ten
     * fields instead of nine. Code that loops over suffixes 0 to 7 for every letter will miss
     * these five fields.
     */
    public static int itemIdE8 = 2131363138;

    public static int itemIdE7 = 2131363045;

    public static int itemIdE6 = 2131362983;

    public static int itemIdE5 = 2131362844;

    public static int itemIdE4 = 2131362489;

    public static int itemIdE3 = 2131362398;

    public static int itemIdE2 = 2131362291;

    public static int itemIdE1 = 2131362099;

    public static int itemIdE0 = 2131361985;

    public static int itemIdE = 2131361887;

    public static int itemIdD8 = 2131363137;

    public static int itemIdD7 = 2131363044;

    public static int itemIdD6 = 2131362982;

    public static int itemIdD5 = 2131362843;

    public static int itemIdD4 = 2131362488;

    public static int itemIdD3 = 2131362397;

    public static int itemIdD2 = 2131362290;

    public static int itemIdD1 = 2131362098;

    public static int itemIdD0 = 2131361983;

    public static int itemIdD = 2131361886;

    public static int itemIdC8 = 2131363136;

    public static int itemIdC7 = 2131363043;

    public static int itemIdC6 = 2131362978;

    public static int itemIdC5 = 2131362842;

    public static int itemIdC4 = 2131362486;

    public static int itemIdC3 = 2131362396;

    public static int itemIdC2 = 2131362286;

    public static int itemIdC1 = 2131362083;

    public static int itemIdC0 = 2131361982;

    public static int itemIdC = 2131361878;

    public static int itemIdB8 = 2131363135;

    public static int itemIdB7 = 2131363042;

    public static int itemIdB6 = 2131362976;

    public static int itemIdB5 = 2131362836;

    public static int itemIdB4 = 2131362484;

    public static int itemIdB3 = 2131362395;

    public static int itemIdB2 = 2131362285;

    public static int itemIdB1 = 2131362082;

    public static int itemIdB0 = 2131361981;

    public static int itemIdB = 2131361872;

    /**
     * A8 is the last of the five suffix-8 fields; no other letter in either table has one.
     */
    public static int itemIdA8 = 2131363120;

    public static int itemIdA7 = 2131363041;

    public static int itemIdA6 = 2131362975;

    public static int itemIdA5 = 2131362833;

    public static int itemIdA4 = 2131362482;

    public static int itemIdA3 = 2131362394;

    public static int itemIdA2 = 2131362284;

    public static int itemIdA1 = 2131362081;

    public static int itemIdA0 = 2131361980;

    public static int itemIdA = 2131361867;

    /**
     * Like the upper-case table, the lower-case one wraps from A to Z here and runs down to P, so
     * the Z to P groups come after A in the file.
     */
    public static int itemIdZ7 = 2131363069;

    public static int itemIdZ6 = 2131363006;

    public static int itemIdZ5 = 2131362918;

    public static int itemIdZ4 = 2131362594;

    public static int itemIdZ3 = 2131362432;

    public static int itemIdZ2 = 2131362337;

    public static int itemIdZ1 = 2131362167;

    public static int itemIdZ0 = 2131362011;

    public static int itemIdZ = 2131361945;

    public static int itemIdY7 = 2131363067;

    public static int itemIdY6 = 2131363005;

    public static int itemIdY5 = 2131362917;

    public static int itemIdY4 = 2131362593;

    public static int itemIdY3 = 2131362431;

    public static int itemIdY2 = 2131362336;

    public static int itemIdY1 = 2131362166;

    public static int itemIdY0 = 2131362010;

    public static int itemIdY = 2131361944;

    public static int itemIdX7 = 2131363065;

    public static int itemIdX6 = 2131363004;

    public static int itemIdX5 = 2131362916;

    public static int itemIdX4 = 2131362592;

    public static int itemIdX3 = 2131362430;

    public static int itemIdX2 = 2131362330;

    public static int itemIdX1 = 2131362165;

    public static int itemIdX0 = 2131362008;

    public static int itemIdX = 2131361943;

    public static int itemIdW7 = 2131363064;

    public static int itemIdW6 = 2131363003;

    public static int itemIdW5 = 2131362914;

    public static int itemIdW4 = 2131362590;

    public static int itemIdW3 = 2131362429;

    public static int itemIdW2 = 2131362329;

    public static int itemIdW1 = 2131362164;

    public static int itemIdW0 = 2131362006;

    public static int itemIdW = 2131361942;

    public static int itemIdV7 = 2131363063;

    public static int itemIdV6 = 2131363002;

    public static int itemIdV5 = 2131362913;

    public static int itemIdV4 = 2131362589;

    public static int itemIdV3 = 2131362423;

    public static int itemIdV2 = 2131362328;

    public static int itemIdV1 = 2131362163;

    public static int itemIdV0 = 2131362005;

    public static int itemIdV = 2131361930;

    public static int itemIdU7 = 2131363061;

    public static int itemIdU6 = 2131363001;

    public static int itemIdU5 = 2131362912;

    public static int itemIdU4 = 2131362581;

    public static int itemIdU3 = 2131362417;

    public static int itemIdU2 = 2131362321;

    public static int itemIdU1 = 2131362148;

    public static int itemIdU0 = 2131362004;

    public static int itemIdU = 2131361929;

    public static int itemIdT7 = 2131363060;

    public static int itemIdT6 = 2131363000;

    public static int itemIdT5 = 2131362911;

    public static int itemIdT4 = 2131362538;

    public static int itemIdT3 = 2131362416;

    public static int itemIdT2 = 2131362319;

    public static int itemIdT1 = 2131362146;

    public static int itemIdT0 = 2131362003;

    public static int itemIdT = 2131361925;

    public static int itemIdS7 = 2131363059;

    public static int itemIdS6 = 2131362999;

    public static int itemIdS5 = 2131362908;

    public static int itemIdS4 = 2131362537;

    public static int itemIdS3 = 2131362415;

    public static int itemIdS2 = 2131362317;

    public static int itemIdS1 = 2131362145;

    public static int itemIdS0 = 2131362002;

    public static int itemIdS = 2131361924;

    public static int itemIdR7 = 2131363058;

    public static int itemIdR6 = 2131362998;

    public static int itemIdR5 = 2131362907;

    public static int itemIdR4 = 2131362536;

    public static int itemIdR3 = 2131362414;

    public static int itemIdR2 = 2131362316;

    public static int itemIdR1 = 2131362144;

    public static int itemIdR0 = 2131362001;

    public static int itemIdR = 2131361923;

    public static int itemIdQ7 = 2131363057;

    public static int itemIdQ6 = 2131362997;

    public static int itemIdQ5 = 2131362905;

    public static int itemIdQ4 = 2131362535;

    public static int itemIdQ3 = 2131362411;

    public static int itemIdQ2 = 2131362315;

    public static int itemIdQ1 = 2131362143;

    public static int itemIdQ0 = 2131362000;

    public static int itemIdQ = 2131361922;

    public static int itemIdP7 = 2131363056;

    public static int itemIdP6 = 2131362996;

    public static int itemIdP5 = 2131362904;

    public static int itemIdP4 = 2131362534;

    public static int itemIdP3 = 2131362410;

    public static int itemIdP2 = 2131362314;

    public static int itemIdP1 = 2131362142;

    public static int itemIdP0 = 2131361999;

    /**
     * Bare P closes the lower-case literal table; every field after it takes its value from the
     * generated R class instead of a literal.
     */
    public static int itemIdP = 2131361918;

    // endregion Lower Case

    public static int actionButton = R.id.actionButton;
    /**
     * From here each field copies an R.id value when the class is initialised, in textual order,
     * so it follows whatever R holds at that moment. Names mostly mirror the R.id names, which
     * mixes camelCase and snake_case. Near-twins such as actionButton and action_button are
     * separate R.id entries and cannot be swapped.
     */
    public static int actionText = R.id.actionText;
    public static int action_row = R.id.action_row;
    public static int actions = R.id.actions;
    public static int adsView = R.id.adsView;
    public static int amountText = R.id.amountText;
    public static int author = R.id.author;
    public static int authorView = R.id.authorView;
    public static int backButton = R.id.backButton;
    /**
     * back_button and backButton read different R.id entries. Use the one whose name matches the
     * id declared in the layout being searched; ViewIds has its own backButton field with the same
     * value as the one above.
     */
    public static int back_button = R.id.back_button;
    public static int badgeView = R.id.badgeView;
    public static int banner = R.id.banner;
    public static int bookActionButton = R.id.bookActionButton;
    public static int bookActionDivider = R.id.bookActionDivider;
    public static int bookActionFooterLayout = R.id.bookActionFooterLayout;
    public static int bookActionIconView = R.id.bookActionIconView;
    public static int bookActionImageView = R.id.bookActionImageView;
    public static int bookActionSubtitleView = R.id.bookActionSubtitleView;
    public static int bookActionTitleView = R.id.bookActionTitleView;
    public static int bookList = R.id.bookList;
    public static int bookListHeader = R.id.bookListHeader;
    public static int book_author = R.id.book_author;
    public static int book_cover = R.id.book_cover;
    public static int book_date = R.id.book_date;
    public static int book_pages = R.id.book_pages;
    public static int book_rating = R.id.book_rating;
    public static int book_subtitle = R.id.book_subtitle;
    public static int book_summary = R.id.book_summary;
    public static int book_title = R.id.book_title;
    public static int bottomLayout = R.id.bottomLayout;
    public static int bottomNav = R.id.bottomNav;
    public static int bottom_divider = R.id.bottom_divider;
    /**
     * The numbered families here (buttonBarButton1 to 2, cardGridCard1 to 4, cardGridImage1 to 4)
     * are separate R.id entries with no arithmetic relation, so code cannot derive one from
     * another by adding an offset.
     */
    public static int buttonBarButton1 = R.id.buttonBarButton1;
    public static int buttonBarButton2 = R.id.buttonBarButton2;
    public static int cardGridCard1 = R.id.cardGridCard1;
    public static int cardGridCard2 = R.id.cardGridCard2;
    public static int cardGridCard3 = R.id.cardGridCard3;
    public static int cardGridCard4 = R.id.cardGridCard4;
    public static int cardGridContainer = R.id.cardGridContainer;
    public static int cardGridImage1 = R.id.cardGridImage1;
    public static int cardGridImage2 = R.id.cardGridImage2;
    public static int cardGridImage3 = R.id.cardGridImage3;
    public static int cardGridImage4 = R.id.cardGridImage4;
    public static int cardView = R.id.cardView;
    public static int chapterHeader = R.id.chapterHeader;
    public static int chapterList = R.id.chapterList;
    public static int chip_content = R.id.chip_content;
    public static int chip_group = R.id.chip_group;
    public static int clearButton = R.id.clearButton;
    public static int closeButton = R.id.closeButton;
    public static int codeText = R.id.codeText;
    public static int colorGroup = R.id.colorGroup;
    public static int content = R.id.content;
    public static int contentFrame = R.id.contentFrame;
    public static int contentLayout = R.id.contentLayout;
    public static int contentPanel = R.id.contentPanel;
    public static int count = R.id.count;
    public static int countText = R.id.countText;
    public static int countView = R.id.countView;
    public static int coverView = R.id.coverView;
    public static int date = R.id.date;
    /**
     * There are four divider ids here (divider, divider_bottom, divider_top, divider_view), plus
     * more such as bottom_divider, top_divider, itemDivider and listDivider further down. Each is
     * its own entry, so match the exact name from the layout.
     */
    public static int divider = R.id.divider;
    public static int divider_bottom = R.id.divider_bottom;
    public static int divider_top = R.id.divider_top;
    public static int divider_view = R.id.divider_view;
    public static int duration = R.id.duration;
    public static int editText = R.id.editText;
    public static int editTextRowEditText = R.id.editTextRowEditText;
    public static int editTextRowLabel = R.id.editTextRowLabel;
    public static int edit_content = R.id.edit_content;
    public static int edit_input = R.id.edit_input;
    public static int edit_left_label = R.id.edit_left_label;
    public static int edit_plain_input = R.id.edit_plain_input;
    public static int edit_right_label = R.id.edit_right_label;
    public static int edit_subtitle = R.id.edit_subtitle;
    /**
     * empty_state, emptyLayout, emptyText, empty_text, emptyView and empty_view are six distinct
     * R.id entries spread through this class, not aliases of one another.
     */
    public static int empty_state = R.id.empty_state;
    public static int favorite_icon = R.id.favorite_icon;
    public static int feeText = R.id.feeText;
    public static int filterButton = R.id.filterButton;
    public static int firstText = R.id.firstText;
    public static int footer = R.id.footer;
    public static int footerLayout = R.id.footerLayout;
    public static int footer_row = R.id.footer_row;
    public static int form_action = R.id.form_action;
    public static int form_helper_row = R.id.form_helper_row;
    public static int form_input = R.id.form_input;
    public static int form_input_layout = R.id.form_input_layout;
    public static int form_title = R.id.form_title;
    public static int form_title_bar = R.id.form_title_bar;
    public static int fourthText = R.id.fourthText;
    /**
     * ViewIds.viewIdUserName reads this same R.id entry, so both fields hold the same value.
     */
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int gridPanelFooter = R.id.gridPanelFooter;
    public static int gridPanelGridView = R.id.gridPanelGridView;
    public static int gridView = R.id.gridView;
    public static int groupUnitView = R.id.groupUnitView;
    public static int header = R.id.header;
    public static int headerText = R.id.headerText;
    public static int headerView = R.id.headerView;
    public static int header_content = R.id.header_content;
    public static int header_count = R.id.header_count;
    public static int header_icon = R.id.header_icon;
    public static int header_subtitle = R.id.header_subtitle;
    public static int header_title = R.id.header_title;
    public static int hintText = R.id.hintText;
    public static int hintView = R.id.hintView;
    public static int historyLayout = R.id.historyLayout;
    public static int historyList = R.id.historyList;
    public static int historyView = R.id.historyView;
    public static int icon = R.id.icon;
    public static int iconImage = R.id.iconImage;
    public static int iconTextIconView = R.id.iconTextIconView;
    public static int iconTextLabelView = R.id.iconTextLabelView;
    public static int iconView = R.id.iconView;
    public static int icon_view = R.id.icon_view;
    public static int image = R.id.image;
    /**
     * imageLeft and imageRight are also copied into itemEditInfoA and itemEditGender below. A view
     * found with either name is the same view, and changing one R.id entry moves both fields.
     */
    public static int imageLeft = R.id.imageLeft;
    public static int imageRight = R.id.imageRight;
    public static int image_label_icon = R.id.image_label_icon;
    /**
     * view_id_text1 further down reads this same entry, so comparing an id against both names
     * cannot tell them apart.
     */
    public static int image_label_title = R.id.image_label_title;
    public static int inputFormActionButton = R.id.inputFormActionButton;
    public static int inputFormBackButton = R.id.inputFormBackButton;
    public static int inputFormCheckBox = R.id.inputFormCheckBox;
    /**
     * inputFormDivider1 to 5, like the other numbered families in this class, are separate entries
     * with no arithmetic relation between their values.
     */
    public static int inputFormDivider1 = R.id.inputFormDivider1;
    public static int inputFormDivider2 = R.id.inputFormDivider2;
    public static int inputFormDivider3 = R.id.inputFormDivider3;
    public static int inputFormDivider4 = R.id.inputFormDivider4;
    public static int inputFormDivider5 = R.id.inputFormDivider5;
    public static int inputFormEditText = R.id.inputFormEditText;
    public static int inputFormEditText2 = R.id.inputFormEditText2;
    public static int inputFormEditText3 = R.id.inputFormEditText3;
    public static int inputFormEditText4 = R.id.inputFormEditText4;
    public static int inputFormInputLayout = R.id.inputFormInputLayout;
    public static int inputFormInputLayout2 = R.id.inputFormInputLayout2;
    public static int inputFormInputLayout3 = R.id.inputFormInputLayout3;
    public static int inputFormInputLayout4 = R.id.inputFormInputLayout4;
    public static int inputFormSubtitleText = R.id.inputFormSubtitleText;
    public static int inputFormTitleBar = R.id.inputFormTitleBar;
    public static int inputFormTitleText = R.id.inputFormTitleText;
    public static int inputText = R.id.inputText;
    /**
     * Some fields share the itemId prefix with the literal tables above, but these take their
     * values from R.id. Only the letter-and-digit names hold hand-written literals.
     */
    public static int itemIdHeaderIcon = R.id.itemIdHeaderIcon;
    public static int itemIdHeaderTitle = R.id.itemIdHeaderTitle;
    public static int itemIdHeaderToolbar = R.id.itemIdHeaderToolbar;
    public static int itemIdStatsSubtitle = R.id.itemIdStatsSubtitle;
    public static int itemIdStatsTitle = R.id.itemIdStatsTitle;
    public static int itemIdStatsValue = R.id.itemIdStatsValue;
    public static int itemIdTitle = R.id.itemIdTitle;
    public static int itemIdToolbar = R.id.itemIdToolbar;
    public static int itemLabel = R.id.itemLabel;
    public static int itemList = R.id.itemList;
    public static int itemText = R.id.itemText;
    public static int itemTitle = R.id.itemTitle;
    public static int labelText = R.id.labelText;
    /**
     * layoutBottom, layoutMiddle and layoutTop are reused below by itemMyFavorites, itemMyNotes
     * and itemMyBooks. The bottom layout serves favourites and the middle one serves notes.
     */
    public static int layoutBottom = R.id.layoutBottom;
    public static int layoutMiddle = R.id.layoutMiddle;
    public static int layoutTop = R.id.layoutTop;
    public static int left_container = R.id.left_container;
    public static int left_icon = R.id.left_icon;
    /**
     * list, listView, list_view, listRecycler, recyclerView and itemRecycler are all distinct
     * entries, so a lookup with the wrong one finds a different view.
     */
    public static int list = R.id.list;
    public static int listContent = R.id.listContent;
    public static int listContentLayout = R.id.listContentLayout;
    public static int listFooterLayout = R.id.listFooterLayout;
    public static int listFrame = R.id.listFrame;
    public static int listRecycler = R.id.listRecycler;
    public static int listTitle = R.id.listTitle;
    public static int listView = R.id.listView;
    public static int logoImage = R.id.logoImage;
    public static int more_icon = R.id.more_icon;
    public static int nextButton = R.id.nextButton;
    public static int noResultsLayout = R.id.noResultsLayout;
    public static int noteText = R.id.noteText;
    public static int optionGroup = R.id.optionGroup;
    public static int optionOne = R.id.optionOne;
    public static int optionTwo = R.id.optionTwo;
    public static int orderEmpty = R.id.orderEmpty;
    public static int orderFooter = R.id.orderFooter;
    public static int orderList = R.id.orderList;
    public static int orderRefresh = R.id.orderRefresh;
    public static int orderTitle = R.id.orderTitle;
    public static int pageDate = R.id.pageDate;
    public static int pageName = R.id.pageName;
    public static int pageStatus = R.id.pageStatus;
    /**
     * Also read by itemEditInfoC below, so the two names hold one value.
     */
    public static int pageSubtitle = R.id.pageSubtitle;
    public static int pageTitle = R.id.pageTitle;
    public static int pager = R.id.pager;
    public static int pagerLayout = R.id.pagerLayout;
    public static int pagerScreenImage1 = R.id.pagerScreenImage1;
    public static int pagerScreenImage2 = R.id.pagerScreenImage2;
    public static int pagerScreenImage3 = R.id.pagerScreenImage3;
    public static int pagerScreenLayout2 = R.id.pagerScreenLayout2;
    public static int pagerScreenPager = R.id.pagerScreenPager;
    public static int pagerScreenSection = R.id.pagerScreenSection;
    public static int panelTitleText = R.id.panelTitleText;
    public static int panel_left = R.id.panel_left;
    public static int panel_right = R.id.panel_right;
    public static int prevButton = R.id.prevButton;
    public static int priceView = R.id.priceView;
    public static int primary_button = R.id.primary_button;
    public static int rating = R.id.rating;
    public static int readerItemContentLayout = R.id.readerItemContentLayout;
    public static int readerItemIconView = R.id.readerItemIconView;
    public static int readerItemSubtitleView = R.id.readerItemSubtitleView;
    public static int readerItemTitleView = R.id.readerItemTitleView;
    public static int readerPageCoverView = R.id.readerPageCoverView;
    public static int readerPageDiscountView = R.id.readerPageDiscountView;
    public static int readerPageDivider = R.id.readerPageDivider;
    public static int readerPageHeader = R.id.readerPageHeader;
    public static int readerPageIconView = R.id.readerPageIconView;
    public static int readerPageListView = R.id.readerPageListView;
    public static int readerPageOriginalPriceView = R.id.readerPageOriginalPriceView;
    public static int readerPagePresaleView = R.id.readerPagePresaleView;
    public static int readerPagePriceView = R.id.readerPagePriceView;
    public static int readerPageTagLayout = R.id.readerPageTagLayout;
    public static int readerPageTitleView = R.id.readerPageTitleView;
    /**
     * recyclerView, orderRecyclerView and itemRecycler name separate entries; choose by the id in
     * the layout, not by widget type.
     */
    public static int recyclerView = R.id.recyclerView;
    public static int right_container = R.id.right_container;
    public static int right_icon = R.id.right_icon;
    public static int row_icon_end = R.id.row_icon_end;
    public static int row_icon_middle = R.id.row_icon_middle;
    public static int row_label = R.id.row_label;
    public static int searchButton = R.id.searchButton;
    public static int searchInput = R.id.searchInput;
    public static int searchPanel = R.id.searchPanel;
    public static int searchTitle = R.id.searchTitle;
    public static int secondText = R.id.secondText;
    public static int secondary_button = R.id.secondary_button;
    public static int settingsButton = R.id.settingsButton;
    public static int shareButton = R.id.shareButton;
    public static int shareImage = R.id.shareImage;
    public static int share_icon = R.id.share_icon;
    public static int subtitle = R.id.subtitle;
    public static int subtitleText = R.id.subtitleText;
    public static int subtitleView = R.id.subtitleView;
    public static int summary = R.id.summary;
    public static int summaryAmount = R.id.summaryAmount;
    public static int summaryLabelOne = R.id.summaryLabelOne;
    public static int summaryLabelThree = R.id.summaryLabelThree;
    public static int summaryLabelTwo = R.id.summaryLabelTwo;
    public static int summarySubtitle = R.id.summarySubtitle;
    public static int summaryTitle = R.id.summaryTitle;
    public static int summaryValueOne = R.id.summaryValueOne;
    public static int summaryValueThree = R.id.summaryValueThree;
    public static int summaryValueTwo = R.id.summaryValueTwo;
    public static int tabHeaderLayout = R.id.tabHeaderLayout;
    /**
     * tabLayout and tab_layout, which appears later in this class, are distinct R.id entries;
     * ViewIds.tabLayout holds the same value as this field.
     */
    public static int tabLayout = R.id.tabLayout;
    public static int tabsTitleView = R.id.tabsTitleView;
    public static int tags = R.id.tags;
    public static int thirdText = R.id.thirdText;
    public static int thumbnail_subtitle = R.id.thumbnail_subtitle;
    public static int thumbnail_title = R.id.thumbnail_title;
    /**
     * title, titleText, titleView, title_text, toolbarTitle and toolbar_title are all separate
     * entries; ViewIds.titleView matches titleView here.
     */
    public static int title = R.id.title;
    public static int titleText = R.id.titleText;
    public static int titleView = R.id.titleView;
    public static int title_text = R.id.title_text;
    public static int toolbar = R.id.toolbar;
    public static int toolbarFormButton = R.id.toolbarFormButton;
    public static int toolbarFormEditText1 = R.id.toolbarFormEditText1;
    public static int toolbarFormEditText2 = R.id.toolbarFormEditText2;
    public static int toolbarFormEditText3 = R.id.toolbarFormEditText3;
    public static int toolbarFormFooter = R.id.toolbarFormFooter;
    public static int toolbarFormTitle = R.id.toolbarFormTitle;
    public static int toolbarFormToolbar = R.id.toolbarFormToolbar;
    public static int toolbarView = R.id.toolbarView;
    public static int toolbar_title = R.id.toolbar_title;
    public static int topBarLayout = R.id.topBarLayout;
    public static int top_divider = R.id.top_divider;
    /**
     * viewPager and view_pager, which appears later in this class, are distinct entries, as are
     * pager and pagerScreenPager.
     */
    public static int viewPager = R.id.viewPager;
    public static int webView = R.id.webView;
    /**
     * The list restarts alphabetically here, and again at later points, so the field list is not
     * sorted as a whole. Search the entire class before adding a field: Java rejects a second
     * field with the same name, while a new name that differs only in case or underscores compiles
     * silently.
     */
    public static int actionContainer = R.id.actionContainer;
    public static int action_button = R.id.action_button;
    public static int albumContainer = R.id.albumContainer;
    public static int albumTitle = R.id.albumTitle;
    public static int avatar = R.id.avatar;
    public static int bodyLayout = R.id.bodyLayout;
    public static int bookCard = R.id.bookCard;
    public static int bookCardButton = R.id.bookCardButton;
    public static int bookItemIcon = R.id.bookItemIcon;
    public static int bottomBar = R.id.bottomBar;
    public static int bottom_end = R.id.bottom_end;
    public static int bottom_start = R.id.bottom_start;
    public static int cardContentLayout = R.id.cardContentLayout;
    public static int chapter_list = R.id.chapter_list;
    public static int comment_list = R.id.comment_list;
    /**
     * container is also defined in ViewIds with the same R.id value; with both classes statically
     * imported, the simple name container would be ambiguous.
     */
    public static int container = R.id.container;
    public static int content_end = R.id.content_end;
    public static int content_panel = R.id.content_panel;
    public static int content_start = R.id.content_start;
    public static int counterText = R.id.counterText;
    public static int detailLabel = R.id.detailLabel;
    public static int detail_title = R.id.detail_title;
    public static int discountList = R.id.discountList;
    public static int discountText = R.id.discountText;
    public static int emptyLayout = R.id.emptyLayout;
    public static int emptyText = R.id.emptyText;
    public static int empty_text = R.id.empty_text;
    public static int favorites_divider = R.id.favorites_divider;
    public static int favorites_subtitle = R.id.favorites_subtitle;
    public static int favorites_title = R.id.favorites_title;
    /**
     * filterSpinner and sortSpinner are separate entries even when they sit side by side in one
     * layout.
     */
    public static int filterSpinner = R.id.filterSpinner;
    public static int firstButton = R.id.firstButton;
    public static int footerLabel = R.id.footerLabel;
    public static int headerLabel = R.id.headerLabel;
    public static int headerLayout = R.id.headerLayout;
    public static int hintLabel = R.id.hintLabel;
    public static int iconLeft = R.id.iconLeft;
    public static int iconRight = R.id.iconRight;
    public static int inputEdit = R.id.inputEdit;
    public static int inputLayout = R.id.inputLayout;
    /**
     * A second block of R-based itemId-prefixed fields; they follow the R.id names exactly.
     */
    public static int itemIdAvatar = R.id.itemIdAvatar;
    public static int itemIdBack = R.id.itemIdBack;
    public static int itemIdBanner = R.id.itemIdBanner;
    public static int itemIdButton = R.id.itemIdButton;
    public static int itemIdCheckBox = R.id.itemIdCheckBox;
    public static int itemIdChips = R.id.itemIdChips;
    public static int itemIdContent = R.id.itemIdContent;
    public static int itemIdContentLayout = R.id.itemIdContentLayout;
    public static int itemIdCoupon = R.id.itemIdCoupon;
    public static int itemIdDetailEight = R.id.itemIdDetailEight;
    public static int itemIdDetailNine = R.id.itemIdDetailNine;
    public static int itemIdDetailOne = R.id.itemIdDetailOne;
    public static int itemIdDivider = R.id.itemIdDivider;
    public static int itemIdError = R.id.itemIdError;
    public static int itemIdFilterLayout = R.id.itemIdFilterLayout;
    public static int itemIdImage = R.id.itemIdImage;
    public static int itemIdInfo = R.id.itemIdInfo;
    public static int itemIdItemOne = R.id.itemIdItemOne;
    public static int itemIdItemThree = R.id.itemIdItemThree;
    public static int itemIdItemTwo = R.id.itemIdItemTwo;
    public static int itemIdLogo = R.id.itemIdLogo;
    public static int itemIdName = R.id.itemIdName;
    public static int itemIdOrderNum = R.id.itemIdOrderNum;
    public static int itemIdRefresh = R.id.itemIdRefresh;
    public static int itemIdRoot = R.id.itemIdRoot;
    public static int itemIdScrollView = R.id.itemIdScrollView;
    public static int itemIdSearch = R.id.itemIdSearch;
    public static int itemIdSortTabs = R.id.itemIdSortTabs;
    public static int itemIdStatus = R.id.itemIdStatus;
    public static int itemIdTabLayout = R.id.itemIdTabLayout;
    public static int itemIdTotal = R.id.itemIdTotal;
    /**
     * itemRecycler and itemView are distinct from recyclerView and listView above.
     */
    public static int itemRecycler = R.id.itemRecycler;
    public static int itemView = R.id.itemView;
    public static int item_divider_bottom = R.id.item_divider_bottom;
    public static int item_divider_top = R.id.item_divider_top;
    public static int item_icon_end = R.id.item_icon_end;
    public static int item_icon_start = R.id.item_icon_start;
    public static int item_subtitle = R.id.item_subtitle;
    public static int item_title = R.id.item_title;
    public static int keywordInput = R.id.keywordInput;
    public static int labelView = R.id.labelView;
    public static int label_one = R.id.label_one;
    public static int label_three = R.id.label_three;
    public static int listCard = R.id.listCard;
    public static int listContainer = R.id.listContainer;
    public static int listDivider = R.id.listDivider;
    public static int menuButton = R.id.menuButton;
    public static int noteInput = R.id.noteInput;
    public static int noteLabel = R.id.noteLabel;
    public static int orderBookList = R.id.orderBookList;
    public static int orderRecyclerView = R.id.orderRecyclerView;
    public static int payLabel = R.id.payLabel;
    public static int phoneText = R.id.phoneText;
    public static int priceLabel = R.id.priceLabel;
    /**
     * progressBar and progress_bar, which appears later in this class, read different R.id
     * entries.
     */
    public static int progressBar = R.id.progressBar;
    public static int related_list = R.id.related_list;
    public static int secondButton = R.id.secondButton;
    public static int settingsSubtitle = R.id.settingsSubtitle;
    public static int settingsTitle = R.id.settingsTitle;
    public static int sortSpinner = R.id.sortSpinner;
    public static int statusText = R.id.statusText;
    public static int strike_text = R.id.strike_text;
    public static int submitButton = R.id.submitButton;
    public static int summaryLabel = R.id.summaryLabel;
    public static int swipeButton = R.id.swipeButton;
    public static int swipeMenu = R.id.swipeMenu;
    /**
     * swipeRefresh, swipeRefreshLayout and refresh_layout are three separate entries for similar
     * roles; each layout will use only the one it declares.
     */
    public static int swipeRefresh = R.id.swipeRefresh;
    public static int tab_layout = R.id.tab_layout;
    public static int tag_text = R.id.tag_text;
    public static int titleInput = R.id.titleInput;
    public static int titleLabel = R.id.titleLabel;
    public static int toolbarSubtitleText = R.id.toolbarSubtitleText;
    public static int toolbarTitle = R.id.toolbarTitle;
    public static int toolbarTitleText = R.id.toolbarTitleText;
    public static int totalLabel = R.id.totalLabel;
    public static int view_pager = R.id.view_pager;
    /**
     * actionLayout1 to 4 start another unsorted run of fields appended after the second
     * alphabetical block.
     */
    public static int actionLayout1 = R.id.actionLayout1;
    public static int actionLayout2 = R.id.actionLayout2;
    public static int actionLayout3 = R.id.actionLayout3;
    public static int actionLayout4 = R.id.actionLayout4;
    public static int arrowImage = R.id.arrowImage;
    public static int checkImage = R.id.checkImage;
    public static int deleteButton = R.id.deleteButton;
    public static int itemDivider = R.id.itemDivider;
    public static int priceText = R.id.priceText;
    public static int spacerView = R.id.spacerView;
    public static int thumbImage = R.id.thumbImage;
    /**
     * A further unsorted run of single fields begins here; the order of fields in this part
     * reflects nothing about their values.
     */
    public static int feedbackButton = R.id.feedbackButton;
    public static int cancelButton = R.id.cancelButton;
    public static int emailInput = R.id.emailInput;
    public static int passwordInput = R.id.passwordInput;
    public static int loginButton = R.id.loginButton;
    public static int forgotPasswordButton = R.id.forgotPasswordButton;
    public static int registerButton = R.id.registerButton;
    public static int maleButton = R.id.maleButton;
    public static int femaleButton = R.id.femaleButton;
    public static int maleDetail = R.id.maleDetail;
    public static int femaleDetail = R.id.femaleDetail;
    public static int birthdayText = R.id.birthdayText;
    public static int birthdayButton = R.id.birthdayButton;
    public static int giftCodeInfo = R.id.giftCodeInfo;
    /**
     * it_save_note and itemIdConfirm read their own entries and do not alias saveItem or any other
     * field here.
     */
    public static int it_save_note = R.id.it_save_note;
    public static int itemIdConfirm = R.id.itemIdConfirm;
    public static int settings_container = R.id.settings_container;
    /**
     * The name does not match its source: it reads R.id.image_label_title, the same entry as
     * image_label_title above, so the two fields always hold one value unless one is reassigned.
     */
    public static int view_id_text1 = R.id.image_label_title;
    public static int action_submit = R.id.action_submit;
    public static int fixNetwork = R.id.fixNetwork;
    public static int guideBlockingView = R.id.guideBlockingView;
    public static int emptyView = R.id.emptyView;
    public static int empty_view = R.id.empty_view;
    // the me tab's header (page_detail_layout): gender icon, avatar, name, e-mail and the three count boxes
    public static int itemEditGender = R.id.imageRight;
    /**
     * The avatar slot reuses the generic imageLeft id, so a lookup with either name returns the
     * same view.
     */
    public static int itemEditInfoA = R.id.imageLeft;
    /**
     * The name slot reuses codeText, so code that writes codeText elsewhere in the same layout
     * writes this field's view as well.
     */
    public static int itemEditInfoB = R.id.codeText;
    /**
     * The e-mail slot reuses pageSubtitle, the same value as the pageSubtitle field above.
     */
    public static int itemEditInfoC = R.id.pageSubtitle;
    /**
     * The three count boxes map top, bottom and middle to books, favourites and notes; the layout
     * order is not the order of the field names.
     */
    public static int itemMyBooks = R.id.layoutTop;
    public static int itemMyFavorites = R.id.layoutBottom;
    public static int itemMyNotes = R.id.layoutMiddle;
    /**
     * list_view is separate from listView and list above.
     */
    public static int list_view = R.id.list_view;
    public static int menuEdit = R.id.menuEdit;
    /**
     * noteListView is its own entry and is not itemMyNotes, which reads layoutMiddle.
     */
    public static int noteListView = R.id.noteListView;
    public static int overlay = R.id.overlay;
    public static int progress_bar = R.id.progress_bar;
    public static int refresh_layout = R.id.refresh_layout;
    public static int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static int toggleMenu = R.id.toggleMenu;
    /**
     * Unlike most fields here, the names differ from the R.id names: shareItem reads actionShare,
     * and saveItem below reads actionSave. Search for the R names when tracing where these ids are
     * declared.
     */
    public static int shareItem = R.id.actionShare;
    public static int saveItem = R.id.actionSave;
}
