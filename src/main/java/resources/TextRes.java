package resources;

/**
 * text24 is used by SettingsFragment as a format string with exactly one argument, the ship
 * control list's current entry. Changing that text must keep a single matching format specifier.
 */
public abstract class TextRes {
    public static int textAlt1 = 2131886386;
    public static int textAlt2 = 2131886389;
    public static int aboutExtraText = 2131886109;
    public static int aboutText = 2131886111;
    public static int aboutVersionFormat = 2131886112;
    public static int text4 = 2131886116;
    public static int text5 = 2131886117;
    public static int text6 = 2131886167;
    public static int text7 = 2131886177;
    public static int text8 = 2131886178;
    public static int text9 = 2131886179;
    public static int text10 = 2131886180;
    public static int text11 = 2131886200;
    public static int text12 = 2131886201;
    public static int text13 = 2131886202;
    public static int text14 = 2131886203;
    public static int text15 = 2131886206;
    public static int text16 = 2131886213;
    public static int text17 = 2131886214;
    public static int text18 = 2131886215;
    public static int text19 = 2131886216;
    public static int text20 = 2131886217;
    public static int text21 = 2131886218;
    public static int text22 = 2131886248;
    public static int text23 = 2131886249;
    public static int text24 = 2131886363;
    public static int text25 = 2131886384;
    public static int text26 = 2131886385;
}
