/*
 * Supplies RMI client sockets with a bounded connect wait and a read timeout, both read once from
 * system properties when the class loads.
 */
package org.lorrevio.rpc.rmi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.rmi.server.RMIClientSocketFactory;
import java.security.AccessController;

import org.apache.log4j.Logger;

import sun.security.action.GetLongAction;
import sun.security.action.GetPropertyAction;

public class RMICustomClientSocketFactory implements RMIClientSocketFactory {
	
	static Logger logger = Logger.getLogger(RMICustomClientSocketFactory.class.getName());
	
	private static String getLogLevel() {
	       return AccessController.doPrivileged(
	           new GetPropertyAction("sun.rmi.transport.proxy.logLevel"));
	   }
	
	private static int getTimeout(String prop, long defaultTimeout) {
        return AccessController.doPrivileged(
            new GetLongAction(prop, defaultTimeout)).intValue();
    }
	
	/**
	 * Both values are read through privileged actions and are in milliseconds: 3000 for connect
	 * and 30000 for responses unless the properties override them.
	 */
	private static int connectTimeout = getTimeout(
            "sun.rmi.transport.proxy.connectTimeout", 3000);


	private static int responseTimeout = getTimeout(
            "sun.rmi.transport.tcp.responseTimeout", 30000);
	
	//创建的socket的参数
	@Override
	public Socket createSocket(String host, int port) throws IOException {

		Socket socket = new Socket();

		// A null host resolves to the loopback address through InetAddress.getByName(null).
		SocketAddress endpoint = host!=null?
				new InetSocketAddress(host, port):
					new InetSocketAddress(InetAddress.getByName(null), port);
				
		logger.info("createSocket: "+host 
				+ ",connectTimeout="+connectTimeout
				+ ",responseTimeout="+responseTimeout);

		// The read timeout is set before connect, so each later read on the socket waits at most
		// responseTimeout, 30000 ms by default.
		socket.setSoTimeout(responseTimeout);
		socket.connect(endpoint,connectTimeout);

		return socket;
	}

	public ServerSocket createServerSocket(int port) throws IOException{
		return new ServerSocket(port);
	}

}
