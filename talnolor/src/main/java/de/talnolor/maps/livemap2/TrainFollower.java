/*
 * Coordinates three camera-follow requests for a journey on the map: an overview request, a follow
 * request and a train request. Each public call cancels the requests it does not start, so at most
 * one is left started. All changes run under this object's lock. follow2D and follow3D come from
 * the live-map configuration and stay false without one.
 */
package de.talnolor.maps.livemap2;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Journey2;
import de.talnolor.maps.livemap.MapController;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.screen.BasicMapScreen;

public class TrainFollower {
    /**
     * The overview request starts at zoom 15 and the others at 17; showJourney() later overrides
     * the overview and train zoom.
     */
    private volatile FollowRequest overviewRequest;
    private volatile FollowRequest followRequest;
    private volatile FollowRequest trainRequest;
    final BasicMapScreen screen;
    final MapController mapController;
    private boolean follow2D;
    private boolean follow3D;
    Handler handler = new Handler(Looper.getMainLooper());


    public TrainFollower(BasicMapScreen screen, MapController mapController) {
        this.screen = screen;
        this.mapController = mapController;

        this.overviewRequest = new FollowRequest(this, (float) 15, false, false, false);
        this.followRequest = new FollowRequest(this, (float) 17, true, true, false);
        this.trainRequest = new FollowRequest(this, (float) 17, false, false, true);

        if (screen.getMapConfig() != null && screen.getMapConfig().getLiveMap() != null) {
            LiveMap livemap = screen.getMapConfig().getLiveMap();
            this.follow2D = livemap.getFollowTrain2D();
            this.follow3D = livemap.getFollowTrain3D();
        }
    }


    public void showJourney(Journey2 jny, int trainZoomLevel) {
        synchronized (this) {
            // The zoom is never below 15: a level of 12 becomes 15, and 18 stays 18. The train
            // request only receives the zoom here; reset() is what starts it.
            float trainZoom = Math.max(15, trainZoomLevel);

            if (jny != null) {
                trainRequest.cancel();
                trainRequest.setZoom(trainZoom);

                followRequest.cancel();

                overviewRequest.setZoom(trainZoom);
                overviewRequest.start(jny);
            } else {
                // A null journey cancels all three requests.
                this.reset(jny);
            }
        }
    }


    public void follow(Journey2 jny) {
        synchronized (this) {
            if (jny != null) {
                trainRequest.cancel();
                overviewRequest.cancel();

                followRequest.start(jny);
            } else {
                reset(jny);
            }
        }
    }


    public void reset(Journey2 jny) {
        synchronized (this) {
            // Read before cancelling: a journey that was being followed hands over to the train
            // request, otherwise all requests end up cancelled.
            boolean follow = followRequest.isActive();

            this.overviewRequest.cancel();
            this.followRequest.cancel();

            if (jny != null && follow) {
                trainRequest.start(jny);
            } else {
                trainRequest.cancel();
            }
        }
    }

    public void updateJourney(Marker2 marker) {
        // A null marker passes null on. The train request does not receive the new journey here.
        Journey2 jny = (marker != null) ? marker.getOverlay().getJourney() : null;

        synchronized (this) {
            overviewRequest.updateJourney(jny);
            followRequest.updateJourney(jny);
        }
    }

    public boolean isFollowing() {
        synchronized (this) {
            return followRequest.isActive();
        }
    }

    public boolean isFollow2D() {
        return follow2D;
    }

    public boolean isFollow3D() {
        return follow3D;
    }
}
