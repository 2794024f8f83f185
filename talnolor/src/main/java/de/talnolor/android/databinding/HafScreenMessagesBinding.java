/*
 * Binds a MessageList to a screen showing an icon, departure and arrival texts, an optional sub
 * text and status, a list of messages and two buttons for details and alternatives. The model is
 * observed in slot 0, and setting it or a property change on it sets bit 0x1 and requests a
 * rebind. executeBindings then copies every value across in one pass. Button taps are forwarded to
 * the model through two small listener classes. The visibility of the sub text, the status and
 * both buttons follows boolean getters of the model.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.MessageList;
import de.talnolor.ui.view.CustomListView;

public class HafScreenMessagesBinding extends ViewDataBinding {

    @Nullable
    public final ImageView imageIcon;
    @Nullable
    public final TextView textDeparture;
    @Nullable
    public final TextView textArrival;
    @Nullable
    public final TextView textSubText;
    @Nullable
    public final TextView textStatus;
    @Nullable
    public final CustomListView listMessages;
    @Nullable
    public final Button buttonDetails;
    @Nullable
    public final Button buttonAlternatives;
    // variables
    @Nullable
    private MessageList mModel;
    // listeners
    static class DetailsClickListener implements View.OnClickListener {
        /**
         * Holds the model that was bound when the listener was made; a later model gets a new
         * listener on its next rebind.
         */
        private final MessageList value;

        DetailsClickListener(MessageList value) {
            this.value = value;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDetailsClick();
        }
    }

    /**
     * Same pattern as the details listener, forwarding to onAlternativesClick.
     */
    static class AlternativesClickListener implements View.OnClickListener {
        private final MessageList value;

        AlternativesClickListener(MessageList value) {
            this.value = value;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAlternativesClick();
        }
    }

    public HafScreenMessagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 reserves one observed slot, used for the model.
        super(bindingComponent, root, 1);
        this.imageIcon = (ImageView) root.findViewById(R.id.image_icon);
        this.textDeparture = (TextView) root.findViewById(R.id.text_departure);
        this.textArrival = (TextView) root.findViewById(R.id.text_arrival);
        this.textSubText = (TextView) root.findViewById(R.id.text_sub_text);
        this.textStatus = (TextView) root.findViewById(R.id.text_status);
        this.listMessages = (CustomListView) root.findViewById(R.id.list_messages);
        this.buttonDetails = (Button) root.findViewById(R.id.button_details);
        this.buttonAlternatives = (Button) root.findViewById(R.id.button_alternatives);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the model; 0x2 appears only here, so invalidation always triggers the
            // full binding pass.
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
        // Unknown variable ids are refused by returning false, leaving the binding unchanged.
        if (BR.model == variableId) {
            setModel((MessageList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable MessageList Model) {
        // Observing the model lets its property changes come back through onFieldChange with local
        // id 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        // The rebind is scheduled, not run here, so several setter calls in a row lead to one
        // executeBindings pass.
        super.requestRebind();
    }

    @Nullable
    public MessageList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MessageList) object, fieldId);
        }
        return false;
    }

    /**
     * No per-property handling: every change reported by the model dirties all its views alike.
     */
    private boolean onChangeModel(MessageList Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are read and cleared under the same lock the setters use, so none set meanwhile
            // are dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageList model = mModel;
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            // A resource id of 0 means no icon, and the image view then keeps its previous
            // picture.
            if (imageIcon != null && model.getImageResource() != 0) {
                imageIcon.setImageResource(model.getImageResource());
            }
            if (textDeparture != null) {
                textDeparture.setText(model.getDeparture());
            }
            if (textArrival != null) {
                textArrival.setText(model.getArrival());
            }
            if (textSubText != null) {
                textSubText.setText(model.getSubText());
                // Sub text and status collapse with GONE rather than INVISIBLE, freeing their
                // space in the layout.
                textSubText.setVisibility((model.getHasSubText()) ? View.VISIBLE : View.GONE);
            }
            if (textStatus != null) {
                textStatus.setText(model.getStatusText());
                textStatus.setVisibility((model.isStatusTextVisible()) ? View.VISIBLE : View.GONE);
            }
            // Compares by identity so the list keeps its adapter when the model returns the same
            // object.
            if (listMessages != null && listMessages.getAdapter() != model.getMessageAdapter()) {
                listMessages.setAdapter(model.getMessageAdapter());
            }
            if (buttonDetails != null) {
                // A fresh listener is attached on every pass so it always points at the currently
                // bound model.
                buttonDetails.setOnClickListener(new DetailsClickListener(model));
                buttonDetails.setVisibility((model.isDetailsAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (buttonAlternatives != null) {
                buttonAlternatives.setOnClickListener(new AlternativesClickListener(model));
                buttonAlternatives.setVisibility((model.isAlternativesAvailable()) ? View.VISIBLE : View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenMessagesBinding>inflate(inflater, R.layout.haf_screen_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenMessagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding already tagged on the view when it is of this class, otherwise
        // builds one.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenMessagesBinding) {
            return (HafScreenMessagesBinding) existing;
        }
        return new HafScreenMessagesBinding(bindingComponent, view);
    }
}
