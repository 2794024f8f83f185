package de.talnolor.maps.overlays;

/**
 * The action of the hint that stops a hint consumer: it does nothing.
 */
class HintWorker implements Runnable {

    @Override
    public void run() {
    }
}
