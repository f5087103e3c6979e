package base;

import android.app.Application;

/**
 * The application's base class; GalaxianApp extends it.
 */
public abstract class BaseApp extends Application {
}
