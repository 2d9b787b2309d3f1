// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult: a forward geocode answer
// (the stand-in GeocodeSearch is never asked for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
