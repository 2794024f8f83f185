package de.talnolor.app;

/**
 * Colouring of the route lines (config PERL_MODE, PERL_MODE_HORIZONTAL).
 */
public enum PerlMode {
    MULTICOLOR, SINGLECOLOR
}
