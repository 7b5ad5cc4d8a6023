package org.zalmevia.android;

/**
 * Callback of a page with tabs.
 */
public interface DmoTabListener {

	void onTabChanged(String tabId);
}
