/*
 * Renders formlies of type button and reports taps on them. The delegate claims items by type,
 * inflates a row holding a button and a progress bar, and each holder pushes its bound Formly into
 * the PublishSubject given at construction. Whoever subscribes handles the action; showLoading and
 * hideLoading swap the button and the progress bar.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.LoadingViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * A "button" formly. A tap sends the formly on the button click stream; while loading, the button
 * gives way to a progress bar.
 */
public class ButtonAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Shared by every holder this delegate creates.
     */
    private final PublishSubject<Formly> buttonClicks;

    public ButtonAdapterDelegate(PublishSubject<Formly> buttonClicks) {
        this.buttonClicks = buttonClicks;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // The literal is the receiver, so a formly with a null type is not claimed and does not
        // throw.
        return "button".equalsIgnoreCase(formly.getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ButtonViewHolder(inflater.inflate(R.layout.formly_button_item, parent, false), buttonClicks);
    }

    static class ButtonViewHolder extends LoadingViewHolder {

        private final Button button;
        private final ProgressBar progressBar;
        private final PublishSubject<Formly> buttonClicks;

        ButtonViewHolder(View itemView, PublishSubject<Formly> buttonClicks) {
            super(itemView);
            this.buttonClicks = buttonClicks;
            button = (Button) itemView.findViewById(R.id.button);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }

        @Override
        protected void onBind(final Formly formly, List<Formly> forms) {
            button.setText(formly.getTemplateOptions().getLabel());
            // The listener is replaced on each bind, so a recycled holder emits the formly it
            // currently shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A PublishSubject reaches only current subscribers, so a tap made before
                    // anyone subscribes is lost.
                    buttonClicks.onNext(formly);
                }
            });
            // Each bind clears any loading state left by the item this holder showed before.
            hideLoading();
        }

        @Override
        public void showLoading() {
            // Disabling it as well as hiding it means a tap during loading cannot emit again.
            button.setEnabled(false);
            // INVISIBLE rather than GONE keeps the button's layout space while the progress bar
            // shows.
            button.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }
    }
}
