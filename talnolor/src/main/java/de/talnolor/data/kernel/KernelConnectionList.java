package de.talnolor.data.kernel;

import de.talnolor.data.Connection2;
import de.talnolor.data.impl.BasicConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.jni.HLibTalnolorKernel;

/**
 * The connections the offline kernel found for a request. The kernel keeps them; this list
 * reads their number from the kernel's present result.
 */
public class KernelConnectionList extends BasicConnectionList {

    public KernelConnectionList(ConnectionRequest request) {
        super(request);
    }

    public void setError(RequestError error) {
        this.error = error;
    }

    @Override
    public int size() {
        return HLibTalnolorKernel.getConnectionResult().getConnectionCount();
    }

    /**
     * The kernel's connections cannot be read as Java objects in this build (the kernel is a
     * stand-in that never finds any).
     */
    @Override
    public Connection2 getConnection(int pos) {
        throw new IndexOutOfBoundsException("no kernel connection " + pos);
    }
}
