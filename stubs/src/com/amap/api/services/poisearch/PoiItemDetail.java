// Stand-in for AMap search's com.amap.api.services.poisearch.PoiItemDetail: a place's details
// (the stand-in PoiSearch is never asked for them).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
