package resources;

/**
 * Holds public static int values, one per screen layout named by the field, for other code to
 * read.
 */
public abstract class LayoutRes {
    public static int activityAbout = 2131492892;
    public static int activityBitmapCacheLoader = 2131492893;
    public static int activityDifficulty = 2131492915;
    public static int activity_game = 2131492918;
    public static int activity_game_over = 2131492919;
    public static int activity_main = 2131492931;
    public static int activity_settings = 2131493014;
}
