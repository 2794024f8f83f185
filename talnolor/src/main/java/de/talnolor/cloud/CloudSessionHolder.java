/*
 * Holds one process-wide record of the cloud user's organisation, rights and push user, reached
 * through getInstance. Every setter and the getter are synchronized on that instance, so a reader
 * sees either all or none of one setOrganisation call.
 */
package de.talnolor.cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation, rights and push user of the logged in cloud user.
 */
public class CloudSessionHolder {

    private static final CloudSessionHolder instance = new CloudSessionHolder();

    private String organisation;
    private String organisationId;
    private List<String> rights = new ArrayList<>();
    private String pushUser;

    public static CloudSessionHolder getInstance() {
        return instance;
    }

    public synchronized void setOrganisation(String organisation, String organisationId, List<String> rights) {
        this.organisation = organisation;
        this.organisationId = organisationId;
        // A null list is replaced by an empty one, so rights is never null after this call.
        this.rights = rights != null ? rights : new ArrayList<String>();
    }

    public synchronized void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public synchronized String getPushUser() {
        return pushUser;
    }
}
