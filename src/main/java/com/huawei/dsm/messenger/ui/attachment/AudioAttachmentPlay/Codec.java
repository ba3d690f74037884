/*
 * Loads the native "ilbc-codec" library once, when the eagerly created singleton is built, and
 * exposes its init, decode and encode functions for iLBC audio.
 */
package com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay;

/** 
 * iLBC codec native bindings
 * 
 */

public class Codec {

    private static final Codec instance = new Codec();
    
    private Codec() {
        System.loadLibrary("ilbc-codec");
    }
    
    public static Codec getInstance() {
        return instance;
    }
    
    public native int init(int mode);
    public native int decode(byte[] in, int len, int mode, byte[] out, int outLen);
    public native int encode(byte[] in, int frameCount, int mode, byte[] out, int len);

}
