/*
 * Stand-in for the cross-promotion links service, which cannot be had here: it hands the menu's
 * More button the store search for the maker's other games.
 */
package com.promo.links;

public final class MoreGames {

	private static String moreUrl;

	private MoreGames() {
	}

	public static void init() {
		moreUrl = "market://search?q=pub:lorrorel";
	}

	public static String getMoreUrl() {
		return moreUrl;
	}
}
