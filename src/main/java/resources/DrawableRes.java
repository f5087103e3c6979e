package resources;

/**
 * drawable11 is passed to setFragmentContainerId2 in SettingsFragment. The fields are public,
 * static and non-final, so callers read them at run time. A changed value takes effect everywhere
 * it is used, without recompiling the callers.
 */
public abstract class DrawableRes {
    public static int drawableAlt1 = 2131296742;
    public static int drawableAlt2 = 2131296745;
    public static int drawableAlt3 = 2131296747;
    public static int drawableAlt4 = 2131296749;
    public static int drawableAlt5 = 2131296750;
    public static int drawableAlt6 = 2131296751;
    public static int drawableAlt7 = 2131296752;
    public static int drawableAlt8 = 2131296753;
    public static int drawableAlt9 = 2131296754;
    public static int drawableAlt10 = 2131296755;
    public static int drawableAlt11 = 2131296771;
    public static int drawable1 = 2131296261;
    public static int drawable2 = 2131296359;
    public static int drawable3 = 2131296360;
    public static int drawable4 = 2131296361;
    public static int drawable5 = 2131296362;
    public static int drawable6 = 2131296363;
    public static int drawable7 = 2131296365;
    public static int drawable8 = 2131296371;
    public static int drawable9 = 2131296373;
    public static int drawable10 = 2131296374;
    public static int drawable11 = 2131296397;
    public static int drawable12 = 2131296467;
    public static int drawable13 = 2131296468;
    public static int drawable14 = 2131296469;
    public static int drawable15 = 2131296492;
    public static int drawable16 = 2131296493;
    public static int drawable17 = 2131296494;
    public static int drawable18 = 2131296495;
    public static int drawable19 = 2131296496;
    public static int drawable20 = 2131296497;
    public static int drawable21 = 2131296498;
    public static int drawable22 = 2131296499;
    public static int drawable23 = 2131296510;
    public static int drawable24 = 2131296518;
    public static int drawable25 = 2131296519;
    public static int drawable26 = 2131296644;
}
