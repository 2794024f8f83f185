/*
 * Lets an object expose and replace the typed RequestParams it holds.
 */
package de.talnolor.data.request;

public interface ParamsHolder<T extends RequestParams> {
    T getParams();

    void setParams(T params);
}
