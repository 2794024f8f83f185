/*
 * Drives a subscription settings screen from an observable SubscriptionList. The screen has a
 * swipe-to-refresh container, a hint text, a global pause switch and six SubscriptionGroupView
 * sections. setModel registers the list in observer slot 0, so both a new model and any property
 * change of the current one set bit 0x1 and request a rebind. Each pass clears the flags under the
 * lock and, when a model is present, re-applies every value: the refresh listener, colors and
 * enabled state, the hint and switch visibility, the switch state and text, and each group's data
 * and visibility.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.view.SubscriptionGroupView;
import de.talnolor.ui.notification.viewmodel.SubscriptionList;

public class HafScreenSubscriptionsBinding extends ViewDataBinding {

    @Nullable
    public final SwipeRefreshLayout swipeRefresh;
    @Nullable
    public final TextView textHint;
    @Nullable
    public final Switch switchPauseAlarms;
    @Nullable
    public final SubscriptionGroupView groupSinglePush;
    @Nullable
    public final SubscriptionGroupView groupIntervalPush;
    @Nullable
    public final SubscriptionGroupView groupRegionPush;
    @Nullable
    public final SubscriptionGroupView groupJourneyPush;
    @Nullable
    public final SubscriptionGroupView groupReminders;
    @Nullable
    public final SubscriptionGroupView groupRss;
    // variables
    @Nullable
    private SubscriptionList mModel;

    public HafScreenSubscriptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 matches the single observed object, the SubscriptionList held in slot 0.
        super(bindingComponent, root, 1);
        this.swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        this.textHint = (TextView) root.findViewById(R.id.text_hint);
        this.switchPauseAlarms = (Switch) root.findViewById(R.id.switch_pause_alarms);
        this.groupSinglePush = (SubscriptionGroupView) root.findViewById(R.id.group_single_push);
        this.groupIntervalPush = (SubscriptionGroupView) root.findViewById(R.id.group_interval_push);
        this.groupRegionPush = (SubscriptionGroupView) root.findViewById(R.id.group_region_push);
        this.groupJourneyPush = (SubscriptionGroupView) root.findViewById(R.id.group_journey_push);
        this.groupReminders = (SubscriptionGroupView) root.findViewById(R.id.group_reminders);
        this.groupRss = (SubscriptionGroupView) root.findViewById(R.id.group_rss);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bits 0x1 and 0x2, which passes the 0x3 mask in executeBindings and forces a
            // full re-apply.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((SubscriptionList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable SubscriptionList Model) {
        // Moves the observer from any previous list to this one before storing it, so later
        // property changes of this list reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SubscriptionList) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId is ignored, so a change to any single property re-applies every view on the screen,
     * not only the one affected.
     */
    private boolean onChangeModel(SubscriptionList Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting the flags in one lock lets a change made during this pass schedule
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionList model = mModel;
        // A null model skips all writes, so the views keep their previous state.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            if (swipeRefresh != null) {
                // The listener and the color scheme are set again on every pass, not only when
                // they change.
                swipeRefresh.setOnRefreshListener(model.getOnRefreshListener());
                swipeRefresh.setColorSchemeResources(model.getColorSchemeResources());
                // Whether the user can pull to refresh follows the model on each rebind.
                swipeRefresh.setEnabled(model.isSwipeRefreshEnabled());
            }
            if (textHint != null) {
                // The flag is inverted: isHideHint false gives VISIBLE and true gives GONE.
                textHint.setVisibility((!model.isHideHint()) ? View.VISIBLE : View.GONE);
            }
            if (switchPauseAlarms != null) {
                // CompoundButton calls its change listener from setChecked when the state changes,
                // so the listener is removed first; otherwise writing the model's own value would
                // reach the model as if the user had toggled the switch.
                switchPauseAlarms.setOnCheckedChangeListener(null);
                switchPauseAlarms.setChecked(model.isAlarmPaused());
                switchPauseAlarms.setText(model.getAlarmStateText());
                // Reattached after the state and text are set, so only later user toggles reach
                // the model's listener.
                switchPauseAlarms.setOnCheckedChangeListener(model.getPauseSwitchListener());
                switchPauseAlarms.setVisibility((!model.isHideGlobalPause()) ? View.VISIBLE : View.GONE);
            }
            if (groupSinglePush != null) {
                // Group data is set even when the section is hidden; for example,
                // isSinglePushAvailable false still passes the single push group in, and only
                // makes the view GONE.
                groupSinglePush.setGroup(model.getSinglePushGroup());
                groupSinglePush.setVisibility((model.isSinglePushAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (groupIntervalPush != null) {
                groupIntervalPush.setGroup(model.getIntervalPushGroup());
                groupIntervalPush.setVisibility((model.isIntervalPushAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (groupRegionPush != null) {
                groupRegionPush.setGroup(model.getRegionPushGroup());
                groupRegionPush.setVisibility((model.isRegionPushAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (groupJourneyPush != null) {
                groupJourneyPush.setGroup(model.getJourneyPushGroup());
                groupJourneyPush.setVisibility((model.isJourneyPushAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (groupReminders != null) {
                groupReminders.setGroup(model.getReminderGroup());
                groupReminders.setVisibility((model.isRemindersAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (groupRss != null) {
                groupRss.setGroup(model.getRssPushGroup());
                groupRss.setVisibility((model.isRssPushAvailable()) ? View.VISIBLE : View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenSubscriptionsBinding>inflate(inflater, R.layout.haf_screen_subscriptions, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenSubscriptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenSubscriptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding already tied to the view if it has this type; otherwise it builds a
        // new one on that view.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenSubscriptionsBinding) {
            return (HafScreenSubscriptionsBinding) existing;
        }
        return new HafScreenSubscriptionsBinding(bindingComponent, view);
    }
}
