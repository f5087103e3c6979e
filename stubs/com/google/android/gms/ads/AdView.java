// Stand-in (stubs/) for the Google Mobile Ads SDK's banner view: no ad service here, so it is a
// plain, empty container that loads nothing; its life-cycle calls have nothing to pause or free.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
