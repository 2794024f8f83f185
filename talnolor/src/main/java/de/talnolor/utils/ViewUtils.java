package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * Null-safe helpers for common view operations.
 */
public class ViewUtils {

    private static final int SLIDE_DURATION = 200;

    /**
     * Shows the view, or hides it as GONE. A null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void showView(View view) {
        setVisible(view, true);
    }

    public static void hideView(View view) {
        setVisible(view, false);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Sets the text and hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            setVisible(view, !TextUtils.isEmpty(text));
        }
    }

    /**
     * Sets the text and reads the label to accessibility services instead.
     */
    public static void setLabeledText(TextView view, CharSequence text, CharSequence label) {
        if (view != null) {
            view.setText(text);
            view.setContentDescription(label);
        }
    }

    public static void setHtmlText(TextView view, String html) {
        if (view != null) {
            view.setText(html != null ? Html.fromHtml(html) : null);
        }
    }

    /**
     * The text of the view as a string, empty for a null view or text.
     */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    @SuppressWarnings("deprecation")
    public static void setTextAppearance(TextView view, int styleResId) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(styleResId);
        } else {
            view.setTextAppearance(view.getContext(), styleResId);
        }
    }

    public static Snackbar makeSnackbar(View view, int textResId, int duration) {
        return Snackbar.make(view, textResId, duration);
    }

    /**
     * Gives a refresh layout the app's colours.
     */
    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        if (layout != null) {
            layout.setColorSchemeResources(R.color.haf_primary, R.color.haf_accent);
        }
    }

    /**
     * Gives the view the platform's touch feedback background.
     */
    public static void setSelectableBackground(View view) {
        if (view == null) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        view.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
    }

    /**
     * Prepares a row of a connection's line: clickable look without own focus.
     */
    public static void setupLineView(View view) {
        if (view != null) {
            view.setFocusable(false);
            setSelectableBackground(view);
        }
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * The distance of the view's top from the top of the group that contains it.
     */
    public static int getOffsetInGroup(View view, ViewGroup group) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        group.offsetDescendantRectToMyCoords(view, rect);
        return rect.top;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The innermost visible view under the given screen position, or null if the position lies
     * outside the view.
     */
    public static View findViewAt(View view, int rawX, int rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (rawX < location[0] || rawX >= location[0] + view.getWidth()
                || rawY < location[1] || rawY >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), rawX, rawY);
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }

    /**
     * Shows the view sliding down from above its place.
     */
    public static void slideIn(final View view, boolean animated) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (animated) {
            view.setTranslationY(-view.getHeight());
            view.animate().translationY(0).setDuration(SLIDE_DURATION).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setTranslationY(0);
        }
    }

    /**
     * Slides the view up out of its place and hides it.
     */
    public static void slideOut(final View view, boolean animated) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (animated) {
            view.animate().translationY(-view.getHeight()).setDuration(SLIDE_DURATION)
                    .setInterpolator(new AccelerateInterpolator()).withEndAction(new HideViewRunnable(view)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    static class HideViewRunnable implements Runnable {
        final View view;

        HideViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.GONE);
        }
    }
}
