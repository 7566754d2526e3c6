/*
 * Checks user profiles, following and the follow feed with several registered users against the
 * test server. Setup runs through the APIs while the intended user is logged in: edit sends a User
 * with only the chosen fields set, follows asks the server whether the current user follows
 * someone, and publish and markPost put a post in the home feed. The UI is then driven from the
 * main screen's tabs, and each screen it starts is picked up by next, which checks the intent's
 * target before launching it. Follow changes are verified both on screen and on the server.
 */
package com.pelbenor.bbs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.view.activity.ConcernAndFansActivity;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.SnsUserActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: a user's profile, fans and follows, and the home 关注 tab. */
public class PeopleTest extends ServerTestBase {
    private static final String PW = "pw123456";

    /**
     * Each call sends a fresh User holding only what the consumer sets, so each update carries
     * only those fields.
     */
    private static void edit(Consumer<User> field) {
        User u = new User();
        field.accept(u);
        call(c -> new UserApi().userUpdate(u, c));
    }

    /**
     * Asks the server whether the logged-in user follows userId.
     */
    private static boolean follows(int userId) {
        return call(c -> new SnsFocusApi().isFocus(userId, c));
    }

    /**
     * Takes the next activity started from the given screen, asserts its class, and launches it
     * with that intent.
     */
    private <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    /**
     * The tests use index 0 for home and index 2 for my page.
     */
    private MainActivity mainOnTab(int tab) {
        MainActivity main = launch(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        tabs.check(tabs.getChildAt(tab).getId());
        await(() -> true);
        return main;
    }

    /** The screen with the 关注 feed scrolled to its end. */
    private static String feedEnd(MainActivity main) {
        ListView feed = main.findViewById(R.id.concernListView);
        // Scrolling to the last position puts the end of the feed into the rendered text, where
        // its notices are read.
        feed.setSelection(feed.getCount() - 1);
        return screen(main);
    }

    private static String counts(SnsUserActivity a) {
        // Follow and fan counts joined as follows/fans.
        return ((TextView) a.findViewById(R.id.sns_user_focus_tv)).getText() + "/" + ((TextView) a.findViewById(R.id.sns_user_fans_tv)).getText();
    }

    /** The suggested user's card on the 关注 tab, found by the profile its tap opens. */
    private static View suggestion(MainActivity main, int userId) {
        // The cards are the children of the scroll view's first child; each one is tapped and the
        // started intent's userId identifies it, and null is returned when no card matches or no
        // container exists yet.
        ViewGroup cards = (ViewGroup) ((ViewGroup) main.findViewById(R.id.user_horizontal_scrollview)).getChildAt(0);
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
            if (shadowOf(main).getNextStartedActivity().getIntExtra("userId", 0) == userId) return cards.getChildAt(i);
        }
        return null;
    }

    @Test
    public void profileFromAPostAuthorShowsTheUserAndFollowsAndUnfollows() {
        User b = registerAndLogin("13600000002", PW);
        // Born 20 years and 30 days before now, so 20 full years have passed and the age reads
        // 20岁.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        born.add(Calendar.DAY_OF_YEAR, -30);
        edit(u -> u.setSignature("B的签名"));
        edit(u -> { u.setBirthday(born.getTimeInMillis()); u.setConstellation("摩羯座"); });
        edit(u -> u.setEmotion("单身"));
        // The two address parts are shown joined as 广东深圳.
        edit(u -> u.setAddress(new String[]{"广东", "深圳"}));
        server.markPost(publish("B的帖子").getId(), true, false);
        registerAndLogin("13600000001", PW);

        MainActivity main = mainOnTab(0);
        await(() -> screen(main).contains("B的帖子"));
        ListView feed = main.findViewById(R.id.listView);
        // The first row after the list headers is B's post; tapping its author nickname opens B's
        // profile.
        feed.getChildAt(feed.getHeaderViewsCount()).findViewById(R.id.userNick).performClick();
        SnsUserActivity profile = next(main, SnsUserActivity.class);
        // the user, the two counts and the tabs' lists come back by separate requests, in no fixed order
        await(() -> screen(profile).contains(b.getNickName() + "\n关注 \n0\n粉丝 \n0\n私信\n帖子\n资料\n回复\nB的帖子")
                && screen(profile).contains("年龄\n20岁\n星座\n摩羯座\n情感状态\n单身\n兴趣爱好\n所在地\n广东深圳\n个性签名\nB的签名"));

        View follow = profile.findViewById(R.id.sns_user_focus_iv);
        // Following B selects the button and raises B's fan count to give 0/1; tapping again
        // undoes both.
        follow.performClick();
        await(() -> follow.isSelected() && counts(profile).equals("0/1"));
        // The server confirms the follow, not just the screen.
        assertTrue(follows(b.getId()));
        follow.performClick();
        await(() -> !follow.isSelected() && counts(profile).equals("0/0"));
        assertFalse(follows(b.getId()));
    }

    @Test
    public void ownProfileHasNoFollowButtonAndLoggedOutFollowAsksToLogIn() {
        User a = registerAndLogin("13600000011", PW);
        // The same intent is reused after logout to view this profile as a visitor.
        Intent intent = new Intent().putExtra("userId", a.getId());
        SnsUserActivity own = launch(SnsUserActivity.class, intent);
        await(() -> screen(own).contains("该用户还没有发表帖子"));
        // On one's own profile the follow button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.sns_user_focus_iv).getVisibility());

        UserSynchUtil.exitLogin();
        SnsUserActivity other = launch(SnsUserActivity.class, intent);
        // Logged out, the follow tap toasts 需要登录 and starts the login screen.
        other.findViewById(R.id.sns_user_focus_iv).performClick();
        await(() -> true);
        assertEquals("需要登录", ShadowToast.getTextOfLatestToast());
        next(other, UserLoginActivity.class);
    }

    @Test
    public void fansPageFollowsBackAndUnfollowsFollowsPageUnfollowsAfterConfirmCountsFollow() {
        // A follows B, then B logs in so B's page shows one fan.
        User b = registerAndLogin("13600000022", PW);
        User a = registerAndLogin("13600000021", PW);
        call(c -> new SnsFocusApi().addFocus(b.getId(), c));
        login("13600000022", PW);
        MainActivity main = mainOnTab(2);
        TextView myFans = main.findViewById(R.id.tv_fans), myFollows = main.findViewById(R.id.tv_follow);
        await(() -> myFans.getText().toString().equals("1"));

        main.findViewById(R.id.lly_fans).performClick();
        ConcernAndFansActivity fans = next(main, ConcernAndFansActivity.class);
        await(() -> screen(fans).contains(a.getNickName() + "\n关注:1\n粉丝:0\n加关注"));
        ListView list = fans.findViewById(R.id.listview);
        // Following back from A's row raises A's fan count to 1, sets the label to 已关注, and
        // updates the follow count on the open page to 1 without reopening it.
        list.getChildAt(0).findViewById(R.id.rbConcern).performClick();
        await(() -> screen(fans).contains("粉丝:1\n已关注") && myFollows.getText().toString().equals("1"));
        assertTrue(follows(a.getId()));
        list.getChildAt(0).findViewById(R.id.rbConcern).performClick();
        await(() -> screen(fans).contains("粉丝:0\n加关注") && myFollows.getText().toString().equals("0"));
        assertFalse(follows(a.getId()));
        // Tapping the row body opens A's profile with A's id as the userId extra.
        list.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(a.getId(), shadowOf(fans).getNextStartedActivity().getIntExtra("userId", 0));

        // A is followed again so the follows page has someone to unfollow.
        list.getChildAt(0).findViewById(R.id.rbConcern).performClick();
        await(() -> myFollows.getText().toString().equals("1"));
        main.findViewById(R.id.lly_follow).performClick();
        ConcernAndFansActivity followed = next(main, ConcernAndFansActivity.class);
        await(() -> screen(followed).contains(a.getNickName() + "\n关注:1\n粉丝:1\n已关注"));
        ((ListView) followed.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.rbConcern).performClick();
        // Unfollowing from the follows page asks first, and the follow stands until the positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(follows(a.getId()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the list is empty and my page's follow count drops to 0.
        await(() -> screen(followed).contains("您还没有关注用户，赶紧去关注一个吧") && myFollows.getText().toString().equals("0"));
        assertFalse(follows(a.getId()));
    }

    @Test
    public void followTabAsksLoggedOutUsersToLogInThenShowsFollowedPostsAndFollowsSuggestions() {
        // B posts and follows C, A follows B, and then everyone is logged out before the main
        // screen opens.
        User b = registerAndLogin("13600000032", PW);
        publish("B的帖子");
        User c = registerAndLogin("13600000033", PW);
        login("13600000032", PW);
        call(r -> new SnsFocusApi().addFocus(c.getId(), r));
        registerAndLogin("13600000031", PW);
        call(r -> new SnsFocusApi().addFocus(b.getId(), r));
        UserSynchUtil.exitLogin();

        MainActivity main = mainOnTab(0);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Page 2 of the home pager is the follow feed; logged out it shows suggestions and a login
        // prompt.
        await(() -> screen(main).contains("推荐关注") && screen(main).contains("登录后才能查看关注的动态"));
        main.findViewById(R.id.btnLogin).performClick();
        next(main, UserLoginActivity.class);

        login("13600000031", PW);
        // Logging in while the screen is open replaces the prompt with B's post.
        await(() -> screen(main).contains("B的帖子"));
        assertFalse(screen(main).contains("登录后才能查看关注的动态"));
        ((DropDownRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // A refresh reloads the suggestions, and the wait ends once C's card is present.
        await(() -> suggestion(main, c.getId()) != null);
        View suggestedB = suggestion(main, b.getId()).findViewById(R.id.bt_concern);
        View suggestedC = suggestion(main, c.getId()).findViewById(R.id.bt_concern);
        // B's button is disabled because A already follows B, while C's stays enabled until it is
        // tapped.
        assertFalse(suggestedB.isEnabled());
        assertTrue(suggestedC.isEnabled());
        suggestedC.performClick();
        await(() -> !suggestedC.isEnabled());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows(c.getId()));

        // The feed's refresh layout is the list's parent.
        DropDownRefreshLayout refresh = (DropDownRefreshLayout) main.findViewById(R.id.concernListView).getParent();
        // Unfollowing B empties the feed after a refresh, and following again brings the post
        // back.
        call(r -> new SnsFocusApi().cancelFocus(b.getId(), r));
        refresh.autoRefresh();
        await(() -> feedEnd(main).contains("您关注的人还没有发表帖子"));
        call(r -> new SnsFocusApi().addFocus(b.getId(), r));
        refresh.autoRefresh();
        await(() -> !feedEnd(main).contains("您关注的人还没有发表帖子"));
        // Logging out returns the feed to the login prompt.
        UserSynchUtil.exitLogin();
        await(() -> feedEnd(main).contains("登录后才能查看关注的动态"));
    }
}
