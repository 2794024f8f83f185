package de.talnolor.ui.notification.push;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

/**
 * Menu actions for a single channel's message list: an edit entry and marking messages read on
 * back.
 */
class PushEditActions extends ActionPage {
    final MessagesFragment owner;
    private DialogButton editItem;

    PushEditActions(MessagesFragment owner) {
        super(owner.talnolorContext, owner, owner.parent);
        this.owner = owner;
        editItem = new DialogButton(owner.talnolorContext.getContext().getString(R.string.haf_text_push_edit), DialogButton.kindMenuItem, 1);

        // && binds tighter than ||, so the edit entry is added when the channel exists and is
        // not type 2, or whenever single options are not hidden in the config.
        if (owner.channel != null && owner.channel.getType() != 2 || !AppConfig.getInstance().isPushHideSingleOptions()) {
            owner.addMenuItem(editItem);
        }
    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment talnolorFragment) {
        if (dialogButton == editItem) {
            // A null channel maps to 0, which hits the default case, so the edit button then
            // does nothing.
            switch (owner.channel != null ? owner.channel.getType() : 0) {
                // Types 1 and 2 both open the trip message editor.
                case 1:
                    owner.showTripMessage(owner.channel);
                    break;
                case 2:
                    owner.showTripMessage(owner.channel);
                    break;
                case 3:
                    owner.showDepartureMessage(owner.channel);
                    break;
                case 4:
                    owner.showArrivalMessage(owner.channel);
                    break;
                default:
                    break;
            }
        } else if (dialogButton == page) {
            // Marking messages read must happen before the back command is passed on, while this
            // owner's message list is still current.
            owner.messageList.markAllMessagesRead();
            super.onAction(dialogButton, talnolorFragment);
        } else {
            super.onAction(dialogButton, talnolorFragment);
        }
    }
}
