package co.tallato.upexpress.Login;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface UpeLoginView extends MvpView {
    /*
       * This function allows the implementer of this method to get a response code from the params
       * and takes action on it based on what he sees fit ex: finishing, showing an error, etc
       * */
    void handleResponseCode(int response);

}
