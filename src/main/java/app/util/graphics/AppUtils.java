/*
 * Static helpers for an Android app: a sign-and-swap transform of float vectors, toasts,
 * HTML-to-text conversion, drawable-to-bitmap rendering, screen queries, and intents for store
 * pages, email, sharing and a rating screen. The store and share helpers fall back step by step
 * and show a toast from a string resource when no activity can take the intent. setClickableText
 * handles links on a TextView with its own touch listener.
 */
package app.util.graphics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.resids.StringIds;
import quanovex.biz.vmsoftlib.ui.RatingActivity;

abstract public class AppUtils {
    /**
     * Each row is read as x sign, y sign, index of the input read for x, index of the input read
     * for y.
     */
    private static final int[][] DIRECTIONS = {
            {1, -1, 0, 1},
            {-1, -1, 1, 0},
            {-1, 1, 0, 1},
            {1, 1, 1, 0}
    };

    /**
     * sideOrientation must be 0 to 3 and both arrays need at least three entries. For 1, out
     * becomes (-in[1], -in[0], in[2]); for 0, it becomes (in[0], -in[1], in[2]).
     */
    public static void transformVector(int sideOrientation, float[] in, float[] out) {
        out[0] = DIRECTIONS[sideOrientation][0] * in[DIRECTIONS[sideOrientation][2]];
        out[1] = DIRECTIONS[sideOrientation][1] * in[DIRECTIONS[sideOrientation][3]];
        out[2] = in[2];
    }

    public static void showToast(Context context, String msg, boolean isShort) {
        Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable already holds its pixels, so its own bitmap is returned directly.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are painted into a new ARGB bitmap of their intrinsic size, which must
        // be above zero for createBitmap to accept it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Walks back from the end past whitespace; for "ab \n" the index stops at 1 and "ab" is
     * returned, while an all-whitespace input yields an empty sequence.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        int i = source.length() - 1;
        while (i >= 0 && Character.isWhitespace(source.charAt(i))) {
            i--;
        }
        return source.subSequence(0, i + 1);
    }

    public static CharSequence htmlToText(String html) {
        return htmlToTextWithFlags(html, false);
    }

    /**
     * Returns null for null or empty input. On API 24 and later compactMode picks compact or
     * legacy spacing; older versions ignore it and use the one-argument parse.
     */
    public static CharSequence htmlToTextWithFlags(String html, boolean compactMode) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        return trimTrailingWhitespace(Build.VERSION.SDK_INT >= 24 ?
                Html.fromHtml(html, compactMode ? Html.FROM_HTML_MODE_COMPACT : Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(html));
    }

    public static int getDisplayRotation(Context cxt) {
        // The value is one of the Surface rotation constants, 0 to 3, for the default display.
        return ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    // Returns the screen size bucket (small to xlarge), or 0 if it is undefined.
    public static int getScreenSizeClass(Context cxt) {
        // Each branch masks screenLayout down to its size bits and logs the matched bucket;
        // undefined or any other size falls through to zero.
        if ((cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL)  {
            Log.d("HappyFruits", "small");
            return Configuration.SCREENLAYOUT_SIZE_SMALL;
        } else if ((cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            Log.d("HappyFruits", "normal");
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if ((cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            Log.d("HappyFruits", "large");
            return Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else if ((cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            Log.d("HappyFruits", "xlarge");
            return Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }
        return 0;
    }

    public static void openPlayStoreListing(Context context, String appPackage) {
        if (TextUtils.isEmpty(appPackage)) return;

        // The store app's market scheme is tried first, then the web page, and a long toast shows
        // if no activity handles either.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
            } catch (ActivityNotFoundException e1) {
                showToast(context, context.getString(StringIds.storeUnavailableMessage), false);
            }
        }
    }

    public static void openDeveloperPage(Context context) {
        try {
            // Same two-step fallback as openPlayStoreListing, here for a fixed developer search.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=sample.example SampleStudio")));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
            } catch (ActivityNotFoundException e1) {
                showToast(context, context.getString(StringIds.storeUnavailableMessage), false);
            }
        }
    }

    public static Thread runInBackground(final Runnable runnable) {
        // The thread is started at once and returned so the caller can join or interrupt it.
        Thread th = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        th.start();
        return th;
    }

    public static void sendEmail(Context context, String[] to, String subject) {
        // Missing context, recipients or subject, or an empty subject, sends nothing; no body text
        // is set.
        if (context == null || to == null || subject == null || subject.length() <= 0) return;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("plain/text");
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(StringIds
                .emailChooserTitle)));
    }

    public static void setClickableText(final TextView textView, CharSequence text) {
        textView.setText(text);
        // Clickable spans are handled here by hand instead of through a movement method
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Both DOWN and UP are checked: claiming DOWN over a span keeps the gesture with
                // this view so the UP arrives, and only UP fires the click.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    TextView widget = (TextView) view;
                    // Touch coordinates are shifted into layout space; a touch at x 50 with 10 px
                    // of left padding and no scroll lands at layout x 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                    // Wrapping the text as a Spannable allows span lookup even when it was set as
                    // a plain CharSequence; only the first span at the offset is clicked.
                    ClickableSpan[] spans = Spannable.Factory.getInstance().newSpannable(widget.getText())
                            .getSpans(offset, offset, ClickableSpan.class);
                    if (spans.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            try {
                                spans[0].onClick(widget);
                            } catch (Exception e) {
                                Context context = textView.getContext();
                                showToast(context, context.getString(StringIds.linkErrorMessage), false);
                            }
                        }
                        return true;
                    }
                }
                // Touches away from spans, and other actions, fall through to the view's normal
                // handling.
                return false;
            }
        });
    }

    public static void openRatingScreen(Context context, String appName) {
        // Missing context or an empty app name opens nothing.
        if (context == null || appName == null || appName.length() <= 0) return;
        Intent intent = new Intent(context, RatingActivity.class);
        intent.putExtra("sample.example.samplestudiolib.AppName", appName);
        // The rating screen gets the app name and this app's own package name under fixed extra
        // keys.
        intent.putExtra("sample.example.samplestudiolib.AppPackage", context.getPackageName());
        context.startActivity(intent);
    }

    public static void shareResourceText(Context context, int textResId, int subjectResId, int extraResId,
                                         int chooserTitleResId) {
        String subject = context.getResources().getString(subjectResId);
        // All four resource ids must exist, since each is resolved before sharing.
        shareText(context, context.getResources().getString(textResId),
                subject,
                context.getResources().getString(extraResId), context.getResources().getString(chooserTitleResId));
    }

    public static void shareText(Context context, String text, String subject, String extra, String chooserTitle) {
        // A null extra sends the text alone; text "Hi" with extra "link" sends "Hi link".
        String message = extra != null ? text + " " + extra : text;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            // With no app to share to, a short toast is shown instead.
            showToast(context, context.getString(StringIds.shareErrorMessage), true);
        }
    }
}
