/*
 * Tests of the home screens against the test server, which lives for the whole class: the hot
 * feed, the circles list, a circle's posts and the circle picker. Helpers register users, submit
 * posts through PostsApi, mark them digest or sticky on the server and drive views, praises and
 * reads, each waiting on a Call until the reply arrives. Most tests call startApp first so the
 * circles and the snsConfig thresholds are stored, then launch an activity and read its list rows.
 * Every post made through post() is recorded so that the @After step can clear its marks before
 * the next test.
 */
package com.pelbenor.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.view.activity.CategoryDetailActivity;
import com.pelbenor.bbs.mvp.view.activity.ChooseCategoryActivity;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.PictureGalleryActivity;
import com.pelbenor.bbs.mvp.view.activity.PostsDetailActivity;
import com.pelbenor.bbs.mvp.view.activity.PublishActivity;
import com.pelbenor.bbs.mvp.view.activity.SnsUserActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSplashActivity;
import com.pelbenor.bbs.util.CacheUtil;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the hot feed, the circles, a circle's posts, and choosing a circle. */
public class HomeTest extends ServerTestBase {
    /**
     * Static so that each login in the class gets a fresh phone number, even though a new test
     * instance is built for every test.
     */
    private static int mobiles = 0;
    private final PostsApi api = new PostsApi();
    /**
     * Filled by post() only; unmarkPosts walks it to clear the marks, because the server keeps
     * them from one test to the next.
     */
    private final List<Integer> posts = new ArrayList<>();

    /** Takes this test's posts out of the hot feed (the server lives per class). */
    @After
    public void unmarkPosts() {
        // Both flags false drops the post from the digest set and from the sticky set.
        for (int id : posts) server.markPost(id, false, false);
    }

    /** The app's start: the splash stores the circles in SQLite and the snsConfig thresholds. */
    private void startApp() {
        launch(SystemSplashActivity.class, null);
        await(() -> new DbSQLHandle(MyApp.getAppContext()).getCategoryList().size() > 0
                && PreferencesUtils.getInstance("bbsConfig").getString(MyApp.getAppContext(), "snsConfig") != null);
    }

    private static int login() {
        // With mobiles at 11 the pre-increment gives 12, so the phone number is "13900000012".
        return registerAndLogin("1390000" + String.format("%04d", ++mobiles), "secret1").getId();
    }

    /** Submits a post as the publish screen would and returns its id. */
    private int post(int catId, String title, List<String> pictures) {
        Call c = new Call();
        // A null reply code is taken as success; the new id is not in the reply, so it is looked
        // up by title, which makes titles unique only by the test's own choice.
        api.postsSubmit(catId, title, title + "内容", pictures, -9999, -9999, null, false, true, c);
        assertEquals(null, c.await().code);
        Call all = new Call();
        api.postsGetList(-9999, -9999, null, null, -9999, 0, null, null, all);
        for (SnsPost p : (List<SnsPost>) all.await().data) if (p.getTitle().equals(title)) {
            posts.add(p.getId());
            return p.getId();
        }
        // Reached only when no listed post has this title.
        throw new AssertionError(title);
    }

    /** Views the post `times` times, 25 calls at a time. */
    private void read(int postId, int times) {
        // For 99 views the batches are 25, 25, 25 and 24, and each batch is awaited before the
        // next one starts.
        for (int done = 0; done < times; done += 25) {
            Call[] calls = new Call[Math.min(25, times - done)];
            for (int i = 0; i < calls.length; i++) api.postsReader(postId, calls[i] = new Call());
            await(() -> Arrays.stream(calls).allMatch(c -> c.done));
        }
    }

    private Call praise(int postId) {
        Call c = new Call();
        api.postsPraise(postId, c);
        return c.await();
    }

    private SnsPost byId(int postId) {
        Call c = new Call();
        api.postsGetById(postId, c);
        return (SnsPost) c.await().data;
    }

    private ListView hotList(MainActivity main, int rows) {
        ListView list = main.findViewById(R.id.listView);
        // Footer rows such as load-more are left out of the count, and the wait is for exactly
        // `rows`, not at least.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    /** The row of this title, scrolled into view; null when the list has no such post. */
    private static View row(ListView list, String title) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (!(item instanceof SnsPost) || !title.equals(((SnsPost) item).getTitle())) continue;
            int at = p;
            // A row off screen has no child view, so the list is scrolled first; the child index
            // then counts from the first visible position.
            if (at < list.getFirstVisiblePosition() || at > list.getLastVisiblePosition()) {
                list.setSelection(at);
                await(() -> at >= list.getFirstVisiblePosition() && at <= list.getLastVisiblePosition());
            }
            return list.getChildAt(at - list.getFirstVisiblePosition());
        }
        return null;
    }

    /**
     * Badges are read in the order digest, hot, fire, so a digest post with the fire badge gives
     * "精火".
     */
    private static String marks(View row) {
        String s = "";
        for (int id : new int[]{R.id.isGood, R.id.isHot, R.id.isFire})
            if (row.findViewById(id).getVisibility() == View.VISIBLE) s += ((TextView) row.findViewById(id)).getText();
        return s;
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a different launch.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void hotFeedShowsDigestPostsMostPraisedFirstAndOpensPostAuthorAndPictures() {
        // Only a and b are digest, and b has one praise, so the feed must show b before a and
        // leave out the third post.
        startApp();
        int me = login();
        int a = post(2, "甲帖", Arrays.asList(server.baseUrl() + "/a.png", server.baseUrl() + "/b.png", server.baseUrl() + "/c.png", server.baseUrl() + "/d.png"));
        int b = post(6, "乙帖", null);
        post(6, "丙帖", null);
        server.markPost(a, true, false);
        server.markPost(b, true, false);
        praise(b);
        MainActivity main = launch(MainActivity.class, null);
        ListView list = hotList(main, 2);

        assertEquals("乙帖,甲帖", titles(list));
        View rowA = row(list, "甲帖");
        assertEquals("[用户0001, 甲帖内容, 闲聊灌水, 0, 0, 0, 精]", Arrays.asList(
                text(rowA, R.id.userNick), text(rowA, R.id.postsContent).trim(), text(rowA, R.id.tv_category),
                text(rowA, R.id.postsReadNum), text(rowA, R.id.postsCommentNum), text(rowA, R.id.postsPraiseNum), marks(rowA)).toString());
        assertEquals("1", text(row(list, "乙帖"), R.id.postsPraiseNum));
        // The current user has just praised b through the API, so its praise button comes up
        // disabled.
        assertFalse(row(list, "乙帖").findViewById(R.id.postsPraiseNum).isEnabled());
        GridView grid = rowA.findViewById(R.id.gridView);
        // The post has four pictures but the grid shows three, while the gallery below still
        // receives all four paths.
        assertEquals(3, grid.getAdapter().getCount());

        rowA.performClick();
        Intent detail = next(main, PostsDetailActivity.class);
        assertEquals(a, detail.getIntExtra("POST_ID", 0));
        rowA.findViewById(R.id.userImg).performClick();
        assertEquals(me, next(main, SnsUserActivity.class).getIntExtra("userId", 0));
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        Intent gallery = next(main, PictureGalleryActivity.class);
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals(4, gallery.getStringArrayListExtra("imagePaths").size());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotFeedPagesByFifteenSaysWhenNoMoreAndRefreshes() {
        startApp();
        login();
        for (int i = 1; i <= 16; i++) server.markPost(post(1, "帖" + i, null), true, false);
        MainActivity main = launch(MainActivity.class, null);
        hotList(main, 15).setSelection(14);
        ListView more = hotList(main, 16);
        more.setSelection(16);
        await(() -> screen(main).contains("没有更多了"));

        int newest = post(1, "新帖", null);
        server.markPost(newest, true, false);
        praise(newest);
        more.setSelection(0);
        DropDownRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The pull starts only when the list is at its very top and no refresh is already running.
        await(() -> more.getFirstVisiblePosition() == 0 && more.getChildAt(0).getTop() == 0 && !refresh.isRefreshing());
        // Refreshing reloads the first page, so the count returns to 15, the praised newest post
        // leads it, and the no-more text goes away.
        pullDown(refresh);
        await(() -> titles(more).startsWith("新帖,"));
        assertEquals(15, more.getAdapter().getCount() - more.getFooterViewsCount());
        assertFalse(screen(main).contains("没有更多了"));
    }

    /** A finger pulling the list down by 300 px. */
    private static void pullDown(View v) {
        // Down at y=100, moves every 20 px from 120 to 400, up at 400; each event is stamped y ms
        // after the start.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void hotAndHeatMarksFollowTheStoredSnsConfigThresholds() {
        startApp();
        int author = login();
        int[] reads = {49, 50, 99, 100};
        for (int i = 0; i < reads.length; i++) {
            int id = post(4, "读" + reads[i], null);
            server.markPost(id, true, false);
            read(id, reads[i]);
        }
        ListView list = hotList(launch(MainActivity.class, null), 4);
        assertEquals("精", marks(row(list, "读49")));
        assertEquals("精火", marks(row(list, "读50")));
        assertEquals("精火", marks(row(list, "读99")));
        assertEquals("精热", marks(row(list, "读100")));

        // A second user follows the author, and the followed tab on page 2 must show the same
        // badges as the hot feed.
        login();
        call(c -> new SnsFocusApi().addFocus(author, c));
        MainActivity main = launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ListView followed = main.findViewById(R.id.concernListView);
        await(() -> followed.getAdapter() != null && row(followed, "读49") != null);
        assertEquals("精火", marks(row(followed, "读50")));
        assertEquals("精热", marks(row(followed, "读100")));
    }

    @Test
    public void praiseCountsOnceAndAPraiseTheServerAlreadyHoldsAddsNothing() {
        startApp();
        login();
        int a = post(5, "赞甲", null), b = post(5, "赞乙", null);
        server.markPost(a, true, false);
        server.markPost(b, true, false);
        ListView list = hotList(launch(MainActivity.class, null), 2);

        row(list, "赞甲").findViewById(R.id.postsPraiseNum).performClick();
        await(() -> "1".equals(text(row(list, "赞甲"), R.id.postsPraiseNum)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertFalse(row(list, "赞甲").findViewById(R.id.postsPraiseNum).isEnabled());
        assertEquals(1, (int) byId(a).getCountNumShadow().get(2));

        // b is praised through the API after the list has loaded, so its row still shows 0 and
        // stays enabled until clicked; the click then gets the already-praised toast and the
        // server count stays at 1.
        praise(b);
        row(list, "赞乙").findViewById(R.id.postsPraiseNum).performClick();
        await(() -> !row(list, "赞乙").findViewById(R.id.postsPraiseNum).isEnabled());
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(row(list, "赞乙"), R.id.postsPraiseNum));
        assertEquals(1, (int) byId(b).getCountNumShadow().get(2));
    }

    @Test
    public void circlesListThePinnedOnesAndACircleShowsItsNewestDigestAndStickyPosts() {
        startApp();
        login();
        post(3, "旧菜", null);
        int digest = post(3, "精菜", null), top = post(3, "顶菜", null);
        post(2, "别处", null);
        server.markPost(digest, true, false);
        server.markPost(top, false, true);
        MainActivity main = launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView circles = main.findViewById(R.id.classifyListView);
        await(() -> circles.getAdapter() != null && circles.getChildCount() == 3);
        String shown = texts(circles);
        assertTrue(shown, shown.startsWith("新人报到\n初来乍到，和大家打个招呼吧\n闲聊灌水\n"));
        assertFalse(shown.contains("旅行游记"));

        circles.getChildAt(2).performClick();
        CategoryDetailActivity detail = launch(CategoryDetailActivity.class, next(main, CategoryDetailActivity.class));
        assertTrue(screen(detail).startsWith("美食分享\n最新\n精华\n置顶\n"));
        ViewPager pages = detail.findViewById(R.id.viewPager);
        assertEquals("顶菜,精菜,旧菜", pageTitles(pages, 0, 3));
        ((android.widget.RadioGroup) detail.findViewById(R.id.radioGroup)).check(R.id.rbDigest);
        assertEquals("精菜", pageTitles(pages, 1, 1));
        ((android.widget.RadioGroup) detail.findViewById(R.id.radioGroup)).check(R.id.rbTop);
        assertEquals("顶菜", pageTitles(pages, 2, 1));

        detail.findViewById(R.id.publishPosts).performClick();
        assertEquals(3, next(detail, PublishActivity.class).getIntExtra("catId", 0));

        // With no circle in the intent, the publish screen is given catId -1.
        CategoryDetailActivity none = launch(CategoryDetailActivity.class, new Intent());
        none.findViewById(R.id.publishPosts).performClick();
        assertEquals(-1, next(none, PublishActivity.class).getIntExtra("catId", 0));
    }

    @Test
    public void pictureGridCacheKeepsAsManyAdaptersAsItsSize() {
        // With room for two entries, putting a third evicts "1", the first one put.
        CacheUtil<String, String> cache = new CacheUtil<>(2);
        for (String k : new String[]{"1", "2", "3"}) cache.put(k, "帖" + k);
        assertEquals(null, cache.get("1"));
        assertEquals("帖3", cache.get("3"));
    }

    /** Titles on page i of a circle, once it has loaded `rows` posts. */
    private static String pageTitles(ViewPager pages, int i, int rows) {
        await(() -> pages.getCurrentItem() == i);
        // The page's view comes from the fragment the adapter returns for index i, once the pager
        // shows that page.
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView();
        ListView list = page.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
        // Checks that the first post's title is drawn on screen, not just held by the adapter.
        assertTrue(texts(list).contains(((SnsPost) list.getAdapter().getItem(0)).getTitle()));
        return titles(list);
    }

    /** The titles of the posts in a list, in order. */
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int r = 0; r < list.getAdapter().getCount() - list.getFooterViewsCount(); r++)
            titles.add(((SnsPost) list.getAdapter().getItem(r)).getTitle());
        return String.join(",", titles);
    }

    @Test
    public void chooseCircleFetchesEveryCircleWhenNoneAreStoredReturnsTheTappedOneAndLaterReadsSqlite() {
        ChooseCategoryActivity choose = launch(ChooseCategoryActivity.class, null);
        ListView list = choose.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertEquals(8, new DbSQLHandle(MyApp.getAppContext()).getCategoryList().size());

        // Position 4 is the fifth circle, with id 5; the picker returns it as its result and
        // finishes.
        shadowOf(list).performItemClick(4);
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(5, result.getIntExtra("catId", 0));
        assertEquals("摄影天地", result.getStringExtra("catTitle"));

        // The second launch does not wait, so its 8 rows must come straight from SQLite.
        ListView stored = launch(ChooseCategoryActivity.class, null).findViewById(R.id.listview);
        assertEquals(8, stored.getAdapter().getCount());
    }
}
