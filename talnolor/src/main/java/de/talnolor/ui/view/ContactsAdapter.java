/*
 * Lists permission names in a RecyclerView, one padded TextView row per permission, each showing
 * its short name with an on or off label and colour. The granted state is never stored:
 * onBindViewHolder checks it against the context on every bind, so reload only has to make the
 * list bind its rows again. All rows share one click listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;

import java.util.List;

/**
 * List of the permissions the app asks for, each with whether it is granted.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.PermissionHolder> {

    private final List<String> permissions;
    private final Context context;
    private View.OnClickListener itemClickListener;

    public ContactsAdapter(List<String> permissions, Context context) {
        this.permissions = permissions;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reads the granted states again.
     */
    public void reload() {
        notifyDataSetChanged();
    }

    @Override
    public PermissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The same padding on all four sides; the view is built in code, so it has no layout
        // resource to set it.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PermissionHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionHolder holder, int position) {
        String permission = permissions.get(position);
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        // For "android.permission.CAMERA" the last dot is found and the name becomes "CAMERA";
        // with no dot lastIndexOf gives -1, so the whole string is kept.
        String name = permission.substring(permission.lastIndexOf('.') + 1);
        holder.text.setText(name + ": " + context.getString(granted ? R.string.haf_settings_permission_on : R.string.haf_settings_permission_off));
        holder.text.setTextColor(ContextCompat.getColor(context, granted ? R.color.haf_permission_on : R.color.haf_permission_off));
        // Set again on every bind, so a listener set after rows exist reaches them only once they
        // are bound again, e.g. after reload.
        holder.text.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    static class PermissionHolder extends RecyclerView.ViewHolder {
        final TextView text;

        PermissionHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
