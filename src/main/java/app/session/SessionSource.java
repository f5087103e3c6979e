/*
 * Declares two methods returning l_2; fetch also takes a forceNewRegion flag.
 */
package app.session;

import m1.l_2;

public interface SessionSource {
    l_2 getId();

    l_2 fetch(boolean forceNewRegion);
}
