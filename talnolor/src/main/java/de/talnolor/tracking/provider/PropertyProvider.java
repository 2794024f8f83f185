package de.talnolor.tracking.provider;

/**
 * The property provider of tracking events under the name of this package.
 */
public interface PropertyProvider extends de.talnolor.tracking.model.PropertyProvider {
}
