/*
 * Collects a card's number, expiry, CVV, postal code and nickname, checks them locally, and posts
 * them as JSON with the user's OAuth token to the API's /cards endpoint. While the number is
 * typed, its leading digits choose a type name that CreditCardFactory turns into a picture. On
 * save every field is checked, so all errors show together. Only if all of them pass is the button
 * disabled and the request sent. A success pops this fragment off the back stack; a failure
 * re-enables the button and shows a Snackbar.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.TallatoSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Form that saves a new card to the account. The fields are checked here before anything is sent.
 */
public class AddCard extends Fragment {

    @BindView(R.id.creditCardImageView)
    ImageView creditCardImageView;
    @BindView(R.id.creditCardNumberField)
    EditText creditCardNumberField;
    @BindView(R.id.expirationField)
    EditText expirationField;
    @BindView(R.id.cvvField)
    EditText cvvField;
    @BindView(R.id.zipCodeField)
    EditText zipCodeField;
    @BindView(R.id.cardNickname)
    EditText cardNickname;
    @BindView(R.id.saveCard)
    Button saveCardButton;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card, container, false);
        // Binding must come before the watcher below touches creditCardNumberField; the Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The card picture follows the number as it is typed.
        creditCardNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, with non-digits stripped first: "4111 1111" becomes
                // "41111111", which maps to "Visa" and shows the Visa picture.
                creditCardImageView.setImageDrawable(CreditCardFactory.getCreditCardDrawable(getContext(), cardTypeName(digits(s.toString()))));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared toolbar title is set again on every resume, so coming back to this screen
        // restores its title.
        MasterActivity.toolbar.setTitle(R.string.add_card);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the fragment's view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.saveCard)
    void saveCard() {
        // Number, expiry and CVV are cut down to digits, so "12/25" is checked as "1225". The
        // postal code only loses its outer spaces.
        String number = digits(creditCardNumberField.getText().toString());
        String expiration = digits(expirationField.getText().toString());
        String cvv = digits(cvvField.getText().toString());
        String zipCode = zipCodeField.getText().toString().trim();

        // Every check runs even after one fails, so each bad field gets its own error in the same
        // tap.
        boolean valid = true;
        if (!isValidCardNumber(number)) {
            creditCardNumberField.setError(getString(R.string.add_card_invalid_number));
            valid = false;
        }
        if (!isValidExpiration(expiration)) {
            expirationField.setError(getString(R.string.add_card_invalid_expiration));
            valid = false;
        }
        // The CVV must have 3 or 4 digits.
        if (cvv.length() < 3 || cvv.length() > 4) {
            cvvField.setError(getString(R.string.add_card_invalid_cvv));
            valid = false;
        }
        if (TextUtils.isEmpty(zipCode)) {
            zipCodeField.setError(getString(R.string.add_card_invalid_zip));
            valid = false;
        }
        if (!valid) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            body.put("number", number);
            // The expiry has passed isValidExpiration, so it is exactly four digits here: "1225"
            // sends month "12" and year "2025".
            body.put("expiration_month", expiration.substring(0, 2));
            body.put("expiration_year", "20" + expiration.substring(2, 4));
            body.put("cvv", cvv);
            body.put("postal_code", zipCode);
            body.put("nickname", cardNickname.getText().toString().trim());
        } catch (JSONException e) {
            return;
        }

        // Disabled before sending so a second tap cannot post the card again; only the error path
        // enables it again.
        saveCardButton.setEnabled(false);
        new JsonRestRequest(getActivity(), getString(R.string.add_card_saving), new JsonRestRequestListener() {
            @Override
            public void onSuccessfulResponse(JsonResponse response) {
                // The reply may arrive after the user has left; isAdded keeps popBackStack from
                // running on a detached fragment.
                if (isAdded()) {
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onErroneousResponse(JsonResponse response) {
                // getView is null once the view is destroyed, so both checks come before touching
                // the button or making a Snackbar.
                if (isAdded() && getView() != null) {
                    saveCardButton.setEnabled(true);
                    Snackbar.make(getView(), R.string.add_card_failed, Snackbar.LENGTH_LONG).show();
                }
            }
        }, false).post(TallatoSDK.SDKUtility.getBaseApiUrl() + "/cards", body);
    }

    private static String digits(String text) {
        // Keeps ASCII digits only. Input with no digits gives "", which every check below rejects
        // and cardTypeName maps to "".
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * The type name the number's first digits belong to, as the card pictures know them.
     */
    private static String cardTypeName(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return "MasterCard";
        } else if (number.matches("^3[47].*")) {
            return "American Express";
        } else if (number.matches("^(6011|65).*")) {
            return "Discover";
        }
        // No known prefix gives an empty name, which CreditCardFactory shows as the plain card.
        return "";
    }

    /**
     * 12 to 19 digits that pass the Luhn check.
     */
    private static boolean isValidCardNumber(String number) {
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // This is the Luhn walk from the rightmost digit: every second digit is doubled and, if
        // over 9, reduced by 9. For "4111111111111111", the eight undoubled 1s give 8, the seven
        // doubled 1s give 14 and the doubled leading 4 gives 8, so the sum is 30 and the number
        // passes.
        for (int i = number.length() - 1; i >= 0; i--) {
            // The caller passes digits() output, so each char maps to 0–9.
            int digit = number.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * MMYY of this month or later.
     */
    private static boolean isValidExpiration(String expiration) {
        if (expiration.length() != 4) {
            return false;
        }
        int month = Integer.parseInt(expiration.substring(0, 2));
        // Two-digit years are read as 20YY, so "0130" means month 1 of year 2030.
        int year = 2000 + Integer.parseInt(expiration.substring(2, 4));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare it with the card's 1-based month.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // A card whose month and year equal the current ones still passes; the month before fails.
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }
}
