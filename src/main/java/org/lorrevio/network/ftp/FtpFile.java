/*
 * Holds one remote entry's name, size and folder flag, all filled by assign.
 */
package org.lorrevio.network.ftp;

/**
 * One entry of a remote folder listing.
 */
public class FtpFile {

	private String name;

	private long size;

	private boolean directory;

	/**
	 * Reads an "ls -l" style long name, such as
	 * "-rw-r--r--    1 user group     1234 Dec 16 10:00 a b.txt": permissions, links, owner, group,
	 * size, three date fields, then the name, which may hold spaces.
	 */
	public void assign(String longname) {
		// The limit of 9 keeps the rest of the line, spaces included, in the last field. A line
		// with fewer than nine fields throws ArrayIndexOutOfBoundsException.
		String[] fields = longname.trim().split("\\s+", 9);
		this.directory = fields[0].startsWith("d");
		this.size = Long.parseLong(fields[4]);
		this.name = fields[8];
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public boolean isDirectory() {
		return directory;
	}
}
