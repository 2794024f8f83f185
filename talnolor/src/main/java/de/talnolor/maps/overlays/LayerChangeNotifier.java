/*
 * Wraps one changed layer key as a per-listener callback, so that a pass over an observer list
 * tells each listener which key changed.
 */
package de.talnolor.maps.overlays;

import de.talnolor.utils.ItemCallback;

class LayerChangeNotifier implements ItemCallback<PushStateHolder> {
    final MapLayerSettings owner;
    final String layerKey;

    LayerChangeNotifier(MapLayerSettings owner, String layerKey) {
        this.owner = owner;
        this.layerKey = layerKey;
    }

    @Override
    public void accept(PushStateHolder listener) {
        listener.onLayerChanged(layerKey);
    }
}
