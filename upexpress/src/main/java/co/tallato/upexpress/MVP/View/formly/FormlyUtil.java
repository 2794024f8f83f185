package co.tallato.upexpress.MVP.View.formly;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Helpers shared by the formly rows.
 */
public final class FormlyUtil {

    private FormlyUtil() {
    }

    /**
     * Shows the HTML of a form description in the text view, with its links clickable.
     */
    @SuppressWarnings("deprecation")
    public static void setTextViewHTML(@NonNull TextView textView, @NonNull String html) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
