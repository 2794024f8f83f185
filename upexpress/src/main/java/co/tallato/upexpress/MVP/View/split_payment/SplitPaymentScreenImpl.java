/*
 * Lets the user spread one order's total across several saved cards and submit it. The arguments
 * supply the cards and the order. The order's cards are removed, its total is shown, and one row
 * per card goes to a RecyclerView adapter. The adapter calls onPaymentChanged, and that method
 * enables the done button only when the rows add up exactly to the total across two or more cards.
 * A done click writes the row amounts onto the order, pairing each row with a card by position. It
 * then opens a confirm dialog whose terms checkbox gates presenter.processOrder, and the presenter
 * answers through showSuccess or showFailure.
 */
package co.tallato.upexpress.MVP.View.split_payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import co.tallato.MasterActivity;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.upexpress.MVP.Presenter.split_payment.SplitPaymentPresenter;
import co.tallato.upexpress.MVP.Presenter.split_payment.SplitPaymentPresenterImpl;
import co.tallato.upexpress.MVP.View.split_payment.rec_view.SplitPaymentAdapter;
import co.tallato.upexpress.MVP.View.split_payment.rec_view.SplitPaymentDataObject;
import co.tallato.upexpress.MVP.View.use_tickets.SelectTripsScreen;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class SplitPaymentScreenImpl extends BaseMvpFragment<SplitPaymentScreen, SplitPaymentPresenter>
        implements SplitPaymentScreen, OnSplitPaymentsAdapterListener {
    private static final String TAG = "SplitPaymentScreenImpl";

    @BindView( R.id.btn_split_payment_done )
    Button                               btn_split_payment_done;
    @BindView( R.id.tv_order_total )
    TextView                             orderTotal;
    @BindView( R.id.rv_split_payment )
    RecyclerView                         cardRecView;
    /**
     * One row per card, built in the same order as cards; the confirm step pairs rows and cards by
     * index, so that order must be kept.
     */
    private ArrayList<SplitPaymentDataObject> rowData;
    private ArrayList<Card>                   cards = new ArrayList<>();
    /**
     * Order total in cents, taken once from the order; every remaining-balance check compares
     * against it.
     */
    private int orderTotalAmount;
    private Order order;

    /**
     * Mirrors the dialog's terms checkbox; it is reset on cancel or on the negative button so a
     * later dialog does not start out agreed.
     */
    public boolean agreedToTerms = false;

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        presenter.registerAnalytics();
        // The arguments must carry the card list under "CARDS" and the order under "ORDER".
        cards = ( ArrayList<Card> ) getArguments().getSerializable( "CARDS" );
        order = getArguments().getParcelable( "ORDER" );
        if ( order != null ) {
            // Removes any cards already on the order, so that only the amounts chosen on this
            // screen are attached at confirm time.
            order.removeAllCards();
            orderTotalAmount = order.getOrderAmount();
            orderTotal.setText( Utils.changePennyToDollar( orderTotalAmount, AppConstants
                    .getCurrencySymbol(), AppConstants.getCurrency() ) );
        }
        // Rows must exist before setupRecyclerView, because the adapter is built from rowData.
        createRowData();
        setupRecyclerView();
    }

    @OnClick( R.id.btn_split_payment_done )
    public void doneButtonClick() {
        // The rules are checked again here, so a click never opens the dialog unless the rows
        // cover the total on at least two cards.
        if ( metSplitPaymentsRequirements() ) {
            showConfirmPurchaseDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.toolbar.setTitle( getString( R.string.split_payments ) );
    }

    private void showConfirmPurchaseDialog() {
        // The index into cards goes up for every row, including zero rows, so rows and cards stay
        // aligned. For example, rows [0, 1500, 500] put 1500 cents on card 1 and 500 on card 2,
        // and nothing on card 0.
        int cardNumber = 0;
        // Cleared first so that each time the dialog opens, the order holds only the current
        // nonzero rows.
        order.clearPaymentCard();
        for ( SplitPaymentDataObject data : rowData ) {
            if ( data.getAmount() > 0 ) {
                order.setAmountInCentsOnCard( data.getAmount(), cards.get( cardNumber ) );
            }
            cardNumber ++;
        }
        MaterialDialog dialog = new MaterialDialog.Builder( getContext() )
                .title( R.string.dialog_confirm_purchase_title )
                .customView( R.layout.confirm_purchase_dialog, false )
                .positiveText( R.string.confirm )
                .negativeText( R.string.dialog_cancel )
                .cancelListener( new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel( DialogInterface dialog ) {
                        agreedToTerms = false;
                    }
                } )
                .callback( new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive( MaterialDialog dialog ) {
                        // The order goes to the presenter only when the checkbox was ticked;
                        // otherwise a snackbar asks the user to accept the terms.
                        if ( agreedToTerms ) {
                            Log.d( TAG, "confirm pressed AND terms agreed to, processing order" );
                            Boolean cloudStorage = AppConstants.getIsPreferenceSavedToCloud();
                            // The destination string comes from the saved-to-cloud preference:
                            // "cloud" when it is set, and "device" otherwise.
                            order.setDestination( cloudStorage ? "cloud" : "device" );
                            presenter.processOrder( getActivity(),
                                    getView().getContext()
                                            .getString( R.string.processing_order ),
                                    order );
                            super.onPositive( dialog );
                        } else {
                            Snackbar.make( getView(), getString( R.string.agree_to_tc ), Snackbar.LENGTH_LONG )
                                    .show();
                            Log.d( TAG, "confirm button pressed, but checkbox is not checked" );
                        }
                    }

                    @Override
                    public void onNegative( MaterialDialog dialog ) {
                        super.onNegative( dialog );
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                } )
                .show();
        // The custom view is filled in after show(), so its text, checkbox listener and terms link
        // are set on the live dialog.
        View dialogView = dialog.getCustomView();
        if ( dialogView != null ) {
            String confirmOrderMessage = grabInfoFromOrderToCreateConfirmationMessage();
            TextView content = ( TextView ) dialogView.findViewById( R.id.content );
            content.setText( confirmOrderMessage );

            CheckBox checkBox = ( CheckBox ) dialogView.findViewById( R.id.confirmPurchaseCheckBox );
            checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                    Log.e( TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]" );
                    agreedToTerms = isChecked;
                }
            } );

            TextView termsConditionsTv = ( TextView ) dialogView.findViewById( R.id.termsConditionsTv );
            // A French device language picks the French link text; every other language gets the
            // English text.
            if ( Utils.getCurrentDeviceLanguage().equals( Locale.FRENCH.getLanguage() ) ) {
                termsConditionsTv.setText( Html.fromHtml( getContext().getString( R.string.i_agree_to_the ) +
                        "<a href=\"https://www.skylinerail.example/About/TermsAndConditions\"> Skyline Rail Termes et Conditions</a>" ) );
            } else {
                termsConditionsTv.setText( Html.fromHtml( getContext().getString( R.string.i_agree_to_the ) +
                        "<a href=\"https://www.skylinerail.example/About/TermsAndConditions\"> Skyline Rail Terms and Conditions</a>" ) );
            }
            // The whole text view opens the terms page in the device language
            termsConditionsTv.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent i = new Intent( Intent.ACTION_VIEW );
                    if ( Utils.getCurrentDeviceLanguage().equals( Locale.FRENCH.getLanguage() ) ) {
                        i.setData( Uri.parse( "https://www.skylinerail.example/About/TermsAndConditions?lng=fr" ) );
                    } else {
                        i.setData( Uri.parse( "https://www.skylinerail.example/About/TermsAndConditions?lng=en" ) );
                    }
                    startActivity( i );
                }
            } );
        }
    }

    /**
     * Builds the dialog text in three parts: the formatted order total followed by the confirm
     * phrase, then one "type *last-four --amount" line per distinct card, then a total summed from
     * those per-card amounts. For example, 1500 and 500 cents on two cards give two card lines and
     * a total built from 2000 cents.
     */
    private String grabInfoFromOrderToCreateConfirmationMessage() {
        String confirmMessagePartOne;
        String confirmMessagePartTwo = "";
        String confirmMessagePartThree;
        int cents;
        int totalCents = 0;
        // This local shadows the cards field and comes from the order, not from the rows; a
        // HashSet gives no fixed order, so the card lines can appear in any order.
        HashSet<Card> cards = order.getDistinctCards();

        confirmMessagePartOne = Utils.changePennyToDollar( order.getOrderAmount(), AppConstants
                .getCurrencySymbol(), AppConstants.getCurrency() ) +
                " " + getResources().getString( R.string.dialog_confirm_purchase_content );
        for ( Card card : cards ) {
            cents = order.getAmountInCentsOnCard( card );
            confirmMessagePartTwo +=
                    card.getTypeName() + " *" + card.getLastFour() + " --" + Utils.makePennyAmountsPretty( cents ) + " \n";
            // The sum is taken from what was written onto the order, so the last line shows what
            // the cards will actually be charged.
            totalCents += cents;
        }
        confirmMessagePartThree = "\n Total: " + Utils.makePennyAmountsPretty( totalCents );
        return confirmMessagePartOne + confirmMessagePartTwo + confirmMessagePartThree;
    }

    private void createRowData() {
        // When no card list was passed, rowData stays null.
        if ( cards != null ) {
            rowData = new ArrayList<>( cards.size() );
            for ( Card card : cards ) {
                rowData.add( new SplitPaymentDataObject( card ) );
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter gets this fragment as its change listener, along with the order total.
        SplitPaymentAdapter adapter = new SplitPaymentAdapter( this, rowData, order.getOrderAmount() );
        LinearLayoutManager layoutManager = new LinearLayoutManager( App.getContext() );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        cardRecView.setLayoutManager( layoutManager );
        cardRecView.setAdapter( adapter );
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
    public void showSuccess( Passes passes ) {
        String content;
        String charged = "";
        // Builds one formatted line per distinct card from its charged amount, type name and last
        // four digits.
        for ( Card i : order.getDistinctCards() ) {
            charged += getResources().getString( R.string.purchase_subtext_splitcardS_row,
                    Utils.changePennyToDollar( order.getAmountInCentsOnCard( i ), AppConstants.getCurrencySymbol(), AppConstants.getCurrency() ),
                    i.getTypeName(), i.getLastFour() );
        }
        // The plural form is chosen by the number of passes returned; it is then formatted with
        // that count and the total cost of all products.
        content =
                getResources().getQuantityString( R.plurals.purchase_subtext_splitcards, passes.getPasses().size() );

        new MaterialDialog.Builder( getActivity() )
                .title( R.string.confirm_purchase_dialog_title_success )
                .positiveText( "OK" )
                .callback( new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive( MaterialDialog dialog ) {
                        super.onPositive( dialog );
                        Fragment fragment = new SelectTripsScreen();
                        // OK replaces the current screen with the trip-selection screen without
                        // adding it to the back stack.
                        MainActivity.switchFragmentsWithoutBackStack( R.id.container, fragment, true );
                    }
                } )
                .content( String.format( content, passes.getPasses().size(),
                        Utils.changePennyToDollar( order.totalCostInCentsOfAllProducts(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency() ) ) + "\n" + charged )
                .show();
    }

    @Override
    public void showFailure() {
        new MaterialDialog.Builder( getActivity() )
                .title( R.string.confirm_purchase_dialog_title_failure )
                .positiveText( "OK" )
                .content( R.string.order_not_successful )
                .show();
    }

    @Override
    public void onPaymentChanged( ArrayList<SplitPaymentDataObject> rowData ) {
        // Takes over the adapter's list, so later checks and the confirm step use the latest
        // amounts.
        this.rowData = rowData;

        if ( metSplitPaymentsRequirements() ) {
            btn_split_payment_done.setEnabled( true );
            // A full-opacity button is enabled; 0.3 alpha marks it as disabled.
            btn_split_payment_done.setAlpha( 1 );
        } else {
            btn_split_payment_done.setEnabled( false );
            btn_split_payment_done.setAlpha( 0.3f );
        }
    }

    // The whole order must be covered and spread over at least two cards
    private boolean metSplitPaymentsRequirements() {
        // Example with a 2000-cent total: rows [1500, 500, 0] leave 0 remaining on two cards and
        // pass; [2000, 0] uses one card and fails; [1500, 600] leaves -100 and fails.
        return getRemainingBalance() == 0 && calculateFieldsWithValues( rowData ) >= 2;
    }

    /**
     * Counts only rows whose amount is above zero, so zero or negative rows do not count as cards
     * in use.
     */
    private int calculateFieldsWithValues( ArrayList<SplitPaymentDataObject> rowData ) {
        int fieldsWithValues = 0;
        for ( SplitPaymentDataObject data : rowData ) {
            if ( data.getAmount() > 0 ) {
                fieldsWithValues ++;
            }
        }
        return fieldsWithValues;
    }

    private int getRemainingBalance() {
        // Negative when the rows add up to more than the total, and positive when part of the
        // total is still uncovered.
        return (orderTotalAmount - sumOfRowDataAmounts());
    }

    /**
     * Adds every row's amount as it is, with no filtering.
     */
    private int sumOfRowDataAmounts() {
        int totalAmount = 0;
        for ( SplitPaymentDataObject splitPaymentDataObject : rowData ) {
            totalAmount += splitPaymentDataObject.getAmount();
        }

        return totalAmount;
    }

}
