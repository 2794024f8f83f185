package de.talnolor.data;

/**
 * Platform a push channel delivers to.
 */
public enum OnlineMode {
	ANDROID, IOS, WEB, MAIL, SMS
}
