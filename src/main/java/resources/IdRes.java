package resources;

/**
 * These fields are public, static and non-final, so callers read the current value at run time
 * instead of a copy fixed at compile time. Changing a value here changes every lookup that uses
 * it.
 */
public abstract class IdRes {
    public static int idAlt1 = 2131230935;
    public static int idAlt2 = 2131230936;
    public static int idAlt3 = 2131230939;
    public static int idAlt4 = 2131230940;
    public static int idAlt5 = 2131230945;
    public static int idAlt6 = 2131230956;
    public static int idAlt7 = 2131230957;
    public static int id1 = 2131230890;
    public static int id2 = 2131230896;
    public static int id3 = 2131230897;
    public static int id4 = 2131230898;
    public static int id5 = 2131230899;
    public static int id6 = 2131230901;
    public static int id7 = 2131230902;
    public static int id8 = 2131230908;
    public static int id9 = 2131230909;
    public static int id10 = 2131230910;
    public static int id11 = 2131230911;
    public static int id12 = 2131230912;
    public static int id13 = 2131230913;
    public static int id14 = 2131230914;
    public static int id15 = 2131230915;
    public static int id16 = 2131230916;
    public static int id17 = 2131230925;
    public static int id18 = 2131230926;
    public static int id19 = 2131230927;
    public static int id20 = 2131230928;
    public static int id21 = 2131230929;
    public static int id22 = 2131230930;
    public static int id23 = 2131230931;
    public static int id24 = 2131230932;
    public static int id25 = 2131230933;
    public static int id26 = 2131230934;
}
