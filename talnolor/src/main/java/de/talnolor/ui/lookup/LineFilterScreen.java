/*
 * Lets the user edit which lines a connection request includes or excludes. The screen shares its
 * request, params holder, text field and parent as package fields with its three listener classes.
 * The radio listener writes the include flag at once, the clear button only empties the field, and
 * the menu command commits the text and returns to the parent.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.ParamsHolder;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.StringUtil;

public class LineFilterScreen<T extends ConnectionRequest> extends TalnolorFragment {
    T connection;
    ParamsHolder<T> requestHandler;
    EditText filterInput;
    TalnolorFragment parentScreen;

    public LineFilterScreen(AppEnvironment app, TalnolorFragment parent, T connection,
            ParamsHolder<T> requestHandler) {
        super(app);
        this.parentScreen = parent;
        this.connection = connection;
        this.requestHandler = requestHandler;

        setTitle(this.talnolorContext.getContext().getString(R.string.haf_option_line_filter));
        setMenuListener(new LineFilterActionListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_option_line_filter,
                group, false);

        // The radio is preset from the request before the listener is attached, so this setup does
        // not write the flag back.
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.group_line_filter);
        radioGroup.check(this.connection.isJourneyFilterLinesInclude() ? R.id.line_filter_include
                : R.id.line_filter_exclude);
        radioGroup.setOnCheckedChangeListener(new LineFilterCheckListener(this));

        filterInput = (EditText) view.findViewById(R.id.input_line_filter);
        // Joined with commas to mirror the split the menu command applies, so existing lines
        // round-trip; a null list leaves the field empty.
        if (this.connection.getJourneyFilterLines() != null) {
            filterInput.setText(StringUtil.join(this.connection.getJourneyFilterLines(), ","));
        }

        ImageButton resetButton = (ImageButton) view.findViewById(R.id.button_reset_line_filter);
        // The reset button is optional in the layout.
        if (resetButton != null) {
            resetButton.setOnClickListener(new LineFilterClearListener(this));
        }

        return view;
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }
}
