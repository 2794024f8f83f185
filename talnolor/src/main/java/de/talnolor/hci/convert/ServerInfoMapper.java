/*
 * Copies server info from an HCI response into the process-wide ConnectionGroupCache.
 * applyServerInfo checks the response shape and pushes each property pair into the cache. When
 * connection groups are present, buildConfigurations turns each group into a configuration, while
 * buildRequestIds collects a shared, de-duplicated set of request configurations across all
 * groups. The groups and the request set are then stored together in the cache as one
 * ConnectionGroupConfigurations object.
 */
package de.talnolor.hci.convert;

import android.support.annotation.NonNull;

import de.talnolor.app.config.ConnectionGroupCache;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.RequestConfiguration;
import de.talnolor.hci.model.HCIConnectionGroupRequest;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIPropertyPair;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the server info result to the local cache
 */
public class ServerInfoMapper {

    public ServerInfoMapper() {
    }

    /**
     * Does nothing unless the result holds exactly one service frame whose payload is a server
     * info result; anything else, including a null result, leaves the cache unchanged.
     */
    public void applyServerInfo( HCIResult result ) {
        if ( result != null && result.getSvcResL().size() == 1 && result.getSvcResL().get( 0 ).getRes() instanceof HCIServiceResult_ServerInfo ) {
            HCIServiceResult_ServerInfo res = ( HCIServiceResult_ServerInfo ) result.getSvcResL().get( 0 ).getRes();

            // Properties are written before the group check, so they are applied even when the
            // response carries no connection groups.
            for ( HCIPropertyPair pair : res.getPropL() ) {
                ConnectionGroupCache.getInstance().setProperty( pair.getK(), pair.getV() );
            }

            List<HCIConnectionScoreGroup> conGrpL = res.getConGrpL();
            // Returning here skips setConfigurations, so configurations cached by an earlier call
            // stay in place.
            if ( conGrpL == null || conGrpL.isEmpty() ) {
                return;
            }
            ConnectionGroupConfigurations configurations = buildConfigurations( res, conGrpL );
            ConnectionGroupCache.getInstance().setConfigurations( configurations );
        }
    }

    private ConnectionGroupConfigurations buildConfigurations( HCIServiceResult_ServerInfo res, List<HCIConnectionScoreGroup> conGrpL ) {
        List<ConnectionGroupConfiguration> groups = new ArrayList<>( conGrpL.size() );

        // Keyed by request id and shared across all groups, so a request listed by several groups
        // yields one RequestConfiguration; e.g. groups A [r1, r2] and B [r2, r3] produce r1, r2
        // and r3 once each.
        Map<String, RequestConfiguration> requests = new HashMap<>();
        for ( HCIConnectionScoreGroup grp : conGrpL ) {
            ConnectionGroupConfiguration g = new ConnectionGroupConfiguration();
            g.setId( grp.getGrpid() );
            g.setName( grp.getName() );
            // The group's icoX is used as an index into the icon list of this result's common
            // data.
            g.setIcon( res.getCommon().getIcoL().get( grp.getIcoX() ).getRes() );
            g.setAutosend( grp.getAutosend() );
            g.setScrollable( grp.getScrollable() );
            g.setRequestIds( buildRequestIds( requests, grp ) );
            groups.add( g );
        }

        ConnectionGroupConfigurations out = new ConnectionGroupConfigurations();
        out.setGroups( groups );
        // Request order follows HashMap iteration and is not tied to response order, unlike the
        // groups, which keep the order of conGrpL.
        out.setRequests( new ArrayList<>( requests.values() ) );
        return out;
    }

    /**
     * Returns the group's request ids in response order and registers a RequestConfiguration for
     * each id not yet in the map; the first occurrence of an id decides its autosend flag, and
     * later ones are ignored.
     */
    @NonNull
    private List<String> buildRequestIds( Map<String, RequestConfiguration> requests, HCIConnectionScoreGroup grp ) {
        List<String> ids = new ArrayList<>( grp.getRequests().size() );

        for ( HCIConnectionGroupRequest r : grp.getRequests() ) {
            if ( !requests.containsKey( r.getId() ) ) {
                RequestConfiguration cfg = new RequestConfiguration();
                cfg.setId( r.getId() );
                cfg.setAutosend( r.getAutosend() );
                requests.put( r.getId(), cfg );
            }
            // Ids are added even when already registered, so each group keeps all of its
            // references, including repeats within itself.
            ids.add( r.getId() );
        }
        return ids;
    }
}
