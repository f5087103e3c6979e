package app.resids;

/**
 * String resource ids held as non-final statics. Uses read them at runtime and do not inline them.
 */
public abstract class StringIds {
    public static int stringFirst = 2131886080;
    public static int emailChooserTitle = 2131886124;
    public static int stringThird = 2131886125;
    public static int stringFourth = 2131886140;
    public static int linkErrorMessage = 2131886187;
    public static int stringSixth = 2131886188;
    public static int stringSeventh = 2131886243;
    public static int shareErrorMessage = 2131886343;
    public static int storeUnavailableMessage = 2131886395;
}
