package de.talnolor.data;

/**
 * A stop of a connection section as built from a server response.
 */
public interface ProductInfo2 extends ProductInfo {
}
