/*
 * Turns an image Uri into a file path by reading MediaStore's DATA column. If that read fails, it
 * falls back to the Uri's own path with a cache prefix removed.
 */
package com.dormetor.common.util;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils{
	//根据Uri获取图片绝对路径，查询失败时退回Uri路径
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
		// loadInBackground runs the query on the calling thread.
		Cursor cursor = loader.loadInBackground();
		try {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// For an empty result, getString throws, and the catch sends control on to the
			// fallback path.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String imagePath = uri.getPath();
		if (imagePath.startsWith("/mq_external_cache/")) {
			// For example, "/mq_external_cache/a.jpg" becomes "a.jpg". replace removes every
			// occurrence of the prefix.
			imagePath = imagePath.replace("/mq_external_cache/", "");
		}
		return imagePath;
	}
}
