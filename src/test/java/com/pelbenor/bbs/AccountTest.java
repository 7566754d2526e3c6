/*
 * Runs the account screens under Robolectric against the test server held in server. It covers
 * registering, password and code login, third-party login with phone binding, password reset,
 * session renewal and logout. Helpers build each activity from the intent the previous screen
 * started, type into BarViewForEditText rows, tap views and wait with await on toasts, screen text
 * or finishing. Verification codes are read back from server.lastCode. Every test works on mobiles
 * that no other test uses.
 */
package com.pelbenor.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.bean.WebViewBean;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSettingActivity;
import com.pelbenor.bbs.mvp.view.activity.UserBindPhoneActivity;
import com.pelbenor.bbs.mvp.view.activity.UserFindPasswordActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.mvp.view.activity.UserRegisterActivity;
import com.pelbenor.bbs.mvp.view.activity.WebActivity;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.BarViewForEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestBase {

    /**
     * Selects the third tab of radioGroup, the one the tests read the user's name and ID from and
     * start login from.
     */
    private MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(2).getId());
        await(() -> true);
        return main;
    }

    private static UserLoginActivity loginFrom(MainActivity main) {
        click(main, R.id.login);
        return open(main, UserLoginActivity.class);
    }

    private static void codeMode(UserLoginActivity login) {
        ((RadioGroup) login.findViewById(R.id.rgType)).check(R.id.rbLoginByCode);
    }

    /**
     * getNextStartedActivity returns the oldest started intent not yet taken, so calls must follow
     * the order in which the screens were started. The activity is built from that intent, so
     * extras such as "bean" reach it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((BarViewForEditText) a.findViewById(id)).setInputValue(text);
    }

    /**
     * Static, so the spacing also holds across tests in this class. It starts at 0, so the first
     * tap goes through at once.
     */
    private static long lastCodeTap;

    /** Taps 获取验证码 (which ignores a tap within 500 ms of the last one). */
    private static void tapGetCode(Activity a) {
        // Waits for 600 ms since the previous tap, 100 ms more than the 500 ms the button ignores.
        await(() -> System.currentTimeMillis() - lastCodeTap > 600);
        lastCodeTap = System.currentTimeMillis();
        click(a, R.id.getCode);
    }

    /** Taps 获取验证码 and reads the "SMS" from the server. */
    private static String code(Activity a, String mobile) {
        // Taken before tapping, so a code left from an earlier request for this mobile is not
        // taken as the new one. The wait also needs the success toast, which shows that the app
        // handled the answer.
        String before = server.lastCode(mobile);
        tapGetCode(a);
        await(() -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before)
                && "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastCode(mobile);
    }

    /** Logs out on the server only; the app keeps its local user. */
    private static void endServerSession() {
        // Call is used as the callback and its await blocks until the answer arrives.
        Call c = new Call();
        new UserApi().logout(c);
        c.await();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Goes from the My tab to login, then register, checks the agreement page, then registers.
     * Registering closes both the register and the login screens and puts the new user on the tab.
     */
    @Test
    public void registerFromMyTabLogsInAndClosesLogin() {
        MainActivity main = mine();
        UserLoginActivity login = loginFrom(main);
        click(login, R.id.register);
        UserRegisterActivity reg = open(login, UserRegisterActivity.class);

        click(reg, R.id.userAgreement);
        WebActivity web = open(reg, WebActivity.class);
        WebViewBean bean = (WebViewBean) web.getIntent().getSerializableExtra("bean");
        assertEquals("http://cdn.forum.example/duty.html", bean.getUrl().trim());
        assertTrue(screen(web).contains("用户协议"));

        type(reg, R.id.phoneInput, "13800000001");
        String code = code(reg, "13800000001");
        Button button = (Button) reg.findViewById(R.id.getCode);
        assertFalse(button.isEnabled());
        // The countdown starts at 60 s. After 1 s the button reads 59s, and after 1 + 59 = 60 s it
        // is enabled again with its original text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        type(reg, R.id.codeInput, code);
        type(reg, R.id.passwordInput, "secret1");
        click(reg, R.id.commint);
        await(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(login.isFinishing());
        await(() -> screen(main).contains("用户0001"));
        assertTrue(screen(main).contains("ID：" + UserSynchUtil.getUserId()));
    }

    @Test
    public void passwordLoginUpdatesMyTab() {
        // The account is made first and then logged out locally, so the My tab shows the
        // not-logged-in view before the password login.
        registerAndLogin("13800000002", "secret2");
        UserSynchUtil.exitLogin();
        MainActivity main = mine();
        assertTrue(screen(main).contains("注册"));
        UserLoginActivity login = loginFrom(main);
        type(login, R.id.accountInput, "13800000002");
        type(login, R.id.passwordInput, "wrong12");
        click(login, R.id.login);
        await(() -> "用户不存在或密码错误".equals(toast()));
        type(login, R.id.passwordInput, "secret2");
        click(login, R.id.login);
        await(login::isFinishing);
        assertEquals("登录成功", toast());
        await(() -> screen(main).contains("用户0002"));
    }

    @Test
    public void codeLoginRegistersUnknownMobileAndLogsInKnownOne() {
        MainActivity main = mine();
        UserLoginActivity login = loginFrom(main);
        codeMode(login);
        assertEquals(View.GONE, login.findViewById(R.id.passwordInput).getVisibility());
        type(login, R.id.accountInput, "13800000003");
        type(login, R.id.codeInput, code(login, "13800000003"));
        click(login, R.id.login);
        await(login::isFinishing);
        await(() -> screen(main).contains("用户0003"));
        int id = UserSynchUtil.getUserId();

        UserSynchUtil.exitLogin();
        // Moves the server clock on by a minute, so the next code request for this mobile is not
        // refused as too frequent; registerScreenChecksInputAndShowsServerAnswers shows that
        // refusal.
        server.passTime(60000);
        UserLoginActivity again = loginFrom(main);
        codeMode(again);
        type(again, R.id.accountInput, "13800000003");
        type(again, R.id.codeInput, code(again, "13800000003"));
        click(again, R.id.login);
        await(again::isFinishing);
        assertEquals(id, UserSynchUtil.getUserId());
    }

    @Test
    public void otherPlatformLoginBindsAPhoneOnceThenLogsInDirectly() {
        MainActivity main = mine();
        UserLoginActivity login = loginFrom(main);
        click(login, R.id.qqLogin);
        assertEquals("未安装QQ客户端", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(login.getPackageManager()).installPackage(qq);
        click(login, R.id.qqLogin);
        await(() -> "检测到您未绑定，请注册绑定".equals(toast()));
        UserBindPhoneActivity bind = open(login, UserBindPhoneActivity.class);
        type(bind, R.id.inputPhone, "13800000004");
        type(bind, R.id.codeInput, code(bind, "13800000004"));
        click(bind, R.id.bind);
        await(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertTrue(login.isFinishing());
        await(() -> screen(main).contains("用户0004"));
        int id = UserSynchUtil.getUserId();

        UserSynchUtil.exitLogin();
        UserLoginActivity again = loginFrom(main);
        click(again, R.id.qqLogin);
        await(again::isFinishing);
        assertEquals(id, UserSynchUtil.getUserId());
    }

    @Test
    public void forgottenPasswordIsReset() {
        // The clock is moved on because registerAndLogin has just requested a code for this
        // mobile.
        registerAndLogin("13800000005", "oldpass");
        UserSynchUtil.exitLogin();
        server.passTime(60000);
        MainActivity main = mine();
        UserLoginActivity login = loginFrom(main);
        click(login, R.id.rememberPass);
        UserFindPasswordActivity find = open(login, UserFindPasswordActivity.class);
        type(find, R.id.inputPhone, "13800000005");
        type(find, R.id.codeInput, code(find, "13800000005"));
        type(find, R.id.inputPassword, "newpass");
        click(find, R.id.commit);
        await(find::isFinishing);
        assertEquals("密码修改成功", toast());

        // Checks the reset on the server: the old password now gives code 18, while the new one
        // returns the user with this mobile.
        Call old = new Call();
        new UserApi().userLogin("13800000005", "oldpass", null, null, old);
        assertEquals(Integer.valueOf(18), old.await().code);
        Call now = new Call();
        new UserApi().userLogin("13800000005", "newpass", null, null, now);
        assertEquals("13800000005", ((User) now.await().data).getMobile());
    }

    @Test
    public void lostSessionIsRenewedByTokenElseLoginOpens() {
        User user = registerAndLogin("13800000006", "secret6");
        MainActivity main = mine();
        UserApi api = new UserApi();
        endServerSession();
        Call get = new Call();
        api.userGetInfo(get);
        assertEquals(user.getId(), ((User) get.await().data).getId());

        endServerSession();
        UserSynchUtil.saveUserInfoForKeyStr("token", "stale");
        Call bad = new Call();
        api.userCheckedLogin(bad);
        assertEquals(Integer.valueOf(18), bad.await().code);
        assertEquals(-1, UserSynchUtil.getUserId());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A fresh account is needed here, because the stale-token case has already cleared the
        // local user.
        registerAndLogin("13800000016", "secret6");
        endServerSession();
        UserSynchUtil.saveUserInfoForKeyStr("token", null);
        Call none = new Call();
        api.userCheckedLogin(none);
        assertEquals(Integer.valueOf(7), none.await().code);
        assertEquals(-1, UserSynchUtil.getUserId());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        await(() -> main.findViewById(R.id.noLoginLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutFromSettingsEndsSessionAndKeepsSettings() {
        registerAndLogin("13800000007", "secret7");
        MainActivity main = mine();
        assertTrue(screen(main).contains("用户0007"));
        click(main, R.id.imgMore);
        SystemSettingActivity settings = open(main, SystemSettingActivity.class);
        click(settings, R.id.exitLogin);
        await(() -> "已退出".equals(toast()));
        assertEquals(View.GONE, settings.findViewById(R.id.exitLogin).getVisibility());
        assertEquals(-1, UserSynchUtil.getUserId());
        assertEquals(server.baseUrl(), PreferencesUtils.getInstance("bbsConfig").getString(main, "ipAddress"));
        await(() -> main.findViewById(R.id.noLoginLayout).getVisibility() == View.VISIBLE);

        Call status = new Call();
        new UserApi().userCheckedLogin(status);
        assertEquals(Integer.valueOf(7), status.await().code);
    }

    /**
     * Gives a five-digit code that differs from the one passed. A null code, when none was sent
     * yet, gives "00000".
     */
    private static String wrong(String code) {
        return "00000".equals(code) ? "11111" : "00000";
    }

    @Test
    public void registerScreenChecksInputAndShowsServerAnswers() {
        registerAndLogin("13800000008", "secret8");
        UserSynchUtil.exitLogin();
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(reg, R.id.phoneInput, "1380000000");
        tapGetCode(reg);
        assertEquals("请输入正确格式的手机号", toast());
        click(reg, R.id.commint);
        assertEquals("请输入正确的手机号", toast());
        type(reg, R.id.phoneInput, "13800000009");
        click(reg, R.id.commint);
        assertEquals("请输入验证码", toast());
        // No code has been asked for this mobile yet, so lastCode may be null and wrong gives
        // "00000".
        type(reg, R.id.codeInput, wrong(server.lastCode("13800000009")));
        type(reg, R.id.passwordInput, "12345");
        click(reg, R.id.commint);
        assertEquals("请输入6-20位密码", toast());

        type(reg, R.id.passwordInput, "123456");
        type(reg, R.id.codeInput, wrong(code(reg, "13800000009")));
        click(reg, R.id.commint);
        await(() -> "验证码错误或超时".equals(toast()));
        type(reg, R.id.phoneInput, "13800000008");
        click(reg, R.id.commint);
        await(() -> "该手机号已注册".equals(toast()));

        UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(again, R.id.phoneInput, "13800000009");
        tapGetCode(again);
        await(() -> "发送频繁，请稍后获取".equals(toast()));
        assertTrue(again.findViewById(R.id.getCode).isEnabled());
        assertEquals(-1, UserSynchUtil.getUserId());
    }

    @Test
    public void loginScreenChecksInputAndShowsServerAnswers() {
        registerAndLogin("13800000010", "secret10");
        UserSynchUtil.exitLogin();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        click(login, R.id.login);
        assertEquals("请输入账号", toast());
        type(login, R.id.accountInput, "23800000010");
        click(login, R.id.login);
        assertEquals("请输入手机号码格式的账号", toast());
        type(login, R.id.accountInput, "13800000010");
        type(login, R.id.passwordInput, "12345");
        click(login, R.id.login);
        assertEquals("请输入6-20位的密码", toast());

        codeMode(login);
        type(login, R.id.codeInput, "1234");
        click(login, R.id.login);
        assertEquals("请输入5位的验证码", toast());
        type(login, R.id.codeInput, "12345");
        click(login, R.id.login);
        await(() -> "登录失败".equals(toast()));
        type(login, R.id.accountInput, "13800000011");
        click(login, R.id.login);
        await(() -> "验证码错误或超时".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals(-1, UserSynchUtil.getUserId());
    }

    @Test
    public void findPasswordAndBindScreensCheckInputAndShowServerAnswers() {
        registerAndLogin("13800000012", "secret12");
        UserSynchUtil.exitLogin();
        UserFindPasswordActivity find = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        click(find, R.id.commit);
        assertEquals("请输入正确的手机号", toast());
        type(find, R.id.inputPhone, "13800000012");
        click(find, R.id.commit);
        assertEquals("请输入6-20位的密码", toast());
        type(find, R.id.inputPassword, "newpass");
        click(find, R.id.commit);
        assertEquals("请输入验证码", toast());
        type(find, R.id.codeInput, wrong(server.lastCode("13800000012")));
        click(find, R.id.commit);
        await(() -> "验证失败".equals(toast()));
        type(find, R.id.inputPhone, "13800000013");
        click(find, R.id.commit);
        await(() -> "修改密码失败".equals(toast()));

        Intent intent = new Intent().putExtra("openIdType", "wx").putExtra("openId", "abc");
        UserBindPhoneActivity bind = Robolectric.buildActivity(UserBindPhoneActivity.class, intent).setup().get();
        click(bind, R.id.bind);
        assertEquals("手机号不正确", toast());
        type(bind, R.id.inputPhone, "13800000012");
        click(bind, R.id.bind);
        assertEquals("请输入验证码", toast());
        type(bind, R.id.codeInput, "12345");
        click(bind, R.id.bind);
        await(() -> "该手机号已注册".equals(toast()));
        assertFalse(bind.isFinishing());
    }
}
