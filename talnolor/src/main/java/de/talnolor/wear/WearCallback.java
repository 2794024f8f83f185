/*
 * Callback for Wear operations whose default methods chain the generic failures into Wear-specific
 * hooks. onUnavailable leads to onWearFailure and then onNoNodes, and onError leads to
 * onWearError. onResult does nothing unless overridden.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

public interface WearCallback extends NodeCallback {

  /**
   * Called if a result is successful.
   */
  default void onResult(Result result) {
  }

  @Override
  default void onUnavailable() {
    onWearFailure();
  }

  default void onWearFailure() {
    onNoNodes();
  }

  @Override
  default void onError(String error) {
    onWearError(error);
  }

  default void onWearError(String error) {
  }
}
