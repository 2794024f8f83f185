/*
 * Immutable PayPal account value: a Builder collects the fields through chained setters, and build
 * copies them once into final fields, so later builder changes do not touch accounts already
 * built.
 */
package co.tallato.sdk.Pojo;

/**
 * A PayPal account saved through Braintree: its e-mail, its Braintree payment method token and
 * whether it is the default payment method. Built with {@link Builder}.
 */
public class PayPalAccount {

    private final String email;
    private final String token;
    private final boolean isDefault;

    private PayPalAccount(Builder builder) {
        this.email = builder.email;
        this.token = builder.token;
        this.isDefault = builder.isDefault;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        // The token is left out of the text, so logging an account does not print it.
        return "PayPalAccount{email='" + email + "', isDefault=" + isDefault + "}";
    }

    public static class Builder {
        private String email;
        private String token;
        private boolean isDefault;

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        /**
         * Each call builds a new account from the builder's current values; unset fields stay null
         * and isDefault stays false.
         */
        public PayPalAccount build() {
            return new PayPalAccount(this);
        }
    }
}
