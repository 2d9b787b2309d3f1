/*
 * Opens SelectCityActivity against a per-test BackendServer and waits until its list holds four
 * city rows. It checks that tapping a row finishes with the chosen CityBean. It also checks that
 * the server's default city is stored only when no city was chosen earlier.
 */
package com.js.xhz.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.SelectCityActivity;
import com.js.xhz.bean.CityBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    @Before public void up() { TestSupport.startBackend(); }
    @After public void down() { TestSupport.settle(); }

    /**
     * Waits on the row views the ListView has laid out, so it assumes all four cities fit on
     * screen.
     */
    static ListView open(SelectCityActivity a) {
        ListView l = a.findViewById(R.id.city_list);
        TestSupport.waitFor(() -> l.getChildCount() == 4);
        return l;
    }

    @Test public void pickedCityGoesBackToTheCaller() {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView l = open(a);
        assertEquals("上海", ((TextView) l.getChildAt(1).findViewById(R.id.city_name_text)).getText().toString());
        // Row 1 is the second city from the backend list.
        l.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        // every caller takes result code 0 with a "city" CityBean
        assertEquals(0, shadowOf(a).getResultCode());
        CityBean c = (CityBean) shadowOf(a).getResultIntent().getSerializableExtra("city");
        // The id 289 comes from the backend's city data for this row.
        assertEquals(289, c.getCity_id());
        assertEquals("上海", c.getName());
    }

    @Test public void serverDefaultCityIsKeptUntilACityIsChosen() {
        open(Robolectric.buildActivity(SelectCityActivity.class).setup().get());
        // The first visit has no stored city, so the server's default is written to the
        // default_city_key preferences.
        assertEquals("北京", XApplication.getApplication().getSharedPreferences("default_city_key", 0).getString("default_city_name", null));
        // a city chosen earlier stays when the list is left without a tap
        XApplication.setDefaultCity("深圳");
        XApplication.setDefaultCityId("340");
        XApplication.setDefaultVendorCityId("340");
        // The second visit leaves without a tap; the values set just before must survive the
        // server's default.
        open(Robolectric.buildActivity(SelectCityActivity.class).setup().get());
        assertEquals("深圳", XApplication.getDefaultCity());
        assertEquals("340", XApplication.getDefaultCityId());
        assertEquals("340", XApplication.getDefaultVendorCityId());
    }
}
