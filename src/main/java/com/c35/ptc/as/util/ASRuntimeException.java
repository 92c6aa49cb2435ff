/*
 * Unchecked exception whose message-taking constructors also log at error level under the 35AS
 * tag; the other two constructors log nothing.
 */
package com.c35.ptc.as.util;

import android.util.Log;

/**
 * 运行时异常
 */
public class ASRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public ASRuntimeException(){}
	
	public ASRuntimeException(String errorMsg){
		super(errorMsg);
		Log.e("35AS", errorMsg);
	}
	
	public ASRuntimeException(String errorMsg, Throwable e){
		super(errorMsg, e);
		Log.e("35AS", errorMsg, e);
	}
	
	public ASRuntimeException(Throwable e){
		super(e);
	}

}
