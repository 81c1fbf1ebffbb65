/*
 * Plain int load-result codes: zero means no error, and the other four are distinct values.
 */
package com.example.utils.lycgw.app.cache;

public class LoadErrorManager {
	
	public static final int NO_ERROR = 0; 
	public static final int PROTOCOL_ERROR = 1; 

	public static final int NETWORK_FAILURE = 2; 
	public static final int IO_ERROR = 3; 
	public static final int FILENOTEXISTS_ERROR = 4; 

}
