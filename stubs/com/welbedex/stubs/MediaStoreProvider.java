// A stand-in for Android's MediaStore under Robolectric, which has none: it answers image queries from the files present.
package com.welbedex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Images query: one row per image file under external storage, with the columns _data (path),
 * bucket_display_name (folder name), _display_name (file name) and datetaken (last modified), sorted by
 * "datetaken" or "_display_name" with ASC or DESC. Registered by the tests and the start under "media".
 */
public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (projection == null) {
			projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		}
		List<File> images = new ArrayList<>();
		collect(Environment.getExternalStorageDirectory(), images);
		if (sortOrder != null) {
			Comparator<File> order = Comparator.comparing(File::getName);
			if (sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN)) {
				order = Comparator.comparingLong(File::lastModified).thenComparing(order);
			}
			Collections.sort(images, sortOrder.trim().toUpperCase().endsWith("DESC") ? order.reversed() : order);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (File file : images) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = column(file, projection[i]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static Object column(File file, String name) {
		switch (name) {
			case MediaStore.MediaColumns.DATA:
				return file.getAbsolutePath();
			case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
				return file.getParentFile().getName();
			case MediaStore.MediaColumns.DISPLAY_NAME:
				return file.getName();
			case MediaStore.Images.Media.DATE_TAKEN:
				return file.lastModified();
			default:
				return null;
		}
	}

	private static void collect(File dir, List<File> images) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, images);
			} else {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				if (type != null && type.startsWith("image/")) {
					images.add(file);
				}
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
