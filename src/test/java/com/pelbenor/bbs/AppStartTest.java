/*
 * Robolectric tests of app start and the main screen's shell, run against the test server from
 * ServerTestBase through its inherited await and screen helpers. The first test launches the
 * splash twice in a row: the first launch shows the welcome pager and leads to MainActivity, and
 * the second must finish at once and go straight to main. The second test switches the bottom tabs
 * and checks that the first back press only warns while the second finishes the activity.
 */
package com.pelbenor.bbs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends ServerTestBase {

    /**
     * Returns once the splash has decided, whichever way it went: a later launch finishes at once,
     * and a first launch shows the welcome pager.
     */
    private SystemSplashActivity splash() {
        ActivityController<SystemSplashActivity> c = Robolectric.buildActivity(SystemSplashActivity.class).setup();
        await(() -> c.get().isFinishing() || c.get().findViewById(R.id.viewPager).getVisibility() == View.VISIBLE);
        return c.get();
    }

    @Test
    public void firstLaunchShowsWelcomePagesThenMainAndLaterLaunchesGoStraightToMain() {
        SystemSplashActivity first = splash();
        ViewPager pager = first.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The welcome pages are left only after the splash has stored the circles in SQLite, so
        // moving on to main does not race that background fetch.
        await(() -> new DbSQLHandle(MyApp.getAppContext()).getCategoryList().size() > 0);
        // Index 2 is the last of the three pages; await(() -> true) only lets pending work run so
        // the page's views exist before the clicks.
        pager.setCurrentItem(2, false);
        await(() -> true);
        // Clicks every pager child that has a listener, because the child order of a ViewPager
        // need not match its page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(main).contains("热门"));

        // The first launch's welcome state carries over within this test, so this launch is
        // expected to skip the pager and start main.
        SystemSplashActivity second = splash();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainSwitchesTabsAndNeedsTwoBacksToClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup);
        // Child 2 is the third tab, which should show the personal center instead of the hot feed.
        tabs.check(tabs.getChildAt(2).getId());
        await(() -> true);
        assertTrue(screen(main).contains("个人中心"));
        assertFalse(screen(main).contains("热门"));

        // The first press only shows the warning toast; the second press, made right after, is the
        // one that finishes.
        main.onBackPressed();
        await(() -> true);
        assertEquals("再按一次狠心退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
