package co.tallato.gtfs;

/**
 * One point of a GTFS shape; the points of a shape are drawn in sequence order.
 */
public class Shape {

    private final String shapeId;
    private final double shapePtLat;
    private final double shapePtLon;
    private final int shapePtSequence;

    public Shape(String shapeId, double shapePtLat, double shapePtLon, int shapePtSequence) {
        this.shapeId = shapeId;
        this.shapePtLat = shapePtLat;
        this.shapePtLon = shapePtLon;
        this.shapePtSequence = shapePtSequence;
    }

    public String getShapeId() {
        return shapeId;
    }

    public double getShapePtLat() {
        return shapePtLat;
    }

    public double getShapePtLon() {
        return shapePtLon;
    }

    public int getShapePtSequence() {
        return shapePtSequence;
    }
}
