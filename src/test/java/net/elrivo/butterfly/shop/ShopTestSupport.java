package net.elrivo.butterfly.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/**
 * Base of the screen tests: starts the shop server's stand-in and points the JVM's HTTP proxy at
 * it, with the SD card mounted and the default network (mobile) on.
 */
public abstract class ShopTestSupport {

    protected ShopServer server;

    private HttpServer front;

    private Set<Thread> threadsBefore;

    @Before
    public void startShop() throws Exception {
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        server = ShopServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ShadowEnvironment.setExternalStorageState("mounted");
    }

    @After
    public void stopShop() throws InterruptedException {
        awaitWorkerThreads();
        server.stop();
        if (front != null) {
            front.stop(0);
        }
    }

    /**
     * Waits for the worker threads the screens started and left running (the app does not name
     * them, so they are "Thread-N"), and for any they start in turn, such as the preference write
     * after finish(). A worker still loading or saving when the next test begins would act on the
     * environment that Robolectric is resetting for it.
     */
    private void awaitWorkerThreads() throws InterruptedException {
        boolean joined = true;
        while (joined) {
            joined = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (threadsBefore.add(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(20000);
                    joined = true;
                }
            }
        }
    }

    /**
     * Puts a server in front of the stand-in, as a failing network or server would: a request
     * whose path ends with suffix gets answer, or a 404 when answer is null; the rest reach the
     * stand-in.
     */
    protected void answerInstead(String suffix, String answer) throws IOException {
        Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] out = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            if (!exchange.getRequestURI().getPath().endsWith(suffix)) {
                HttpURLConnection connection = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(standIn);
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
                out = connection.getResponseCode() == 200 ? connection.getInputStream().readAllBytes() : null;
            }
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        front.start();
        System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
    }

    /** Answers every XML request with a reply cut off in the middle, as a dropped connection leaves it. */
    protected void brokenXml() throws IOException {
        answerInstead(".action", "<?xml version=\"1.0\"?><theme_list><total_size>3</total_size><theme_info>");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached in time", false);
    }

    /** Waits for the next activity the given one starts, and returns its intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Scrolls to the last row and stops there, as a person would. */
    protected static void scrollToEnd(ListView listView) {
        listView.setSelection(listView.getAdapter().getCount() - 1);
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(listView, "mOnScrollListener");
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts a screen and waits until it closes with the network toast. */
    protected static void closesWithTheNetworkToast(Supplier<Activity> start) {
        int toasts = ShadowToast.shownToastCount();
        Activity activity = start.get();
        waitFor(() -> activity.isFinishing() && ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.common_network_notavailable), latestToast());
    }

    /** The text of the latest PrtToast. */
    protected static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.common_toast_text)).getText().toString();
    }

    protected static String string(int id) {
        return context().getString(id);
    }
}
