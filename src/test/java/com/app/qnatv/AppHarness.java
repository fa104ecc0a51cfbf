package com.app.qnatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import qnaservice.QnaService;

/**
 * Runs the app under Robolectric as Android would: starts the stand-in service, launches a screen,
 * lets the network answer and follows each activity that a screen starts.
 */
public class AppHarness {
    private static QnaService service;
    private static boolean running;
    /** The controllers of the screens started so far, the one on top last. */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Starts the stand-in service if it is not running. */
    public AppHarness() {
        try {
            if (service == null) {
                service = new QnaService(Path.of("stubs/qnaservice/channels.txt"));
            }
            if (!running) {
                service.start(Path.of("target/stub.p12"), "stubpass");
                running = true;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopService() {
        if (running) {
            service.stop();
            running = false;
        }
    }

    /** Leaves the service answering on https alone, until stopService. */
    public static void stopPlainHttp() {
        service.stopHttp();
    }

    /** Calls an object's own method that takes no arguments, a private one too. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Object target, String method) {
        try {
            Method m = target.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return (T) m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity and follows the screens it leads to. */
    public Activity launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), Dispatcher.class));
    }

    public Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!screens.isEmpty()) {
            top().pause().stop();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        settle();
        return follow();
    }

    /** Starts the last activity the top screen asked for, again and again until none is asked for. */
    public Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            next = i;
        }
        if (next == null || screens.size() > 20) {
            return top().get();
        }
        return start(next);
    }

    public ActivityController<? extends Activity> top() {
        return screens.get(screens.size() - 1);
    }

    /** Lets the main looper run, the clock advance and the service answer. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30; i++) {
            looper.idleFor(Duration.ofMillis(50));
            sleep(15);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            looper.idleFor(Duration.ofMillis(50));
            sleep(15);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
