// 替身(stand-in)：交易所卫星/行情组播源，不是交易所的代码(见下方类注释)。
package stubs.feed;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 替身(stand-in)：交易所卫星/行情组播源，不是交易所的代码。把用户给的文件按 UDP 发到本机的组播组或单播端口。
 * SR：每个文件一个任务(任务头 taskId、taskSeq=-1、type、length + 64 字节文件头 + 内容)，
 *     切成子任务包(id、seq 1..n-1 然后 -n，单包为 -1、dataLength、messageNumber，4 字节大端整数)。
 * FAST：先发 35=h，再发若干 35=W(RawData 为 FAST 编码的行情)，见 StepFastMessages。
 * 每个数据报不超过 packetBufferSize(默认 1024)。
 *
 * 用法：FeedSender [-if 本地地址] [-every 秒] sr   地址 端口 类型 文件...
 *       FeedSender [-if 本地地址] [-every 秒] fast 地址 端口 FAST模板 SecurityType 输入文件
 * 地址为组播地址时从 -if 指定的本地地址(默认 127.0.0.1)发组播，否则单播；-every 大于 0 时每隔该秒数重读输入再发。
 */
public class FeedSender {

	private static final int HEADER_LEN = 16;

	private static final int FILE_HEADER_LEN = 64;

	private final DatagramSocket socket;

	private final InetAddress address;

	private final int port;

	private final int packetSize;

	private int id = 0;

	private int messageNumber = 0;

	public FeedSender(String localIp, String address, int port, int packetSize) throws IOException {
		this.address = InetAddress.getByName(address);
		this.port = port;
		this.packetSize = packetSize;
		if (this.address.isMulticastAddress()) {
			MulticastSocket multicast = new MulticastSocket();
			multicast.setInterface(InetAddress.getByName(localIp));
			multicast.setTimeToLive(1);
			socket = multicast;
		} else {
			socket = new DatagramSocket();
		}
	}

	/** SR：发一个文件 */
	public void sendFile(File file, int type) throws IOException, InterruptedException {
		byte[] content = Files.readAllBytes(file.toPath());
		byte[] name = file.getName().getBytes("US-ASCII");
		if (name.length > 16)
			throw new IllegalArgumentException("file name longer than 16 bytes: " + file.getName());
		Date now = new Date();
		ByteBuffer data = ByteBuffer.allocate(HEADER_LEN + FILE_HEADER_LEN + content.length);
		id++;
		data.putInt(id).putInt(-1).putInt(type).putInt(FILE_HEADER_LEN + content.length);
		data.put(Arrays.copyOf(name, 16)).putInt(content.length);
		data.putInt(Integer.parseInt(new SimpleDateFormat("HHmmss").format(now)));
		data.putInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now)));
		data.put(new byte[4 + 32]).put(content);
		byte[] task = data.array();
		int chunk = packetSize - HEADER_LEN;
		int count = (task.length + chunk - 1) / chunk;
		for (int i = 0; i < count; i++) {
			int length = Math.min(chunk, task.length - i * chunk);
			ByteBuffer packet = ByteBuffer.allocate(HEADER_LEN + length);
			packet.putInt(id).putInt(i == count - 1 ? -count : i + 1).putInt(length).putInt(++messageNumber);
			packet.put(task, i * chunk, length);
			send(packet.array());
		}
		System.out.println("sent " + file + " (" + content.length + " bytes, type " + type + ") in " + count + " datagrams");
	}

	/** FAST：发一轮 35=h 与 35=W */
	public void sendFast(StepFastMessages builder, String securityType, File input) throws IOException, InterruptedException {
		List<org.openfast.Message> messages = builder.read(input);
		List<byte[]> packets = new ArrayList<byte[]>();
		packets.add(builder.status(securityType, messages.size()));
		packets.addAll(builder.data(securityType, messages, packetSize));
		for (byte[] packet : packets)
			send(packet);
		System.out.println("sent " + messages.size() + " securities of " + input + " in " + packets.size() + " datagrams");
	}

	private void send(byte[] packet) throws IOException, InterruptedException {
		socket.send(new DatagramPacket(packet, packet.length, address, port));
		Thread.sleep(1);
	}

	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		String localIp = "127.0.0.1";
		int every = 0, i = 0;
		for (; i < args.length && args[i].startsWith("-"); i += 2) {
			if (args[i].equals("-if"))
				localIp = args[i + 1];
			else if (args[i].equals("-every"))
				every = Integer.parseInt(args[i + 1]);
			else
				usage();
		}
		List<String> rest = Arrays.asList(args).subList(i, args.length);
		boolean sr = rest.size() >= 5 && rest.get(0).equals("sr");
		if (!sr && !(rest.size() == 6 && rest.get(0).equals("fast")))
			usage();
		FeedSender sender = new FeedSender(localIp, rest.get(1), Integer.parseInt(rest.get(2)), 1024);
		StepFastMessages builder = sr ? null : new StepFastMessages(rest.get(3), null);
		do {
			if (sr) {
				for (String file : rest.subList(4, rest.size()))
					sender.sendFile(new File(file), Integer.parseInt(rest.get(3)));
			} else {
				sender.sendFast(builder, rest.get(4), new File(rest.get(5)));
			}
			Thread.sleep(every * 1000L);
		} while (every > 0);
		sender.close();
	}

	private static void usage() {
		System.err.println("usage: FeedSender [-if localIp] [-every seconds] sr address port type file...\n"
				+ "       FeedSender [-if localIp] [-every seconds] fast address port fastTemplate securityType inputFile");
		System.exit(2);
	}
}
