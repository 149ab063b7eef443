/*
 * Runs the app on Robolectric as a device would, outside the default test run:
 * mvn test -Dtest=Launch [-Dlaunch.activity=PlayActivity] [-Dlaunch.seconds=60]
 * It starts MainActivity, then the named activity on top of it, as am start would; starts each
 * activity that the app starts; and writes what the screen shows, on each new screen and every
 * 3 seconds, to target/screens/.
 */
package com.quavira.protectfarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        ShadowSurfaceViewWithSurface.playMedia();
        File screens = new File("target/screens");
        screens.mkdirs();
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String named = System.getProperty("launch.activity", "MainActivity");
        if (!named.equals("MainActivity")) {
            start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.quavira.protectfarm." + named)));
        }

        long begin = System.currentTimeMillis();
        long end = begin + 1000 * Long.getLong("launch.seconds", 60);
        Activity shown = null;
        for (int shot = 0; System.currentTimeMillis() < end; ) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            if (top != null && (top != shown || System.currentTimeMillis() - begin >= 3000L * shot)) {
                shown = top;
                File file = new File(screens, String.format("%03d-%s.png", shot++, top.getClass().getSimpleName()));
                try (OutputStream out = new FileOutputStream(file)) {
                    screen(top).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen: " + file);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    remove(c);
                }
            }
        }
        while (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
    }

    /**
     * Starts an activity on top, as the system does: CLEAR_TOP first ends an activity of the same
     * class and those above it, and the activity below is paused and stopped.
     */
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i) {
                        remove(stack.get(stack.size() - 1));
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Ends an activity; when it was on top, the one below comes back.
     */
    private void remove(ActivityController<? extends Activity> c) {
        boolean top = stack.indexOf(c) == stack.size() - 1;
        if (top) {
            c.pause();
        }
        c.stop().destroy();
        stack.remove(c);
        if (top && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * The window's views, with the game's surface drawn where its view is.
     */
    private static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof PlayView) {
            Bitmap surface = ((ShadowSurfaceViewWithSurface) Shadow.extract(content)).getScreen();
            if (surface != null) {
                canvas.drawBitmap(surface, 0, 0, null);
            }
        }
        return bitmap;
    }
}
