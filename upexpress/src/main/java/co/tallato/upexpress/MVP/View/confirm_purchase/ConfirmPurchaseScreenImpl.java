/*
 * Shows the cart and order total handed in through the fragment arguments, then lets a logged-in,
 * online user pick a saved card, agree to the terms, optionally enter a CVV, and have the
 * presenter process the order. onViewCreated reads the order and products and builds the cart
 * list. onResume re-reads the order, clears its cards and registers a connectivity callback with
 * MasterActivity. When online and logged in, that callback asks the presenter for cards, which
 * come back through displayCards. A card tap opens the confirm dialog, then possibly the CVV
 * dialog, and the presenter answers through showSuccess or showFailure. The dialogs and callbacks
 * share selectedCard, currentOrder, agreedToTerms and cvvEdit.
 */
package co.tallato.upexpress.MVP.View.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.BuildConfig;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Product;
import co.tallato.upexpress.Helpers.AppConstants;
import co.tallato.upexpress.Login.UpeLoginActivity;
import co.tallato.upexpress.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.upexpress.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.upexpress.MVP.View.split_payment.SplitPaymentScreenImpl;
import co.tallato.upexpress.MVP.View.use_tickets.SelectTripsScreen;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is also the item click listener for the card list, so a tap on a card row lands in
 * onItemClick below.
 */
public class ConfirmPurchaseScreenImpl extends BaseMvpFragment<ConfirmPurchaseScreen, ConfirmPurchasePresenter>
        implements ConfirmPurchaseScreen, AdapterView.OnItemClickListener {

    /**
     * Tag used for every Log call in this class.
     */
    private static final String TAG = "ConfirmPurchaseScreenImpl";

    /**
     * Argument key for the order, used both when reading this screen's arguments and when building
     * the split payment screen's arguments.
     */
    private static final String KEY_ORDER = "ORDER";

    private Context context;
    /**
     * Cart products exactly as received in the arguments, one inner list per adapter entry, handed
     * unchanged to the product adapter.
     */
    private ArrayList<ArrayList<Product>> productList;
    /**
     * Set only by displayCards, so it stays null until the presenter has returned cards; it is
     * also what goToSplitPayment passes on as "CARDS".
     */
    private ArrayList<Card> cardList;
    private ConfirmPurchasePaymentAdapter cardAdapter;
    private ConfirmPurchaseProductAdapter cartAdapter;
    private View thisScreen;
    /**
     * Holds the last CVV typed in the required-CVV dialog before it is copied onto the selected
     * card.
     */
    private String cvv = "";

    @BindView(R.id.lv_payment_method)
    ListView cardListView;
    @BindView(R.id.lv_shopping_cart)
    ListView cartListView;
    /**
     * Not bound by ButterKnife because it lives in the cart list footer; it is looked up in
     * setupCartListView.
     */
    TextView totalText;
    /**
     * Assigned each time the CVV dialog is built and read in that dialog's positive callback.
     */
    EditText cvvEdit;
    /**
     * The label, card list and split payment button are shown or hidden together by
     * handlePaymentMethodVisibility.
     */
    @BindViews({R.id.lv_payment_method, R.id.tv_label_payment_method, R.id.btn_split_payment})
    List<View> paymentViews;
    @BindView(R.id.btn_split_payment)
    Button splitPaymentButton;

    /**
     * Points at this fragment; set in onViewCreated and attached to the card list once cards are
     * displayed.
     */
    private AdapterView.OnItemClickListener paymentMethodListener;
    private OnConnectionChangedListener connectionCallback;
    /**
     * Static flag set to true on every resume; nothing in this class sets it back to false.
     */
    public static boolean isFromConfirmPurchase = false;

    private Order currentOrder;

    /**
     * Kept so goToAddCard can dismiss an open confirm dialog before leaving the screen.
     */
    MaterialDialog confirmdialog;
    /**
     * Custom view of the latest confirm dialog; onItemClick uses it to avoid opening a second
     * dialog while one is showing.
     */
    private View dialogView;
    private Card selectedCard;
    /**
     * Mirrors the terms checkbox in the confirm dialog and is reset to false whenever that dialog
     * is dismissed or cancelled.
     */
    public boolean agreedToTerms = false;
    @BindView(R.id.confirmPurchaseOfflineView)
    LinearLayout confirmPurchaseOfflineView;

    /**
     * When true, onStop sends the confirm-purchase broadcast.
     */
    boolean IS_FROM_BUY_TICKETS = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is stored as the context used for strings, adapters and dialogs throughout
        // the screen.
        this.context = getActivity();
        this.thisScreen = view;
        this.paymentMethodListener = this;
        // Read the order and the cart products passed in the arguments.
        Bundle bundle = getArguments();
        // Without arguments, no order or cart is read and the cart list is never set up.
        if (bundle != null) {
            IS_FROM_BUY_TICKETS = bundle.getBoolean(AppConstants.FROM_BUY_TICKETS);
            // The order must be read before setupCartListView runs, because that method uses
            // currentOrder to fill in the total.
            currentOrder = bundle.getParcelable(KEY_ORDER);
            // Raw extra cast to a nested list; an extra of another type would throw
            // ClassCastException here.
            productList = (ArrayList<ArrayList<Product>>) bundle.get("PRODUCTS_IN_CART");
            if (productList != null) {
                setupCartListView(view);
            }
        }
        // Lets screen readers announce the screen once its view exists.
        thisScreen.announceForAccessibility(context.getString(co.tallato.upexpress.R.string.accessibility_confirm_purchase_descriptor));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The broadcast is sent on every stop, not only when leaving the screen for good.
        if (IS_FROM_BUY_TICKETS) {
            Intent intent = new Intent(AppConstants.ACTION_CONFIRM_PURCHASE);
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static MainActivity and MasterActivity calls adjust the shared menu and toolbar for
        // this screen each time it returns to the foreground.
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.hideCenterImage();
        MasterActivity.toolbar.setTitle(getString(R.string.confirm_purchase));
        // Re-read on every resume, and any cards attached to the order are removed, so each
        // purchase attempt starts with no card on the order.
        currentOrder = getArguments().getParcelable(KEY_ORDER);
        if (currentOrder != null) {
            currentOrder.removeAllCards();
        }
        isFromConfirmPurchase = true;
        // The callback must be created before it is registered; each resume builds a new one, and
        // onPause removes exactly that instance.
        setupConnectionListening();
        initNetworkScanning();
    }

    /**
     * Check Network connection and offline card functionality added
     */
    private void setupConnectionListening() {
        // Three cases. When disconnected, unknown or suspended, the offline view is shown. When
        // connected and logged in, cards are loaded. Otherwise a login screen is started.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                /*
                    if connect state is disconnected / unknown / suspended
                    show the offline view.
                 */
                // Remove the Split Payment button since the internet is offline.
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    // We need to remove the Split payment button to avoid unexpected result.
                    splitPaymentButton.setVisibility(View.GONE);
                    showOfflineView();
                } else if (TallatoSDK.isLoggedIn()) {
                    // do networking here
                    if (currentOrder != null) {
                        // Analytics for the order are registered only in the online, logged-in
                        // case and only when an order was passed in.
                        presenter.registerAnalytics(currentOrder);
                    }
                    // The result comes back through displayCards, which sizes and shows the card
                    // list.
                    presenter.getCards(getActivity());
                    // Remove the offline view.
                    hideOfflineView();
                } else {
                    // Log the user in
                    if (BuildConfig.USE_MS_LOGIN) {
                        // Both login branches start their activity for a result with request code
                        // 16 and then hide the offline view.
                        Intent intent = new Intent(getActivity(),
                                UpeLoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("login", true);
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 16);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                SignInActivity.class);
                        getActivity().startActivityForResult(intent, 16);
                    }
                    // This is to hide the offline view
                    hideOfflineView();
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
    }

    /**
     * Removes the same listener instance that initNetworkScanning added, so no connectivity events
     * reach a paused screen.
     */
    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    /**
     * Adds nothing to the saved state; the order and products are read again from the fragment
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the cart list with a footer holding the order total, then fixes the list height to
     * the sum of its rows.
     */
    private void setupCartListView(View view) {
        // Creating the layout inflater instance
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added before the adapter is set, which older Android releases require for
        // ListView footers.
        View footer = li.inflate(R.layout.footer_confirm_purchase_ticket_list, cartListView, false);
        cartListView.addFooterView(footer);
        cartAdapter = new ConfirmPurchaseProductAdapter(getActivity(), productList);
        cartListView.setAdapter(cartAdapter);
        // Selects the last product row; cartAdapter's count does not include the footer.
        cartListView.setSelection(cartAdapter.getCount() - 1);
        /*
            Set UI based on currentOrder that was passed
         */
        if (currentOrder != null) {
            // The total label is looked up by id from the screen view rather than from the
            // inflated footer.
            totalText = (TextView) view.findViewById(R.id.footer_tv_total);
            // The order amount is passed with the currency symbol and code from the shared
            // AppConstants; the screen reader text is derived from the displayed string.
            totalText.setText(context.getString(R.string.total) + Utils.changePennyToDollar(currentOrder.getOrderAmount(),
                    co.tallato.Helpers.AppConstants.getCurrencySymbol(), co.tallato.Helpers.AppConstants.getCurrency()));
            totalText.setContentDescription(Utils.getAccessibilityTextCAD(totalText.getText().toString()));
        }
        // The screen scrolls, where a list is measured to its first row only: the cart is sized to
        // all its rows and the total, as the card list is to its cards.
        int cartWidth = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        // The list's own adapter count includes the footer. For example, two product rows plus the
        // footer give 3 items and 2 dividers.
        int cartHeight = cartListView.getDividerHeight() * (cartListView.getAdapter().getCount() - 1);
        for (int i = 0; i < cartListView.getAdapter().getCount(); i++) {
            // A fresh row is created for each position, including the footer, only to be measured.
            View row = cartListView.getAdapter().getView(i, null, cartListView);
            row.measure(cartWidth, View.MeasureSpec.UNSPECIFIED);
            cartHeight += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = cartListView.getLayoutParams();
        // Setting a fixed height stops the list from collapsing to a single row inside the
        // scrolling screen.
        params.height = cartHeight;
        cartListView.setLayoutParams(params);
    }

    @Override
    public ConfirmPurchasePresenter createPresenter() {
        return new ConfirmPurchasePresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_confirm_purchase;
    }

    @Override
    public void displayCards(ArrayList<Card> cards) {
        // The card list is stored before handlePaymentMethodVisibility runs, because that method
        // builds its adapter from this field.
        this.cardList = cards;
        handlePaymentMethodVisibility(cards.size());
    }

    @Override
    public void displayCartProducts() {

    }

    @Override
    public void confirmPurchase(Order object) {

    }

    @Override
    public void applyPayment() {

    }

    /**
     * Show the payment methods if there is at least one card and size the list to fit all of them.
     *
     * @param cardCount
     */
    @Override
    public void handlePaymentMethodVisibility(int cardCount) {
        if (cardCount > 0) {
            // This group action also makes the split payment button visible, so hiding it must
            // come after; while cards are listed the button stays gone.
            ButterKnife.apply(paymentViews, VISIBLE);
            cardAdapter = new ConfirmPurchasePaymentAdapter(context, this.cardList);
            cardListView.setAdapter(cardAdapter);
            cardListView.setOnItemClickListener(paymentMethodListener);
            splitPaymentButton.setVisibility(View.GONE);

            // The list width may still be 0 before layout, but with UNSPECIFIED mode the value
            // does not constrain the rows.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(cardListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;

            for (int i = 0; i < cardAdapter.getCount(); i++) {
                // The previous row view is passed back as the convert view, and each returned row
                // is measured in turn.
                view = cardAdapter.getView(i, view, cardListView);

                // Only the first row gets layout params, since a freshly produced row may have
                // none before measuring.
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = cardListView.getLayoutParams();
            // Total height is the row heights plus one divider between each pair of rows. For
            // example, 3 rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364.
            params.height = totalHeight + (cardListView.getDividerHeight() * (cardAdapter.getCount() - 1));
            cardListView.setLayoutParams(params);
        } else {
            // With zero cards the label, card list and split payment button are all hidden.
            ButterKnife.apply(paymentViews, GONE);
        }
    }

    @Override
    public void showSuccess(Passes passes_list) {
        // show SUCCESS View
        String message = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards,
                passes_list.getPasses().size());

        // Any exception while formatting or building the dialog is only logged, so no dialog
        // appears and no navigation happens.
        try {
            TextView contentTV = new TextView(getContext());
            contentTV.setText(String.format(
                    message,
                    passes_list.getPasses().size(),
                    Utils.changePennyToDollar(currentOrder.totalCostInCentsOfAllProducts(),"$","CAD"),
                    selectedCard.getTypeName(),
                    selectedCard.getLastFour()));
            // The same formatted message is passed through the accessibility helper for screen
            // readers.
            contentTV.setContentDescription(Utils.getAccessibilityTextCAD(String.format(
                    message,
                    passes_list.getPasses().size(),
                    Utils.changePennyToDollar(currentOrder.totalCostInCentsOfAllProducts(),"$","CAD"),
                    selectedCard.getTypeName(),
                    selectedCard.getLastFour())));
            new MaterialDialog.Builder(context)
                    .title(R.string.confirm_purchase_dialog_title_success)
                    .customView(contentTV, true).positiveText("OK")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Clearing the dismiss listener before the dialog closes keeps OK from
                            // navigating twice.
                            dialog.setOnDismissListener(null);
                            navigateToUseTicketsScreen();
                        }
                    }).dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog any other way also leads to the tickets screen.
                    navigateToUseTicketsScreen();
                }
            }).show();
        } catch (Exception e) {
            Log.e(TAG, "Error displaying the dialog due to exception : " + e.getMessage());
        }
    }

    /**
     * Navigate to use tickets page
     */
    private void navigateToUseTicketsScreen() {
        Fragment fragment = new SelectTripsScreen();
        // Switched without a back stack entry, so Back does not return to this purchase screen.
        MainActivity.switchFragmentsWithoutBackStack(R.id.container, fragment, true);
    }

    @Override
    public void showFailure(String message) {
        // show FAILURE View
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_purchase_dialog_title_failure)
                .positiveText("OK")
                .content(message)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The card comes from the clicked position and is stored in the shared field that the
        // dialogs read.
        selectedCard = (Card) parent.getItemAtPosition(position);

        // A new confirm dialog opens only if none was built yet or the last one is no longer on
        // screen.
        if (this.dialogView == null || (!this.dialogView.isShown())) {
            createConfirmPurchaseDialog(selectedCard);
        }
    }

    // Show a Yes / No dialog.
    // When onPositive(), perform purchase if the terms were accepted.
    // When onNegative(), dismiss the dialog.
    public void createConfirmPurchaseDialog(Card selectedCard) {
        // The dismiss listener resets agreement, so every new dialog starts unchecked, whatever
        // the checkbox last showed.
        confirmdialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        /**
                         * Reset the Terms and condition on dialog dismiss
                         */
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Confirm does nothing but warn until the checkbox has set agreedToTerms.
                        if (agreedToTerms) {
                            // Cards that need a CVV go through the CVV dialog, which calls
                            // processOrder itself; other cards are processed at once.
                            if (selectedCard.getCvvRequired()) {
                                /*
                                If cvvRequired is True, Open a dialog.
                                Depending on the cardType, the 3 or 4 digit requirement is enforced through a length filter.
                                 */
                                // Call dialog
                                createRequiredCvnDialog();
                            } else {
                                presenter.processOrder(getActivity(), selectedCard, currentOrder);
                            }
                            super.onPositive(dialog);
                        } else {
                            Snackbar.make(thisScreen, R.string.agree_to_tc, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Just dismiss it and the user will return to the shopping cart.
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                }).show();

        // Stored in the field that onItemClick checks to prevent duplicate dialogs.
        dialogView = confirmdialog.getCustomView();

        if (dialogView != null) {
            TextView tvContent = (TextView) dialogView.findViewById(R.id.content);
            // The message joins the formatted order amount, the card type and its last four digits
            // with localized fragments.
            tvContent.setText(Utils.changePennyToDollar(currentOrder.getOrderAmount(), co.tallato.Helpers.AppConstants.getCurrencySymbol()
                    , co.tallato.Helpers.AppConstants.getCurrency()) + " "
                    + getResources().getString(R.string.dialog_confirm_purchase_content_upe) + " " + selectedCard.getTypeName() + " " +
                    getResources().getString(R.string.ending_in_confirm_upe) + " " + selectedCard.getLastFour());
            tvContent.setContentDescription(Utils.getAccessibilityTextCAD(tvContent.getText().toString()));
            // Final so the listener below can update the box's own content description.
            final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setContentDescription("Please check the checkbox to agree the terms and conditions.");
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: " + "buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    // The shared flag tracks the box, and the accessibility text switches between
                    // the agreed and not agreed wording.
                    agreedToTerms = isChecked;
                    if (isChecked) {
                        checkBox.setContentDescription("You agreed to the terms and conditions.");
                    } else {
                        checkBox.setContentDescription("Please check the checkbox to agree the terms and conditions.");
                    }
                }
            });
            // Terms and conditions text and link
            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            // French devices get French link text; every other language gets the English text.
            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.railline.example/About/TermsAndConditions\"> modalités d'utilisation</a>"));
            } else {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the)
                        + "<a href=https://www.railline.example/About/TermsAndConditions\"> Terms and Conditions</a>"));
            }
            // Tapping the text opens the terms page in a browser, with a language parameter
            // matching the device language.
            termsConditionsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        intent.setData(Uri.parse("https://www.railline.example/About/TermsAndConditions?lng=fr"));
                    } else {
                        intent.setData(Uri.parse("https://www.railline.example/About/TermsAndConditions?lng=en"));
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Opened from the confirm dialog when the selected card requires a CVV. It reads the code,
     * checks its length against the card type and then processes the order.
     */
    protected void createRequiredCvnDialog() {

        MaterialDialog cvndialog = new MaterialDialog.Builder(context)
                .customView(R.layout.cvv_dialog, false)
                .title(R.string.creditcards_required_cvv_title)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // cvvEdit is assigned below right after show(), so it is set before the
                        // user can press confirm.
                        cvv = cvvEdit.getText().toString();

                        // Every card type except the four-digit type name checked here needs
                        // exactly 3 digits. The length filter only caps input, so a short entry
                        // such as "12" still reaches this check and only produces the snackbar.
                        if (!selectedCard.getTypeName().equals("American Express")) {
                            if (cvv != null && cvv.length() == 3) {
                                // The CVV is set on the card object itself before the order is
                                // processed with that card.
                                selectedCard.setCvv(cvv);
                                presenter.processOrder(getActivity(), selectedCard, currentOrder);
                            } else {
                                // Show snackbar saying "Please enter valid cvv"
                                Snackbar.make(thisScreen, "Please enter valid cvv", Snackbar.LENGTH_SHORT).show();
                            }
                        } else if (selectedCard.getTypeName().equals("American Express")) {
                            if (cvv != null && cvv.length() == 4) {
                                selectedCard.setCvv(cvv);
                                presenter.processOrder(getActivity(), selectedCard, currentOrder);
                            } else {
                                // Show snackbar saying "Please enter valid cvv"
                                Snackbar.make(thisScreen, "Please enter valid cvv", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // remove the card from the order
                        currentOrder.removeCard(selectedCard);
                    }
                }).show();

        // A local variable that shadows the field, so the field still refers to the confirm dialog
        // for onItemClick's check.
        View dialogView = cvndialog.getCustomView();

        if (dialogView != null) {
            TextView required_cvn_text = (TextView) dialogView.findViewById(R.id.required_cvn_text);
            cvvEdit = (EditText) dialogView.findViewById(R.id.required_cvn_edittext);

            // The input cap and the prompt text follow the same type-name test as the length check
            // on confirm.
            if (!selectedCard.getTypeName().equals("American Express")) {
                cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                required_cvn_text.setText("'" + selectedCard.getNickname() + "'" + " (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_3_cvv_text));
            } else if (selectedCard.getTypeName().equals("American Express")) {
                cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                required_cvn_text.setText("'" + selectedCard.getNickname() + "'" + " (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_4_cvv_text));
            }
        }

    }

    @OnClick(R.id.btn_split_payment)
    void goToSplitPayment() {
        // Logs the custom analytics event before the screen changes.
        SplitPaymentUsage();
        Fragment split_payment = new SplitPaymentScreenImpl();
        Bundle args = new Bundle();
        // Passes the card list and order under the keys the split payment screen reads; cardList
        // is null if cards were never loaded.
        args.putSerializable("CARDS", cardList);
        args.putParcelable(KEY_ORDER, currentOrder);
        split_payment.setArguments(args);
        // Added to the back stack, so Back returns to this screen, which then resumes and clears
        // the order's cards again.
        MainActivity.switchFragmentsWithBackStack(R.id.container, split_payment, true);
    }

    /**
     * Answers for split payments
     */
    private void SplitPaymentUsage() {
        Answers.getInstance().logCustom(new CustomEvent("Split Payment Usage"));
    }

    @OnClick(R.id.btn_add_card)
    void goToAddCard() {
        // Dismissing fires the confirm dialog's dismiss listener, which resets agreedToTerms
        // before the add-card screen opens.
        if (confirmdialog != null) {
            confirmdialog.dismiss();
        }
        Fragment cards = new AddCard();
        MainActivity.switchFragmentsWithBackStack(R.id.container, cards, true);
    }

    /**
     * Visibility actions applied to the whole paymentViews group through ButterKnife.apply.
     */
    static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };

    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };

    static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.GONE);
        }
    };

    @Override
    public void hideOfflineView() {
        // Null-checked, so a call while no layout is bound does nothing.
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public Activity getActivityContext() {
        // Gives the presenter the host activity for its calls.
        return getActivity();
    }

    @Override
    public void showOfflineView() {
        // Shown by the connectivity callback when the connection is down and hidden again when it
        // returns.
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.VISIBLE);
        }
    }
}
