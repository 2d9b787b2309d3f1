/*
 * Plain banner record with public fields, filled from JSON by two praseJo overloads; the array
 * overload maps each element through the object overload.
 */
package com.js.xhz.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerNew {
    public BannerNew() {

    }

    public String title;
    public String img;
    public String type;
    public String event_id;
    public String kid;

    public static List<BannerNew> praseJo(JSONArray jo) {
        // A null array gives null rather than an empty list.
        if (jo == null) {
            return null;
        }
        List<BannerNew> tempList = null;
        try {
            tempList = new ArrayList<BannerNew>();
            for (int i = 0; i < jo.length(); i++) {
                // getJSONObject throws for an element that is not an object, and the catch then
                // returns the list built so far. For example, three elements with a bad second one
                // give a one-item list.
                tempList.add(praseJo(jo.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    public static BannerNew praseJo(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        BannerNew bn = new BannerNew();
        // optString turns a missing key into an empty string rather than null.
        bn.title = jo.optString("title");
        bn.img = jo.optString("img");
        bn.type = jo.optString("type");
        bn.kid = jo.optString("kid");

        return bn;
    }

}
