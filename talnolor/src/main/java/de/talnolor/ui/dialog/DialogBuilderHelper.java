package de.talnolor.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.framework.TalnolorFragment;

/**
 * Builds the title area of a screen shown as a dialog: a title line and optional content views
 * below it. Its static helpers give a dialog a title view that wraps long titles.
 */
public class DialogBuilderHelper {

    private final Context context;
    private final TalnolorFragment screen;
    private final LinearLayout container;
    private CharSequence title;
    private ViewGroup content;

    public DialogBuilderHelper(Context context, TalnolorFragment screen) {
        this.context = context;
        this.screen = screen;
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The layout that the title area is built in, e.g. as parent for inflating its content.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public DialogBuilderHelper setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilderHelper setContent(ViewGroup content) {
        this.content = content;
        return this;
    }

    /**
     * The title area: the title (else the screen's title) and the content.
     */
    public ViewGroup build() {
        container.removeAllViews();
        CharSequence text = title != null ? title : (screen != null ? screen.getTitleText() : null);
        if (!TextUtils.isEmpty(text)) {
            container.addView(createTitleView(context, text));
        }
        if (content != null) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content);
        }
        return container;
    }

    private static TextView createTitleView(Context context, CharSequence title) {
        TextView titleView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content) * 2;
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setText(title);
        return titleView;
    }

    /**
     * The dialog with its title in a view of its own, so a long title wraps.
     */
    public static AlertDialog createDialog(AlertDialog.Builder builder, String title) {
        builder.setCustomTitle(createTitleView(builder.getContext(), title));
        return builder.create();
    }

    public static AlertDialog build(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, builder.getContext().getString(titleRes));
    }
}
