package de.talnolor.utils;

import android.widget.SeekBar;

/**
 * Wrapper for seekbars with a limited selectable amount of steps.
 * These define the possible seekbar values, which are selected with the offered progresses.
 */
public abstract class SteppedSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    private int step, lastValue;

    /**
     * numberOfSteps is used as the step width (the divisor), not as a count, so it must not be
     * zero. initialValue suppresses the callback when the first snapped value equals it.
     */
    public SteppedSeekBarListener(int numberOfSteps, int initialValue){
        step=numberOfSteps;
        lastValue=initialValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int rawValue, boolean fromUser) {
        //divide by step size
        int remainder=rawValue % step;
        // Example with step 10: raw 16 leaves remainder 6 > 5 and snaps to 20, while raw 15 stays
        // at 10. The result is then clamped to the bar's maximum.
        int steppedValue=(rawValue/step)*step;

        //round up to next step if necessary
        if(remainder>step/2)
            steppedValue+=step;

        //set the progress to snapped value
        steppedValue=Math.min(steppedValue, seekBar.getMax());
        // setProgress may re-enter this listener with the snapped value. Snapping that value gives
        // the same value again, and lastValue keeps onStepChanged to one call per new step.
        seekBar.setProgress(steppedValue);

        //method to be implemented by child class
        if(lastValue!=steppedValue){
            lastValue=steppedValue;
            onStepChanged(seekBar, steppedValue, fromUser);
        }
    }

    protected abstract void onStepChanged(SeekBar seekBar, int steppedValue, boolean fromUser);

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
