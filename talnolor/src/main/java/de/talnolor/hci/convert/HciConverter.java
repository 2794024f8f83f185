package de.talnolor.hci.convert;

import de.talnolor.data.LineInfoResult;
import de.talnolor.data.connection.LineInfoSource;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_HimSearch;

/**
 * Converts the HIM search result of a line into its line info.
 */
public class HciConverter {

    /**
     * Uses the first HIM search frame without service error; null when there is none.
     */
    public LineInfoResult convert(HCIResult result) {
        if (result == null) {
            return null;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if ((frame.getErr() == null || frame.getErr() == HCIServiceError.OK)
                    && frame.getRes() instanceof HCIServiceResult_HimSearch) {
                return new LineInfoSource((HCIServiceResult_HimSearch) frame.getRes());
            }
        }
        return null;
    }
}
