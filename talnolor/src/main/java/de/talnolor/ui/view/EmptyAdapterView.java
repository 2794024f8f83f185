/*
 * Empty-list placeholder inflated into this FrameLayout, which shows either a progress bar or a
 * text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;

public class EmptyAdapterView extends FrameLayout {

    ProgressBar progressBar;
    TextView emptyText;

    public EmptyAdapterView(Context context) {
        super(context);
        initViews();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attached directly to this view, so both lookups below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_empty_adapter, this, true);
        progressBar = (ProgressBar) findViewById(R.id.list_empty_loading);
        emptyText = (TextView) findViewById(R.id.list_empty);
        // Every constructor ends here, so a new view starts in progress mode.
        setProgressMode(true);
    }

    public void setProgressMode(boolean inProgressMode) {
        // The switch goes through AppHelper.runOnMainThread with an EmptyStateUpdater; setText
        // below sets the text directly, with no such step.
        AppHelper.runOnMainThread(new EmptyStateUpdater(this, inProgressMode));
    }

    public void setText(CharSequence emptyTextContent) {
        emptyText.setText(emptyTextContent);
    }

}
