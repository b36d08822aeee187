/*
 * Sends XML messages to a remote FrameInvokeServer over Hessian. Each invoke variant compresses
 * the text with ZipUtils and calls the remote invoke. All variants except invoke_cz decompress the
 * reply before returning it. The Hessian proxy is created on the first call, under a lock on the
 * instance, and every variant reuses it. So the url and timeouts in effect at that first call stay
 * fixed for this prototype-scoped instance.
 */
package com.brasanor.house.iface.ws.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.brasanor.house.app.service.FrameInvokeServer;
import com.brasanor.house.app.util.ZipUtils;
import com.brasanor.house.app.xml.ProtocolXML;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * FrameInvokeServiceClient
 * @description 调用FrameInvokeService远程接口的常用方法都在这个类中实现.
 */
@Component
@Scope("prototype")
public class FrameInvokeServiceClient {
	
	 /**
	  * A change made after the proxy exists is not used.
	  */
	 private String url = "http://localhost:8080/housing-ib-server/service/invokeService";
	
	/**
	 * Read only by invoke(String) and invoke_tz; the two-argument variants use their encode
	 * parameter instead.
	 */
	private String encode="UTF-8";
	
	  public void setEncode(String encode) {
		this.encode = encode;
	}
    
	private HessianProxyFactory factory = new HessianProxyFactory();

	protected Log logger = LogFactory.getLog(getClass());

	private FrameInvokeServer frameInvokeService = null;

	/**
	 * Constructor
	 */
	public FrameInvokeServiceClient() {

	}
	
	/**
	 * 
	 * @param url
	 */
	public FrameInvokeServiceClient(String url) {
		
			this.url = url;	
	}
	
	/**
	 * 发送报文
	 * @param xml
	 * @return
	 * @throws RuntimeException
	 */
	public String invoke(String xml) throws RuntimeException {
		ZipUtils.setDEFAULT_CHARSET(encode);
		// 远程代理只创建一次
		synchronized (this) {
			if (frameInvokeService == null) {
				try {
					// 5000 ms is 5 seconds to connect and 600000 ms is 10 minutes to read; they
					// are set only when this method creates the proxy.
					factory.setConnectTimeout(5000);
					factory.setReadTimeout(600000);
					logger.info("发送报文>>>>>>" + url);
					frameInvokeService = (FrameInvokeServer) factory.create(
							FrameInvokeServer.class, url);
				} catch (MalformedURLException e) {
					// Every failure is rethrown unchecked with the original as cause; the broader
					// catches log it first.
					throw new RuntimeException(e);
				}
                 catch (Exception e) {
					logger.error("创建frameInvokeService遭遇系统异常:"+ e.getMessage(), e);
					throw new RuntimeException(e);
				}
                 catch (Throwable e) {
 					logger.error("创建frameInvokeService遭遇未知异常:"+ e.getMessage(), e);
 					throw new RuntimeException(e);
 				}
			}
		}
		// If the proxy is still null, the input is returned unchanged, neither compressed nor
		// sent.
		if (frameInvokeService != null) {
			
			logger.info("发送报文>>>>>>" + xml);
			xml = ZipUtils.compress(xml); 
			logger.info("发送报文>>>>>>" + xml);
			try {
				
				xml = frameInvokeService.invoke(xml);
				
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            catch (Throwable e) {
				logger.error("发送报文遭遇未知异常:"+ e.getMessage(), e);
				throw new RuntimeException(e);
			}
			logger.info("收到报文>>>>>>" + xml);
			// The reply is treated as compressed Base64 text and restored with the charset
			// selected above.
			xml = ZipUtils.decompress(xml);
		}
		return xml;
	}
	
	/**
	 * 发送报文
	 * @param xml
	 * @return
	 * @throws RuntimeException
	 */
	public String invoke_tz(String xml) throws RuntimeException {
		// Unlike invoke(String), this path sets no timeouts before creating the proxy.
		ZipUtils.setDEFAULT_CHARSET(encode);
		// 远程代理只创建一次
		synchronized (this) {
			if (frameInvokeService == null) {
				try {
					logger.info("发送报文>>>>>>" + url);
					frameInvokeService = (FrameInvokeServer) factory.create(
							FrameInvokeServer.class, url);
				} catch (MalformedURLException e) {
					throw new RuntimeException(e);
				}
                 catch (Exception e) {
					logger.error("创建frameInvokeService遭遇系统异常:"+ e.getMessage(), e);
					throw new RuntimeException(e);
				}
                 catch (Throwable e) {
 					logger.error("创建frameInvokeService遭遇未知异常:"+ e.getMessage(), e);
 					throw new RuntimeException(e);
 				}
			}
		}
		if (frameInvokeService != null) {
			xml = ZipUtils.compress(xml);
			logger.info("发送报文>>>>>>" + xml);
			try {
				xml = frameInvokeService.invoke(xml);
				
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            catch (Throwable e) {
				logger.error("发送报文遭遇未知异常:"+ e.getMessage(), e);
				throw new RuntimeException(e);
			}
			logger.info("收到报文>>>>>>" + xml);
			xml = ZipUtils.decompress(xml);
		}
		return xml;
	}
	
	/**
	 * 发送报文
	 * @param xml
	 * @return
	 * @throws RuntimeException
	 */
	public String invoke(String xml, String encode) throws RuntimeException {
		// At creation only MalformedURLException is wrapped, so other failures from create
		// propagate as thrown; no read timeout is set here.
		ZipUtils.setDEFAULT_CHARSET(encode);
		// 远程代理只创建一次
		synchronized (this) {
			if (frameInvokeService == null) {
				try {
					factory.setConnectTimeout(5000);
					logger.info("发送报文>>>>>>" + url);
					frameInvokeService = (FrameInvokeServer) factory.create(
							FrameInvokeServer.class, url);
				} catch (MalformedURLException e) {
					throw new RuntimeException(e);
				}  
			}
		}
		if (frameInvokeService != null) {
			xml = ZipUtils.compress(xml);
			
			logger.info(xml);
			try {
				xml = frameInvokeService.invoke(xml);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			logger.info("收到报文>>>>>>" + xml);
			xml = ZipUtils.decompress(xml);
		}
		return xml;
	}
	
	
	/**
	 * 发送报文，返回未解压的结果
	 * @param xml
	 * @return
	 * @throws RuntimeException
	 */
	public String invoke_cz(String xml, String encode) throws RuntimeException {
		// The reply is returned still compressed; the caller must decompress it with the same
		// charset.
		ZipUtils.setDEFAULT_CHARSET(encode);
		// 远程代理只创建一次
		synchronized (this) {
			if (frameInvokeService == null) {
				try {
					factory.setConnectTimeout(5000);
					frameInvokeService = (FrameInvokeServer) factory.create(
							FrameInvokeServer.class, url);
				} catch (MalformedURLException e) {
					throw new RuntimeException(e);
				}  
			}
		}
		if (frameInvokeService != null) {
			xml = ZipUtils.compress(xml);
			try {
				xml = frameInvokeService.invoke(xml);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return xml;
	}
	
	/**
	 * Only effective before the first invoke call, since the proxy keeps the url it was created
	 * with.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param filestring
	 * @return
	 */
	public static String readContentFromFileString(String filestring){
		return ZipUtils.decompress(filestring);
	}

	/**
	 * @param filebyte
	 * @return
	 */
	public static String readFileToString(byte[] filebyte){
		// Returns compressed Base64 text, as the File and InputStream overloads below do.
		return ZipUtils.compressToString(filebyte);
	}
	
	/**
	 * @param file
	 * @return
	 */
	public static String readFileToString(File file){
		return ZipUtils.compress(file);
	}
	
	/**
	 * @param is
	 * @return
	 */
	public static String readFileToString(InputStream is){
		return ZipUtils.compress(is);
	}
	
	/**
	 * Sends an XML file read from a fixed local path to the default endpoint and prints the
	 * decompressed reply.
	 */
	public static  void main(String[] args){
		FrameInvokeServiceClient client = new  FrameInvokeServiceClient();
		String input = ProtocolXML.readTextFromFile("E:\\web\\czzhilian\\zhilian\\test\\changzhou\\010502.xml");
		String retxml=client.invoke(input);
		     
		System.out.println(retxml);
		
	}
	
	
}
