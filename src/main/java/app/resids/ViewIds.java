/*
 * Holds view resource ids as mutable static int fields, one per view.
 */
package app.resids;

public abstract class ViewIds {
    public static int scoreText = 2131296364;
    public static int scoreLabel = 2131296366;
    public static int killsLabel = 2131296369;
    public static int viewFourth = 2131296370;
    public static int viewFifth = 2131296748;
}
