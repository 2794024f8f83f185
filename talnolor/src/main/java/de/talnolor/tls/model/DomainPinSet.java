package de.talnolor.tls.model;

import java.util.List;
import java.util.Set;

/**
 * Pairs a list of domains with the pins accepted for any of them.
 */
public class DomainPinSet {

    private final List<PinnedDomain> domains;
    private final Set<Pin> pins;

    public DomainPinSet(List<PinnedDomain> domains, Set<Pin> pins) {
        this.domains = domains;
        this.pins = pins;
    }

    /**
     * @param hostname a valid hostname in format {@code sub.example.com}
     * @return true if this pin set is responsible for the given host
     */
    public boolean matchesDomain(String hostname) {
        // Matches if any single domain entry matches. An empty domain list never matches.
        for (PinnedDomain domain : domains) {
            if (domain.matchesHost(hostname)) {
                return true;
            }
        }
        return false;
    }

    public Set<Pin> getPins() {
        // The set is returned as stored, not copied.
        return pins;
    }
}
