/*
 * Contract for objects that respond to a back press with a boolean result.
 */
package co.tallato.upexpress.MVP.View.authentication;

public interface BackHandler {
  boolean onBackPressed();
}
