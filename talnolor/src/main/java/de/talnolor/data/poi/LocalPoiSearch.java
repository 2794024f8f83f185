package de.talnolor.data.poi;

/**
 * The offline location search, see {@link de.talnolor.data.offline.LocalPoiSearch}.
 */
public class LocalPoiSearch extends de.talnolor.data.offline.LocalPoiSearch {
}
