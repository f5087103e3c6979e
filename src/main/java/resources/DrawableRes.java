/*
 * Holds public static int values, one per named item such as buttons, text areas, menu entries,
 * images and containers, so other code can look each item up through this class.
 */
package resources;

/**
 * settings_container is passed to setFragmentContainerId in SettingsFragment. The fields are public,
 * static and non-final, so callers read them at run time. A changed value takes effect everywhere
 * it is used, without recompiling the callers.
 */
public abstract class DrawableRes {
    /**
     * None of these fields is final, so none is a constant expression; they cannot serve as switch
     * case labels and must be compared in if chains instead.
     */
    public static int buttonLeft = 2131296742;
    public static int buttonRight = 2131296745;
    public static int gameView = 2131296747;
    public static int buttonContainer = 2131296749;
    public static int arrowButtons = 2131296750;
    public static int adOverlay = 2131296751;
    public static int itemMusic = 2131296752;
    public static int itemSound = 2131296753;
    public static int killsText = 2131296754;
    public static int gameOverTitle = 2131296755;
    public static int recordText = 2131296771;
    /**
     * aboutExtraText and aboutText also exist in TextRes with different values, so each reference
     * must name the intended class; the two fields of the same name are not interchangeable.
     */
    public static int aboutExtraText = 2131296261;
    public static int aboutText = 2131296359;
    public static int aboutVersion = 2131296360;
    public static int buttonEasy = 2131296361;
    public static int buttonHard = 2131296362;
    public static int buttonInsane = 2131296363;
    public static int buttonNormal = 2131296365;
    public static int difficultyTitle = 2131296371;
    public static int flagImage = 2131296373;
    public static int header_image = 2131296374;
    public static int settings_container = 2131296397;
    public static int helpPanel = 2131296467;
    public static int high_score = 2131296468;
    public static int main_content = 2131296469;
    public static int menu_about = 2131296492;
    public static int menu_ad = 2131296493;
    public static int menu_back = 2131296494;
    public static int menu_play = 2131296495;
    public static int menu_publisher = 2131296496;
    public static int menu_settings = 2131296497;
    public static int overlay = 2131296498;
    public static int toolbar = 2131296499;
    public static int buttonFire = 2131296510;
    public static int buttonFireTilt = 2131296518;
    public static int buttonMoreGames = 2131296519;
    public static int buttonPlayAgain = 2131296644;
}
