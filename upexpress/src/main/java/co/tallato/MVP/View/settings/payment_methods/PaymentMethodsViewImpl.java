/*
 * Shows the user's saved cards and a PayPal section, with a presenter that reports back through
 * the view methods below. Loading follows the network: onResume builds a connection listener and
 * registers it with MasterActivity, and each connected event hides the PayPal section and asks the
 * presenter to load payment methods, whose results come back through setCards or cardsListIsEmpty.
 * Cards sit in a swipe-to-dismiss list, and a delete must be confirmed in a dialog before the
 * adapter removes the card. Braintree and PayPal callbacks decide whether the PayPal button, its
 * list and the card title are shown.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenter;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardAdapter;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.dropin.view.PaymentButton;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hudomju.swipe.OnItemClickListener;
import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.SwipeableItemClickListener;
import com.hudomju.swipe.adapter.RecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Also serves as the CreditCardAdapter callback; initCreditCardRecyclerView passes this fragment
 * to the adapter.
 */
public class PaymentMethodsViewImpl extends BaseMvpFragment<PaymentMethodsView, PaymentMethodsPresenter> implements PaymentMethodsView, CreditCardAdapter.AdapterCallback {
  @BindView(R.id.ccTitle)
  TextView ccTitle;
  @BindView(R.id.emptyStateView)
  LinearLayout emptyStateView;
  @BindView(R.id.creditCardLayout)
  LinearLayout creditCardLayout;
  @BindView(R.id.payPalRecView)
  RecyclerView payPalRecView;
  @BindView(R.id.mainAddPaymentMethodView)
  LinearLayout mainAddPaymentMethodView;
  @BindView(R.id.paymentMethodLoadingView)
  LinearLayout paymentMethodLoadingView;
  @BindView(R.id.creditCardRecView)
  RecyclerView creditCardRecView;
  @BindView(R.id.noPayPalAccountsAvailable)
  TextView noPayPalAccountsAvailable;
  @BindView(R.id.payPalLayout)
  LinearLayout payPalLayout;
  @BindView(R.id.ppBtnProgressBar)
  ProgressBar ppBtnProgressBar;

  private static final String TAG = "PaymentMethodsViewImpl";

  private ProgressDialog progressDialog;
  private Context context;
  private Connectivity connStatus;
  private View thisScreen;
  private String number;
  private String description;
  private String setContentDescription;
  /**
   * Stops a second initialization of the PayPal button when Braintree reports success more than
   * once; onViewCreated resets it for each new view.
   */
  private boolean isBrainTreeInitialized = false;
  private CreditCardAdapter creditCardAdapter;
  private PayPalAdapter payPalAdapter;
  /**
   * Static, so it outlives any one fragment instance; onViewCreated points it at the button in the
   * newest view.
   */
  public static PaymentButton addPayPalButton;
  /**
   * Row index that onPayPalAccountRemovalSuccess removes from the PayPal adapter.
   */
  private int positionOfRemovedPayPalAccount;
  /**
   * Recreated on each resume; onPause must pass this same instance to removeCallback, or the old
   * listener stays registered.
   */
  private OnConnectionChangedListener connectionCallback;

  @Override
  public PaymentMethodsPresenter createPresenter() {
    return new PaymentMethodsPresenterImpl();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_payment_methods;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this flag the fragment's onCreateOptionsMenu is never called and the add-card item
    // does not appear.
    setHasOptionsMenu(true);
    // One dialog per fragment instance, shared by showLoading and hideLoading.
    createDialog();
  }

  private void createDialog() {
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage("Please wait...");
    progressDialog.setIndeterminate(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Must come before initNetworkScanning; otherwise the first resume would register a null
    // callback and later ones the previous listener.
    setupConnectionListening();
    initNetworkScanning();
    MasterActivity.toolbar.setTitle(getString(R.string.settings_payment_methods));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregisters so connection changes no longer reach the views while the fragment is paused.
    unSubscribeNetworkScanning();
  }

  private void unSubscribeNetworkScanning() {
    MasterActivity.removeCallback(connectionCallback);
  }

  private void initNetworkScanning() {
    MasterActivity.addCallback(connectionCallback);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding comes first, because every later step here reads the bound fields.
    ButterKnife.bind(this, view);
    context = App.getContext();
    presenter.registerAnalytics();
    thisScreen = view;
    // The PayPal button is found directly rather than through a bound field.
    addPayPalButton = (PaymentButton) view.findViewById(R.id.paypalBtn);
    isBrainTreeInitialized = false;
    // Stays hidden until onPayPalInitSuccess shows it again.
    payPalLayout.setVisibility(View.GONE);
    //ordering matter
    initCreditCardRecyclerView();
    // The swipe wrapper works on creditCardRecView, so the layout manager and adapter set by the
    // line above must already be in place.
    addSwipeToDeleteActionToRecView();
  }


  @Override
  public void setCards(ArrayList<Card> cards_list) {
    // An empty list only swaps in the empty state and leaves the adapter's previous cards
    // unchanged, just hidden.
    if (cards_list.isEmpty()) {
      showEmptyStateView(true);
    } else {
      showEmptyStateView(false);
      creditCardAdapter.setCards(cards_list);
      creditCardAdapter.notifyDataSetChanged();
      // Announces the count to screen readers: with three cards the descriptor string is formatted
      // with "3" and spoken from this fragment's root view.
      number = String.valueOf(cards_list.size());
      description = context.getString(R.string.accessibility_payment_method_descriptor);
      setContentDescription = String.format(description, number);
      thisScreen.announceForAccessibility(setContentDescription);
    }
  }

  @Override
  public void setPayPalAccounts(ArrayList<PayPalAccount> paypal_accounts_list) {
    // Only logs the count; PayPal accounts are not put into any adapter here.
    Log.e(TAG, "setPayPalAccounts: size " + paypal_accounts_list.size());
  }

  @Override
  public void showLoadingView() {
    // The loading view and the main content replace each other, so only one is ever visible.
    mainAddPaymentMethodView.setVisibility(View.GONE);
    paymentMethodLoadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoadingView() {
    mainAddPaymentMethodView.setVisibility(View.VISIBLE);
    paymentMethodLoadingView.setVisibility(View.GONE);
  }


  /**
   * Each view is null-checked, so a call made while the fields are null changes nothing instead of
   * crashing.
   */
  public void showEmptyStateView(boolean show) {
    if (show) {
      if (emptyStateView != null) {
        emptyStateView.setVisibility(View.VISIBLE);
      }
      if (creditCardRecView != null) {
        creditCardRecView.setVisibility(View.GONE);
      }
    } else {
      if (emptyStateView != null) {
        emptyStateView.setVisibility(View.GONE);
      }
      if (creditCardRecView != null) {
        creditCardRecView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void initCreditCardRecyclerView() {
    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    creditCardRecView.setLayoutManager(layoutManager);
    creditCardAdapter = new CreditCardAdapter(getContext(), this);
    creditCardRecView.setAdapter(creditCardAdapter);
  }


  private void addSwipeToDeleteActionToRecView() {
    final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
    new SwipeToDismissTouchListener<>(
    new RecyclerViewAdapter(creditCardRecView),
    new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
      @Override
      public boolean canDismiss(int position) {
        // Every row may be swiped.
        return true;
      }

      @Override
      public void onDismiss(RecyclerViewAdapter view, int position) {
        // Both sides are the same literal, so the check is always true and each dismissed swipe
        // opens the confirmation dialog.
        if ("Union Pearson Express".equals("Union Pearson Express")) {
          insertAlertOnAttemptDelete(position);
        } else {
          creditCardAdapter.remove(getView(), position);
        }
      }
    });

    creditCardRecView.setOnTouchListener(touchListener);
    creditCardRecView.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
    // Handles taps on the delete and undo controls of a swiped row. Delete runs the pending
    // dismiss, which reaches onDismiss and the dialog, while undo puts the row back.
    creditCardRecView.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
    new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (view.getId() == co.tallato.R.id.txt_delete) {
          view.announceForAccessibility("Card Deleted");
          touchListener.processPendingDismisses();
        } else if (view.getId() == co.tallato.R.id.txt_undo) {
          view.announceForAccessibility("Card not deleted");
          touchListener.undoPendingDismiss();
        }
      }
    }) {
      // Disallow-intercept requests are ignored.
      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }
    });
  }

  private void insertAlertOnAttemptDelete(final int position) {
    // An empty or null card list means no dialog is shown and nothing is removed.
    if (creditCardAdapter.getCardsFromAdapter() != null &&
    creditCardAdapter.getCardsFromAdapter().size() > 0) {
      Card card = creditCardAdapter.getCardsFromAdapter().get(position);
      if (card != null) {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(getActivity());
        // Removal uses the position captured when the swipe happened, not a position looked up
        // again at click time.
        materialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            creditCardAdapter.remove(getView(), position);
          }
        });

        materialDialog.onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });

        materialDialog.positiveText(getString(R.string.dialog_yes));
        materialDialog.negativeText(getString(R.string.dialog_no));
        materialDialog.title(getString(R.string.product_alert_title));
        if ("Union Pearson Express".equals("Union Pearson Express")) {
          // The string takes the card's type name and last four digits, so a card ending in 4242
          // fills the first placeholder with its type and the second with 4242.
          materialDialog.content("" + String.format(getString(R.string.alert_message_delete_payment), card.getTypeName(), card.getLastFour()));
        } else {
          materialDialog.content(getString(R.string.alert_message_delete_payment) + " " + String.format("%s - *%s", card.getTypeName(), card.getLastFour()));
        }
        materialDialog.show();
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is inflated before the superclass adds any items of its own.
    inflater.inflate(R.menu.menu_payment_methods, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Opens AddCard in the container and adds it to the back stack, so Back returns here; the
    // superclass result is returned either way.
    if (item.getItemId() == R.id.add_new_card) {
      Fragment addCardFrag = new AddCard();
      MasterActivity.switchFragmentsWithBackStack(R.id.container, addCardFrag, true);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void showLoading() {
    progressDialog.show();
  }

  @Override
  public void hideLoading() {
    // Dismisses only when showing. It also hides the PayPal button's spinner, even if the dialog
    // was never shown.
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    ppBtnProgressBar.setVisibility(View.GONE);
  }

  private void initPayPalRecyclerView() {
    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    payPalRecView.setLayoutManager(layoutManager);
    // The adapter is created empty, so the list shows no rows until items are added.
    payPalAdapter = new PayPalAdapter(getContext(), false);
    payPalRecView.setAdapter(payPalAdapter);
    payPalAdapter.notifyDataSetChanged();
  }


  @Override
  public void onBrainTreeInitSuccess(Braintree braintree) {
    // Initializes the button once per view, only when it and the Braintree instance are both
    // non-null; the visibility changes below run every time.
    if (addPayPalButton != null && braintree != null && !isBrainTreeInitialized) {
      addPayPalButton.initialize(getActivity(), braintree);
      isBrainTreeInitialized = true;
    }
    ppBtnProgressBar.setVisibility(View.GONE);
    addPayPalButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBrainTreeInitFailure() {
    // On failure the whole PayPal section and the card title are hidden.
    ppBtnProgressBar.setVisibility(View.GONE);
    addPayPalButton.setVisibility(View.GONE);
    payPalLayout.setVisibility(View.GONE);
    ccTitle.setVisibility(View.GONE);
  }

  @Override
  public void onAddPayPalAccountSuccess() {
    // After an account is added, the empty-PayPal message is hidden and all payment methods are
    // loaded again so the new account appears.
    if (noPayPalAccountsAvailable.isShown()) {
      noPayPalAccountsAvailable.setVisibility(View.GONE);
    }
    hideLoading();
    presenter.loadPaymentMethods(getActivity());
  }

  @Override
  public void onPayPalAccountRemovalSuccess() {
    // Removes the row first, so the emptiness check that follows already counts the remaining
    // accounts.
    payPalAdapter.remove(positionOfRemovedPayPalAccount);
    if (payPalAdapter.isEmpty()) {
      noPayPalAccountsAvailable.setVisibility(View.VISIBLE);
    }
    // A Snackbar needs a view from this screen. When the fragment has none, a Toast with the
    // application context is shown instead.
    if (getView() != null) {
      Snackbar.make(getView(), "Successfully removed PayPal " +
      "account.", Snackbar.LENGTH_SHORT).show();
    } else {
      Toast.makeText(App.getContext(), "Successfully removed PayPal account.",
      Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPayPalInitSuccess() {
    // The PayPal adapter is created only here, so payPalAdapter stays null until this success
    // callback arrives.
    payPalLayout.setVisibility(View.VISIBLE);
    ccTitle.setVisibility(View.VISIBLE);
    initPayPalRecyclerView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the presenter's Braintree listeners whenever the view is torn down.
    presenter.removeBrainTreeListeners();
  }

  @Override
  public void cardsListIsEmpty() {
    showEmptyStateView(true);
  }


  private void setupConnectionListening() {
    connectionCallback = new OnConnectionChangedListener() {
      @Override
      public void onConnectionChanged(Connectivity connectivityStatus) {

        connStatus = connectivityStatus;
        // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. CONNECTED, CONNECTING and
        // DISCONNECTING take the else branch and start a load.
        if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
            connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
            connStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {

          MasterActivity.showNoConnectionDialog();
          // For one organization code the card list is also replaced by the empty state while
          // offline.
          if(TallatoSDK.SDKUtility.getOrganization().equals("TTC")) {
            showEmptyStateView(true);
          }
        } else {

          // The PayPal section is hidden before each reload and shown again only by
          // onPayPalInitSuccess.
          payPalLayout.setVisibility(View.GONE);
          presenter.loadPaymentMethods(getActivity());
        }
      }
    };
  }
}
