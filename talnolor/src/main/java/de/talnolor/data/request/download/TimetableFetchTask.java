/*
 * Runs on its own thread to follow up an earlier DownloadResult by fetching its stored url and
 * reading the reply as key-value parameters. A reply with a time entry produces a fresh
 * DownloadResult. A reply with no error, or error 0, must carry a url, whose bytes are downloaded
 * into a TimetableResult. Any other reply becomes a request error unless the fetch was cancelled.
 */
package de.talnolor.data.request.download;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.utils.StringUtil;

import java.util.Map;

class TimetableFetchTask implements Runnable {
    final P2wRequestLoader loader;
    final DownloadCallback callback;
    final DownloadResult download;

    TimetableFetchTask(P2wRequestLoader loader, DownloadResult download, DownloadCallback callback) {
        this.loader = loader;
        this.download = download;
        this.callback = callback;
    }

    @Override
    public void run() {
        CancelToken token = Cipher.create(loader.context);

        // fetch initial download page
        String url = download.getUrl();
        byte[] content = loader.fetchBytes(token, url, callback);
        if (content == null) {
            return;
        }

        Map<String, String> document = StringUtil.parseParameterBytes(content);
        // A time entry takes precedence over any error entry in the same reply.
        if (document != null && document.containsKey("time")) {

            // successfully checked for new timetable
            DownloadResult result = new DownloadResult(download.getRequest(), url, document.get("time"));
            callback.onDownloadResult(result);
            callback.onFinished();

        } else if (document != null && (!document.containsKey("error") || document.get("error").equals("0"))) {

            // find timetable url in document
            if (loader.checkCancelled(token, callback)) {
                return;
            }
            if (!document.containsKey("url")) {
                // A reply without both time and url is invalid, and the callback gets
                // RESULT_INVALID.
                callback.onRequestError(new RequestError(ErrorCode.RESULT_INVALID, null));
                return;
            }
            url = document.get("url");

            // download timetable
            content = loader.fetchBytes(token, url, callback);
            if (content == null) {
                return;
            }

            // create and deliver result
            TimetableResult result = new TimetableResult(download.getRequest());
            result.setData(content);
            callback.onTimetableResult(result);
            callback.onFinished();

        } else if (!loader.checkCancelled(token, callback)) {
            RequestError error = loader.buildErrorResult(document);
            callback.onRequestError(error);

        }
    }
}
