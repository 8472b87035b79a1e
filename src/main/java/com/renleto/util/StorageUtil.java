/*
 * Lazily created singleton that reports whether external storage is mounted and whether its free
 * space can hold a given number of bytes.
 */
package com.renleto.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	private static StorageUtil instance;
	
	private StorageUtil(){
		
	}
	
	public static synchronized StorageUtil getInstance() {
		if (instance == null) {
			instance = new StorageUtil();
		}
		
		return instance;
	}
	
	public boolean isSDCardAvailable() {
		boolean isSDCardAvailable = false;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isSDCardAvailable = true;
		}
		
		return isSDCardAvailable;
	}
	
	/**
	 * 检查SD空间是否足够
	 * 
	 * @param trackSize
	 * @return true: 足够, false: 不足
	 */
	public boolean isEnoughSDSpace(long trackSize) {
		File file = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(file.getPath());
		long availableBlocks = sf.getAvailableBlocks();

		// Free bytes are available blocks times block size, computed as long; e.g. 1000 blocks of
		// 4096 bytes give 4,096,000, so a trackSize of 5,000,000 returns false, and an equal size
		// counts as enough.
		if (availableBlocks * sf.getBlockSize() < trackSize) { // availableSpace
																// in Byte
			return false;
		} else {
			return true;
		}
	}
}
