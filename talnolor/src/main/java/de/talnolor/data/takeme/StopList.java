/*
 * Provides the single app-wide list and narrows the item types to this package's TakeMeThereItem.
 * The casts hold because the base list builds such items when reading and adopts any other item
 * when adding or updating.
 */
package de.talnolor.data.takeme;

/**
 * The "take me there" destinations, see {@link de.talnolor.data.takemethere.StopList}. Its items
 * are the stored copies.
 */
public class StopList extends de.talnolor.data.takemethere.StopList {

    private static StopList instance;

    /**
     * Created lazily under the class lock; the base constructor loads the stored items on the
     * first call.
     */
    public static synchronized StopList getInstance() {
        if (instance == null) {
            instance = new StopList();
        }
        return instance;
    }

    private StopList() {
        super();
    }

    @Override
    public synchronized TakeMeThereItem getItem(int index) {
        return (TakeMeThereItem) super.getItem(index);
    }

    @Override
    public TakeMeThereItem get(int index) {
        return getItem(index);
    }

    @Override
    public synchronized TakeMeThereItem getItem(String name) {
        return (TakeMeThereItem) super.getItem(name);
    }

    @Override
    public TakeMeThereItem get(String name) {
        return getItem(name);
    }
}
