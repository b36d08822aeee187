package com.brasanor.house.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brasanor.house.app.service.FrameInvokeServer;
import com.brasanor.house.app.util.ZipUtilsEx;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the housing-ib-server, which is not part of this project: serves
 * FrameInvokeServer over Hessian at /housing-ib-server/service/invokeService on
 * localhost. invoke(xml) decompresses the message, swaps the contents of its
 * sender and recver, and compresses the reply back. Not the real server.
 */
public class HousingIbServerStub implements FrameInvokeServer {

	public static final String PATH = "/housing-ib-server/service/invokeService";

	// 只有客户端知道字符集: 按ISO-8859-1读写, 每个字节原样保留
	private static final String BYTES = "ISO-8859-1";

	private final ZipUtilsEx zipUtilsEx = new ZipUtilsEx();

	public String invoke(String xml) {
		String message = zipUtilsEx.decompress(xml, BYTES);
		String sender = contents(message, "sender");
		String recver = contents(message, "recver");
		if (sender != null && recver != null) {
			message = replace(replace(message, "sender", recver), "recver", sender);
		}
		return zipUtilsEx.compress(message, BYTES);
	}

	private static String contents(String message, String tag) {
		Matcher matcher = Pattern.compile("(?s)<" + tag + ">(.*?)</" + tag + ">").matcher(message);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String replace(String message, String tag, String contents) {
		return message.replaceFirst("(?s)<" + tag + ">.*?</" + tag + ">",
				Matcher.quoteReplacement("<" + tag + ">" + contents + "</" + tag + ">"));
	}

	public byte[] invoke_zx(byte[] data) {
		throw new UnsupportedOperationException("the stand-in does not serve invoke_zx");
	}

	public String invoke_query01(String xml, String bankcode) {
		throw new UnsupportedOperationException("the stand-in does not serve invoke_query01");
	}

	public String invoke_query02(String xml, String bankcode) {
		throw new UnsupportedOperationException("the stand-in does not serve invoke_query02");
	}

	public String invoke_query_result(String xml, String bankcode) {
		throw new UnsupportedOperationException("the stand-in does not serve invoke_query_result");
	}

	/**
	 * Starts the stand-in on localhost; port 0 takes a free port.
	 */
	public static HttpServer start(int port) throws IOException {
		HessianSkeleton skeleton = new HessianSkeleton(new HousingIbServerStub(), FrameInvokeServer.class);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(PATH, exchange -> {
			try (OutputStream out = exchange.getResponseBody()) {
				exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
				exchange.sendResponseHeaders(200, 0);
				skeleton.invoke(exchange.getRequestBody(), out);
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(8080);
		System.out.println("housing-ib-server stand-in: http://localhost:"
				+ server.getAddress().getPort() + PATH);
	}
}
