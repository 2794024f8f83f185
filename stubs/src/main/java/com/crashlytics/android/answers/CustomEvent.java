// Stand-in for Answers' CustomEvent (com.crashlytics.android.answers).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String eventName;

    /**
     * A null name is accepted here; the real CustomEvent rejects it.
     */
    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        return "CustomEvent " + eventName + attributes;
    }
}
