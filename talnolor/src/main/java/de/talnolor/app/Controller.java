package de.talnolor.app;

/**
 * Moves a sequence of tasks on to its next task.
 */
public interface Controller {
    void proceed();
}
