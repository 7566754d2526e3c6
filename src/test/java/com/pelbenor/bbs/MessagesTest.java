/*
 * Drives the message tab of the main screen against the test server, with one user producing
 * comments, praises and replies through the data APIs and the receiving user then walking the UI.
 * The tests switch login before each API call, so each call is made as the intended user. Helpers
 * open the tab, follow an entry click to the started activity and launch it with that intent, read
 * rows from the screen's listView, and send a reply through the inline comment box. What the UI
 * did is then checked again by reading the server through the APIs.
 */
package com.pelbenor.bbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.MsgCommentActivity;
import com.pelbenor.bbs.mvp.view.activity.MsgPraiseActivity;
import com.pelbenor.bbs.mvp.view.activity.MsgReplyActivity;
import com.pelbenor.bbs.mvp.view.activity.PostsDetailActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.weight.MyBadgeView;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the 消息 tab and its comment, praise and reply screens, with a second user producing the messages. */
public class MessagesTest extends ServerTestBase {
    /**
     * Shared password for every account these tests register.
     */
    private static final String PW = "pw123456";

    /**
     * Reads the replies under one comment straight from the server, so a reply sent through the UI
     * can be checked where it was stored.
     */
    private static List<SnsReply> replies(int commentId) {
        return call(c -> new CommentApi().replyGetList(commentId, -9999, -9999, -9999, 0, null, null, c));
    }

    /**
     * Checks the second radio button (index 1), which these tests use as the message tab, and
     * waits once so the switch settles before callers read views.
     */
    private MainActivity messageTab() {
        MainActivity main = launch(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(1).getId());
        await(() -> true);
        return main;
    }

    /**
     * Asserts the click started the expected screen and launches it with that same intent, then
     * waits until the list shows either a row stamped 刚刚 or the empty text 暂无数据, so callers always
     * see a finished load.
     */
    private <A extends Activity> A open(MainActivity main, int entry, Class<A> screen) {
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        A a = launch(screen, next);
        await(() -> screen(a).contains("刚刚") || screen(a).contains("暂无数据"));
        return a;
    }

    /**
     * The i-th laid-out child of the screen's listView, or null if fewer rows are shown.
     */
    private static View row(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.listView)).getChildAt(i);
    }

    /** Clicks a row and returns the post id the app opens. */
    private static int openedPost(Activity a, View rowRoot) {
        rowRoot.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostsDetailActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra yields 0, which fails any comparison with a real post id.
        return next.getIntExtra("POST_ID", 0);
    }

    /**
     * The reply button on the row must show the input box; after sending, the wait ends on the
     * 回复成功 toast and the box must be hidden again.
     */
    private static void replyTo(Activity a, View row, String text) {
        row.findViewById(R.id.postsReply).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentLayout).getVisibility());
        ((EditText) a.findViewById(R.id.commentInput)).setText(text);
        a.findViewById(R.id.commentBtn).performClick();
        await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.commentLayout).getVisibility());
    }

    @Test
    public void messageTabShowsEntriesWithBadgesAndSendsLoggedOutUsersToLogin() {
        MainActivity main = messageTab();
        // Drops the intents left over from launching, so later getNextStartedActivity calls see
        // only what the entry clicks start.
        shadowOf(main).clearNextStartedActivities();
        // The five entries read top to bottom as one newline-joined block.
        assertTrue(screen(main).contains("评论\n赞\n私信\n回复\n系统消息"));
        for (int img : new int[]{R.id.commentImg, R.id.praiseImg, R.id.msgImg, R.id.replyImg, R.id.sysImg}) {
            // The badge is the second child of each icon's parent; with no messages each one is
            // hidden.
            View badge = ((ViewGroup) main.findViewById(img).getParent()).getChildAt(1);
            assertTrue(badge instanceof MyBadgeView);
            assertEquals(View.GONE, badge.getVisibility());
        }
        // Logged out, each of these four entries toasts 未登录 and starts the login screen; the
        // private-message entry is checked only after login.
        for (int entry : new int[]{R.id.commentLayout, R.id.praiseLayout, R.id.replyLayout, R.id.sysLayout}) {
            main.findViewById(entry).performClick();
            await(() -> true);
            assertEquals("未登录", ShadowToast.getTextOfLatestToast());
            assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Logged in, private and system messages still only toast their label, and the null check
        // confirms neither started a screen.
        registerAndLogin("13700000001", PW);
        main.findViewById(R.id.msgLayout).performClick();
        await(() -> true);
        assertEquals("私信", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.sysLayout).performClick();
        await(() -> true);
        assertEquals("系统消息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void commentsOnMyPostsRefreshOpenThePostAndTakeAReply() {
        // A publishes a post, B registers (which leaves B logged in), then A logs back in so the
        // comment screen first opens empty.
        User a = registerAndLogin("13700000011", PW);
        SnsPost mine = publish("A的帖子");
        User b = registerAndLogin("13700000012", PW);
        login("13700000011", PW);
        MsgCommentActivity screen = open(messageTab(), R.id.commentLayout, MsgCommentActivity.class);
        assertTrue(screen(screen).contains("暂无数据"));

        // B comments while A's screen stays open; A must be logged in again before the refresh,
        // because the list is fetched as the current user.
        login("13700000012", PW);
        call(c -> new CommentApi().commentAdd(mine.getId(), "写得好", null, false, c));
        login("13700000011", PW);
        ((DropDownRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> screen(screen).contains("写得好"));
        String s = screen(screen);
        assertFalse(s.contains("暂无数据"));
        // Row text order: commenter nickname, time, reply button label, the comment, then the
        // title of the post commented on.
        assertTrue(s.contains(b.getNickName() + "\n刚刚\n回复\n写得好\nA的帖子"));
        assertEquals(mine.getId(), openedPost(screen, row(screen, 0)));

        replyTo(screen, row(screen, 0), "谢谢");
        // The post's single comment is looked up for its id; A's answer should now be stored as a
        // reply under it.
        SnsPostComment comment = ((List<SnsPostComment>) call(c -> new CommentApi().commentList(mine.getId(), -9999, -9999, 0, null, null, c))).get(0);
        SnsReply reply = replies(comment.getId()).get(0);
        assertEquals("谢谢", reply.getContent());
        assertEquals(a.getId(), reply.getUserId());
        // The reply records B as the one answered and B's comment text as its reply title.
        assertEquals(b.getNickName(), reply.getReplyNickname());
        assertEquals("写得好", reply.getReplyTitle());
    }

    /**
     * Counts only adapter items that are SnsPraise, so items of any other type do not inflate the
     * title count.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof SnsPraise) titles.add(((SnsPraise) list.getAdapter().getItem(i)).getPostTitle());
        return titles;
    }

    @Test
    public void praisesOfMyPostsPagePastFifteenAndOpenThePost() {
        // A publishes 16 posts and B praises each one, one more than the fifteen the first load is
        // waited for.
        registerAndLogin("13700000021", PW);
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= 16; i++) ids.add(publish("帖子" + i).getId());
        User b = registerAndLogin("13700000022", PW);
        for (int id : ids) call(c -> new PostsApi().postsPraise(id, c));
        login("13700000021", PW);

        MsgPraiseActivity screen = open(messageTab(), R.id.praiseLayout, MsgPraiseActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() >= 15);
        // Newest first: row 0 is 帖子16, whose id is the last one collected (index 15).
        assertTrue(screen(screen).contains(b.getNickName() + "\n刚刚\n赞了你的帖子\n帖子16"));
        assertEquals((int) ids.get(15), openedPost(screen, row(screen, 0)));

        // Selecting position 14, the last of the first fifteen, scrolls to the list's end and
        // brings in the next page.
        list.setSelection(14);
        await(() -> titles(list).size() > 15);
        // Scrolling to the new end asks for more, which finds none and shows 没有更多了.
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> screen(screen).contains("没有更多了"));
        List<String> titles = titles(list);
        // Each of the 16 praises appears exactly once, with the oldest (帖子1) last.
        assertEquals(16, titles.size());
        assertEquals("帖子1", titles.get(15));
    }

    @Test
    public void repliesToMeAnswerBackUnderTheSameComment() {
        // B posts, A comments on it, and B replies to A's comment, leaving A one entry on the
        // reply screen.
        User b = registerAndLogin("13700000032", PW);
        SnsPost theirs = publish("B的帖子");
        User a = registerAndLogin("13700000031", PW);
        call(c -> new CommentApi().commentAdd(theirs.getId(), "A的评论", null, false, c));
        SnsPostComment mine = ((List<SnsPostComment>) call(c -> new CommentApi().commentList(theirs.getId(), -9999, -9999, 0, null, null, c))).get(0);
        login("13700000032", PW);
        // Arguments as passed: A's comment id, A as the user answered, B's text, and the comment
        // text being answered.
        call(c -> new CommentApi().submitReply(mine.getId(), a.getId(), "B的回复", "A的评论", c));
        login("13700000031", PW);

        MsgReplyActivity screen = open(messageTab(), R.id.replyLayout, MsgReplyActivity.class);
        // Row text order: replier nickname, time, reply label, the reply, then the comment it
        // answered.
        assertTrue(screen(screen).contains(b.getNickName() + "\n刚刚\n回复\nB的回复\nA的评论"));
        assertEquals(theirs.getId(), openedPost(screen, row(screen, 0)));

        replyTo(screen, row(screen, 0), "A的再回复");
        // Both replies sit under A's original comment; the newest, A's answer, comes first and
        // names B's reply as the one it answers.
        List<SnsReply> thread = replies(mine.getId());
        assertEquals(2, thread.size());
        SnsReply answer = thread.get(0);
        assertEquals("A的再回复", answer.getContent());
        assertEquals(b.getNickName(), answer.getReplyNickname());
        assertEquals("B的回复", answer.getReplyTitle());
    }
}
