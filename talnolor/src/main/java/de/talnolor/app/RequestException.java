/*
 * A checked exception for failed requests that carries a status code, a replaceable error message,
 * a detail string and an attempt number. Every constructor funnels into the first one, which
 * strips the query part from the detail. Constructors taking a nested exception use its toString
 * as the message, and those taking an attempt number store an empty detail.
 */
package de.talnolor.app;

import de.talnolor.data.TalnolorDataTypes;

public final class RequestException extends Exception {

    private int statusCode;
    /**
     * Kept apart from Throwable's message, so setMessage changes getErrorMessage but not
     * getMessage.
     */
    private String message;
    private String detail;
    private int attempt = 0;

    public RequestException(int statusCode, String message, String details) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
        // details must be non-null; text from the first '?' on is dropped, so "path/x?a=1" becomes
        // "path/x", while a '?' at index 0 leaves the string whole.
        int searchPos = details.indexOf('?');
        if (searchPos > 0) {
            this.detail = details.substring(0, searchPos);
        } else {
            this.detail = details;
        }
    }

    public RequestException(TalnolorDataTypes.NetworkStatuscodes requestStatusCode, Exception requestException, String details) {
        this(requestStatusCode.value(), requestException, details);
    }

    public RequestException(TalnolorDataTypes.NetworkStatuscodes requestStatusCode, String requestMessage, String details) {
        this(requestStatusCode.value(), requestMessage, details);
    }

    /**
     * For a failed attempt of a repeated request; there is no detail.
     */
    public RequestException(TalnolorDataTypes.NetworkStatuscodes requestStatusCode, String requestMessage, int attempt) {
        // The empty detail has no '?', so it is stored unchanged.
        this(requestStatusCode.value(), requestMessage, "");
        this.attempt = attempt;
    }

    public RequestException(TalnolorDataTypes.NetworkStatuscodes requestStatusCode, Exception requestException, int attempt) {
        this(requestStatusCode, requestException.toString(), attempt);
    }

    public RequestException(int requestStatusCode, Exception requestException, String details) {
        this(requestStatusCode, requestException.toString(), details);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }
}
