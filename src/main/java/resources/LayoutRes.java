package resources;

/**
 * Non-final fields are read at run time rather than inlined into callers.
 */
public abstract class LayoutRes {
    public static int layout1 = 2131492892;
    public static int layout2 = 2131492893;
    public static int layout3 = 2131492915;
    public static int layout4 = 2131492918;
    public static int layout5 = 2131492919;
    public static int layout6 = 2131492931;
    public static int layout7 = 2131493014;
}
