/*
 * Gson fills the user part of a login answer, and any field missing from the answer stays null. It
 * carries the validity, the user token, the organisation data and the push user.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user data of a login answer.
 */
public class UserDto {

    @Expose
    private String id;
    @Expose
    private ValidType validType;
    @Expose
    private String userToken;
    @Expose
    private String organisation;
    @Expose
    private String organisationId;
    @Expose
    private List<String> rights;
    @Expose
    private String pushUser;

    public String getId() {
        return id;
    }

    public ValidType getValidType() {
        return validType;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public List<String> getRights() {
        // May be null when the answer has no rights; CloudSessionHolder.setOrganisation turns a
        // null list into an empty one.
        return rights;
    }

    public String getPushUser() {
        return pushUser;
    }
}
