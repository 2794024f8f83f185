package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Supplies the views an ExpandView switches between: start views while collapsed, end views while
 * expanded, all found inside the given parent.
 */
public interface ExpandContentProvider {

    /**
     * Return the container where views can be shown. You can manage visibility of this container yourself.
     *
     * @param viewParent Parent ViewGroup containing container.
     * @return ViewGroup to show views in.
     */
    ViewGroup getContentContainer(ViewGroup viewParent);

    /**
     * Return all views which only shown when collapsed.
     *
     * @param viewParent Parent ViewGroup containing views.
     * @return List of views to show when collapsed.
     */
    List<View> getStartViews(ViewGroup viewParent);

    /**
     * Return all views which only shown when expanded.
     *
     * @param viewParent Parent ViewGroup containing views.
     * @return List of views to show when expanded.
     */
    List<View> getEndViews(ViewGroup viewParent);
}
