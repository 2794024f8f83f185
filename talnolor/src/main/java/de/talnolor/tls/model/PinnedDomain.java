package de.talnolor.tls.model;

public class PinnedDomain {

    private final String host;
    private final boolean includeSubdomains;

    public PinnedDomain(String host, boolean includeSubdomains) {
        this.host = host;
        this.includeSubdomains = includeSubdomains;
    }

    /**
     * @param host a valid hostname in format {@code sub.example.com}
     * @return true if this configuration matches the given host
     */
    public boolean matchesHost(String host) {
        // The leading dot keeps "notexample.com" from matching "example.com". The exact host
        // always matches, whatever includeSubdomains says.
        return this.host.equals(host) || (includeSubdomains && host.endsWith("." + this.host));
    }

}
