/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a spatial reference by wkid. It keeps state only
 * and draws nothing. The esri ids of Web Mercator (102100, 102113, 900913) are read as 3857. */
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {
    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid == 102100 || wkid == 102113 || wkid == 900913 ? 3857 : wkid);
    }

    public int getWkid() {
        return wkid;
    }

    /** WGS84 (4326) and CGCS2000 (4490) longitude/latitude, taken as the same datum. */
    public boolean isGeographic() {
        return wkid == 4326 || wkid == 4490;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).wkid == wkid;
    }

    @Override
    public int hashCode() {
        return wkid;
    }
}
