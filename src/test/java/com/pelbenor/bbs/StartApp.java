package com.pelbenor.bbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelbenor.bbs.mvp.view.activity.MainActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's example (README): the forum server replacement on loopback, the launcher
 * activity launched as a device would, walked through the welcome pages to the main screen;
 * prints the texts on the screen and saves target/start.png. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {
    @Test
    public void start() throws Exception {
        ActivityController<SystemSplashActivity> splash = Robolectric.buildActivity(SystemSplashActivity.class).setup();
        await(() -> splash.get().findViewById(R.id.viewPager).getVisibility() == View.VISIBLE);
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
    }
}
