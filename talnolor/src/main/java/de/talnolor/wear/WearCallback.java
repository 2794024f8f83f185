package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * Success callback for Wear API calls. Failures arrive through onUnavailable and onError inherited
 * from NodeCallback.
 */
public interface WearCallback extends NodeCallback {

  /**
   * Called if a result is successful.
   */
  void onResult2(Result result);
}
