/*
 * Redraws a DownloadProgressDialog's views on the UI thread from its shared fields; only
 * STATE_LOADING changes anything, and every other state leaves the views as they are.
 */
package de.talnolor.framework;

import de.talnolor.android.R;

import java.util.Enumeration;

class ProgressUpdater implements Runnable {
    final DownloadProgressDialog owner;

    ProgressUpdater(DownloadProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.state == DownloadProgressDialog.STATE_MSG) {

        } else if (owner.state == DownloadProgressDialog.STATE_LOADING) {
            StringBuffer buffer = new StringBuffer("");
            // Example: 5000 bytes shows "4 KByte" by integer division, while exactly 1024 still
            // shows "1024 Byte".
            if (owner.byteCount > 1024) {
                buffer.append(owner.byteCount / 1024 + " KByte");
            } else {
                buffer.append(owner.byteCount + " Byte");
            }
            owner.sizeView.setText(buffer.toString());
            if (owner.detailText != null) {
                owner.detailView.setText(owner.detailText);
            }

            StringBuffer text = new StringBuffer();
            // Walks the message slots from the last index to the first, skipping null slots, one
            // line each.
            for (int i = 0; i < owner.messages.size(); i++) {
                String message = (String) owner.messages.elementAt(
                        owner.messages.size() - i - 1);
                if (message != null) {
                    text.append(message + "\n");
                }
            }
            String s = text.toString();
            // The toast is cancelled and shown again only when the joined text is non-empty and
            // differs from the previous one, so repeated refreshes do not flash it.
            if (s.length() > 0 && !s.equals(owner.logText)) {
                owner.toast.cancel();
                owner.toast.setText(s);
                owner.toast.show();
            }

            owner.logText = s;

            owner.headerView.setText(owner.titleText);
            owner.momentView.setText(owner.talnolorContext.getContext().getResources().getString(R.string.haf_deprecated_aw_moment));

            Enumeration e = owner.observers.elements();
            while (e.hasMoreElements()) {
                e.nextElement();
            }
        } else {
        }
    }
}
