package resources;

/**
 * Holds five public static int values named for layout spacing and sizes, which any code can read
 * or reassign.
 */
public abstract class DimenRes {
    public static int tvHorizontalPadding = 2131165266;
    public static int tvVerticalPadding = 2131165267;
    public static int bottomButtonsAreaHeight = 2131165340;
    public static int iconSpacing = 2131165351;
    public static int gameMargin = 2131165352;
}
