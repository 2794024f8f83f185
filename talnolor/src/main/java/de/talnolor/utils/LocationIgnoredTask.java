package de.talnolor.utils;

/**
 * The position service failed: the dialog of PositionErrorRunnable.
 */
class LocationIgnoredTask extends PositionErrorRunnable
{
    LocationIgnoredTask(CurrentLocationLoader owner)
    {
        super(owner);
    }
}
