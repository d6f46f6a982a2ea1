/*
 * Callback the game uses to ask its host to show or hide ads.
 */
package com.fenrenor.drawart;

public interface RequestHandler{
	void showAds(final boolean show);
}
