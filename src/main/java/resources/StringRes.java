package resources;

/**
 * Non-final fields are read at run time rather than inlined into callers.
 */
public abstract class StringRes {
    public static int string1 = 2131820544;
    public static int string2 = 2131820545;
    public static int string3 = 2131820548;
    public static int string4 = 2131820549;
}
