/*
 * Map-based edit model that connects the generic item editor to Android screens, intents and
 * permissions. It draws the edited item as a one-item overlay on the map screen and redraws it
 * after every location or icon change. A location can come from a search screen, the current
 * position or a picked contact's address, and the icon from a photo, the gallery, initials or
 * edited icon text; callback and listener classes in this package carry the results back to
 * setters here. Activity-result listeners are registered just before their activity starts, and
 * confirmations use a yes/no dialog.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.permission.CameraPermissionChecker;
import de.talnolor.app.permission.ConfigProvider;
import de.talnolor.app.permission.FavoriteStore;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.StoragePermissionChecker;
import de.talnolor.data.Location2;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.model.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.CurrentLocationLoader;
import de.talnolor.utils.PhotoListener;
import de.talnolor.utils.PhotoTaker;
import de.talnolor.utils.SnackbarUtils;
import de.talnolor.utils.TakeMeThereIconFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A view model for taking me there item edit operations shown in the map
 */
public class MapTakeMeThereItemEditModel extends TakeMeThereItemEditModel implements PhotoListener {
    /**
     * Package-visible so that the callback and listener classes in this package can reach the app
     * and the context.
     */
    final AppEnvironment host;
    private final BasicMapScreen mapScreen;
    final TalnolorFragment fragment;
    private final TalnolorFragment deleteScreen;
    private final LocationDialogHelper locationPermission;
    private final FavoriteStore contactsPermission;
    final StoragePermissionChecker storagePermission;
    private PhotoTaker photoTaker;

    /**
     * Overlay currently on the map for this item; kept so that refreshMapItem can remove it before
     * it adds a new one.
     */
    private MapOverlay itemOverlay;

    public MapTakeMeThereItemEditModel(AppEnvironment host, @NonNull TakeMeThereItem item,
                                       @NonNull BasicMapScreen mapScreen,
                                       TalnolorFragment fragment,
                                       TalnolorFragment deleteScreen) {
        super(item);
        this.host = host;
        this.mapScreen = mapScreen;
        this.fragment = fragment;
        this.deleteScreen = deleteScreen;

        // disable the map screen's click listener
        mapScreen.setOnItemClickListener((View.OnClickListener) null);
        // Drawn right away so that an existing item's location shows before any edit; nothing is
        // drawn while the item has no location.
        refreshMapItem();
        locationPermission = new LocationDialogHelper(host.getContext());
        contactsPermission = new FavoriteStore(host.getContext());
        storagePermission = new StoragePermissionChecker(host.getContext());
        Drawable icon = ContextCompat.getDrawable(host.getContext(), R.drawable.haf_emoji_placeholder);
        // PhotoTaker reports back through onPhotoTaken or onPhotoError on this model and gets the
        // placeholder drawable's intrinsic width and height.
        photoTaker = new PhotoTaker(host, this, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    @Override
    public void onPhotoTaken(Bitmap photo) {
        applyPhoto(photo);
    }

    @Override
    public void onPhotoError() {
        Toast.makeText(host.getContext(), R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG).show();
        Log.e("TMT", "canot take photo");
    }

    @Override
    public Drawable getIcon() {
        TakeMeThereIconFactory iconProvider = new TakeMeThereIconFactory(host.getContext());
        return iconProvider.getIcon(item);
    }

    private void refreshMapItem() {
        if (mapScreen != null && item.getLocation() != null) {
            // The old overlay is removed first, so the map holds only one marker for this item.
            if (itemOverlay != null) {
                mapScreen.removeOverlay(itemOverlay);
            }
            List<TakeMeThereItem> itemList = new ArrayList<>();
            itemList.add(item);
            itemOverlay = mapScreen.createItemOverlay(itemList);
            mapScreen.addOverlay(itemOverlay);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Redrawn on each return to this screen, so changes made elsewhere appear on the map.
        refreshMapItem();
    }

    @Override
    public void onLocationClicked(View v) {
        LocationSearchScreen screen = new LocationSearchScreen(host, fragment, new LocationSelectCallback(this), 0);

        if (item.getLocation() != null) {
            screen.setInitialQuery(item.getLocation().getName(), true);

        }

        host.getApp().showScreen(screen, fragment, 7);
    }

    @Override
    public void onCurrentPos(View v) {
        // Without location permission, a snackbar linking to the app settings is shown instead of
        // loading the position.
        if (locationPermission.hasPermissions()) {
            CurrentLocationLoader loader = new CurrentLocationLoader(host.getApp()
                    , null, null, new CurrentPosCallback(this), 0);
            loader.start();
        } else {
            showSnackbar(R.string.haf_permission_location_snackbar, R.string.haf_permission_location_snackbar_action);
        }
    }

    @Override
    public Drawable getIconCurrentPos() {
        return locationPermission.hasPermissions()
                ? ContextCompat.getDrawable(host.getContext(), R.drawable.haf_ic_currpos)
                : ContextCompat.getDrawable(host.getContext(), R.drawable.haf_ic_currpos_off);
    }

    @Override
    public void onSave(View v) {
        // An IllegalArgumentException from saving shows an error toast and still leaves the editor
        // through finishEditing.
        try {
            super.onSave(v);
        } catch (IllegalArgumentException e) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.haf_takemethere_saving_error), Toast.LENGTH_SHORT).show();
            finishEditing();
        }
    }

    @Override
    public void onImportContact() {

        // Without contacts permission, only a snackbar pointing to the app settings is shown.
        if (contactsPermission.hasPermissions()) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

            // Must match the code that ContactPickResultListener checks.
            final int contactPickRequestCode = 555;
            startActivityForResultIfAvailable(intent, contactPickRequestCode, new ContactPickResultListener(this));
        } else {
            showSnackbar(R.string.haf_permission_contacts_snackbar, R.string.haf_permission_contacts_snackbar_action);
        }
    }

    @Override
    public void onEditIcon(View v) {
        PopupMenu popupMenu = new PopupMenu(host.getContext(), v);
        popupMenu.getMenuInflater()
                .inflate(R.menu.haf_takemethere_icon_edit, popupMenu.getMenu());

        PopupMenu.OnMenuItemClickListener listener = new IconMenuClickListener(this);
        popupMenu.setOnMenuItemClickListener(listener);

        // With a single menu entry, the popup is skipped and that entry is applied at once.
        if (popupMenu.getMenu().size() == 1) {
            listener.onMenuItemClick(popupMenu.getMenu().getItem(0));
        } else {
            popupMenu.show();
        }
    }

    final void showNameSelection() {
        de.talnolor.ui.takemethere.screen.InitialsSelectScreen screen =
                new de.talnolor.ui.takemethere.screen.InitialsSelectScreen(host, fragment, savedInitials);
        screen.setListener(new InitialsSelectCallback(this));
        host.getApp().showScreen(screen, fragment, 7);
    }

    final void selectInitials(@NonNull String initials) {
        if (!initials.equals(item.getInitials())) {
            TakeMeThereIconFactory provider = new TakeMeThereIconFactory(host.getContext());
            // the name still follows the icon, so it is replaced as well
            if (item.getImage() == null
                    && (item.getName() == null || item.getName().length() <= 0
                    || item.getName().equals(provider.getDefaultName(item.getInitials())))) {
                setName(provider.getDefaultName(initials));
            }
            // Set after the name check, because that check reads the old initials from the item.
            setInitials(initials);
        }
    }

    final void takePhotoOrRequestPermission() {
        // A SecurityException from the camera starts a permission request instead; the request
        // runs only when the activity implements ConfigProvider, and otherwise nothing happens.
        try {
            takePhoto();
        } catch (SecurityException e) {
            if (fragment.getActivity() instanceof ConfigProvider) {
                CameraPermissionChecker cameraPermission = new CameraPermissionChecker(host.getContext());
                LocationRequestTask task = new LocationRequestTask(fragment.getActivity(),
                        (ConfigProvider) fragment.getActivity(), cameraPermission, null,
                        new PermissionResultListener(this));
                task.start();
            }
        }
    }

    final void takePhoto() {
        photoTaker.takePhoto();
    }

    final void pickImageFromGallery() {
        Intent takePictureFromGalleryIntent = new Intent();
        takePictureFromGalleryIntent.setType("image/*");
        takePictureFromGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Must match one of the codes that ImagePickResultListener accepts.
        final int pickPhotoFromGalleryRequestCode = 77;
        startActivityForResultIfAvailable(takePictureFromGalleryIntent, pickPhotoFromGalleryRequestCode,
                new ImagePickResultListener(this));
    }

    private void startActivityForResultIfAvailable(Intent intent, int requestCode,
                                                   ActivityResultListener listener) {
        PackageManager packageManager = host.getContext().getPackageManager();
        // With no activity that can handle the intent, nothing starts and no listener is
        // registered, so the tap has no effect.
        List activities = packageManager.queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            // Added before the activity starts, so the listener is in place when the result
            // arrives.
            host.getApp().addActivityResultListener(listener);
            host.getApp().startActivityForResult(intent, requestCode);
        }
    }

    final void openInitialsEditor() {
        String letter = item.getIconText();
        // Uses icon text derived from the name when the item has none; the editor opens with null
        // when neither exists.
        if ((letter == null || letter.length() == 0) && item.getName() != null) {
            letter = TakeMeThereIconFactory.createIconText(item.getName());
        }

        de.talnolor.ui.takemethere.screen.IconTextEditScreen editor =
                new de.talnolor.ui.takemethere.screen.IconTextEditScreen(host, fragment, letter);
        editor.setListener(new IconTextEditCallback(this));

        host.getApp().showScreen(editor, fragment, 7);
    }

    @Override
    protected void finishEditing() {
        // Leaves the editor by showing deleteScreen; reached after save, delete, cancel and a
        // failed save.
        host.getApp().showScreen(deleteScreen, null, 9);
    }
    
    @Override
    protected void showNameExistsDialog(Runnable applyCallback) {
        showDialog(applyCallback, host.getContext().getString(R.string.haf_takemethere_edit_name_exists, item.getName()));
    }

    @Override
    protected void confirmCancel(Runnable applyCallback) {
        showDialog(applyCallback, host.getContext().getString(R.string.haf_takemethere_edit_confirm_cancel));
    }

    @Override
    protected void confirmDelete(Runnable applyCallback) {
        showDialog(applyCallback, host.getContext().getString(R.string.haf_takemethere_edit_confirm_delete));
    }

    /**
     * All confirmations share this dialog; Yes is handed to ConfirmClickListener together with
     * applyCallback, and No has no listener.
     */
    private void showDialog(Runnable applyCallback, String message) {
        new AlertDialog.Builder(host.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.haf_yes, new ConfirmClickListener(this, applyCallback))
                .setNegativeButton(R.string.haf_no, null).show();
    }

    void showSnackbar(int message, int action) {
        // message and action are string resource ids; the action opens the app settings through
        // OpenSettingsClickListener.
        SnackbarUtils.make(fragment.getView(), message, 0)
                .setAction(action, new OpenSettingsClickListener(this)).show();
    }

    @Override
    protected void setLocation(@NonNull Location2 location) {
        // Each setter override calls the base first and then redraws the overlay, even when the
        // base ignored an unchanged value.
        super.setLocation(location);
        refreshMapItem();
    }

    @Override
    protected void setIconText(@NonNull String text) {
        super.setIconText(text);
        refreshMapItem();
    }

    @Override
    protected void setImage(@NonNull Bitmap bitmap) {
        super.setImage(bitmap);
        refreshMapItem();
    }

    @Override
    protected void setInitials(@NonNull String initials) {
        super.setInitials(initials);
        refreshMapItem();
    }

    /**
     * Turns a camera or gallery bitmap into a circular image over the placeholder; a null input or
     * a null result from createCircularImage leaves the icon unchanged.
     */
    void applyPhoto(Bitmap fullPhoto) {
        Bitmap circularPhoto = null;
        if (fullPhoto != null) {
            Resources res = host.getContext().getResources();
            Bitmap placeHolder = BitmapFactory.decodeResource(res, R.drawable.haf_emoji_placeholder, null);
            circularPhoto = BitmapUtils.createCircularImage(host.getContext(), fullPhoto, placeHolder, null);
        }

        if (circularPhoto != null) {
            setImage(circularPhoto);
        }
    }
}
