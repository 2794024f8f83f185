/*
 * One click handler for all four interval push buttons, told apart by view id. Every action works
 * on the overview's interval request.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.notification.push.MessagesFragment;

/**
 * The push buttons of an interval subscription: messages, pause or resume today, modify.
 */
class PushButtonClickListener implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    PushButtonClickListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Without an interval request, no button does anything.
        if (parent.intervalRequest == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.button_push_ov_messages) {
            MessagesFragment messages = new MessagesFragment(parent.talnolorContext, parent, parent.intervalRequest.getId());
            // Opens the messages for this request's id, with the overview as owner.
            parent.talnolorContext.getApp().showScreen(messages, parent, 7);
        } else if (id == R.id.button_push_ov_pausetoday) {
            // False pauses and true resumes, the same mapping PauseSwitchListener uses with
            // !isChecked.
            parent.subscribeNotifications(false);
        } else if (id == R.id.button_push_ov_resumetoday) {
            parent.subscribeNotifications(true);
        } else if (id == R.id.button_push_ov_modify) {
            parent.showNotificationDialog();
        }
    }
}
