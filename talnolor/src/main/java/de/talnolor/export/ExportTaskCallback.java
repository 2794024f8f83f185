package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Hands a successful strategy result to the task's sink, then reports the code to the listener.
 */
class ExportTaskCallback implements ExportCallback {
    final ExportTask task;
    final ExportListener listener;

    ExportTaskCallback(ExportTask task, ExportListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onResult(TalnolorDataTypes.ExportResultCode code, String result) {
        if (code == TalnolorDataTypes.ExportResultCode.OK) {
            task.sink.deliver(result);
        }
        if (listener != null) {
            listener.onExportResult(code);
        }
    }
}
