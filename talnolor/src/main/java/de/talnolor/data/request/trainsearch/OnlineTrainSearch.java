/*
 * Runs a train search through the HCI service. Each search method builds an HCIRequest from the
 * parameters with the factory and hands a SearchTask to the executor, then returns at once;
 * results reach the search's listeners through that task. Availability is the device's network
 * state.
 */
package de.talnolor.data.request.trainsearch;

import android.content.Context;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.connection.TrainSearchRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.services.locate.ServiceLocator;
import de.talnolor.utils.AppHelper;

public class OnlineTrainSearch extends TrainSearch {
    final Context context;
    private final TrainSearchParams params;
    final TrainSearchRequestFactory factory;

    public OnlineTrainSearch(Context context, TrainSearchParams params) {
        this.context = context;
        this.params = params;
        factory = ServiceLocator.getTrainSearchRequestFactory(context);
    }

    @Override
    public void search() {
        HCIRequest request = factory.createSearchRequest(params);

        getExecutor().execute(new SearchTask(this, request));
    }

    @Override
    public void searchWithLocation() {
        // With a start location set, a location request is built; otherwise it falls back to the
        // same request that search() builds.
        HCIRequest request = ((params.getStartLocation() != null)) ? factory.createLocationRequest(params) : factory.createSearchRequest(params);

        getExecutor().execute(new SearchTask(this, request));
    }

    @Override
    public RequestError checkAvailability() {
        // An error object is always returned, with NONE when online, so callers must check
        // isError.
        return new RequestError(AppHelper.isNetworkAvailable(context) ? ErrorCode.NONE : ErrorCode.DEVICE_OFFLINE, null);
    }

}
