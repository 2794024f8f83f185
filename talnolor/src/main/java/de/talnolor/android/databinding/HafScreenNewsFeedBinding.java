/*
 * Binds three variables to a news feed screen: the NewsFeed model (list, empty text, loading
 * spinner), the RssChannelViewModel channel (image, name, description, subscribe box) and Actions,
 * which handles subscribe taps. Model and channel are observed in slots 0 and 1 and own dirty bits
 * 0x1 and 0x2. Actions owns 0x4 but is not observed, so only setActions marks it. executeBindings
 * runs one block per bit, so a change to one variable leaves the views of the others untouched,
 * and the subscribe listener is rebuilt when channel or actions changes.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeed;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.ui.view.CustomListView;

public class HafScreenNewsFeedBinding extends ViewDataBinding {

    @Nullable
    public final ImageView imageChannel;
    @Nullable
    public final TextView textChannelName;
    @Nullable
    public final TextView textChannelDescription;
    @Nullable
    public final CheckBox buttonSubscribe;
    @Nullable
    public final CustomListView listItems;
    @Nullable
    public final TextView textEmpty;
    @Nullable
    public final ProgressBar progressLoading;
    // variables
    @Nullable
    private NewsFeed mModel;
    @Nullable
    private RssChannelViewModel mChannel;
    @Nullable
    private Actions mActions;
    // listeners
    static class SubscribeClickListener implements View.OnClickListener {
        /**
         * Captures the actions and channel of the pass that built it, so a tap toggles that
         * channel until a newer listener replaces this one.
         */
        private final Actions value;
        private final RssChannelViewModel channel;

        SubscribeClickListener(Actions value, RssChannelViewModel channel) {
            this.value = value;
            this.channel = channel;
        }

        @Override
        public void onClick(View arg0) {
            // A tap on the CheckBox flips its checked mark before this runs; the channel block of
            // a later pass sets it again from isSubscribed().
            this.value.toggleSubscription(channel);
        }
    }

    public HafScreenNewsFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the model, 1 for the channel.
        super(bindingComponent, root, 2);
        this.imageChannel = (ImageView) root.findViewById(R.id.image_channel);
        this.textChannelName = (TextView) root.findViewById(R.id.text_channel_name);
        this.textChannelDescription = (TextView) root.findViewById(R.id.text_channel_description);
        this.buttonSubscribe = (CheckBox) root.findViewById(R.id.button_subscribe);
        this.listItems = (CustomListView) root.findViewById(R.id.list_items);
        this.textEmpty = (TextView) root.findViewById(R.id.text_empty);
        this.progressLoading = (ProgressBar) root.findViewById(R.id.progress_loading);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0xf sets the bits of all three variables, so every block of executeBindings runs.
            mDirtyFlags = 0xfL;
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
        // The three ids are checked in turn; any other id returns false.
        if (BR.model == variableId) {
            setModel((NewsFeed) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((RssChannelViewModel) variable);
        }
        else if (BR.actions == variableId) {
            setActions((Actions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable NewsFeed Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public NewsFeed getModel() {
        return mModel;
    }

    public void setChannel(@Nullable RssChannelViewModel Channel) {
        updateRegistration(1, Channel);
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    @Nullable
    public RssChannelViewModel getChannel() {
        return mChannel;
    }

    public void setActions(@Nullable Actions Actions) {
        // Unlike the other setters there is no updateRegistration here, so changes inside Actions
        // never trigger a rebind; only a new Actions object does.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actions);
        super.requestRebind();
    }

    @Nullable
    public Actions getActions() {
        return mActions;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match those passed to updateRegistration in setModel and
                // setChannel.
                return onChangeModel((NewsFeed) object, fieldId);
            case 1 :
                return onChangeChannel((RssChannelViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(NewsFeed Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Any channel property change, such as its subscribing state, dirties all channel views and,
     * through bit 0x2, the subscribe listener too.
     */
    private boolean onChangeChannel(RssChannelViewModel Channel, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are snapshotted and cleared under the lock, so a change that arrives while
            // views are being set triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsFeed model = mModel;
        RssChannelViewModel channel = mChannel;
        Actions actions = mActions;
        // With a null model this block is skipped and the list, empty text and spinner keep their
        // last state.
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            // Only a new adapter instance is set, and the click disabling below runs only then.
            if (listItems != null && listItems.getAdapter() != model.getNewsFeedAdapter()) {
                listItems.setAdapter(model.getNewsFeedAdapter());
                // the news rows handle their own taps
                listItems.setItemClicksDisabled(true);
            }
            if (textEmpty != null) {
                // Empty text and spinner are shown or collapsed independently, so both can be
                // visible if the model reports both.
                textEmpty.setVisibility((model.isEmptyResult()) ? View.VISIBLE : View.GONE);
            }
            if (progressLoading != null) {
                progressLoading.setVisibility((model.isLoading()) ? View.VISIBLE : View.GONE);
            }
        }
        if ((dirtyFlags & 0x2L) != 0 && channel != null) {
            if (imageChannel != null) {
                imageChannel.setImageDrawable(channel.getImage());
            }
            if (textChannelName != null) {
                textChannelName.setText(channel.getName());
            }
            if (textChannelDescription != null) {
                textChannelDescription.setText(channel.getDescription());
            }
            if (buttonSubscribe != null) {
                buttonSubscribe.setChecked(channel.isSubscribed());
                // The box is disabled, and so ignores taps, while the channel reports subscribing.
                buttonSubscribe.setEnabled(!channel.isSubscribing());
                buttonSubscribe.setVisibility((channel.isSubscribable()) ? View.VISIBLE : View.GONE);
            }
        }
        // Example: setActions alone leaves bits 0x4; 0x4 & 0x1 and 0x4 & 0x2 are 0, so only this
        // block runs; with either variable null the listener is cleared to null.
        if ((dirtyFlags & 0x6L) != 0 && buttonSubscribe != null) {
            buttonSubscribe.setOnClickListener(actions != null && channel != null ? new SubscribeClickListener(actions, channel) : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsFeedBinding>inflate(inflater, R.layout.haf_screen_news_feed, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenNewsFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // An existing binding of this class on the view is returned instead of a new one.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenNewsFeedBinding) {
            return (HafScreenNewsFeedBinding) existing;
        }
        return new HafScreenNewsFeedBinding(bindingComponent, view);
    }
}
