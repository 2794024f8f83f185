package de.talnolor.home;

/**
 * Hears changes of the order or visibility of the home screen modules.
 */
public interface HomeModule {

    void onModulesChanged();
}
