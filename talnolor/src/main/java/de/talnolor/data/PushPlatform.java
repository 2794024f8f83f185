package de.talnolor.data;

/**
 * Platform of a push channel created on the device; same names as {@link OnlineMode}.
 */
public enum PushPlatform {
	ANDROID, IOS, WEB, MAIL, SMS
}
