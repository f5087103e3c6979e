package resources;

/**
 * Holds one public static int resource value, ic_launcher, for other code to read.
 */
public abstract class ColorRes {
    public static int ic_launcher = 2131623936;
}
