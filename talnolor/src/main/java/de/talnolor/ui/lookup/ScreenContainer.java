/*
 * Fragment that shows the stops of a journey, of a connection section or of a whole connection,
 * putting either a JourneyStopsScreen or a map screen into its content area as a child fragment.
 * Each public constructor takes one of journey, section and connection and leaves the other two
 * null. When it resumes with an empty list it calls load, which starts a request; RequestCallback,
 * used for a journey's location request, stores the journey and then calls updateContent and
 * updateMenu. ToolbarCommands, the menu listener, gets the loading state and is asked to update
 * its commands.
 */
package de.talnolor.ui.lookup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.Journey;
import de.talnolor.data.ProductInfo;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.TaskFactoryImpl;

/**
 * Shows the course of a journey (its stops with times), of one section of a connection, or of a
 * whole connection, as a list or on the map. The toolbar switches between both and refreshes the
 * list.
 */
public class ScreenContainer extends TalnolorFragment {

    final TalnolorFragment parentScreen;
    Journey journey;
    final ConnectionSection section;
    final Connection2 connection;
    final ProductInfo stop;

    /**
     * One instance for the container's whole life; setResumed checks whether it is still empty
     * before loading.
     */
    final JourneyStopsScreen listScreen;
    /**
     * While null, onCreateView places the list and showContent leaves mapShown false.
     */
    BasicMapScreen mapScreen;
    /**
     * Runs when the user has read a message of the journey shown instead of the list.
     */
    Runnable messageHandler;
    /**
     * Remembers whether the map is the content, so a rebuilt view puts the map back.
     */
    boolean mapShown;
    boolean loading;
    private final ToolbarCommands commands;

    public ScreenContainer(AppEnvironment env, TalnolorFragment parent, Journey journey, ProductInfo stop) {
        this(env, parent, journey, null, null, stop);
    }

    public ScreenContainer(AppEnvironment env, TalnolorFragment parent, ConnectionSection section, ProductInfo stop) {
        this(env, parent, null, section, null, stop);
    }

    public ScreenContainer(AppEnvironment env, TalnolorFragment parent, Connection2 connection, ProductInfo stop) {
        this(env, parent, null, null, connection, stop);
    }

    private ScreenContainer(AppEnvironment env, TalnolorFragment parent, Journey journey, ConnectionSection section,
                            Connection2 connection, ProductInfo stop) {
        super(env);
        this.parentScreen = parent;
        this.journey = journey;
        this.section = section;
        this.connection = connection;
        this.stop = stop;
        this.listScreen = new JourneyStopsScreen(env, this);
        this.commands = new ToolbarCommands(this);
        setMenuListener(commands);
        // The title is the journey's or the section's name if there is one; a connection always
        // gets the generic title.
        setTitle(getTitleText(env));
    }

    private String getTitleText(AppEnvironment env) {
        if (journey != null && journey.getName() != null) {
            return journey.getName();
        }
        if (section != null && section.getName() != null) {
            return section.getName();
        }
        return env.getContext().getString(R.string.haf_title_journey_details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_container, container, false);
        // The transaction runs once the view is in place, so the content container exists then.
        placeContent(mapShown && mapScreen != null ? mapScreen : listScreen);
        return view;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // Returning to a filled list does not load again; the menu is updated on every resume.
        if (!loading && listScreen.isEmpty()) {
            load();
        }
        updateMenu();
    }

    /**
     * Loads the stops: the details of the journey, or of the section.
     */
    void load() {
        if (journey != null) {
            AsyncTask<Void, Void, Boolean> task = null;
            // A journey with a location request is loaded through it, with RequestCallback taking
            // the result; otherwise, or if no such task is created, the detail task is tried.
            if (journey.getLocationRequest() != null) {
                task = TaskFactoryImpl.getInstance(getContext()).createLocationTask(journey.getLocationRequest(), new RequestCallback(this));
            }
            if (task == null) {
                task = TaskFactoryImpl.getInstance(getContext()).createDetailTask(false, journey, new JourneyDetailsCallback(this));
            }
            // With no task at all the list shows the journey as it is, and nothing loads.
            if (task == null) {
                listScreen.setJourney(journey);
                return;
            }
            // Loading is shown before the task starts.
            setLoading(true);
            task.execute();
        } else if (section != null) {
            setLoading(true);
            // The section loads its own details with the task factory, and SectionDetailsCallback
            // gets the outcome.
            section.loadDetails(TaskFactoryImpl.getInstance(getContext()), new SectionDetailsCallback(this));
        } else if (connection != null) {
            // A whole connection needs no request; its stops are shown at once.
            listScreen.setConnection(connection);
        }
    }

    void setLoading(boolean loading) {
        commands.setLoading(loading);
        listScreen.setLoading(loading);
    }

    /**
     * Puts the list or the map into the content area.
     */
    void showContent(TalnolorFragment content, boolean animate) {
        // Any content other than the map, and any content while mapScreen is null, counts as the
        // list.
        mapShown = content == mapScreen && mapScreen != null;
        // Without a view, or while not added, no transaction can run; onCreateView places the
        // content from mapShown later.
        if (getView() != null && isAdded()) {
            placeContent(content);
        }
        updateMenu();
    }

    private void placeContent(TalnolorFragment content) {
        // commitAllowingStateLoss lets the swap run even after the state was saved; onCreateView
        // places the content again from mapShown when the view is rebuilt.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_content, content)
                .commitAllowingStateLoss();
    }

    boolean isRefreshable() {
        // Only a journey or a section can be loaded again; a connection is shown as it was given.
        return journey != null || section != null;
    }

    void showMessage(String message) {
        // OK dismisses the message and then runs messageHandler through MessageReadListener.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.haf_ok, new MessageReadListener(this))
                .show();
    }

    /**
     * The loading finished: the list gets the content that is there.
     */
    void updateContent() {
        setLoading(false);
        // A section alone is handed to the list here; a journey reaches the list through
        // RequestCallback instead.
        if (section != null && journey == null) {
            listScreen.setSection(section);
        }
    }

    void updateMenu() {
        commands.updateCommands();
    }
}
