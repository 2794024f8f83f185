/*
 * Lets the user split an order's total across several saved cards and confirm the purchase.
 * onViewCreated reads the cards and the order from the fragment arguments, builds one row per card
 * in card order, and hands the rows to a RecyclerView adapter that reports edits back through
 * onPaymentChanged. The done button only works when the rows cover the whole total over at least
 * two cards. Confirming copies each positive row amount onto its card in the order and shows a
 * terms dialog. On agreement the order goes to the presenter, which answers through showSuccess or
 * showFailure.
 */
package co.tallato.MVP.View.split_payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenter;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentAdapter;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentDataObject;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class SplitPaymentScreenImpl extends BaseMvpFragment<SplitPaymentScreen, SplitPaymentPresenter> implements SplitPaymentScreen, OnSplitPaymentsAdapterListener {
    private static final String TAG = "SplitPaymentScreenImpl";
    @BindView(R.id.rv_split_payment)
    RecyclerView cardRecView;
    @BindView(R.id.tv_order_total)
    TextView orderTotal;
    @BindView(R.id.btn_split_payment_done)
    Button btn_split_payment_done;
    /**
     * Saved cards from the arguments; card i belongs to row i of rowData, and the confirm step
     * relies on that pairing.
     */
    private ArrayList<Card> cards;
    private ArrayList<SplitPaymentDataObject> rowData;
    /**
     * Order total in pennies, as the changePennyToGBP formatting implies; the row amounts must add
     * up to exactly this.
     */
    private int orderTotalAmount;
    private Order order;
    /**
     * Mirrors the terms checkbox in the confirm dialog; the positive button only processes the
     * order while this is true, and cancel or the negative button resets it.
     */
    public boolean agreedToTerms = false;

    public SplitPaymentScreenImpl() {
        cards = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arguments are read under these keys; a missing card list leaves rowData unset.
        cards = (ArrayList<Card>) getArguments().getSerializable("CARDS");
        order = getArguments().getParcelable("ORDER");
        if (order != null) {
            // Clears any card amounts already on the order, so the split starts from nothing.
            order.removeAllCards();
            orderTotalAmount = order.getOrderAmount();
            orderTotal.setText(Utils.changePennyToGBP(orderTotalAmount, AppConstants.getCurrency()));
        }

        // Rows must exist before the adapter is built, because the adapter is given this list.
        createRowData();
        setupRecyclerView();
    }

    @OnClick(R.id.btn_split_payment_done)
    public void doneButtonClick() {
        // Checks the split here as well as in onPaymentChanged, so the dialog only opens for a
        // full split over two or more cards.
        if (metSplitPaymentsRequirements()) {
            showConfirmPurchaseDialog();
        }
    }

    @Override
    public void showConfirmPurchaseDialog() {
        // figure out which card gets what amount and add to order object
        int cardNumber = 0;
        // Clears earlier assignments, so reopening the dialog does not stack amounts from a
        // previous attempt.
        order.removeAllCards();

        // Walks rows and cards in step by position; with rows 3000, 0 and 2000, the first and
        // third cards get 3000 and 2000 and the second card is left off the order.
        for (SplitPaymentDataObject data : rowData) {
            if (data.getAmount() > 0 ) {
                order.setAmountInCentsOnCard(data.getAmount(), cards.get(cardNumber));
            }
            cardNumber++;
        }

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
            .title(R.string.dialog_confirm_purchase_title)
            .customView(R.layout.confirm_purchase_dialog, false)
            .positiveText(R.string.confirm)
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
                        // Picks the order's destination from the saved cloud-storage preference
                        // before the order is sent.
                        Boolean cloudStorage = AppConstants.getIsPreferenceSavedToCloud();
                        order.setDestination(cloudStorage ? "cloud" : "device");
                        presenter.processOrder(getActivity(), getView().getContext().getString(R.string.processing_order), order);
                        super.onPositive(dialog);
                    } else {
                        // Without agreement nothing is sent; a snackbar asks the user to accept
                        // the terms.
                        Snackbar.make(getView(),
                            getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                        Log.d(TAG,
                            "confirm button pressed, but checkbox is not checked");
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

        // The custom view is filled after show(); the summary text and the checkbox listener are
        // wired up here.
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

            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            termsConditionsTv.setText(getContext().getString(R.string.i_agree_to_the));
        }

    }

    private String grabInfoFromOrderToCreateConfirmationMessage() {
        int totalCents = 0;
        // Reads back the amounts just placed on the order, so the summary shows what will be
        // charged; the set's iteration order means the card lines may not follow list order.
        HashSet<Card> cards = this.order.getDistinctCards();
        String confirmMessagePartOne = Utils.changePennyToGBP(this.order.getOrderAmount(), AppConstants.getCurrency()) + " " + getResources().getString(R.string.dialog_confirm_purchase_content);
        String confirmMessagePartTwo = "";
        for (Card card : cards) {
            int cents = this.order.getAmountInCentsOnCard(card);

            confirmMessagePartTwo += card.getTypeName() + " *" + card.getLastFour() +
                    " --" + Utils.makePennyAmountsPrettyGBP(cents) + " \n";

            // Summing the per-card amounts (3000 + 2000 gives 5000) shows the total actually
            // assigned, not the order amount repeated.
            totalCents += cents;
        }
        String confirmMessagePartThree = "\n Total: " + Utils.makePennyAmountsPrettyGBP(totalCents);
        return confirmMessagePartOne + confirmMessagePartTwo + confirmMessagePartThree;

    }

    /**
     * Builds one row per card in the same order as cards; when cards is null, rowData stays unset.
     */
    private void createRowData() {

        if (cards != null) {
            rowData = new ArrayList<>(cards.size());

            for (Card card : cards) {
                rowData.add(new SplitPaymentDataObject(card));
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter gets the shared row list and the order total, and calls back to this
        // fragment as its listener.
        SplitPaymentAdapter adapter = new SplitPaymentAdapter(this, rowData, order.getOrderAmount());
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        cardRecView.setLayoutManager(layoutManager);
        cardRecView.setAdapter(adapter);

    }

    @Override
    public SplitPaymentPresenterImpl createPresenter() {
        return new SplitPaymentPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_split_payment;
    }

    @Override
    public void showSuccess() {
        // On success this returns to the home screen; on failure (below) it goes to ticket buying.
        Snackbar.make(getView(), R.string.confirm_purchase_order_success, Snackbar.LENGTH_LONG).show();
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new HomeViewImpl(), true);
    }

    @Override
    public void showFailure() {
        Snackbar.make(getView(), R.string.confirm_purchase_order_failure, Snackbar.LENGTH_LONG).show();
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsViewImpl(), true);
    }

    @Override
    public void onPaymentChanged(ArrayList<SplitPaymentDataObject> rowData) {
        this.rowData = rowData;
        if (metSplitPaymentsRequirements()) {
            btn_split_payment_done.setEnabled(true);
        } else {
            btn_split_payment_done.setEnabled(false);
        }
    }

    /**
     * With a 5000 total, rows of 3000 and 2000 pass; 5000 and 0 fail because only one card is
     * used; 3000 and 1000 fail with 1000 still remaining.
     */
    private boolean metSplitPaymentsRequirements() {
        // the whole total must be covered, spread over at least 2 cards
        return getRemainingBalance() == 0 && calculateFieldsWithValues(rowData) >= 2;
    }

    /**
     * Counts rows with a positive amount; rows at zero do not count as cards used.
     */
    private int calculateFieldsWithValues(ArrayList<SplitPaymentDataObject> rowData) {
        int fieldsWithValues = 0;
        for (SplitPaymentDataObject data : rowData) {
            if (data.getAmount() > 0) {
                fieldsWithValues++;
            }
        }
        return fieldsWithValues;
    }

    /**
     * A positive result means part of the total is still unassigned, and a negative one means the
     * rows exceed it; only exactly zero passes.
     */
    private int getRemainingBalance() {
        return orderTotalAmount - sumOfRowDataAmounts();
    }

    private int sumOfRowDataAmounts() {

        int totalAmount = 0;

        for (SplitPaymentDataObject splitPaymentDataObject : rowData) {
            totalAmount = totalAmount + splitPaymentDataObject.getAmount();
        }

        return totalAmount;
    }
}
