package de.talnolor.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds a dialog from a content view and a row of buttons: a back button and an optional action
 * button that clicks itself once its timeout has passed.
 */
public class DialogBuilder {

    private final Activity activity;
    private View contentView;
    private String backLabel;
    private View.OnClickListener backListener;
    private String actionLabel;
    private View.OnClickListener actionListener;
    private long actionTimeout = -1;
    private String actionTag;
    private Dialog dialog;
    Button actionButton;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public DialogBuilder setBackButton(String label, View.OnClickListener listener) {
        this.backLabel = label;
        this.backListener = listener;
        return this;
    }

    /**
     * @param timeout milliseconds after which the button clicks itself, or a value &lt;= 0 for none
     * @param tag     tag of the button view, may be null
     */
    public DialogBuilder setActionButton(String label, View.OnClickListener listener, long timeout, String tag) {
        this.actionLabel = label;
        this.actionListener = listener;
        this.actionTimeout = timeout;
        this.actionTag = tag;
        return this;
    }

    public DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public Dialog create() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        if (backLabel != null) {
            Button back = new Button(activity);
            back.setText(backLabel);
            back.setOnClickListener(backListener);
            buttons.addView(back, buttonParams);
        }
        if (actionLabel != null) {
            actionButton = new Button(activity);
            actionButton.setText(actionLabel);
            actionButton.setOnClickListener(actionListener);
            if (actionTag != null) {
                actionButton.setTag(actionTag);
            }
            buttons.addView(actionButton, buttonParams);
        }
        if (buttons.getChildCount() > 0) {
            layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Shows the dialog, built on the first call, and starts the timeout of the action button.
     */
    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
        if (actionButton != null && actionTimeout > 0) {
            actionButton.postDelayed(new TimeoutClickRunnable(this), actionTimeout);
        }
    }

    final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
