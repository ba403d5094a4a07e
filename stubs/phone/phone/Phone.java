// Stands in for the phone's screen: a window on the desktop showing the app as Robolectric runs it,
// from the launcher's InitActivity on, with the backend stand-in started beside it. Mouse presses and
// drags are touches, typed keys go to the focused field (Enter and Backspace too), Escape is the back
// key; closing the window, or leaving the app, ends the run. The phone grants every permission the app
// asks for, and sits at -Dphone.lat/-Dphone.lon (default: Hangzhou); its Geocoder names the city of
// the backend's shop nearest to that position. Its Pictures folder holds a few photos.
// Start: mvn -B test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentanix.AppConfig;
import com.zentanix.activity.InitActivity;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.PhoneGeocoder.class)
public class Phone {

    /** The phone's Geocoder: every position lies in the city set here. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static List<Address> answer = Collections.emptyList();

        /**
         * Fixed at true in this shadow, whatever the device; Android's Geocoder.isPresent reports
         * whether a geocoding service is installed at all.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * lat, lon and max are ignored: every call gets the list that place() set, where Android's
         * Geocoder looks the given position up and returns at most max addresses for it.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return answer;
        }

        /**
         * The listener gets that same list before this method returns, with no lookup of the
         * position, where Android runs the lookup and answers the listener later.
         */
        @Implementation(minSdk = 33)
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener l) {
            l.onGeocode(answer);
        }
    }

    /** An activity on the back stack: its controller, the intent that started it, its request code. */
    private static class Screen {
        final ActivityController<? extends Activity> c;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> c, Intent intent, int requestCode) {
            this.c = c;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** AWT input, handed to the app on this thread: {action, x, y, when} touches and {char} keys. */
    private final ConcurrentLinkedQueue<Object[]> input = new ConcurrentLinkedQueue<>();
    private volatile boolean closed;
    private volatile BufferedImage shown;
    private Application app;
    private int w, h, toasts;
    private long downTime, toastUntil;
    private View toastView, touched;

    @Test
    public void run() throws Exception {
        // RobolectricTestRunner sets java.awt.headless=true; without it AWT looks for a display itself.
        System.clearProperty("java.awt.headless");
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Phone: no display; run it on a desktop, or under xvfb-run (see README)");
            return;
        }
        app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        AppConfig.setApiBaseUrl("http://127.0.0.1:" + server.port());
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        place(server.data, Double.parseDouble(System.getProperty("phone.lat", "30.259")),
                Double.parseDouble(System.getProperty("phone.lon", "120.148")));
        photos();
        w = app.getResources().getDisplayMetrics().widthPixels;
        h = app.getResources().getDisplayMetrics().heightPixels;
        JFrame frame = window();
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), new ComponentName(app, InitActivity.class), -1);
        long last = Instant.now().toEpochMilli(); // the wall clock: System's clocks are the phone's here
        while (!closed) {
            long now = Instant.now().toEpochMilli();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            for (Object[] e; (e = input.poll()) != null; ) {
                deliver(e, now);
            }
            if (!stack.isEmpty()) { // Robolectric reports a focus only when told it
                Activity top = stack.get(stack.size() - 1).c.get();
                shadowOf(top).setCurrentFocus(top.getWindow().getDecorView().findFocus());
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (stack.isEmpty()) break;
            shown = draw(now);
            frame.repaint();
            Thread.sleep(40);
        }
        System.out.println(closed ? "Phone: window closed" : "Phone: the app has closed");
        SwingUtilities.invokeLater(frame::dispose);
        server.stop();
    }

    /** The last known location of the GPS and network providers, and the Geocoder's city for it. */
    private void place(JsonObject data, double lat, double lon) {
        JsonObject near = null;
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (near == null || dist(s, lat, lon) < dist(near, lat, lon)) near = s;
        }
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (near != null && c.get("id").getAsInt() == near.get("city").getAsInt()) {
                Address a = new Address(Locale.CHINA);
                boolean home = c.getAsJsonObject("parent").get("parent_id").getAsInt() == 0;
                a.setLocality(c.get("name").getAsString() + (home ? "市" : ""));
                a.setLatitude(lat);
                a.setLongitude(lon);
                PhoneGeocoder.answer = Collections.singletonList(a);
            }
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(20);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(p, true);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
        System.out.println("Phone: at " + lat + "," + lon + ", in " + PhoneGeocoder.answer.get(0).getLocality());
    }

    /** A few photos in the phone's Pictures folder, for the gallery. */
    private static void photos() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        int[] colors = {0xff5b8def, 0xff4cb050, 0xffef8a3c};
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo);
            canvas.drawColor(colors[i]);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xfff5f0e0);
            canvas.drawCircle(240, 190, 90, paint);
            canvas.drawOval(90, 300, 390, 560, paint);
            try (OutputStream out = new FileOutputStream(new File(dir, "IMG_" + (i + 1) + ".jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private static double dist(JsonObject shop, double lat, double lon) {
        return Math.hypot(shop.get("lat").getAsDouble() - lat, shop.get("lng").getAsDouble() - lon);
    }

    private JFrame window() throws Exception {
        java.awt.Rectangle desk = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        double scale = Math.min(1, Math.min((desk.height - 50) / (double) h, (desk.width - 20) / (double) w));
        JFrame frame = new JFrame("Phone");
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(shown, 0, 0, getWidth(), getHeight(), null);
            }
        };
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                touch(MotionEvent.ACTION_DOWN, e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                touch(MotionEvent.ACTION_MOVE, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                touch(MotionEvent.ACTION_UP, e);
            }

            private void touch(int action, MouseEvent e) {
                input.add(new Object[] {action, e.getX() * (float) w / panel.getWidth(),
                        e.getY() * (float) h / panel.getHeight(), e.getWhen()});
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                input.add(new Object[] {e.getKeyChar()});
            }
        });
        panel.setFocusable(true);
        panel.setPreferredSize(new Dimension((int) (w * scale), (int) (h * scale)));
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closed = true;
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            panel.requestFocusInWindow();
        });
        return frame;
    }

    /** One AWT input: a touch goes to the window under it, a key to the top focusable window. */
    private void deliver(Object[] e, long now) {
        long t = SystemClock.uptimeMillis();
        List<View> windows = windows();
        if (e.length == 4) {
            int action = (Integer) e[0];
            float x = (Float) e[1], y = (Float) e[2];
            t -= now - (Long) e[3];
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = t;
                touched = null;
                for (int k = windows.size() - 1; k >= 0 && touched == null; k--) {
                    int flags = params(windows.get(k)).flags;
                    if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                            && ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0 || bounds(windows.get(k)).contains((int) x, (int) y))) {
                        touched = windows.get(k);
                    }
                }
            }
            if (touched == null || !touched.isAttachedToWindow()) return;
            // Touches go only to the window picked on ACTION_DOWN, found from the top down: a
            // window is skipped when it is not touchable, or when it is not modal and the point
            // lies outside its bounds.
            Rect f = bounds(touched);
            MotionEvent m = MotionEvent.obtain(downTime, Math.max(t, downTime), action, x - f.left, y - f.top, 0);
            m.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            touched.dispatchTouchEvent(m);
            m.recycle();
            return;
        }
        View focus = null;
        for (View v : windows) {
            if ((params(v).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) focus = v;
        }
        char c = (Character) e[0];
        // Only Escape, Backspace and Enter become key codes (back, delete, enter); any other
        // control character, and 127, is dropped. A printable character goes in as one text key
        // event, not as the down and up pair of a hardware key.
        int code = c == 27 ? KeyEvent.KEYCODE_BACK : c == '\b' ? KeyEvent.KEYCODE_DEL : c == '\n' ? KeyEvent.KEYCODE_ENTER : 0;
        if (focus == null) return;
        if (code == 0 && c >= ' ' && c != 127) {
            focus.dispatchKeyEvent(new KeyEvent(t, String.valueOf(c), KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        } else if (code != 0) {
            focus.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
            focus.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
        }
    }

    /** Brings up the activities the app started, and takes finished ones off the stack. */
    private void follow() throws Exception {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            int requestCode = shadowOf(stack.get(stack.size() - 1).c.get()).getNextStartedActivityForResult().requestCode;
            ComponentName c = i.getComponent() != null ? i.getComponent() : i.resolveActivity(app.getPackageManager());
            if (c != null && c.getPackageName().equals(app.getPackageName())) {
                start(i, c, requestCode);
            } else {
                // An intent for another app's activity opens nothing here; a toast names its data,
                // or its action when it has no data. A phone would open that app instead.
                Toast.makeText(app, "→ another app: " + (i.getData() != null ? i.getData() : i.getAction()), Toast.LENGTH_LONG).show();
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            Screen s = stack.get(k);
            if (!s.c.get().isFinishing()) continue;
            boolean top = k == stack.size() - 1;
            stack.remove(k);
            if (top) s.c.pause();
            Screen below = k > 0 ? stack.get(k - 1) : null;
            if (top && below != null) below.c.restart();
            if (below != null && s.requestCode >= 0) {
                shadowOf(below.c.get()).receiveResult(s.intent, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
            }
            if (top && below != null) below.c.resume().postResume().topActivityResumed(true);
            s.c.stop().destroy();
        }
    }

    private void start(Intent i, ComponentName c, int requestCode) throws Exception {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.c.pause();
        Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
        stack.add(new Screen(Robolectric.buildActivity(cls, i.setComponent(c)).setup(), i, requestCode));
        // A window that gains focus hands it to its first focusable view, as on a phone.
        stack.get(stack.size() - 1).c.get().getWindow().getDecorView().requestFocus();
        if (below != null) below.c.stop();
    }

    /** The windows shown, bottom to top: the top activity's, its dialogs' and popups', and any others. */
    private List<View> windows() {
        Set<IBinder> below = new HashSet<>();
        // Windows of activities below the top are left out, so nothing shows through a translucent
        // or dialog-styled top activity, as it would on a phone.
        for (Screen s : stack.subList(0, stack.size() - 1)) {
            below.add(s.c.get().getActivityToken());
            below.add(s.c.get().getWindow().getDecorView().getWindowToken());
        }
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!below.contains(params(v).token) && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) shown.add(v);
        }
        shown.sort(Comparator.comparingInt(v -> params(v).type));
        return shown;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** Where the window manager puts a window on the screen. */
    private Rect bounds(View window) {
        WindowManager.LayoutParams lp = params(window);
        Rect r = new Rect();
        Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, r, View.LAYOUT_DIRECTION_LTR);
        return r;
    }

    /** The screen: its windows, and the latest toast over them while it lasts. */
    private BufferedImage draw(long now) {
        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View v : windows()) {
            WindowManager.LayoutParams lp = params(v);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            Rect f = bounds(v);
            canvas.save();
            canvas.translate(f.left, f.top);
            v.draw(canvas);
            canvas.restore();
        }
        Toast toast = ShadowToast.getLatestToast();
        // Only the latest toast is drawn, and a new one replaces the shown one at once; Android
        // queues toasts and shows them one after another.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            toastUntil = now + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            toastView = toast.getView();
            if (toastView == null) {
                TextView t = new TextView(app);
                t.setText(ShadowToast.getTextOfLatestToast());
                t.setTextColor(0xffffffff);
                t.setTextSize(14);
                t.setPadding(32, 20, 32, 20);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xcc333333);
                bg.setCornerRadius(40);
                t.setBackground(bg);
                toastView = t;
            }
            toastView.measure(View.MeasureSpec.makeMeasureSpec(w * 4 / 5, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            toastView.layout(0, 0, toastView.getMeasuredWidth(), toastView.getMeasuredHeight());
        }
        if (toast != null && now < toastUntil && !shadowOf(toast).isCancelled()) {
            Rect at = new Rect();
            Gravity.apply(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toastView.getWidth(), toastView.getHeight(),
                    new Rect(0, 0, w, h), 0, h / 8, at);
            canvas.translate(at.left, at.top);
            toastView.draw(canvas);
        }
        // The bitmap's bytes are B, G, R, A: read as (little-endian) ints they are 0xAARRGGBB.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        screen.copyPixelsToBuffer(IntBuffer.wrap(((DataBufferInt) img.getRaster().getDataBuffer()).getData()));
        screen.recycle();
        return img;
    }
}
