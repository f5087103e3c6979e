/*
 * Holds the splash layout's resource id as a static field.
 */
package app.resids;

public abstract class LayoutIds {
    public static int splash_activity = 2131493010;
}
