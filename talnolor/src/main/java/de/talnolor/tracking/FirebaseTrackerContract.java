package de.talnolor.tracking;

/**
 * If the dependency for firebase analytics is available,
 * this has to be implemented by the class.
 */
public interface FirebaseTrackerContract {
}
