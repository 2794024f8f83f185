/*
 * Builds, in code, a horizontal row of four children: a narrow colour bar, a column with the
 * section's name and summary that takes the remaining width, and two image buttons that start
 * hidden. setSection fills the bar and texts from a ConSection and remembers it.
 * hasExpandableContent and addProducts read that remembered section, so before the first
 * setSection they report nothing and add nothing. The two buttons are shown only once a caller
 * sets an icon or a listener for them.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.IconSource;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.HashMap;

/**
 * Header row of a connection section in the details: a line in the section's colour, the
 * section's name and summary, a button for a preview map and a command button at the right.
 */
public class ProductLineView extends LinearLayout {

    private View colorLine;
    private TextView nameText;
    private TextView summaryText;
    private ImageButton previewMapButton;
    private ImageButton rightCommandButton;
    /**
     * Null until setSection is first called.
     */
    private ConSection section;

    public ProductLineView(Context context) {
        super(context);
        init();
    }

    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);

        colorLine = new View(getContext());
        // The bar is half the content padding wide, with three paddings of space to its left and
        // one to its right; for a padding of 8 px that is a 4 px bar starting 24 px in.
        LayoutParams lineParams = new LayoutParams(padding / 2, LayoutParams.MATCH_PARENT);
        lineParams.setMargins(padding * 3, 0, padding, 0);
        addView(colorLine, lineParams);

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.setPadding(0, padding / 2, 0, padding / 2);
        nameText = new TextView(getContext());
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        summaryText = new TextView(getContext());
        texts.addView(nameText);
        texts.addView(summaryText);
        // Width 0 with weight 1 makes the text column take all the width that the bar and buttons
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        previewMapButton = new ImageButton(getContext());
        previewMapButton.setImageResource(R.drawable.haf_ic_map);
        previewMapButton.setVisibility(View.GONE);
        addView(previewMapButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightCommandButton = new ImageButton(getContext());
        // Colour 0 is fully transparent, so only the icon shows.
        rightCommandButton.setBackgroundColor(0);
        rightCommandButton.setVisibility(View.GONE);
        addView(rightCommandButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows a section; compact rows leave out the summary.
     */
    public void setSection(ConSection section, boolean compact) {
        // Expects a non-null section, since its colour is read right away.
        this.section = section;
        Context ctx = getContext();
        // A colour of 0 from the section is replaced by a fixed fallback, so the bar never goes
        // blank.
        colorLine.setBackgroundColor(section.getBackgroundColor() != 0 ? section.getBackgroundColor() : 0xFF9E9E9E);
        nameText.setText(TalnolorTextFormatter.formatPartName(ctx, section));
        String summary = TalnolorTextFormatter.formatPartSummary(ctx, section, true, true, false, false);
        summaryText.setText(summary);
        // Hidden both in compact mode and when the formatter returns null or an empty string.
        summaryText.setVisibility(compact || TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        // Screen readers get the name, followed by the summary only in non-compact rows.
        setContentDescription(nameText.getText() + (compact ? "" : ", " + summary));
    }

    /**
     * Whether the section has something to show when expanded: messages.
     */
    public boolean hasExpandableContent() {
        return section != null && section.getMessageCount() > 0;
    }

    /**
     * Adds the section's product, keyed by its name, to the map.
     */
    public void addProducts(HashMap<String, IconSource> products) {
        if (section instanceof IconSource) {
            IconSource product = (IconSource) section;
            // Products with the same resource name and description share a key, so a later one
            // replaces an earlier one; a section that is not an IconSource adds nothing.
            String key = product.getResourceName() + "|" + product.getDescription();
            products.put(key, product);
        }
    }

    /**
     * Icon of the command button; -1 hides the button.
     */
    public void setRightCommandButtonIcon(int iconRes) {
        // Any other value, including 0, is passed to setImageResource and shows the button.
        if (iconRes == -1) {
            rightCommandButton.setVisibility(View.GONE);
        } else {
            rightCommandButton.setImageResource(iconRes);
            rightCommandButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        rightCommandButton.setContentDescription(description);
    }

    public void setRightCommandButtonListener(View.OnClickListener listener) {
        rightCommandButton.setOnClickListener(listener);
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        rightCommandButton.setClickable(clickable);
    }

    public void setRightCommandButtonBackground(Drawable background) {
        rightCommandButton.setBackground(background);
    }

    /**
     * Shows the preview map button, which calls the listener.
     */
    public void setPreviewMapClickListener(View.OnClickListener listener) {
        previewMapButton.setOnClickListener(listener);
        // A null listener both clears the click handler and hides the button.
        previewMapButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public void setPreviewMapContentDescription(String description) {
        previewMapButton.setContentDescription(description);
    }
}
