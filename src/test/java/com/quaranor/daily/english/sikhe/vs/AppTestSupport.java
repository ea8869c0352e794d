/*
 * Drives the app under Robolectric the way a user would. startApp builds StartActivity from the
 * launcher intent and follows it to HomeActivity. open clicks a view and follows the activity that
 * click started, and follow builds each new screen from the intent the previous one queued. After
 * every new screen, waitForTasks drains background AsyncTasks and the main looper, so lists are
 * filled before anything is asserted. rowTexts lays a RecyclerView out at a fixed size so its rows
 * exist, and tapRow needs that layout to find a row.
 */
package com.quaranor.daily.english.sikhe.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the app as Android's launcher would and follows it from screen to screen. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** StartActivity from the launcher intent, then the HomeActivity that it opens. */
    static HomeActivity startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // StartActivity is expected to finish itself once it has handed over to the home screen.
        assertTrue(start.isFinishing());
        return follow(start, HomeActivity.class);
    }

    /** The activity that the given one started last, created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric hands back the queued intent and removes it, so each call sees the next
        // screen only once; if nothing was started the result is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        waitForTasks();
        return activity;
    }

    /** Clicks the view with the given id and follows the screen that it opens. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return follow(from, expected);
    }

    /**
     * Waits for the AsyncTasks queued on the serial executor, then runs the main looper so that
     * their Handler messages arrive; three rounds cover a task that a message starts.
     */
    static void waitForTasks() {
        try {
            for (int round = 0; round < 3; round++) {
                CountDownLatch latch = new CountDownLatch(1);
                // AsyncTask.execute runs on the serial executor, so this marker task counts down
                // only after every task queued before it has run; the latch fails the test after
                // 30 seconds.
                AsyncTask.execute(latch::countDown);
                assertTrue(latch.await(30, TimeUnit.SECONDS));
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out and returns the text of each row's view with the given id. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        // Only rows that fit in the 1080 by 4000 pixel box become children, so rows below that
        // height are not returned.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A finger's tap on a laid-out row. */
    static void tapRow(RecyclerView list, int position) {
        // A child index equals the list position only while the list is unscrolled, and the list
        // must already be laid out, as rowTexts does, or the row is null.
        View row = list.getChildAt(position);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
