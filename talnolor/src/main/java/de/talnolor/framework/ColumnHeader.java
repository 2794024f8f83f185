/*
 * Builds and refreshes a header row made of a left icon column, a row of texts with icons placed
 * between them, and a right icon column. The static font settings come from the "Font" preferences
 * and the dimension resources, and text views read them when they are created. The three populate
 * methods rebuild their layouts from the shared icon, slot and text arrays; setHighlighted reruns
 * all three on the UI thread. Touch, click and long-click callbacks track whether a press on the
 * primary item is still valid and send item actions to the SelectionFragment.
 */
package de.talnolor.framework;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppEnvironment;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

public class ColumnHeader implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Sizes in dp, overwritten by loadFontSettings; the values here apply only until it has run.
	 */
	public static int tinyTextSize = 12, smallTextSize = 16, mediumTextSize = 18, largeTextSize = 20, hugeTextSize = 26;
	protected AppEnvironment appContext;
	protected LinearLayout rootLayout;
	protected LinearLayout leftIconLayout, rightIconLayout, centerLayout, textLayout, bottomLayout;
	/**
	 * Chosen font size: 0 small, 1 medium (the default), 2 large; any other stored value is
	 * treated like 1.
	 */
	private static int fontSizeSetting;

	public static void loadFontSettings(AppEnvironment pAppContext) {
		// getDimension returns pixels, so each size is divided by density to get dp.
		float scale = pAppContext.getApp().getResources().getDisplayMetrics().density;
		// If the preference is missing, this default is written back so the setting exists from
		// then on.
		fontSizeSetting = 1;
		
		String val = AppStorage.getPreferences("Font").get("size");
		if (val != null) {
			// A stored value that is not a number makes parseInt throw NumberFormatException.
			fontSizeSetting = Integer.parseInt(val);
		} else {
			saveFontSize(pAppContext, fontSizeSetting);
		}
		
		// Adding 0.5f before the int cast rounds to the nearest dp; for example, 41 px at density
		// 2.0 gives 20.5 + 0.5 = 21.
		tinyTextSize = (int)(pAppContext.getApp().getResources().getDimension(R.dimen.haf_t7) / scale + 0.5f);
		smallTextSize = (int)(pAppContext.getApp().getResources().getDimension(R.dimen.haf_t6) / scale + 0.5f);
		mediumTextSize = (int)(pAppContext.getApp().getResources().getDimension(R.dimen.haf_t5) / scale + 0.5f);
		largeTextSize = (int)(pAppContext.getApp().getResources().getDimension(R.dimen.haf_t4) / scale + 0.5f);
		hugeTextSize = (int)(pAppContext.getApp().getResources().getDimension(R.dimen.haf_t2) / scale + 0.5f);
		
		// Unlike the five fixed sizes, textSize is kept as an unrounded float in dp, taken from
		// haf_t6, haf_t4 or haf_t2 for settings 0, 1 and 2.
		switch (fontSizeSetting) {
			default:
			case 1:
				textSize = pAppContext.getApp().getResources().getDimension(R.dimen.haf_t4) / scale;
				break;			
			case 0:
				textSize = pAppContext.getApp().getResources().getDimension(R.dimen.haf_t6) / scale;
				break;
			case 2:
				textSize = pAppContext.getApp().getResources().getDimension(R.dimen.haf_t2) / scale;
				break;
		}
		
	}
	
	/**
	 * Only stores the value; loadFontSettings must run again before the static sizes change.
	 */
	public static void saveFontSize(AppEnvironment pAppContext, int pSize) {
		Preferences pref = AppStorage.getPreferences("Font");
		pref.put("size", String.valueOf(pSize));
	}


	private DialogButton[] items;
	protected DialogButton[] subItems;
	private String[] titles, alignments;
	private MultiImageIcon[] normalIcons, highlightedIcons;
	/**
	 * iconSlots[i] says where icons[i] goes: Integer.MAX_VALUE puts it in the right column, 0 in
	 * the left column, and any other value inserts it among the texts at that position.
	 */
	private int[] textColors, textStyles, textSizes, iconSlots;
	private int textStyle, rightGravity, leftGravity, defaultTextSize, touchZone, iconTint;
	/**
	 * Static and shared by all headers; set only by loadFontSettings.
	 */
	private static float textSize;
	private boolean highlighted, singleLine, iconsAtEnd, pressed;
	protected SelectionFragment actionHandler;
	protected DialogButton primaryItem;
	protected ColumnHeader[] subHeaders;
	protected ActionListener clickListener;
	protected boolean mirrored, showAllTexts;
	protected int defaultTextColor;

	public static float getTextSize() {
		return textSize;
	}

	public int[] getTextColors() {
		return textColors;
	}


	public String[] getTitles() {
		return titles;
	}
	
	public View getCenterLayout() {
		return centerLayout;
	}

	protected void populateTexts() {
		if (textLayout != null) {
			// prepare data
			MultiImageIcon[] icons = normalIcons;
			if (highlighted && highlightedIcons != null)
				icons = highlightedIcons;
			
			// clear layout
			textLayout.removeAllViews();
			
			// get default text sizes and color
			int[] colors = getTextColors();
			
			// get flags
			boolean singleLine = (titles != null && titles.length == 1) ? true : this.singleLine;
			
			// get position of the last title before the trailing right aligned ones
			int lastRight = (alignments != null) ? alignments.length : 0;
			if (showAllTexts)
				lastRight = -1;
			// Walks back over trailing "R" titles and stops at the first one with "L" or without
			// "R"; that title stretches and pushes the rest to the right. Example:
			// {"L","C","R","R"} stops at 1, so "C" fills the gap. With no alignments, lastRight
			// stays 0 and the first title stretches; showAllTexts uses -1, so no title stretches.
			while (lastRight > 0)
			{
				lastRight--;
				if (mirrored && alignments[lastRight].contains("L"))
					break;
				if (alignments[lastRight].contains("L"))
					break;
				if (!alignments[lastRight].contains("R"))
					break;
			}
			
			// loop all texts
			for (int i = 0; titles != null && i < titles.length; i++)
			{
				// get text properties
				String align = (alignments != null && i < alignments.length && alignments[i] != null) ? alignments[i] : "";
				// In a mirrored row left and right swap, so "L" becomes "R".
				if (mirrored && align.indexOf("L") > -1)
					align = align.replace("L", "R");
				// A missing per-title entry falls back to the default color, style or
				// largeTextSize.
				int color = (colors != null && i < colors.length) ? colors[i] : defaultTextColor;
				int style = (textStyles != null && i < textStyles.length) ? textStyles[i] : defaultTextSize;
				int size = (textSizes != null && i < textSizes.length) ? textSizes[i] : ColumnHeader.largeTextSize;
				
				// create new child, NOTE: LinearLayout.LayoutParams(width, height, weight)
				TextView item = ViewFactory.createTextView(appContext.getContext(), titles[i], align, singleLine, color, style, size, textStyle);
				// Only the title at lastRight gets weight 1 and takes the free width; the others
				// wrap their content.
				item.setLayoutParams((i == lastRight) ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f));
				
				// add text to layout
				if (mirrored)
					textLayout.addView(item, 0);
				else
					textLayout.addView(item);
			}
			
			// add icons
			int childCount = textLayout.getChildCount();
			// Counts the icons already inserted, so each slot still refers to a position among the
			// texts alone.
			int textIndex = 0;
			for (int i = 0; iconSlots != null && icons != null && i < iconSlots.length; i++)
			{
				if (iconSlots[i] != Integer.MAX_VALUE && iconSlots[i] != 0 && i < icons.length && icons[i] != null)
				{
					// Example with 3 texts and slots {2, 3}: unmirrored, the icons go to 2 and
					// 3+1=4. Mirrored, the first goes to 3-2=1, where childCount is the text count
					// read before any icon was added.
					int index = (mirrored) ? childCount - iconSlots[i] : iconSlots[i] + textIndex;
					
					// create new image button
					ImageView imageView = new ImageView(appContext.getApp());
					imageView.setImageBitmap(icons[i].getBitmap());
					if (icons[i].getIconWidth() != 0)
						imageView.setMaxWidth(icons[i].getIconWidth());
					if (icons[i].getIconHeight() != 0)
						imageView.setMaxHeight(icons[i].getIconHeight());
					if (icons[i].getIconWidth() == 0 && icons[i].getIconHeight() == 0)
					{
						// An icon without a fixed size gets 2 px of space on each side.
						imageView.setPadding(2,0,2,0);
					}
					imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f));

					// Move icon to specific index
					textLayout.addView(imageView, index);
					
					// update text offset
					textIndex++;
				}
			}
			
			// hide layout if no more views to add
			if (textLayout.getChildCount() <= 0) {
				textLayout.setVisibility(View.GONE); // view.GONE completely disappears..
			} else {
				textLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void populateRightIcons() {
		if (rightIconLayout != null)
		{
			// prepare data
			MultiImageIcon[] icons = normalIcons;
			if (highlighted && highlightedIcons != null)
				icons = highlightedIcons;
			
			// clear layout
			if (rightIconLayout.getChildCount() > 0) {
				rightIconLayout.removeAllViews();
			}
			
			// set layout gravity
			if (rightGravity == 0) {
				// Gravity 0 means top, 4 means bottom, and any other value centres the icons
				// vertically.
				rightIconLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			} else if (rightGravity == 4) {
				rightIconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			} else {
				rightIconLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			}
			
			// populate right icon slots
			for (int i = 0; iconSlots != null && i < iconSlots.length; i++)
			{
				if (iconSlots[i] == Integer.MAX_VALUE)
				{
					if (icons != null && i < icons.length && icons[i] != null)
					{
						ImageView imageView = new ImageView(appContext.getApp());
						imageView.setImageBitmap(icons[i].getBitmap());
						// iconTint is a color resource id, and 0 means no tint; SRC_IN gives the
						// icon's opaque pixels that color.
						if (iconTint != 0)
							imageView.setColorFilter(ContextCompat.getColor(appContext.getContext(), iconTint), PorterDuff.Mode.SRC_IN);
						if (icons[i].getIconWidth() == 0 && icons[i].getIconHeight() == 0)
							imageView.setPadding(2, 0, 2, 0);
						// Together with the max sizes below, this scales the icon down while
						// keeping its aspect ratio.
						imageView.setAdjustViewBounds(true);
						if (icons[i].getIconWidth() != 0)
							imageView.setMaxWidth(icons[i].getIconWidth());
						if (icons[i].getIconHeight() != 0)
							imageView.setMaxHeight(icons[i].getIconHeight());
						rightIconLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
				}
			}
			
			// show/hide layout
			if (rightIconLayout.getChildCount() <= 0) {
				rightIconLayout.setVisibility(View.GONE); // view.GONE completely disappears..
			} else {
				rightIconLayout.setVisibility(View.VISIBLE);
			}
			
			// set on touch listener
			if (primaryItem != null) {
				// Needs centerLayout to be non-null whenever a primary item is set, because
				// onTouch handles press tracking for that item.
				centerLayout.setOnTouchListener(this);
			}
		}
	}

	protected void populateLeftIcons() {
		if (leftIconLayout != null)
		{
			// prepare data
			MultiImageIcon[] icons = normalIcons;
			if (highlighted && highlightedIcons != null)
				icons = highlightedIcons;
			
			// clear layout
			if (leftIconLayout.getChildCount() > 0) {
				leftIconLayout.removeAllViews();
			}
			
			// set layout gravity
			if (leftGravity == 0) {
				leftIconLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			} else if (leftGravity == 4) {
				leftIconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			} else {
				leftIconLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			}
			
			// set layout padding
			leftIconLayout.setPadding(0, 0, 10, 0);
			
			// populate left icon slots
			for (int i = 0; iconSlots != null && i < iconSlots.length; i++)
			{
				// Slot 0 marks left column icons; they are added in array order with 10 px of
				// right padding on the column.
				if (iconSlots[i] == 0)
				{
					if (icons != null && i < icons.length && icons[i] != null)
					{
						ImageView imageView = new ImageView(appContext.getApp());
						imageView.setImageBitmap(icons[i].getBitmap());
						if (iconTint != 0)
							imageView.setColorFilter(ContextCompat.getColor(appContext.getContext(), iconTint), PorterDuff.Mode.SRC_IN);
						if (icons[i].getIconWidth() == 0 && icons[i].getIconHeight() == 0)
							imageView.setPadding(2, 0, 2, 0);
						imageView.setAdjustViewBounds(true);
						if (icons[i].getIconWidth() != 0)
							imageView.setMaxWidth(icons[i].getIconWidth());
						if (icons[i].getIconHeight() != 0)
							imageView.setMaxHeight(icons[i].getIconHeight());
						
						if (iconsAtEnd)
							leftIconLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						else
							leftIconLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
				}
			}
			
			// show/hide layout
			if (leftIconLayout.getChildCount() <= 0) {
				leftIconLayout.setVisibility(View.GONE); // view.GONE completely disappears..
			} else {
				leftIconLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posts the rebuild to the UI thread, so this can be called from any thread. Highlighted icons
	 * are used only when that array is set.
	 */
	public void setHighlighted(boolean pState) {
		highlighted = pState;
		appContext.getApp().runOnUiThread(new RefreshTask(this));
	}

	protected View getRootLayout() {
		return rootLayout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The zone is a square as wide as the view is high at each end. With width 300 and height
		// 50, x<50 gives 1, x>250 gives 2, and anything else gives 0.
		if (event.getX() < view.getHeight())
			touchZone = 1;
		else if (event.getX() > view.getWidth() - view.getHeight())
			touchZone = 2;
		else
			touchZone = 0;
			
		// check if we are supposed to do something
		if (primaryItem != null) {
			// down touch
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// set pressed property
				pressed = true;
			} else if (pressed && event.getAction() == MotionEvent.ACTION_UP) {
				// get center layout position on screen
				int[] centerLocation = new int[2];
				// Converts the touch to screen coordinates so it can be compared with the right
				// icon column, which is in another parent.
				view.getLocationOnScreen(centerLocation);
				
				// get touched position on screen
				int touchedPositionX = centerLocation[0] + (int)event.getX();
				int touchedPositionY = centerLocation[1] + (int)event.getY();
				
				// get rightIconLayout position on screen
				int[] iconsLocation = new int[2];
				rightIconLayout.getLocationOnScreen(iconsLocation);
				
				// Mirrored, the centerLocation terms cancel, so the area ends 4 px plus the first
				// icon's width right of the icon column's left edge, within the view's height.
				if (mirrored) {
					// check if user left the clickable area
					if (touchedPositionX > centerLocation[0] + iconsLocation[0] - centerLocation[0] + 4 + normalIcons[0].getBitmap().getWidth() ||
						touchedPositionY < centerLocation[1] || touchedPositionY > centerLocation[1] + view.getHeight())
					{
						// reset pressed property
						pressed = false;
					}
				} else {
					// get extra right offset for centering
					int offset = centerLocation[0] + view.getWidth();
					int width = iconsLocation[0] + rightIconLayout.getWidth();
					// xpos is the gap between the right edge of the icon column and the right edge
					// of this view; the area starts 4 px plus the last icon's width left of the
					// column's right edge, within bottomLayout's height.
					int xpos = offset - width;
					
					// check if user left the clickable area
					if (touchedPositionX < centerLocation[0] + view.getWidth() - xpos - 4 - normalIcons[normalIcons.length-1].getBitmap().getWidth() ||
						touchedPositionY < centerLocation[1] || touchedPositionY > centerLocation[1] + bottomLayout.getHeight())
					{
						// reset pressed property
						pressed = false;
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so click and long-click listeners still
		// fire.
		return false;
	}

	/**
	 * Returns the primary item only if the last press ended inside its area; pReset makes the
	 * press count once.
	 */
	public DialogButton consumePressed(boolean pReset) {
		DialogButton button = pressed ? primaryItem : null;
		if (pReset)
			pressed = false;
		return button;
	}

	@Override
	public boolean onLongClick(View view) {
		// Clears the press so a long press is not also handled later as a tap on the primary item.
		pressed = false;
		return actionHandler.onLongClick(view);
	}
	
	@Override
	public void onClick(View pView) {
		// main click action
		if (pView == rightIconLayout) {
			// A tap on the right icon column runs the primary item through the handler's menu
			// listener.
			actionHandler.getMenuListener().onAction(primaryItem, actionHandler);
		}
		
		// secondary click actions
		if (clickListener != null)
		{
			if (subHeaders != null) {
				for (int i = 0; subHeaders != null && i < subHeaders.length; i++) {
					View view = subHeaders[i].getCenterLayout();
					if (pView == view) {
						// subHeaders[i] and subItems[i] are paired by index, so both arrays must
						// match in length and order.
						clickListener.onAction(subItems[i], actionHandler);
					}
				}
			}
		}
	}

	public DialogButton[] getItems() {
		return items;
	}
}
