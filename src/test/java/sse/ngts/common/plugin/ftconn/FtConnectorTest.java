/*
 * Tests FtConnector against an FtServerStub that runs on a free local port and serves a temporary
 * folder. Each test starts from a fresh stub and a connector aimed at it, then signs on and checks
 * ping, listing, download and both upload protocols. Other tests check the result codes the
 * connector returns when a password is refused, no server answers, the sign-on is interrupted or
 * the server drops the connection. The remaining tests use the codec, the message and file-content
 * classes, and the dump output directly, without a server.
 */
package sse.ngts.common.plugin.ftconn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ftserver.FtServerStub;

public class FtConnectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File served;
	private byte[] big;
	private int port;
	private FtServerStub server;
	/**
	 * JUnit 4 builds a new test instance for each test method, so every test gets an unconnected
	 * connector.
	 */
	private final FtConnector ft = new FtConnector();

	@Before
	public void setUp() throws Exception {
		served = tmp.newFolder("served");
		// Holds 50000 bytes seeded by their own length, so the list test can expect the size 50000
		// and the download test can compare content byte for byte.
		big = bytes(50000);
		Files.write(new File(served, "big.bin").toPath(), big);
		Files.write(new File(served, "note.txt").toPath(), "hello".getBytes());
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// stub can bind that port itself.
		ServerSocket s = new ServerSocket(0);
		try {
			port = s.getLocalPort();
		} finally {
			s.close();
		}
		// The stub accepts the password "secret"; the refused-login test shows that any other
		// password gets 102.
		server = new FtServerStub(served, "secret");
		server.start(port);
		// Each array holds one entry, so the connector has a single loopback server to try.
		ft.init(new String[][] { { "127.0.0.1", "127.0.0.1" } }, new int[] { port }, new int[] { 3 });
	}

	@After
	public void tearDown() {
		// Also runs after noServerGives4054 has already stopped the stub inside the test.
		server.stop();
	}

	@Test
	public void loginThenPing() {
		assertEquals(1, ft.login("12345", "trader", "secret", "1.0"));
		assertEquals(1, ft.ping());
	}

	@Test
	public void listShowsTheFolder() {
		ft.login("12345", "trader", "secret", "1.0");
		List<String> names = new ArrayList<String>();
		// The transaction code selects the listing request; the name bytes are trimmed before
		// comparison, and the expected order is big.bin, then note.txt.
		for (FtDownFileData f : ft.list("3E0001")) {
			names.add(new String(f.getReptChnName()).trim() + ":" + f.getRptSize());
		}
		assertEquals("[big.bin:50000, note.txt:5]", names.toString());
	}

	/** 50000字节分三次请求，每次多个文件块 */
	@Test
	public void downloadReturnsTheBytes() {
		ft.login("12345", "trader", "secret", "1.0");
		// Index 0 is big.bin, following the listing order checked above.
		FtDownFileData file = ft.list("3E0001").get(0);
		assertEquals(1, ft.download(file, "3E0002"));
		ByteBuffer data = ft.getTransFileDataCache();
		// The cache is read from its current position up to its limit, so only the downloaded
		// bytes are compared.
		byte[] got = new byte[data.remaining()];
		data.get(got);
		assertArrayEquals(big, got);
	}

	/** 老协议多包（4096/4097/4098）与扩展协议（多包异步确认）各传一个文件，都存盘并带回执 */
	@Test
	public void uploadStoresTheFile() throws Exception {
		ft.login("12345", "trader", "secret", "1.0");
		for (String txnCode : new String[] { "3A0002", "31A001" }) {
			// A fresh file named after each transaction code keeps the two uploads from
			// overwriting each other in the served folder.
			File up = tmp.newFile("up" + txnCode);
			byte[] content = bytes(12345);
			Files.write(up.toPath(), content);
			FtUploadRespObject resp = new FtUploadRespObject();
			assertEquals(1, ft.upload(up, resp, txnCode, new HashMap<String, Object>()));
			assertArrayEquals(content, Files.readAllBytes(new File(served, up.getName()).toPath()));
			// The receipt is read up to its limit and must begin with the file name and the size
			// 12345, separated by bars.
			assertTrue(new String(resp.getRespContent().array(), 0, resp.getRespContent().limit()).startsWith(up.getName() + "|12345|"));
		}
	}

	/** 被拒绝的签到不留下连接：再签一次仍被拒绝，改正密码后才签入 */
	@Test
	public void wrongPasswordIsRefusedEachTime() {
		assertEquals(102, ft.login("12345", "trader", "wrong", "1.0"));
		// A second refusal, followed by a successful sign-on, shows that the refused attempt left
		// no connection behind.
		assertEquals(102, ft.login("12345", "trader", "wrong", "1.0"));
		assertEquals(1, ft.login("12345", "trader", "secret", "1.0"));
		assertEquals(1, ft.ping());
	}

	@Test
	public void noServerGives4054() {
		// With the stub stopped before sign-on, the connection attempt itself fails.
		server.stop();
		assertEquals(4054, ft.login("12345", "trader", "secret", "1.0"));
	}

	/** 服务器存不下（同名目录）：两种协议都返回服务器的错误码，并放开文件 */
	@Test
	public void rejectedUploadGivesTheServerCodeAndFreesTheFile() throws Exception {
		ft.login("12345", "trader", "secret", "1.0");
		for (String txnCode : new String[] { "3A0002", "31A001" }) {
			File up = tmp.newFile("taken" + txnCode);
			Files.write(up.toPath(), bytes(9000));
			// A directory with the upload's name already in the served folder stops the stub from
			// writing the file.
			new File(served, up.getName()).mkdir();
			assertEquals(104, ft.upload(up, new FtUploadRespObject(), txnCode, new HashMap<String, Object>()));
			// Lists this process's open descriptors (Linux /proc/self/fd); none may still resolve
			// to the upload file once upload has returned.
			for (File fd : new File("/proc/self/fd").listFiles()) {
				assertFalse(up.getCanonicalPath().equals(fd.getCanonicalPath()));
			}
		}
	}

	/** 签到等应答时被中断：即刻以4052返回，不留半签入的连接，之后的请求得4054 */
	@Test
	public void interruptedSignOnReturnsAtOnceAndLeavesNoConnection() throws Exception {
		// Nothing ever calls accept on this socket, yet the connection still completes through the
		// backlog, so the sign-on request waits for a reply that never comes.
		ServerSocket silent = new ServerSocket(0);
		try {
			FtConnector quiet = new FtConnector();
			quiet.init(new String[][] { { "127.0.0.1", "127.0.0.1" } }, new int[] { silent.getLocalPort() }, new int[] { 1 });
			final Thread caller = Thread.currentThread();
			// Interrupts the test thread 500 ms after the sign-on has started waiting.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					caller.interrupt();
				}
			}.start();
			long start = System.currentTimeMillis();
			assertEquals(4052, quiet.login("12345", "trader", "secret", "1.0"));
			// Clears the interrupt flag so it does not reach the later asserts or the next test.
			Thread.interrupted();
			// Returning well under 5 s shows that login gave up on the interrupt instead of
			// waiting out the reply.
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertEquals(4054, quiet.ping());
		} finally {
			silent.close();
		}
	}

	/** 签到请求发出后服务器断开：返回4055，而非空指针 */
	@Test
	public void serverDroppingTheSignOnGives4055() throws Exception {
		final ServerSocket dropping = new ServerSocket(0);
		try {
			new Thread() {
				public void run() {
					try {
						// Accepts one connection, reads a single byte of the sign-on request and
						// closes it, so the reply never arrives.
						Socket s = dropping.accept();
						s.getInputStream().read();
						s.close();
					} catch (Exception e) {
					}
				}
			}.start();
			FtConnector dropped = new FtConnector();
			dropped.init(new String[][] { { "127.0.0.1", "127.0.0.1" } }, new int[] { dropping.getLocalPort() }, new int[] { 1 });
			assertEquals(4055, dropped.login("12345", "trader", "secret", "1.0"));
		} finally {
			dropping.close();
		}
	}

	/** 重传文件的应答按文件块解析；其后长度为0的帧不让解码原地打转 */
	@Test
	public void decodeParsesResentFileBlockAndStopsAtZeroLength() throws Exception {
		// 256 bytes is enough room for two encoded file-block frames.
		org.apache.mina.common.ByteBuffer in = org.apache.mina.common.ByteBuffer.allocate(256);
		in.put(new FtNetMsgReqRsp("2E0010", new FtFilBlockReqRespData()).getByteBuffer());
		// Records where the second frame starts, so its leading short can be overwritten next.
		int zero = in.position();
		in.put(new FtNetMsgReqRsp("2E0010", new FtFilBlockReqRespData()).getByteBuffer());
		// Sets that frame's leading short, its length field, to zero.
		in.putShort(zero, (short) 0);
		in.flip();
		final List<Object> got = new ArrayList<Object>();
		// The session is null; write throws once more than ten messages arrive, so a decoder that
		// keeps looping fails the test instead of hanging it.
		new FtNetCodecFactory().decode(null, in, new ProtocolDecoderOutput() {
			public void write(Object message) {
				if (got.size() > 9) {
					throw new IllegalStateException("decode loops");
				}
				got.add(message);
			}

			public void flush() {
			}
		});
		// Only the first frame may come out; the zero-length frame yields nothing.
		assertEquals(1, got.size());
		assertTrue(((FtNetMsg) got.get(0)).getData() instanceof FtFilBlockReqRespData);
	}

	@Test
	public void uploadMessageWithoutContentEncodes() {
		// Expects 32 + 16 + 28 = 76 bytes when the upload data is built with a content length of
		// 0.
		assertEquals(32 + 16 + 28, new FtNetMsgReqRsp("3A0002", new FtUploadReqRspData(0)).getByteBuffer().remaining());
	}

	@Test
	public void resetReadsTheFileFromTheStart() throws Exception {
		File f = tmp.newFile("content");
		Files.write(f.toPath(), "abcdef".getBytes());
		FtFileContentData data = new FtFileContentData(f);
		data.init();
		// Reads four bytes first, so reset has to move back from position 4.
		data.wrap(4);
		data.reset();
		// After reset, wrap(3) returns the first three bytes, "abc", and not "efg" or a short
		// read.
		assertEquals("abc", new String(data.wrap(3)));
		data.close();
	}

	@Test
	public void dumpBeforeLogin() {
		// A connector that was never initialised dumps a single entry showing it is not connected.
		assertEquals("{conn.isConnected()=false}", new FtConnector().outputDumpPiece().toString());
	}

	/**
	 * Seeding Random with n gives the same content every time for a given size.
	 */
	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}
}
