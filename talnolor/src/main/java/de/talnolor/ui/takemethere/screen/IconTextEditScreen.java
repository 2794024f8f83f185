/*
 * Fragment that edits the initials shown as a destination's icon. The model is created from the
 * starting text, with null turned into an empty string, and the view fills its input from the
 * model. Every text change runs through onTextChanged into the model and then into the preview.
 * finish, run from the OK button, first returns to the parent screen and then gives the listener
 * the model's current initials.
 */
package de.talnolor.ui.takemethere.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel;

/**
 * Edits the short text shown as icon of a destination, with a preview of the icon. OK hands the
 * text to the listener and goes back.
 */
public class IconTextEditScreen extends TalnolorFragment {

    final TalnolorFragment parent;
    final TakeMeThereInitialsEditModel model;
    IconTextListener listener;
    /**
     * Null until onCreateView has run; updatePreview checks it so model changes before then do not
     * fail.
     */
    ImageView preview;

    public IconTextEditScreen(AppEnvironment env, TalnolorFragment parent, String text) {
        super(env);
        this.parent = parent;
        this.model = new TakeMeThereInitialsEditModel(env.getContext(), text != null ? text : "");
        setTitle(env.getContext().getString(R.string.haf_takemethere_edit_icon_text));
    }

    public void setListener(IconTextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_takemethere_icon_text, container, false);
        preview = (ImageView) view.findViewById(R.id.image_tmt_icon_preview);
        EditText input = (EditText) view.findViewById(R.id.input_tmt_icon_text);
        input.setText(model.getInitials());
        input.addTextChangedListener(new IconTextWatcher(this));
        Button ok = (Button) view.findViewById(R.id.button_tmt_icon_text_ok);
        ok.setOnClickListener(new IconTextOkListener(this));
        updatePreview();
        return view;
    }

    final void onTextChanged(CharSequence text) {
        // The whole new text is passed in the shape of a TextWatcher change that starts at 0 and
        // adds its full length.
        model.onInitialsChanged(text, 0, 0, text.length());
        updatePreview();
    }

    private void updatePreview() {
        if (preview != null) {
            preview.setImageDrawable(model.getIcon());
        }
    }

    final void finish() {
        // Navigation back to the parent happens first; with no listener set, nothing else follows.
        talnolorContext.getApp().showScreen(parent, this, 9);
        if (listener != null) {
            listener.onIconTextChanged(model.getInitials());
        }
    }
}
