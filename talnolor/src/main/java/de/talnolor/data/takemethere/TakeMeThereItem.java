package de.talnolor.data.takemethere;

/**
 * A "take me there" destination, see {@link de.talnolor.data.takeme.TakeMeThereItem}.
 */
public class TakeMeThereItem extends de.talnolor.data.takeme.TakeMeThereItem {
}
