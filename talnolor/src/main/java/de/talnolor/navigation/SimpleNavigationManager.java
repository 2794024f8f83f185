/*
 * Walks a connection's sections by time. start finds the first section that is not yet over and
 * runs a Navigation chosen by section type. A Timer then fires one second after the next section
 * begins and advances the index. While started it also keeps a one-shot arrival check at the first
 * departure (only when not location based) and a three-minute push timer. Section navigations
 * report back through onEvent, where DESTINATION_REACHED advances or finishes and ABORTED aborts.
 * Timer tasks share sectionIndex, lastArrivedIndex and sessionStore with this class.
 */
package de.talnolor.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.navigation.api.Navigation;
import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationEventListener;
import de.talnolor.navigation.api.NavigationManager;
import de.talnolor.navigation.realtime.NavigationPushReceiver;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.DateTimeUtils;

import java.util.Date;
import java.util.Timer;

/**
 * Navigationsmanager, der die Sektionen einer Verbindung zeitgesteuert
 * nacheinander durchläuft.
 */
public class SimpleNavigationManager extends NavigationManager implements NavigationEventListener {

    /**
     * Index of the running section. start continues from it, and only reset sets it back to 0.
     */
    private int sectionIndex = 0;
    /**
     * Stop position as last reported through onStopChanged, set back to 0 on every section change.
     */
    private int stopIndex = 0;
    /**
     * Placeholders keep these fields non-null before a connection exists; initNavigations replaces
     * the first three.
     */
    private Navigation journeyNavigation = new SectionNavigation(this);
    private Navigation walkNavigation = new SectionNavigation(this);
    private Navigation transferNavigation = new SectionNavigation(this);
    private Navigation defaultNavigation = new SectionNavigation(this);
    private Navigation currentNavigation = new SectionNavigation(this);

    /**
     * Each java.util.Timer is cancelled and created again on reschedule, since a cancelled Timer
     * cannot schedule new tasks.
     */
    private Timer sectionTimer;
    private Timer arrivalTimer;
    private Timer pushTimer;
    private NavigationPushReceiver pushReceiver;

    /**
     * Section last reported by DESTINATION_REACHED, -1 if none. SectionTimerRunnable compares
     * against it so that it skips an advance for a section that was already reached.
     */
    int lastArrivedIndex = -1;
    /**
     * Holds the update sid read by PushUpdateRunnable.
     */
    Preferences sessionStore;

    SimpleNavigationManager(@NonNull AppEnvironment environment,
                            @Nullable Connection2 connection, @Nullable ConnectionRequest request) {
        super(environment, connection, request);
        this.sessionStore = AppStorage.getPreferences("simplenavigationmanager");

        if (connection != null)
            initNavigations();
    }

    /**
     * Initialisiert die Navigationen für eine neue Verbindung
     */
    protected void initNavigations() {
        // The three fields get separate ConnectionNavigation instances for the same connection.
        journeyNavigation = NavigationFactory.createNavigation(environment.getContext(), getConnection());
        walkNavigation = NavigationFactory.createNavigation(environment, getConnection());
        transferNavigation = NavigationFactory.createNavigationForApp(environment, getConnection());
    }

    @Override
    public boolean start() {
        // Also called when the app comes back to the front, possibly before any connection was set.
        if (getConnection() == null)
            return false;

        // The journey has ended once now is at or after the connection's arrival time on its base
        // date.
        if (hasJourneyEnded())
            return false;

        boolean started = false;
        sectionIndex = findCurrentSectionIndex();

        // Because of short-circuit evaluation, super.start() runs only when a current section was
        // found.
        if (sectionIndex >= 0 && super.start())
            started = startCurrentSection();

        if (started) {
            // In time-driven mode the arrival check stands in for location updates.
            if (!isLocationBased())
                scheduleArrivalCheck();

            startPushUpdates();
        }

        return started;
    }

    private void scheduleArrivalCheck() {
        cancelArrivalCheck();

        arrivalTimer = new Timer();

        ConSection firstSection = getConnection().getSection(0);
        DateTime departure = DateTimeUtils.getSectionTime(getConnection(), firstSection, true);
        // One-shot check at the first section's departure; java.util.Timer runs it at once if that
        // moment has already passed.
        arrivalTimer.schedule(new ArrivalCheckTask(this), new Date(departure.getTimeInMillis()));
    }

    private void cancelArrivalCheck() {
        if (arrivalTimer != null)
            arrivalTimer.cancel();

        arrivalTimer = null;
    }

    private boolean hasJourneyEnded() {
        DateTime arrival = new DateTime(getConnection().getBaseDate().getDate(), getConnection().getArrival().getArrivalTime());
        DateTime now = new DateTime();

        return now.getTimeValue() >= arrival.getTimeValue();
    }

    private boolean startCurrentSection() {
        currentNavigation = getNavigationFor(sectionIndex);

        // Listeners are notified before the section navigation starts, so they see the new index
        // even if that start fails.
        notifyStateChanged();

        boolean started = currentNavigation.start(getConnection().getSection(sectionIndex), this, getNextStopTime());

        if (started)
            scheduleSectionTimer();

        return started;
    }

    @Nullable
    private DateTime getNextStopTime() {
        // Example with 3 sections: index 1 gives the start of section 2, and index 2 gives null
        // because no section follows.
        return sectionIndex < getConnection().getSectionCount() - 1 ? DateTimeUtils.getSectionTime(getConnection(), getConnection().getSection(sectionIndex + 1), true) : null;
    }

    /**
     * Registriert den Push-Empfänger und startet einen Timer, der alle 3 Minuten ein Update anstößt.
     */
    private void startPushUpdates() {
        // Broadcast registrieren, 3min Timer für den Push Request...
        sessionStore.put("udpatepushsid", "navigate_update_push");

        // The receiver is created once and registered again on each start.
        if (pushReceiver == null) {
            pushReceiver = new NavigationPushReceiver(environment.getContext(), this, "navigate_update_push");
        }

        pushReceiver.register();

        // Cancelling the old timer keeps a repeated start from running two push timers.
        if (pushTimer != null) {
            pushTimer.cancel();
        }

        pushTimer = new Timer();
        // First tick after 180000 ms, then every 180000 ms.
        pushTimer.scheduleAtFixedRate(new PushUpdateTask(this), 3 * 60 * 1000, 3 * 60 * 1000);
    }

    @Override
    protected boolean pause() {
        // Pause drops both timers; resume schedules them again from the current sectionIndex.
        if (sectionTimer != null) {
            sectionTimer.cancel();
            sectionTimer = null;
        }

        currentNavigation.pause();
        cancelArrivalCheck();

        return super.pause();
    }

    @Override
    protected boolean resume() {
        currentNavigation.resume();
        scheduleSectionTimer();

        if (!isLocationBased())
            scheduleArrivalCheck();

        return super.resume();
    }

    @Override
    protected void stop() {
        // Timers and the section navigation are stopped before super.stop runs.
        if (sectionTimer != null) {
            sectionTimer.cancel();
            sectionTimer = null;
        }

        if (currentNavigation != null) {
            currentNavigation.stop();
        }

        stopPushUpdates();
        cancelArrivalCheck();

        super.stop();
    }

    private void stopPushUpdates() {
        if (pushReceiver != null)
            pushReceiver.unregister();

        // Dropping the receiver makes the next start create and register a new one.
        pushReceiver = null;

        if (pushTimer != null)
            pushTimer.cancel();
    }

    @Override
    protected void reset() {
        // Returns to the first section with no section marked as reached, and rebuilds the
        // navigations for the connection.
        sectionIndex = 0;
        stopIndex = 0;
        lastArrivedIndex = -1;
        initNavigations();
    }

    @Override
    public int getSectionIndex() {
        return sectionIndex;
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }

    @Override
    public void onEvent(NavigationEvent event) {
        switch (event) {
            // The section is recorded first, so a pending section timer for it no longer advances;
            // if no later section can start, the navigation finishes.
            case DESTINATION_REACHED:
                lastArrivedIndex = sectionIndex;
                if (!advanceToNextSection())
                    finish(true);
                break;
            case ABORTED:
                abort();
                break;
            default:
                dispatchEvent(event);
                break;
        }
    }

    @Override
    public void onStopChanged(int stopIndex) {
        // Listeners hear only about real stop changes.
        if (stopIndex != this.stopIndex) {
            this.stopIndex = stopIndex;
            notifyStateChanged();
        }
    }

    /**
     * Synchronized because both onEvent and SectionTimerRunnable reach it. Example: from section 1
     * of 4, with section 2 having equal departure and arrival times, it starts section 3; if
     * section 3 is also like that, it returns false and sectionIndex stays at 4.
     */
    synchronized final boolean advanceToNextSection() {
        currentNavigation.stop();
        stopIndex = 0;

        do {
            sectionIndex++;
            if (sectionIndex >= getConnection().getSectionCount())
                return false;
        } while (isUnchanged(getConnection().getSection(sectionIndex)));

        return startCurrentSection();
    }

    /**
     * Plant den Wechsel zur nächsten Sektion eine Sekunde nach deren Beginn.
     *
     * @return false, wenn die aktuelle Sektion die letzte ist.
     */
    protected boolean scheduleSectionTimer() {
        if (sectionTimer != null) {
            sectionTimer.cancel();
            sectionTimer = null;
        }

        // No timer for the last section: with 4 sections, index 3 returns false.
        if (sectionIndex >= getConnection().getSectionCount() - 1)
            return false;

        sectionTimer = new Timer();

        int index = sectionIndex + 1;
        final ConSection nextSection = getConnection().getSection(index);
        DateTime ref = DateTimeUtils.getSectionTime(getConnection(), nextSection, true);
        // The task carries the current index, not the next one, because that index is compared
        // with lastArrivedIndex.
        SectionTimerTask timerTask = new SectionTimerTask(this, sectionIndex);
        sectionTimer.schedule(timerTask, new Date(ref.getTimeInMillis() + 1000));

        return true;
    }

    private int findCurrentSectionIndex() {
        DateTime now = new DateTime();
        // Scans forward from the current index for the first section whose end time
        // (getSectionTime with false) is not yet past, skipping sections with equal departure and
        // arrival times; -1 if every section is over.
        int initialIndex = Math.max(0, sectionIndex);

        for(int i = initialIndex; i < getConnection().getSectionCount(); ++i) {
            ConSection section = getConnection().getSection(i);

            if (isUnchanged(section)) {
                continue;
            } else {
                DateTime arrival = DateTimeUtils.getSectionTime(getConnection(), section, false);
                if (now.getTimeValue() <= arrival.getTimeValue()) {
                    return i;
                }
            }
        }

        return -1;
    }

    private boolean isUnchanged(ConSection section) {
        return section.getDeparture().getDepartureTime() == section.getArrival().getArrivalTime();
    }

    @Override
    protected boolean isSimulated() {
        return false;
    }

    @Override
    public boolean isLocationBased() {
        return super.isLocationBased();
    }

    /**
     * ConnectionSection maps to the journey navigation, and NavigationElement maps to walk or
     * transfer by isWalk; any other type throws.
     */
    protected Navigation getNavigationFor(int sectionIndex) {
        Navigation navigation;
        ConSection section = getConnection().getSection(sectionIndex);
        if (section instanceof ConnectionSection)
            navigation = journeyNavigation;
        else if (section instanceof NavigationElement){
            navigation = section.isWalk() ? walkNavigation : transferNavigation;
        }
        else
            throw new IllegalArgumentException("Ungültiger ConSection-Typ: "+section);

        return navigation;
    }
}
