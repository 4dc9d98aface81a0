package org.lorrevio.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Stand-in for the remote SFTP server that SFtpClient connects to: an Apache MINA SSHD server on
 * this machine. It reads the client's properties file (server, port, username, password,
 * rootPath), accepts that user and password only, serves a local folder as the SFTP root (with
 * rootPath made inside it) and writes its host key for [server]:port into
 * ${user.home}/.ssh/known_hosts, so that the client's strict host key check passes.
 * <p>
 * Usage: SftpStandInServer PROPERTIES_FILE FOLDER
 */
public class SftpStandInServer {

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			props.load(in);
		}
		start(props, Paths.get(args[1]));
		System.out.println("SFTP stand-in on port " + props.getProperty("port") + ", serving "
				+ Paths.get(args[1]).toAbsolutePath() + "; Ctrl-C stops it.");
		Thread.currentThread().join();
	}

	public static SshServer start(Properties props, Path folder) throws Exception {
		Path root = folder.toAbsolutePath();
		Files.createDirectories(root.resolve(props.getProperty("rootPath").replaceFirst("^/+", "")));
		final String username = props.getProperty("username");
		final String password = props.getProperty("password");
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost(props.getProperty("server"));
		sshd.setPort(Integer.parseInt(props.getProperty("port")));
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((user, pass, session) -> username.equals(user) && password.equals(pass));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();
		KeyPair key = sshd.getKeyPairProvider().loadKeys(null).iterator().next();
		writeKnownHost("[" + props.getProperty("server") + "]:" + sshd.getPort(),
				PublicKeyEntry.toString(key.getPublic()));
		return sshd;
	}

	/**
	 * Puts "host key" into known_hosts in place of an older line for the same host.
	 */
	private static void writeKnownHost(String host, String key) throws IOException {
		Path knownHosts = Paths.get(System.getProperty("user.home"), ".ssh", "known_hosts");
		Files.createDirectories(knownHosts.getParent());
		List<String> lines = new ArrayList<String>();
		if (Files.exists(knownHosts)) {
			for (String line : Files.readAllLines(knownHosts, StandardCharsets.UTF_8)) {
				if (!line.startsWith(host + " "))
					lines.add(line);
			}
		}
		lines.add(host + " " + key);
		Files.write(knownHosts, lines, StandardCharsets.UTF_8);
	}
}
