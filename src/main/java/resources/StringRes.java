package resources;

/**
 * Non-final fields are read at run time rather than inlined into callers.
 */
public abstract class StringRes {
    public static int music = 2131820544;
    public static int sound_effect_0 = 2131820545;
    public static int sound_effect_1 = 2131820548;
    public static int sound_effect_2 = 2131820549;
}
