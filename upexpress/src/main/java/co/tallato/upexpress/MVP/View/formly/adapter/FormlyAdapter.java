package co.tallato.upexpress.MVP.View.formly.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.InputViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.LoadingViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.Validateable;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.ValidateableViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.ButtonAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.CheckBoxAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.DatePickerAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.EditTextAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.EmailAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.PasswordAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.PhoneAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.SpinnerAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.SwitchAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.adapterdelegates.TextAdapterDelegate;
import co.tallato.upexpress.MVP.View.formly.validation.ManualValidation;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class FormlyAdapter extends RecyclerView.Adapter implements Validateable {
  // The main source of data.
  private final List<Formly> formlyList = new ArrayList<>();

  // An event stream that emits formly update parameters whenever
  // there's a change of value in one of the formlies.
  private final PublishSubject<Pair<Formly, String>> textChanges = PublishSubject.create();

  // An event stream that emits the button formly when any of the
  // tracked button is clicked
  private final PublishSubject<Formly> buttonClicks = PublishSubject.create();

  // Helper class used to resolve manual based validations.
  private final ManualValidationResolver manualValidationResolver = new ManualValidationResolver();

  // Used to store all the manual validations of the formlies in this adapter.
  private final List<ManualValidation> manualValidations = new ArrayList<>();

  // Used for holding all of the subscriptions created by this adapter
  private final CompositeSubscription subs = new CompositeSubscription();

  // The RecyclerView this adapter's view holders are looked up in
  private final RecyclerView recyclerView;

  /**
   * Picks the delegate that creates and binds the view holder for each formly.
   */
  private final AdapterDelegatesManager<List<Formly>> delegatesManager;

  public FormlyAdapter(@NonNull RecyclerView recyclerView, FragmentManager fragmentManager) {
    this.recyclerView = recyclerView;

    // Set up the adapter delegates for the different type of formlies
    delegatesManager = new AdapterDelegatesManager<>();
    delegatesManager.addDelegate(new EmailAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new PasswordAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new SpinnerAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new EditTextAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new PhoneAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new CheckBoxAdapterDelegate(textChanges));
    delegatesManager.addDelegate(new DatePickerAdapterDelegate(textChanges, fragmentManager));
    delegatesManager.addDelegate(new TextAdapterDelegate());
    delegatesManager.addDelegate(new SwitchAdapterDelegate());
    delegatesManager.addDelegate(new ButtonAdapterDelegate(buttonClicks));

    // findViewHolderForItemId only finds holders when stable ids are on, so every lookup in this
    // adapter depends on this call.
    setHasStableIds(true);

    // Three manual validation groups, namely:
    // password and confirm_password, email and confirm_email, and new_password and confirm_new_password
    // Criteria 0 checks that all the formlies under the group are equal to each other
    addManualValidation(new ManualValidation(0, Arrays.asList("password", "confirm_password")));

    addManualValidation(new ManualValidation(0, Arrays.asList("email", "confirm_email")));

    addManualValidation(new ManualValidation(0, Arrays.asList("new_password", "confirm_new_password")));

    // Re-layout the recyclerview after a button click
    subs.add(buttonClicks.subscribe(formly -> {
      // A button click may change a row's height, so the list is laid out again.
      recyclerView.requestLayout();
    }));
  }

  @Override
  public int getItemViewType(int position) {
    return delegatesManager.getItemViewType(formlyList, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegatesManager.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    delegatesManager.onBindViewHolder(formlyList, position, holder);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    delegatesManager.onBindViewHolder(formlyList, position, holder, payloads);
  }

  @Override
  public long getItemId(int position) {
    // The id must be the key's hash, because view holders are looked up by the hash of the key.
    // Two keys with the same hash share an id and can't be told apart.
    return formlyList.get(position).getKey().hashCode();
  }

  @Override
  public int getItemCount() {
    return formlyList.size();
  }

  /**
   * Sets the formlies on this adapter.
   *
   * @param formlyList List of formly objects
   */
  public void setFormlyList(@NonNull List<Formly> formlyList) {
    // The items are copied into this adapter's own list, so later changes to the caller's list are
    // not seen.
    this.formlyList.clear();
    this.formlyList.addAll(formlyList);
    notifyDataSetChanged();
  }

  /**
   * Adds a manual validation criteria to be used on the formlies
   * associated with this adapter.
   *
   * @param manualValidation The manual validation to add
   */
  public void addManualValidation(@NonNull ManualValidation manualValidation) {
    manualValidations.add(manualValidation);
  }

  public void clearManualValidations() {
    manualValidations.clear();
  }

  /**
   * Call this method when you want to update the emails
   * available on all formly email views in this adapter
   *
   * @param emails A list of possible emails
   */
  public void setEmails(@NonNull List<String> emails) {
    for (Formly formly : formlyList) {
      // Only rows keyed "email", in any letter case, are updated. "confirm_email" keeps its old
      // list.
      if (formly.getKey().equalsIgnoreCase("email")) {
        RecyclerView.ViewHolder viewHolder = getViewHolderWithFormly(formly);
        if (viewHolder instanceof EmailAdapterDelegate.EmailViewHolder) {
          ((EmailAdapterDelegate.EmailViewHolder) viewHolder).setEmails(emails);
        }
      }
    }
  }

  @NonNull
  public Observable<Pair<Formly, String>> textChanges() {
    // The subject is hidden, so callers can subscribe but can't emit.
    return textChanges.asObservable();
  }

  public Observable<Formly> buttonClicks() {
    // Null emissions are dropped before they reach subscribers.
    return buttonClicks.asObservable().filter(formly -> formly != null);
  }

  /**
   * Get the associated view holder with a given formly
   *
   * @param formly The formly whose view holder is to be retrieved
   * @return The view holder with the specified formly
   */
  private FormlyViewHolder getViewHolderWithFormly(@NonNull Formly formly) {
    return getViewHolderWithFormlyKey(formly.getKey());
  }

  /**
   * Get the associated view holder with a given formly key
   *
   * @param formlyKey The formly key whose associated view holder is to be retrieved
   * @return The view holder with the specified formly key
   */
  private FormlyViewHolder getViewHolderWithFormlyKey(@NonNull String formlyKey) {
    // Returns null for any row that has no attached view holder, for example one scrolled off
    // screen.
    return (FormlyViewHolder) recyclerView.findViewHolderForItemId(formlyKey.hashCode());
  }

  @Override
  public void enableValidation() {
    // Only rows that currently have a view holder are affected. Rows without one are skipped.
    for (Formly formly : formlyList) {
      FormlyViewHolder viewHolder = getViewHolderWithFormly(formly);
      if (viewHolder instanceof ValidateableViewHolder) {
        ((ValidateableViewHolder) viewHolder).enableValidation();
      }
    }
  }

  @Override
  public boolean isValid() {
    boolean isValid = true;
    for (Formly formly : formlyList) {
      FormlyViewHolder viewHolder = getViewHolderWithFormly(formly);
      if (viewHolder instanceof ValidateableViewHolder) {
        // The non-short-circuit &= still calls isValid on every holder after one has failed.
        isValid &= ((ValidateableViewHolder) viewHolder).isValid();
      }
    }
    // The single & always runs the manual checks as well, and these can mark equality errors on
    // the rows.
    return isValid & isManualValid();
  }

  public boolean isManualValid() {
    boolean isValid = true;
    for (ManualValidation manualValidation : manualValidations) {
      // Every group is resolved even after one has failed, so each failing group marks its own
      // error.
      isValid &= manualValidationResolver.resolve(manualValidation);
    }
    return isValid;
  }

  /**
   * Adjust the loading state of the formly with
   * the specified key.
   *
   * @param formlyKey   The formly key
   * @param loadingFlag true indicates loading; otherwise, not loading
   */
  public void setLoading(@NonNull String formlyKey, boolean loadingFlag) {
    for (Formly formly : formlyList) {
      if (formly.getKey().equalsIgnoreCase(formlyKey)) {
        FormlyViewHolder viewHolder = getViewHolderWithFormly(formly);
        if (viewHolder instanceof LoadingViewHolder) {
          LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
          if (loadingFlag) {
            loadingViewHolder.showLoading();
          } else {
            loadingViewHolder.hideLoading();
          }
        }
      }
    }
  }

  /**
   * Set the value of the formly view on the closest
   * compatible kind of formly view.
   *
   * @param formlyKey The formly key
   * @param newValue  The value to set
   */
  public void setValue(@NonNull String formlyKey, @Nullable CharSequence newValue) {
    for (Formly formly : formlyList) {
      if (formly.getKey().equalsIgnoreCase(formlyKey)) {

        FormlyViewHolder viewHolder = getViewHolderWithFormly(formly);
        if (viewHolder instanceof InputViewHolder) {
          ((InputViewHolder) viewHolder).editText().setText(newValue);
        } else if (viewHolder instanceof SpinnerAdapterDelegate.SpinnerViewHolder) {
          ((SpinnerAdapterDelegate.SpinnerViewHolder) viewHolder).setSelectedValue(newValue != null ? newValue.toString() : null);
        }
      }
    }
  }

  public void cleanUp() {
    // clear() unsubscribes the re-layout subscription but leaves subs usable. The subjects are not
    // completed.
    subs.clear();
  }

  /**
   * This class is used to resolve a manualValidation criteria.
   */
  private class ManualValidationResolver {

    /**
     * Resolves the manual validation criteria and mutates the state
     * of the formly hierarchy alongside returning the validation result.
     *
     * @param manualValidation Manual validation object
     * @return Flag indicating whether the manual criteria is satisfied or not
     */
    boolean resolve(@NonNull ManualValidation manualValidation) {
      // LinkedHashMap keeps the order of whichKeys, so the "last" holder below is the last key of
      // the group. A key listed twice counts once.
      Map<String, FormlyViewHolder> formlyViewHolderKeys = new LinkedHashMap<>();
      for (String formlyViewKey : manualValidation.whichKeys) {
        FormlyViewHolder formlyViewHolder = getViewHolderWithFormlyKey(formlyViewKey);
        if (formlyViewHolder != null) {
          formlyViewHolderKeys.put(formlyViewKey, formlyViewHolder);
        } else {
          // If one of the view holders of the group is not shown,
          // the values can't be compared, so the group counts as valid.
          return true;
        }
      }

      boolean isEqualValid = true;

      switch (manualValidation.criteria) {
        // The comparison trims, and ignores case only for emails, so " Abc" and "Abc " are equal.
        // Holders that aren't InputViewHolder are skipped.
        case 0: // Check that every InputViewHolder holds the same value as the first one
          String preceedingValue = null;
          for (FormlyViewHolder formlyViewHolder : formlyViewHolderKeys.values()) {
            if (formlyViewHolder instanceof InputViewHolder) {
              InputViewHolder inputViewHolder = (InputViewHolder) formlyViewHolder;
              String enteredText = inputViewHolder.editText().getText().toString().trim();
              if (preceedingValue == null) {
                preceedingValue = enteredText;
              } else {
                if (inputViewHolder instanceof EmailAdapterDelegate.EmailViewHolder
                    ? !preceedingValue.equalsIgnoreCase(enteredText) : !preceedingValue.equals(enteredText)) {
                  isEqualValid = false;
                  break;
                }
              }
            }
          }
          // If the detected values for equality is not equal, we have to
          // show equality error message to the last InputViewHolder. This
          // will allow us to display error color and hint message
          if (!isEqualValid) {
            // For ("password", "confirm_password") equalityErrorIdx is 1, so only confirm_password
            // gets the error, and only if it is an InputViewHolder.
            int idx = 0, equalityErrorIdx = formlyViewHolderKeys.values().size() - 1;
            for (FormlyViewHolder formlyViewHolder : formlyViewHolderKeys.values()) {
              if (idx == equalityErrorIdx && formlyViewHolder instanceof InputViewHolder) {
                ((InputViewHolder) formlyViewHolder).equalityError();
              }
              idx++;
            }
          }
          break;
        // Any unknown criteria always fails validation.
        default:
          isEqualValid = false;
          break;
      }
      return isEqualValid;
    }
  }
}
