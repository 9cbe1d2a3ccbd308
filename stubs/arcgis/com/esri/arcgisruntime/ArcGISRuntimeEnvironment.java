/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the runtime settings. It keeps state only and
 * draws nothing; the stand-in needs no key, so the key is not kept. */
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    public static void setApiKey(String apiKey) {
    }
}
