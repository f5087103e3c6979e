/*
 * Holds color resource ids as mutable static int fields.
 */
package app.resids;

public abstract class ColorIds {
    public static int colorPrimary = 2131099704;
    public static int colorSecondary = 2131099705;
    public static int colorSurface = 2131099706;
}
