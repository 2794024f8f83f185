package de.talnolor.utils;

/**
 * The position may not be used: the dialog of PositionPermissionRunnable.
 */
class LocationUnavailableTask extends PositionPermissionRunnable
{
    LocationUnavailableTask(CurrentLocationLoader owner)
    {
        super(owner);
    }
}
