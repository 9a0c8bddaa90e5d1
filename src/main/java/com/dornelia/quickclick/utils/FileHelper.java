package com.dornelia.quickclick.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件辅助封装对象。
 *
 */
public class FileHelper {
	/**
	 * fileSystem 路径文件复制。
	 * 
	 * @param oldPath
	 * @param newPath
	 * @param overwrite
	 * @throws Exception
	 */
	public final static void copyFile(String oldPath, String newPath, boolean overwrite) throws Exception {
		InputStream inStream;
		FileOutputStream outStream;
		// both streams are closed in finally blocks below
		int bytesum = 0;
		int byteread = 0;
		
		// If the target exists and overwrite is false, the method returns without copying and
		// without error. Otherwise, if the source exists, the target is deleted first, and the
		// delete result is not checked.
		if (existFile(newPath)) {
			if (!overwrite)
				return;
			else if (existFile(oldPath)) {// 覆盖，先删再复制。
				deleteFile(newPath);
			}
		}
		// A missing source leaves the existing target in place.
		if (existFile(oldPath)) {
			inStream = new FileInputStream(oldPath.replace('\\', '/')); // 读入原文件
			try {
				outStream = new FileOutputStream(newPath.replace('\\', '/'));
				try {
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						// bytesum counts copied bytes but is never returned.
						bytesum += byteread; // 字节数 文件大小
						outStream.write(buffer, 0, byteread);
					}
				} finally {
					outStream.close();
				}
			} finally {
				inStream.close();
			}
		} else {
			throw new Exception("复制文件出错，文件[" + oldPath + "]不存在！");
		}
	}

	/**
	 * 判断某文件是否存在。
	 * 
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public final static boolean existFile(String filePath) throws Exception {
		File file = new File(filePath.replace('\\', '/'));
		return file.exists();
	}

	/**
	 * 删除fileSystem中指定路径的文件。
	 * 
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public final static boolean deleteFile(String filePath) throws Exception {
		File file = new File(filePath.replace('\\', '/'));
		return file.delete();
	}
}
