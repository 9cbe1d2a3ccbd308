/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the base of the symbols. It keeps state only and
 * draws nothing. */
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
    Symbol() {
    }
}
