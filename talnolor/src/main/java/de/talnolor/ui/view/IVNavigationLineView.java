/*
 * Shows one navigation step as a row with an icon, instruction, street, distance, a perl line and
 * lists of product attributes and messages. Construction inflates the row layout into this view,
 * binds its children and applies the clickable attribute. setNavigationElement stores the element,
 * section and colour, fills both lists and then calls updateViews for the remaining children.
 * getContentDescription builds accessibility text from the same section, so setNavigationElement
 * must be called before either one reads it.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.NavigationTarget;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.adapter.MessageListAdapter;
import de.talnolor.ui.adapter.ProductAdapter;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.Locale;

public class IVNavigationLineView extends LinearLayout {

    private CustomListView productAttrList;
    private CustomListView upperMessageList;
    private NavigationElement navigationElement;
    private NavigationTarget section;
    private PerlView perlView;
    private ImageView instructionIcon;
    private TextView instructionText;
    private TextView streetText;
    private TextView distanceText;
    private LinearLayout firstColumn;
    private int perlColor;

    public IVNavigationLineView(Context context) {
        this(context, null);
    }

    public IVNavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IVNavigationLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The minimum height comes from a dimension resource and is set before the row layout is
        // inflated into this view.
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ivnavigation_line, this, true);
        // A background set in XML is kept, and only a view without one gets the selectable
        // background.
        if (getBackground() == null) {
            ViewUtils.setSelectableBackground(this);
        }

        bindViews();
        applyClickable(attrs);
    }

    /**
     * This reads android:clickable from the XML attributes through the theme and defaults to true
     * when it is absent, so rows are clickable unless the layout says otherwise. The TypedArray is
     * recycled in finally even if setClickable throws.
     */
    private void applyClickable(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);

        try {
            boolean defaultValue = true;
            setClickable(a.getBoolean(0, defaultValue));
        } finally {
            a.recycle();
        }

    }

    private void bindViews() {
        perlView = (PerlView) findViewById(R.id.perl);
        instructionIcon = (ImageView) findViewById(R.id.image_instruction_icon);
        streetText = (TextView) findViewById(R.id.text_street);
        instructionText = (TextView) findViewById(R.id.text_instruction);
        distanceText = (TextView) findViewById(R.id.text_instruction_distance);
        firstColumn = (LinearLayout) findViewById(R.id.view_navigation_first_column);
        productAttrList = (CustomListView) findViewById(R.id.product_attr_list);
        upperMessageList = (CustomListView) findViewById(R.id.rt_upper_message_list);
    }

    /**
     * Each child is null-checked because the inflated layout may lack it. The instruction and
     * street are hidden when the section has none, and the distance is hidden when it is 0.
     * section must be non-null, which holds when this is called from setNavigationElement.
     */
    private void updateViews() {
        if (instructionIcon != null) {
            instructionIcon.setImageDrawable(BitmapUtils.getNavigationIcon(getContext(), section));
        }

        if (instructionText != null) {
            instructionText.setText(section.getInstruction());
            ViewUtils.setVisible(instructionText, section.getInstruction() != null);
        }

        if (streetText != null) {
            streetText.setText(section.getStreetName());
            ViewUtils.setVisible(streetText, section.getStreetName() != null);
        }

        if (distanceText != null) {
            distanceText.setText(TalnolorTextFormatter.formatDistance(getContext(), section.getDistance()));
            ViewUtils.setVisible(distanceText, section.getDistance() != 0);
        }

        if (perlView != null) {
            perlView.setPerlType(PerlView.perlTypeFor(navigationElement));
            perlView.setPerlColorNormal(perlColor);
        }

    }

    public final void setNavigationElement(NavigationElement navigationElement, NavigationTarget section, int perlColor) {
        this.navigationElement = navigationElement;
        this.section = section;
        this.perlColor = perlColor;
        if (productAttrList != null) {
            ItemList<IconSource> attrList = section.getAttributes();
            ProductAdapter adapter = new ProductAdapter(getContext(), attrList, null);
            productAttrList.setAdapter(adapter);
        }

        if (upperMessageList != null) {
            // The message list is shown only when the section has at least one message and is set
            // to GONE otherwise. When tags on messages are configured it uses the mapping's
            // NavigationElement container; otherwise it uses a plain MessageListAdapter over the
            // section.
            if (section.getMessageCount() > 0) {
                upperMessageList.setVisibility(VISIBLE);
                if (AppConfig.getInstance().isUseTagsOnMessages()) {
                    MessageMapping mapping = MessageMapping.getInstance(getContext());
                    upperMessageList.setAdapter(new ItemListAdapter<>(getContext(), mapping.getContainer("NavigationElement"), section, false));
                } else {
                    upperMessageList.setAdapter(new MessageListAdapter<>(getContext(), section));
                }
            } else {
                upperMessageList.setVisibility(GONE);
            }
        }

        updateViews();
    }

    @SuppressLint("DiscouragedApi")
    @Override
    public CharSequence getContentDescription() {
        // The section's instruction is used when present. Otherwise the text comes from a string
        // resource named haf_navigation_ plus the type in lower case, so a type X gives
        // haf_navigation_x. A missing resource gives id 0 and leaves the instruction empty.
        String instruction = "";
        int resId = 0;
        if (section.getInstruction() != null) {
            instruction = section.getInstruction();
        } else {
            if (section.getType() != null) {
                try {
                    String resourceString = "haf_navigation_" + section.getType();
                    resId = getContext().getResources().getIdentifier(resourceString.toLowerCase(Locale.ROOT), "string", getContext().getPackageName());
                } catch (Exception ex) {
                    //Nothing to do here
                }
            }

            if (resId != 0) {
                instruction = getContext().getString(resId);
            }
        }

        // The street is appended only when there was no instruction of its own, so it is not
        // spoken twice.
        return instruction + ", " + TalnolorTextFormatter.formatDistance(getContext(), section.getDistance()) + " " + (section.getStreetName() != null && section.getInstruction() == null ? section.getStreetName() + ", " : "");
    }

    public PerlView getPerlView() {
        return perlView;
    }
}
