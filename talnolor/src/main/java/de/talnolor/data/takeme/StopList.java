package de.talnolor.data.takeme;

/**
 * The "take me there" destinations, see {@link de.talnolor.data.takemethere.StopList}.
 */
public class StopList extends de.talnolor.data.takemethere.StopList {

    private StopList() {
    }
}
