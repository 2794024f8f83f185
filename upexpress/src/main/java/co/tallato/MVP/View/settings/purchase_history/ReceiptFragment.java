/*
 * Shows a stored purchase receipt and lets the user place the same order again. onCreateView
 * copies the receipt's products and payments into fields and fills the header, totals and discount
 * views. It also attaches two RecyclerView adapters. The purchase-again button opens a yes/cancel
 * dialog. When the SDK's organization matches the hard-coded string, a terms dialog (single-card
 * or multi-card) must have its checkbox ticked, which is tracked in agreedToTerms, before a
 * ProcessReorderRequest runs behind a progress dialog. The request answers through
 * onProcessReorderRequestSuccess, which shows a summary and moves to the use-tickets fragment, or
 * through onProcessReorderRequestError, which offers a retry or shows the first error.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.rec_view.CardsPaidWithAdapter;
import co.tallato.MVP.View.settings.purchase_history.rec_view.ReceiptFragmentAdapter;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Payment;
import co.tallato.sdk.ProcessReorderRequest;
import co.tallato.sdk.Product;
import co.tallato.sdk.Receipt;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the reorder listener so that every ProcessReorderRequest started here can pass
 * ReceiptFragment.this and get its success or error callback on this fragment.
 */
public class ReceiptFragment extends Fragment implements ProcessReorderRequest.ProcessReorderRequestListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Key under which newInstance stores the receipt in the arguments bundle and onCreate reads it
     * back.
     */
    private static final String RECEIPT = "receipt";
    /**
     * Maps a product uuid to how many times that uuid occurred in the receipt. It is filled by
     * consolidateProductsList and is not cleared between view creations.
     */
    private final HashMap<String, Integer> quantitiesHashMap = new HashMap<>();
    /**
     * Working copy of the receipt's products, rebuilt on each onCreateView and then reduced to one
     * entry per repeated uuid.
     */
    private final ArrayList<Product> products = new ArrayList<>();
    /**
     * Copy of the receipt's payments. Its size picks the single-card or multi-card confirmation
     * dialog and the success message wording.
     */
    private final ArrayList<Payment> payments = new ArrayList<>();
    public Receipt receipt;
    /**
     * Set only by the confirmation dialogs' checkbox. It gates the confirm button and is reset to
     * false on cancel, on the negative button and on any reorder error.
     */
    public boolean agreedToTerms = false;
    /**
     * Static, so it is shared by every instance. It is passed to each ProcessReorderRequest, kept
     * when a retry is offered, and set to null after a non-retryable error.
     */
    public static String receiptTraceNumber;
    @BindView(R.id.cardsPayedWithRV)
    RecyclerView cardsPayedWithRV;
    @BindView(R.id.receiptTicketsRV)
    RecyclerView receiptTicketsRV;
    @BindView(R.id.receiptTotal)
    TextView receiptTotal;
    @BindView(R.id.receiptPurchaseDate)
    TextView receiptPurchaseDate;
    @BindView(R.id.receiptHourMin)
    TextView receiptHourMin;
    @BindView(R.id.receiptOrderNumber)
    TextView receiptOrderNumber;
    @BindView(R.id.receiptPurchaseAgainButton)
    Button purchaseAgainButton;
    @BindView(R.id.currentUserName)
    TextView currentUserName;
    @BindView(R.id.currentUserEmail)
    TextView currentUserEmail;
    @BindView(R.id.topLogo)
    ImageView topLogo;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.subtotal)
    TextView subtotal;
    @BindView(R.id.discount_ll)
    LinearLayout discount_ll;
    @BindView(R.id.appNameTopReceipt)
    TextView appNameTopReceipt;
    @BindView(R.id.extra_app_name)
    TextView appNameExtraPart;
    @BindView(R.id.ll_thank_you)
    LinearLayout llThankYou;
    @BindView(R.id.tvAppName)
    TextView textViewAppName;
    @BindView(R.id.llDiscountChild)
    LinearLayout linearLayoutDiscountChild;
    @BindView(R.id.tvPreparedFor)
    TextView tvPreparedFor;
    @BindView(R.id.tvDateIssue)
    TextView tvDateIssue;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvLableSubTotal)
    TextView tvLableSubTotal;
    @BindView(R.id.tvLableDiscount)
    TextView tvLableDiscount;
    @BindView(R.id.tvLableTotal)
    TextView tvLableTotal;
    /**
     * Custom view of the single-payment confirmation dialog, captured right after show() so that
     * its text, checkbox and terms link can be wired.
     */
    private View dialogView;
    /**
     * Activity captured in onCreate and used to build the purchase-again and single-payment
     * dialogs.
     */
    private Context context;
    /**
     * Progress dialog shown while a reorder request runs. Both reorder callbacks dismiss it, so it
     * must be assigned by the time a callback arrives.
     */
    private MaterialDialog reOrderDialog;
    /**
     * Optional fragment supplied by setUseTicketScreen. moveToUseTicketScreen falls back to a new
     * UseTicketsViewImpl when it is null.
     */
    private Fragment useTicketScreen;

    /**
     * Stores the receipt as a Parcelable argument rather than a field, so onCreate can restore it
     * when the system recreates the fragment.
     */
    public static ReceiptFragment newInstance(Receipt receipt) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putParcelable(RECEIPT, receipt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            receipt = getArguments().getParcelable(RECEIPT);
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);

        // Binding must come first, because setReceiptData and initRecyclerView write to the
        // @BindView fields.
        ButterKnife.bind(this, view);
        // The lists are cleared before refilling, so a recreated view does not append the
        // receipt's items a second time.
        products.clear();
        products.addAll(receipt.getProducts());

        payments.clear();
        payments.addAll(receipt.getPayments());

        // Consolidation runs on the copied list only. initRecyclerView still hands the receipt's
        // own unmerged product list to the adapter.
        consolidateProductsList();
        setReceiptData();
        initRecyclerView();

        // Both operands are string literals, so this comparison is fixed and the purchase-again
        // button stays visible.
        if ("Union Pearson Express".equals("Hart")
                || "Union Pearson Express".equals("TTC")) {
            purchaseAgainButton.setVisibility(View.GONE);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives screen readers one spoken phrase for the thank-you block by concatenating two
        // string resources.
        llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name));
        // Compares two different literals, so this block does not run and the default description
        // above is kept.
        if ("Union Pearson Express".equals("York")) {
            llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name).replace("YRT", " Y R T "));
            appNameTopReceipt.setContentDescription(getString(R.string.app_name_description));
            appNameExtraPart.setVisibility(View.GONE);
        }

        // Posting defers the focus event until the view is attached and laid out, so accessibility
        // services announce the receipt screen when it opens.
        view.post(() -> view.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED));
    }

    /**
     * The tickets adapter gets both the product list and the order items. The payments list gets
     * its own adapter and layout manager.
     */
    private void initRecyclerView() {
        ReceiptFragmentAdapter adapter = new ReceiptFragmentAdapter(receipt.getProducts());
        CardsPaidWithAdapter cardsPaidWithAdapter = new CardsPaidWithAdapter(receipt.getPayments());
        adapter.setOrderItems(receipt.getOrderItems());
        cardsPayedWithRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        cardsPayedWithRV.setAdapter(cardsPaidWithAdapter);
        receiptTicketsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        receiptTicketsRV.setAdapter(adapter);
    }

    /**
     * Fills the text and spoken descriptions of the receipt. Amounts are stored in cents and
     * formatted by Utils.changePennyToDollar with the app's currency symbol and code.
     */
    private void setReceiptData() {
        currentUserName.setText(AppConstants.getCurrentUserName());
        currentUserEmail.setText(AppConstants.getCurrentUserEmail());

        Date date = receipt.getTimePurchased().getTime();
        SimpleDateFormat sdf;
        // Follows the device's clock setting. The same instant shows as 14:05 with "HH:mm" or as
        // 02:05 PM with "hh:mm a".
        if (DateFormat.is24HourFormat(App.getContext())) {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        this.receiptPurchaseDate.setText(String.format(" %s", App.getSimpleDateFormat().format(date)));
        this.receiptHourMin.setText(sdf.format(date));

        this.receiptOrderNumber.setText(this.receipt.getReferenceNumber());
        // Makes screen readers read the reference number piece by piece. For example, a number
        // A-12 is described as Adash12.
        this.receiptOrderNumber.setContentDescription(this.receipt.getReferenceNumber().replace("YRT", " Y R T ").replace("-", "dash"));
        this.receiptTotal.setText(
                String.format(" %s",
                        Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
        // Only the middle branch can run, because it compares a literal with itself. The total is
        // therefore described through Utils.getAccessibilityTextCAD.
        if ("Union Pearson Express".equals("York")) {
            this.receiptTotal.setContentDescription(receiptTotal.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
        } else if ("Union Pearson Express".equals("Union Pearson Express")) {
            this.receiptTotal.setContentDescription(Utils.getAccessibilityTextCAD(receiptTotal.getText().toString()));
        } else {
            this.receiptTotal.setContentDescription(receiptTotal.getText().toString());
        }
        // A discount row is shown only when the order discount is nonzero. A zero discount takes
        // the else branch.
        if (String.valueOf(receipt.getTotal_order_discount()) != null
                && receipt.getTotal_order_discount() != 0) {
            // The negation of an equal-literal comparison is false, so this block is skipped.
            // Subtotal and label descriptions are set later, at the end of this method.
            if (!"Union Pearson Express".equals("Union Pearson Express")) {
                this.subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
                this.tvLableDiscount.setContentDescription(tvLableDiscount.getText().toString() + "is-" + String.format(" %s", Utils.changePennyToDollar(receipt.getTotal_order_discount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
            }
            // The discount is shown as a minus sign, a space and the formatted amount. For
            // example, 500 cents becomes "- " followed by the dollar text for 500.
            this.discount.setText("-" + String.format(" %s", Utils.changePennyToDollar(receipt.getTotal_order_discount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
            this.discount_ll.setVisibility(View.VISIBLE);
        } else {
            // Always true, so a zero discount hides only the inner discount child layout and
            // leaves discount_ll in its current state.
            if ("Union Pearson Express".equals("Union Pearson Express")) {
                this.linearLayoutDiscountChild.setVisibility(View.GONE);
            } else {
                this.discount_ll.setVisibility(View.GONE);
            }
        }
        // Always true. The subtotal always comes from getOriginalTotal. Each label's content
        // description joins the label text, a linking word and the value so that TalkBack reads
        // them as one phrase.
        if ("Union Pearson Express".equals("Union Pearson Express")) {
            this.subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())));
            this.tvPreparedFor.setContentDescription(tvPreparedFor.getText().toString() + currentUserName.getText().toString() + "email id is" + currentUserEmail.getText().toString());
            this.tvDateIssue.setContentDescription(tvDateIssue.getText().toString() + "on" + receiptPurchaseDate.getText().toString() + receiptHourMin.getText().toString());
            this.tvOrderNumber.setContentDescription(tvOrderNumber.getText().toString() + "is" + this.receipt.getReferenceNumber().replace("-", "dash"));
            this.tvLableSubTotal.setContentDescription(tvLableSubTotal.getText().toString() + "is " + this.subtotal.getText().toString());
            this.tvLableTotal.setContentDescription(tvLableTotal.getText().toString() + "is" + this.receiptTotal.getText().toString());
        }
    }

    /**
     * Bound by ButterKnife to the purchase-again button. The dialog is not cancelable, so the user
     * must pick yes or cancel.
     */
    @OnClick(R.id.receiptPurchaseAgainButton)
    public void rePurchaseReceipt() {
        new MaterialDialog.Builder(context)
                .title(R.string.should_purchase_again)
                .content(R.string.repurchase_again)
                .cancelable(false)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Compares the organization reported by the SDK at runtime. When it
                        // matches, the user must agree to the terms first, and one payment gets
                        // the simpler card dialog. Any other organization starts the reorder
                        // immediately.
                        if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                            if (payments.size() == 1) {
                                createConfirmPurchaseDialog();
                            } else {
                                showConfirmPurchaseDialog();
                            }
                        } else {
                            // The progress dialog is created before execute() so that
                            // reOrderDialog is set when the listener callbacks dismiss it.
                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Walks backwards, counts each uuid in quantitiesHashMap and removes repeats from products.
     * For example, uuids A, B, A leave the map as A=2, B=1 and drop one A from the list.
     */
    private void consolidateProductsList() {
        for (int i = products.size() - 1; i >= 0; i--) {
            Product currentProduct = products.get(i);
            String key = currentProduct.getUuid();
            if (quantitiesHashMap.containsKey(key)) {
                //if the current product is already in the hash map, increment the quantity
                Integer currentQuantity = quantitiesHashMap.get(key);
                // Pre-increment stores the increased value. A post-increment would put back the
                // old count.
                quantitiesHashMap.put(key, ++currentQuantity);
                //and remove the product from the array list
                products.remove(currentProduct);
            } else {
                //if its not, then add it to the hash map, with the starting quantity of 1
                quantitiesHashMap.put(key, 1);
            }
        }
    }

    //Confirm purchase dialog used when the order was paid with a single payment
    public void createConfirmPurchaseDialog() {
        // Single-payment variant. The text names the first payment's card type and last four
        // digits, so payments must contain at least one entry.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling clears the agreement, so the next dialog does not inherit a
                        // ticked state.
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The request is sent only after the checkbox was ticked. Otherwise a
                        // Snackbar asks the user to agree to the terms.
                        if (agreedToTerms) {
                            Log.d(TAG, "confirm pressed AND terms agreed to, processing order");

                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                        } else {
                            Snackbar.make(getView(), context.getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d(TAG, "confirm pressed,  but checkbox not checked");
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                })
                .show();
        // Read after show(). The custom view is inflated from the layout passed to customView, and
        // the null check guards the wiring below.
        dialogView = dialog.getCustomView();

        if (dialogView != null) {
            TextView content = (TextView) dialogView.findViewById(R.id.content);
            // Joins six parts with single spaces: two string resources around the formatted total,
            // then the card type, a resource and the card's last four digits.
            content.setText(String.format("%s %s %s %s %s %s", getResources().getString(R.string.logout_confirmation_dialog_title),
                    Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()),
                    getResources().getString(R.string.dialog_confirm_purchase_content),
                    payments.get(0).getCardType(),
                    getResources().getString(R.string.ending_in_confirm),
                    payments.get(0).getCardLastFour()));

            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    // The checkbox state is the only source for agreedToTerms while this dialog is
                    // open.
                    agreedToTerms = isChecked;
                }
            });
            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            // The link text is chosen by device language. French devices get the French wording
            // and all others get English.
            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> modalit\u00e9s d'utilisation</a>"));
            } else {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> Terms and Conditions</a>"));
            }
            termsConditionsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text opens the terms page in a browser, with a language query
                    // parameter chosen the same way as the link text.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        i.setData(Uri.parse("https://www.rail-link.example/About/TermsAndConditions?lng=fr"));
                    } else {
                        i.setData(Uri.parse("https://www.rail-link.example/About/TermsAndConditions?lng=en"));
                    }
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Indeterminate progress (true, 0) and cancelable(false) keep the user on this dialog until a
     * reorder callback dismisses it.
     */
    private void callReOrderDialog() {
        reOrderDialog = new MaterialDialog.Builder(getActivity())
                .content(getActivity().getString(R.string.process_reorder))
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /**
     * Multi-payment variant. Unlike the single-payment dialog, it calls super.onPositive only
     * after agreement and lists every payment through
     * grabInfoFromOrderToCreateConfirmationMessage.
     */
    private void showConfirmPurchaseDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        if (agreedToTerms) {
                            Log.d(TAG, "confirm pressed AND terms agreed to, processing order");

                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();
                            super.onPositive(dialog);
                        } else {
                            Snackbar.make(getView(), getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d(TAG, "confirm button pressed, but checkbox is not checked");
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                })
                .show();
        // Local variable that shadows the dialogView field, so the field keeps pointing at the
        // single-payment dialog's view.
        View dialogView = dialog.getCustomView();

        if (dialogView != null) {
            String confirmOrderMessage = grabInfoFromOrderToCreateConfirmationMessage();
            TextView content = (TextView) dialogView.findViewById(R.id.content);

            content.setText(confirmOrderMessage);
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    agreedToTerms = isChecked;
                }
            });

            // Same language switch as the single-payment dialog, with different link wording.
            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> Rail Link Termes et Conditions</a>"));
            } else {
                termsConditionsTv.setText(Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.rail-link.example/About/TermsAndConditions\"> Rail Link Terms and Conditions</a>"));
            }

            termsConditionsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        i.setData(Uri.parse("https://www.rail-link.example/About/TermsAndConditions?lng=fr"));
                    } else {
                        i.setData(Uri.parse("https://www.rail-link.example/About/TermsAndConditions?lng=en"));
                    }

                    startActivity(i);
                }
            });
        }
    }

    //Lists every payment of the receipt with its amount, followed by the total
    private String grabInfoFromOrderToCreateConfirmationMessage() {
        // Sums the payment amounts separately from receipt.getTotal(), which is used only in the
        // opening part.
        int totalCents = 0;
        String confirmMessagePartOne = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency())
                + " " + getResources().getString(R.string.dialog_confirm_purchase_content);
        String confirmMessagePartTwo = "";
        // One line per payment with card type, last four digits and amount. For example, payments
        // of 1500 and 500 cents give two lines and a Total built from 2000.
        for (Payment payment : receipt.getPayments()) {
            int cents = payment.getAmount();
            confirmMessagePartTwo += payment.getCardType() + " *" +
                    payment.getCardLastFour() + " --" +
                    Utils.makePennyAmountsPretty(cents) + " \n";
            totalCents += cents;
        }
        String confirmMessagePartThree = "\n Total: " + Utils.makePennyAmountsPretty(totalCents);
        return confirmMessagePartOne + confirmMessagePartTwo + confirmMessagePartThree;
    }

    @Override
    public void onProcessReorderRequestSuccess(Passes passes_list) {
        // Closes the progress dialog first, even when the fragment is detached, so it does not
        // stay on screen.
        if (reOrderDialog.isShowing()) {
            reOrderDialog.dismiss();
        }

        // The success dialog reads resources through the fragment, which needs it to be attached.
        if (isAdded()) {
            showSuccessDialog();
        }
    }

    private void showSuccessDialog() {
        // Built on App.getActivity() rather than this fragment's context.
        MaterialDialog materialDialog = new MaterialDialog.Builder(App.getActivity())
                .title(R.string.purchase_complete)
                .content(grabInfoFromOrderToCreateSuccessMessage())
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Clears the dismiss listener before navigating, so a later dismissal of
                        // this dialog does not call moveToUseTicketScreen a second time.
                        dialog.setOnDismissListener(null);
                        moveToUseTicketScreen();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any other way of closing the dialog still moves the user on to the
                        // tickets screen.
                        moveToUseTicketScreen();
                    }
                }).show();
        // Compares two different literals, so the content description is not changed.
        if ("Union Pearson Express".equals("York")) {
            materialDialog.getContentView().setContentDescription(grabInfoFromOrderToCreateSuccessMessage().replace("$", "").replace("CAD", "Canadian Dollars"));
        }
    }

    private void moveToUseTicketScreen() {
        // Compares two different literals, so the else branch runs and the tickets screen replaces
        // this one without a back-stack entry.
        if ("Union Pearson Express".equals("Capital Metro")) {
            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, useTicketScreen, true);
            } else {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);
            }
        } else {
            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, useTicketScreen, true);
            } else {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);
            }
        }
    }

    /**
     * Picks plural wording from the order item count. The count is passed both as the plural
     * selector and as the first format argument.
     */
    private String grabInfoFromOrderToCreateSuccessMessage() {
        int productQuantity = receipt.getOrderItemsCount();
        String total = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency());
        String confirmMessage;
        if (payments.size() == 1) {
            // With one payment, the card type and last four digits are part of the single-card
            // plural string itself.
            confirmMessage = getResources().getQuantityString(R.plurals.purchase_subtext_splitcard, productQuantity, productQuantity, total, payments.get(0).getCardType(), payments.get(0).getCardLastFour());

        } else {
            confirmMessage = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, productQuantity, productQuantity, total);
        }
        for (Payment payment : payments) {
            payment.getAmount();
            // Rows are appended only for multi-payment orders, one per payment with its formatted
            // amount and card details.
            if (payments.size() > 1) {
                String row = getResources().getString(R.string.purchase_subtext_splitcardS_row,
                        Utils.changePennyToDollar(payment.getAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()),
                        payment.getCardType(), payment.getCardLastFour());
                confirmMessage += row;
            }
        }

        return confirmMessage;
    }

    @Override
    public void onProcessReorderRequestError(BMErrors errors) {
        // Logs only the first error, so the errors list is expected to be non-empty.
        Log.e(TAG, "onProcessReorderRequestError " + String.valueOf(errors.getErrors().get(0)));
        agreedToTerms = false;
        if (reOrderDialog.isShowing()) {
            reOrderDialog.dismiss();
        }
        // If any error is a low-connectivity or unexpected-error code, a retry dialog is shown and
        // the method returns early. That keeps receiptTraceNumber for the retry.
        for (BMError error : errors.getErrors()) {
            if (error.getCode() == TallatoSDK.ResponseCode.LOW_CONNECTIVITY ||
                    error.getCode() == TallatoSDK.ResponseCode.UNEXPECTED_ERROR) {
                if (isAdded()) {
                    showReorderDialog();
                }
                return;
            }
        }
        // Only the first error's message is shown. The trace number is then cleared, so the next
        // reorder starts without it.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.dialog_title_error)
                .content(errors.getErrors().get(0).getMessage())
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                }).show();
        receiptTraceNumber = null;
    }

    /**
     * Retry runs a new ProcessReorderRequest with the same receipt and trace number and shows a
     * "reordering" progress dialog in reOrderDialog for the callbacks to dismiss.
     */
    private void showReorderDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_req)
                .content(R.string.order_not_successful)
                .positiveText(R.string.retry)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null, receipt, receiptTraceNumber).execute();

                        reOrderDialog = new MaterialDialog.Builder(getActivity())
                                .content(getActivity().getString(R.string.reordering))
                                .progress(true, 0)
                                .show();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Lets the host supply the fragment that moveToUseTicketScreen should show after a successful
     * reorder.
     */
    public void setUseTicketScreen(Fragment useTicketScreen) {
        this.useTicketScreen = useTicketScreen;
    }

    /**
     * Writes to a view bound in onCreateView, so call it only after the view has been created.
     */
    public void setTopLogoDrawableId(@DrawableRes int topLogoDrawableId) {
        topLogo.setImageResource(topLogoDrawableId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Always true, so the shared toolbar shows the generic receipt title instead of the
        // reference number.
        if ("Union Pearson Express".equals("Union Pearson Express")) {
            MasterActivity.toolbar.setTitle(R.string.receipt);
        } else {
            MasterActivity.toolbar.setTitle(receipt.getReferenceNumber());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
