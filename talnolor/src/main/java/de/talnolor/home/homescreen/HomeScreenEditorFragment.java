/*
 * Editor screen for the home layout. It uses a RecyclerView whose ModuleEditorAdapter is filled
 * from the HomeStore's modules and items, and an ItemTouchHelper wired through EditorTouchCallback
 * handles touch gestures on the items. saveAndExit compares the adapter's current entries and
 * visibilities with the store. It then either saves and leaves, leaves directly when nothing
 * changed, or asks the user first.
 */
package de.talnolor.home.homescreen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.home.HomeEntry;
import de.talnolor.home.HomeItem;
import de.talnolor.home.HomeStore;
import de.talnolor.home.adapter.ModuleEditorAdapter;
import de.talnolor.home.editor.EditorTouchCallback;
import de.talnolor.main.ConfirmCallback;
import de.talnolor.framework.ConfirmDialog;

import java.util.List;

public class HomeScreenEditorFragment extends TalnolorFragment {

    private RecyclerView recyclerView;
    private ModuleEditorAdapter editorAdapter;
    private ItemTouchHelper touchHelper;

    private HomeStore homeStore;

    /**
     * Constructs the home screen editor.
     *
     * @param context the current application context
     */
    public HomeScreenEditorFragment(final AppEnvironment context, TalnolorFragment listener, HomeStore homeStore) {
        super(context);
        setMenuListener(new HomeEditorActions(this, listener));

        this.homeStore = homeStore;
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The RecyclerView is kept across view recreation and serves as the root view; a reused
        // one is detached from its old parent first.
        if (recyclerView == null) { // New instance
            setTitle(getString(R.string.haf_title_home_screen_editor));
            recyclerView = (RecyclerView) inflater.inflate(R.layout.haf_screen_home_editor,
                    container, false);

            EditorTouchCallback editorTouchCallback = new EditorTouchCallback(getContext());

            touchHelper = new ItemTouchHelper(editorTouchCallback);

            editorAdapter = new ModuleEditorAdapter(getContext(), touchHelper, homeStore.getModules(), homeStore.getItems(), recyclerView);

            // The callback and the adapter refer to each other, so the adapter is set on the
            // callback only after both exist.
            editorTouchCallback.setAdapter(editorAdapter);

            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(editorAdapter);

            touchHelper.attachToRecyclerView(recyclerView);

        } else if (recyclerView.getParent() != null) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        return recyclerView;
    }

    /**
     * alwaysSave comes from HomeEditorActions: true for Done, false for the unlabeled cancel-kind
     * button.
     */
    void saveAndExit(TalnolorFragment targetFragment, boolean alwaysSave) {
        List<HomeEntry> entries = editorAdapter.getAllModules();
        List<HomeItem> visibilities = editorAdapter.getVisibilities();

        // When nothing differs, both buttons return to the target without saving or asking.
        boolean hasChanges = homeStore.hasChanges(entries, visibilities);

        if (hasChanges) {
            if (alwaysSave) {
                // Save automatically, don't show a dialog
                homeStore.save(entries, visibilities, true);
                talnolorContext.getApp().showFragment(targetFragment, targetFragment, 9);
                return;
            }
            // With changes and no auto-save, the choice is left to EditorSaveCallback, which only
            // navigates on a positive answer.
            ConfirmCallback callback = new EditorSaveCallback(this, targetFragment);

            final ConfirmDialog confirmDialog = new ConfirmDialog(talnolorContext.getContext(), callback,
                    talnolorContext.getContext().getResources().getString(R.string.haf_question_save_or_discard), 0);
            confirmDialog.show();
        } else {
            talnolorContext.getApp().showFragment(targetFragment, targetFragment, 9);
        }
    }
}
