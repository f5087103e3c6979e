/*
 * Holds public static int values for text resources such as titles, messages, labels and format
 * strings, which other code reads through the class name.
 */
package resources;

/**
 * preferences_control_summary is used by SettingsFragment as a format string with exactly one
 * argument, the ship control list's current entry. Changing that text must keep a single matching format specifier.
 */
public abstract class TextRes {
    public static int preferences_sound_title = 2131886386;
    public static int preferences_god_mode_title = 2131886389;
    /**
     * aboutExtraText and aboutText share their names with DrawableRes fields of different values,
     * so each reference must name this class explicitly.
     */
    public static int aboutExtraText = 2131886109;
    public static int aboutText = 2131886111;
    /**
     * Going by its name, this value is a format string, like preferences_control_summary; its
     * arguments are set by whichever code formats it.
     */
    public static int aboutVersionFormat = 2131886112;
    public static int app_name = 2131886116;
    public static int linkError = 2131886117;
    public static int developerPageUrl = 2131886167;
    public static int quitMessage = 2131886177;
    public static int cancel = 2131886178;
    public static int quit = 2131886179;
    public static int quitTitle = 2131886180;
    public static int musicOff = 2131886200;
    public static int musicOn = 2131886201;
    public static int soundOff = 2131886202;
    public static int soundOn = 2131886203;
    public static int newRecord = 2131886206;
    public static int hiScore = 2131886213;
    public static int newHighScore = 2131886214;
    public static int extraShip = 2131886215;
    public static int paused = 2131886216;
    public static int hudScore = 2131886217;
    public static int wave = 2131886218;
    public static int play = 2131886248;
    public static int settings = 2131886249;
    public static int preferences_control_summary = 2131886363;
    public static int preferences_control_title = 2131886384;
    public static int preferences_music_title = 2131886385;
}
