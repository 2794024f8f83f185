/*
 * Holds two flags that EntryAggregation copies into its sorter when it is built with options; each
 * setter returns this, so calls can be chained.
 */
package de.talnolor;

public class AggregationOptions {
    private boolean allowPartial;
    private boolean allowOverlap;

    public AggregationOptions setAllowPartial(boolean allowPartial) {
        this.allowPartial = allowPartial;
        return this;
    }

    public AggregationOptions setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }

    public boolean isAllowPartial() {
        return allowPartial;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }
}
