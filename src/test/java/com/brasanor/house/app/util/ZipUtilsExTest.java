/*
 * Checks ZipUtilsEx: main's printed sample, string and file round trips, and the ZipException for
 * input it cannot decompress.
 */
package com.brasanor.house.app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsExTest {

	static final String MESSAGE = "<root><body><dkrxm>黄伟</dkrxm></body></root>";

	@Test
	void mainPrintsTheDecodedSample() throws Exception {
		// System.out is swapped for a UTF-8 stream to capture main's Chinese text, and restored in
		// finally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ZipUtilsEx.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text.startsWith("[decompress]:<?xml version=\"1.0\" encoding=\"GB18030\"?><root>"), text);
		assertTrue(text.contains("<transcode>04810001</transcode>"), text);
		assertTrue(text.contains("<dkrxm>黄伟</dkrxm>"), text);
	}

	@Test
	void textAndFilesComeBackEqual(@TempDir Path dir) throws Exception {
		ZipUtilsEx zip = new ZipUtilsEx();
		// Compressing and decompressing with the same charset must give the text back; a mismatch
		// would garble the Chinese name.
		assertEquals(MESSAGE, zip.decompress(zip.compress(MESSAGE, "GB18030"), "GB18030"));

		File file = dir.resolve("message.xml").toFile();
		Files.write(file.toPath(), MESSAGE.getBytes(Charset.forName("GB18030")));
		assertEquals(MESSAGE, zip.decompress(zip.compress(file, "GB18030"), "GB18030"));
		// The byte-array path involves no charset, so the decompressed bytes must equal the file's
		// raw bytes.
		assertArrayEquals(Files.readAllBytes(file.toPath()), zip.decompress(zip.compressToByteArray(file)));
	}

	@Test
	void decompressingWhatIsNotGzipBase64Throws() {
		ZipUtilsEx zip = new ZipUtilsEx();
		// '*' is not a Base64 character; the second string is well-formed Base64 that must still
		// be rejected.
		assertThrows(ZipUtilsEx.ZipException.class, () -> zip.decompress("not*base64"));
		assertThrows(ZipUtilsEx.ZipException.class, () -> zip.decompress("bm90IGd6aXA="));
	}
}
