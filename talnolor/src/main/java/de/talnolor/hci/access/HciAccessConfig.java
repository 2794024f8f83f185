/*
 * Mutable holder of the client identity and protocol settings that HciRequestBase copies into each
 * request it creates. Every field starts as null or false, so a fresh instance carries no settings
 * at all. HciRequestBase uses exactly such an instance when it is given none.
 */
package de.talnolor.hci.access;

/**
 * Client data and request defaults sent with every HCI request of a builder.
 */
public class HciAccessConfig {

    private String version;
    private String language;
    private String extension;
    /**
     * clientId, clientName and clientVersion are copied into the client block of each base
     * request.
     */
    private String clientId;
    private String clientName;
    private String clientVersion;
    /**
     * Primitive, so unlike passlist and polyline it has no state besides true and false.
     */
    private boolean tariff;
    private boolean eco;
    /**
     * Boxed, so it can hold null besides an explicit true or false.
     */
    private Boolean passlist;
    private Boolean polyline;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public boolean isTariff() {
        return tariff;
    }

    public void setTariff(boolean tariff) {
        this.tariff = tariff;
    }

    public boolean isEco() {
        return eco;
    }

    public void setEco(boolean eco) {
        this.eco = eco;
    }

    public Boolean getPasslist() {
        return passlist;
    }

    public void setPasslist(Boolean passlist) {
        this.passlist = passlist;
    }

    public Boolean getPolyline() {
        return polyline;
    }

    public void setPolyline(Boolean polyline) {
        this.polyline = polyline;
    }
}
