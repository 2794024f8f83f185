/*
 * Header for a connection request rather than a single connection: names come from the request's
 * title, start and target, and favorite state is read through FavoriteManager. setData stores app
 * and request and posts an update. request must be set by the time that update runs, because
 * getStartName and getTargetName dereference it without a null check.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;

public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    AppEnvironment app;
    ConnectionRequest request;

    /**
     * Defaults to true, and only isFavoriteSupported reads it.
     */
    private boolean favoriteEnabled = true;

    public ConnectionOverviewHeaderView(Context context) {
        super(context);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(AppEnvironment app, ConnectionRequest request) {
        this.app = app;
        this.request = request;
        postUpdate();
    }

    /**
     * Sets whether the favorite functionality may be used
     * @param favoriteEnabled is set false if no favorites should get used
     */
    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    @Override
    protected String getStartName() {
        // A title wins over the start location's name; without either, the start name is null.
        return request.getTitle() != null ? request.getTitle()
                : request.getStart() != null ? request.getStart().getName()
                : null;
    }

    @Override
    protected String getTargetName() {
        return request.getTarget() != null ? request.getTarget().getName() : null;
    }


    @Override
    protected boolean isFavoriteSupported() {
        // requests with their own title can not be used as favorite
        return request != null && request.getTitle() == null && favoriteEnabled;
    }

    @Override
    protected boolean isFavorite() {
        // The request counts as a favorite if FavoriteManager reports it for either value of the
        // boolean flag.
        return FavoriteManager.isFavorite(request, false) || FavoriteManager.isFavorite(request, true);
    }

    @Override
    protected View.OnClickListener getFavoriteClickListener() {
        // Reached from the base constructor, so the listener is created before request is set; it
        // receives this view, not the request.
        return new FavoriteButtonClickListener(this);
    }

}
