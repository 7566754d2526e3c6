/*
 * Exercises picture picking and upload on the publish and feedback screens against a test server
 * under Robolectric. Pictures are PNGs written to the app's external files dir, or a camera JPEG
 * written where a FileProvider Uri points. Both pick and shoot go through sheet, which opens the
 * screen's picture dialog, launches the picker activity and reads the request it makes for a
 * result. answer then delivers the result and waits for the picker to finish. serverDown and
 * pointAppAtServer swap the app's stored server address, so uploads or submits fail and then
 * succeed on the same screen.
 */
package com.pelbenor.bbs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.view.activity.ChooseCategoryActivity;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.PictureGalleryActivity;
import com.pelbenor.bbs.mvp.view.activity.PublishActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemFeedbackActivity;
import com.pelbenor.bbs.mvp.view.activity.UserContactActivity;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.http.HttpUtil;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PublishPicturesTest extends ServerTestBase {

    /**
     * Set by sheet and read by answer, so each sheet call must be answered before the next one.
     */
    private PhotoPickActivity picker;

    /** Leaves no FileProvider root in this test's data dir. */
    @After
    public void forgetFileRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static Application app() {
        return (Application) MyApp.getAppContext();
    }

    /** A real PNG the user keeps on the device. */
    private static Uri image(String name) throws Exception {
        // Written under the external files dir, so the screen receives a file Uri to a readable
        // image.
        File f = new File(app().getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    private static void grant() {
        // Grants camera, storage and location access first, so no permission prompt interrupts the
        // flows.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps the view and lets the click debounce pass. */
    private static void tap(View v) {
        v.performClick();
        await(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps 相册 or 拍照 on the picture sheet; returns what the picker stand-in asks of Android. */
    private Intent sheet(Activity host, int choice) {
        // The upload button opens a dialog. choice is the id of its album or camera button.
        tap(host.findViewById(R.id.feedbackUpload));
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        // The dialog only queues the picker activity. It is launched here from the app's queue so
        // it then asks Android for the image.
        picker = launch(PhotoPickActivity.class, shadowOf(app()).getNextStartedActivity());
        return shadowOf(picker).getNextStartedActivityForResult().intent;
    }

    /** Android's own picker answers with these items (none: the user cancelled). */
    private void pick(Activity host, Uri... items) {
        Intent request = sheet(host, R.id.album);
        // Album picking has to go through GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // With no items the result is null, which answer turns into RESULT_CANCELED.
        Intent result = items.length == 0 ? null : new Intent();
        for (Uri item : items) {
            // The first Uri creates the ClipData and later ones are appended in order.
            if (result.getClipData() == null) result.setClipData(ClipData.newRawUri("", item));
            else result.getClipData().addItem(new ClipData.Item(item));
        }
        answer(request, result);
    }

    /** The camera app writes its photo to the FileProvider Uri it was handed (cache/camera). */
    private void shoot(Activity host) throws Exception {
        // Clears the provider cache first, so the output Uri is built against this test's cache
        // dir.
        forgetFileRoots();
        Intent request = sheet(host, R.id.takePhoto);
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pelbenor.bbs.fileprovider", out.getAuthority());
        // Writes a 30x40 JPEG to the cache file named by the Uri's last segment, as a camera app
        // would.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(app().getCacheDir(), "camera/" + out.getLastPathSegment()));
        // An empty, non-null Intent means RESULT_OK with no data, which is how a camera answers.
        answer(request, new Intent());
    }

    private void answer(Intent request, Intent result) {
        shadowOf(picker).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // The picker finishes once it has handed the pictures back to the host.
        await(picker::isFinishing);
    }

    /** Every API call now fails (the server answers 404 under this prefix). */
    private static void serverDown() {
        // Points the app's stored server address at a path on the test server. pointAppAtServer
        // restores it.
        PreferencesUtils.getInstance("bbsConfig").putString(app(), "ipAddress", server.baseUrl() + "/down");
    }

    private static ViewGroup strip(Activity host) {
        // The horizontal scroller's single child holds one view per picked picture.
        return (ViewGroup) ((ViewGroup) host.findViewById(R.id.imageHorizontal)).getChildAt(0);
    }

    @Test
    public void publishFromHomeWithPicturesAndPlace() throws Exception {
        User me = registerAndLogin("13900000601", "secret1");
        grant();
        // A last known network fix, so the published post carries this place.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        ShadowLocationManager location = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.bt_post));
        // The publish screen is opened from home. The main screen stays alive so its user-tab post
        // count can be checked afterwards.
        PublishActivity pub = launch(PublishActivity.class, shadowOf(main).getNextStartedActivity());
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(2).getId());
        TextView myPosts = main.findViewById(R.id.tv_post);
        await(() -> "0".equals(myPosts.getText().toString()));

        // Choosing a category is a result round trip: launch the chooser from the request, tap its
        // first item, then feed its result back to the publish screen.
        tap(pub.findViewById(R.id.bvAddType));
        Intent choose = shadowOf(pub).getNextStartedActivityForResult().intent;
        ChooseCategoryActivity chooser = launch(ChooseCategoryActivity.class, choose);
        ListView list = chooser.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list, 0, 0);
        shadowOf(pub).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen category id, used below to query the new post.
        int catId = shadowOf(chooser).getResultIntent().getIntExtra("catId", -1);

        type(pub, R.id.et_title, "周末一起爬山");
        type(pub, R.id.et_content, "有人一起去吗");
        pick(pub, image("a.png"), image("b.png"));
        assertEquals(2, strip(pub).getChildCount());
        tap(pub.findViewById(R.id.bt_publish));
        await(pub::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The user tab's post count rises to 1 after publishing.
        await(() -> "1".equals(myPosts.getText().toString()));

        Call posts = new Call();
        // Reads back the first page of this user's posts in that category, newest first.
        new PostsApi().postsGetList(me.getId(), catId, null, null, 0, 15, "createtime", "desc", posts);
        List<SnsPost> mine = (List<SnsPost>) posts.await().data;
        assertEquals("周末一起爬山", mine.get(0).getTitle());
        assertEquals(2, mine.get(0).getPictures().size());
        for (String url : mine.get(0).getPictures()) assertTrue(new URL(url).openStream().read() >= 0);
        RequestParams params = new RequestParams();
        params.put("userId", String.valueOf(me.getId()));
        Call raw = new Call();
        // The raw JSON is fetched so the coordinates can be checked exactly as the server stored
        // them, as quoted strings.
        HttpUtil.post("/api/snsPost/getList", params, raw);
        String json = (String) raw.await().data;
        assertTrue(json, json.contains("\"longitude\":\"120.16\",\"latitude\":\"30.25\""));
    }

    @Test
    public void picturesComeFromCameraAndAlbumUpToSixAndCanBeDeleted() throws Exception {
        registerAndLogin("13900000602", "secret1");
        grant();
        // A catId in the intent hides the category row.
        PublishActivity pub = launch(PublishActivity.class, new Intent().putExtra("catId", 1));
        assertEquals(View.GONE, pub.findViewById(R.id.layoutType).getVisibility());
        // One camera photo, then a cancelled album pick that leaves the strip at 1.
        shoot(pub);
        pick(pub);
        assertEquals(1, strip(pub).getChildCount());
        // Picking six with one already present leaves six in the strip, so picks beyond six are
        // dropped.
        pick(pub, image("1.png"), image("2.png"), image("3.png"), image("4.png"), image("5.png"), image("6.png"));
        assertEquals(6, strip(pub).getChildCount());
        // With six pictures, the upload button only shows the limit toast.
        tap(pub.findViewById(R.id.feedbackUpload));
        assertEquals("最多只能上传六张照片", ShadowToast.getTextOfLatestToast());

        // Deleting asks for confirmation. Afterwards 5 remain, and picking two more fills the
        // strip back to 6, dropping the extra again.
        tap(strip(pub).getChildAt(0).findViewById(R.id.imgDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(5, strip(pub).getChildCount());
        pick(pub, image("7.png"), image("8.png"));
        assertEquals(6, strip(pub).getChildCount());
    }

    @Test
    public void galleryOpensFromThePublishAndFeedbackStripsAtTheTappedPictureAndCloses() throws Exception {
        grant();
        PublishActivity pub = launch(PublishActivity.class, new Intent().putExtra("catId", 1));
        pick(pub, image("1.png"), image("2.png"), image("3.png"));
        // Tapping the second picture opens the gallery at index 1, shown 1-based as 2/3.
        tap(strip(pub).getChildAt(1).findViewById(R.id.imgSD));
        Intent open = shadowOf(pub).getNextStartedActivity();
        PictureGalleryActivity gallery = launch(PictureGalleryActivity.class, open);
        ViewPager pager = gallery.findViewById(R.id.galleryPager);
        TextView index = gallery.findViewById(R.id.galleryIndex);
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2, false);
        assertEquals("3/3", index.getText().toString());
        // Tapping a page closes the gallery.
        tap(pager.getChildAt(0));
        assertTrue(gallery.isFinishing());

        // The out-of-range position 7 is clamped to the last picture, 3/3.
        open.putExtra("position", 7);
        gallery = launch(PictureGalleryActivity.class, open);
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.galleryIndex)).getText().toString());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());

        // The feedback screen's strip opens the gallery the same way.
        SystemFeedbackActivity feedback = launch(SystemFeedbackActivity.class, null);
        pick(feedback, image("a.png"), image("b.png"));
        tap(strip(feedback).getChildAt(1).findViewById(R.id.imgSD));
        gallery = launch(PictureGalleryActivity.class, shadowOf(feedback).getNextStartedActivity());
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.galleryIndex)).getText().toString());
    }

    @Test
    public void feedbackWithAPictureFromMyPage() throws Exception {
        registerAndLogin("13900000604", "secret1");
        grant();
        MainActivity main = launch(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(2).getId());
        // Lets the tab switch settle before tapping into it.
        await(() -> true);
        tap(main.findViewById(R.id.personalContact));
        UserContactActivity contact = launch(UserContactActivity.class, shadowOf(main).getNextStartedActivity());
        tap(contact.findViewById(R.id.bvFeedBack));
        SystemFeedbackActivity feedback = launch(SystemFeedbackActivity.class, shadowOf(contact).getNextStartedActivity());
        // Submitting with no text is refused.
        tap(feedback.findViewById(R.id.done));
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

        // The spaces around this text are trimmed before sending, as the stored content checked
        // below shows.
        type(feedback, R.id.feedbackInput, " 图片加载太慢 ");
        shoot(feedback);
        // With the server address broken the picture upload fails and the screen stays open. After
        // the address is restored, the same tap succeeds.
        serverDown();
        tap(feedback.findViewById(R.id.done));
        await(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        pointAppAtServer();
        tap(feedback.findViewById(R.id.done));
        await(feedback::isFinishing);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        String held = server.feedbackJson();
        // The stored feedback holds the trimmed text and an uploaded picture path.
        assertTrue(held, held.contains("\"content\":\"图片加载太慢\"") && held.contains("/uploads/"));
        closeScreens();
        // Once the screens are closed, nothing subscribes to the upload event any more.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(Empty.UploadImg.class));
    }

    @Test
    public void publishChecksTitleAndLengthsAndStopsWhenAnUploadFails() throws Exception {
        User me = registerAndLogin("13900000605", "secret1");
        grant();
        PublishActivity pub = launch(PublishActivity.class, new Intent());
        String long125 = new String(new char[125]).replace('\0', '长');
        // Each row gives title, content and the expected toast. They cover an empty title, a title
        // of 3 characters after trimming, blank content, no category, a 126-character title, and
        // 251-character content with a 125-character title.
        String[][] cases = {{"", "内容", "请输入帖子标题"}, {" abc ", "内容", "帖子标题长度最少4个字"},
                {"四个字呀", " ", "请输入帖子内容"}, {"四个字呀", "内容", "请先选择圈子"},
                {long125 + "a", "内容", "帖子标题太长"}, {long125, long125 + long125 + "a", "帖子内容太长"}};
        for (String[] c : cases) {
            // Before the length cases, a category is set by calling onActivityResult directly with
            // request code 101, so the category check passes from then on.
            if (c[2].equals("帖子标题太长")) pub.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("catId", 1));
            type(pub, R.id.et_title, c[0]);
            type(pub, R.id.et_content, c[1]);
            tap(pub.findViewById(R.id.bt_publish));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        type(pub, R.id.et_content, "内容");
        pick(pub, image("a.png"));
        // With the server down, the picture upload or submit fails, the screen stays open, and the
        // server counts no post for this user.
        serverDown();
        tap(pub.findViewById(R.id.bt_publish));
        await(() -> "上传帖子失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pub.isFinishing());
        pointAppAtServer();
        Call count = new Call();
        new PostsApi().postsGetNum(me.getId(), null, null, count);
        assertEquals(0, count.await().data);

        // Back shows a confirmation dialog. Only its confirm button finishes the screen.
        pub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("退出后已编辑的内容将不会保存"));
        assertFalse(pub.isFinishing());
        tap(confirm.findViewById(R.id.confirm));
        assertTrue(pub.isFinishing());
    }

    /** A filled publish screen whose pictures upload and whose submit then fails. */
    private PublishActivity failedSubmit(String title, Uri... pictures) {
        PublishActivity pub = launch(PublishActivity.class, new Intent().putExtra("catId", 1));
        type(pub, R.id.et_title, title);
        type(pub, R.id.et_content, "内容");
        pick(pub, pictures);
        pub.findViewById(R.id.bt_publish).performClick();
        serverDown(); // the upload URLs are asked for already: the pictures upload, the submit fails
        // Clears older toasts so the wait sees this submit's failure and not an earlier toast.
        ShadowToast.reset();
        await(() -> "上传帖子失败".equals(ShadowToast.getTextOfLatestToast()));
        pointAppAtServer();
        return pub;
    }

    private static SnsPost newest(User me) {
        // The user's newest post in category 1.
        return ((List<SnsPost>) call(c -> new PostsApi().postsGetList(me.getId(), 1, null, null, 0, 1, "createtime", "desc", c))).get(0);
    }

    @Test
    public void publishAgainAfterAFailedSubmitSendsOnlyThisBatchOfPictures() throws Exception {
        User me = registerAndLogin("13900000606", "secret1");
        grant();
        PublishActivity pub = failedSubmit("两张图片", image("a.png"), image("b.png"));
        // Publishing again after the failure saves exactly the two pictures, with none duplicated
        // from the failed attempt.
        tap(pub.findViewById(R.id.bt_publish));
        await(pub::isFinishing);
        assertEquals(2, newest(me).getPictures().size());

        // The second post's only picture is deleted before the retry, so the post is saved without
        // pictures.
        PublishActivity again = failedSubmit("删掉图片", image("c.png"));
        tap(strip(again).getChildAt(0).findViewById(R.id.imgDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        tap(again.findViewById(R.id.bt_publish));
        await(again::isFinishing);
        SnsPost last = newest(me);
        assertEquals("删掉图片", last.getTitle());
        assertTrue(last.getPictures() == null || last.getPictures().isEmpty());
    }
}
