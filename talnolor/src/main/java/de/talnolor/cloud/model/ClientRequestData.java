/*
 * Holds the client fields that login and logout request bodies share; Gson serializes the fields
 * marked Expose. Each subclass pairs with a Builder subclass. That builder starts from a fresh
 * data object, each setter writes one field and returns the concrete builder, and create hands
 * back that same object.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * The client's fields that login and logout requests share.
 */
public abstract class ClientRequestData {

    @Expose
    private boolean mobile;
    @Expose
    private String clientName;
    @Expose
    private String swVersion;
    @Expose
    private String dId;
    @Expose
    private int interVersion;
    @Expose
    private String swName;
    @Expose
    private String platform;

    public abstract static class Builder<D extends ClientRequestData, B extends Builder<D, B>> {
        protected final D data;
        /**
         * Views the same object as the base type, so the setters can write the private base fields
         * from this nested class, which they cannot do through the type variable D.
         */
        private final ClientRequestData client;

        protected Builder(D data) {
            this.data = data;
            this.client = data;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds because each subclass passes itself as B, as LoginRequestData.Builder
            // does, so chained calls keep the subclass setters in reach.
            return (B) this;
        }

        public B setMobile(boolean mobile) {
            client.mobile = mobile;
            return self();
        }

        public B setClientName(String clientName) {
            client.clientName = clientName;
            return self();
        }

        public B setSwVersion(String swVersion) {
            client.swVersion = swVersion;
            return self();
        }

        public B setdId(String dId) {
            client.dId = dId;
            return self();
        }

        public B setInterVersion(int interVersion) {
            client.interVersion = interVersion;
            return self();
        }

        public B setSwName(String swName) {
            client.swName = swName;
            return self();
        }

        public B setPlatform(String platform) {
            client.platform = platform;
            return self();
        }

        public D create() {
            // Returns the same object on every call, so setter calls made afterwards still change
            // a request that was already handed out.
            return data;
        }
    }
}
