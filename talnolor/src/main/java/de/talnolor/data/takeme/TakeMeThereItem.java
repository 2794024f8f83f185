package de.talnolor.data.takeme;

/**
 * A "take me there" destination as the stop list keeps it, see
 * {@link de.talnolor.data.takemethere.TakeMeThereItem}.
 */
public class TakeMeThereItem extends de.talnolor.data.takemethere.TakeMeThereItem {

    public TakeMeThereItem() {
        super();
    }

    public TakeMeThereItem(de.talnolor.data.takemethere.TakeMeThereItem other) {
        super(other);
    }
}
