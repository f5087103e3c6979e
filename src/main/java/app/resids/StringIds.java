/*
 * Holds string resource ids as mutable static int fields. Screens can look up text such as titles,
 * loading and error messages by these names.
 */
package app.resids;

public abstract class StringIds {
    public static int about_title = 2131886080;
    public static int emailChooserTitle = 2131886124;
    public static int difficulty_title = 2131886125;
    public static int game_over = 2131886140;
    public static int linkErrorMessage = 2131886187;
    public static int loading = 2131886188;
    public static int play_again = 2131886243;
    public static int shareErrorMessage = 2131886343;
    public static int storeUnavailableMessage = 2131886395;
}
