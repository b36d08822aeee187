/*
 * Remote contract for exchanging messages: a string call, a byte-array call, and three query calls
 * that also take a bank code.
 */
package com.brasanor.house.app.service;

import java.io.Serializable;

/**
 * @description 接收报文的远程调用接口
 */
public interface FrameInvokeServer extends Serializable{
	
	public String invoke(String xml);
	
	public byte[] invoke_zx(byte[] data);
	
	 public String invoke_query01(String xml,String bankcode);
	
	 public String invoke_query02(String xml,String bankcode);
	
	 public String invoke_query_result(String xml,String bankcode)throws Exception;
}
