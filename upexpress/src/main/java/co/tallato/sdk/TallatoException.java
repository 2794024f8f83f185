/*
 * Carries an SDK or HTTP error as an unchecked exception holding a numeric status code and a
 * user-facing text. The codes fall into three groups: small SDK values from 100 upward, larger
 * values in the thousands and tens of thousands, and HTTP statuses. Factories build an instance
 * from a bare code, from an API error model, or from a Retrofit HttpException whose error body is
 * parsed with the Gson instance from GsonFactory. getResultMessage maps codes to English messages,
 * and the constructor uses that mapping for the user-facing text.
 */
package co.tallato.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.tallato.sdk.authentication.model.Response;

import retrofit2.HttpException;

public class TallatoException extends RuntimeException {
    /**
     * SDK result codes in the range getResultMessage mostly covers; API_SYNC_REQUIRED through
     * PASS_EVENTS_DO_NOT_MATCH sit further down but belong to the same range.
     */
    public final static int SUCCESS = -1;
    public final static int API_ERROR = 101;
    public final static int SDK_NOT_INITIALIZED = 100;
    public final static int UNEXPECTED_ERROR = 102;
    public final static int UNABLE_TO_DISPLAY = 103;
    public final static int NO_PASS_SPECIFIED = 104;
    public final static int USER_CANCELLED = 105;
    public static final int NOT_AUTHENTICATED = 106;
    public final static int NETWORK_NOT_AVAILABLE = 107;
    public final static int ORDER_NOT_VALID = 108;
    public final static int CONNECTION_NOT_AVAILABLE = 109;
    public final static int PARAMETERS_INVALID = 110;
    public final static int EVENT_EXPIRED = 111;
    public final static int PASS_NOT_FOUND = 112;
    public final static int PASS_EXPIRED = 113;
    public final static int PASS_USES_GONE = 114;
    public final static int PASS_UNAVAILABLE = 115;
    public final static int PASS_NOT_STACKABLE = 116;
    public final static int INVALID_API_RESPONSE = 117;
    public final static int SDK_FEATURE_NOT_AVAILABLE = 118;
    public final static int NO_EVENT_SPECIFIED = 119;
    public final static int V3_DISPLAY_DURATION_EXPIRED = 120;
    public static final int PASS_REQUIRED_ENABLER_MISSING = 121;
    public final static int TIME_INCONSISTENCY_DETECTED = 122;

    /**
     * These larger codes are mixed: ACCOUNT_COLLISION, SDK_VERSION_OUT_OF_DATE and
     * PASS_ACTIVATION_RESTRICTION_API have message cases, while SESSION_EXPIRED and
     * ACCOUNT_INFORMATION_NOT_FOUND have none and map to an empty string.
     */
    public final static int ACCOUNT_COLLISION = 8000;
    public final static int SDK_VERSION_OUT_OF_DATE = 10000;
    public final static int SESSION_EXPIRED = 50020;
    public final static int PASS_ACTIVATION_RESTRICTION_API = 50203;

    // Account API Errors
    public final static int ACCOUNT_INFORMATION_NOT_FOUND = 50011;
    public final static int CARD_CVV_REQUIRED = 24001;

    public final static int API_SYNC_REQUIRED = 124;
    public final static int LOW_CONNECTIVITY = 125;
    public final static int PASS_EVENTS_DO_NOT_MATCH = 126;
    public static final int PHOTO_STATUS_ERROR = 127;

    /**
     * PHOTO_STATUS_REJECTED has no message case. PASS_ACTIVATION_RESTRICTION shares its message
     * with PASS_ACTIVATION_RESTRICTION_API.
     */
    public static final int PHOTO_STATUS_REJECTED = 50130;
    public static final int PASS_ACTIVATION_RESTRICTION = 130;

    /**
     * Ends up empty when the status code has no message case; getUserFacingMessage then falls back
     * to the detail message.
     */
    private String userFacingMessage;

    // region HTTP Status Codes
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    public static final int UPGRADE_REQUIRED = 426;
    public static final int UNPROCESSABLE_ENTITY = 422;
    public static final int INTERNAL_SERVER_ERROR = 500;
    //endregion

    private int statusCode;

    /**
     * The user-facing text is always derived from the code, whatever detailMessage says. Example:
     * code 401 with detail "Unauthorized" maps to an empty message, so getUserFacingMessage
     * returns "Unauthorized".
     */
    public TallatoException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;

        setUserFacingMessage(getResultMessage(statusCode));
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Changing the code later does not recompute userFacingMessage, which still reflects the code
     * given at construction.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
     * exception's detail message.
     */
    public String getUserFacingMessage() {
        return TextUtils.isEmpty(userFacingMessage) ? getMessage() : userFacingMessage;
    }

    public void setUserFacingMessage(String userFacingMessage) {
        this.userFacingMessage = userFacingMessage;
    }

    /**
     * Detail and user-facing text are the same mapped message. For an unmapped code both are
     * empty, so getUserFacingMessage also returns an empty string.
     */
    public static TallatoException fromStatusCode(int statusCode) {
        return new TallatoException(getResultMessage(statusCode), statusCode);
    }

    /**
     * Uses the error's message, falling back to its description only when the message is null, not
     * when it is empty.
     */
    public static TallatoException fromError(@NonNull co.tallato.sdk.authentication.model.BMError error) {
        return new TallatoException(error.getMessage() == null ? error.getDescription() : error.getMessage()
                , error.getCode());
    }

    /**
     * Builds the exception from the first error in the parsed body. Every exception is caught, so
     * the result is null when the body is absent, is not valid JSON, or lists no errors, and
     * callers receive null rather than a throw.
     */
    public static TallatoException fromHttpException(HttpException throwable) {
        TallatoException exception = null;
        try {
            String errorBody = throwable.response().errorBody().string();
            Response response = GsonFactory.getGson().fromJson(errorBody, Response.class);
            exception = fromError(response.getErrors().get(0));
        } catch (Exception e) {
            e.printStackTrace(); // Couldn't parse the response body
        }
        return exception;
    }

    /**
     * Maps a code to its English message. PASS_ACTIVATION_RESTRICTION falls through to the
     * PASS_ACTIVATION_RESTRICTION_API text, and any code without a case returns the initial empty
     * string.
     */
    public static String getResultMessage(int resultCode) {
        String resultMessage = "";

        switch (resultCode) {
            case SUCCESS:
                resultMessage = "Success!";
                break;
            case SDK_NOT_INITIALIZED:
                resultMessage = "The SDK has not yet been initialized. Please initialize before continuing.";
                break;
            case API_ERROR:
                resultMessage = "The API encountered an error while processing your request.";
                break;
            case UNEXPECTED_ERROR:
                resultMessage = "An unexpected error has occurred.";
                break;
            case UNABLE_TO_DISPLAY:
                resultMessage = "We were unable to display your pass. Please contact technical support.";
                break;
            case NO_PASS_SPECIFIED:
                resultMessage = "No pass was specified. Please select a pass and try again.";
                break;
            case USER_CANCELLED:
                resultMessage = "The user cancelled the request.";
                break;
            case NOT_AUTHENTICATED:
                resultMessage = "The current session is invalid. Please log in to continue.";
                break;
            case NETWORK_NOT_AVAILABLE:
                resultMessage = "A network connection is required for this task. Please check your connectivity and try again.";
                break;
            case ORDER_NOT_VALID:
                resultMessage = "The submitted order is not valid for processing.";
                break;
            case CONNECTION_NOT_AVAILABLE:
                resultMessage = "The connection you tried to make could not be made. Please try again later. If this problem persists, please ensure you are using the most recent version of the SDK.";
                break;
            case PARAMETERS_INVALID:
                resultMessage = "Parameters are invalid.";
                break;
            case EVENT_EXPIRED:
                resultMessage = "Selected event has expired.";
                break;
            case PASS_NOT_FOUND:
                resultMessage = "The selected pass(es) could not be found.";
                break;
            case PASS_EXPIRED:
                resultMessage = "A pass was expired.";
                break;
            case PASS_USES_GONE:
                resultMessage = "There were not any remaining uses available for a pass.";
                break;
            case PASS_UNAVAILABLE:
                resultMessage = "An attempt was made to activate a pass that is stored on another device.";
                break;
            case PASS_NOT_STACKABLE:
                resultMessage = "This pass can not be stacked with the selected PassStack.";
                break;
            case SDK_FEATURE_NOT_AVAILABLE:
                resultMessage = "The requested feature of the SDK is still under development, and is not yet publicly available.";
                break;
            case INVALID_API_RESPONSE:
                resultMessage = "The API returned an invalid response. Please contact technical support.";
                break;
            case NO_EVENT_SPECIFIED:
                resultMessage = "No event was specified. Please select an event and try again.";
                break;
            case V3_DISPLAY_DURATION_EXPIRED:
                resultMessage = "V3 display duration expired.";
                break;
            case PASS_REQUIRED_ENABLER_MISSING:
                resultMessage = "Pass group was missing a required enabler type.";
                break;
            case TIME_INCONSISTENCY_DETECTED:
                resultMessage = "Your device's clock is off.  Please set the time on your device to the current time and log back in.";
                break;
            case API_SYNC_REQUIRED:
                resultMessage = "Online sync is required to make passes usable offline again";
                break;
            case LOW_CONNECTIVITY:
                resultMessage = "Connection was not strong enough for request.";
                break;
            case PASS_EVENTS_DO_NOT_MATCH:
                resultMessage = "These passes are for different events and can not be used concurrently.";
                break;
            case ACCOUNT_COLLISION:
                resultMessage = "There was an account collision.";
                break;
            case CARD_CVV_REQUIRED:
                resultMessage = "PostCard requires CVV entry at each time of purchase.";
                break;
            case SDK_VERSION_OUT_OF_DATE:
                resultMessage = "SDK version is out of date";
                break;
            case PHOTO_STATUS_ERROR:
                resultMessage = "The photo associated with the user account does not have an allowed status for the product";
                break;
            case PASS_ACTIVATION_RESTRICTION:
            case PASS_ACTIVATION_RESTRICTION_API:
                resultMessage = "Due to time-based restrictions on this Pass, it cannot be activated at this time.";
                break;
        }

        return resultMessage;
    }
}
