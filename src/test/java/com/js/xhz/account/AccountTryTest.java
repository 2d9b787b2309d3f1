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
        type(rq, R.id.verifyCode, sms("13800000003")); type(rq, R.id.pwd, "newpw2"); type(rq, R.id.repwd, "newpw2");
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
        type(fb, R.id.content, "很好用");
        p("feedback spaces"); type(fb, R.id.content, "   "); p(" -> " + click(fb, R.id.submit));
        type(fb, R.id.content, "很好用"); p("feedback ok -> " + click(fb, R.id.submit) + " fin=" + fb.isFinishing());
        // update dialog, as an older installed app
        android.content.pm.PackageManager pm = s.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 0;
        click(s, R.id.checkupdate); TestSupport.idleFor(300);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        p("update dialog " + (d == null ? null : shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage()));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); TestSupport.idleFor(300);
        android.app.DownloadManager dm = (android.app.DownloadManager) s.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        p("download requests " + shadowOf(dm).getRequestCount() + " toast " + ShadowToast.getTextOfLatestToast());
        // profile, logged in as 2
        login("13800000002", "123456");
        UserInfoActivity ui = open(UserInfoActivity.class);
        p("userinfo title " + ((TextView) ui.findViewById(R.id.title)).getText());
        ui.findViewById(R.id.nickName).performClick();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p("nick popup showing " + pw.isShowing());
        ((EditText) pw.getContentView().findViewById(R.id.nickName)).setText("");
        p("nick empty -> " + clickV(pw.getContentView().findViewById(R.id.ok)));
        ui.findViewById(R.id.nickName).performClick(); pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pw.getContentView().findViewById(R.id.nickName)).setText("小宇");
        p("nick ok -> " + clickV(pw.getContentView().findViewById(R.id.ok)) + " popup " + pw.isShowing()); TestSupport.idleFor(1000);
        p("details " + details(ui));
        ui.findViewById(R.id.childSex).performClick(); pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p("sex lady -> " + clickV(pw.getContentView().findViewById(R.id.lady)) + " popup " + pw.isShowing()); TestSupport.idleFor(1000);
        p("details " + details(ui));
        ui.findViewById(R.id.childBirthday).performClick(); pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p("time popup showing " + pw.isShowing());
        android.view.ViewGroup dp = (android.view.ViewGroup) pw.getContentView().findViewById(R.id.datePicker);
        ((android.widget.NumberPicker) dp.getChildAt(0)).setValue(2018); ((android.widget.NumberPicker) dp.getChildAt(1)).setValue(3); ((android.widget.NumberPicker) dp.getChildAt(2)).setValue(9);
        p("birthday -> " + clickV(pw.getContentView().findViewById(R.id.button_set))); TestSupport.idleFor(1000);
        p("details " + details(ui) + " person " + XApplication.person.getBirthday());
        // avatar
        ui.findViewById(R.id.head).performClick();
        android.app.AlertDialog ad = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        p("head dialog " + shadowOf(ad).getTitle());
        ad.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); TestSupport.idleFor(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(ui).getNextStartedActivityForResult();
        p("pick " + pick.intent.getAction() + " rc " + pick.requestCode);
        java.io.File img = new java.io.File(ui.getCacheDir(), "pic.jpg");
        try { java.io.FileOutputStream o = new java.io.FileOutputStream(img); android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); o.close(); } catch (Exception e) { throw new RuntimeException(e); }
        shadowOf(ui).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(img))); TestSupport.idleFor(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(ui).getNextStartedActivityForResult();
        p("crop " + crop.intent.getAction() + " " + crop.intent.getData() + " rc " + crop.requestCode);
        android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_8888); cropped.eraseColor(0xff3366cc);
        android.graphics.drawable.Drawable before = ((android.widget.ImageView) ui.findViewById(R.id.head)).getDrawable();
        shadowOf(ui).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.idleFor(3000);
        p("head changed " + (before != ((android.widget.ImageView) ui.findViewById(R.id.head)).getDrawable()) + " toast " + ShadowToast.getTextOfLatestToast());
        UserInfoActivity ui2 = open(UserInfoActivity.class);
        ui2.findViewById(R.id.childSex).performClick(); pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickV(pw.getContentView().findViewById(R.id.man)); TestSupport.idleFor(500);
        p("avatar after r.json " + XApplication.person.getAvatar() + " details " + details(ui2));
        // change phone
        ui2.findViewById(R.id.phone).performClick(); Intent ci = shadowOf(ui2).getNextStartedActivity();
        ChangePhoneOneActivity c1 = Robolectric.buildActivity(ChangePhoneOneActivity.class, ci).setup().get();
        p("phone1 empty -> " + click(c1, R.id.submit));
        t = click(c1, R.id.getVerify); p("phone1 getVerify -> " + t);
        type(c1, R.id.verifyCode, code(t)); c1.findViewById(R.id.submit).performClick(); Intent c2i = shadowOf(c1).getNextStartedActivity();
        p("phone2 intent code " + c2i.getStringExtra("code"));
        ChangePhoneTwoActivity c2 = Robolectric.buildActivity(ChangePhoneTwoActivity.class, c2i).setup().get();
        type(c2, R.id.newPhone, "2345"); p("phone2 bad -> " + click(c2, R.id.getVerify));
        type(c2, R.id.newPhone, "13700000022"); t = click(c2, R.id.getVerify); p("phone2 getVerify -> " + t);
        type(c2, R.id.verifyCode, "000000"); p("phone2 wrong code -> " + click(c2, R.id.submit));
        type(c2, R.id.verifyCode, code(t)); p("phone2 ok -> " + click(c2, R.id.submit) + " fin " + c2.isFinishing() + " " + c1.isFinishing());
        login("13700000022", "123456");
        // logout
        UserInfoActivity ui3 = open(UserInfoActivity.class);
        ui3.findViewById(R.id.logOut).performClick();
        p("logout fin " + ui3.isFinishing() + " login=" + XApplication.isLogin() + " id=" + XApplication.getIDKey() + " u=" + XApplication.getUKey() + " token=" + XApplication.getToken() + " phone=" + XApplication.getUserPhoneNum());
    }
    static String clickV(View v) {
        final int n = ShadowToast.shownToastCount();
        v.performClick();
        try { TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n); } catch (AssertionError e) { }
        TestSupport.idleFor(200);
        StringBuilder sb = new StringBuilder();
        for (int i = n; i < ShadowToast.shownToastCount(); i++) sb.append("[").append(txt(i)).append("]");
        return sb.toString();
    }
    static String details(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] { R.id.nickName, R.id.childSex, R.id.childBirthday, R.id.phone }) { TextView d = (TextView) a.findViewById(id).findViewById(R.id.detail); sb.append(d.getVisibility() == View.VISIBLE ? d.getText() : "-").append("|"); }
        return sb.toString();
    }
}
