/*
 * A clickable RelativeLayout that inflates one of two layouts, chosen by QuickactionView's static
 * textNextToIcon flag at construction time. One layout is an icon with a separate label and
 * dividers; the other is a single Button showing its icon above the text. Icon and text come from
 * XML attributes, and setImageDrawable and the divider setters route to whichever layout was
 * inflated.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class QuickActionButton extends RelativeLayout {

	private Button button;
	private ImageView iconView;
	private TextView labelView;
	private boolean textRightLayout;

	public QuickActionButton(Context context) {
		super(context);
		initViews(null);
	}

	public QuickActionButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public QuickActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
		// add clickable attribute to button
		setClickable(true);

		// The static flag is read only here, so QuickactionView must set it before inflating its
		// buttons; changing it later does not affect buttons that already exist.
		textRightLayout = QuickactionView.textNextToIcon;
		// inflate correct layout for button
		LayoutInflater.from(getContext()).inflate(
				textRightLayout
						? R.layout.haf_button_quickaction_text_right
						: R.layout.haf_button_quickaction, this, true);

		// Only the views of the chosen layout are looked up and the others stay null, so every
		// method branches on textRightLayout.
		if(textRightLayout){
			iconView = findViewById(R.id.quickaction_button_icon);
			labelView = findViewById(R.id.quickaction_button_text);
		}
		else {
			button = findViewById(R.id.haf_quickaction_button);
		}
		applyAttributes(attrs);
	}

	/**
	 * apply image drawable + text to button
	 * @param attrs attributes of the view
     */
	private void applyAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuickActionButton, 0,
				0);
		try {
			if(textRightLayout) {
				// A missing attribute yields a null drawable or text.
				iconView.setImageDrawable(typedArray.getDrawable(R.styleable.QuickActionButton_imageDrawable));
				labelView.setText(typedArray.getText(R.styleable.QuickActionButton_text));
			}
			else{
				// The drawable is placed as the top compound drawable, above the button text.
				button.setCompoundDrawablesWithIntrinsicBounds(null, typedArray.getDrawable(R.styleable.QuickActionButton_imageDrawable), null, null);
				button.setText(typedArray.getText(R.styleable.QuickActionButton_text));
			}
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * image change for button
	 * @param drawable icon display when calling this method
     */
	public void setImageDrawable(int drawable){
		// Takes a drawable resource id; in Button mode it replaces the top compound drawable.
		if(textRightLayout)
			iconView.setImageResource(drawable);
		else
			button.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
	}

	/**
	 * @param visible If divider should be visible
     */
	public void setVerticalDivider(boolean visible){
		// Dividers exist only in the text-right layout; in Button mode this call does nothing.
		if(textRightLayout)
			ViewUtils.setVisible(findViewById(R.id.quickaction_button_vertical_divider), visible);
	}

	public void setHorizontalDivider(boolean visible){
		// Same rule as setVerticalDivider: without the text-right layout there is no divider to
		// show or hide.
		if(textRightLayout)
			ViewUtils.setVisible(findViewById(R.id.quickaction_button_horizontal_divider), visible);
	}
}
