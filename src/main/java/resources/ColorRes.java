package resources;

/**
 * Non-final, so callers read this value at run time, not compile time.
 */
public abstract class ColorRes {
    public static int color1 = 2131623936;
}
