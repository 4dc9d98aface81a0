/*
 * Loads the connection settings for an SFTP client from a properties file on disk and returns each
 * one as a string. Every getInstance call reads the file again and returns a separate object.
 */
package org.lorrevio.network.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SFTP settings read from a properties file: server, port, username, password, rootPath,
 * filenameEncoding.
 */
public class SFtpClientConfig {

	/**
	 * A key missing from the file reads as null through its getter. The port stays text, so
	 * callers must convert it.
	 */
	private Properties props = new Properties();

	private SFtpClientConfig() {
	}

	/**
	 * Reads the properties file at path. A file that cannot be read raises an IllegalStateException.
	 */
	public static SFtpClientConfig getInstance(String path) {
		SFtpClientConfig config = new SFtpClientConfig();
		try (InputStream in = new FileInputStream(path)) {
			config.props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read sftp config " + path, e);
		}
		return config;
	}

	public String getServer() {
		return props.getProperty("server");
	}

	public String getPort() {
		return props.getProperty("port");
	}

	public String getUsername() {
		return props.getProperty("username");
	}

	public String getPassword() {
		return props.getProperty("password");
	}

	public String getRootPath() {
		return props.getProperty("rootPath");
	}

	public String getFilenameEncoding() {
		return props.getProperty("filenameEncoding");
	}
}
