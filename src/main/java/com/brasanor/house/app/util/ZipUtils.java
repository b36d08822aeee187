package com.brasanor.house.app.util;

import java.io.File;
import java.io.InputStream;

/**
 * 字符串压缩工具类(静态方法), 都交给同一个ZipUtilsEx
 *
 */
public class ZipUtils {

	/**
	 * Every static method below goes to this one shared instance, so the charset set through
	 * setDEFAULT_CHARSET is on the same object that the compress and decompress calls use.
	 */
	private static ZipUtilsEx zipUtilsEx = new ZipUtilsEx();

	/**
	 * @param default_charset the default_charset to set
	 */
	public static void setDEFAULT_CHARSET(String default_charset) {
		zipUtilsEx.setDEFAULT_CHARSET(default_charset);
	}

	/**
	 * 压缩
	 * @param source
	 * @return
	 */
	public static String compress(String source) {
		return zipUtilsEx.compress(source);
	}

	/**
	 * 压缩
	 * @param file
	 * @return
	 */
	public static String compress(File file) {
		return zipUtilsEx.compress(file);
	}

	/**
	 * 压缩
	 * @param is
	 * @return
	 */
	public static String compress(InputStream is) {
		return zipUtilsEx.compress(is);
	}

	/**
	 * 压缩并生成base64字符串
	 * @param sourceBytes
	 * @return
	 */
	public static String compressToString(byte[] sourceBytes) {
		return zipUtilsEx.compressToString(sourceBytes);
	}

	/**
	 * 解压缩
	 * @param source
	 * @return
	 */
	public static String decompress(String source) {
		return zipUtilsEx.decompress(source);
	}
}
