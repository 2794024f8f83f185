package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search button. A tap asks for the normal search, a long tap for the alternative one (e.g.
 * offline).
 */
public class OnlineOfflineSearchButton extends AppCompatButton implements View.OnClickListener, View.OnLongClickListener {

    private OnSearchListener searchListener;

    public OnlineOfflineSearchButton(Context context) {
        super(context);
        init();
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (searchListener != null) {
            searchListener.onSearch(this, false);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (searchListener != null) {
            searchListener.onSearch(this, true);
            return true;
        }
        return false;
    }
}
