/*
 * Delegate for Formly fields of type switch. It matches them by type, inflates formly_switch_item
 * for each row, and shows the field's label as the switch text.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

public class SwitchAdapterDelegate extends FormlyAdapterDelegate{



    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so that layout params come from it.
        return new SwitchViewHolder(inflater.inflate(R.layout.formly_switch_item, parent, false));
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // Case-insensitive, so "Switch" and "SWITCH" also match; getType() must not be null.
        return formly.getType().equalsIgnoreCase("switch");
    }


    static class SwitchViewHolder extends FormlyViewHolder {

        @BindView(R.id.switch1) Switch someSwitch;

        SwitchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(Formly formly, List<Formly> forms) {
            // Only the label is set from the field.
            someSwitch.setText(formly.getTemplateOptions().getLabel());
        }
    }
}
