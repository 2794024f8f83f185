/*
 * View contract for sign-in; a null user signals failed sign-in.
 */
package co.tallato.upexpress.MVP.View.authentication;

import co.tallato.sdk.User;

public interface AuthenticationView extends BaseFormlyView {
    void userSignedIn(User user);
}
