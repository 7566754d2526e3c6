package com.pelbenor.bbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.stubserver.ForumServer;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the forum server replacement on loopback for a test class and points the app's
 * ipAddress setting at it; helpers wait for the HTTP callbacks that loopj posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ForumServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ForumServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen as the app does; closeScreens ends it, so its EventBus subscriptions do not outlive the test. */
    protected <A extends Activity> A launch(Class<A> screen, Intent intent) {
        return launchController(screen, intent).get();
    }

    /** launch, handing back the controller for a test that drives the screen's life cycle. */
    protected <A extends Activity> ActivityController<A> launchController(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    /** One call through the app's API classes; its success value. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(Consumer<Call> request) {
        Call c = new Call();
        request.accept(c);
        return (T) c.await().data;
    }

    /** EventBus's default instance outlives a test: a main-thread delivery still queued at a test's end would hold back every later one. */
    @Before
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Before
    public void pointAppAtServer() {
        PreferencesUtils.getInstance("bbsConfig").putString(MyApp.getAppContext(), "ipAddress", server.baseUrl());
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Result of one API call: the success value, or the failure code. */
    public static class Call implements HttpCallback {
        public Object data;
        public Integer code;
        public boolean done;

        @Override
        public <T> void success(T t) {
            data = t;
            done = true;
        }

        @Override
        public void failure(ResultCodeMode resultCodeMode) {
            code = resultCodeMode.getCode();
            done = true;
        }

        public Call await() {
            ServerTestBase.await(() -> done);
            return this;
        }
    }

    /** Registers a new account through the app's own API (code read from the server) and logs it in locally. */
    protected static User registerAndLogin(String mobile, String password) {
        UserApi api = new UserApi();
        api.userGetVerifyCode(mobile, new Call());
        await(() -> server.lastCode(mobile) != null);
        Call c = new Call();
        api.userRegister(mobile, server.lastCode(mobile), password, null, null, null, null, c);
        c.await();
        if (c.data == null) fail("register failed: " + c.code);
        User user = (User) c.data;
        UserSynchUtil.loginSuccess(user);
        return user;
    }

    /** Logs an existing account in through the app's own API, as the login screen does. */
    protected static void login(String mobile, String password) {
        UserSynchUtil.loginSuccess(call(c -> new UserApi().userLogin(mobile, password, null, null, c)));
    }

    /** The current user publishes as the publish screen does; the post comes back from the server. */
    protected static SnsPost publish(String title, String... pictures) {
        call(c -> new PostsApi().postsSubmit(2, title, "正文" + title, pictures.length == 0 ? null : Arrays.asList(pictures), -9999, 0, null, false, false, c));
        return ((List<SnsPost>) call(c -> new PostsApi().postsGetList(UserSynchUtil.getUserId(), -9999, null, null, 0, 1, "createtime", "desc", c))).get(0);
    }

    /** All texts shown in a view tree, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    public static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
