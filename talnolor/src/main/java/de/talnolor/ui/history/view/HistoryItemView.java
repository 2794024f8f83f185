/*
 * Base row for history and favorite entries, built on a horizontally swipeable layout. Subclasses
 * inflate their layout with setLayout. bindItem then stores the entry, wires the favorite, delete
 * and rename buttons and the long click, and sets up swiping. The swipe-to-delete config flag and
 * deleteAllowed decide how deletion is offered: by swipe, or by button and menu entry only while
 * swipe-to-delete is off. Favorite state lives on the entry, and the button's icon and description
 * are refreshed from it after each toggle.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.framework.ClearableEditText;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.dialog.DialogBuilderHelper;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

public class HistoryItemView extends HorizontalSwipeLayout {

	/**
	 * Set by bindItem; most methods here dereference it, so they must not run before a bind.
	 */
	protected FavoriteEntry historyItem;
	/**
	 * Package visible so FavoriteClickListener can pass it to onFavoriteClick; null when the
	 * layout has no favorite button.
	 */
	ImageButton favoriteButton;
	private View deleteButton, renameButton;
	private boolean deleteAllowed = true;
	/**
	 * Read from the config in the constructors, with false as the default.
	 */
	private boolean swipeToDeleteEnabled = false;

	// lets the listener classes of this package open the item menu
	static void openItemMenu(HistoryItemView view) {
		view.showItemMenu();
	}

	public HistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipeSetting();
	}

	public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSwipeSetting();
	}

	public HistoryItemView(Context context) {
		this(context, null);
		initSwipeSetting();
	}

	private void initSwipeSetting() {
		this.swipeToDeleteEnabled = AppConfig.getInstance().getBoolean("HISTORY_SWIPE_TO_DELETE_ENABLED", false);
	}

	protected void bindItem(FavoriteEntry item) {
		this.historyItem = item;

		// historyItem must already be assigned here, because bindButtons ends in setEditMode,
		// whose canRename reads the item.
		bindButtons();
		updateSwipe();
	}

	public FavoriteEntry getItem() {
		return historyItem;
	}

	protected void setLayout(int layoutId) {
		// Inflates into this view itself, so the child views exist for the findViewById lookups
		// that bindButtons and subclasses do later.
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		setClickable(true);
	}

	private void bindButtons() {
		favoriteButton = (ImageButton) findViewById(R.id.button_favorite);
		if (favoriteButton != null) {
			favoriteButton.setOnClickListener(new FavoriteClickListener(this));
			updateFavoriteIcon();
		}

		deleteButton = findViewById(R.id.button_delete_history_item);
		if (deleteButton != null) {
			deleteButton.setOnClickListener(new DeleteClickListener(this));
		}
		renameButton = findViewById(R.id.button_rename_favorite);
		if (renameButton != null) {
			renameButton.setOnClickListener(new HistoryItemClickListener(this));
		}

		setOnLongClickListener(new HistoryItemLongClickListener(this));

		// Every bind starts the row outside edit mode, and subclasses that override setEditMode
		// receive this call too.
		setEditMode(false);
	}

	private void updateSwipe() {
		// Swiping is turned on only when the config flag is set and deletion is allowed; for
		// example, flag true with setDeleteAllowed(false) leaves it off.
		if (!swipeToDeleteEnabled || !deleteAllowed) {
			setSwipeEnabled(false);
		} else {
			setOnSwipeListener(new HistoryItemUpdateListener(this));
			setSwipeEnabled(true);
		}
	}

	private void showItemMenu() {
		PopupMenu menu = new PopupMenu(getContext(), this);
		// getMenuResId and prepareMenu are hooks, so subclasses can swap the menu and adjust which
		// items are visible.
		menu.getMenuInflater().inflate(getMenuResId(), menu.getMenu());
		prepareMenu(menu.getMenu());
		// only show if it has any visible items. if there is a custom menu
		// (from extending classes) this may be empty
		if (menu.getMenu().hasVisibleItems()) {
			menu.setOnMenuItemClickListener(new HistoryItemMenuListener(this));
			menu.show();
		}
	}

	protected int getMenuResId() {
		return R.menu.haf_history_item_menu;
	}

	protected void prepareMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.button_rename_favorite);
		if (item != null)
			item.setVisible(canRename());
		item = menu.findItem(R.id.button_delete_history_item);
		if (item != null)
			item.setVisible(deleteAllowed && !swipeToDeleteEnabled);
	}

	protected boolean onMenuItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.button_rename_favorite) {
			showRenameDialog();
		} else if (item.getItemId() == R.id.button_delete_history_item) {
			showDeleteDialog();
		} else {
			return false;
		}
		return true;
	}

	final void showRenameDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		Resources resources = getContext().getResources();
		String title = resources.getString(R.string.haf_rename_history_item);
		dialog.setTitle(title);

		final ClearableEditText input = new ClearableEditText(getContext());
		// The field starts with the current alias, so it is edited in place.
		input.setText(historyItem.getAlias());
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		dialog.setView(input);

		dialog.setPositiveButton(resources.getString(R.string.haf_accept), new HistoryItemRenameListener(this, input));
		dialog.setNegativeButton(resources.getString(R.string.haf_cancel), new RenameCancelListener(this));
		AlertDialog dlg;
		// A static flag selects the helper, which builds the dialog with the title passed
		// separately.
		if (AppHelper.useDialogTitleFix) {
			dlg = DialogBuilderHelper.createDialog(dialog, title);
		} else {
			dlg = dialog.create();
		}
		dlg.show();
	}

	final void showDeleteDialog() {

		HistoryItemVisibilityListener historyItemVisibilityListener = new HistoryItemVisibilityListener(this);

		ConfirmDialog deleteDialog = new ConfirmDialog(getContext(), historyItemVisibilityListener,
				getContext().getResources().getString(R.string.haf_delete_history_item_confirm), 0);
		deleteDialog.show();
	}

	protected void updateRects() {
	}

	protected void onFavoriteClick(View button) {
		if (!historyItem.isFavorite()) {
			TrackingManager.trackEvent("save-favorite");
		} else {
			TrackingManager.trackEvent("delete-favorite");
		}
		// Tracking uses the state before the flip; an entry that was not a favorite logs
		// save-favorite and then becomes one.
		historyItem.setFavorite(!historyItem.isFavorite(), true);
		updateFavoriteIcon();
	}

	private void updateFavoriteIcon() {
		if (favoriteButton != null) {
			Drawable icon = historyItem.isFavorite() ?
					ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav_active) :
					ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav);
			String description = historyItem.isFavorite() ?
					getContext().getString(R.string.haf_descr_conn_remove_favorite) :
					getContext().getString(R.string.haf_descr_conn_add_favorite);
			favoriteButton.setImageDrawable(icon);
			favoriteButton.setContentDescription(description);
		}
	}


	public void setEditMode(boolean editMode) {
		if (favoriteButton != null) {
			// Edit mode hides the favorite button and shows delete and rename where they are
			// permitted; leaving edit mode reverses this.
			favoriteButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		}
		// Delete needs all three conditions; for example, edit mode with swipe-to-delete on keeps
		// the button hidden.
		ViewUtils.setVisible(deleteButton, deleteAllowed && editMode && !swipeToDeleteEnabled);
		ViewUtils.setVisible(renameButton, editMode && canRename());
	}

	private boolean canRename() {
		// Renaming needs both the entry's permission and the HISTORY_ALLOW_ALIASES flag, which
		// defaults to false.
		return historyItem.isRenameable() && AppConfig.getInstance().getBoolean("HISTORY_ALLOW_ALIASES", false);
	}

	/**
	 * Enables or disables actions to delete history entries.
	 *
	 * @param allow true if the delete button should be visible.
	 */
	public void setDeleteAllowed(boolean allow) {
		deleteAllowed = allow;

		// Only the swipe state changes here; button and menu visibility catch up on the next
		// setEditMode call or menu preparation.
		if (swipeToDeleteEnabled) {
			setSwipeEnabled(allow);
		}
	}

}
