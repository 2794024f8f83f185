/*
 * Runs on its own thread to ask the server for the download description of a connection or station
 * board request. It fetches the URL built by the loader and parses the reply as key-value
 * parameters. It then reports a DownloadResult built from the url and time entries. fetchBytes
 * already reports cancellation and fetch failures when it returns null; a reply lacking either
 * entry becomes a request error.
 */
package de.talnolor.data.request.download;

import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestParams;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.utils.StringUtil;

import java.util.Map;

class ConnectionFetchTask implements Runnable {
    final P2wRequestLoader loader;
    final DownloadCallback callback;
    final RequestParams request;

    ConnectionFetchTask(P2wRequestLoader loader, RequestParams request, DownloadCallback callback) {
        this.loader = loader;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        CancelToken token = Cipher.create(loader.context);

        // fetch initial download page
        String url = loader.buildRequestUrl(request);
        byte[] content = loader.fetchBytes(token, url, callback);
        if (content == null) {
            return;
        }

        // parse page for further documents
        Map<String, String> document = StringUtil.parseParameterBytes(content);
        // A null document, meaning the reply could not be parsed, is sent to buildErrorResult too,
        // which then falls back to the generic message.
        if (document == null || !(document.containsKey("time")) || !document.containsKey("url")) {
            RequestError error = loader.buildErrorResult(document);
            callback.onRequestError(error);
            return;
        }

        // parse result
        DownloadResult result = new DownloadResult(request, document.get("url"), document.get("time"));
        callback.onDownloadResult(result);
        // onFinished follows only a successful result; error and cancel paths end without it.
        callback.onFinished();
    }
}
