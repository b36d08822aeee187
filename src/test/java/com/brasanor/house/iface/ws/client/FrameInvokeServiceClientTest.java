/*
 * Tests FrameInvokeServiceClient against HousingIbServerStub, started once on a free port for the
 * whole class. The stub swaps sender and recver, so every invoke variant should return REPLY,
 * while invoke_cz leaves it compressed for the test to restore. It also expects a RuntimeException
 * when nothing listens, and round trips through the static compression helpers.
 */
package com.brasanor.house.iface.ws.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brasanor.house.app.util.ZipUtils;
import com.brasanor.house.app.util.ZipUtilsEx;
import com.brasanor.house.stub.HousingIbServerStub;
import com.sun.net.httpserver.HttpServer;

class FrameInvokeServiceClientTest {

	static final String MESSAGE = "<root><head><sender>G01</sender><recver>CIB100</recver></head>"
			+ "<body><dkrxm>黄伟</dkrxm></body></root>";
	static final String REPLY = "<root><head><sender>CIB100</sender><recver>G01</recver></head>"
			+ "<body><dkrxm>黄伟</dkrxm></body></root>";

	static HttpServer server;
	static String url;

	@BeforeAll
	static void startServer() throws Exception {
		server = HousingIbServerStub.start(0);
		// The URL uses the port actually bound, since port 0 was requested.
		url = "http://localhost:" + server.getAddress().getPort() + HousingIbServerStub.PATH;
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void sendsAndGetsTheReply() {
		FrameInvokeServiceClient client = new FrameInvokeServiceClient(url);
		assertEquals(REPLY, client.invoke(MESSAGE));
		assertEquals(REPLY, client.invoke(MESSAGE, "GB18030"));
		assertEquals(REPLY, client.invoke_tz(MESSAGE));
	}

	@Test
	void invokeCzLeavesTheReplyCompressed() {
		FrameInvokeServiceClient client = new FrameInvokeServiceClient(url);
		String compressed = client.invoke_cz(MESSAGE, "UTF-8");
		// readContentFromFileString must restore what invoke_cz returns, just as it restores the
		// output of readFileToString below.
		assertEquals(REPLY, FrameInvokeServiceClient.readContentFromFileString(compressed));
		// 报文按客户端设置的字符集传输
		assertEquals(REPLY, new ZipUtilsEx().decompress(compressed, "UTF-8"));
	}

	@Test
	void noServerThrows() throws Exception {
		int port;
		// Binding a socket to port 0 and closing it leaves a port that was just free, so the
		// connection should be refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FrameInvokeServiceClient client = new FrameInvokeServiceClient(
				"http://localhost:" + port + HousingIbServerStub.PATH);
		assertThrows(RuntimeException.class, () -> client.invoke(MESSAGE));
	}

	@Test
	void staticHelpersCompressAndRestoreTheMessage(@TempDir Path dir) throws Exception {
		// Sets GB18030 on the ZipUtilsEx shared by ZipUtils's static methods, matching the
		// encoding of the bytes written below.
		ZipUtils.setDEFAULT_CHARSET("GB18030");
		byte[] bytes = MESSAGE.getBytes(Charset.forName("GB18030"));
		File file = dir.resolve("message.xml").toFile();
		Files.write(file.toPath(), bytes);
		// The same bytes go in as an array, a file and a stream; each must decompress back to
		// MESSAGE.
		assertEquals(MESSAGE, FrameInvokeServiceClient.readContentFromFileString(
				FrameInvokeServiceClient.readFileToString(bytes)));
		assertEquals(MESSAGE, FrameInvokeServiceClient.readContentFromFileString(
				FrameInvokeServiceClient.readFileToString(file)));
		assertEquals(MESSAGE, FrameInvokeServiceClient.readContentFromFileString(
				FrameInvokeServiceClient.readFileToString(new ByteArrayInputStream(bytes))));
	}
}
