/*
 * Sets the fullscreen window flag on an activity; the mask is the same bit as the flag, so the
 * other window flags stay as they are.
 */
package display;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup shared by every screen, applied before the activity's super.onCreate: the game's
 * screens run full screen.
 */
public final class DisplaySetup {

    private DisplaySetup() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
