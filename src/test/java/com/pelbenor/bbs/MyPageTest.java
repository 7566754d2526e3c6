/*
 * Exercises the main screen's third tab, my page, and the screens it opens against the test
 * server: the profile header and counts, profile editing and its dialogs, settings with cache size
 * and web pages, contact us with the phone permission, and the startup version check. Clicks go
 * through click, which clears and then reads the application's started activities, and the
 * resulting intent is launched with launch(Intent) so each screen gets the extras the app gave it.
 * Server state is set up directly through the APIs and checked afterwards through serverUser.
 * Images are checked by reading the URL Glide was given from a view's tag.
 */
package com.pelbenor.bbs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.bean.VersionInfo;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.util.FileUtil;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.wheelview.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 (issue 10): my page, editing my profile, settings, contact us and the update check. */
public class MyPageTest extends ServerTestBase {
    /**
     * Robolectric's application; started activities and permissions are tracked on it, so starts
     * from dialogs and sub-screens are seen as well.
     */
    private static Application app() { return RuntimeEnvironment.getApplication(); }

    /** The main screen on its 我的 tab. */
    private ActivityController<MainActivity> myTab() {
        // A controller is returned rather than the activity so a test can drive pause and resume;
        // the tab at index 2 is checked.
        ActivityController<MainActivity> c = launchController(MainActivity.class, null);
        RadioGroup tabs = c.get().findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(2).getId());
        await(() -> true);
        return c;
    }

    private static String text(Activity a, int id) {
        return texts(a.findViewById(id)).trim();
    }

    /** Clicks the view and returns the screen it starts, if any. */
    private static Intent click(Activity a, int id) {
        // Clearing first means the returned intent was started by this click, or is null if the
        // click started nothing.
        shadowOf(app()).clearNextStartedActivities();
        a.findViewById(id).performClick();
        await(() -> true);
        return shadowOf(app()).getNextStartedActivity();
    }

    private Activity launch(Intent i) throws Exception {
        // Resolves the class named by the intent's component and launches it with that intent, so
        // its extras reach the new screen.
        return launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** The URL Glide was last asked to load into the view. */
    private static String glideUrl(View v) throws Exception {
        // Reads the private field named model from the object stored as the view's tag;
        // String.valueOf turns a null model into the text null, so an equals check simply stays
        // false.
        Field model = v.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(v.getTag()));
    }

    /**
     * Runs one API call and blocks on it; a non-null code marks a failure and fails the test with
     * that code.
     */
    private static void succeed(Consumer<Call> api) {
        Call c = new Call();
        api.accept(c);
        if (c.await().code != null) throw new AssertionError("failed: " + c.code);
    }

    /**
     * Fetches the logged-in user from the server, so checks see what was stored rather than what a
     * screen shows.
     */
    private static User serverUser() {
        Call c = new Call();
        new UserApi().userGetInfo(c);
        return (User) c.await().data;
    }

    @Test
    public void myPageShowsMyProfileAndServerCountsAndOpensItsScreens() throws Exception {
        // fan and me follow each other and me publishes one post, so me's page should read 1 post,
        // 1 fan and 1 follow.
        User fan = registerAndLogin("13910100001", "123456");
        User me = registerAndLogin("13910100002", "123456");
        succeed(c -> new SnsFocusApi().addFocus(fan.getId(), c));
        publish("标题");
        login("13910100001", "123456");
        succeed(c -> new SnsFocusApi().addFocus(me.getId(), c));
        login("13910100002", "123456");

        MainActivity main = myTab().get();
        // The counts arrive from the server after the tab opens, so all three are waited for
        // together.
        await(() -> text(main, R.id.tv_post).equals("1") && text(main, R.id.tv_fans).equals("1") && text(main, R.id.tv_follow).equals("1"));
        assertTrue(screen(main).contains("用户0002\nID：" + me.getId()));
        // A new account shows the girl icon, matching the 女 default on its profile screen.
        assertEquals(R.mipmap.girl, shadowOf(((ImageView) main.findViewById(R.id.userGenderIv)).getDrawable()).getCreatedFromResId());

        Intent posts = click(main, R.id.lly_post);
        assertTrue(posts.getComponent().getClassName().endsWith("UserPostsActivity"));
        // Extras are joined as userId/postsCount so one assertion checks both.
        assertEquals(me.getId() + "/1", posts.getIntExtra("userId", 0) + "/" + posts.getIntExtra("postsCount", 0));
        Intent fans = click(main, R.id.lly_fans);
        // The fans entry passes type 0 and the follows entry type 1, each with its own list count.
        assertEquals("0/1", fans.getIntExtra("type", -1) + "/" + fans.getIntExtra("fansListCount", 0));
        Intent follows = click(main, R.id.lly_follow);
        assertEquals("1/1", follows.getIntExtra("type", -1) + "/" + follows.getIntExtra("focusListCount", 0));
        // These four entries open no screen and only toast their label.
        int[] toastIds = {R.id.integralCollect, R.id.integralGold, R.id.lly_gold, R.id.imgMsg};
        String[] toasts = {"我的收藏", "金币商城", "金币", "私信"};
        for (int i = 0; i < toastIds.length; i++) {
            click(main, toastIds[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Settings opened while logged in show the exit-login button; the settings test sees it
        // hidden when no one is logged in.
        assertEquals(View.VISIBLE, launch(click(main, R.id.imgMore)).findViewById(R.id.exitLogin).getVisibility());
    }

    @Test
    public void panelFollowsLoginAndCountsFollowPublishFocusAndResume() throws Exception {
        // Another user is registered to be followed later, then the login is cleared so the tab
        // first renders logged out.
        User other = registerAndLogin("13910100003", "123456");
        UserSynchUtil.clearUser();
        ActivityController<MainActivity> c = myTab();
        MainActivity main = c.get();
        // Logged out, loginLayout is hidden and the header offers login and register instead.
        assertEquals(View.GONE, main.findViewById(R.id.loginLayout).getVisibility());
        assertTrue(screen(main).startsWith("个人中心\n登录\n注册\n"));
        assertTrue(click(main, R.id.login).getComponent().getClassName().endsWith("UserLoginActivity"));
        assertTrue(click(main, R.id.register).getComponent().getClassName().endsWith("UserRegisterActivity"));

        registerAndLogin("13910100004", "123456");
        // Logging in outside the screen updates the open tab without relaunching it.
        await(() -> screen(main).startsWith("个人中心\n用户0004\n"));

        publish("标题");
        // Posting PublishSuccess on the default bus makes the open tab reload its post count;
        // UpdateFocusCount does the same for the follow count.
        EventBus.getDefault().post(new Empty.PublishSuccess());
        await(() -> text(main, R.id.tv_post).equals("1"));
        succeed(x -> new SnsFocusApi().addFocus(other.getId(), x));
        EventBus.getDefault().post(new Empty.UpdateFocusCount());
        await(() -> text(main, R.id.tv_follow).equals("1"));

        // an avatar changed elsewhere comes in when the page is shown again
        String head = server.baseUrl() + "/elsewhere.jpg";
        User edit = new User();
        edit.setHeadImg(head);
        succeed(x -> new UserApi().userUpdate(edit, x));
        // Pause then resume makes the tab reload the user and pick up the avatar changed directly
        // on the server; my page asks Glide for it with the @63h_63w_1e suffix.
        c.pause().resume();
        await(() -> glideUrl(main.findViewById(R.id.userImg)).equals(head + "@63h_63w_1e"));
    }

    @Test
    public void avatarIsPickedUploadedAndShownOnProfileAndMyPage() throws Exception {
        registerAndLogin("13910100005", "123456");
        MainActivity main = myTab().get();
        Activity info = launch(click(main, R.id.personInfo));
        // The new account's nickname is 用户 plus the phone number's last four digits, as with each
        // account here, and gender defaults to 女.
        assertTrue(screen(info).startsWith("个人资料\n头像\n昵称\n用户0005\n性别\n女\n生日\n情感状态\n个性签名\n"));

        // Camera and storage are granted up front so the photo sheet goes on without a permission
        // prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.headLayout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(app()).clearNextStartedActivities();
        // Choosing album starts a picker activity, which in turn starts a GET_CONTENT request for
        // a result.
        sheet.findViewById(R.id.album).performClick();
        Activity picker = launch(shadowOf(app()).getNextStartedActivity());
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File jpg = new File(app().getFilesDir(), "me.jpg");
        // A real 64x48 JPEG gives the upload actual image bytes; receiveResult hands its file URI
        // back as the album's answer.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

        // The upload completes asynchronously, so the server user is polled until it holds a head
        // image URL.
        await(() -> !serverUser().getHeadImg().isEmpty());
        String url = serverUser().getHeadImg();
        // The stored URL must serve content, showing the bytes themselves were uploaded.
        assertTrue(new URL(url).openConnection().getContentLength() > 0);
        // The profile loads the bare URL, while my page loads it with the @63h_63w_1e suffix.
        await(() -> glideUrl(info.findViewById(R.id.headImg)).equals(url));
        assertEquals(url + "@63h_63w_1e", glideUrl(main.findViewById(R.id.userImg)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachProfileEditReachesServerProfileAndMyPage() throws Exception {
        registerAndLogin("13910100006", "123456");
        MainActivity main = myTab().get();
        Activity info = launch(click(main, R.id.personInfo));

        Activity nick = launch(click(info, R.id.nicknameLayout));
        ((EditText) nick.findViewById(R.id.inputNickname)).setText("小明");
        nick.findViewById(R.id.save).performClick();
        // The nickname and signature screens finish themselves after saving; waiting on
        // isFinishing keeps the edits in order.
        await(nick::isFinishing);
        Activity sign = launch(click(info, R.id.signatureLayout));
        ((EditText) sign.findViewById(R.id.inputSignature)).setText("你好");
        sign.findViewById(R.id.save).performClick();
        await(sign::isFinishing);

        click(info, R.id.sexLayout);
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the gender list is 男, shown by isSex becoming true and by the boy icon at the
        // end.
        sexes.performItemClick(sexes.getChildAt(0), 0, 0);
        await(() -> serverUser().isSex());

        click(info, R.id.birthdayLayout);
        Dialog day = ShadowDialog.getLatestDialog();
        ((WheelView) day.findViewById(R.id.id_province)).setCurrentItem(1990 - 1900);
        ((WheelView) day.findViewById(R.id.id_city)).setCurrentItem(4);
        ((WheelView) day.findViewById(R.id.id_district)).setCurrentItem(20);
        // The wheels are zero-based: year index 1990 - 1900 = 90 gives 1990, month index 4 gives
        // 05 and day index 20 gives 21, read back below as 1990-05-21.
        day.findViewById(R.id.commit).performClick();
        await(() -> serverUser().getBirthday() != 0);

        // Row 1 of the emotion list is 恋爱中, and commit saves the selection.
        click(info, R.id.emotionLayout);
        Dialog emotion = ShadowDialog.getLatestDialog();
        ((ListView) emotion.findViewById(R.id.listviewCommon)).getChildAt(1).performClick();
        emotion.findViewById(R.id.commit).performClick();
        await(() -> "恋爱中".equals(serverUser().getEmotion()));

        User u = serverUser();
        // 双子座 reaches the server although only the birthday was picked, so it came from the chosen
        // date.
        assertEquals(Arrays.asList("小明", "你好", "双子座"), Arrays.asList(u.getNickName(), u.getSignature(), u.getConstellation()));
        assertTrue(screen(info).contains("昵称\n小明\n性别\n男\n生日\n1990-05-21 双子座\n情感状态\n恋爱中\n个性签名\n你好\n"));
        assertTrue(screen(main).contains("小明"));
        assertEquals(R.mipmap.boy, shadowOf(((ImageView) main.findViewById(R.id.userGenderIv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsShowVersionAndCacheClearItAndOpenThePages() throws Exception {
        // Storage read and write are granted so the cache size can be read and cleared.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One 2048-byte file in the image cache folder makes the size read 2048 / 1024 = 2.00KB.
        File cache = new File(FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache/CacheImg");
        cache.mkdirs();
        Files.write(new File(cache, "img").toPath(), new byte[2048]);
        MainActivity main = myTab().get();
        Activity settings = launch(click(main, R.id.imgMore));
        assertEquals("版本\nV1", text(settings, R.id.versionBar));
        assertEquals("清除缓存\n2.00KB", text(settings, R.id.cleanAche));
        // No one is logged in during this test, so exit-login stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.exitLogin).getVisibility());

        click(settings, R.id.cleanAche);
        // Clearing completes asynchronously; once the label ends in 0B the image cache folder
        // itself is gone.
        await(() -> text(settings, R.id.cleanAche).endsWith("0B"));
        assertTrue(!cache.exists());
        // an empty cache reads "0B", and at "0B" clearing deletes nothing
        Activity again = launch(click(main, R.id.imgMore));
        assertEquals("清除缓存\n0B", text(again, R.id.cleanAche));
        // This file lies directly in Cache, outside CacheImg, and is written only after the
        // reopened screen has read its size.
        File late = new File(FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache/late");
        Files.write(late.toPath(), new byte[10]);
        click(again, R.id.cleanAche);
        assertTrue(late.exists());

        // Each bar opens a web screen; its title and last loaded URL are joined with a space for
        // one assertion.
        int[] bars = {R.id.aboutMyBar, R.id.agreementBar, R.id.helpBar};
        String[] pages = {"关于我们 http://cdn.forum.example/about.html", "用户协议 http://cdn.forum.example/duty.html",
                "帮助中心 http://cdn.forum.example/help.html"};
        for (int i = 0; i < bars.length; i++) {
            Activity web = launch(click(settings, bars[i]));
            // The WebView is the first child of webParentView.
            WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webParentView)).getChildAt(0);
            assertEquals(pages[i], screen(web).trim() + " " + shadowOf(page).getLastLoadedUrl().trim());
            View progress = web.findViewById(R.id.webViewProgress);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Progress reported as 100 through the chrome client hides the bar that shows while
            // the page loads.
            shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void contactUsDialsTheServiceNumberAfterThePermissionAndOpensFeedback() throws Exception {
        // Tapping the phone entry first asks for CALL_PHONE; the dial intent is started once the
        // grant result is delivered.
        Activity contact = launch(click(myTab().get(), R.id.personalContact));
        click(contact, R.id.bvPhone);
        PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app()).clearNextStartedActivities();
        // The grant is delivered by calling the activity's callback directly with the request code
        // it used.
        contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(click(contact, R.id.bvFeedBack).getComponent().getClassName().endsWith("SystemFeedbackActivity"));
    }

    /** Stores the version as the splash does, then starts the main screen with storage allowed. */
    private Dialog startWithVersion(String current) {
        VersionInfo info = new VersionInfo();
        info.setCurrent(current);
        info.setX("0");
        info.setUrl("http://cdn.forum.example/bbs.apk");
        // Saved as JSON under versionInfo in the bbsConfig preferences, where the main screen
        // reads it at start.
        PreferencesUtils.getInstance("bbsConfig").putString(app(), "versionInfo", new Gson().toJson(info, VersionInfo.class));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(MainActivity.class, null);
        await(() -> true);
        // The latest dialog, or null when none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOffersTheUpdateTheSameOrOlderSaysNothing() {
        // Settings show this build as V1, so a stored 1 offers nothing while 2 offers the update.
        assertNull(startWithVersion("1"));
        AlertDialog offer = (AlertDialog) startWithVersion("2");
        assertTrue(texts(offer.getWindow().getDecorView()).startsWith("发现新版本\n有新版本可以更新，是否立即下载？"));
        shadowOf(app()).clearNextStartedActivities();
        // Accepting starts a VIEW intent for the stored download URL.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://cdn.forum.example/bbs.apk", download.getAction() + " " + download.getDataString());
    }
}
