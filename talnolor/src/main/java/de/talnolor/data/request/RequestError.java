package de.talnolor.data.request;

/**
 * Error of a request: a code, an optional detail (a server code or a cause) and an optional
 * message that can be shown as it is.
 */
public class RequestError {

	private final ErrorCode errorCode;
	private final String detail;
	private final String message;

	public RequestError(ErrorCode errorCode, String detail) {
		this(errorCode, detail, null);
	}

	public RequestError(ErrorCode errorCode, String detail, String message) {
		this.errorCode = errorCode != null ? errorCode : ErrorCode.UNKNOWN;
		this.detail = detail;
		this.message = message;
	}

	/**
	 * An error known only by its readable message.
	 */
	public RequestError(String message) {
		this(ErrorCode.UNKNOWN, null, message);
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String getDetail() {
		return detail;
	}

	public String getMessage() {
		return message;
	}

	public boolean hasMessage() {
		return message != null && message.length() > 0;
	}

	public boolean hasError() {
		return errorCode != ErrorCode.NONE;
	}

	public boolean isError() {
		return hasError();
	}

	public boolean isOk() {
		return !hasError();
	}

	public boolean isValid() {
		return isOk();
	}

	public boolean hasData() {
		return isOk();
	}

	@Override
	public String toString() {
		return errorCode + (detail != null ? " (" + detail + ")" : "") + (message != null ? ": " + message : "");
	}
}
