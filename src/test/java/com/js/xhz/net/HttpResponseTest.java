/*
 * Feeds hand-built replies straight into the JSON response handlers, with no network, and records
 * each callback in the calls buffer as "ok:…;" or "error;", so both the order and the kind of
 * callbacks are asserted. Toasts show what the user is told for each failure. The last test checks
 * that XApplication.setLogin(false) empties the id, user key and token.
 */
package com.js.xhz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.js.xhz.XApplication;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.util.net.JsonArrayHttpResponse;
import com.js.xhz.util.net.JsonObjectHttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The reply envelope {"s","msg","data"} as the response handlers read it, and the login keys. */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseTest {
    /**
     * JUnit makes a new instance per test, so the buffer starts empty in each test and keeps
     * growing across every handler made within that test.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Records the nickname on success, so the data object parsed from "data" can be checked.
     */
    private JsonObjectHttpResponse<PersonBean> objectHandler() {
        return new JsonObjectHttpResponse<PersonBean>(PersonBean.class) {
            @Override
            public void onError() {
                calls.append("error;");
            }

            @Override
            public void onSuccess(PersonBean p) {
                calls.append("ok:").append(p.getNickname()).append(';');
            }
        };
    }

    /**
     * Records only the list size, which is all the array tests need.
     */
    private JsonArrayHttpResponse<PersonBean> arrayHandler() {
        return new JsonArrayHttpResponse<PersonBean>(PersonBean.class) {
            @Override
            public void onError() {
                calls.append("error;");
            }

            @Override
            public void onSuccess(List<PersonBean> list) {
                calls.append("ok:").append(list.size()).append(';');
            }
        };
    }

    @Test
    public void objectReplyParsesDataOrShowsTheServersMessage() throws Exception {
        objectHandler().onSuccess(200, null, new JSONObject("{\"s\":200,\"msg\":\"\",\"data\":{\"nickname\":\"小明\"}}"));
        assertEquals("ok:小明;", calls.toString());

        // An "s" other than 200 goes to onError, with the server's msg as a toast, even though the
        // HTTP status is 200.
        objectHandler().onSuccess(200, null, new JSONObject("{\"s\":401,\"msg\":\"请先登录\",\"data\":{}}"));
        assertEquals("ok:小明;error;", calls.toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // An HTTP failure toasts '网络错误' and calls onError once.
        objectHandler().onFailure(500, null, "oops", new RuntimeException());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals("ok:小明;error;error;", calls.toString());

        // no body at all, as the library reports a refused connection or a timeout
        objectHandler().onFailure(0, null, (byte[]) null, new java.io.IOException());
        // A null body must still end in exactly one onError and not throw.
        assertEquals("ok:小明;error;error;error;", calls.toString());
    }

    @Test
    public void arrayReplyReadsDataListAndFailsWithoutIt() throws Exception {
        // The list is read from data.list; two empty objects give a size of 2.
        arrayHandler().onSuccess(200, null, new JSONObject("{\"s\":200,\"msg\":\"\",\"data\":{\"list\":[{},{}]}}"));
        assertEquals("ok:2;", calls.toString());

        // A reply without data.list fails with onError and the toast '数据解析失败'.
        arrayHandler().onSuccess(200, null, new JSONObject("{\"s\":200,\"msg\":\"\",\"data\":{}}"));
        assertEquals("ok:2;error;", calls.toString());
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());

        arrayHandler().onSuccess(200, null, new JSONObject("{\"s\":500,\"msg\":\"服务器忙\"}"));
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheKeysThatRequestsCarry() {
        XApplication.setIDKey("7");
        XApplication.setUKey("u7");
        XApplication.setToken("t7");
        XApplication.setLogin(true);
        assertTrue(XApplication.isLogin());
        assertEquals("t7", XApplication.getToken());

        XApplication.setLogin(false);
        assertFalse(XApplication.isLogin());
        // Concatenating all three and expecting "" shows each one is empty rather than null, since
        // a null would print as "null".
        assertEquals("", XApplication.getIDKey() + XApplication.getUKey() + XApplication.getToken());
    }
}
