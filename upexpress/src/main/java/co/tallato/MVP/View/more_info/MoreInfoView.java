package co.tallato.MVP.View.more_info;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the more-info screen.
 */
public interface MoreInfoView extends MvpView {

    void setItems();
}
