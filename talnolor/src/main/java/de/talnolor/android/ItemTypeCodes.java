/*
 * Holds integer codes in public static fields that any class can read or overwrite at run time;
 * the last two fields take their values from BR when the class is first initialized.
 */
package de.talnolor.android;

/**
 * Codes 0 to 61, each equal to its own number. The fields are static but not final, so they can be
 * reassigned and cannot serve as switch case labels.
 */
public class ItemTypeCodes {
    /**
     * These fields are not compile-time constants, so readers fetch the current value on each
     * access; if any code reassigns one, every later reader sees the new value instead of the
     * number in its name.
     */
    public static int code0 = 0;
    public static int code1 = 1;
    public static int code2 = 2;
    public static int code3 = 3;
    public static int code4 = 4;
    public static int code5 = 5;
    public static int code6 = 6;
    public static int code7 = 7;
    public static int code8 = 8;
    public static int code9 = 9;
    public static int code10 = 10;
    public static int code11 = 11;
    public static int code12 = 12;
    public static int code13 = 13;
    public static int code14 = 14;
    public static int code15 = 15;
    public static int code16 = 16;
    public static int code17 = 17;
    public static int code18 = 18;
    public static int code19 = 19;
    public static int code20 = 20;
    public static int code21 = 21;
    public static int code22 = 22;
    public static int code23 = 23;
    public static int code24 = 24;
    public static int code25 = 25;
    public static int code26 = 26;
    public static int code27 = 27;
    public static int code28 = 28;
    public static int code29 = 29;
    public static int code30 = 30;
    public static int code31 = 31;
    public static int code32 = 32;
    public static int code33 = 33;
    public static int code34 = 34;
    public static int code35 = 35;
    public static int code36 = 36;
    public static int code37 = 37;
    public static int code38 = 38;
    public static int code39 = 39;
    public static int code40 = 40;
    public static int code41 = 41;
    public static int code42 = 42;
    public static int code43 = 43;
    public static int code44 = 44;
    public static int code45 = 45;
    public static int code46 = 46;
    public static int code47 = 47;
    public static int code48 = 48;
    public static int code49 = 49;
    public static int code50 = 50;
    public static int code51 = 51;
    public static int code52 = 52;
    public static int code53 = 53;
    public static int code54 = 54;
    public static int code55 = 55;
    public static int code56 = 56;
    public static int code57 = 57;
    public static int code58 = 58;
    public static int code59 = 59;
    public static int code60 = 60;
    /**
     * The highest code; a loop over code0 to code61 covers 62 fields, and no array or lookup ties
     * them together, so each is reached by name only.
     */
    public static int code61 = 61;
    /**
     * Binding variables of the push channel and region settings rows, as the bindings know them.
     */
    public static int pushChannel = BR.pushChannel;
    /**
     * The int is copied once during class initialization, so later changes to BR.regionSettings,
     * if any, are not reflected here, while reassigning this field leaves BR untouched.
     */
    public static int regionSettings = BR.regionSettings;
}
