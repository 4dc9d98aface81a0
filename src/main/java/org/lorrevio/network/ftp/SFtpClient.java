/*
 * Wraps JSch to open an SFTP channel from a properties-based config and to move files through it.
 * getInstance builds one shared instance, which reads the config and takes its root path as the
 * work directory. connect returns a live channel, and every transfer method takes that channel as
 * an argument. Uploads, downloads and deletes first cd into the work directory or a given
 * directory and then act on names relative to it. All failures are rethrown as FtpException.
 */
package org.lorrevio.network.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SFtpClient {
	//sftp模式ftp对象
	private static SFtpClient instance = null;
	//sftp模式ftp信息
	private SFtpClientConfig config = null;
	private Logger log = null;
	//交易工作目录
	private String workDirectory = null;
	
	/**
	 * 建立sftp
	 * @param configFile
	 */
	private SFtpClient(String configFile){
		this.log = Logger.getLogger(this.getClass());
		// The work directory is fixed here from the config's root path and is not reassigned
		// afterwards.
		this.config = SFtpClientConfig.getInstance(configFile);
		this.workDirectory = config.getRootPath();
	}
	
	public SFtpClient(){}
	
	/**
	 * 静态实例
	 * @param configFile
	 * @return
	 */
	public static SFtpClient getInstance(String configFile){
		// The config path is the classpath root plus the given name, e.g. "/app/classes/" and
		// "ftp.properties" give "/app/classes/ftp.properties"; once an instance exists, later
		// calls return it and ignore their argument.
		String path = Thread.currentThread().getContextClassLoader().getResource("").getPath(); 
		if(instance == null){
			instance = new SFtpClient(path + configFile);
		}
		
		return instance;
	}
	
	/**
	 * 建立ftp连接
	 * @return
	 */
	public ChannelSftp connect() throws FtpException {
		Session sshSession = null;
		ChannelSftp sftp = null;
	    try {
	    	log.info(" connect to " + config.getServer() + " " + config.getPort() 
	    		    + " " + config.getFilenameEncoding());
	    	
			JSch jsch = new JSch(); 
			// Host keys are checked against known_hosts in the user's home .ssh directory; with
			// StrictHostKeyChecking set to yes below, a server whose key is not listed there
			// cannot connect.
			jsch.setKnownHosts(new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts").getPath());
			// The port is parsed from the config string, so a non-numeric value throws here and
			// ends in the catch as an FtpException.
			sshSession = jsch.getSession(this.config.getUsername(), 
										 this.config.getServer(), Integer.valueOf(this.config.getPort()));
			sshSession.setPassword(this.config.getPassword()); 
			Properties sshConfig = new Properties();
			sshConfig.put("StrictHostKeyChecking", "yes");
			sshSession.setConfig(sshConfig); 
			sshSession.connect();
			// The caller receives only the channel, and the session opened above stays connected
			// along with it.
			Channel channel = sshSession.openChannel("sftp");
			channel.connect();
			sftp = (ChannelSftp) channel;
			sftp.setFilenameEncoding(this.config.getFilenameEncoding());    //传输编码
			
			log.info("\ufffd\ufffdl\ufffd\u04f5\ufffd\ufffd\ufffd"); 
	    }
	    catch (Exception e) {
	    	log.error("alipay sftp address connect failure!");
	    	log.error(e.getStackTrace());
	    	if (sshSession != null) sshSession.disconnect();
	    	throw new FtpException("l\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
	    }
	    
	    return sftp;
	}
	
	public String getWorkDirectory() {
		return workDirectory;
	}

	/**
	 * 上传文件
	 * @param uploadFile
	 * @param sftp
	 */
	public void upload(String uploadFile, ChannelSftp sftp) throws FtpException {
		try {
			// cd changes the channel's current directory for later calls too; the file keeps only
			// its base name, so "c:/md5.txt" is stored as "md5.txt" in the work directory.
			sftp.cd(getWorkDirectory());
			File file = new File(uploadFile);
			try (FileInputStream in = new FileInputStream(file)) {
				sftp.put(in, file.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}
	
	/**
	 * 下载文件
	 * @param downloadFile
	 * @param saveFile
	 * @param sftp
	 */
	public void download(String downloadFile, String saveFile, ChannelSftp sftp) throws FtpException {
		try {
			sftp.cd(getWorkDirectory());
			File file = new File(saveFile);
			// The local file is created or truncated before the transfer, and the remote name
			// resolves against the work directory.
			try (FileOutputStream os = new FileOutputStream(file)) {
				sftp.get(downloadFile, os);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}
	
	/**
	 * 删除文件
	 * @param deleteFile
	 * @param sftp
	 */
	public void delete(String deleteFile, ChannelSftp sftp) throws FtpException {
		try {
			sftp.cd(getWorkDirectory());
			sftp.rm(deleteFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	public Vector<FtpFile> list(ChannelSftp sftp) throws FtpException {
		return list(sftp, getWorkDirectory());
	}
	
	@SuppressWarnings("unchecked")
	public Vector<FtpFile> list(ChannelSftp sftp, String filepath) throws FtpException {
		Vector<FtpFile> rst = new Vector<FtpFile>();
		Vector v = null;
		try {
			// Entries "." and ".." are dropped below, and FtpFile.assign parses each remaining
			// entry's long listing line.
			v = sftp.ls(filepath);
		} catch (SftpException e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
		for (int i = 0; i < v.size(); i++) {
			ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) v.get(i);
			FtpFile ff = new FtpFile();
			String name = entry.getFilename();
			if(".".equals(name) || "..".equals(name)) continue;
			String longname = entry.getLongname();
			ff.assign(longname);
			rst.add(ff);
		}
		return rst;
	}

	public void download(String dir, String src, String dest, ChannelSftp sftp) throws FtpException {
		OutputStream os = null;
		try {
			// Unlike the three-argument download, dir resolves against the channel's current
			// directory, not the work directory; a failure to close the stream in finally is only
			// printed.
			sftp.cd(dir);
			File file = new File(dest);
			os = new FileOutputStream(file);
			sftp.get(src, os);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		} finally {
			try {
				if(os != null) os.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void upload(String uploadFile, ChannelSftp sftp, String dir) throws FtpException{
		try {
			// dir resolves against the channel's current directory, not the work directory.
			sftp.cd(dir);
			File file = new File(uploadFile);
			try (FileInputStream in = new FileInputStream(file)) {
				sftp.put(in, file.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}


	public void upload(String uploadFile, ChannelSftp sftp, String dir, String dir2, String dir3) throws FtpException {
		try {
			// Descends from the root path through three nested directories, e.g. "a", "b" and "c"
			// lead to root/a/b/c; any missing level makes cd throw.
			sftp.cd(getWorkDirectory());
			sftp.cd(dir);
			sftp.cd(dir2);
			sftp.cd(dir3);
			File file = new File(uploadFile);
			try (FileInputStream in = new FileInputStream(file)) {
				sftp.put(in, file.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	public void upload(String currdate, ChannelSftp sftp, String dir, String dir2) throws FtpException {
		try {
			sftp.cd(getWorkDirectory());
			sftp.cd(dir);
			sftp.cd(dir2);
			// Creates the directory currdate under root/dir/dir2 and uploads nothing; mkdir throws
			// if the directory already exists.
			sftp.mkdir(currdate);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}
	
	public static void main(String[] args) {
		// Loads the config from the classpath root, connects and uploads one local file to the
		// work directory.
		SFtpClient sf = SFtpClient.getInstance("alipay_ftp.properties");
		String directory = "/";
		String uploadFile = "c:/md5.txt";
		try {
			ChannelSftp sftp = sf.connect();
			System.out.println("---------------------------------------");
			sf.upload(uploadFile, sftp);
			sftp.cd(directory);
			System.out.println("finished");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
