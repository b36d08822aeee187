/*
 * Gzip-compresses data into single-line Base64 text and reverses it back to bytes or a string.
 * String, file and stream inputs all become a byte array that passes through compress(byte[]) and
 * then compressToString; decompress(String) runs back through decompressFromString and
 * decompress(byte[]). The instance field DEFAULT_CHARSET turns strings into bytes and back when no
 * charset is passed, so both ends of a round trip must use the same one. Every failure surfaces as
 * the unchecked inner ZipException.
 */
package com.brasanor.house.app.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * 字符串压缩工具类
 *
 */
public class ZipUtilsEx {

	/**
	 * Per-instance setting, so calling the setter on one object leaves others unchanged.
	 */
	private String DEFAULT_CHARSET = "GB18030";
	private int BUFFER_SIZE = 2048;
	
	/**
	 * 压缩
	 * @param sourceBytes
	 * @return
	 */
	public byte[] compress(byte[] sourceBytes) {
	    ByteArrayOutputStream baos = null;
	    DataOutputStream dos = null;
	    try {
	    	baos = new ByteArrayOutputStream();
	    	dos = new DataOutputStream(new GZIPOutputStream(baos));
	    	dos.write(sourceBytes);
	    	// Closing before toByteArray makes the gzip stream write its remaining deflated data
	    	// and trailer; reading the buffer first would yield a truncated archive that
	    	// decompress rejects.
	    	dos.close();
	    	return baos.toByteArray();
	    } catch (Exception e) {
	    	throw new ZipException(e);
	    } finally {
	    	closeQuietly(dos);
	    	closeQuietly(baos);
	    }
	}
	
	/**
	 * 压缩
	 * @param source
	 * @return
	 */
	public String compress(String source) {
		byte[] sourcebytes = null;
		try {
			// A charset name the JVM does not support ends in ZipException here.
			sourcebytes = source.getBytes(DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e1) {
			throw new ZipException(e1);
		}
		
		return compressToString(sourcebytes);
	}
	
	/**
	 * 压缩
	 * @param source
	 * @param encoding
	 * @return
	 */
	public String compress(String source, String encoding) {
		byte[] sourcebytes = null;
		try {
			sourcebytes = source.getBytes(encoding);
		} catch (UnsupportedEncodingException e1) {
			throw new ZipException(e1);
		}
		
		return compressToString(sourcebytes);
	}

	/**
	 * 压缩
	 * @param file
	 * @return
	 */
	public String compress(File file) {
		byte[] sourcebytes = null;
		try {
			sourcebytes = FileUtils.readFileToByteArray(file);
		} catch (IOException e1) {
			throw new ZipException(e1);
		}
		
		return compressToString(sourcebytes);
	}
	
	/**
	 * 压缩
	 * @param file
	 * @param encoding
	 * @return
	 */
	public String compress(File file, String encoding) {
		byte[] sourcebytes = null;
		
		String sourcestring = null;
		try {
			// Decoding and re-encoding with the same charset means bytes that are malformed in it
			// are replaced before compression, unlike compress(File), which compresses the raw
			// bytes.
			sourcestring = FileUtils.readFileToString(file, encoding);
			sourcebytes = sourcestring.getBytes(encoding);
		} catch (IOException e1) {
			throw new ZipException(e1);
		}
		
		return compressToString(sourcebytes);
	}
	
	/**
	 * 压缩
	 * @param is
	 * @return
	 */
	public String compress(InputStream is) {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];   
		int offset = -1; 
		// Copies the whole stream into memory until read returns -1; the stream is left open for
		// the caller.
		while((offset = is.read(buffer)) != -1){
			baos.write(buffer, 0, offset);
		}
		
		return compressToString(baos.toByteArray());
		} catch(Exception ex) {
			throw new ZipException(ex);
		}
	}

	/**
	 * 压缩并生成base64字符串
	 * @param sourceBytes
	 * @return
	 */
	public String compressToString(byte[] sourceBytes){ 
		// Gzip adds at least 18 bytes of header and trailer, so even an empty input yields
		// non-empty Base64 text.
		byte[] sourcebytes = compress(sourceBytes);
		Base64.Encoder encoder = Base64.getEncoder(); 
		String b64str = encoder.encodeToString(sourcebytes );
    	// Guarantees the returned text carries no line breaks.
    	b64str = b64str.replaceAll("\r\n", ""); 
    	b64str = b64str.replaceAll("\n", ""); 
    	return b64str;
	}

	/**
	 * 从文件中压缩字符串
	 * @param file
	 * @return
	 */
	public byte[] compressToByteArray(File file){ 
		byte[] sourcebytes = null;
		try {
			sourcebytes = FileUtils.readFileToByteArray(file);
		} catch (IOException e1) {
			throw new ZipException(e1);
		}
		
		return compress(sourcebytes);
	}	
	
	/**
	 * 解压缩
	 * @param sourceBytes
	 * @return
	 */
	public byte[] decompress(byte[] sourceBytes){ 
		ByteArrayOutputStream out = null;		
		ByteArrayInputStream in = null;
		GZIPInputStream zin = null;

		try{  
			out = new ByteArrayOutputStream();
	    	in  = new ByteArrayInputStream(sourceBytes);
	    	zin = new GZIPInputStream(in);
	    	byte[] buffer = new byte[BUFFER_SIZE];   
	      	int offset = -1;
	      	// Input that is not gzip data fails in the constructor or while reading and is
	      	// rethrown as ZipException.
	      	while((offset = zin.read(buffer)) != -1){
	      		out.write(buffer, 0, offset);
	      	}
	      	return out.toByteArray();
    	} catch(Exception e) {
    		throw new ZipException(e);
    	} finally {
    		closeQuietly(out);
    		closeQuietly(zin);
    		closeQuietly(in);
    	}
    }
    
    /**
     * 解压缩
     * @param source
     * @return
     */
    public byte[] decompressFromString(String source) {
    	byte[] sourcebytes = null;
    	
    	try {
			// The basic Base64 decoder rejects line breaks and spaces, so wrapped or space-padded
			// text is flattened first; a null source fails here and is wrapped too.
			source = source.replaceAll("\r\n", ""); 
			source = source.replaceAll("\n", "");
			source = source.replaceAll(" ", "");
    		Base64.Decoder decoder = Base64.getDecoder();
    		sourcebytes = decoder.decode(source);
    		return decompress(sourcebytes);
    	} catch(Exception ex) {
    		throw new ZipException(ex);
    	}
    }
    
    /**
     * Round trip: decompress(compress(s)) gives back s when DEFAULT_CHARSET is unchanged between
     * the calls and can represent s.
     */
    public String decompress(String source) {
    	byte[] sourcebytes = decompressFromString(source);
    	
    	try {
    		return new String(sourcebytes, DEFAULT_CHARSET);
    	} catch(Exception ex) {
    		throw new ZipException(ex);
    	}
    }
    
    public String decompress(String source, String encoding) {
    	byte[] sourcebytes = decompressFromString(source);
    	
    	try {
    		return new String(sourcebytes, encoding);
    	} catch(Exception ex) {
    		throw new ZipException(ex);
    	}
    }
    
	/**
	 * Swallows close errors so cleanup in a finally block cannot replace an exception already
	 * being thrown; the null assignment only clears the local parameter.
	 */
	public void closeQuietly(OutputStream os) {
		if(os != null){
			try {
				os.close();
			} catch (Exception e) { os = null; }
		}
	}

	public void closeQuietly(InputStream is) {
		if(is != null){
			try {
				is.close(); 
			} catch (Exception e) { is = null; }
		}
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing ZipUtilsEx, which every throw
	 * site here has.
	 */
	public class ZipException extends RuntimeException {
		private final long serialVersionUID = -3193193334253315702L;

		public ZipException () {

		}

		public ZipException (String message) {
			super(message);
		}

		public ZipException (String message, Throwable cause) {
			super(message, cause);
		}

		public ZipException (Throwable cause) {
			super(cause);
		}
	}
	
    /**
     * Ends every line, including the last, with CRLF; on any error it prints the stack trace and
     * returns null.
     */
    protected  String readXmlStringFromFile(){  
        try{  
            BufferedReader in = new BufferedReader(new FileReader("c://1.txt"));          
            String s;  
            StringBuffer sb = new StringBuffer();  
            
            while( (s=in.readLine()) != null){  
                sb.append(s).append("\r\n");  
            }  
            in.close();  
           return sb.toString();
        }  
        catch(Exception e){  
            e.printStackTrace();  
        }  
        return null;
    }

	/**
	 * @return the default_charset
	 */
	public String getDEFAULT_CHARSET() {
		return DEFAULT_CHARSET;
	}

	/**
	 * @param default_charset the default_charset to set
	 */
	public void setDEFAULT_CHARSET(String default_charset) {
		DEFAULT_CHARSET = default_charset;
	}
    
	/**
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
		
		String src = "H4sIAAAAAAAAAF2QQW7DIBBFr4J8gHrAOLalyURKF1GO4QbaotaQglWlOVX33WeZM3Uwlip19/n/8WcAd5fpXXzamFzw20o+QCWsPwXj/Mu2OuxlDw1UO8IYwkwCX+1oSAhM1hsb6QAS61WzG+2Jq+jxuJcAWK9HDsbz2RnKcFFszXH0iQdZAt0znsM/bwVmN1lSILVUjYRBaWgLtQQMuWQ/fPiHAAwbzfPXUGBd1sanYL7yLfMWLxP93O7fWBddzPR8pUbBpldy6DvQCtquaxcmR1y0NPDL8m/8AvLw6s48AQAA";
		
		ZipUtils.setDEFAULT_CHARSET("GB18030");
		
		// Decompresses the sample with the GB18030 charset set just above and prints the text.
		String dest = ZipUtils.decompress(src);
		
		System.out.println("[decompress]:"+ dest);
		
	}
	
}
