/*
 * Drives the account, profile and settings screens under Robolectric against a BackendServer
 * started before each test, and judges most steps by the toast that a tap shows. The helpers open
 * activities fully set up, write into EditTexts, click, and block until a new toast appears. They
 * also read the verification codes the backend recorded from BackendServer.store(), so the flows
 * can enter the real code. register() chains these steps into a fresh account with a distinct
 * phone, then logs in, which leaves XApplication logged in for the test's later steps.
 */
package com.js.xhz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.js.xhz.R;
import com.js.xhz.TestSupport;
import com.js.xhz.XApplication;
import com.js.xhz.activity.*;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.util.net.URLS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopbackend.BackendServer;

/** Account, profile and settings screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Counter behind register()'s phone numbers; it is pre-incremented, so the first call gets
     * suffix 0001, and nothing here resets it between tests.
     */
    private static int seq;

    @Before
    public void setUp() {
        // Each test gets its own backend; the tests below rely on preset accounts such as
        // 13800000001 to 13800000003 with password 123456.
        TestSupport.startBackend();
        // Clears any profile left by an earlier test, so screens that read XApplication.person
        // start from null unless a test sets it.
        XApplication.person = null;
    }

    @After
    public void down() {
        // Lets outstanding background work finish through TestSupport before the next test starts
        // its own backend.
        TestSupport.settle();
    }

    // ---- helpers: open a screen, type, tap and wait for the toast the tap brings ----

    static <T extends Activity> T open(Class<T> c, Intent... i) {
        // Only the first intent is used; with none, null is passed and Robolectric builds a
        // default intent. setup() runs the lifecycle through resume, so views and click listeners
        // exist on return.
        return Robolectric.buildActivity(c, i.length > 0 ? i[0] : null).setup().get();
    }

    /**
     * Sets the text directly without key events; the view with that id must be an EditText or the
     * cast fails.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String tap(View v) {
        // Counting toasts before the click makes the wait end on the toast this tap causes, even
        // when an earlier toast had the same text.
        final int n = ShadowToast.shownToastCount();
        v.performClick();
        // Only use tap for clicks that show a toast; clicks that just start a screen or show a
        // dialog use performClick directly, as several tests do.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        // The short idle lets work posted together with the toast, such as finish(), run before
        // the caller asserts.
        TestSupport.idleFor(50);
        return ShadowToast.getTextOfLatestToast();
    }

    static String tap(Activity a, int id) {
        return tap(a.findViewById(id));
    }

    static String code(String phone) {
        // Returns the last code the backend recorded for this phone, so it is only meaningful
        // after getVerify has been tapped for that number.
        return BackendServer.store().sentCode(phone);
    }

    static String detail(Activity a, int id) {
        // UserInfoActivity's rows are compound views; each row's value sits in a child with id
        // detail, looked up inside the row's own view.
        return ((TextView) a.findViewById(id).findViewById(R.id.detail)).getText().toString();
    }

    static PopupWindow popup() {
        // Returns the newest popup the application has shown, so callers fetch it again after each
        // click that opens a popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static LoginActivity login(String phone, String pwd) {
        // Does not check the outcome; callers test isFinishing() or the latest toast to tell
        // success from refusal.
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.name, phone);
        type(a, R.id.pwd, pwd);
        tap(a, R.id.login);
        return a;
    }

    /** A new account through RegistActivity, logged in; returns its phone. */
    static String register(String pwd) {
        // Builds an 11-digit number, e.g. seq 3 gives 15666000003; past 9999 calls the format
        // would widen to five digits and make 12.
        String phone = "1566600" + String.format("%04d", ++seq);
        RegistActivity r = open(RegistActivity.class);
        type(r, R.id.phone, phone);
        // The code-sent toast must end with the code the backend issued for this phone, which ties
        // the screen's message to the server's record.
        assertTrue(tap(r, R.id.getVerify).endsWith(code(phone)));
        type(r, R.id.verifyCode, code(phone));
        type(r, R.id.pwd, pwd);
        // A successful registration finishes the screen; the login after it proves the new
        // password was stored.
        assertEquals("注册成功", tap(r, R.id.regist));
        assertTrue(r.isFinishing());
        assertTrue(login(phone, pwd).isFinishing());
        return phone;
    }

    // ---- jobs ----

    @Test
    public void loginKeepsStateAndCookies() {
        // Preset account 2; its id key, phone and a 32-character token are expected in
        // XApplication afterwards.
        LoginActivity a = login("13800000002", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(XApplication.isLogin());
        assertEquals("2", XApplication.getIDKey());
        assertEquals("13800000002", XApplication.getUKey());
        assertEquals(32, XApplication.getToken().length());
        a = open(LoginActivity.class);
        // getNextStartedActivity pops intents in start order, so each check sees only the intent
        // from the click just before it.
        a.findViewById(R.id.regist).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.forget).performClick();
        assertEquals(ResetPassWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithIssuedCodeAndReadAgreement() {
        // Registers first so the agreement checkbox is exercised on a fresh RegistActivity.
        register("abc123");
        RegistActivity r = open(RegistActivity.class);
        r.findViewById(R.id.userAgreement).performClick();
        // WebActivity is built from the exact intent the agreement link started, so its extras
        // drive the title and loaded URL.
        WebActivity w = open(WebActivity.class, shadowOf(r).getNextStartedActivity());
        assertEquals("用户协议", ((TextView) w.findViewById(R.id.title)).getText().toString());
        assertEquals(URLS.AGREEMENT, shadowOf((android.webkit.WebView) w.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        // unticked, the agreement stops the registration
        r.findViewById(R.id.agreement).performClick();
        // A well-formed phone keeps the phone-format check from answering first, so the refusal
        // must come from the agreement check.
        type(r, R.id.phone, "15666009999");
        assertEquals("请同意用户协议", tap(r, R.id.regist));
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        String phone = register("abc123");
        ResetPassWordActivity a = open(ResetPassWordActivity.class);
        type(a, R.id.phone, phone);
        // The reset screen's toast is a fixed message rather than the code, so the code comes from
        // the backend store.
        assertEquals("验证码发送成功", tap(a, R.id.getVerify));
        type(a, R.id.verifyCode, code(phone));
        type(a, R.id.pwd, "new123");
        type(a, R.id.repwd, "new123");
        assertEquals("更改密码成功", tap(a, R.id.submit));
        assertTrue(a.isFinishing());
        // Logging in with the new password finishing the screen shows the reset reached the
        // server.
        assertTrue(login(phone, "new123").isFinishing());
        // the other version of the screen sends the code under "string"
        ResetPwdActivity b = open(ResetPwdActivity.class);
        type(b, R.id.phone, phone);
        assertEquals("验证码发送成功", tap(b, R.id.getVerify));
        type(b, R.id.verifyCode, code(phone));
        type(b, R.id.pwd, "new456");
        type(b, R.id.repwd, "new456");
        assertEquals("更改密码成功", tap(b, R.id.submit));
        assertTrue(login(phone, "new456").isFinishing());
    }

    @Test
    public void changePassword() {
        String phone = register("abc123");
        ChangePassWordActivity a = open(ChangePassWordActivity.class);
        type(a, R.id.oldpwd, "abc123");
        type(a, R.id.newpwd, "xyz789");
        type(a, R.id.repwd, "xyz789");
        assertEquals("密码修改成功", tap(a, R.id.submit));
        assertTrue(a.isFinishing());
        // The old password must now fail, so this LoginActivity stays open.
        assertFalse(login(phone, "abc123").isFinishing());
        assertTrue(login(phone, "xyz789").isFinishing());
    }

    @Test
    public void changePhoneInTwoSteps() {
        String phone = register("abc123");
        XApplication.person = new PersonBean(); // as MyFragment leaves it from user/r.json
        // The step-one screen sends the code to the phone held in XApplication.person, so it must
        // match the registered number.
        XApplication.person.setPhone(phone);
        UserInfoActivity info = open(UserInfoActivity.class);
        info.findViewById(R.id.phone).performClick();
        ChangePhoneOneActivity one = open(ChangePhoneOneActivity.class, shadowOf(info).getNextStartedActivity());
        String sent = tap(one, R.id.getVerify);
        // Step one's toast shows the issued code after its prefix.
        assertEquals("验证码已发送：" + code(phone), sent);
        type(one, R.id.verifyCode, code(phone));
        // A correct code starts step two without a toast, so a plain click is used.
        one.findViewById(R.id.submit).performClick();
        // Step two is opened with the intent step one started, which carries what it needs from
        // step one.
        ChangePhoneTwoActivity two = open(ChangePhoneTwoActivity.class, shadowOf(one).getNextStartedActivity());
        // Keeps the last four digits; with phone 15666000003, substring(7) is 0003 and the new
        // number is 13777000003.
        String newPhone = "1377700" + phone.substring(7);
        type(two, R.id.newPhone, newPhone);
        tap(two, R.id.getVerify);
        type(two, R.id.verifyCode, code(newPhone));
        assertEquals("修改成功", tap(two, R.id.submit));
        // Success finishes both steps.
        assertTrue(two.isFinishing() && one.isFinishing());
        // The password stays the same while the login phone changes.
        assertTrue(login(newPhone, "abc123").isFinishing());
    }

    @Test
    public void editNicknameSexBirthdayReadBackFromUserR() {
        // Leaves the new account logged in, which the profile edits need.
        register("abc123");
        UserInfoActivity a = open(UserInfoActivity.class);
        // The nickname row opens a popup containing its own EditText and an ok button.
        a.findViewById(R.id.nickName).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.nickName)).setText("豆豆妈");
        assertEquals("修改成功", tap(popup().getContentView().findViewById(R.id.ok)));
        a.findViewById(R.id.childSex).performClick();
        // Choosing the lady button saves at once and is expected to show 女 in the row.
        assertEquals("修改成功", tap(popup().getContentView().findViewById(R.id.lady)));
        a.findViewById(R.id.childBirthday).performClick();
        // The test expects the date picker's first three children to be year, month and day
        // NumberPickers, in that order.
        ViewGroup date = (ViewGroup) popup().getContentView().findViewById(R.id.datePicker);
        ((NumberPicker) date.getChildAt(0)).setValue(2018);
        ((NumberPicker) date.getChildAt(1)).setValue(3);
        ((NumberPicker) date.getChildAt(2)).setValue(9);
        assertEquals("修改成功", tap(popup().getContentView().findViewById(R.id.button_set)));
        // The birthday text is waited for because the rows refresh only after the profile is
        // fetched again.
        TestSupport.waitFor(() -> "2018-03-09".equals(detail(a, R.id.childBirthday)));
        assertEquals("豆豆妈", detail(a, R.id.nickName));
        assertEquals("女", detail(a, R.id.childSex));
        assertEquals("豆豆妈", XApplication.person.getNickname());
        // Each save closes its popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void pickCropAndUploadAvatar() throws Exception {
        register("abc123");
        UserInfoActivity a = open(UserInfoActivity.class);
        // Tapping the avatar shows a chooser dialog whose negative button is the album.
        a.findViewById(R.id.head).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
        TestSupport.idleFor(50);
        // The album choice starts ACTION_PICK for a result.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(a.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        // A real 300x200 JPEG is written so the pick result points at a decodable file.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.idleFor(50);
        // Receiving the picked image makes the screen start a crop activity for a result.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result returns a 150x150 bitmap in the data extra, which the screen uploads.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // A drawable 150 pixels wide on the head view shows the uploaded picture came back from
        // the server.
        final ImageView head = (ImageView) a.findViewById(R.id.head);
        // the uploaded 150x150 picture comes back from the replacement and is shown
        TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 150);
    }

    @Test
    public void logoutClearsKeys() {
        login("13800000001", "123456");
        UserInfoActivity a = open(UserInfoActivity.class);
        // Logout finishes the screen without a toast.
        a.findViewById(R.id.logOut).performClick();
        assertTrue(a.isFinishing());
        assertFalse(XApplication.isLogin());
        // Concatenation is empty only if all three keys are empty strings; a null key would add
        // the text "null".
        assertEquals("", XApplication.getIDKey() + XApplication.getUKey() + XApplication.getToken());
    }

    @Test
    public void settingsUpdateCheckAndEntries() {
        SettingsActivity s = open(SettingsActivity.class);
        // With the installed version current, the server answers with no update.
        assertEquals("已经是最新版本了", tap(s, R.id.checkupdate));
        // an older installed version is offered the server's apk
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 0;
        s.findViewById(R.id.checkupdate).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", shadowOf(d).getTitle().toString());
        // Confirming starts the download and shows the downloading toast.
        assertEquals("正在下载新版本", tap(d.getButton(DialogInterface.BUTTON_POSITIVE)));
        DownloadManager dm = (DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE);
        android.database.Cursor c = dm.query(new DownloadManager.Query());
        // The DownloadManager must hold an entry whose URI ends with the server's apk path.
        assertTrue(c.moveToFirst() && c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/apk/xhz.apk"));
        s.findViewById(R.id.about).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, shadowOf(s).getNextStartedActivity());
        // The about screen shows the app's version name after a V prefix.
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.app_version_name_text)).getText().toString());
        s.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendFeedback() {
        // Feedback is sent as a logged-in user.
        login("13800000001", "123456");
        FeedBackActivity a = open(FeedBackActivity.class);
        type(a, R.id.content, "希望多一些周末的活动");
        assertEquals("反馈成功", tap(a, R.id.submit));
        assertTrue(a.isFinishing());
    }

    // ---- the checks these screens rest on ----

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity l = open(LoginActivity.class);
        // Empty login fields are refused on the screen and it stays open.
        assertEquals("请输入账号和密码", tap(l, R.id.login));
        assertFalse(l.isFinishing());
        assertEquals("信息不完整", tap(open(ResetPassWordActivity.class), R.id.submit));
        ChangePassWordActivity c = open(ChangePassWordActivity.class);
        // The change-password checks run in order: old password, then new, then the repeat match;
        // each step below fills one more field.
        assertEquals("密码不能为空", tap(c, R.id.submit));
        type(c, R.id.oldpwd, "abc123");
        assertEquals("新密码不能为空", tap(c, R.id.submit));
        type(c, R.id.newpwd, "xyz789");
        type(c, R.id.repwd, "xyz780");
        assertEquals("两次密码输入不同", tap(c, R.id.submit));
        FeedBackActivity f = open(FeedBackActivity.class);
        // Whitespace-only content counts as empty, so the content is trimmed before the check.
        type(f, R.id.content, "  ");
        assertEquals("反馈内容不能为空", tap(f, R.id.submit));
        // ChangePhoneOneActivity reads XApplication.person, so an empty profile is set to open it.
        XApplication.person = new PersonBean();
        ChangePhoneOneActivity p = open(ChangePhoneOneActivity.class);
        assertEquals("请输入验证码", tap(p, R.id.submit));
        // No code entered means step two is never started.
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void phoneNumbersTheCodeRefuses() {
        RegistActivity r = open(RegistActivity.class);
        // Seven digits are refused both for sending a code and for registering.
        type(r, R.id.phone, "1380000");
        assertEquals("请输入正确手机号", tap(r, R.id.getVerify));
        assertEquals("请输入正确手机号", tap(r, R.id.regist));
        ResetPassWordActivity p = open(ResetPassWordActivity.class);
        // Eleven digits starting with 2 are refused too, so the check covers the leading digit as
        // well as the length.
        type(p, R.id.phone, "23800000001");
        assertEquals("请输入正确手机号", tap(p, R.id.getVerify));
        ChangePhoneTwoActivity t = open(ChangePhoneTwoActivity.class);
        type(t, R.id.newPhone, "2345");
        assertEquals("请输入正确手机号", tap(t, R.id.getVerify));
        assertEquals("请输入正确手机号", tap(t, R.id.submit));
        assertFalse(t.isFinishing());
    }

    @Test
    public void wrongCodeOrPasswordAnsweredByTheReplacement() {
        // Preset account with the wrong password: no login and the screen stays open.
        LoginActivity l = login("13800000003", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing() || XApplication.isLogin());
        RegistActivity r = open(RegistActivity.class);
        type(r, R.id.phone, "15666009999");
        tap(r, R.id.getVerify);
        // Picks a code guaranteed to differ from the issued one: if 000000 was issued, 111111 is
        // used.
        type(r, R.id.verifyCode, "000000".equals(code("15666009999")) ? "111111" : "000000");
        type(r, R.id.pwd, "abc123");
        assertEquals("验证码错误", tap(r, R.id.regist));
        assertFalse(r.isFinishing());
        // The refused registration created no account, so this login fails too.
        login("15666009999", "abc123");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        ResetPassWordActivity p = open(ResetPassWordActivity.class);
        type(p, R.id.phone, "13800000003");
        // No code was requested for this phone, so 1 can't match anything the server issued.
        type(p, R.id.verifyCode, "1");
        type(p, R.id.pwd, "new123");
        type(p, R.id.repwd, "new123");
        assertEquals("更改密码失败", tap(p, R.id.submit));
        // The screen shows its own failure toast after the server's message; showedToast checks
        // every toast shown.
        assertTrue(ShadowToast.showedToast("验证码错误") && !p.isFinishing());
        // The phone-change step needs a logged-in user, so preset account 3 logs in with its right
        // password.
        login("13800000003", "123456");
        // Passing code 1 as step one's code makes the server reject the original phone's code even
        // though the new number is well formed.
        ChangePhoneTwoActivity t = open(ChangePhoneTwoActivity.class, new Intent().putExtra("code", "1"));
        type(t, R.id.newPhone, "13777009999");
        type(t, R.id.verifyCode, "1");
        assertEquals("修改失败", tap(t, R.id.submit));
        assertTrue(ShadowToast.showedToast("原手机验证码错误") && !t.isFinishing());
    }
}
