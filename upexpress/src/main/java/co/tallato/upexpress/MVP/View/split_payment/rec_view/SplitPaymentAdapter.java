/*
 * Binds each split-payment row (a card plus an integer amount) to an editable total and a seek
 * bar, and keeps both in step with that row's amount in the shared rowDataObjects list. Text edits
 * and seek bar drags both zero the edited row and then cap the new amount at whatever the other
 * rows leave of totalAmount. The flag progressBarChangedFromUser links the two listeners: the seek
 * bar sets it just before writing the text, so the text watcher skips that one change. The
 * callback gets the whole list when a drag ends or the bar moves programmatically.
 * ConvertToDollarsAndCents splits the shown amount into parts for the seek bar's accessibility
 * description.
 */
package co.tallato.upexpress.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.sdk.Card;
import co.tallato.upexpress.MVP.View.split_payment.OnSplitPaymentsAdapterListener;
import co.tallato.upexpress.R;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

public class SplitPaymentAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "SplitPaymentAdapter";
    /**
     * Full amount to split across the rows; it sets each seek bar's maximum and is the base of
     * getRemainingBalance().
     */
    private int totalAmount;
    private OnSplitPaymentsAdapterListener callback;
    private ArrayList<SplitPaymentDataObject> rowDataObjects;
    /**
     * Subtracted from totalAmount to get each row's seek bar maximum.
     */
    private int currentlyOnCards;
    /**
     * Set by the seek bar listener right before it writes the row text; afterTextChanged resets it
     * and returns, and setAmountToRowData also reads it.
     */
    private boolean progressBarChangedFromUser = false;
    private ConvertToDollarsAndCents convertEditText;
    /**
     * Holder last passed to setSeekBarListeners, so it is the most recently bound row, not
     * necessarily the row being edited; setAmountToRowData reads its seek bar's enabled state.
     */
    private ViewHolder holder;
    private int toBePaid;
    /**
     * Formatted amount that the seek bar listener last wrote into a row's text field.
     */
    private String totalToUseOnRow;

    /**
     * Keeps the list reference as given: row amounts are changed in place, and the callback
     * receives this same list.
     */
    public SplitPaymentAdapter(OnSplitPaymentsAdapterListener callback, ArrayList<SplitPaymentDataObject> rowDataObjects, int totalAmount) {
        this.totalAmount = totalAmount;
        this.callback = callback;
        this.rowDataObjects = rowDataObjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(App.getContext()).inflate(R.layout.row_split_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setViews runs first, so the setText in populateInputAmountFromArray already goes through
        // the new watcher; setSeekBarListeners runs last, so that step's setProgress reaches only
        // a listener the recycled holder already had.
        SplitPaymentDataObject rowObject = rowDataObjects.get(position);
        Card card = rowObject.getCard();

        setViews(holder, card, position);
        populateInputAmountFromArray(position, holder);
        setSeekBarListeners(holder, position);
    }

    /**
     * Non-zero amounts are written back. A zero row gets an empty field and an empty seek bar.
     */
    private void populateInputAmountFromArray(int position, ViewHolder holder) {

        if (rowDataObjects.get(position).getAmount() != 0) {

            // The first character of the formatted amount is dropped and leading zeros are
            // stripped, so text "0.50" reaching the loop would become ".50".
            String pretty = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);

            while (pretty.substring(0, 1).equals("0")) {
                pretty = pretty.substring(1);
            }

            Log.d("FLOW", "Populating array list for position: " + position);
            holder.rowTotal.setText(pretty);
            // Progress uses the raw row amount, in the same units as the maximum set in setViews.
            holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
        } else {
            holder.rowTotal.setText("");
            holder.seekBar.setProgress(0);
        }
    }

    private void setViews(ViewHolder holder, Card card, int position) {
        holder.cardType.setText(card.getTypeName());
        holder.lastFourOfCard.setText(card.getLastFour());
        // While currentlyOnCards is 0, every bar can reach the whole total; the listeners cap the
        // amount to the remaining balance instead.
        holder.seekBar.setMax(totalAmount - currentlyOnCards);

        holder.cardIcon.setImageDrawable(CreditCardFactory.getCreditCardDrawable(App.getContext(), card.getTypeName()));

        // Holders are recycled; the watcher from the previous bind is kept in the view tag and
        // removed so it stops writing to its old position.
        if (holder.rowTotal.getTag() instanceof TextWatcher) {
            holder.rowTotal.removeTextChangedListener((TextWatcher) holder.rowTotal.getTag());
        }

        TextWatcher rowWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The event is logged before the flag check, so it also fires for text the seek
                // bar writes.
                Answers.getInstance().logCustom(new CustomEvent("Split Payment Enter Amount Manually"));
                boolean isRemainingBalanceLimitExceeded = false;
                boolean isInputEmpty;

                // The seek bar already stored the amount and wrote this text; skipping it avoids
                // parsing it back and clamping twice.
                if (progressBarChangedFromUser) {
                    progressBarChangedFromUser = false;
                    return;
                }

                // Empty text or "0.0" clears the field and the row's amount. It does not parse it.
                isInputEmpty = s.toString().equalsIgnoreCase("") || (s.toString().equalsIgnoreCase("0.0"));

                if (!isInputEmpty) {
                    // Separators are removed so the text reads as one integer amount, e.g. "12.50"
                    // becomes "1250".
                    String extractedString = extractDigitsFromString(s.toString());
                    Log.d("extraction", "extracted string equals: " + extractedString);
                    boolean isEmpty = extractedString.length() == 0;

                    if (!isEmpty) {
                        holder.rowTotal.requestFocus();
                        // A digit string beyond int range makes Integer.valueOf throw
                        // NumberFormatException.
                        int remainingBalanceInt = Integer.valueOf(extractedString);

                        // The row is zeroed first so getRemainingBalance counts only the other
                        // rows. With total 1000, other rows holding 300 and 900 typed, the
                        // remaining balance is 700, 900 >= 700, and the row stores 700.
                        setAmountToRowData(position, 0);
                        isRemainingBalanceLimitExceeded = remainingBalanceInt >= getRemainingBalance();
                        if (isRemainingBalanceLimitExceeded) {
                            setAmountToRowData(position, getRemainingBalance());
                        } else {
                            setAmountToRowData(position, remainingBalanceInt);
                        }

                    } else {
                        // Text with no digits, such as a lone ".", extracts to "" and leaves both
                        // the amount and the text as they were.
                        return;
                    }

                    //This is where the progress bar gets its progress
                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    String newString = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);
                    // The watcher is removed while the text is reformatted so setText does not
                    // call afterTextChanged again; it is added back afterwards.
                    holder.rowTotal.removeTextChangedListener(this);
                    holder.rowTotal.setText(newString);
                    convertEditText = new ConvertToDollarsAndCents(newString);
                    // The dollar count is also the quantity that picks the plural form of the
                    // dollars string.
                    holder.seekBar.setContentDescription(
                            App.getContext().getResources().getString(R.string.accessibility_the_amount_is_set_to) +
                                    convertEditText.getDollars() +
                                    App.getContext().getResources().getQuantityString(R.plurals.dollars, convertEditText.getDollars()) +
                                    convertEditText.getCents() +
                                    App.getContext().getResources().getString(R.string.cents));

                    // Rewriting the text resets the cursor, so it is moved to the end for further
                    // typing.
                    holder.rowTotal.setSelection(newString.length());
                    holder.rowTotal.addTextChangedListener(this);

                } else {
                    // Empty input or "0.0" zeroes the row, clears the field without re-entering
                    // the watcher and empties the bar.
                    setAmountToRowData(position, 0);
                    holder.rowTotal.removeTextChangedListener(this);
                    holder.rowTotal.setText("");
                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    holder.rowTotal.addTextChangedListener(this);
                }
            }
        };
        holder.rowTotal.addTextChangedListener(rowWatcher);
        // The tag holds this watcher so the next bind of this holder can remove it.
        holder.rowTotal.setTag(rowWatcher);

        holder.rowTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard for this row's window.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(App.getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.rowTotal.getWindowToken(), 0);
                }
            }
        });
    }

    private void setSeekBarListeners(final ViewHolder holder, final int position) {
        this.holder = holder;
        holder.seekBar.incrementProgressBy(5);
        holder.seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        boolean isRemainingBalanceLimitExceeded = false;
                        // Snap progress to steps of 5 cents
                        int dollarsOnCard = progress / 5 * 5;

                        // A drag takes the same zero-then-cap path as typed text. Progress 123
                        // snaps to 120; with total 1000 and other rows holding 950, the remaining
                        // balance is 50, so the row stores 50. Moving the bar back to 50 triggers
                        // a nested onProgressChanged with fromUser false, and that call notifies
                        // the callback.
                        if (fromUser) {
                            Answers.getInstance().logCustom(new CustomEvent("Seekbar interacted with").putCustomAttribute("From User", String.valueOf(fromUser)));
                            setAmountToRowData(position, 0);
                            isRemainingBalanceLimitExceeded = dollarsOnCard >= getRemainingBalance();
                            if (isRemainingBalanceLimitExceeded) {
                                setAmountToRowData(position, getRemainingBalance());
                                seekBar.setProgress(rowDataObjects.get(position).getAmount());
                            } else {
                                setAmountToRowData(position, dollarsOnCard);
                            }
                            // Set right before setText so the text watcher skips the text written
                            // here.
                            progressBarChangedFromUser = true;
                            totalToUseOnRow = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);
                            holder.rowTotal.setText(totalToUseOnRow);
                            convertEditText = new ConvertToDollarsAndCents(totalToUseOnRow);
                            holder.seekBar.setContentDescription(
                                    App.getContext().getResources().getString(R.string.accessibility_the_amount_is_set_to) +
                                    convertEditText.getDollars() +
                                    App.getContext().getResources().getQuantityString(R.plurals.dollars, convertEditText.getDollars()) +
                                    convertEditText.getCents() +
                                    App.getContext().getResources().getString(R.string.cents));
                        } else {
                            // A programmatic progress change clears the flag and reports the
                            // current amounts.
                            progressBarChangedFromUser = false;
                            callback.onPaymentChanged(rowDataObjects);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Amounts set while dragging are reported once the touch ends.
                        callback.onPaymentChanged(rowDataObjects);
                    }

                });
    }


    /**
     * Stores the amount on the row, but stores amount + 5 (200 becomes 205) when the flag is set
     * and the last-bound holder's seek bar is disabled. Because && short-circuits, holder is read
     * only when the flag is set.
     */
    private void setAmountToRowData(int position, int amount) {
        Log.d(TAG, "A price of " + amount + " has been set to position " + position);

        if(progressBarChangedFromUser && !holder.seekBar.isEnabled()) {
            rowDataObjects.get(position).setAmount(amount+5);
        } else {
            rowDataObjects.get(position).setAmount(amount);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return rowDataObjects != null ? rowDataObjects.size() : 0;
    }

    private int getRemainingBalance() {
        // Callers zero the edited row before this call, so the result is what the other rows leave
        // free.
        return totalAmount - sumOfRowDataAmounts();
    }

    private int sumOfRowDataAmounts() {
        int totalAmount = 0;

        for (SplitPaymentDataObject row : rowDataObjects) {
            totalAmount += row.getAmount();
        }

        return totalAmount;
    }

    /**
     * Removes the first "." and then the first ",", strips leading zeros, turns an all-zero string
     * into "0", and removes spaces last. "1,234.50" becomes "1,23450" and then "123450"; "0.05"
     * becomes "005" and then "5"; "0.00" becomes "0".
     */
    private String extractDigitsFromString(String s) {
        String targetString = null;
        String source = s;
        boolean decimalPresent;
        boolean commaPresent;
        decimalPresent = source.contains(".");

        if (decimalPresent) {
            targetString = ".";
            source = removeTargetString(source, targetString);
        }

        commaPresent = source.contains(",");

        if (commaPresent) {
            targetString = ",";
            source = removeTargetString(source, targetString);
        }

        // An empty string is returned as it is, which afterTextChanged treats as having no digits.
        if (source != null && !source.equalsIgnoreCase("")) {
            boolean twoDigits = areDigitsOtherThanZeroPresent(source);
            if (twoDigits) {
                while (source.substring(0, 1).equalsIgnoreCase("0")) {
                    source = source.substring(1);
                }
            } else {
                source = "0";
            }
        }

        return source != null ? source.replace(" ", "") : null;
    }

    /**
     * Removes the first occurrence of targetString. Callers only pass text that contains it, so
     * index 0 takes the else branch, which drops the first character: that character is the
     * separator itself.
     */
    private String removeTargetString(String baseString, String targetString) {
        int targetLocation = baseString.indexOf(targetString);
        String left = null;
        String right = null;

        if (targetLocation > 0) {
            left = baseString.substring(0, targetLocation);
            right = baseString.substring(targetLocation + 1, baseString.length());
            baseString = left + right;
        } else {
            baseString = baseString.substring(1);
        }

        return baseString;
    }

    /**
     * Returns true at the first character that is not '0'; an empty or all-zero string gives
     * false.
     */
    private boolean areDigitsOtherThanZeroPresent(String s) {
        boolean numbersPresent = false;
        for (int i = 0; i < s.length(); i++) {
            if (!s.substring(i, i + 1).equalsIgnoreCase("0")) {
                numbersPresent = true;
                break;
            } else {
                numbersPresent = false;
            }
        }
        return numbersPresent;
    }

    /**
     * Splits formatted text on runs of non-digits: parts[0] is dollars and parts[1] is cents. A
     * single-digit cents part from 1 to 9 is multiplied by 10, so "12.5" gives 12 and 50, while
     * "12.05" gives 12 and 5. The text needs digits on both sides of a separator, or parts[1] does
     * not exist.
     */
    class ConvertToDollarsAndCents {
        Integer getDollars;
        Integer getCents;
        String rawAmount;

        public ConvertToDollarsAndCents(String s) {
            rawAmount = s;
            String[] parts;
            parts = s.split("\\D+");
            getDollars = Integer.valueOf(parts[0]);

            if (!parts[1].equals("1") &&
                    !parts[1].equals("2") && !parts[1].equals("3")
                    && !parts[1].equals("4") && !parts[1].equals("5")
                    && !parts[1].equals("6") && !parts[1].equals("7")
                    && !parts[1].equals("8") && !parts[1].equals("9")) {
                getCents = Integer.valueOf(parts[1]);
                Log.d(TAG, "convertToDollarsAndCents: If not matched setCents " + getCents);
            } else {
                getCents = Integer.valueOf(parts[1]);
                getCents *= 10;
                Log.d(TAG, "convertToDollarsAndCents: if matched setCents " + getCents);
            }
        }

        public Integer getDollars() {
            return getDollars;
        }

        public Integer getCents() {
            return getCents;
        }
    }
}
