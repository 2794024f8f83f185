/*
 * Routes taps on rows of the connection details list by the type of the item behind the tapped
 * view. A section goes to the page's stop handling, a navigation element opens a map with that
 * element's route, and a product info opens its station table. Items of any other type, and null,
 * are ignored.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.ConnectionSection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.ItemClickCallback;

class ItemClickListener implements ItemClickCallback {
    final ConnectionDetailsPage planner;

    ItemClickListener(ConnectionDetailsPage connectionDetailsPage) {
        this.planner = connectionDetailsPage;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        // The item is looked up from the tapped view through the adapter.
        Object item = this.planner.connectionAdapter.getItemForView(view);
        if (item instanceof ConnectionSection) {
            onSectionSelected((ConnectionSection) item);
        } else if (item instanceof NavigationElement) {
            showMap((NavigationElement) item);
        } else if (item instanceof ProductInfo) {
            onConnectionSelected((ProductInfo) item);
        }
    }

    private void onSectionSelected(ConnectionSection connectionSection) {
        this.planner.handleStopSelected(connectionSection);
    }

    private void showMap(NavigationElement navigationElement) {
        // The map first shows the whole connection; setRoute then adds the route for this single
        // element.
        BasicMapScreen basicMapScreen = new BasicMapScreen(this.planner.talnolorContext, this.planner);
        basicMapScreen.showConnection(this.planner.connection);
        // without a polyline the route is drawn from start to end only
        if (!navigationElement.hasPolyline() || navigationElement.getPolyline().getPoints().isEmpty()) {
            basicMapScreen.setRoute(new RouteLayer().create(navigationElement.getDeparture().getLocation().getGeoPoint(), navigationElement.getArrival().getLocation().getGeoPoint()));
        } else {
            // The polyline points are copied into a GeoPoint array sized to the list, the form
            // RouteLayer.create is given here.
            GeoPoint[] points = navigationElement.getPolyline().getPoints().toArray(new GeoPoint[navigationElement.getPolyline().getPoints().size()]);
            basicMapScreen.setRoute(new RouteLayer().create(points));
        }
        this.planner.talnolorContext.getApp().showScreen(basicMapScreen, this.planner, 7);
    }

    private void onConnectionSelected(ProductInfo productInfo) {
        this.planner.showStationTable(productInfo);
    }
}
