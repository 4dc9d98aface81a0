/*
 * A checked exception, so every call that raises it must catch or declare it.
 */
package org.lorrevio.network.ftp;

/**
 * A failed FTP or SFTP operation.
 */
public class FtpException extends Exception {

	private static final long serialVersionUID = 1L;

	public FtpException(String message) {
		super(message);
	}
}
