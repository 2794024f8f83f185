/*
 * Builds an Rx pipeline in two steps: setUpProductsByVenues picks the signed-in or anonymous
 * endpoint and attaches the parsing, and execute subscribes, keeping the request registered with
 * TallatoSDK until it ends. The network call and the parsing run on the io scheduler, and results
 * arrive on the main thread. cancel unsubscribes, which stops delivery of any product not yet
 * passed on.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The products sold between two venues, from GET /venues/{origin}/destination_venues/{destination}
 * /products (with the user's token when signed in, so user-specific prices apply), in the given
 * language. Each product reaches the callback's onNext on the main thread, then onCompleted.
 */
public class GetProductObservable implements ApiRequest {

    private Observable<Product> observable;
    private ProductObservableCallback callback;
    private Subscription subscription;

    public interface ProductObservableCallback {
        void onCompleted();

        void onNext(Product product);

        void onError(Throwable error);
    }

    /**
     * Prepares the request; nothing is sent before execute.
     *
     * @param language the Accept-Language of the request, e.g. "fr"
     */
    public void setUpProductsByVenues(String language, String originUuid, String destinationUuid, ProductObservableCallback callback) {
        this.callback = callback;
        API api = RestClient.get(language);
        // When signed in, the auth token is added to the call; otherwise only the client id is
        // sent.
        Observable<ResponseBody> request = TallatoSDK.isLoggedIn()
                ? api.getAllProductsByOriginDestination(originUuid, destinationUuid, TallatoSDK.SDKUtility.getClientId(), TallatoSDK.SDKUtility.getAuthToken())
                : api.getAllProductsByOriginDestination(originUuid, destinationUuid, TallatoSDK.SDKUtility.getClientId());
        // flatMap turns the single response body into a stream of products, so the subscriber sees
        // one onNext per product. An empty list yields only onCompleted.
        this.observable = request.flatMap(new Func1<ResponseBody, Observable<Product>>() {
            @Override
            public Observable<Product> call(ResponseBody responseBody) {
                try {
                    JsonResponse response = new JsonResponse(responseBody.string());
                    // An error list inside an otherwise successful reply becomes one
                    // TallatoException built from the first error; any later errors are not
                    // reported.
                    if (response.getErrors().length() > 0) {
                        BMErrors errors = new BMErrors(response);
                        BMError first = errors.getErrors().get(0);
                        return Observable.error(new TallatoException(first.getMessage(), first.getCode()));
                    }
                    ArrayList<Product> products = Product.createListFromJson(response);
                    return Observable.from(products);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * setUpProductsByVenues must have run first.
     */
    public void execute() {
        // The request is registered before subscribing. Each terminal callback below removes it,
        // and cancel removes it as well, because an unsubscribed stream delivers neither terminal
        // callback.
        TallatoSDK.addApiRequest(this);
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Product>() {
                    @Override
                    public void onCompleted() {
                        TallatoSDK.removeApiRequest(GetProductObservable.this);
                        callback.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        TallatoSDK.removeApiRequest(GetProductObservable.this);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Product product) {
                        // The request is not removed here; it stays registered until onCompleted
                        // follows the last product.
                        callback.onNext(product);
                    }
                });
    }

    /**
     * Stops the request; the callback hears nothing more.
     */
    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        TallatoSDK.removeApiRequest(this);
    }
}
