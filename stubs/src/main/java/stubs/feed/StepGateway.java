// 替身(stand-in)：交易所 STEP/TCP 行情网关，不是交易所的代码(见下方类注释)。
package stubs.feed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 替身(stand-in)：交易所 STEP/TCP 行情网关，不是交易所的代码。本机上一次服务一个客户端：
 * 回 35=A 应答登录，回 35=V 应答订阅后发 35=h 与 35=W(与 FeedSender 同样组装，见 StepFastMessages)，
 * 登录后每隔 heartBt 秒(命令行为 10)发心跳 35=0，回应客户端的 35=5；标准输入敲 logout 回车则主动发 35=5。收到的报文都打印出来。
 *
 * 用法：StepGateway [-every 秒] 端口 FAST模板 输入文件
 * 在 127.0.0.1 上监听；-every 大于 0 时每隔该秒数重读输入再发一轮行情。
 */
public class StepGateway {

	private final ServerSocket server;

	private final String templateFile;

	private final File input;

	private final int heartBt, every;

	private volatile Socket socket;

	private OutputStream out;

	private StepFastMessages builder;

	private Timer timer;

	private boolean logoutSent;

	public StepGateway(String bind, int port, String templateFile, File input, int heartBt, int every)
			throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getByName(bind));
		this.templateFile = templateFile;
		this.input = input;
		this.heartBt = heartBt;
		this.every = every;
		System.out.println("STEP gateway listening on " + bind + ":" + server.getLocalPort());
	}

	/** 依次服务每个连上的客户端，直到 close */
	public void serve() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				System.out.println("connected: " + client.getRemoteSocketAddress());
				session(client);
			} catch (Exception e) {
				if (!server.isClosed())
					System.out.println("session failed: " + e);
			}
		}
	}

	private void session(Socket client) throws IOException {
		synchronized (this) {
			socket = client;
			out = client.getOutputStream();
			builder = new StepFastMessages(templateFile, null);
			timer = new Timer(true);
			logoutSent = false;
		}
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			while (true) {
				String message = read(in);
				System.out.println("received: " + message.replace(StepFastMessages.SOH, '|'));
				String msgType = field(message, "35");
				if ("A".equals(msgType)) {
					send("A", "98=0" + StepFastMessages.SOH + "108=" + heartBt + StepFastMessages.SOH);
					timer.schedule(new TimerTask() {
						public void run() {
							send("0", "");
						}
					}, heartBt * 1000L, heartBt * 1000L);
				} else if ("V".equals(msgType)) {
					final String securityType = field(message, "167");
					send("V", "167=" + securityType + StepFastMessages.SOH);
					timer.schedule(new TimerTask() {
						public void run() {
							market(securityType);
							if (every <= 0)
								cancel();
						}
					}, 0L, Math.max(every, 1) * 1000L);
				} else if ("5".equals(msgType)) {
					synchronized (this) {
						timer.cancel();
						if (!logoutSent)
							send("5", "58=logout accepted" + StepFastMessages.SOH);
						logoutSent = true;
					}
				}
			}
		} catch (IOException e) {
			System.out.println("closed: " + client.getRemoteSocketAddress());
		} finally {
			synchronized (this) {
				timer.cancel();
				socket = null;
			}
			client.close();
		}
	}

	/** 按 8=FIXT.1.1、9=长度、长度个字节、10=校验和 读一条报文 */
	private static String read(DataInputStream in) throws IOException {
		String begin = readField(in);
		if (!StepFastMessages.BEGIN_STRING.equals(begin))
			throw new IOException("bad begin: " + begin);
		String length = readField(in);
		if (!length.startsWith("9="))
			throw new IOException("bad length: " + length);
		byte[] body = new byte[Integer.parseInt(length.substring(2, length.length() - 1))];
		in.readFully(body);
		return begin + length + new String(body, StandardCharsets.ISO_8859_1) + readField(in);
	}

	private static String readField(DataInputStream in) throws IOException {
		ByteArrayOutputStream field = new ByteArrayOutputStream();
		byte b;
		do {
			b = in.readByte();
			field.write(b);
		} while (b != StepFastMessages.SOH);
		return new String(field.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static String field(String message, String tag) {
		int start = message.indexOf(StepFastMessages.SOH + tag + "=");
		if (start < 0)
			return null;
		start += tag.length() + 2;
		return message.substring(start, message.indexOf(StepFastMessages.SOH, start));
	}

	/** 发一轮行情：35=h，然后 35=W */
	private synchronized void market(String securityType) {
		try {
			List<org.openfast.Message> messages = builder.read(input);
			write(builder.status(securityType, messages.size()));
			for (byte[] packet : builder.data(securityType, messages, 1024))
				write(packet);
			System.out.println("sent " + messages.size() + " securities of " + input + " as " + securityType);
		} catch (IOException e) {
			System.out.println("market data not sent: " + e);
		}
	}

	private synchronized void send(String msgType, String fields) {
		try {
			write(builder.step(msgType, fields, null));
		} catch (IOException e) {
			System.out.println("send " + msgType + " failed: " + e.getMessage());
		}
	}

	private void write(byte[] message) throws IOException {
		if (socket == null)
			return;
		out.write(message);
		out.flush();
	}

	/** 主动注销：向当前客户端发 35=5 */
	public synchronized void logout() {
		if (socket == null) {
			System.out.println("no client to log out");
			return;
		}
		timer.cancel();
		logoutSent = true;
		send("5", "58=gateway logout" + StepFastMessages.SOH);
	}

	public void close() throws IOException {
		server.close();
		Socket client = socket;
		if (client != null)
			client.close();
	}

	public static void main(String[] args) throws Exception {
		int every = 0, i = 0;
		for (; i < args.length && args[i].startsWith("-"); i += 2) {
			if (args[i].equals("-every"))
				every = Integer.parseInt(args[i + 1]);
			else
				usage();
		}
		if (args.length - i != 3)
			usage();
		final StepGateway gateway = new StepGateway("127.0.0.1", Integer.parseInt(args[i]), args[i + 1],
				new File(args[i + 2]), 10, every);
		Thread server = new Thread(new Runnable() {
			public void run() {
				gateway.serve();
			}
		}, "StepGateway");
		server.setDaemon(true);
		server.start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = stdin.readLine()) != null) {
			if (line.trim().equals("logout"))
				gateway.logout();
		}
		server.join();
	}

	private static void usage() {
		System.err.println("usage: StepGateway [-every seconds] port fastTemplate inputFile");
		System.exit(2);
	}
}
