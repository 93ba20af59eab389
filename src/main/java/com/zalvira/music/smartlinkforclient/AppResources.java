/*
 * Groups fixed integer resource IDs into nested drawable, string and style holders, in the layout
 * of an Android R class.
 */
package com.zalvira.music.smartlinkforclient;

/**
 * Wrapper class for application resources.
 */
public final class AppResources {
	/**
	 * Private constructors keep this class and its nested holders from being instantiated.
	 */
	private AppResources() {
		;
	}

	public static final class drawable {
		private drawable() {
			;
		}
		public static final int ic_launcher = 0x7f080202;
	}

	public static final class string {
		private string() {
			;
		}
		public static final int app_name = 0x7f12008a;
	}

	public static final class style {
		private style() {
			;
		}
		public static final int AppBaseTheme = 0x7f130017;
		public static final int AppTheme = 0x7f130018;
	}
}
