package com.pelbenor.bbs;

import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.DataConfig;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.SystemApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The forum server replacement's rules, as the app's own API classes meet them. */
public class ForumRulesTest extends ServerTestBase {
    private final PostsApi posts = new PostsApi();
    private final CommentApi comments = new CommentApi();
    private final SnsFocusApi focus = new SnsFocusApi();

    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<HttpCallback> request) {
        Call c = new Call();
        request.accept(c);
        assertNull(c.await().code);
        return (T) c.data;
    }

    private static int failure(Consumer<HttpCallback> request) {
        Call c = new Call();
        request.accept(c);
        return c.await().code;
    }

    private static void loginAs(String mobile, String password) {
        UserSynchUtil.loginSuccess(ok(c -> new UserApi().userLogin(mobile, password, null, null, c)));
    }

    private List<SnsPost> postsOf(int userId, String digest, int offset, int limit, String orderby, String ascOrDesc) {
        return ok(c -> posts.postsGetList(userId, -9999, digest, null, offset, limit, orderby, ascOrDesc, c));
    }

    private static List<String> titles(List<SnsPost> list) {
        List<String> out = new ArrayList<>();
        for (SnsPost p : list) out.add(p.getTitle());
        return out;
    }

    @Test
    public void postsArePagedOrderedFilteredAndPraisedOncePerUser() {
        User a = registerAndLogin("13900000001", "secret1");
        for (int i = 1; i <= 5; i++) {
            int n = i;
            ok(c -> posts.postsSubmit(n <= 3 ? 1 : 2, "标题" + n, "内容", null, 0, 0, null, false, true, c));
        }
        List<SnsPost> first = postsOf(a.getId(), null, 0, 2, "createtime", "desc");
        assertEquals(asList("标题5", "标题4"), titles(first));
        assertEquals(asList("标题1"), titles(postsOf(a.getId(), null, 4, 2, "createtime", "desc")));
        List<SnsPost> inCat2 = ok(c -> posts.postsGetList(a.getId(), 2, null, null, 0, 15, "createtime", "asc", c));
        assertEquals(asList("标题4", "标题5"), titles(inCat2));

        int id = first.get(1).getId();
        ok(c -> posts.postsPraise(id, c));
        assertEquals(14, failure(c -> posts.postsPraise(id, c)));
        SnsPost praised = ok(c -> posts.postsGetById(id, c));
        assertTrue(praised.isPraise());
        assertEquals(asList("标题4"), titles(postsOf(a.getId(), null, 0, 1, "countNum2", "desc")));
        server.markPost(id, true, false);
        List<SnsPost> digest = postsOf(a.getId(), "true", 0, 15, "createtime", "desc");
        assertEquals(asList("标题4"), titles(digest));
        assertTrue(digest.get(0).isAllowDigest());

        registerAndLogin("13900000002", "secret2");
        assertFalse(((SnsPost) ok(c -> posts.postsGetById(id, c))).isPraise());
        ok(c -> posts.postsPraise(id, c));
        ok(c -> posts.postsReader(id, c));
        assertEquals(asList(1, 0, 2, 0), ((SnsPost) ok(c -> posts.postsGetById(id, c))).getCountNumShadow());
        assertEquals(Integer.valueOf(5), ok(c -> posts.postsGetNum(a.getId(), null, null, c)));
        loginAs("13900000001", "secret1");
        List<SnsPraise> praises = ok(c -> posts.postsPraiseList(-9999, a.getId(), 0, 15, null, null, c));
        assertEquals(asList("标题4", "标题4"), asList(praises.get(0).getPostTitle(), praises.get(1).getPostTitle()));
    }

    @Test
    public void commentsCarryTheirRepliesAndPraisesOncePerUser() {
        User a = registerAndLogin("13900000003", "secret3");
        ok(c -> posts.postsSubmit(3, "有评论的帖子", "内容", null, 0, 0, null, false, true, c));
        int postId = postsOf(a.getId(), null, 0, 15, "createtime", "desc").get(0).getId();
        User b = registerAndLogin("13900000004", "secret4");
        ok(c -> comments.commentAdd(postId, "沙发", null, true, c));
        List<SnsPostComment> list = ok(c -> comments.commentList(postId, -9999, 0, 15, "createtime", "asc", c));
        int commentId = list.get(0).getId();
        ok(c -> comments.commentPraise(commentId, c));
        assertEquals(14, failure(c -> comments.commentPraise(commentId, c)));

        loginAs("13900000003", "secret3");
        ok(c -> comments.submitReply(commentId, b.getId(), "谢谢", "沙发", c));
        List<SnsPostComment> mine = ok(c -> comments.commentList(-9999, a.getId(), 0, 15, "createtime", "desc", c));
        SnsPostComment seen = mine.get(0);
        assertEquals("有评论的帖子", seen.getPostTitle());
        assertFalse(seen.isPraise());
        assertEquals(1, seen.getEnjoyNumShadow());
        assertEquals("用户0004", seen.getSnsReplies().get(0).getReplyNickname());
        assertEquals(Integer.valueOf(1), ((SnsPost) ok(c -> posts.postsGetById(postId, c))).getCountNumShadow().get(1));

        loginAs("13900000004", "secret4");
        List<SnsReply> toMe = ok(c -> comments.replyGetList(-9999, -9999, b.getId(), 0, 15, "createtime", "desc", c));
        assertEquals("沙发", toMe.get(0).getReplyTitle());
        assertEquals(postId, toMe.get(0).getPostId());
    }

    @Test
    public void followsCountOnceAndShowPerViewerFlags() {
        User a = registerAndLogin("13900000005", "secret5");
        User b = registerAndLogin("13900000006", "secret6");
        ok(c -> posts.postsSubmit(4, "被关注者的帖子", "内容", null, 0, 0, null, false, true, c));
        loginAs("13900000005", "secret5");
        ok(c -> focus.addFocus(b.getId(), c));
        assertEquals(14, failure(c -> focus.addFocus(b.getId(), c)));
        assertEquals(true, ok(c -> focus.isFocus(b.getId(), c)));
        assertEquals(Integer.valueOf(1), ok(c -> focus.getFocusListCount(a.getId(), c)));
        SnsUser seen = ok(c -> new UserApi().snsUserGetInfo(b.getId(), c));
        assertEquals(b.getId(), seen.getToUserId());
        assertArrayEquals(new int[]{1, 0, 1}, seen.getSnsCountNum());
        assertEquals(asList("被关注者的帖子"), titles(ok(c -> posts.getFocusList(0, 15, c))));

        loginAs("13900000006", "secret6");
        List<SnsFocus> fans = ok(c -> focus.getFansList(b.getId(), "createtime", c));
        assertEquals(a.getId(), fans.get(0).getFromUserId());
        assertFalse(fans.get(0).isBothState());
        ok(c -> focus.addFocus(a.getId(), c));
        assertTrue(((List<SnsFocus>) ok(c -> focus.getFansList(b.getId(), "createtime", c))).get(0).isBothState());

        ok(c -> new UserApi().logout(c));
        UserSynchUtil.exitLogin();
        assertEquals(false, ok(c -> focus.isFocus(a.getId(), c)));
        assertEquals(Integer.valueOf(1), ok(c -> focus.getFansListCount(b.getId(), c)));
    }

    @Test
    public void uploadUrlsTakeAPutAndServeTheBytesAndConfigIsJsonText() throws Exception {
        registerAndLogin("13900000007", "secret7");
        SystemApi system = new SystemApi();
        String url = ok(c -> system.getBbsUploadUrl("image", c));
        assertNotEquals(url, ok(c -> system.getUploadUrl("image", c)));
        byte[] image = {1, 2, 3, 4};
        assertEquals(url, ok(c -> system.uploadImg(url, new ByteArrayInputStream(image), c)));
        for (String address : asList(url, url + "@120h_120w_1e")) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            try (InputStream in = new URL(address).openStream()) {
                for (int b; (b = in.read()) != -1; ) got.write(b);
            }
            assertArrayEquals(image, got.toByteArray());
        }

        SnsConfig config = ok(c -> new DataConfig().getSnsConfig("snsConfig", c));
        assertEquals(100, config.getHotSnsPost());
        assertEquals(50, config.getHeatSnsPost());
    }
}
