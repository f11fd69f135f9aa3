package com.mk.water;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mk.water.logic.AppHelper;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (README "Start"), not a test: runs only with -Dstart=true. Robolectric
 * creates the Application (bases/Source) from the manifest; this taps the launcher entry
 * (splash/Splash) and follows every activity started (-Dstart.user=true: with a local user signed in), printing each screen's class, title and
 * visible texts and writing its picture to target/start/NN-Class.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Assume.assumeTrue(Boolean.getBoolean("start"));
        if (Boolean.getBoolean("start.user")) { // a later start: a local user is signed in
            TestSupport.signIn();
            AppHelper.INSTANCE.start(); // as the Application's start does for a signed-in user
        }
        ArrayDeque<Intent> next = new ArrayDeque<>();
        next.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.mk.water.splash.Splash"));
        File dir = new File("target/start");
        dir.mkdirs();
        for (int n = 1; !next.isEmpty() && n <= 10; n++) {
            Intent intent = next.poll();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestSupport.idle();
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen " + n + ": " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            System.out.println("  title: " + activity.getTitle());
            System.out.println("  texts: " + texts);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getPath());
            ArrayDeque<Intent> started = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.push(i); // Robolectric hands back the last started first
            }
            next.addAll(started);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return; // hidden or off screen
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
