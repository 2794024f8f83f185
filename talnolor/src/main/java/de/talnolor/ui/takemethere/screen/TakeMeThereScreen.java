/*
 * Works in two modes, chosen by whether an item was given. Without an item it inflates the list
 * layout, and bindList builds one row per StopList entry; a tap on a row opens a new
 * TakeMeThereScreen for that entry through edit. With an item it inflates the editor layout and
 * creates a BasicMapScreen and a MapTakeMeThereItemEditModel once. It then puts the map into a
 * child container and routes the editor's buttons to one EditorClickListener and the name typing
 * to a NameInputWatcher. setResumed shows the model and then calls bindViews, which copies the
 * model's name, place, icons and button states into the views; setPaused hides the model before
 * the base class pauses.
 */
package de.talnolor.ui.takemethere.screen;

import android.databinding.Observable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.takemethere.viewmodel.MapTakeMeThereItemEditModel;
import de.talnolor.utils.TakeMeThereIconFactory;

/**
 * The take-me-there destinations. Without an item it lists the stored destinations (a tap opens
 * one for editing, "add" a new one). With an item it is the editor of that item: name, place
 * (search, current position or contact), icon, and the place on a map.
 */
public class TakeMeThereScreen extends TalnolorFragment {

    /**
     * Handed to the model when not null, otherwise the model gets this screen. edit sets it to the
     * list screen.
     */
    final TalnolorFragment parent;
    final TakeMeThereItem item;
    /**
     * Null in list mode. In edit mode it is set on the first onCreateView and kept afterwards.
     */
    MapTakeMeThereItemEditModel model;
    private BasicMapScreen mapScreen;
    private View rootView;
    private LinearLayout itemList;
    private TextView emptyText;
    private EditText nameInput;
    private TextView locationText;
    private ImageView iconView;
    private ImageButton currentPositionButton;
    private Button saveButton;
    private Button deleteButton;
    /**
     * Registered on the model once, right after the model is created.
     */
    private final Observable.OnPropertyChangedCallback modelObserver = new EditModelObserver(this);

    public TakeMeThereScreen(AppEnvironment env, TalnolorFragment parent) {
        this(env, parent, null);
    }

    public TakeMeThereScreen(AppEnvironment env, TalnolorFragment parent, TakeMeThereItem item) {
        super(env);
        this.parent = parent;
        this.item = item;
        // The title follows the mode: the list title without an item, the edit title with one.
        setTitle(env.getContext().getString(item == null ? R.string.haf_takemethere_title : R.string.haf_takemethere_edit_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (item == null) {
            rootView = inflater.inflate(R.layout.haf_screen_takemethere_list, container, false);
            itemList = (LinearLayout) rootView.findViewById(R.id.list_tmt_items);
            emptyText = (TextView) rootView.findViewById(R.id.text_tmt_empty);
            Button addButton = (Button) rootView.findViewById(R.id.button_tmt_add);
            addButton.setOnClickListener(new AddItemClickListener(this));
        } else {
            rootView = inflater.inflate(R.layout.haf_screen_takemethere_edit, container, false);
            // The guard keeps one map and one model when the view is created again, so the
            // observer is not registered twice and the model keeps its state.
            if (mapScreen == null) {
                mapScreen = new BasicMapScreen(talnolorContext, this);
                model = new MapTakeMeThereItemEditModel(talnolorContext, item, mapScreen, this, parent != null ? parent : this);
                model.addOnPropertyChangedCallback(modelObserver);
            }
            // The map fragment goes into the newly inflated container each time the view is made.
            // commitAllowingStateLoss lets this run even after the state was saved, but then the
            // transaction is not restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container_tmt_map, mapScreen)
                    .commitAllowingStateLoss();
            nameInput = (EditText) rootView.findViewById(R.id.input_tmt_name);
            // The field gets the model's name before the watcher is attached, so this setText is
            // not sent back to the model.
            nameInput.setText(model.getName());
            nameInput.addTextChangedListener(new NameInputWatcher(this));
            locationText = (TextView) rootView.findViewById(R.id.text_tmt_location);
            iconView = (ImageView) rootView.findViewById(R.id.image_tmt_icon);
            currentPositionButton = (ImageButton) rootView.findViewById(R.id.button_tmt_current_position);
            Button locationButton = (Button) rootView.findViewById(R.id.button_tmt_location);
            Button contactButton = (Button) rootView.findViewById(R.id.button_tmt_contact);
            saveButton = (Button) rootView.findViewById(R.id.button_tmt_save);
            deleteButton = (Button) rootView.findViewById(R.id.button_tmt_delete);
            Button cancelButton = (Button) rootView.findViewById(R.id.button_tmt_cancel);
            EditorClickListener clicks = new EditorClickListener(this);
            locationButton.setOnClickListener(clicks);
            currentPositionButton.setOnClickListener(clicks);
            contactButton.setOnClickListener(clicks);
            iconView.setOnClickListener(clicks);
            saveButton.setOnClickListener(clicks);
            deleteButton.setOnClickListener(clicks);
            cancelButton.setOnClickListener(clicks);
        }
        return rootView;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // The model is null in list mode, so only the editor is shown and hidden.
        if (model != null) {
            model.onShow();
        }
        // Runs after onShow, so the views show the model's state as it is once the model is shown.
        bindViews();
    }

    @Override
    public void setPaused() {
        if (model != null) {
            model.onHide();
        }
        super.setPaused();
    }

    /**
     * Shows the current state: the stored destinations, or the edited item.
     */
    final void bindViews() {
        // Without an inflated view there is nothing to fill.
        if (rootView == null) {
            return;
        }
        if (item == null) {
            bindList();
        } else {
            // the name can change outside the field (a contact's name); the field's own typing is left as it is
            if (model.getName() != null && !model.getName().equals(nameInput.getText().toString())) {
                // setText also reaches the NameInputWatcher and so the model. The equality check
                // stops a name the model already holds from being sent back to it.
                nameInput.setText(model.getName());
            }
            locationText.setText(model.getLocationName());
            iconView.setImageDrawable(model.getIcon());
            currentPositionButton.setImageDrawable(model.getIconCurrentPos());
            // Delete is removed from the layout when unavailable. Save stays visible but is
            // disabled until the input is complete.
            deleteButton.setVisibility(model.isDeleteAvailable() ? View.VISIBLE : View.GONE);
            saveButton.setEnabled(model.isInputComplete());
        }
    }

    private void bindList() {
        // The rows are built again on every bind, so the old ones are removed first to avoid
        // duplicates.
        itemList.removeAllViews();
        TakeMeThereIconFactory icons = new TakeMeThereIconFactory(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        StopList stops = StopList.getInstance();
        for (int i = 0; i < stops.getCount(); i++) {
            TakeMeThereItem entry = stops.getItem(i);
            View row = inflater.inflate(R.layout.haf_view_takemethere_item, itemList, false);
            ((ImageView) row.findViewById(R.id.image_tmt_item_icon)).setImageDrawable(icons.getIcon(entry));
            ((TextView) row.findViewById(R.id.text_tmt_item_name)).setText(entry.getName());
            ((TextView) row.findViewById(R.id.text_tmt_item_location)).setText(entry.getLocation() != null ? entry.getLocation().getName() : "");
            // Each row keeps its own entry, so a tap edits that entry.
            row.setOnClickListener(new EditItemClickListener(this, entry));
            itemList.addView(row);
        }
        // The empty text shows only when StopList has no entries.
        emptyText.setVisibility(stops.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the editor for an item; afterwards this list is shown again.
     */
    final void edit(TakeMeThereItem entry) {
        // This list becomes the editor's parent, so the editor's model gets the list screen rather
        // than the editor itself.
        talnolorContext.getApp().showScreen(new TakeMeThereScreen(talnolorContext, this, entry), this, 7);
    }
}
