package org.callario.noisyfox.nuaa.academic;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.Student;
import org.callario.noisyfox.nuaa.stubserver.StubServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement servers once a sandbox, points the JVM's HTTP proxy at them, and clears the app's
 * singletons between tests, as a new process would.
 */
public final class TestSupport {
    public static final String STUDENT_ID = "161410101";
    public static final String PASSWORD = "nuaa2016";
    public static final String STUDENT_NAME = "王小明";
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer("stubs/server/data.json", 0);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // each Robolectric sandbox has its own server, the proxy settings are the JVM's
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * A fresh app state, with the servers up.
     */
    public static void reset() {
        server();
        clearStatic(UserPreferences.class, "instance");
        clearStatic(CourseStore.class, "instance");
        clearStatic(OnlineConfigAgent.class, "instance");
    }

    private static void clearStatic(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches the online parameters as the app does and loads the terms from them.
     */
    public static void loadOnlineConfig() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> OnlineConfigAgent.getInstance().getConfigParams(RuntimeEnvironment.getApplication(), "xnxq") != null);
        MyApplication.getInstance().loadCurrentTerm();
    }

    /**
     * The data's student, logged in through the app's API as LoginActivity does.
     */
    public static UserData login() {
        AcademicApi.LoginResult result = AcademicApi.login(STUDENT_ID, PASSWORD);
        UserData user = result.user;
        user.student = new Gson().fromJson(user.userInfo, Student.class);
        user.name = user.student.getName();
        return user;
    }

    public static Intent intent(Class<?> cls, UserData user) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userData", user);
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds; background work goes
     * on meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /**
     * The last captcha code that the server logged for the prefix ("ded" or "mss").
     */
    public static String lastCaptcha(String site) {
        List<String> log = server().getLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.startsWith(site + " captcha")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }
}
