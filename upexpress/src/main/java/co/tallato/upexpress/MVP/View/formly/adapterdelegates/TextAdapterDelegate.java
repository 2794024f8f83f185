/*
 * Renders "text" formly rows as read-only text. isFormlyForType claims them by type, and the
 * holder's onBind picks the string to show and hands it to FormlyUtil.setTextViewHTML.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.FormlyUtil;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

/**
 * Read-only text: a "text" formly shows its description, or its label when it has none.
 */
public class TextAdapterDelegate extends FormlyAdapterDelegate {

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        return "text".equalsIgnoreCase(formly.getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.formly_text_item, parent, false));
    }

    static class TextViewHolder extends FormlyViewHolder {

        private final TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        protected void onBind(Formly formly, List<Formly> forms) {
            // Template options must be non-null here. A null or empty description falls back to
            // the label, and a missing label becomes "", so the view is never given null.
            String description = formly.getTemplateOptions().getDescription();
            // HTML, so links in the text can be followed.
            FormlyUtil.setTextViewHTML(text, !TextUtils.isEmpty(description)
                    ? description : TextUtils.isEmpty(formly.getTemplateOptions().getLabel())
                    ? "" : formly.getTemplateOptions().getLabel());
        }
    }
}
