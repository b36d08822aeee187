/*
 * Checks that readTextFromFile returns a UTF-8 file's text unchanged, Chinese characters and line
 * breaks included.
 */
package com.brasanor.house.app.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtocolXMLTest {

	@Test
	void readsTheWholeFileAsUtf8(@TempDir Path dir) throws Exception {
		// The trailing newline must survive too, so nothing may be trimmed.
		String message = "<root>\n<dkrxm>黄伟</dkrxm>\n</root>\n";
		Path file = dir.resolve("010502.xml");
		Files.write(file, message.getBytes(StandardCharsets.UTF_8));
		assertEquals(message, ProtocolXML.readTextFromFile(file.toString()));
	}
}
