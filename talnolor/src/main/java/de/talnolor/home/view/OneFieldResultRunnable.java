package de.talnolor.home.view;

/**
 * Shows the result of a one-field search.
 */
class OneFieldResultRunnable implements Runnable {
    final OneFieldSearchTask task;

    OneFieldResultRunnable(OneFieldSearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.showResult(task.results);
    }
}
