package com.zaltaro.common;

/**
 * The SDK's build switches and its log, which goes through Android's log.
 */
public final class BuildConfig {
	public static final boolean DEBUG = true;

	public static final class Log {
		public static void v(String tag, String msg) {
			v(DEBUG, tag, msg);
		}

		public static void e(String tag, String msg) {
			e(DEBUG, tag, msg);
		}

		/** Logs only when debug is true. */
		public static void v(boolean debug, String tag, String msg) {
			if (debug) {
				android.util.Log.v(tag, msg);
			}
		}

		public static void e(boolean debug, String tag, String msg) {
			if (debug) {
				android.util.Log.e(tag, msg);
			}
		}
	}
}
