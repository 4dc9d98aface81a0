/*
 * Serves sockets from a queue that is static, so every worker shares it. processRequest adds a
 * socket and wakes one waiting worker, and run takes the oldest socket and echoes its lines until
 * the client closes. A worker holds one connection at a time, so while every worker is busy, new
 * sockets wait in the queue.
 */
package org.lorrevio.network.tcp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * 工作线程: 从所有工作线程共用的队列中取出连接并处理, 每收到一行就原样写回, 直到客户端关闭
 */
public class PooledConnectionWorker implements Runnable {

	private static Logger logger = Logger.getLogger(PooledConnectionWorker.class.getName());

	/**
	 * Sockets waiting for a worker, oldest first.
	 */
	private static final LinkedList<Socket> pool = new LinkedList<Socket>();

	/**
	 * Volatile, so a stop set from another thread is seen. It is checked only between connections,
	 * so a busy worker stops only after its client closes.
	 */
	private volatile boolean stop = false;

	public PooledConnectionWorker() {
	}

	/**
	 * Queues the socket and wakes one waiting worker.
	 */
	public static void processRequest(Socket requestToHandle) {
		synchronized (pool) {
			pool.add(requestToHandle);
			pool.notify();
		}
	}

	/**
	 * Serves queued sockets until stopped. An idle worker looks at the stop flag every second.
	 */
	@Override
	public void run() {
		while (!stop) {
			Socket connection;
			synchronized (pool) {
				if (pool.isEmpty()) {
					try {
						pool.wait(1000);
					} catch (InterruptedException e) {
						// An interrupt ends the worker at once and skips the stopped log line.
						return;
					}
					continue;
				}
				connection = pool.removeFirst();
			}
			handleConnection(connection);
		}
		logger.info(Thread.currentThread().getName() + " stopped.");
	}

	/**
	 * Writes each line back to the client until it closes, then closes the socket.
	 */
	protected void handleConnection(Socket connection) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			PrintWriter out = new PrintWriter(connection.getOutputStream(), true);
			String line;
			while ((line = in.readLine()) != null) {
				out.println(line);
			}
		} catch (IOException e) {
			logger.error(e);
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
