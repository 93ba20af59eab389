/*
 * Holds integer error-code constants, each a static final int and so a compile-time constant that
 * is copied into every class that reads it; changing a value has no effect on callers until they
 * are recompiled. Names mostly repeat their own values, and the constants are grouped by numeric
 * range.
 */
package app.account;

public class ErrorCodes 
{
	/**
	 * Shares the value 3 with CODE_3, so both can't appear as case labels in one switch, and a
	 * code of 3 can't tell them apart.
	 */
	public static final int CODE_3_B = 3;
	public static final int CODE_0 = 0;
	/**
	 * The only negative code; the name spells the sign out.
	 */
	public static final int CODE_MINUS_1 = -1;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_31001 = 31001;
	public static final int CODE_31002 = 31002;
	public static final int CODE_31003 = 31003;
	public static final int CODE_31021 = 31021;
	public static final int CODE_31022 = 31022;
	public static final int CODE_31023 = 31023;
	public static final int CODE_31024 = 31024;
	public static final int CODE_31025 = 31025;
	public static final int CODE_31041 = 31041;
	public static final int CODE_31042 = 31042;
	public static final int CODE_31043 = 31043;
	public static final int CODE_31044 = 31044;
	public static final int CODE_31045 = 31045;
	public static final int CODE_31046 = 31046;
	public static final int CODE_31061 = 31061;
	public static final int CODE_31062 = 31062;
	public static final int CODE_31063 = 31063;
	public static final int CODE_31064 = 31064;
	public static final int CODE_31065 = 31065;
	public static final int CODE_31066 = 31066;
	public static final int CODE_31067 = 31067;
	public static final int CODE_31068 = 31068;
	public static final int CODE_31069 = 31069;
	public static final int CODE_31070 = 31070;
	public static final int CODE_31071 = 31071;
	public static final int CODE_31072 = 31072;
	public static final int CODE_31073 = 31073;
	public static final int CODE_31081 = 31081;
	public static final int CODE_31082 = 31082;
	public static final int CODE_31083 = 31083;
	public static final int CODE_31101 = 31101;
	public static final int CODE_31102 = 31102;
	public static final int CODE_31103 = 31103;
	public static final int CODE_31110 = 31110;
	public static final int CODE_31111 = 31111;
	public static final int CODE_31112 = 31112;
	public static final int CODE_31113 = 31113;
	public static final int CODE_31114 = 31114;
	public static final int CODE_31141 = 31141;
	/**
	 * Breaks the otherwise rising order, sitting between the 311xx and 312xx groups.
	 */
	public static final int CODE_110 = 110;
	public static final int CODE_31201 = 31201;
	public static final int CODE_31202 = 31202;
	public static final int CODE_31203 = 31203;
	public static final int CODE_31204 = 31204;
	public static final int CODE_31205 = 31205;
	public static final int CODE_31206 = 31206;
	public static final int CODE_31207 = 31207;
	public static final int CODE_31208 = 31208;
	public static final int CODE_31209 = 31209;
	public static final int CODE_31210 = 31210;
	public static final int CODE_31211 = 31211;
	public static final int CODE_31212 = 31212;
	public static final int CODE_31213 = 31213;
	public static final int CODE_31214 = 31214;
	public static final int CODE_31215 = 31215;
	public static final int CODE_31216 = 31216;
	public static final int CODE_31217 = 31217;
	public static final int CODE_31218 = 31218;
	public static final int CODE_31219 = 31219;
	public static final int CODE_31220 = 31220;
	public static final int CODE_31298 = 31298;
	public static final int CODE_31299 = 31299;
	/**
	 * Placed after 31299 although its value belongs in the 310xx group.
	 */
	public static final int CODE_31079 = 31079;
	/**
	 * Starts the 36000 group, which runs up to 36012 with no constant for 36011.
	 */
	public static final int CODE_36000 = 36000;
	public static final int CODE_36001 = 36001;
	public static final int CODE_36002 = 36002;
	public static final int CODE_36003 = 36003;
	public static final int CODE_36004 = 36004;
	public static final int CODE_36005 = 36005;
	public static final int CODE_36006 = 36006;
	public static final int CODE_36007 = 36007;
	public static final int CODE_36008 = 36008;
	public static final int CODE_36009 = 36009;
	public static final int CODE_36010 = 36010;
	public static final int CODE_36012 = 36012;
}
