package de.talnolor.ui.expand;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.net.TaskFactoryImpl;
import de.talnolor.ui.view.ExpandView;

/**
 * Loads details when the corresponding {@link ExpandView} is expanded and reports the result via a
 * {@link ConnectionRequestCallback}.
 */
public class ConnectionExpandListener extends ExpandTextListener {

    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    RequestCallback callback;
    private boolean autoLoadEnabled = true;

    public ConnectionExpandListener(ExpandView view, NavigationElement data, AppEnvironment app,
            RequestCallback callback) {
        super(view, data, app);
        this.callback = callback;
    }

    @Override
    public void onActionClick(View v, ExpandView expandView, boolean expand) {
        super.onActionClick(v, expandView, expand);

        // Details are loaded only on expand, with auto load on and the element not yet complete.
        // Otherwise the view is rebuilt from data already present. After a load, the rebuild
        // happens in onLoadFinished instead.
        if (autoLoadEnabled && !((NavigationElement) data).isComplete() && expand) {
            loadConnection(v, expandView);
        } else {
            this.expandView.rebuild();
        }
    }

    private void loadConnection(View v, ExpandView expandView) {
        data.loadDetails(TaskFactoryImpl.getInstance(app.getContext()),
                new ConnectionRequestCallback(this, v, expandView));
    }

    /**
     * Called by ConnectionRequestCallback once details have arrived. The view is rebuilt first,
     * then the optional outside callback is notified.
     */
    @SuppressWarnings("WeakerAccess") // Accessed from other classes in this package
    final void onLoadFinished() {
        expandView.rebuild();

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Sets whether or not the user should automatically be displayed additional information when
     * the corresponding {@link de.talnolor.ui.view.ExpandView} is being opened.
     *
     * @param enabled True if the user should be displayed additional information automatically
     */
    public void setAutoLoadEnabled(boolean enabled) {
        this.autoLoadEnabled = enabled;
    }

}
