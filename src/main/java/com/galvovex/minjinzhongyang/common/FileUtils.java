/*
 * Names the folder under the app's files directory where ReaderHelper keeps its documents.
 */
package com.galvovex.minjinzhongyang.common;

public class FileUtils {

	/** 下载文件的存放目录, 位于应用的 files 目录下 */
	public static String getStorePlace() {
		return "reader";
	}
}
