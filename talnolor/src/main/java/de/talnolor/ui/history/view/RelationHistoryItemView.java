/*
 * Base for relation rows that show whether downloaded data exists and how old it is. Binding an
 * attached row, or attaching a bound one, starts a java.util.Timer that runs RefreshTimerTask at
 * once and then every 10 seconds, with a main-looper Handler. Detaching cancels the timer.
 * Subclasses supply the layout and the icon for the with-data and without-data cases.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.RelationEntry;
import de.talnolor.data.request.download.DownloadResult;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.Timer;

public abstract class RelationHistoryItemView extends HistoryItemView {

	public RelationHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getLayoutResId runs before subclass constructors, so overrides must return a constant
		// and must not read subclass fields.
		setLayout(getLayoutResId());
	}

	public RelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayout(getLayoutResId());
	}

	@Override
	protected void bindItem(FavoriteEntry item) {
		super.bindItem(item);
		updateDownloadInfo();
		// A row bound while detached starts no timer here; onAttachedToWindow starts one later,
		// once the item is set.
		if (ViewCompat.isAttachedToWindow(this))
			startRefreshTimer();
	}

	private Timer refreshTimer;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (historyItem != null)
			startRefreshTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRefreshTimer();
		super.onDetachedFromWindow();
	}

	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void startRefreshTimer() {
		// Cancelling any running timer first keeps at most one timer per row, even when both bind
		// and attach start one.
		stopRefreshTimer();
		Handler h = new Handler(Looper.getMainLooper());
		refreshTimer = new Timer();
		refreshTimer.schedule(new RefreshTimerTask(this, h), 0, 10000);
	}

	public final void updateDownloadInfo() {
		DownloadResult result = ((RelationEntry) historyItem).getDownloadResult();
		ImageView imageView = (ImageView) findViewById(R.id.image_history_item);
		if (imageView != null)
			imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), getIconResId(result != null)));

		// The availability text compares the download timestamp with the current time; without a
		// download result no text is set.
		String downloadText = result == null ? null : TalnolorTextFormatter.formatRelationAvailability(getContext(), new DateTime(), result.getTimestamp(), true);
		TextView downloadInfo = findViewById(R.id.text_history_item_download_duration);
		ViewUtils.setTextOrHide(downloadInfo, downloadText);
	}

	private boolean loading;

	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
		ViewUtils.setVisible(findViewById(R.id.progress_load_marker), loading);
	}

	public synchronized boolean isLoading() {
		return loading;
	}

	protected abstract int getIconResId(boolean hasData);

	protected abstract int getLayoutResId();
}
