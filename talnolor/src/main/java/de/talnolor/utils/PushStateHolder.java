package de.talnolor.utils;

/**
 * The position request listener of a CurrentLocationLoader.
 */
class PushStateHolder extends LocationRequestListener
{
    PushStateHolder(CurrentLocationLoader owner)
    {
        super(owner);
    }
}
