/*
 * Horizontal ticket row with an image, a name and an info text. Every constructor inflates the
 * layout, so creation from code and from XML give the same children.
 */
package de.talnolor.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class TicketEntryView extends LinearLayout {
	
	/**
	 * These package-visible child views are set once by initViews, and each may be null if the
	 * layout lacks its id.
	 */
	ImageView imageView;
	TextView nameView;
	TextView infoView;

	
	public TicketEntryView(Context context) {
		super(context);
        initViews();
	}
	
	public TicketEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initViews();
	}
	
	public TicketEntryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initViews();
	}


    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater vi = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so findViewById below finds them.
        vi.inflate(R.layout.haf_view_ticket_entry, this, true);

        imageView = (ImageView) findViewById(R.id.image_ticket_entry);
        nameView = (TextView) findViewById(R.id.text_ticket_name);
        infoView = (TextView) findViewById(R.id.text_ticket_info);
    }
	
	public void setNameText (CharSequence text) {
		// The setters skip a missing view and make the text visible each time they set it.
		if (nameView != null) {
			nameView.setText(text);
			nameView.setVisibility(View.VISIBLE);
		}
	}

	public void setInfoText(CharSequence text) {
		if (infoView != null) {
            infoView.setText(text);
			infoView.setVisibility(View.VISIBLE);
		}
	}

    public void setImageVisibility(boolean visible) {
        ViewUtils.setVisible(imageView, visible);
    }

}
