package resources;

/**
 * style1 is the resource that SettingsFragment inflates its preference screen from.
 */
public abstract class StyleRes {
    public static int style1 = 2132082694;
}
