/*
 * Contract for rows whose validation can be switched on and which report whether their input is
 * valid.
 */
package co.tallato.upexpress.MVP.View.formly.adapter.viewholder;

public interface Validateable {

    void enableValidation();

    boolean isValid();
}
