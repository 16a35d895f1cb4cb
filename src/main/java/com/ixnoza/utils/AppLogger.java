package com.ixnoza.utils;

import android.util.Log;

public class AppLogger {
	public static final String APP_TAG = "sleepproject";
	private static boolean s_isDebug = true;

	public static void init(boolean isDebug) {
		s_isDebug = isDebug;
	}

	public static boolean isDebug() {
		return s_isDebug;
	}

	/**
	 * Send a debug log message
	 *
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String message) {
		if (s_isDebug) {
			Log.d(APP_TAG, buildMessage(message));
		}
	}

	/**
	 * @param message
	 *            The message you would like logged.
	 * @param needBuild
	 *            是否启用日志格式化
	 */
	public static void d(String message, boolean needBuild) {
		if (s_isDebug) {
			Log.d(APP_TAG, needBuild ? buildMessage(message) : message);
		}
	}

	/**
	 * 输出error打印日志
	 *
	 * @param message
	 *            错误消息
	 */
	public static void e(String message) {
		if (s_isDebug) {
			Log.e(APP_TAG, buildMessage(message));
		}
	}

	public static void e(String message, boolean needBuild) {
		if (s_isDebug) {
			Log.e(APP_TAG, needBuild ? buildMessage(message) : message);
		}
	}

	/**
	 * 输出Warn打印日志
	 *
	 * @param message
	 *            warn消息
	 */
	public static void w(String message) {
		if (s_isDebug) {
			Log.w(APP_TAG, buildMessage(message));
		}
	}

	public static void w(String message, boolean needBuild) {
		if (s_isDebug) {
			Log.w(APP_TAG, needBuild ? buildMessage(message) : message);
		}
	}

	/**
	 * Send a debug log message
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String tag, String message) {
		if (s_isDebug) {
			Log.d(tag, buildMessage(message));
		}
	}

	public static void d(String tag, String message, boolean needBuild) {
		if (s_isDebug) {
			Log.d(tag, needBuild ? buildMessage(message) : message);
		}
	}

	/**
	 * 输出打印日志
	 *
	 * @param tag
	 * @param message
	 * @param tr
	 */
	public static void d(String tag, String message, Throwable tr) {
		if (s_isDebug) {
			Log.d(tag, message, tr);
		}
	}

	/**
	 * 输出error打印日志
	 *
	 * @param tag
	 *            tag标签
	 * @param message
	 *            错误消息
	 */
	public static void e(String tag, String message) {
		if (s_isDebug) {
			Log.e(tag, buildMessage(message));
		}
	}

	public static void e(String tag, String message, boolean needBuild) {
		if (s_isDebug) {
			Log.e(tag, needBuild ? buildMessage(message) : message);
		}
	}

	/**
	 * 输出排错日志
	 *
	 * @param tag
	 *            日志tag
	 * @param message
	 *            日志信息
	 * @param tr
	 *            exception
	 */
	public static void e(String tag, String message, Throwable tr) {
		if (s_isDebug) {
			Log.e(tag, message, tr);
		}
	}

	/**
	 * Send an informational log message
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void i(String tag, String message) {
		if (s_isDebug) {
			Log.i(tag, buildMessage(message));
		}
	}

	public static void i(String tag, String message, boolean needBuild) {
		if (s_isDebug) {
			Log.i(tag, needBuild ? buildMessage(message) : message);
		}
	}

	public static void i(String tag, String message, Throwable tr) {
		if (s_isDebug) {
			Log.i(tag, message, tr);
		}
	}

	/**
	 * Send a verbose log message
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void v(String tag, String message) {
		if (s_isDebug) {
			Log.v(tag, buildMessage(message));
		}
	}

	public static void v(String tag, String message, Throwable tr) {
		if (s_isDebug) {
			Log.v(tag, message, tr);
		}
	}

	/**
	 * Send a warning log message
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void w(String tag, String message) {
		if (s_isDebug) {
			Log.w(tag, buildMessage(message));
		}
	}

	public static void w(String tag, Throwable tr) {
		if (s_isDebug) {
			Log.w(tag, tr);
		}
	}

	public static void w(String tag, String message, Throwable tr) {
		if (s_isDebug) {
			Log.w(tag, message, tr);
		}
	}

	public static String getStackTraceString(Throwable tr) {
		if (s_isDebug) {
			return Log.getStackTraceString(tr);
		} else
			return "";
	}

	/**
	 * Building Message
	 *
	 * @param msg
	 *            The message you would like logged.
	 */
	private static String buildMessage(String msg) {
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
	}

	public static boolean isRemoteDebug() {
		return false;
	}
}
