/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the geometry operations the project calls. It
 * keeps state only and draws nothing. Union, area and distance are handed on to JTS; project converts between
 * longitude/latitude (4326, 4490), Web Mercator (3857) and the CGCS2000 3-degree Gauss-Kruger zones (4513-4533,
 * e.g. 4524 = zone 36, central meridian 108E) with the standard spherical Mercator and transverse Mercator series. */
package com.esri.arcgisruntime.geometry;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.geom.util.LineStringExtracter;
import org.locationtech.jts.geom.util.PolygonExtracter;
import org.locationtech.jts.operation.overlayng.OverlayNG;
import org.locationtech.jts.operation.overlayng.OverlayNGRobust;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs the project's geometry operations on JTS and a few hand-coded map projections, unlike the
 * SDK's GeometryEngine, which has its own geometry engine and converts between far more coordinate
 * systems.
 */
public final class GeometryEngine {
    private static final GeometryFactory JTS = new GeometryFactory();
    private static final double SPHERE = 6378137.0;             // Web Mercator sphere radius
    private static final double A = 6378137.0;                  // CGCS2000 ellipsoid
    private static final double E2 = (2 - 1 / 298.257222101) / 298.257222101;
    private static final double EP2 = E2 / (1 - E2);

    private GeometryEngine() {
    }

    public static Geometry union(Geometry geometry1, Geometry geometry2) {
        return union(Arrays.asList(geometry1, geometry2));
    }

    /** The union in the first geometry's spatial reference. */
    public static Geometry union(Iterable<Geometry> geometries) {
        org.locationtech.jts.geom.Geometry result = null;
        SpatialReference sr = null;
        for (Geometry g : geometries) {
            if (g == null) continue;
            if (result == null) sr = g.getSpatialReference();
            result = result == null ? toJts(g) : OverlayNGRobust.overlay(result, toJts(g), OverlayNG.UNION);
        }
        return result == null ? null : fromJts(result, sr);
    }

    /** Planar area in the geometry's own units (m² for a projected reference). */
    public static double area(Geometry geometry) {
        return toJts(geometry).getArea();
    }

    /** Planar distance in the geometry's own units; NaN when either is empty. */
    public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
        org.locationtech.jts.geom.Geometry g1 = toJts(geometry1), g2 = toJts(geometry2);
        return g1.isEmpty() || g2.isEmpty() ? Double.NaN : g1.distance(g2);
    }

    /** Null when either reference is one this stand-in cannot convert; a geometry without a reference is returned as it is. */
    public static Geometry project(Geometry geometry, SpatialReference to) {
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || to == null || from.equals(to)) return geometry;
        // Any reference other than longitude/latitude, Web Mercator or a Gauss-Kruger zone from
        // 4513 to 4533 gives null here, whereas the SDK can project between a far wider range of
        // coordinate systems.
        if (!known(from) || !known(to)) return null;
        if (geometry instanceof Point) return project((Point) geometry, to);
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            List<Point> corners = Arrays.asList(new Point(e.xMin, e.yMin, from), new Point(e.xMin, e.yMax, from),
                    new Point(e.xMax, e.yMin, from), new Point(e.xMax, e.yMax, from));
            List<Point> projected = new ArrayList<>();
            for (Point p : corners) projected.add(project(p, to));
            return new Polyline(Collections.singletonList(projected), to).getExtent();
        }
        List<List<Point>> parts = new ArrayList<>();
        for (List<Point> part : ((Multipart) geometry).parts) {
            List<Point> projected = new ArrayList<>();
            for (Point p : part) projected.add(project(p, to));
            parts.add(projected);
        }
        return geometry instanceof Polygon ? new Polygon(parts, to) : new Polyline(parts, to);
    }

    private static boolean known(SpatialReference sr) {
        return sr.isGeographic() || sr.getWkid() == 3857 || gaussKrugerZone(sr) > 0;
    }

    private static int gaussKrugerZone(SpatialReference sr) {
        return sr.getWkid() >= 4513 && sr.getWkid() <= 4533 ? sr.getWkid() - 4488 : 0;
    }

    private static Point project(Point p, SpatialReference to) {
        SpatialReference from = p.getSpatialReference();
        double lon = p.getX(), lat = p.getY();
        if (from.getWkid() == 3857) {
            lon = Math.toDegrees(p.getX() / SPHERE);
            lat = Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / SPHERE)) - Math.PI / 2);
        } else if (gaussKrugerZone(from) > 0) {
            double[] ll = inverseTransverseMercator(p.getX(), p.getY(), gaussKrugerZone(from));
            lon = ll[0];
            lat = ll[1];
        }
        if (to.getWkid() == 3857) {
            return new Point(SPHERE * Math.toRadians(lon),
                    SPHERE * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)), to);
        }
        if (gaussKrugerZone(to) > 0) {
            double[] en = transverseMercator(lon, lat, gaussKrugerZone(to));
            return new Point(en[0], en[1], to);
        }
        return new Point(lon, lat, to);
    }

    private static double meridianArc(double phi) {
        double e4 = E2 * E2, e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    /** Gauss-Kruger zone (3-degree, scale 1, false easting zone * 1e6 + 500000): lon/lat to easting/northing. */
    private static double[] transverseMercator(double lon, double lat, int zone) {
        double phi = Math.toRadians(lat);
        double s = Math.sin(phi), c = Math.cos(phi), t = Math.tan(phi);
        double n = A / Math.sqrt(1 - E2 * s * s), tt = t * t, cc = EP2 * c * c;
        double a = Math.toRadians(lon - zone * 3) * c;
        double x = n * (a + (1 - tt + cc) * Math.pow(a, 3) / 6
                + (5 - 18 * tt + tt * tt + 72 * cc - 58 * EP2) * Math.pow(a, 5) / 120);
        double y = meridianArc(phi) + n * t * (a * a / 2 + (5 - tt + 9 * cc + 4 * cc * cc) * Math.pow(a, 4) / 24
                + (61 - 58 * tt + tt * tt + 600 * cc - 330 * EP2) * Math.pow(a, 6) / 720);
        return new double[]{zone * 1e6 + 500000 + x, y};
    }

    private static double[] inverseTransverseMercator(double easting, double northing, int zone) {
        double x = easting - zone * 1e6 - 500000;
        double e4 = E2 * E2, e6 = e4 * E2;
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double mu = northing / (A * (1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu) + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double s = Math.sin(phi1), c = Math.cos(phi1), t = Math.tan(phi1);
        double c1 = EP2 * c * c, t1 = t * t, n1 = A / Math.sqrt(1 - E2 * s * s);
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * s * s, 1.5), d = x / n1;
        double lat = phi1 - (n1 * t / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lon = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / c;
        return new double[]{zone * 3 + Math.toDegrees(lon), Math.toDegrees(lat)};
    }

    /** Polygon rings are joined even-odd (each ring flips inside and outside), so ring order and winding do not matter. */
    private static org.locationtech.jts.geom.Geometry toJts(Geometry g) {
        if (g instanceof Point) return JTS.createPoint(new Coordinate(((Point) g).getX(), ((Point) g).getY()));
        if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            return JTS.toGeometry(new org.locationtech.jts.geom.Envelope(e.xMin, e.xMax, e.yMin, e.yMax));
        }
        List<List<Point>> parts = ((Multipart) g).parts;
        if (g instanceof Polyline) {
            List<LineString> lines = new ArrayList<>();
            // a one-point path becomes a line of length 0 at that point
            for (List<Point> path : parts) if (!path.isEmpty()) lines.add(JTS.createLineString(coordinates(path, path.size() == 1)));
            return JTS.createMultiLineString(lines.toArray(new LineString[0]));
        }
        org.locationtech.jts.geom.Geometry area = JTS.createPolygon();
        for (List<Point> ring : parts) {
            if (ring.size() < 3) continue;
            org.locationtech.jts.geom.Geometry r = GeometryFixer.fix(JTS.createPolygon(coordinates(ring, true)));
            area = OverlayNGRobust.overlay(area, r, OverlayNG.SYMDIFFERENCE);
        }
        return area;
    }

    private static Coordinate[] coordinates(List<Point> points, boolean close) {
        Coordinate[] c = new Coordinate[points.size() + (close ? 1 : 0)];
        for (int i = 0; i < points.size(); i++) c[i] = new Coordinate(points.get(i).getX(), points.get(i).getY());
        if (close) c[points.size()] = c[0].copy();
        return c;
    }

    /** Outer rings clockwise and holes counter-clockwise, as esri geometries have them. */
    private static Geometry fromJts(org.locationtech.jts.geom.Geometry j, SpatialReference sr) {
        List<List<Point>> parts = new ArrayList<>();
        if (j.getDimension() == 2) {
            for (Object o : PolygonExtracter.getPolygons(j)) {
                org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) o;
                if (p.isEmpty()) continue;
                parts.add(ring(p.getExteriorRing(), false, sr));
                for (int i = 0; i < p.getNumInteriorRing(); i++) parts.add(ring(p.getInteriorRingN(i), true, sr));
            }
            return new Polygon(parts, sr);
        }
        if (j.getDimension() == 1) {
            for (Object o : LineStringExtracter.getLines(j)) parts.add(points(((LineString) o).getCoordinates(), sr));
            return new Polyline(parts, sr);
        }
        if (j.getDimension() == 0) return new Point(j.getCoordinate().x, j.getCoordinate().y, sr);
        return new Polygon(parts, sr);
    }

    private static List<Point> ring(LineString ring, boolean counterClockwise, SpatialReference sr) {
        Coordinate[] c = ring.getCoordinates();
        if (Orientation.isCCW(c) != counterClockwise) c = ring.reverse().getCoordinates();
        List<Point> points = points(c, sr);
        points.remove(points.size() - 1);
        return points;
    }

    private static List<Point> points(Coordinate[] coordinates, SpatialReference sr) {
        List<Point> points = new ArrayList<>();
        for (Coordinate c : coordinates) points.add(new Point(c.x, c.y, sr));
        return points;
    }
}
