/*
 * Shared getter and setter contract for trip-search style results, so code can read connections,
 * context strings, messages, tariff data and timestamps without knowing the concrete class. Most
 * properties come in out and ret pairs, one for each direction.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Common view of trip search and search-on-trip results.
 */
public interface HCIServiceResult_GenericTripSearch {

    HCICommon getCommon();

    void setCommon(HCICommon common);

    List<HCIConnection> getOutConL();

    void setOutConL(List<HCIConnection> outConL);

    List<HCIConnection> getRetConL();

    void setRetConL(List<HCIConnection> retConL);

    /**
     * Four context strings follow, one B and one F for each direction, handed through as plain
     * strings.
     */
    String getOutCtxScrB();

    void setOutCtxScrB(String outCtxScrB);

    String getOutCtxScrF();

    void setOutCtxScrF(String outCtxScrF);

    String getRetCtxScrB();

    void setRetCtxScrB(String retCtxScrB);

    String getRetCtxScrF();

    void setRetCtxScrF(String retCtxScrF);

    List<HCIMessage> getOutGlobMsgL();

    void setOutGlobMsgL(List<HCIMessage> outGlobMsgL);

    List<HCIMessage> getRetGlobMsgL();

    void setRetGlobMsgL(List<HCIMessage> retGlobMsgL);

    HCITariffResult getTrfRes();

    void setTrfRes(HCITariffResult trfRes);

    String getFpB();

    void setFpB(String fpB);

    String getFpE();

    void setFpE(String fpE);

    Integer getBfATS();

    void setBfATS(Integer bfATS);

    Integer getBfIOSTS();

    void setBfIOSTS(Integer bfIOSTS);

    HCISOTContext getSotCtxt();

    void setSotCtxt(HCISOTContext sotCtxt);

    String getPlanrtTS();

    void setPlanrtTS(String planrtTS);

    List<HCIConnectionScoreGroup> getOutConGrpL();

    void setOutConGrpL(List<HCIConnectionScoreGroup> outConGrpL);

    List<HCIConnectionScoreGroup> getRetConGrpL();

    void setRetConGrpL(List<HCIConnectionScoreGroup> retConGrpL);
}
