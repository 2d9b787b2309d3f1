/*
 * Business record with public fields, built from JSON by two praseJo overloads. The array overload
 * maps each element through the object overload. Text fields use optString, so a missing key
 * becomes an empty string.
 */
package com.js.xhz.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessBean extends BaseBean {
    public String business_id;
    public String title;
    public String ext;
    public String content;
    public String distance;
    public String is_v;
    public List<String> images;

    public static BusinessBean praseJo(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        BusinessBean bb = new BusinessBean();
        bb.business_id = jo.optString("business_id");
        bb.title = jo.optString("title");
        bb.ext = jo.optString("ext");
        bb.content = jo.optString("content");
        bb.distance = jo.optString("distance");
        //解析图片数组并添加到当前实例的图片列表中
        try {
            // If "images" is missing or is not an array, JSONException is thrown and logged;
            // images then stays null while the text fields already set are kept.
            JSONArray ja = jo.getJSONArray("images");
            if (ja != null) {
                bb.images = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    // Each element is stored through toString, so a number or nested object
                    // becomes its text form.
                    Object iva = ja.get(i);
                    bb.images.add(iva.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bb;
    }

    public static List<BusinessBean> praseJo(JSONArray jo) {
        if (jo == null) {
            return null;
        }
        List<BusinessBean> tempList = null;
        try {
            // The list is sized to the array length. An element that is not an object stops the
            // loop, and the partial list is returned.
            tempList = new ArrayList<BusinessBean>(jo.length());
            for (int i = 0; i < jo.length(); i++) {
                tempList.add(praseJo(jo.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }
}
