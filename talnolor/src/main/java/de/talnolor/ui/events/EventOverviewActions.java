/*
 * Menu choices reach onAction, which hands them to the overview screen's showMap, showList or the
 * date pickers. Both pickers end in onDateChanged, which passes the date to overview.setDate and
 * copies overview.date into the today action's label and the date button. showMap and showList
 * change overview.showingMap and then call updateActions, so the map and list entries follow the
 * mode. The constructor builds the three buttons once and calls updateActions, so the first menu
 * already matches the mode.
 */
package de.talnolor.ui.events;

import android.app.DatePickerDialog;
import android.os.Build;
import android.widget.DatePicker;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.DateChangeListener;
import de.talnolor.ui.picker.DateTimePickerScreen;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.Calendar;

/**
 * Menu actions for the overview: pick a date, switch to the map, switch to the list.
 */
class EventOverviewActions extends ActionPage implements DatePickerDialog.OnDateSetListener, DateChangeListener {
    final EventOverviewScreen overview;
    /**
     * onAction tells these buttons apart by reference, so each must stay the same instance for the
     * life of this object.
     */
    private final DialogButton todayAction, mapAction, listAction;

    public EventOverviewActions(EventOverviewScreen overview, AppEnvironment environment, TalnolorFragment screen,
            TalnolorFragment here) {
        super(environment, screen, here);
        this.overview = overview;
        todayAction = new DialogButton(overview.talnolorContext.getContext().getString(R.string.haf_date_today),
                DialogButton.TYPE_ACTION, 2);
        mapAction = new DialogButton(overview.talnolorContext.getContext().getString(R.string.haf_show_map),
                DialogButton.TYPE_ACTION, 4);
        listAction = new DialogButton(overview.talnolorContext.getContext().getString(R.string.haf_show_list),
                DialogButton.TYPE_ACTION, 4);
        mapAction.setImageResId(R.drawable.haf_action_map);
        listAction.setImageResId(R.drawable.haf_action_list);
        updateActions();
    }

    @Override
    public void onAction(DialogButton action, TalnolorFragment screen) {
      // Any action not built here, such as those added by ActionPage, falls through to
      // super.onAction.
      if(action == todayAction) {
          pickDate();
      } else if(action == mapAction) {
          overview.showMap();
      } else if(action == listAction) {
          overview.showList();
      } else {
          super.onAction(action, screen);
      }
    }

    /**
     * At most one of map and list is in the menu, matching the current mode. Tablets add neither
     * because their map is always shown.
     */
    public void updateActions() {
        // For example, a phone showing the list ends with mapAction in the menu and listAction
        // removed.
        if(overview.showingMap) {
            overview.removeMenuItem(mapAction);
            if(!AppHelper.isTablet) {
                overview.addMenuItem(listAction);
            }
        } else {
            if(!AppHelper.isTablet) {
                overview.addMenuItem(mapAction);
            }
            overview.removeMenuItem(listAction);
        }
    }

    final void pickDate() {
        // API 16 uses the platform DatePickerDialog; every other version uses
        // DateTimePickerScreen.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            showDatePicker();
        } else {
            // This object is passed as the listener, so the chosen date comes back through
            // onDateChanged.
            DateTimePickerScreen lookupScreen = new DateTimePickerScreen(overview.talnolorContext, overview,
                    this, new DateTime(overview.date), true);
            overview.talnolorContext.getApp().showDialog(lookupScreen);
        }
    }

    @Override
    public void onDateChanged(DateTime dateTime, boolean isFutureSearch) {
        // setDate reloads only on a new day. Both labels are updated either way from
        // overview.date.
        overview.setDate(dateTime);
        // Reading overview.date rather than dateTime shows the day the screen holds, even when
        // setDate made no change.
        todayAction.setLabel(TalnolorTextFormatter.formatDate(overview.getContext(), overview.date));
        overview.dateButton.setText(TalnolorTextFormatter.formatDate(overview.getContext(), overview.date));
    }

    private void showDatePicker() {
        // The dialog opens on overview.date's day and reports back to onDateSet, since this object
        // is its listener.
        DatePickerDialog dialog = new DatePickerDialog(overview.getContext(),
                this,
                overview.date.get(Calendar.YEAR),
                overview.date.get(Calendar.MONTH),
                overview.date.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * The isFutureSearch value of true is not read by onDateChanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based like Calendar.MONTH, so month is passed unchanged.
        onDateChanged(new DateTime()
                .set(Calendar.YEAR, year)
                .set(Calendar.MONTH, month)
                .set(Calendar.DAY_OF_MONTH, dayOfMonth), true);
    }
}
