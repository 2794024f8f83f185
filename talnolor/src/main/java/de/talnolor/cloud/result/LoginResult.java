package de.talnolor.cloud.result;

import de.talnolor.cloud.model.ValidType;

/**
 * Outcome of a login: the validity, the user token and the user id.
 */
public class LoginResult {

    private final ValidType validType;
    private final String userToken;
    private final String userId;

    public LoginResult(ValidType validType, String userToken) {
        this(validType, userToken, null);
    }

    public LoginResult(ValidType validType, String userToken, String userId) {
        this.validType = validType;
        this.userToken = userToken;
        this.userId = userId;
    }

    public ValidType getValidType() {
        return validType;
    }

    /**
     * The result code of the validity, 501 when there is none.
     */
    public int getCode() {
        return validType != null ? validType.getCode() : ValidType.FALSE.getCode();
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserId() {
        return userId;
    }
}
