package de.talnolor.app;

import de.talnolor.app.permission.ContactsPermission;

/**
 * On the first start chain of the activity: asks for the contacts permission when the config
 * wants contacts to be asked for and the permission is missing; otherwise goes straight on.
 */
class PermissionCheckTask2 extends ContactsPermissionTask {

    PermissionCheckTask2(TalnolorBaseApp app, RunnableChain next) {
        super(app, next);
    }

    @Override
    public void run() {
        if (AppConfig.getInstance().isAskForContacts() && !new ContactsPermission(app).hasPermissions()) {
            super.run();
        } else {
            execute();
        }
    }
}
