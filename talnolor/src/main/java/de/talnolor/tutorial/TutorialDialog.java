/*
 * Steps through the tutorial pages, read once from a string array, each in its own alert dialog.
 * show starts at index 0; every page but the last carries a next button whose listener holds the
 * following index and calls showPage with it. The last page shows OK with no listener, so the
 * chain ends there.
 */
package de.talnolor.tutorial;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

/**
 * Shows the tutorial pages (haf_tutorial_pages) one after the other; the last page closes with OK.
 */
public class TutorialDialog {

    private final Context context;
    private final String[] pages;

    public TutorialDialog(Context context) {
        this.context = context;
        this.pages = context.getResources().getStringArray(R.array.haf_tutorial_pages);
    }

    public void show() {
        showPage(0);
    }

    final void showPage(int page) {
        // Out-of-range indexes show nothing, which includes every index when the array is empty.
        if (page < 0 || page >= pages.length) {
            return;
        }
        // With three pages, page 2 is last; pages 0 and 1 get the next button, with listeners for
        // 1 and 2.
        boolean last = page == pages.length - 1;
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_nav_title_tutorial)
                .setMessage(pages[page])
                .setPositiveButton(last ? R.string.haf_ok : R.string.haf_tutorial_next, last ? null : new NextPageListener(this, page + 1))
                .show();
    }

    static final class NextPageListener implements DialogInterface.OnClickListener {
        final TutorialDialog tutorial;
        final int page;

        NextPageListener(TutorialDialog tutorial, int page) {
            this.tutorial = tutorial;
            this.page = page;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            tutorial.showPage(page);
        }
    }
}
