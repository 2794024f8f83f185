package de.talnolor.android;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the adapter's contactIndex on a background thread, building the shared contact index on
 * first use.
 */
class ContactsLoadTask implements Runnable {
  final LocationSearchAdapter adapter;
  ContactsLoadTask(LocationSearchAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public void run() {
    // Locks the class object, so loads from all adapters run one at a time and the shared index is
    // built once.
    synchronized (this.getClass()) {
      // With contacts off, only this adapter gets an empty index. The shared one is kept.
      if (!this.adapter.showContacts) {
        // Contacts disabled; use blank index
        this.adapter.contactIndex = new PrefixIndex(this.adapter);
      } else {
        // Initialize static contacts index (only needs to run once)
        if (LocationSearchAdapter.sharedContactIndex == null) {
          // If reading contacts throws SecurityException, the shared index is dropped so a later
          // load tries again, and the adapter gets an empty index.
          LocationSearchAdapter.sharedContactIndex = new PrefixIndex(this.adapter);

          // Load contacts
          ContactAccessor provider = ContactAccessor.getInstance();
          ArrayList<HashMap<String, Object>> contacts;
          try {
            contacts = provider.getContacts(this.adapter.context);
          } catch (SecurityException e) {
            // User is not allowed to read contacts
            LocationSearchAdapter.sharedContactIndex = null;
            this.adapter.contactIndex = new PrefixIndex(this.adapter);
            return;
          }

          for (int i=0, nc = contacts.size(); i < nc; i++) {
            HashMap<String, Object> data = contacts.get(i);
            String name = (String)data.get("n");
            String addr = (String)data.get("a");
            // Replace line breaks with ","
            Location2 fav = new Location2(addr.replaceAll("[\\n\\r]", ","));

            // Any other configured value leaves the location type unchanged.
            switch (AppConfig.getInstance().getString("LOCATION_SEARCH_CONTACT_TYPE", "UNDEFINED")) {
              case "ADDRESS":
                fav.setType(2);
                break;
              case "POI":
                fav.setType(3);
                break;
            }
            fav.setContact(true);
            Drawable icon = ContextCompat.getDrawable(this.adapter.context, R.drawable.haf_loc_adress);
            Suggestion entry = new Suggestion(this.adapter, name, addr, icon, fav, SuggestionSource.CONTACTS, -1);
            // Index for faster search
            String[] nameParts = name.split("\\W");
            for (String namePart : nameParts) {
              String sourcePrefix = namePart.trim().toLowerCase();
              PrefixEntry ipe = new PrefixEntry(this.adapter, sourcePrefix, entry);
              LocationSearchAdapter.sharedContactIndex.addEntry(ipe);
            }
          }
        }

        this.adapter.contactIndex = LocationSearchAdapter.sharedContactIndex;
      }
    }
  }
}
