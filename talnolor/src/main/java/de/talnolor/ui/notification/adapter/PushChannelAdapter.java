/*
 * Backs a RecyclerView of push channels where each row is a data-binding entry: its pushChannel
 * variable is set to the view model at that position, and its action object is a
 * PushChannelActions tied to this adapter. deleteChannel first removes a channel on the server
 * through PushChannelApi. Only when that call reports success does it also remove the channel from
 * the local AlertChannel store, from every stored Channel2's push channel list and from the
 * displayed list. It then shows a toast with the outcome.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewPushChannelEntryBinding;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.notification.viewmodel.PushChannelActions;
import de.talnolor.ui.notification.viewmodel.PushChannelViewModel;

import java.util.List;

public class PushChannelAdapter extends RecyclerView.Adapter {

    // region fields
    private Context context;
    /**
     * Held by reference, and deleteChannel removes entries from it directly, so the caller's list
     * shrinks too.
     */
    private List<PushChannelViewModel> channels;
    // endregion

    // region constructor
    @SuppressWarnings("unused")
    public PushChannelAdapter(Context context, List<PushChannelViewModel> channels) {
        this.context = context;
        this.channels = channels;
    }
    // endregion

    // region lifecycle
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by inflateHolder;
        // viewType is not used there.
        bindHolder((PushChannelViewHolder)holder, position);
    }
    // endregion

    // region rendering
    @SuppressWarnings("WeakerAccess")
    public PushChannelViewHolder inflateHolder(ViewGroup parent, int viewType) {
        HafViewPushChannelEntryBinding binding = HafViewPushChannelEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PushChannelViewHolder(this, binding);
    }

    @SuppressWarnings("WeakerAccess")
    public void bindHolder(PushChannelViewHolder holder, int position) {
        HafViewPushChannelEntryBinding binding = holder.getBinding();
        binding.setVariable(BR.pushChannel, channels.get(position));
        // A new PushChannelActions is created on every bind, giving the row's bound actions a
        // reference to this adapter and the context.
        binding.setAction(new PushChannelActions(context, this));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
    // endregion

    // region deletion
    @SuppressWarnings("WeakerAccess")
    public void deleteChannel(final PushChannelViewModel pushChannel) {
        try {
            boolean deleteSuccessful = PushChannelApi.deletePushChannel(context, PushRegistrar.instance().getUserId(context), pushChannel.getId());

            if (deleteSuccessful) {
                // Only the first stored AlertChannel with a matching id is deleted; the break
                // stops the scan there.
                for (AlertChannel channel : ChannelStorage.getAllChannels(context)) {
                    if (channel.getId().equals(pushChannel.getId())) {
                        ChannelStorage.deleteChannel(context, channel);
                        break;
                    }
                }

                // Every stored Channel2 is saved again, even one whose list never held the id,
                // because remove's result is not checked; ids that resolve to null are skipped.
                for (String channelId : ChannelStorage2.getAllChannelIds(context)) {
                    Channel2 channel = ChannelStorage2.getChannel(context, channelId);
                    if (channel != null) {
                        List<String> pushChannels = channel.getPushChannels();
                        pushChannels.remove(pushChannel.getId());
                        channel.setPushChannels(pushChannels);
                        ChannelStorage2.saveChannel(context, channel.getId(), channel);
                    }
                }

                // notifyDataSetChanged redraws the whole list, since the removed position is not
                // tracked.
                channels.remove(pushChannel);
                notifyDataSetChanged();
            }
            Toast.makeText(context, deleteSuccessful ? R.string.haf_push_channel_delete_successful : R.string.haf_error_push_channel_delete, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.haf_error_push_channel_delete, Toast.LENGTH_SHORT).show();
        }
    }
    // endregion
}
