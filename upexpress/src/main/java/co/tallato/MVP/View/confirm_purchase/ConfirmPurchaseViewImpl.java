/*
 * Fragment that turns a cart and an order passed in its arguments into a payment. Cards come back
 * from the presenter through displayCards and then handlePaymentMethodVisibility. Tapping a card
 * or the PayPal layout opens a confirm dialog, and confirming goes through an optional CVV dialog
 * to the presenter's processOrder or processPayPalOrder. The result returns through showSuccess or
 * showFailure, and success replaces this screen with the tickets screen. Network notices come
 * through a callback registered with MasterActivity while the fragment is resumed. currentOrder,
 * selectedCard and paidWithPayPal carry the chosen payment from the dialogs through to the success
 * message.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.BuildConfig;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsCartAdapter;
import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MVP.View.split_payment.SplitPaymentScreenImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.Product;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.data.BraintreeEnvironment;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Generic confirm purchase screen. It shows the cart and its total, loads the saved cards (and
 * PayPal accounts when PayPal is enabled) once the device is online and signed in, and hands the
 * order to the presenter only after the terms box is ticked and, when the card asks for it, a CVV
 * of the right length is entered.
 */
public class ConfirmPurchaseViewImpl extends BaseMvpFragment<ConfirmPurchaseView, ConfirmPurchasePresenter>
        implements ConfirmPurchaseView, AdapterView.OnItemClickListener {

    private static final String TAG = "ConfirmPurchaseViewImpl";
    private static final String KEY_ORDER = "ORDER";
    private static final String KEY_PRODUCTS_IN_CART = "PRODUCTS_IN_CART";
    /**
     * The sign-in activity is started from the host activity, so the result with this code goes to
     * the activity's onActivityResult, not to this fragment.
     */
    private static final int REQUEST_SIGN_IN = 16;

    @BindView(R.id.lv_shopping_cart)
    ListView cartListView;
    @BindView(R.id.lv_payment_method)
    ListView cardListView;
    @BindView(R.id.btn_split_payment)
    Button splitPaymentButton;
    @BindView(R.id.payPalRecView)
    RecyclerView payPalRecView;
    @BindView(R.id.ppBtnProgressBar)
    ProgressBar ppBtnProgressBar;
    @BindView(R.id.payPalButtonLayout)
    LinearLayout payPalButtonLayout;
    @BindView(R.id.confirmPurchaseOfflineView)
    LinearLayout confirmPurchaseOfflineView;
    /**
     * The list and its label are shown and hidden together with the VISIBLE and GONE actions.
     */
    @BindViews({R.id.lv_payment_method, R.id.tv_label_payment_method})
    List<View> paymentViews;

    /**
     * Read only when navigating after a purchase, to get the stored event name.
     */
    @Inject
    SharedPreferences preferences;

    private Context context;
    private View thisScreen;
    private ProgressDialog progressDialog;
    /**
     * Cart groups from the arguments. Each inner list is one row of equal products, which is the
     * shape BuyTicketsCartAdapter expects.
     */
    private ArrayList<ArrayList<Product>> productList;
    /**
     * Replaced by displayCards. handlePaymentMethodVisibility builds its adapter from this list,
     * so displayCards must be called first.
     */
    private ArrayList<Card> cardList = new ArrayList<>();
    private ArrayList<PayPalAccount> payPalAccounts = new ArrayList<>();
    private PayPalAdapter payPalAdapter;
    private Braintree braintree;
    private Order currentOrder;
    private Card selectedCard;
    /**
     * Set only by the dialog's checkbox, and reset whenever a confirm dialog is built or
     * dismissed.
     */
    private boolean agreedToTerms = false;
    /**
     * Chooses which success message is shown: the one naming a card, or the general one.
     */
    private boolean paidWithPayPal = false;
    /**
     * Kept so that a card tap does not open a second dialog while one is showing, and so that
     * goToAddCard can close it.
     */
    private MaterialDialog confirmDialog;
    private OnConnectionChangedListener connectionCallback;

    @Override
    public ConfirmPurchasePresenter createPresenter() {
        return new ConfirmPurchasePresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_confirm_purchase;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills preferences.
        App.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dialogs, adapters and the footer all use this context, so they can only be built after
        // the view exists.
        context = getActivity();
        thisScreen = view;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        presenter.registerAnalytics();

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentOrder = bundle.getParcelable(KEY_ORDER);
            // The cast is unchecked; the arguments must hold an ArrayList of ArrayLists of Product
            // under this key.
            productList = (ArrayList<ArrayList<Product>>) bundle.getSerializable(KEY_PRODUCTS_IN_CART);
        }
        if (productList != null) {
            setupCartListView();
        }

        // The payment views and the split button stay hidden until cards arrive and
        // handlePaymentMethodVisibility decides.
        ButterKnife.apply(paymentViews, GONE);
        splitPaymentButton.setVisibility(View.GONE);
        setupPayPalViews();
        // This only builds the callback. Notices start arriving once onResume registers it.
        setupConnectionListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(getString(R.string.confirm_purchase));
        // Every visit starts an order with no card on it.
        if (getArguments() != null) {
            currentOrder = getArguments().getParcelable(KEY_ORDER);
        }
        if (currentOrder != null) {
            currentOrder.removeAllCards();
        }
        // Registered here and removed in onPause, so network notices reach this screen only while
        // it is resumed.
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's Braintree listeners are dropped together with the view they would
        // update.
        presenter.removeBrainTreeListeners();
    }

    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. CONNECTING, CONNECTED and
                // DISCONNECTING go on to the sign-in check.
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    splitPaymentButton.setVisibility(View.GONE);
                    showOfflineView();
                } else if (TallatoSDK.isLoggedIn()) {
                    hideOfflineView();
                    // Every online, signed-in notice reloads the cards and, with PayPal on, starts
                    // PayPal again, so repeated notices repeat these calls.
                    presenter.loadCards(getActivity());
                    if (BuildConfig.IS_PAYPAL_ENABLED) {
                        presenter.initPayPal();
                    }
                } else {
                    // Buying needs a signed in user.
                    hideOfflineView();
                    getActivity().startActivityForResult(new Intent(getActivity(), SignInActivity.class), REQUEST_SIGN_IN);
                }
            }
        };
    }

    private void showOfflineView() {
        // Null-checked, so a notice that arrives while no view is bound does nothing.
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOfflineView() {
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.GONE);
        }
    }

    private void setupCartListView() {
        // The footer is added before setAdapter, the order ListView required before API level 19.
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_confirm_purchase_ticket_list, cartListView, false);
        cartListView.addFooterView(footer);
        // No callback: the cart can't be changed here.
        cartListView.setAdapter(new BuyTicketsCartAdapter(getActivity(), productList, null));
        // The total comes from the order amount, not from summing the cart. Without an order, the
        // footer keeps its layout text.
        if (currentOrder != null) {
            TextView totalText = (TextView) footer.findViewById(R.id.footer_tv_total);
            totalText.setText(getString(R.string.total) + Utils.changePennyToDollar(currentOrder.getOrderAmount(),
                    AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
            totalText.setContentDescription(Utils.getAccessibilityTextCAD(totalText.getText().toString()));
        }
    }

    private void setupPayPalViews() {
        if (!BuildConfig.IS_PAYPAL_ENABLED) {
            payPalButtonLayout.setVisibility(View.GONE);
            payPalRecView.setVisibility(View.GONE);
            return;
        }
        // Until PayPal is set up the layout only shows its progress bar.
        payPalButtonLayout.setVisibility(View.VISIBLE);
        ppBtnProgressBar.setVisibility(View.VISIBLE);
        payPalRecView.setVisibility(View.GONE);
        // Taps are ignored until Braintree has been set up and at least one PayPal account has
        // arrived.
        payPalButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (braintree != null && !payPalAccounts.isEmpty()) {
                    createConfirmPurchaseDialog(null);
                }
            }
        });
    }

    @NonNull
    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Guarded so that repeated show or hide calls have no effect.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayCards(ArrayList<Card> cards) {
        // Only the reference is kept; nothing is drawn until handlePaymentMethodVisibility runs.
        cardList = cards;
    }

    /**
     * The card list is sized to show every card, since it sits in a screen that scrolls as a whole.
     */
    @Override
    public void handlePaymentMethodVisibility(int cardCount) {
        if (cardCount > 0) {
            ButterKnife.apply(paymentViews, VISIBLE);
            CardAdapter cardAdapter = new CardAdapter(cardList);
            cardListView.setAdapter(cardAdapter);
            cardListView.setOnItemClickListener(this);

            // The width comes from the list's current width, in UNSPECIFIED mode, so each row
            // measures at its natural size.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(cardListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View row = null;
            for (int i = 0; i < cardAdapter.getCount(); i++) {
                // The same row view is passed back as convertView, so only one row is inflated for
                // measuring; it is not a row that the list shows.
                row = cardAdapter.getView(i, row, cardListView);
                if (i == 0) {
                    // Layout params are set only on the first pass, because the same row view is
                    // reused for every later card.
                    row.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += row.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = cardListView.getLayoutParams();
            // Row heights plus the dividers between rows. For example, 3 rows of 72 px with 2 px
            // dividers give 216 + 2 × 2 = 220 px.
            params.height = totalHeight + (cardListView.getDividerHeight() * (cardAdapter.getCount() - 1));
            cardListView.setLayoutParams(params);
        } else {
            ButterKnife.apply(paymentViews, GONE);
        }
        // Splitting an order needs at least two cards.
        splitPaymentButton.setVisibility(BuildConfig.USES_SPLIT_PAYMENTS && cardCount > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPayPalAccounts(ArrayList<PayPalAccount> payPalAccounts) {
        // A null list becomes an empty one, so the later isEmpty checks and the click guard never
        // meet null.
        this.payPalAccounts = payPalAccounts != null ? payPalAccounts : new ArrayList<PayPalAccount>();
        // Before PayPal is set up there is no adapter. The accounts are held here and applied in
        // onPayPalInitSuccess.
        if (payPalAdapter != null) {
            payPalAdapter.setPayPalAccounts(this.payPalAccounts);
            payPalRecView.setVisibility(this.payPalAccounts.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPayPalInitSuccess() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payPalRecView.setLayoutManager(layoutManager);
        payPalAdapter = new PayPalAdapter(getContext(), false);
        payPalRecView.setAdapter(payPalAdapter);
        // Applies any accounts that arrived before the adapter existed.
        setPayPalAccounts(payPalAccounts);
    }

    @Override
    public void onBrainTreeInitSuccess(Braintree braintree) {
        this.braintree = braintree;
        // Hides the progress bar; from now on, taps on the layout pass the braintree check.
        ppBtnProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBrainTreeInitFailure() {
        braintree = null;
        ppBtnProgressBar.setVisibility(View.GONE);
        // On failure all PayPal views are hidden, so no PayPal dialog can be opened.
        payPalButtonLayout.setVisibility(View.GONE);
        payPalRecView.setVisibility(View.GONE);
    }

    @Override
    public void onAddPayPalAccountSuccess() {
        presenter.loadCards(getActivity());
    }

    @Override
    public void showSuccess(Passes passes) {
        // The count picks the plural form and is also the first format argument. The total is
        // taken from the order, not from the passes.
        int count = passes.getPasses().size();
        String total = Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency());
        String message;
        // The card message is used only when the last order went through processCardOrder with a
        // card. PayPal or no known card gives the general message.
        if (!paidWithPayPal && selectedCard != null) {
            message = getResources().getQuantityString(R.plurals.purchase_subtext_splitcard, count, count, total,
                    selectedCard.getTypeName(), selectedCard.getLastFour());
        } else {
            message = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, count, count, total);
        }
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_purchase_dialog_title_success)
                .content(message)
                .positiveText(R.string.ok)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Navigation is tied to dismissal, so any way of closing the dialog leads
                        // to the tickets screen.
                        navigateToUseTicketsScreen();
                    }
                })
                .show();
    }

    /**
     * When the bought passes are all of one trip, the tickets screen opens on that trip. No back
     * stack, so Back does not return to a finished purchase.
     */
    private void navigateToUseTicketsScreen() {
        String eventName = "";
        // The route count and the stored name are App state set elsewhere, for example by
        // UseTicketsPresenterImpl.updateRoutes. With a count other than 1 the name stays empty.
        if (App.getNumberOfDifferentRoutes() == 1 && preferences != null) {
            eventName = preferences.getString("eventNameSharedPref", "");
        }
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsViewImpl.newInstance(eventName, false), true);
    }

    @Override
    public void showFailure(String message) {
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_purchase_dialog_title_failure)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped card is recorded before the check, so it replaces selectedCard even when no
        // new dialog opens.
        selectedCard = (Card) parent.getItemAtPosition(position);
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            createConfirmPurchaseDialog(selectedCard);
        }
    }

    /**
     * Asks to confirm paying the order with the card, or with PayPal when card is null. The order
     * goes on only when the terms box is ticked.
     */
    private void createConfirmPurchaseDialog(final Card card) {
        // Each new dialog starts with terms not accepted, matching its unticked checkbox.
        agreedToTerms = false;
        confirmDialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .autoDismiss(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (!agreedToTerms) {
                            // The dialog stays open, and the message shows on the screen behind
                            // it.
                            Snackbar.make(thisScreen, R.string.agree_to_tc, Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // Dismissing resets agreedToTerms through the listener; the branches below
                        // do not read it.
                        dialog.dismiss();
                        if (card == null) {
                            processPayPalOrder();
                        } else if (card.getCvvRequired()) {
                            createRequiredCvvDialog(card);
                        } else {
                            processCardOrder(card);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();

        // The custom view is filled in after show. Without it, the dialog shows only its layout
        // defaults.
        View dialogView = confirmDialog.getCustomView();
        if (dialogView == null) {
            return;
        }
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        // currentOrder must be set here, because its amount leads the message.
        String amount = Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency());
        if (card != null) {
            // Joins the amount, the confirm phrase, the card type, the "ending in" phrase and the
            // last four digits, separated by spaces.
            content.setText(String.format("%s %s %s %s %s", amount, getString(R.string.dialog_confirm_purchase_content),
                    card.getTypeName(), getString(R.string.ending_in_confirm), card.getLastFour()));
        } else {
            content.setText(String.format("%s %s %s", amount, getString(R.string.dialog_confirm_purchase_content), getString(R.string.paypal)));
        }
        content.setContentDescription(Utils.getAccessibilityTextCAD(content.getText().toString()));

        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreedToTerms = isChecked;
            }
        });

        TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
        // Compares the device language with the language code of Locale.FRENCH.
        final boolean french = Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage());
        if (french) {
            termsConditionsTv.setText(Html.fromHtml(getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> modalit\u00e9s d'utilisation</a>"));
        } else {
            termsConditionsTv.setText(Html.fromHtml(getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> Terms and Conditions</a>"));
        }
        termsConditionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the terms page in a viewer, passing the lng parameter as fr or en to match
                // the text shown.
                intent.setData(Uri.parse("https://www.rail-link.example/About/TermsAndConditions?lng=" + (french ? "fr" : "en")));
                startActivity(intent);
            }
        });
    }

    /**
     * American Express cards take a 4 digit CVV, all others 3 digits; anything else is refused.
     */
    private void createRequiredCvvDialog(final Card card) {
        // The type name must match exactly; every other type gets a length of 3.
        final int cvvLength = "American Express".equals(card.getTypeName()) ? 4 : 3;
        MaterialDialog cvvDialog = new MaterialDialog.Builder(context)
                .title(R.string.creditcards_required_cvv_title)
                .customView(R.layout.cvv_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The text is read from the dialog's own view when Confirm is tapped. The
                        // dialog closes either way, since autoDismiss is left on.
                        EditText cvvEdit = (EditText) dialog.getCustomView().findViewById(R.id.required_cvn_edittext);
                        String cvv = cvvEdit.getText().toString();
                        // For example, "12" on a card that needs 3 digits is refused with a
                        // message, and no order is sent.
                        if (cvv.length() == cvvLength) {
                            card.setCvv(cvv);
                            processCardOrder(card);
                        } else {
                            Snackbar.make(thisScreen, "Please enter valid cvv", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }).show();

        View dialogView = cvvDialog.getCustomView();
        if (dialogView != null) {
            TextView requiredCvnText = (TextView) dialogView.findViewById(R.id.required_cvn_text);
            EditText cvvEdit = (EditText) dialogView.findViewById(R.id.required_cvn_edittext);
            // The filter stops input beyond the length. Shorter input is still possible and is
            // caught at confirm.
            cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLength)});
            requiredCvnText.setText("'" + card.getNickname() + "' (" + card.getTypeName() + " *" + card.getLastFour() + ") "
                    + getString(cvvLength == 4 ? R.string.creditcards_required_4_cvv_text : R.string.creditcards_required_3_cvv_text));
        }
    }

    private void processCardOrder(Card card) {
        paidWithPayPal = false;
        // Recorded so that showSuccess can name the card used.
        selectedCard = card;
        presenter.processOrder(getActivity(), card, currentOrder);
    }

    private void processPayPalOrder() {
        paidWithPayPal = true;
        // Release builds use the production environment; every other build type uses the sandbox.
        BraintreeEnvironment environment = "release".equals(BuildConfig.BUILD_TYPE) ? BraintreeEnvironment.PRODUCTION : BraintreeEnvironment.SANDBOX;
        // braintree is non-null here, because the PayPal click guard opens the dialog only after
        // Braintree has been set up.
        presenter.processPayPalOrder(getActivity(), currentOrder, braintree.collectDeviceData(getActivity(), environment));
    }

    @OnClick(R.id.btn_split_payment)
    void goToSplitPayment() {
        Fragment splitPayment = new SplitPaymentScreenImpl();
        Bundle args = new Bundle();
        // The card list travels as a Serializable in the arguments, together with the same order
        // under KEY_ORDER.
        args.putSerializable("CARDS", cardList);
        args.putParcelable(KEY_ORDER, currentOrder);
        splitPayment.setArguments(args);
        // Added to the back stack, so Back returns to this screen.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, splitPayment, true);
    }

    @OnClick(R.id.btn_add_payment)
    void goToAddCard() {
        // Any open confirm dialog is closed before leaving, so it does not stay over the next
        // screen.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new AddCard(), true);
    }

    /**
     * Actions applied to each view in paymentViews by ButterKnife.apply.
     */
    private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };

    private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.GONE);
        }
    };

    /**
     * One row per saved card: its nickname, picture and last four digits.
     */
    private class CardAdapter extends BaseAdapter {
        /**
         * The same list object as cardList, as passed in by handlePaymentMethodVisibility.
         */
        private final ArrayList<Card> cards;

        CardAdapter(ArrayList<Card> cards) {
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled view is reused, and all its fields are set again below for the new
                // card.
                convertView = LayoutInflater.from(context).inflate(R.layout.row_payment_method, parent, false);
            }
            Card card = cards.get(position);
            ((TextView) convertView.findViewById(R.id.tv_card_nickname)).setText(card.getNickname());
            TextView cardInfo = (TextView) convertView.findViewById(R.id.tv_card_info);
            cardInfo.setText(card.getTypeName() + " *" + card.getLastFour());
            ((ImageView) convertView.findViewById(R.id.iv_card_icon)).setImageDrawable(CreditCardFactory.getCreditCardDrawable(context, card.getTypeName()));
            return convertView;
        }
    }
}
