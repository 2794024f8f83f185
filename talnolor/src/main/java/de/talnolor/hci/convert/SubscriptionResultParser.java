/*
 * Turns HCI subscription responses into plain ids and result objects. parseUserId runs three steps
 * in order: the result must be non-null with at least one frame, every frame must report no
 * service error, and only then is the first frame's payload read as a user-create or user-update
 * result. parseSubscrId and parseDeleteSubscrId instead require exactly one frame with the
 * expected payload type. On any mismatch the former throws ConfigException with code -2, while the
 * latter returns null. createSubscrResult wraps a non-null result for later use.
 */
package de.talnolor.hci.convert;

import de.talnolor.app.ConfigException;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.SubscrResult;
import de.talnolor.data.connection.SubscrResultImpl;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrResultCode;

import java.util.List;

public class SubscriptionResultParser {

    public String parseUserId(HCIResult hciResult) throws ConfigException {
        checkResultNotEmpty(hciResult);
        checkNoServiceErrors(hciResult);
        return extractUserId(hciResult.getSvcResL().get(0).getRes());
    }

    /**
     * Null must be caught here, before checkNoServiceErrors dereferences the frame list.
     */
    private void checkResultNotEmpty(HCIResult hciResult) throws ConfigException {
        if (hciResult == null || hciResult.getSvcResL().size() == 0) {
            throw new ConfigException(-2, "Empty result");
        }
    }

    /**
     * Checks every frame, not only the first one read afterwards, so an error in any frame rejects
     * the whole response.
     */
    private void checkNoServiceErrors(HCIResult hciResult) throws ConfigException {
        for (HCIServiceResultFrame result : hciResult.getSvcResL()) {
            if (result.getErr() != HCIServiceError.OK) {
                throw new ConfigException(-2, "Service error");
            }
        }
    }

    /**
     * Only user-create and user-update payloads yield a user id, and each must also carry an OK
     * subscription result code; every other case throws ConfigException with code -2.
     */
    private String extractUserId(HCIServiceResult res) throws ConfigException {
        String userId;

        if (res instanceof HCIServiceResult_SubscrUserCreate) {
            HCIServiceResult_SubscrUserCreate createRes = (HCIServiceResult_SubscrUserCreate) res;

            if (createRes.getResult().getResultCode() == HCISubscrResultCode.OK) {
                userId = createRes.getUserId();
            } else {
                throw new ConfigException(-2, "Result error");
            }
        } else if (res instanceof HCIServiceResult_SubscrUserUpdate) {
            HCIServiceResult_SubscrUserUpdate updateRes = (HCIServiceResult_SubscrUserUpdate) res;

            if (updateRes.getResult().getResultCode() == HCISubscrResultCode.OK) {
                userId = updateRes.getUserId();
            } else {
                throw new ConfigException(-2, "Result error");
            }
        } else {
            throw new ConfigException(-2, "Invalid result");
        }
        return userId;
    }

    public String parseSubscrId(HCIResult hciResult) throws ConfigException {
        String ret;
        // Rejects a null result, any frame count other than one, a payload that is neither a
        // subscription create nor a subscription update, and a frame that reports a service error.
        if (hciResult == null || hciResult.getSvcResL().size() != 1 || (!(hciResult.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrCreate) && !(hciResult.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrUpdate)) || hciResult.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
            throw new ConfigException(-2, "missing result");
        }
        if (hciResult.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrUpdate) {
            HCIServiceResult_SubscrUpdate res = (HCIServiceResult_SubscrUpdate) hciResult.getSvcResL().get(0).getRes();
            if (res.getResult().getResultCode() != HCISubscrResultCode.OK) {
                // The server's internal error text becomes the exception message, still with code
                // -2.
                throw new ConfigException(-2, res.getResult().getInternalError());
            }

            // Concatenating with an empty string turns the id into its text form, e.g. an id of 42
            // yields "42".
            ret = "" + res.getSubscrId();
        } else {
            HCIServiceResult_SubscrCreate res = (HCIServiceResult_SubscrCreate) hciResult.getSvcResL().get(0).getRes();
            if (res.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw new ConfigException(-2, res.getResult().getInternalError());
            }
            ret = "" + res.getSubscrId();
        }
        return ret;
    }

    public String parseDeleteSubscrId(HCIResult hciResult) {
        String ret;
        // Applies the same gate as parseSubscrId but for delete payloads; it returns null on
        // mismatch instead of throwing and does not check the subscription result code.
        if (hciResult == null || hciResult.getSvcResL().size() != 1 || hciResult.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrDelete == false || hciResult.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
            ret = null;
        } else {
            ret = "" + ((HCIServiceResult_SubscrDelete) hciResult.getSvcResL().get(0).getRes()).getSubscrId();
        }
        return ret;
    }

    public SubscrResult createSubscrResult(HCIResult hciResult) {
        // A null result gives null rather than an empty SubscrResult, so callers must check the
        // return value for null.
        if (hciResult != null) {
            return new SubscrResultImpl(hciResult);
        } else {
            return null;
        }
    }

    public AlertChannel getSubscrEntry(HCIResult hciResult) {
        throw new IllegalArgumentException("Not available in this HCI Version");
    }

    public List<AlertChannel> getSubscrEntries(HCIResult hciResult) {
        throw new IllegalArgumentException("Not available in this HCI Version");
    }

    public boolean hasSubscrSupport(HCIResult hciResult) {
        throw new IllegalArgumentException("Not available in this HCI Version");
    }

    public List<String> getSubscrKeys(HCIResult hciResult) {
        throw new IllegalArgumentException("Not available in this HCI Version");
    }

    public List<Channel2> getSubscrNotices(HCIResult hciResult) {
        throw new IllegalArgumentException("Not implemented in this HCI Version");
    }

}
