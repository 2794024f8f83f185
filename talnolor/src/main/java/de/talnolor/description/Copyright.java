package de.talnolor.description;

import de.talnolor.data.DateTime;

/**
 * One text waiting in the VoiceOutputManager's queue. Older entries are spoken first.
 */
class Copyright implements Comparable<Copyright> {
    private final String text;
    private final long creationTime;
    private final long expiryTime;
    private boolean done;

    /**
     * @param expiryTime time in ms after which the text is no longer spoken, -1 for none
     */
    Copyright(String text, long expiryTime) {
        this.text = text;
        this.expiryTime = expiryTime;
        this.creationTime = new DateTime().getMillis();
    }

    String getText() {
        return text;
    }

    long getCreationTime() {
        return creationTime;
    }

    long getExpiryTime() {
        return expiryTime;
    }

    void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public int compareTo(Copyright other) {
        return creationTime < other.creationTime ? -1 : (creationTime == other.creationTime ? 0 : 1);
    }
}
