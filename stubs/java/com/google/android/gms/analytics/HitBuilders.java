/*
 * Each hit uses plain keys such as category, unlike the SDK's parameter keys, and the campaign URL
 * is kept whole rather than parsed into fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics (see Tracker): builds the hits a Tracker is sent. */
public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<>();

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return hit;
		}
	}

	public static class ScreenViewBuilder {
		private final Map<String, String> hit = new HashMap<>();

		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			hit.put("campaignUrl", url);
			return this;
		}

		public Map<String, String> build() {
			return hit;
		}
	}
}
