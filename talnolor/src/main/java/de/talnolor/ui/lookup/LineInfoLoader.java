/*
 * Fetches status messages for the screen's product line on a background thread and shows them in
 * the screen's list. It builds a request from the line id and name, runs it synchronously,
 * converts the answer and, when messages come back, swaps in a new adapter on the UI thread.
 */
package de.talnolor.ui.lookup;

import de.talnolor.app.RequestException;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.LineInfoResult;
import de.talnolor.data.Message3;
import de.talnolor.hci.convert.HciConverter;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.HciRequestFactory;
import de.talnolor.net.Cipher;
import de.talnolor.net.service.HciFactory;
import de.talnolor.net.service.HciRequestExecutor;
import de.talnolor.ui.adapter.ItemListAdapter;

class LineInfoLoader implements Runnable {
    final LineInfoScreen screen;

    LineInfoLoader(LineInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        HciRequestFactory hci = HciFactory.getRequestFactory(screen.getContext());
        // If the factory, its converter or the request is missing, nothing runs and the loading
        // state is never shown.
        if (hci != null) {
            HciConverter converter = hci.getConverter();
            HCIRequest request = hci.createRequest(screen.product.getLineId(), screen.product.getName(), true);
            if (converter != null && request != null) {
                screen.setLoading(true);
                try {
                    final LineInfoResult result = converter.convert(new HciRequestExecutor(screen.getContext())
                            .execute(Cipher.create(screen.getContext()), request, null));
                    if (result != null && result.getMessages() != null) {
                        // The list's post runs the adapter change on the UI thread, since views
                        // must not be touched from this thread.
                        screen.lineStatusList.post(new Runnable() {
                            @Override
                            public void run() {
                                screen.lineStatusList.setAdapter(new ItemListAdapter<Message3>(screen.getContext(), MessageMapping
                                        .getInstance(screen.getContext()).getContainer("LineInfo"), result.getMessages()));
                            }
                        });
                    }
                } catch (RequestException e) {
                }
                // Reached after a RequestException too, so the loading view is cleared when the
                // request fails.
                screen.setLoading(false);
            }
        }
    }
}
