package de.talnolor.ui.history.tab;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;

/**
 * A tab listing history or favorite entries. At most maxItems entries are shown.
 */
public abstract class AbstractHistoryTab extends TalnolorFragment {

    protected int maxItems = Integer.MAX_VALUE;

    protected AbstractHistoryTab(AppEnvironment env) {
        super(env);
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }
}
