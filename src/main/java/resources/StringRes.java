package resources;

/**
 * Holds four public static int values named for the music and sound resources.
 */
public abstract class StringRes {
    public static int music = 2131820544;
    public static int sound_bonus = 2131820545;
    public static int sound_hit = 2131820548;
    public static int sound_ship_explosion = 2131820549;
}
