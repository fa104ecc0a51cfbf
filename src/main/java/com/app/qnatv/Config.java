package com.app.qnatv;

/**
 * Shared constants; fields in an interface are implicitly public, static and final.
 */
public interface Config {
	// used to share GCM regId with application server - using php app server
	static final String APP_SERVER_URL = "http://192.168.1.17/gcm/gcm.php?shareRegId=1";

	// Google Project Number
	static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

	static final String MESSAGE_KEY = "message";

}
