/*
 * Holds one fixed row of a list: a title, a url, a web flag and a click listener, all final. The
 * constructor is package-private, so code outside the package makes rows through Builder, whose
 * setters each return the same builder for chaining.
 */
package co.tallato.MVP.Presenter.more_info;

import android.view.View;

/**
 * One row of the more-info list: a web page opened in the app (isWebItem, with its url) or a row
 * with its own click listener.
 */
public class MoreInfoItem {

    private final String title;
    private final String url;
    private final boolean isWebItem;
    private final View.OnClickListener onClickListener;

    MoreInfoItem(String title, String url, boolean isWebItem, View.OnClickListener onClickListener) {
        this.title = title;
        this.url = url;
        this.isWebItem = isWebItem;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isWebItem() {
        return isWebItem;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {
        private String title, url;
        private boolean isWebItem;
        private View.OnClickListener onClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIsWebItem(boolean isWebItem) {
            this.isWebItem = isWebItem;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values, so one builder can make
         * several rows; fields never set stay null or false.
         */
        public MoreInfoItem build() {
            return new MoreInfoItem(title, url, isWebItem, onClickListener);
        }
    }
}
