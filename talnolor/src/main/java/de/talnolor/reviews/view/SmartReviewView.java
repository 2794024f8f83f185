/*
 * Custom layout that guides the user through a review prompt as a small state machine. In the
 * two-step flow a start question leads to a store prompt on yes or a feedback prompt on no. In
 * Google-conform mode, chosen by the SMARTREVIEW_GOOGLE_CONFORM config flag, a single prompt with
 * an icon and a close button replaces that flow. The button listeners read the package-visible
 * state and call setState or dismissReview, which update the texts, notify the optional state
 * listener and log the prompt with ReviewManager. computeVisibility tells hosts whether the inline
 * view should show.
 */
package de.talnolor.reviews.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.utils.ViewUtils;

@SuppressWarnings("WeakerAccess")
public class SmartReviewView extends RelativeLayout {

	private ReviewManager manager;
	private TextView promptView;
	private Button negativeButton;
	private Button positiveButton;
	private ImageButton closeButton;
	private ReviewStateListener stateListener;
	
	/**
	 * The constants are distinct powers of two, but the code only compares them whole and never
	 * combines them as flags.
	 */
	public static final int START_PROMPT = 1;
	public static final int STORE_PROMPT = 2;
	public static final int FEEDBACK_PROMPT = 4;
	public static final int HIDDEN = 8;
	public static final int GOOGLE_PROMPT = 16;
	private boolean showCancelButton;
	private boolean googleConform;

	/**
	 * Package-visible so the button listeners can branch on it; after construction only setState
	 * changes it, which keeps the texts and the listener in step.
	 */
	int state = START_PROMPT;

	public SmartReviewView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public SmartReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public SmartReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public SmartReviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(attrs);
	}

	private void applyAttributes(@Nullable AttributeSet attrs) {
		// The attributes are read through the theme so that layout and style values both apply;
		// the array must be recycled, hence the finally block.
		TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SmartReviewView, 0, 0);
		googleConform = AppConfig.getInstance().getBoolean("SMARTREVIEW_GOOGLE_CONFORM", true);
		try {
			showCancelButton = attributes.getBoolean(R.styleable.SmartReviewView_showCancelButton, false);
			// Google-conform mode forces the flag on, so the close button shows even when the
			// attribute says false.
			showCancelButton |= googleConform;
		} finally {
			attributes.recycle();
		}
		// In the layout editor the singleton and its database are not created, so manager stays
		// null there.
		if (!isInEditMode()) {
			manager = ReviewManager.getInstance(getContext());
		}
		// Google-conform mode skips the start question and opens straight on the single prompt.
		if (googleConform) {
			state = GOOGLE_PROMPT;
		}
		// Children must be inflated before they are bound, and bound before buttons and texts are
		// set; otherwise every lookup finds nothing and the prompt stays blank.
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);
		bindViews();
		bindListeners();
		updateButtons();
		applyState();
	}
	
	public void setShowCancelButton(boolean showCancelButton) {
		this.showCancelButton = showCancelButton;
		// The close button still shows in Google-conform mode even when this is false, because
		// updateButtons ORs in that flag.
		updateButtons();
	}

	private void bindViews() {
		promptView = findViewById(R.id.text_smartreview_message);
		positiveButton = findViewById(R.id.button_smartreview_positive);
		negativeButton = findViewById(R.id.button_smartreview_negative);
		closeButton = findViewById(R.id.button_smartreview_close);
	}

	private void bindListeners() {
		if (positiveButton != null) {
			positiveButton.setOnClickListener(new PositiveButtonListener(this));
		}
		if (negativeButton != null) {
			negativeButton.setOnClickListener(new NegativeButtonListener(this));
		}
		if (closeButton != null) {
			closeButton.setOnClickListener(new CloseButtonListener(this));
		}
	}

	private void updateButtons() {
		// The negative button belongs only to the two-step flow, the icon only to Google-conform
		// mode, and the close button to either that mode or showCancelButton.
		ViewUtils.setVisible(closeButton, googleConform || showCancelButton);
		ViewUtils.setVisible(negativeButton, !googleConform);
		ViewUtils.setVisible(findViewById(R.id.image_smartreview_icon), googleConform);
	}

	private void applyState() {
		switch (state) {
			case START_PROMPT:
				showStartPrompt();
				break;
			case STORE_PROMPT:
				showStorePrompt();
				break;
			case FEEDBACK_PROMPT:
				showFeedbackPrompt();
				break;
			case HIDDEN:
				break;
			case GOOGLE_PROMPT:
				showGoogleConformPrompt();
				break;
			default:
				throw new IllegalArgumentException("Illegal value for state: " + state);
		}
	}

	private void showStartPrompt() {
		if (promptView != null) {
			promptView.setText(R.string.haf_smartreview_prompt_start_question);
		}
		if (positiveButton != null) {
			positiveButton.setText(R.string.haf_smartreview_prompt_start_positive_answer);
		}
		if (negativeButton != null) {
			negativeButton.setText(R.string.haf_smartreview_prompt_start_negative_answer);
		}
	}

	private void showStorePrompt() {
		if (promptView != null) {
			promptView.setText(R.string.haf_smartreview_prompt_store_question);
		}
		if (positiveButton != null) {
			positiveButton.setText(R.string.haf_smartreview_prompt_store_positive_answer);
		}
		if (negativeButton != null) {
			negativeButton.setText(R.string.haf_smartreview_prompt_store_negative_answer);
		}
	}

	private void showFeedbackPrompt() {
		if (promptView != null) {
			promptView.setText(R.string.haf_smartreview_prompt_feedback_question);
		}
		if (positiveButton != null) {
			positiveButton.setText(R.string.haf_smartreview_prompt_feedback_positive_answer);
		}
		if (negativeButton != null) {
			negativeButton.setText(R.string.haf_smartreview_prompt_feedback_negative_answer);
		}
	}

	/**
	 * The negative button's text is left alone because updateButtons hides that button in this
	 * mode.
	 */
	private void showGoogleConformPrompt() {
		if (promptView != null) {
			promptView.setText(R.string.haf_smartreview_googleconform_text);
		}
		if (positiveButton != null) {
			positiveButton.setText(R.string.haf_smartreview_googleconform_positive_button);
		}
	}

	void setState(int state) {
		// Setting the current state again does nothing, so the listener is not told twice; the
		// texts change before the listener runs, and DialogStateListener closes its dialog as soon
		// as it hears HIDDEN.
		if (state != this.state) {
			this.state = state;
			applyState();
			if (stateListener != null) {
				stateListener.onStateChanged(state);
			}
		}
	}

	/**
	 * Hides the prompt and then logs it through the manager so later trigger checks can see it was
	 * shown; manager is null in edit mode.
	 */
	final void dismissReview() {
		setState(HIDDEN);
		manager.recordFeedbackPrompt();
	}

	public int computeVisibility() {
		boolean asDialog = AppConfig.getInstance().getBoolean("SMARTREVIEW_AS_DIALOG", false);
		// GONE when the app shows the prompt as a dialog, when the trigger is not met or once the
		// view is hidden; e.g. dialog mode off, condition met and state START_PROMPT give VISIBLE.
		return asDialog || !manager.shouldShowPrompt() || state == HIDDEN ? GONE : VISIBLE;
	}

	public void setStateChangedListener(ReviewStateListener listener) {
		stateListener = listener;
	}

}
