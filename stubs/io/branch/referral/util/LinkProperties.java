// Stand-in for Branch's link properties (no Branch server is reached here): channel, feature, stage and the control parameters that go into the link.
package io.branch.referral.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LinkProperties {

	private String channel;
	private String feature;
	private String stage;
	private final Map<String, String> controlParams = new LinkedHashMap<>();

	/** Sets the channel. */
	public LinkProperties setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	/** Sets the feature. */
	public LinkProperties setFeature(String feature) {
		this.feature = feature;
		return this;
	}

	/** Sets the stage. */
	public LinkProperties setStage(String stage) {
		this.stage = stage;
		return this;
	}

	public LinkProperties addControlParameter(String key, String value) {
		controlParams.put(key, value);
		return this;
	}

	public Map<String, String> getControlParams() {
		return Collections.unmodifiableMap(controlParams);
	}
}
