package de.talnolor.ui.view;

import android.widget.SeekBar;

import de.talnolor.android.R;

/**
 * Rounds the progress of a via's duration slider to whole steps, shows it and hands it to the
 * via list.
 */
class DurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ViaListView viaList;
    private final int step;
    private final int min;
    private final DetailedSeekBar seekBar;
    private final int index;

    DurationSeekBarListener(ViaListView viaList, int step, int min, DetailedSeekBar seekBar, int index) {
        this.viaList = viaList;
        this.step = step;
        this.min = min;
        this.seekBar = seekBar;
        this.index = index;
        updateText(seekBar.getSeekBar().getProgress());
    }

    private int roundToStep(int progress) {
        int value = step > 0 ? Math.round(progress / (float) step) * step : progress;
        return Math.max(min, value);
    }

    private void updateText(int duration) {
        seekBar.setValueText(seekBar.getContext().getString(R.string.haf_via_duration, duration));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        int duration = roundToStep(progress);
        updateText(duration);
        if (fromUser) {
            viaList.dispatchDurationChange(index, duration);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        int duration = roundToStep(bar.getProgress());
        if (bar.getProgress() != duration) {
            bar.setProgress(duration);
        }
        viaList.dispatchDurationChange(index, duration);
    }
}
