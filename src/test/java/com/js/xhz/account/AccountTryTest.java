package com.js.xhz.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTryTest {
    @Before public void up() { TestSupport.startBackend(); }

    static <T extends Activity> T open(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }
    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
    static String click(Activity a, int id) {
        final int n = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        try { TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n); } catch (AssertionError e) { }
        TestSupport.idleFor(200);
        StringBuilder sb = new StringBuilder();
        for (int i = n; i < ShadowToast.shownToastCount(); i++) sb.append("[").append(txt(i)).append("]");
        return sb.toString();
    }
    static String txt(int i) { try { Object sh = org.robolectric.shadow.api.Shadow.extract(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().get(i)); java.lang.reflect.Field f = sh.getClass().getDeclaredField("text"); f.setAccessible(true); return String.valueOf(f.get(sh)); } catch (Exception e) { return e.toString(); } }
    static String code(String t) { return t.replaceAll(".*：(\\d+).*", "$1"); }
    static String sms(String ph) { try { java.lang.reflect.Field f = shopbackend.Store.class.getDeclaredField("codes"); f.setAccessible(true); return (String) ((java.util.Map) f.get(shopbackend.BackendServer.store())).get(ph); } catch (Exception e) { throw new RuntimeException(e); } }
    static void p(String s) { System.out.println("TRY " + s); }
    String login(String u, String pw) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.name, u); type(a, R.id.pwd, pw);
        String t = click(a, R.id.login);
        p("login " + u + "/" + pw + " -> " + t + " finishing=" + a.isFinishing() + " login=" + XApplication.isLogin() + " id=" + XApplication.getIDKey() + " u=" + XApplication.getUKey() + " token=" + XApplication.getToken());
        return t;
    }

    @Test public void all() {
        login("13800000001", "123456");
        login("13800000002", "123456");
        login("13800000002", "bad");
        login("", "");
        LoginActivity la = open(LoginActivity.class);
        la.findViewById(R.id.regist).performClick();
        p("regist link -> " + shadowOf(la).getNextStartedActivity().getComponent().getShortClassName());
        la.findViewById(R.id.forget).performClick();
        p("forget link -> " + shadowOf(la).getNextStartedActivity().getComponent().getShortClassName());
        // register
        RegistActivity r = open(RegistActivity.class);
        p("regist title " + ((TextView) r.findViewById(R.id.title)).getText());
        type(r, R.id.phone, "1390000"); p("regist bad phone getVerify -> " + click(r, R.id.getVerify));
        type(r, R.id.phone, "13900000011"); String t = click(r, R.id.getVerify); p("regist getVerify -> " + t);
        String code = t.replaceAll(".*：(\\d+).*", "$1");
        type(r, R.id.verifyCode, "000000"); type(r, R.id.pwd, "abcdef"); p("regist wrong code -> " + click(r, R.id.regist) + " fin=" + r.isFinishing());
        type(r, R.id.phone, "13900000011"); t = click(r, R.id.getVerify); code = t.replaceAll(".*：(\\d+).*", "$1");
        type(r, R.id.verifyCode, code); p("regist ok -> " + click(r, R.id.regist) + " fin=" + r.isFinishing());
        login("13900000011", "abcdef");
        r.findViewById(R.id.userAgreement).performClick();
        Intent wi = shadowOf(r).getNextStartedActivity(); p("agreement -> " + wi.getComponent().getShortClassName() + " " + wi.getStringExtra("url"));
        WebActivity w = Robolectric.buildActivity(WebActivity.class, wi).setup().get();
        p("web title " + ((TextView) w.findViewById(R.id.title)).getText() + " url " + shadowOf((android.webkit.WebView) w.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        // reset
        ResetPassWordActivity rp = open(ResetPassWordActivity.class);
        p("reset empty submit -> " + click(rp, R.id.submit));
        type(rp, R.id.phone, "13800000003"); t = click(rp, R.id.getVerify); p("reset getVerify -> " + t);
        type(rp, R.id.verifyCode, "111111"); type(rp, R.id.pwd, "newpw1"); type(rp, R.id.repwd, "newpw1");
        p("reset wrong code -> " + click(rp, R.id.submit) + " fin=" + rp.isFinishing());
        p("reset getVerify2 -> " + click(rp, R.id.getVerify)); type(rp, R.id.verifyCode, sms("13800000003"));
        p("reset ok -> " + click(rp, R.id.submit) + " fin=" + rp.isFinishing());
        login("13800000003", "newpw1");
        ResetPwdActivity rq = open(ResetPwdActivity.class);
        type(rq, R.id.phone, "13800000003"); t = click(rq, R.id.getVerify); p("resetpwd getVerify -> " + t);
        type(rq, R.id.verifyCode, code(t)); type(rq, R.id.pwd, "newpw2"); type(rq, R.id.repwd, "newpw2");
        p("resetpwd ok -> " + click(rq, R.id.submit) + " fin=" + rq.isFinishing());
        login("13800000003", "newpw2");
        RestPassWordActivity rr = open(RestPassWordActivity.class); p("rest opened " + (rr.findViewById(R.id.submit) != null));
        // change pwd, logged in as 3
        ChangePassWordActivity cp = open(ChangePassWordActivity.class);
        p("changepwd empty -> " + click(cp, R.id.submit));
        type(cp, R.id.oldpwd, "wrong1"); type(cp, R.id.newpwd, "newpw3"); type(cp, R.id.repwd, "newpw3");
        p("changepwd wrong old -> " + click(cp, R.id.submit) + " fin=" + cp.isFinishing());
        type(cp, R.id.oldpwd, "newpw2"); type(cp, R.id.repwd, "newpw4"); p("changepwd mismatch -> " + click(cp, R.id.submit));
        type(cp, R.id.repwd, "newpw3"); p("changepwd ok -> " + click(cp, R.id.submit) + " fin=" + cp.isFinishing());
        login("13800000003", "newpw3");
        // settings
        SettingsActivity s = open(SettingsActivity.class);
        p("settings check -> " + click(s, R.id.checkupdate));
        s.findViewById(R.id.about).performClick(); Intent ai = shadowOf(s).getNextStartedActivity();
        AboutUsActivity ab = Robolectric.buildActivity(AboutUsActivity.class, ai).setup().get();
        p("about -> " + ((TextView) ab.findViewById(R.id.app_version_name_text)).getText());
        s.findViewById(R.id.feedback).performClick(); Intent fi = shadowOf(s).getNextStartedActivity();
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, fi).setup().get();
        p("feedback empty -> " + click(fb, R.id.submit));
        type(fb, R.id.content, "很好用"); p("feedback ok -> " + click(fb, R.id.submit) + " fin=" + fb.isFinishing());
    }
}
