package resources;

/**
 * preferences is the resource that SettingsFragment inflates its preference screen from.
 */
public abstract class StyleRes {
    public static int preferences = 2132082694;
}
