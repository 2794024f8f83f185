package de.talnolor.data.request.trainsearch;

/**
 * A train search that reports its journeys to a listener.
 */
public interface TrainSearchRequest {

    void setListener(TrainResultListener listener);

    void start();

    void cancel();
}
