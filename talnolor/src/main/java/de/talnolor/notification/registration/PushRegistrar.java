package de.talnolor.notification.registration;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import de.talnolor.app.AppSettings;

/**
 * Registers or refreshes the device on the remote server via network call.
 * The implementation depends on the values of
 * {@code AppSettings.getInstance().isPushEnableHci()} and
 * {@code AppSettings.getInstance().isPushEnableChannelManagement()}.
 */
public abstract class PushRegistrar {
    /**
     * Lazily created on first use. The implementation is chosen from the settings at that moment,
     * and later settings changes do not switch it.
     */
    private static PushRegistrar instance;

    /**
     * Returns the singleton instance of the registrar
     *
     * @return push registrar
     */
    public static PushRegistrar instance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static PushRegistrar createInstance() {
        PushRegistrar registrar;
        // HCI with channel management uses the cloud registrar, HCI alone uses the channel
        // registrar, and anything else uses the random-UUID registrar.
        if (AppSettings.getInstance().isPushEnableHci()) {
            if (AppSettings.getInstance().isPushEnableChannelManagement()) {
                registrar = new CloudRegistrar();
            }
            else {
                registrar = new ChannelRegistrar();
            }
        } else {
            registrar = new UuidRegistrar();
        }
        return registrar;
    }

    /**
     * Tries to register at the remote server with the registration id that was set via
     * {@link #setRegistrationId(Context, String)} before.
     *
     * @param context application context
     */
    @WorkerThread
    public synchronized final void refresh(Context context) {
        try {
            // The registration id is checked before the user id is resolved. Without one, nothing
            // is resolved or sent, and the registered flag keeps its previous value because the
            // exception skips setRegisteredOnServer.
            String registrationId = requireRegistrationId(context);
            // resolveUserId may itself persist a new user id before register runs.
            boolean registered = register(context, resolveUserId(context), registrationId);
            setRegisteredOnServer(context, registered);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private String requireRegistrationId(Context context) throws Exception {
        String registrationId = RegistrationPrefs.getRegistrationId(context);
        if (TextUtils.isEmpty(registrationId)) {
            throw new Exception("No Registration ID set");
        }
        return registrationId;
    }

    private void setRegisteredOnServer(Context context, boolean registered) {
        if (registered) {
            RegistrationPrefs.setRegisteredOnServer(context, true);
        } else {
            RegistrationPrefs.setRegisteredOnServer(context, false);
        }
    }

    protected abstract String resolveUserId(Context context);

    protected abstract boolean register(Context context, String userId, String registrationId);

    /**
     * Returns the registration id or an empty {@link String}.
     *
     * @return registration id or an empty string
     */
    public final String getRegistrationId(Context context) {
        // Empty string, never null, when no id has been stored, because of the preference default.
        return RegistrationPrefs.getRegistrationId(context);
    }

    /**
     * Stores a new registration id. The installation will be marked as "not registered on server"
     * and can be registered later via {@link #refresh(Context)}.
     * 
     * @param context application context
     * @param registrationId new registration id
     */
    public final void setRegistrationId(Context context, String registrationId) {
        // mark as not registered until the next registration succeeded
        RegistrationPrefs.setRegisteredOnServer(context, false);
        // The flag is cleared before the id is written, so an interruption between the two writes
        // never leaves a new id marked as registered.
        RegistrationPrefs.setRegistrationId(context, registrationId);
    }

    /**
     * @return the current user id
     */
    public final String getUserId(Context context) {
        return RegistrationPrefs.getUserId(context);
    }

    /**
     * Indicates whether the last registration via {@link #refresh(Context)} succeeded.
     * @param context application context
     * @return true if the installation succeeded the last registration
     */
    public final boolean isRegisteredOnServer(Context context) {
        return RegistrationPrefs.isRegisteredOnServer(context);
    }

}
