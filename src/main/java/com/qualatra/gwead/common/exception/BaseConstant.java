/*
 * Collects integer codes as public static constants, plus a lookup that maps a code to message
 * text. Values are not unique: many constants share -1, -2 or -3, and two share the same hex
 * value. A code read back at runtime therefore cannot tell these constants apart, and a switch
 * that lists two equal-valued constants as case labels will not compile.
 */
package com.qualatra.gwead.common.exception;

public final class BaseConstant {

	public static final int CODE_01 = -201;

	/**
	 * CODE_02, CODE_03 and CODE_04 all equal -1, so a check such as code == CODE_03 also passes
	 * for the other two.
	 */
	public static final int CODE_02 = -1;

	public static final int CODE_03 = -1;

	public static final int CODE_04 = -1;

	public static final int CODE_05 = -2;

	public static final int CODE_06 = -3;

	public static final int CODE_07 = -4;

	public static final int CODE_08 = -5;

	public static final int CODE_09 = -6;

	public static final int CODE_10 = -7;

	/**
	 * Numbering restarts here: CODE_11 to CODE_13 reuse -1 to -3, and CODE_14 repeats -2.
	 */
	public static final int CODE_11 = -1;

	public static final int CODE_12 = -2;

	public static final int CODE_13 = -3;

	public static final int CODE_14 = -2;

	public static final int CODE_15 = -1;

	public static final int CODE_16 = -2;

	public static final int CODE_17 = -1;

	public static final int CODE_18 = -2;

	public static final int CODE_19 = -3;

	public static final int CODE_20 = -4;

	public static final int CODE_21 = -5;

	public static final int CODE_22 = -6;

	public static final int CODE_23 = -7;

	public static final int CODE_24 = -8;

	public static final int CODE_25 = -9;

	public static final int CODE_26 = -10;

	/**
	 * Same value as CODE_56, so the two are interchangeable in comparisons.
	 */
	public static final int CODE_27 = 0x00FFFFFF;

	public static final int CODE_28 = 0x7540;

	public static final int CODE_29 = 0x7535;

	public static final int CODE_30 = 0x9C43;

	public static final int CODE_31 = 0x9C42;

	public static final int CODE_32 = 0x9C45;

	public static final int CODE_33 = -1;

	public static final int CODE_34 = -3;

	public static final int CODE_35 = -5;

	public static final int CODE_36 = -2;

	public static final int CODE_37 = -4;

	public static final int CODE_38 = -1;

	public static final int CODE_39 = -1;

	public static final int CODE_40 = -2;

	public static final int CODE_41 = -3;

	public static final int CODE_42 = -4;

	public static final int CODE_43 = -5;

	public static final int CODE_44 = -1;

	public static final int CODE_45 = -2;

	/**
	 * CODE_46 to CODE_48 run consecutively as -51, -52 and -53, while the constants around them
	 * fall back to small negatives.
	 */
	public static final int CODE_46 = -51;

	public static final int CODE_47 = -52;

	public static final int CODE_48 = -53;

	public static final int CODE_49 = -3;

	public static final int CODE_50 = -1;

	public static final int CODE_51 = -1;

	public static final int CODE_52 = -1;

	public static final int CODE_53 = -1;

	public static final int CODE_54 = -1;

	public static final int CODE_55 = -1;

	public static final int CODE_56 = 0x00FFFFFF;

	public static final int CODE_57 = 0x7533;

	public static final int CODE_58 = 0x7534;

	public static final int CODE_59 = 0x191;

	public static final int CODE_60 = 0x1f4;

	public static final int CODE_61 = 0x1f5;

	public static final int CODE_62 = 0x1f6;

	public static final int CODE_63 = 0x1f7;

	/**
	 * The only zero-valued code; every other constant here is nonzero.
	 */
	public static final int CODE_64 = 0x0;

	public static final int CODE_65 = -500;

	/**
	 * CODE_66 to CODE_82 run one by one from -100 down to -116; CODE_83 then skips to -120,
	 * leaving -117 to -119 unassigned here.
	 */
	public static final int CODE_66 = -100;

	public static final int CODE_67 = -101;

	public static final int CODE_68 = -102;

	public static final int CODE_69 = -103;

	public static final int CODE_70 = -104;

	public static final int CODE_71 = -105;

	public static final int CODE_72 = -106;

	public static final int CODE_73 = -107;

	public static final int CODE_74 = -108;

	public static final int CODE_75 = -109;

	public static final int CODE_76 = -110;

	public static final int CODE_77 = -111;

	public static final int CODE_78 = -112;

	public static final int CODE_79 = -113;

	public static final int CODE_80 = -114;

	public static final int CODE_81 = -115;

	public static final int CODE_82 = -116;

	public static final int CODE_83 = -120;

	public static String getErrorMessage(int errCode) {

		return "";
	}
}
