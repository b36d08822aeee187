/*
 * Reads a whole message file as UTF-8 text; an IOException from Commons IO is rethrown wrapped in
 * an unchecked RuntimeException.
 */
package com.brasanor.house.app.xml;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 报文工具类
 *
 */
public class ProtocolXML {

	/**
	 * 读取报文文件的全部内容(UTF-8)
	 * @param path
	 * @return
	 */
	public static String readTextFromFile(String path) {
		try {
			return FileUtils.readFileToString(new File(path), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
