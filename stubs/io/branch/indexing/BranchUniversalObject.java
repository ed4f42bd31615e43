// Stand-in for Branch's shareable content object (no Branch server is reached here): getShortUrl builds the link locally from the canonical identifier and the control parameters.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {

	public enum CONTENT_INDEX_MODE {
		PUBLIC, PRIVATE
	}

	private static final String LINK_BASE = "https://link.localhost/";

	private String title;
	private String description;
	private String imageUrl;
	private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
	private String canonicalIdentifier;

	/** Sets the title. */
	public BranchUniversalObject setTitle(String title) {
		this.title = title;
		return this;
	}

	/** Sets the description. */
	public BranchUniversalObject setContentDescription(String description) {
		this.description = description;
		return this;
	}

	/** Sets the image URL. */
	public BranchUniversalObject setContentImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	/** Sets the content index mode. */
	public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
		this.indexMode = indexMode;
		return this;
	}

	/** Sets the canonical identifier. */
	public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
		this.canonicalIdentifier = canonicalIdentifier;
		return this;
	}

	/** e.g. "https://link.localhost/campaign/103?campaignid=103". */
	public String getShortUrl(Context context, LinkProperties linkProperties) {
		StringBuilder url = new StringBuilder(LINK_BASE);
		if (canonicalIdentifier != null) {
			url.append(Uri.encode(canonicalIdentifier, "/"));
		}
		char separator = '?';
		for (Map.Entry<String, String> param : linkProperties.getControlParams().entrySet()) {
			url.append(separator).append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
			separator = '&';
		}
		return url.toString();
	}
}
