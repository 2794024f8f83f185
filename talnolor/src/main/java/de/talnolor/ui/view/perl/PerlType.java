package de.talnolor.ui.view.perl;

/**
 * The type of perl for indicating the start, stopover, end or walking parts of a leg.
 */
public enum PerlType {
    /**
     * Major stop with a line below it and an optional additional part above it.
     */
    START(0),
    /**
     * Major stop with a line above and below it.
     */
    CHANGE(1),
    /**
     * Minor stop with a line above and below it.
     */
    STOPOVER(2),
    /**
     * Major stop with a line above it and an optional additional part below it.
     */
    END(3),
    /**
     * Complete line, no stops, no additional line.
     */
    LINE(4),
    /**
     * Complete walking perl without stops.
     */
    WALK(5),
    /**
     * Major stop with an optional additional part below it.
     */
    START_WALK(6),
    /**
     * Major stop with an optional additional part above it.
     */
    END_WALK(7);

    /**
     * The type's numeric value.
     */
    private final int value;

    /**
     * IDs are what the perlType layout attribute holds. Changing a value changes what existing
     * layouts resolve to, and IDs must stay unique for fromId.
     */
    PerlType(int id) {
        value = id;
    }

    /**
     * @return the ID corresponding to this type.
     */
    public int getId() {
        return value;
    }

    /**
     * Gets a {@link PerlType} for a given ID.
     *
     * @param id the ID to get the {@link PerlType} for.
     * @return the {@link PerlType} that is indicated by the {@code id} parameter.
     * @throws IllegalArgumentException if the ID does not match a perl type.
     */
    public static PerlType fromId(int id) {
        // A linear search over all values; the first type with a matching ID wins.
        for (PerlType type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        // A layout with an unknown perlType value fails here, while the view is inflated.
        throw new IllegalArgumentException("Invalid PerlType! ID was " + id);
    }
}
