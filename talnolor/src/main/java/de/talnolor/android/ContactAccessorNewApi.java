/*
 * Collects every postal address in the device contacts as a list of small maps, each holding the
 * display name, the trimmed address and the contact photo. getContacts runs the query and calls
 * getContactPhoto once per row. A contact with several postal addresses yields one entry per
 * address.
 */
package de.talnolor.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import de.talnolor.app.store.FavoriteStore;
import de.talnolor.utils.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorNewApi extends ContactAccessor {

    private ArrayList<HashMap<String, Object>> contacts;

    /* (non-Javadoc)
     * @see de.talnolor.android.ContactAccessor#getContacts(android.content.Context)
     */
    @Override
    public ArrayList<HashMap<String, Object>> getContacts(Context ctx) {

        contacts = new ArrayList<HashMap<String, Object>>();

        // Returning before the query means no contact data is read while the contacts option is
        // off.
        if (!new FavoriteStore(ctx).isContactsEnabled()) {
            return contacts;
        }

        Cursor cursor = null;
        try {

            // Rows are sorted by display name, so the entries come out grouped by contact.
            cursor = ctx.getContentResolver().query(
                    StructuredPostal.CONTENT_URI,
                    new String[] { CommonDataKinds.StructuredPostal.CONTACT_ID, Contacts.DISPLAY_NAME,
                            CommonDataKinds.StructuredPostal.DATA1 }, null, null,
                    Contacts.DISPLAY_NAME);

            // A null cursor or one without rows leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // Get the field values
                    long contactId = cursor.getLong(cursor
                            .getColumnIndex(CommonDataKinds.StructuredPostal.CONTACT_ID));
                    String name = cursor.getString(cursor
                            .getColumnIndex(Contacts.DISPLAY_NAME));
                    String address = cursor.getString(cursor
                            .getColumnIndex(CommonDataKinds.StructuredPostal.DATA1));

                    // Adds the contact to the list
                    if (name != null && address != null) {
                        // Keys: n is the name, a the address with surrounding whitespace removed,
                        // p the photo bitmap or null.
                        HashMap<String, Object> contact = new HashMap<String, Object>();
                        contact.put("n", name);
                        contact.put("a", address.trim());
                        contact.put(
                                "p",
                                getContactPhoto(ctx.getContentResolver(),
                                        contactId));
                        contacts.add(contact);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            // keep the contacts collected so far
        }
        finally {
            // This close runs after a full read and also after an exception that stopped the loop
            // partway.
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    public static Bitmap getContactPhoto(ContentResolver cr, long id) {
        
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        InputStream input = Contacts.openContactPhotoInputStream(cr, uri);
        // A contact with no stored photo gets a null p value rather than an error.
        if (input == null) {
            return null;
        }
        try {
            // decodeStream gives null for data it cannot decode; the finally block closes the
            // stream either way.
            return BitmapFactory.decodeStream(input);
        } finally {
            StreamUtils.closeQuietly(input);
        }

    }

}
