/*
 * Configuration for the live map feature. It holds nullable Boolean switches, a UIC filter string,
 * and lists of position modes and products. Every Boolean getter except getDrawRealtimeHint turns
 * a missing value into false, so an absent setting disables its feature; getDrawRealtimeHint
 * treats absence as true. Both lists are created empty. The deprecated network layer reference is
 * returned as stored.
 */
package de.talnolor.maps.pojo;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class LiveMap {

    private Boolean enabled;

    private Boolean optionTrainsWithoutRealtime;

    private Boolean trainsWithoutRealtimeActivated;

    private Boolean optionTrainNumbers;

    private Boolean multiTrainClick;

    private Boolean historicMode;

    /**
     * Starts as an empty list, so getZugposModes yields an empty list rather than null when
     * nothing fills it.
     */
    private List<String> zugposModes = new LinkedList<>();

    @Deprecated
    private NetworkHaitiLayer networkLayerRef;

    /**
     * Also starts empty, so callers of getProducts can iterate without a null check unless the
     * field is replaced.
     */
    private List<LiveMapProduct> products = new LinkedList<>();

    private Boolean stationInfos;

    private Boolean journeyFilter;

    private Boolean connectionFilter;

    private Boolean livemapButton;

    private Boolean stationFilter;

    /**
     * Plain String with no default; getUicFilter returns it as stored, so callers must handle
     * null.
     */
    private String uicFilter;

    private Boolean stationFilterAsButton;

    private Boolean forceOnlyTrainsWithRealtime;

    private Boolean followTrain2D;

    private Boolean followTrain3D;


    private Boolean showDialogHint;

    private Boolean autoShowRoute;

    private Boolean drawRealtimeHint;

    /**
     * A null value means the setting is not configured and yields false; the getters below follow
     * the same rule.
     */
    public boolean isEnabled() {
        return enabled != null && enabled;
    }

    public boolean getOptionTrainsWithoutRealtime() {
        return optionTrainsWithoutRealtime != null && optionTrainsWithoutRealtime;
    }

    public boolean getTrainsWithoutRealtimeActivated() {
        return trainsWithoutRealtimeActivated != null && trainsWithoutRealtimeActivated;
    }

    public boolean getOptionTrainNumbers() {
        return optionTrainNumbers != null && optionTrainNumbers;
    }

    public boolean getMultiTrainClick() {
        return multiTrainClick != null && multiTrainClick;
    }

    public boolean getHistoricMode() {
        return historicMode != null && historicMode;
    }

    public List<String> getZugposModes() {
        return zugposModes;
    }

    @Deprecated
    public NetworkHaitiLayer getNetworkLayerRef() {
        return networkLayerRef;
    }

    public List<LiveMapProduct> getProducts() {
        return products;
    }

    public boolean getFollowTrain2D() {
        return followTrain2D != null && followTrain2D;
    }

    public boolean getFollowTrain3D() {
        return followTrain3D != null && followTrain3D;
    }

    public boolean getStationInfos() {
        return this.stationInfos != null && this.stationInfos;
    }

    public boolean getShowDialogHint() {
        return this.showDialogHint != null && this.showDialogHint;
    }

    public boolean getJourneyFilter() {
        return this.journeyFilter != null && this.journeyFilter;
    }

    public boolean getConnectionFilter() {
        return this.connectionFilter != null && this.connectionFilter;
    }

    public boolean getLivemapButton() {
        return this.livemapButton != null && this.livemapButton;
    }

    public boolean getStationFilter() {
        return this.stationFilter != null && this.stationFilter;
    }

    public String getUicFilter() {
        return uicFilter;
    }

    public boolean getStationFilterAsButton() {
        return this.stationFilterAsButton != null && this.stationFilterAsButton;
    }

    public boolean getForceOnlyTrainsWithRealtime() {
        return this.forceOnlyTrainsWithRealtime != null && this.forceOnlyTrainsWithRealtime;
    }

    /**
     * Declared as Boolean but never returns null: a missing value gives false through the
     * short-circuit and is boxed.
     */
    public Boolean getAutoShowRoute() {
        return autoShowRoute != null && autoShowRoute;
    }

    public Boolean getDrawRealtimeHint() {
        // default behavior is to show hint
        return this.drawRealtimeHint == null || this.drawRealtimeHint;
    }
}
