package de.talnolor.utils;

/**
 * No fix came in time: the dialog of PositionTimeoutRunnable.
 */
class LocationErrorTask extends PositionTimeoutRunnable
{
    LocationErrorTask(CurrentLocationLoader owner)
    {
        super(owner);
    }
}
