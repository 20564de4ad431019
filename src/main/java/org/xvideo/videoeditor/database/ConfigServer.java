package org.xvideo.videoeditor.database;

public class ConfigServer {
	/** The update server's base URL; the system property server.url sets it. */
	public static final String SERVER_URL = System.getProperty("server.url",
			"http://localhost:8080");
}
