/*
 * Turns the result of a contact-pick activity into edits on the owning
 * MapTakeMeThereItemEditModel. On a successful result with the matching request code, it reads the
 * contact's display name and id from the returned URI, then that contact's first formatted postal
 * address and its photo. Each lookup swallows its own exceptions, so any mix of name, address and
 * photo may arrive as null. applyContact then sets the name, starts a lookup for the address, and
 * sets a circular photo or, without one, icon text derived from the name.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.ui.lookup.LocationResolveScreen;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.TakeMeThereIconFactory;

import java.io.InputStream;

class ContactPickResultListener implements ActivityResultListener {
    final MapTakeMeThereItemEditModel owner;

    ContactPickResultListener(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must equal the code onImportContact sends with the pick intent; results with any other
        // code are ignored and leave this listener registered.
        final int contactPickRequestCode = 555;
        Cursor cursor = null;
        if (requestCode == contactPickRequestCode) {
            owner.host.getApp().removeActivityResultListener(this);
            if (resultCode == Activity.RESULT_OK) {
                // If the URI is null, name, address and photo all stay null, and applyContact then
                // changes nothing.
                Uri uri = data.getData();

                String name = null;
                String address = null;
                Bitmap photo = null;

                if (uri != null) {
                    // Stays 0 when the first query returns no row or no _ID column; the address
                    // and photo lookups below still run with that value.
                    long contactId = 0;
                    try {
                        cursor = owner.host.getContext()
                                .getContentResolver().query(uri, null, null, null, null);

                        // Only the first row is read; moveToFirst returns false for an empty
                        // result, which leaves name and contactId unset.
                        if (cursor != null && cursor.moveToFirst()) {
                            // get name
                            int idx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            if (idx >= 0) {
                                name = cursor.getString(idx);
                            }
                            // get contact id
                            idx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                            if (idx >= 0) {
                                contactId = cursor.getLong(idx);
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // get address
                    try {
                        // Reuses the cursor variable for a query on the Data table, limited to
                        // this contact's rows of the structured postal MIME type and projecting
                        // only the formatted address.
                        cursor = owner.host.getContext()
                                .getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{
                                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                                ContactsContract.Data.CONTACT_ID + "=? AND " +
                                        ContactsContract.Data.MIMETYPE + "=?",
                                new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                                null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
                            if (idx >= 0) {
                                address = cursor.getString(idx);
                            }
                            if (address != null) {
                                // Trimmed so that an address made only of spaces, e.g. "  ",
                                // becomes "" and is skipped by the isEmpty check in applyContact.
                                address = address.trim();
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    try {
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                                owner.host.getContext().getContentResolver(), contactUri);
                        // The stream is null when the contact has no photo, so photo stays null
                        // and initials are used instead.
                        if (photoStream != null) {
                            try {
                                photo = BitmapFactory.decodeStream(photoStream);
                            } finally {
                                // Closed even if decoding throws; any error from decoding or
                                // closing is dropped by the outer catch, leaving photo null.
                                photoStream.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                applyContact(name, address, photo);
            }
        }
    }

    private void applyContact(@Nullable String name, @Nullable String address, @Nullable Bitmap fullPhoto) {
        if (name != null) {
            owner.setName(name);
        }

        // isEmpty is true for both null and "", so only a non-blank address starts a location
        // lookup.
        if (!TextUtils.isEmpty(address)) {
            showContactLocation(new Location2(address));
        }

        Bitmap circularPhoto = null;
        if (fullPhoto != null) {
            Resources res = owner.host.getContext().getResources();
            Bitmap placeHolder = BitmapFactory.decodeResource(res, R.drawable.haf_emoji_placeholder, null);
            circularPhoto = BitmapUtils.createCircularImage(owner.host.getContext(), fullPhoto, placeHolder, null);
        }

        // A photo takes priority; icon text from the name is set only when no circular image was
        // made and a name exists, so a contact with neither leaves the icon as it was.
        if (circularPhoto != null) {
            owner.setImage(circularPhoto);
        } else if (name != null) {
            // set initials
            owner.setIconText(TakeMeThereIconFactory.createIconText(name));

        }
    }

    /**
     * Wraps the raw address text in a Location2 and opens LocationResolveScreen over the owner's
     * fragment; the chosen result goes to LocationSelectCallback, which stores it as the item's
     * location.
     */
    private void showContactLocation(@NonNull Location2 location) {
        LocationResolveScreen lookup = new LocationResolveScreen(owner.host, owner.fragment);
        AddressPickCallback cb = new LocationSelectCallback(owner);
        lookup.search(location, cb, 0);
        owner.host.getApp().showScreen(lookup, owner.fragment, 7);
    }
}
