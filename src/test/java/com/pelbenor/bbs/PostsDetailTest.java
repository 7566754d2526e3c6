/*
 * Drives the post detail screen and the my-posts list end to end against a test server under
 * Robolectric. Each test registers fresh users, seeds posts and comments through the data API
 * classes, launches activities and asserts on their views, toasts and started intents. The helpers
 * at the top are shared: open launches the detail screen and waits until its comment list has an
 * adapter and a header, row scrolls a list position into view before reading it, started drains
 * the application's queue of started intents, and pick answers the picture picker with temporary
 * JPEGs. Server-side state such as counts and saved comments is read back through the same APIs to
 * confirm what the screens sent.
 */
package com.pelbenor.bbs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.view.activity.*;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: read a post, praise it, follow its author, comment with pictures, praise a comment, reply; my posts. */
public class PostsDetailTest extends ServerTestBase {
    private static final String PWD = "secret1";
    /**
     * Shared by all tests in the class and only ever incremented, so each registration gets a
     * mobile number no earlier test used.
     */
    private static int mobile;
    /**
     * Pads the counter to four digits after a fixed prefix, so the third call gives 13900000003.
     * Past 9999 the number simply gains a fifth digit.
     */
    private static String nextMobile() { return String.format("1390000%04d", ++mobile); }

    /**
     * Tests call this to switch to a fresh user. The user created last is the one the following
     * steps act as, which is why several tests call it without keeping the result.
     */
    private static User user() { return registerAndLogin(nextMobile(), PWD); }

    /**
     * Fetches the post again and reads one slot of its count array. The tests use slot 0 for reads
     * and slot 2 for praises.
     */
    private static int count(SnsPost post, int index) {
        return ((SnsPost) call(c -> new PostsApi().postsGetById(post.getId(), c))).getCountNumShadow().get(index);
    }

    /**
     * Seeds a plain text comment through the API, without going through any screen.
     */
    private static void comment(SnsPost post, String text) {
        call(c -> new CommentApi().commentAdd(post.getId(), text, null, true, c));
    }

    private static List<SnsPostComment> comments(SnsPost post) {
        // Fetches up to 100 comments oldest first, so index 0 is the first comment made. The -9999
        // and 0 arguments are passed unchanged.
        return (List<SnsPostComment>) call(c -> new CommentApi().commentList(post.getId(), -9999, 0, 100, "createtime", "asc", c));
    }

    /** Opens the post as a list row does. */
    private PostsDetailActivity open(SnsPost post) {
        // Sets the same extras a list row puts in its intent: the post id and whether the current
        // user has praised the post.
        PostsDetailActivity a = launch(PostsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
                .putExtra("POST_ID", post.getId()).putExtra("IS_PRAISE", post.isPraise()));
        // The comment list is usable only once it has an adapter and the post header has been
        // added. Asserting before then would see an empty list.
        await(() -> list(a).getAdapter() != null && list(a).getHeaderViewsCount() > 0);
        return a;
    }

    /**
     * The detail screen's comment list and the other screens' lists use different view ids.
     */
    private static ListView list(Activity a) { return a.findViewById(a instanceof PostsDetailActivity ? R.id.commentListView : R.id.listView); }

    /**
     * Counts data rows only. For example, an adapter count of 17 with one header and one footer
     * gives 15.
     */
    private static int rows(ListView l) { return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount(); }

    /** The view at this list position (0 = first row after the header), scrolled into sight. */
    private static View row(ListView l, int index) {
        // Adapter positions include the header views, so index 0 maps to the first position after
        // them.
        int pos = l.getHeaderViewsCount() + index;
        l.setSelection(pos);
        // The selection only takes effect on a later layout pass. The child index below is valid
        // only once the position is on screen.
        await(() -> l.getFirstVisiblePosition() <= pos && pos <= l.getLastVisiblePosition());
        // Children are recycled and indexed from the first visible position. For example, position
        // 15 with first visible 12 is child 3.
        return l.getChildAt(pos - l.getFirstVisiblePosition());
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** A tap in a later frame: ButterKnife drops a second click within one frame. */
    private static void click(View v) {
        await(() -> true);
        v.performClick();
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.commentInput)).setText(text);
        click(a.findViewById(R.id.commentBtn));
    }

    /**
     * Looks only at the most recent toast, so it passes as soon as that toast shows this text.
     */
    private static void awaitToast(String text) { await(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /** The next started screen of this type; starts of other screens before it are skipped. */
    private static Intent started(Class<?> type) {
        // Consumes intents from the application's queue. Intents skipped on the way are gone, so a
        // later call for one of those screens will not find it.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        // Returns null when the queue runs out without a match. Tests that wait for a screen to
        // start rely on this.
        return null;
    }

    /** Picks the files in the album, or takes the first with the camera, as Android answers the picker. */
    private void pick(Activity a, boolean camera, File... files) throws Exception {
        // Grants storage and camera access first, so the tap goes straight to the picker instead
        // of asking for permissions.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(camera ? R.id.takePhoto : R.id.albumImg));
        // The screen only queues the picker activity, so it is launched here from the captured
        // intent so that it in turn asks Android for an image.
        Activity picker = launch(PhotoPickActivity.class, started(PhotoPickActivity.class));
        // This is the request the picker made for a result. When the camera was chosen, its intent
        // carries the output Uri.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        Intent data = new Intent();
        if (camera) { // the camera writes to the output Uri, the file provider's cache-path "camera"
            Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Places the photo where that Uri resolves under the cache dir, named by the Uri's
            // last segment. Files.copy throws if that file already exists.
            Files.copy(files[0].toPath(), new File(a.getCacheDir(), "camera/" + out.getLastPathSegment()).toPath());
        } else {
            // Several picks come back as ClipData with an empty label. The first Uri creates it
            // and the rest are appended in order.
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            data.setClipData(clip);
        }
        // Delivering RESULT_OK for the same request intent lets the picker hand the files back to
        // the calling screen.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static File image() throws Exception {
        // Deleted when the JVM exits, so repeated picks leave no files behind.
        File f = File.createTempFile("pick", ".jpg");
        f.deleteOnExit();
        // A blank 40x30 JPEG, so uploads carry a real, decodable image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void readPostWithPicturesAndPagedComments() {
        // The author publishes. The later user() call switches to someone else, so opening the
        // post counts as another user's read.
        User author = user();
        String pic1 = server.baseUrl() + "/p1.jpg", pic2 = server.baseUrl() + "/p2.jpg";
        SnsPost post = publish("读帖", pic1, pic2);
        // Sixteen comments is one more than the first page of 15 rows, so the 16th comment appears
        // only after the next page loads.
        for (int i = 1; i <= 16; i++) comment(post, "评论" + i);
        SnsPost quiet = publish("冷帖");
        user();

        PostsDetailActivity d = open(post);
        String s = screen(d);
        // The header as laid out: nickname, time, follow button, title, indented body, then the
        // read label.
        assertTrue(s, s.contains(author.getNickName() + "\n刚刚\n关注\n读帖\n\t\t\t\t正文读帖\n阅读 \n"));
        assertTrue(s, s.contains("评论 \n16\n赞 0\n"));
        // Opening the detail screen recorded exactly one read on the server.
        assertEquals(1, count(post, 0));
        ViewGroup pictures = d.findViewById(R.id.postsImg);
        assertEquals(2, pictures.getChildCount());
        // The second picture spans the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pictures.getChildAt(1).getLayoutParams().width);
        pictures.getChildAt(1).performClick();
        Intent gallery = started(PictureGalleryActivity.class);
        assertEquals(Arrays.asList(pic1, pic2), gallery.getStringArrayListExtra("imagePaths"));
        // The gallery receives every picture url and opens at the tapped index 1.
        assertEquals(1, gallery.getIntExtra("position", -1));
        d.findViewById(R.id.userNick).performClick();
        assertEquals(author.getId(), started(SnsUserActivity.class).getIntExtra("userId", 0));

        ListView l = list(d);
        // At first only the first page of 15 comments is shown.
        assertEquals(15, rows(l));
        assertEquals("1楼\n评论1", text(row(l, 0), R.id.num) + "\n" + text(row(l, 0), R.id.postsContent));
        // Scrolling to the last row of the page loads the next page, bringing the total to 16.
        row(l, 14);
        await(() -> rows(l) == 16);
        assertEquals("16楼\n评论16", text(row(l, 15), R.id.num) + "\n" + text(row(l, 15), R.id.postsContent));

        // A post without comments shows the empty hint. Once a comment is added through the API, a
        // pull-to-refresh replaces the hint with one row.
        PostsDetailActivity q = open(quiet);
        assertTrue(screen(q).contains("暂无评论，快来抢沙发吧"));
        comment(quiet, "沙发");
        ((DropDownRefreshLayout) q.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> rows(list(q)) == 1);
        assertFalse(screen(q).contains("暂无评论"));
    }

    @Test
    public void praisePostOnceFromTheHotListAndNeedLogin() {
        // First the author, then a second user who does the praising.
        user();
        SnsPost post = publish("点赞帖");
        // Flags the post on the test server so that the main screen's list shows it. Both flags
        // are passed unchanged.
        server.markPost(post.getId(), true, false);
        user();
        MainActivity main = launch(MainActivity.class, null);
        await(() -> screen(main).contains("点赞帖"));
        // Tapping the row starts the detail screen. Its intent is launched twice, so the second
        // copy still holds the unpraised state.
        main.findViewById(R.id.rootView).performClick();
        Intent fromList = started(PostsDetailActivity.class);
        PostsDetailActivity d = launch(PostsDetailActivity.class, fromList);
        PostsDetailActivity stale = launch(PostsDetailActivity.class, fromList);
        TextView praise = d.findViewById(R.id.praiseBtn);
        // The praise button is enabled only after the detail has loaded.
        await(() -> "赞 0".contentEquals(praise.getText()) && praise.isEnabled());
        praise.performClick();
        // A successful praise disables the button and shows the new count.
        await(() -> !praise.isEnabled() && "赞 1".contentEquals(praise.getText()));
        awaitToast("点赞成功");
        TextView inList = main.findViewById(R.id.postsPraiseNum);
        // The main screen's row also shows 1 and disables its praise, without the test reloading
        // it.
        await(() -> "1".contentEquals(inList.getText()) && !inList.isEnabled());

        TextView again = stale.findViewById(R.id.praiseBtn);
        await(again::isEnabled);
        // The stale copy praises again. The server refuses a second praise from the same user, the
        // button still ends disabled, and the count stays 1.
        again.performClick();
        await(() -> !again.isEnabled());
        awaitToast("已经赞过了");
        assertEquals(1, count(post, 2));
        assertEquals("1", inList.getText().toString());

        // Logs out on the server and clears the app's login state. After that, a praise tap opens
        // the login screen and the count is unchanged.
        call(c -> new UserApi().logout(c));
        UserSynchUtil.exitLogin();
        open(post).findViewById(R.id.praiseBtn).performClick();
        await(() -> started(UserLoginActivity.class) != null);
        assertEquals(1, count(post, 2));
    }

    @Test
    public void followTheAuthorAndUnfollow() {
        user();
        SnsPost post = publish("关注帖");
        // An author viewing their own post gets no follow button.
        assertEquals(View.GONE, open(post).findViewById(R.id.rbConcern).getVisibility());

        user();
        MainActivity main = launch(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        // The third tab is the user page, which shows the following count. It starts at 0 for a
        // new user.
        tabs.check(tabs.getChildAt(2).getId());
        TextView following = main.findViewById(R.id.tv_follow);
        await(() -> "0".contentEquals(following.getText()));
        TextView follow = open(post).findViewById(R.id.rbConcern);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Following changes the button text and raises the user page's count to 1, without
        // switching tabs.
        await(() -> "已关注".contentEquals(follow.getText()) && "1".contentEquals(following.getText()));
        awaitToast("关注成功");
        // click waits a frame so this second tap on the same button is not dropped. It unfollows
        // and restores 0.
        click(follow);
        await(() -> "关注".contentEquals(follow.getText()) && "0".contentEquals(following.getText()));
        awaitToast("取消关注成功");
    }

    @Test
    public void commentWithTextAlbumAndCameraPictures() throws Exception {
        user();
        SnsPost post = publish("评论帖");
        User reader = user();
        PostsDetailActivity d = open(post);
        ListView l = list(d);
        TextView commentNum = d.findViewById(R.id.postsCommentNum);
        // Sending text adds a row and raises the header's comment count.
        send(d, "纯文字评论");
        await(() -> rows(l) == 1 && "1".contentEquals(commentNum.getText()));
        awaitToast("评论成功");
        assertEquals(reader.getNickName(), text(row(l, 0), R.id.userNick));

        // moreBtn shows the picture strip. Picking two album images then shows 2 in the badge.
        d.findViewById(R.id.moreBtn).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgLayout).getVisibility());
        pick(d, false, image(), image());
        // The badge is the third child of the badgeView's parent.
        TextView badge = (TextView) ((ViewGroup) d.findViewById(R.id.badgeView).getParent()).getChildAt(2);
        await(() -> "2".contentEquals(badge.getText()));
        click(d.findViewById(R.id.albumImg));
        // Reopening the album with two pictures already picked passes a maxSize of 4. This picker
        // intent is only inspected, never answered.
        assertEquals(4, started(PhotoPickActivity.class).getIntExtra("maxSize", 0));
        send(d, "带图评论");
        await(() -> rows(l) == 2 && "2".contentEquals(commentNum.getText()));
        // The new comment row shows both of its pictures.
        assertEquals(2, ((ViewGroup) row(l, 1).findViewById(R.id.replyImg)).getChildCount());

        d.findViewById(R.id.moreBtn).performClick();
        pick(d, true, image());
        await(() -> "1".contentEquals(badge.getText()));
        // Empty text with a camera picture is still sent, so a picture alone is enough for a
        // comment.
        send(d, "");
        await(() -> rows(l) == 3 && "3".contentEquals(commentNum.getText()));
        // The server's copy, oldest first. Index 1 is the album comment, and index 2 is the camera
        // one, whose picture url serves non-empty bytes.
        List<SnsPostComment> saved = comments(post);
        assertEquals("带图评论", saved.get(1).getContent());
        assertEquals(2, saved.get(1).getPictures().size());
        assertEquals(1, saved.get(2).getPictures().size());
        assertTrue(new URL(saved.get(2).getPictures().get(0)).openStream().readAllBytes().length > 0);
    }

    /** The comment screen's picture strip: picks one album picture and waits for its badge. */
    private void pickOne(PostsDetailActivity d) throws Exception {
        d.findViewById(R.id.moreBtn).performClick();
        pick(d, false, image());
        // Same badge lookup as in the previous test: the third child of the badgeView's parent.
        TextView badge = (TextView) ((ViewGroup) d.findViewById(R.id.badgeView).getParent()).getChildAt(2);
        await(() -> "1".contentEquals(badge.getText()));
    }

    @Test
    public void pictureCommentsOnAPostAndThenOnAnotherOfItsAuthorsPosts() throws Exception {
        // One author publishes two posts, then a reader takes over.
        user();
        SnsPost first = publish("先看的帖"), second = publish("作者另一帖");
        user();
        PostsDetailActivity beneath = open(first);
        pickOne(beneath);
        send(beneath, "第一条");
        awaitToast("评论成功");
        // The nickname opens the author's page. Its list holds both posts newest first, so row 0
        // is the second post.
        click(beneath.findViewById(R.id.userNick));
        ListView posts = list(launch(SnsUserActivity.class, started(SnsUserActivity.class)));
        await(() -> posts.getAdapter() != null && rows(posts) == 2);
        click(row(posts, 0).findViewById(R.id.rootView));
        Intent opened = started(PostsDetailActivity.class);
        assertEquals(second.getId(), opened.getIntExtra("POST_ID", 0));
        PostsDetailActivity d = launch(PostsDetailActivity.class, opened);
        // Same readiness wait as open, for a screen launched from a captured intent.
        await(() -> list(d).getAdapter() != null && list(d).getHeaderViewsCount() > 0);
        pickOne(d);
        send(d, "第二条");
        await(() -> rows(list(d)) == 1);
        assertNotNull(ImageIO.read(new URL(comments(second).get(0).getPictures().get(0))));
        // The first post still has only its own comment, so the second picture comment went to the
        // second post alone.
        assertEquals(1, comments(first).size());
    }

    @Test
    public void commentNeedsTextOrPicturesAndAtMost500() {
        user();
        SnsPost post = publish("长度帖");
        PostsDetailActivity d = open(post);
        // Whitespace-only text is refused as empty.
        send(d, "   ");
        awaitToast("请输入评论内容");
        // 251 characters is over the limit and exactly 250 is accepted. Only that last comment
        // reaches the server.
        send(d, new String(new char[251]).replace('\0', '字'));
        awaitToast("评论内容不能超过250个中文");
        send(d, new String(new char[250]).replace('\0', '字'));
        awaitToast("评论成功");
        assertEquals(1, comments(post).size());
    }

    @Test
    public void praiseACommentOnlyOnce() {
        user();
        SnsPost post = publish("赞评论帖");
        comment(post, "值得一赞");
        user();
        // Two screens on the same post for the same user. The second becomes stale once the first
        // praises.
        ListView l = list(open(post)), stale = list(open(post));
        TextView praise = row(l, 0).findViewById(R.id.praiseNum);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        // Looks row 0 up again on each poll, because the row view may be rebound after the update.
        await(() -> "1".equals(text(row(l, 0), R.id.praiseNum)) && !row(l, 0).findViewById(R.id.praiseNum).isEnabled());
        awaitToast("点赞成功");

        row(stale, 0).findViewById(R.id.praiseNum).performClick();
        awaitToast("已经点赞过了");
        // The stale screen also disables its button once told the comment was already praised. The
        // server count stays 1.
        await(() -> !row(stale, 0).findViewById(R.id.praiseNum).isEnabled());
        assertEquals(1, comments(post).get(0).getEnjoyNumShadow());
    }

    @Test
    public void replyToACommentAndToAReply() {
        // The mobiles are kept so both users can log in again later.
        String authorMobile = nextMobile(), readerMobile = nextMobile();
        User author = registerAndLogin(authorMobile, PWD);
        SnsPost post = publish("回复帖");
        comment(post, "楼主评论");
        // The author tapping their own comment is refused with a toast.
        row(list(open(post)), 0).findViewById(R.id.commentUser).performClick();
        awaitToast("不能回复自己哦");

        User reader = registerAndLogin(readerMobile, PWD);
        PostsDetailActivity d = open(post);
        row(list(d), 0).findViewById(R.id.commentUser).performClick();
        // Tapping a comment's user points the input hint at that comment's author.
        assertEquals("回复：" + author.getNickName(), ((EditText) d.findViewById(R.id.commentInput)).getHint().toString());
        send(d, "读者的回复");
        awaitToast("回复成功");
        // Replies appear nested under the comment as writer, 回复, target, then the text.
        await(() -> texts(row(list(d), 0)).contains(reader.getNickName() + " 回复 " + author.getNickName() + "：读者的回复"));

        login(authorMobile, PWD);
        PostsDetailActivity back = open(post);
        ((ViewGroup) row(list(back), 0).findViewById(R.id.replyComments)).getChildAt(0).performClick();
        assertEquals("回复：" + reader.getNickName(), ((EditText) back.findViewById(R.id.commentInput)).getHint().toString());
        send(back, "楼主的回答");
        await(() -> texts(row(list(back), 0)).contains(author.getNickName() + " 回复 " + reader.getNickName() + "：楼主的回答"));
        // Replies are stored under the comment, not as new comments: one comment holding two
        // replies.
        assertEquals(1, comments(post).size());
        assertEquals(2, comments(post).get(0).getSnsReplies().size());

        login(readerMobile, PWD);
        // The reader's reply inbox shows the author's answer as a single row.
        MsgReplyActivity inbox = launch(MsgReplyActivity.class, null);
        await(() -> screen(inbox).contains("楼主的回答"));
        assertEquals(1, rows(list(inbox)));
    }

    @Test
    public void myPostsShowEachPostsOwnPicturesAndCounts() {
        String mine = nextMobile();
        User me = registerAndLogin(mine, PWD);
        String x = server.baseUrl() + "/x.jpg";
        // Post one has one picture and post two has two.
        SnsPost one = publish("一张图", x), two = publish("两张图", x, server.baseUrl() + "/y.jpg");
        user();
        // Another user comments on post two and praises it, so its row, which is row 0 as the
        // newest, reads 1/1.
        comment(two, "看过");
        call(c -> new PostsApi().postsPraise(two.getId(), c));
        login(mine, PWD);
        ListView l = list(launch(UserPostsActivity.class, new Intent().putExtra("userId", me.getId())));
        await(() -> l.getAdapter() != null && rows(l) == 2);
        assertEquals("1/1", text(row(l, 0), R.id.postsCommentNum) + "/" + text(row(l, 0), R.id.postsPraiseNum));
        // Row 1 is post one. Its grid shows its own single picture, not post two's pair, and
        // tapping it opens post one.
        GridView grid = row(l, 1).findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        assertEquals(one.getId(), started(PostsDetailActivity.class).getIntExtra("POST_ID", 0));
    }

    @Test
    public void myPostsListPageAndRefreshAfterPublishing() {
        // The splash screen fills the local database with categories. The wait ends once any are
        // stored.
        launch(SystemSplashActivity.class, null);
        await(() -> new DbSQLHandle(RuntimeEnvironment.getApplication()).getCategoryList().size() > 0);
        user();
        MainActivity main = launch(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(2).getId());
        // From the user tab, the my-posts entry opens an empty list whose button starts the
        // publish screen.
        click(main.findViewById(R.id.lly_post));
        UserPostsActivity mine = launch(UserPostsActivity.class, started(UserPostsActivity.class));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.viewEmpty).getVisibility());
        mine.findViewById(R.id.btnGoPost).performClick();
        assertTrue(started(PublishActivity.class) != null);

        publish("第一帖", server.baseUrl() + "/x.jpg");
        // Sixteen posts, one more than a 15-row page. The pictured post is the oldest, so it
        // becomes row 15 on the second page.
        for (int i = 2; i <= 16; i++) publish("帖子" + i);
        EventBus.getDefault().post(new Empty.PublishSuccess()); // as the publish screen does
        ListView l = list(mine);
        await(() -> l.getAdapter() != null && rows(l) == 15);
        assertEquals(View.GONE, mine.findViewById(R.id.viewEmpty).getVisibility());
        // The newest post comes first, with zero counts and its category name.
        assertTrue(texts(row(l, 0)).startsWith("帖子16\n刚刚\n来自闲聊灌水\n评论 \n0\n赞 \n0"));
        // Scrolling to the last row loads the second page.
        row(l, 14);
        await(() -> rows(l) == 16);
        assertEquals("第一帖", text(row(l, 15), R.id.postsTitle));
        assertEquals(View.VISIBLE, row(l, 15).findViewById(R.id.gridView).getVisibility());
    }
}
