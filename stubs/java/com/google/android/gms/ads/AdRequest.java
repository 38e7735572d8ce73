package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that
 * lets the app's ad code run. Every load is answered on the main looper with a blank ad, unless a
 * test's own call to {@link #failNextLoads} makes the next loads fail with a LoadAdError.
 */
public class AdRequest {
	private static int failingLoads = 0;

	/** A test's own call: the next {@code count} loads fail. */
	public static void failNextLoads(int count) {
		failingLoads = count;
	}

	/** Answers one load on the main looper: {@code loaded}, or {@code failed} while failures are pending. */
	public static void answerLoad(Runnable loaded, Consumer<LoadAdError> failed) {
		final boolean fails = failingLoads > 0;
		if (fails) {
			failingLoads--;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (fails) {
				failed.accept(new LoadAdError(3, "No fill (stand-in)."));
			} else {
				loaded.run();
			}
		});
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
