/*
 * Exercises SFtpClient against a local SSH server that SftpStandInServer starts on a temporary
 * folder. Server and client are both configured from sftp-test.properties, so their credentials
 * match. The class-wide setup starts the server and builds one client, and each test opens its own
 * channel and disconnects its session at the end. The first test covers upload, listing, download
 * and delete; the second checks that each failure surfaces as FtpException, including a rejected
 * password.
 */
package org.lorrevio.network.ftp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.sshd.server.SshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorrevio.stubs.SftpStandInServer;

import com.jcraft.jsch.ChannelSftp;

public class SFtpClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Properties props = new Properties();
	private static Path upload;
	private static SshServer server;
	private static SFtpClient client;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Set first, before the server or client exists, so any home-folder lookup during the run
		// lands in an empty temporary folder.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		try (InputStream in = SFtpClientTest.class.getResourceAsStream("/sftp-test.properties")) {
			props.load(in);
		}
		Path served = tmp.newFolder("served").toPath();
		server = SftpStandInServer.start(props, served);
		upload = served.resolve("upload");
		// The client's work directory maps to served/upload. dir/dir2 must exist beforehand
		// because the uploads below write into it.
		Files.createDirectories(upload.resolve("dir/dir2"));
		client = SFtpClient.getInstance("sftp-test.properties");
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		server.stop();
	}

	private static Map<String, FtpFile> list(ChannelSftp sftp, String dir) throws FtpException {
		Map<String, FtpFile> files = new HashMap<String, FtpFile>();
		for (FtpFile f : client.list(sftp, dir))
			files.put(f.getName(), f);
		return files;
	}

	private static long openFiles() {
		// Works only on Unix JVMs; elsewhere the cast throws ClassCastException.
		return ((com.sun.management.UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	public void uploadsListsDownloadsAndDeletes() throws Exception {
		ChannelSftp sftp = client.connect();
		File local = tmp.newFile("a b.txt");
		Files.write(local.toPath(), "hello sftp".getBytes(StandardCharsets.UTF_8));
		// Counted after the local file is written, so the later comparison shows that upload and
		// download closed every local stream they opened.
		long open = openFiles();
		client.upload(local.getPath(), sftp);
		client.upload(local.getPath(), sftp, "/upload/dir");
		// "dir3" is not a local file, and the next upload and its assert show that this call
		// creates the remote folder dir/dir2/dir3.
		client.upload("dir3", sftp, "dir", "dir2");
		client.upload(local.getPath(), sftp, "dir", "dir2", "dir3");
		assertTrue(Files.exists(upload.resolve("dir/a b.txt")));
		assertTrue(Files.exists(upload.resolve("dir/dir2/dir3/a b.txt")));

		Map<String, FtpFile> files = list(sftp, "/upload");
		// Only the uploaded file and dir are listed, so "." and ".." are left out.
		assertEquals(files.keySet().toString(), 2, files.size());
		// "hello sftp" is 10 bytes. The space in "a b.txt" checks that names with blanks survive
		// listing.
		assertEquals(10, files.get("a b.txt").getSize());
		assertFalse(files.get("a b.txt").isDirectory());
		assertTrue(files.get("dir").isDirectory());
		assertEquals(files.keySet(), list(sftp, client.getWorkDirectory()).keySet());

		File copy = new File(tmp.getRoot(), "copy.txt");
		client.download("a b.txt", copy.getPath(), sftp);
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(copy.toPath()));
		File copy2 = new File(tmp.getRoot(), "copy2.txt");
		client.download("/upload/dir/dir2/dir3", "a b.txt", copy2.getPath(), sftp);
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(copy2.toPath()));
		assertEquals("local files left open", open, openFiles());

		client.delete("a b.txt", sftp);
		assertFalse(Files.exists(upload.resolve("a b.txt")));
		sftp.getSession().disconnect();
	}

	@Test
	public void reportsFailuresAsFtpException() throws Exception {
		ChannelSftp sftp = client.connect();
		try {
			client.list(sftp, "/upload/missing");
			fail("missing folder");
		} catch (FtpException expected) {
		}
		try {
			client.upload(new File(tmp.getRoot(), "missing.txt").getPath(), sftp);
			fail("no local file");
		} catch (FtpException expected) {
		}
		try {
			client.download("missing.txt", new File(tmp.getRoot(), "missing.txt").getPath(), sftp);
			fail("no remote file");
		} catch (FtpException expected) {
		}
		try {
			client.upload("dir", sftp, ".", ".");
			fail("folder exists");
		} catch (FtpException expected) {
		}
		sftp.getSession().disconnect();

		server.stop();
		Properties other = new Properties();
		other.putAll(props);
		// Restarting the server with another password makes the client's configured password
		// wrong. The finally block restores the original server so that later tests run against
		// the normal setup.
		other.setProperty("password", "another");
		server = SftpStandInServer.start(other, tmp.getRoot().toPath().resolve("served"));
		try {
			client.connect();
			fail("wrong password");
		} catch (FtpException expected) {
		} finally {
			server.stop();
			server = SftpStandInServer.start(props, tmp.getRoot().toPath().resolve("served"));
		}
	}
}
