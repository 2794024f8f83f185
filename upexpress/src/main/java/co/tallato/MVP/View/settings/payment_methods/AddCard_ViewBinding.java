/*
 * Copies the AddCard screen's image, five text fields and save button from an inflated view into
 * the fragment's fields, and makes a tap on the save button call saveCard. The constructor does
 * every lookup and the listener wiring at once, and unbind undoes them; unbind may run only once
 * per binding, because a second call finds the target already cleared and throws.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class AddCard_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that the bindings
   * are gone.
   */
  private AddCard target;

  /**
   * Keeps the save button after construction so unbind can detach its click listener.
   */
  private View view2131298503;

  @UiThread
  public AddCard_ViewBinding(final AddCard target, View source) {
    this.target = target;

    View view;
    target.creditCardImageView = Utils.findRequiredViewAsType(source, R.id.creditCardImageView, "field 'creditCardImageView'", ImageView.class);
    target.creditCardNumberField = Utils.findRequiredViewAsType(source, R.id.creditCardNumberField, "field 'creditCardNumberField'", EditText.class);
    target.expirationField = Utils.findRequiredViewAsType(source, R.id.expirationField, "field 'expirationField'", EditText.class);
    target.cvvField = Utils.findRequiredViewAsType(source, R.id.cvvField, "field 'cvvField'", EditText.class);
    target.zipCodeField = Utils.findRequiredViewAsType(source, R.id.zipCodeField, "field 'zipCodeField'", EditText.class);
    target.cardNickname = Utils.findRequiredViewAsType(source, R.id.cardNickname, "field 'cardNickname'", EditText.class);
    // One lookup serves both the button field and the click handler, so the description names both
    // in case the id is missing.
    view = Utils.findRequiredView(source, R.id.saveCard, "field 'saveCardButton' and method 'saveCard'");
    target.saveCardButton = Utils.castView(view, R.id.saveCard, "field 'saveCardButton'", Button.class);
    view2131298503 = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a quick double tap calls saveCard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditCardImageView = null;
    target.creditCardNumberField = null;
    target.expirationField = null;
    target.cvvField = null;
    target.zipCodeField = null;
    target.cardNickname = null;
    target.saveCardButton = null;

    // Removing the listener drops the anonymous class and, with it, the last link from the button
    // to the cleared target.
    view2131298503.setOnClickListener(null);
    view2131298503 = null;
  }
}
