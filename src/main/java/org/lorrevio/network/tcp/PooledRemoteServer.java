/*
 * Runs a TCP listener that hands each accepted socket to PooledConnectionWorker.processRequest
 * while a fixed number of worker threads run. start sets up the workers and a daemon that replaces
 * terminated workers every ten minutes. It then blocks in the accept loop on the calling thread.
 * The volatile stop flag is shared by the accept loop, the daemon and isStop, and stop() also sets
 * each worker's own flag.
 */
package org.lorrevio.network.tcp;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 限制并发请求数，超出最大并发量的连接将会被排队
 * 
 */
public  class PooledRemoteServer{  
	private static Logger logger =  Logger.getLogger(PooledRemoteServer.class.getName());
	protected int maxHandlers; //最大连接工作线程数目
	protected int listenPort;   //监听端口
	protected  ServerSocket serverSocket;   //服务端套接字
	protected List<PooledConnectionWorker> handlers = new ArrayList<PooledConnectionWorker>();
	protected List<Thread> workerThreads = new ArrayList<Thread>();
	protected Thread daemon = null;
	private volatile boolean stop = true;       //是否停止运行
	
	public PooledRemoteServer(int aListenPort, int aMaxHandlers)  {
		// A non-positive count falls back to two workers, e.g. 0 or -3 both give 2.
		if(aMaxHandlers <= 0 ) aMaxHandlers = 2;
		logger.info("Remote server listen on port:" + aListenPort);
		this.listenPort = aListenPort;
		this.maxHandlers = aMaxHandlers;
	}
	
	/**
	 * 开始接受连接
	 */
	public void acceptConnections() { 
		this.stop = false;
		
		try {
			// The socket is bound once and kept across restarts; the receive buffer is set before
			// bind so that accepted sockets inherit the 64 KiB size.
			if(this.serverSocket == null) {
				this.serverSocket = new ServerSocket();
				this.serverSocket.setReceiveBufferSize(1024 * 64);
				this.serverSocket.bind(new InetSocketAddress(this.listenPort));
			}
			
			Socket incomingConnection = null;
			// The flag is checked only between accepts, so a stop request takes effect after the
			// blocking accept returns.
			while(!this.stop) {
				incomingConnection = this.serverSocket.accept();
				if(logger.isDebugEnabled()) {
					logger.debug("connection from ip " + incomingConnection.getRemoteSocketAddress());
				}
				
				this.handleConnection(incomingConnection);
			}
			
			logger.info("Remote server stoped!");
			
			this.stop = true;
		} 
		catch (BindException e) {
			logger.error(e);
			this.stop = true;
		}
		catch(IOException ex) {
			logger.error(ex);
			this.stop = true;
		}
	}
	
	/**
	 * 处理连接 可以通过改写此方法来处理连接
	 * @param connectionToHandle
	 */
	protected  void handleConnection(Socket connectionToHandle) {
		 // The call is static, so a connection is not tied to a particular worker instance.
		 PooledConnectionWorker.processRequest(connectionToHandle);  
	}
	
	/**
	 * 建立工作队列
	 */
	public void setUpHandlers() {
		// Fresh lists replace the old ones, so workers from an earlier run are no longer tracked
		// or restarted.
		this.workerThreads = new ArrayList<Thread>();
		this.handlers = new ArrayList<PooledConnectionWorker>(); 
		for (int i = 0; i < this.maxHandlers; ++i) {
			PooledConnectionWorker currentHandler = new PooledConnectionWorker();
			handlers.add(currentHandler);
			Thread t = new Thread(currentHandler, "Handler " + i);
			t.start();
			this.workerThreads.add(t);
		}
		
		// A new daemon is started only if none exists or the previous one has terminated; it is a
		// daemon thread, so it does not keep the JVM alive.
		if(this.daemon == null || Thread.State.TERMINATED == this.daemon.getState()) {
			Thread twd = new Thread(new WorkerDaemon());
			twd.setDaemon(true);
			twd.start();
			
			this.daemon = twd;
			logger.info("Worker daemon started.");
		}
	}
	
	public void start() {
		// isStop is true only when the flag is set and no tracked worker is still alive, so a
		// second start while running returns at once.
		if(!this.isStop()) {return;}
		// Cleared before the daemon starts, so that its loop runs.
		this.stop = false;
		this.setUpHandlers();
		this.acceptConnections();
	}
	
	public void stop() {
		logger.info("Stopping workers...");
		for(int i = 0; i < handlers.size(); i++) {
			handlers.get(i).setStop(true);
		}
		
		logger.info("Stopping server ...");
		this.stop = true;
	}
	
	/**
	 * 启动服务: 参数为监听端口和工作线程数
	 */
	public static void main(String[] args) {
		new PooledRemoteServer(Integer.parseInt(args[0]), Integer.parseInt(args[1])).start();
	}
	
	/**
	 * 定时检查工作线程是否正常结束，结束则重新建立一个新的工作线程，保证工作线程池保持健壮
	 *
	 */
	public class WorkerDaemon implements Runnable {

		@Override
		public void run() {
			while(!stop) {
				try {
					// Sleeps 600000 ms, i.e. ten minutes, between checks; the flag is read again
					// after waking, so a stop during the sleep skips the check.
					Thread.sleep(60 * 10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(stop) break;
				
				logger.info("Worker daemon begin to check threads.");
				Thread t;
				for(int i = 0; i < workerThreads.size(); i++) {
					t = workerThreads.get(i);
					if(Thread.State.TERMINATED == t.getState()) {
						logger.info(t.getName() + " is terminated.");
						logger.info("Worker daemon start a new worker thread [" + t.getName() + "] .");
						PooledConnectionWorker pch = new PooledConnectionWorker();
						// The replacement keeps the old name and index, so handlers and
						// workerThreads stay aligned slot for slot.
						t = new Thread(pch, t.getName());
						
						workerThreads.set(i, t);
						handlers.set(i, pch);
						t.start();
					}
					else {
						if(logger.isDebugEnabled()) {
							logger.info(t.getName() + " is running.");
						}
					}
				}
				
			}
			
			logger.info("Worker daemon stopped.");
		}
	}

	public String getStatus() {
		StringBuilder builder = new StringBuilder();
		if(stop) {
			builder.append("Server is terminated.\n");
		}
		else {
			builder.append("Server is running.\n");
		}
		
		builder.append("Worker thread status:\n");
		Thread t;
		for(int i = 0; i < workerThreads.size(); i++) {
			t = workerThreads.get(i);
			// Any state other than TERMINATED, including NEW or BLOCKED, is reported as running.
			if(Thread.State.TERMINATED == t.getState()) {
				builder.append(t.getName() + " is terminated.\n");
			}
			else {
				builder.append(t.getName() + " is running.\n");
			}
		}
		
		return builder.toString();
	}

	/**
	 * @return the stop
	 */
	public boolean isStop() {
		boolean ret = this.stop;
		if(ret) {
			for(int i = 0; i < workerThreads.size(); i++) {
				Thread t = workerThreads.get(i);
				if(Thread.State.TERMINATED != t.getState()) {
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}

}
