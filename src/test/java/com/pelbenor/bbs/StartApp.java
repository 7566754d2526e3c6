package com.pelbenor.bbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSplashActivity;
import com.pelbenor.bbs.stubserver.ForumServer;
import com.pelbenor.bbs.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.pelbenor.bbs.ServerTestBase.await;
import static com.pelbenor.bbs.ServerTestBase.screen;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's example (README): the forum server replacement on port 80 of this machine,
 * where stubs/hosts sends the app's fixed hosts, and no ipAddress setting; the launcher activity
 * launched as a device would, walked through the welcome pages to the main screen; prints the stored
 * version info, the ipAddress the splash switched to and the texts on the screen, and saves
 * target/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ForumServer server = new ForumServer(80);
        server.start();
        ActivityController<SystemSplashActivity> splash = Robolectric.buildActivity(SystemSplashActivity.class).setup();
        PreferencesUtils config = PreferencesUtils.getInstance("bbsConfig");
        await(() -> splash.get().findViewById(R.id.viewPager).getVisibility() == View.VISIBLE
                && config.getString(MyApp.getAppContext(), "ipAddress") != null);
        System.out.println("versionInfo: " + config.getString(MyApp.getAppContext(), "versionInfo"));
        System.out.println("ipAddress: " + config.getString(MyApp.getAppContext(), "ipAddress"));
        System.out.println("== welcome pages\n" + screen(splash.get()));
        ViewPager pager = splash.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        await(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        Class<?> next = Class.forName(shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> screen(main).length() > 0 && !screen(main).contains("Updating"));
        System.out.println("== " + next.getSimpleName() + "\n" + screen(main));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        server.stop();
    }
}
