/*
 * Collects the results of the start sequence into one status, whose level, title and message are
 * read through AppSetup.
 */
package de.talnolor.main;

/**
 * A start status. Appending a further status keeps the higher level and adds its message.
 */
public class StartupStatus implements AppSetup {

    private String title;
    private String message;
    private int level;

    public StartupStatus(String title, String message, int level) {
        this.title = title;
        this.message = message;
        this.level = level;
    }

    /**
     * The title follows the highest level, and on a tie the current title stays. Messages are
     * joined with a newline, skipping null or empty ones. For example, level 1 "A" appended with
     * level 3 "B" gives level 3, B's title, and "A", newline, "B".
     */
    public void append(StartupStatus other) {
        if (other.level > level) {
            level = other.level;
            title = other.title;
        }
        if (message == null || message.isEmpty()) {
            message = other.message;
        } else if (other.message != null && !other.message.isEmpty()) {
            message = message + "\n" + other.message;
        }
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
