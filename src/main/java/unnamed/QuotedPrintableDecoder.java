/*
 * Decodes quoted-printable text: each "=" followed by two hex digits becomes one byte, and every
 * other byte is copied unchanged. The string methods turn the source into US-ASCII bytes, decode
 * them and build the result in the given charset, UTF-8 by default.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class QuotedPrintableDecoder {
	private static final BitSet safeChars;
	private static byte ESCAPE_CHAR = '=';
	private static byte TAB = 9;
	private static byte SPACE = 32;
	  static {
	        safeChars = new BitSet(256);
	        int i;

	     
	        for (i = 33; i <= 60; i++) {
	            safeChars.set(i);
	        }
	        for (i = 62; i <= 126; i++) {
	            safeChars.set(i);
	        }
	        safeChars.set(TAB);
	        safeChars.set(SPACE);
	    
	  }
	    private String charset = "UTF-8";
	  /**
	   * Returns null for null input. "=41" yields byte 0x41, and lowercase "=4a" works too because
	   * Character.digit accepts both cases; a "=" not followed by two hex digits, including one at
	   * the end of input, throws.
	   */
	  public static final byte[] decodeBytes(byte[] bytes) throws Exception {
	        if (bytes == null) {
	            return null;
	        }
	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	        for (int i = 0; i < bytes.length; i++) {
	            byte b = bytes[i];
	            if (b == ESCAPE_CHAR) {
	                try {
	                    int u = Character.digit((char) bytes[++i], 16);
	                    int l = Character.digit((char) bytes[++i], 16);
	                    if (u == -1 || l == -1) {
	                        throw new Exception("Invalid quoted-printable encoding");
	                    }
	                    // (u << 4) + l lies between 0 and 255, e.g. u=4 and l=10 give 74.
	                    buffer.write((char) ((u << 4) + l));
	                } catch (ArrayIndexOutOfBoundsException e) {
	                    throw new Exception("Invalid quoted-printable encoding");
	                }
	            } else {
	                buffer.write(b);
	            }
	        }
	        return buffer.toByteArray();
	    }
	  
	    public String getCharset() {
	       return this.charset;
	    }
	    public String decodeString(String source) throws Exception {
	        try {
	            return (source == null) ? null : decodeStringWithCharset(source, getCharset());
	        } catch (UnsupportedEncodingException e) {
	            throw new Exception(e.getMessage());
	        }
	    }
	    public String decodeStringWithCharset(String source, String charset) throws Exception {
	        // Characters outside US-ASCII in the source become '?' during getBytes, before
	        // decoding.
	        return (source == null) ? null :  new String(decode(source.getBytes("US-ASCII")), charset);
	    }
	    public byte[] decode(byte[] buffer) throws Exception {
	       return decodeBytes(buffer);
	    }
}
