package de.talnolor.maps.overlays;

/**
 * Told when a layer or setting of the map settings changed.
 */
public interface PushStateHolder {

    void onLayerChanged(String layerKey);
}
