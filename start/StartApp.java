package com.evmerio.congratulationmessages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README), not a test: surefire runs it only when it is named. Robolectric, the
 * host here, creates MyApplication; this class does the rest of the host's part. It serves
 * stubs/server on port 80 (surefire's hosts file, stubs/hosts, sends moreapps.example and
 * pictures.example there), installs the manifest's InitializationProvider, starts the manifest's
 * launcher activity and writes target/start-0.png once the more-apps strip has loaded (or after
 * 10 s). -Dtaps=startbtn,grid:2,back,menu:action_favorites drives it on: a view id to click,
 * grid:N, menu:ID or back, with target/start-N.png after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		StubServer server = new StubServer(new File("stubs/server"), 80);
		try {
			Robolectric.setupContentProvider(InitializationProvider.class,
					"com.evmerio.congratulationmessages.androidx-startup");
			launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			for (int i = 0; i < 100 && current().findViewById(R.id.moreappsview).getVisibility() != View.VISIBLE; i++) {
				settle(100);
			}
			screenshot(0);
			String taps = System.getProperty("taps", "");
			int n = 0;
			for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
				step(tap.trim());
				screenshot(++n);
			}
		} finally {
			System.out.println("Served: " + server.requests);
			server.stop();
		}
	}

	private Activity current() {
		return stack.peek().get();
	}

	private void launch(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			stack.peek().pause().stop();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup());
		settle(1000);
	}

	private void step(String tap) throws Exception {
		Activity activity = current();
		if (tap.equals("back")) {
			activity.onBackPressed();
		} else if (tap.startsWith("menu:")) {
			shadowOf(activity).clickMenuItem(id(tap.substring(5)));
		} else if (tap.startsWith("grid:")) {
			GridView grid = activity.findViewById(R.id.grid);
			int position = Integer.parseInt(tap.substring(5));
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		} else {
			activity.findViewById(id(tap)).performClick();
		}
		settle(1000);
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
			launch(next);
		} else if (activity.isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.peek().restart().resume();
			}
			settle(1000);
		}
	}

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** Lets the main looper's clock and the loaders' threads run for about this many milliseconds. */
	private void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void screenshot(int n) throws Exception {
		if (stack.isEmpty()) {
			return;
		}
		View root = current().getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + current().getClass().getSimpleName() + ": " + file);
	}
}
