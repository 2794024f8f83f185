package de.talnolor.maps;

/**
 * Told when the map has finished animating a layer.
 */
public interface AnimationListener {

    void onAnimationEnd();
}
