/*
 * Keeps one text file of history under external storage, or under the download cache directory
 * when external storage is not mounted. Each of the three methods rebuilds the same path on its
 * own, so writing, reading and clearing all point at one file as long as the mount state does not
 * change between calls. Writing replaces the whole file with the given string, reading returns the
 * whole file decoded as UTF-8, and clearing deletes it.
 */
package com.tordero.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class HistoryFile {
	// 向SDCARD/history_tordero.txt中写入历史纪录
	public static void writeHistory(String str) throws IOException {
		String sdCardDir = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCardDir = Environment.getDownloadCacheDirectory().toString();
		}
		// Both roots get the same file name appended, e.g. a mounted root "/storage/x" gives
		// "/storage/x/history_tordero.txt".
		sdCardDir = sdCardDir + File.separator + "history_tordero.txt";
		try {
			File historyTxtFile = new File(sdCardDir);// 将要写入文件内容的txt文件	
			if (!historyTxtFile.exists()) {
				new File(historyTxtFile.getParent()).mkdirs();
				historyTxtFile.createNewFile();
			}		
			// The stream is opened without append, so each call overwrites the earlier content
			// instead of adding to it.
			FileOutputStream outPutStream = new FileOutputStream(historyTxtFile);
			outPutStream.write(str.getBytes());
			outPutStream.close();
		} catch (Exception e) {
			// Failures are printed and swallowed here, so callers get no signal that the write did
			// not happen.
			e.printStackTrace();
		}
		
	}

	// 从SDCARD/history_tordero.txt中读取历史纪录
	public static String readHistory() throws IOException {
		String sdCardDir = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCardDir = Environment.getDownloadCacheDirectory().toString();
		}
		sdCardDir = sdCardDir + File.separator + "history_tordero.txt";
	
		File historyTxtFile = new File(sdCardDir);
		// Throws FileNotFoundException, an IOException, when nothing has been written yet or the
		// file was cleared.
		FileInputStream fin = new FileInputStream(historyTxtFile);
		// The buffer is sized from available(), which for a local file is the number of bytes left
		// to read, and a single read then fills it.
		int length = fin.available();
		byte[] buffer = new byte[length];
		fin.read(buffer);
		//转换编码
		String res = EncodingUtils.getString(buffer, "UTF-8");
		fin.close();
		return res;
	}

	public static void clearHistory() {
		String sdCardDir = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCardDir = Environment.getDownloadCacheDirectory().toString();
		}
		sdCardDir = sdCardDir + File.separator + "history_tordero.txt";
		
		File historyTxtFile = new File(sdCardDir);
		 
			historyTxtFile.delete();
		
	}
}
