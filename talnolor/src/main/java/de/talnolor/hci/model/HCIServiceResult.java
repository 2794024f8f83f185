/*
 * Empty common supertype that the frame's res field is declared as.
 */
package de.talnolor.hci.model;

public abstract class HCIServiceResult {
}
