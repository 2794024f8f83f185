/*
 * Base for requests holding a CancelToken made by Cipher.create from a context; release cancels
 * that token before the superclass release runs.
 */
package de.talnolor.data.request;

import android.content.Context;

import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;

public abstract class ServiceRequest extends ProductBits {

    protected CancelToken service;

    /**
     * @param context Context to run the current request in.
     */
    public ServiceRequest(Context context) {
        service = Cipher.create(context);
    }

    @Override
    public void release() {
        service.cancel();
        super.release();
    }

}
