/*
 * Immutable pair of a digest name and a fingerprint, with equality over both fields so that pins
 * work in hash sets; the constructor rejects null in either field.
 */
package de.talnolor.tls.model;

public class Pin {

    public final String digest;
    public final String fingerprint;

    public Pin(String digest, String fingerprint) {
        if(digest == null || fingerprint == null){
            throw new IllegalArgumentException("Neither digest nor fingerprint can be null");
        }
        this.digest = digest;
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pin)) return false;

        Pin pin = (Pin) o;

        return digest.equals(pin.digest) && fingerprint.equals(pin.fingerprint);

    }

    @Override
    public int hashCode() {
        int result = digest.hashCode();
        result = 31 * result + fingerprint.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Printed as digest|fingerprint, which is the form the mismatch log shows.
        return String.format("%s|%s", digest, fingerprint);
    }
}
