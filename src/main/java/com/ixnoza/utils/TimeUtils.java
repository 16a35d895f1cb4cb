/*
 * Formats millisecond durations as "mm:ss", gives the current clock time as text, and reads the
 * hour from a colon-separated time string.
 */
package com.ixnoza.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String getTime(int ms) {
		StringBuffer sb = new StringBuffer();

		// The integer division happens before the float conversion, so f holds whole seconds; for
		// 125000 ms f is 125, which gives minutes 2, seconds 5 and "02:05".
		float f = ms / 1000;
		if (ms > 60) {
			int minutes = (int) (f / 60);
			int seconds = (int) (f % 60);
			if (minutes >= 0 && minutes < 10) {
				sb.append("0" + minutes);
			} else {
				sb.append(String.valueOf(minutes));
			}
			sb.append(":");
			if (seconds >= 0 && seconds < 10) {
				sb.append("0" + seconds);
			} else if (seconds >= 10) {
				sb.append(String.valueOf(seconds));
			}
		} else if (ms > 0) {
			sb.append("00:00");
		} else {
			sb.append("00:0" + ms);
		}
		return sb.toString();
	}

	public static String getSystemTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static int getHourNum(String time) {
		String[] split = time.split(":");
		// An empty leading field, as in ":30", yields -1; other non-numeric text makes parseInt
		// throw.
		if (split[0] != null && "".equals(split[0]))
			return -1;
		return Integer.parseInt(split[0]);
	}

	/** 获取系统时间 作为文件名*/
	public static String getFileName(){
		return new SimpleDateFormat("yy-MM-dd_HH:mm:ss").format(new Date());
	}
}
