/*
 * Offline package settings with base and extension package names; isOnlyOffline reads a missing
 * flag as false.
 */
package de.talnolor.maps.pojo;

public class OfflineSupport extends Zoomable {

	private String extensionPackage;

	private String basePackage;

	private Boolean isOnlyOffline;

	public String getBasePackage() {
		return basePackage;
	}


	public String getExtensionPackage() {
		return extensionPackage;
	}


	public boolean isOnlyOffline() {
		return this.isOnlyOffline != null && this.isOnlyOffline;
	}

}
