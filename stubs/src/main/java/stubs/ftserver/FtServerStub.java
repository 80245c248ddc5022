/*
 * Stand-in for the exchange's file-transfer server, which cannot be had here. It is a small loopback
 * server that speaks the wire protocol of the ftconn client with its own codec and message classes and
 * serves one folder: login with one password, ping, list the folder's files, send a file in blocks,
 * store an upload in the folder (old and expand protocol, each answered with a receipt
 * "name|size|MD5"), reference data, error table, file date, auth query/add/delete and logout.
 * The list gives each file a serial in reptPbuId (fileType "A", reptType "00", the name in
 * reptEngName/reptChnName, cut to their widths); download finds the file by that serial.
 * Start: java stubs.ftserver.FtServerStub <port> <folder> [password, 8 bytes at most, default "password"]
 */
package stubs.ftserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.ThreadModel;
import org.apache.mina.common.WriteFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;

import sse.ngts.common.core.util.HexUtils;
import sse.ngts.common.plugin.ftconn.FtAuthQueryRespData;
import sse.ngts.common.plugin.ftconn.FtAuthReqRespData;
import sse.ngts.common.plugin.ftconn.FtDownFileData;
import sse.ngts.common.plugin.ftconn.FtErrDataRespData;
import sse.ngts.common.plugin.ftconn.FtExpandUploadReqRspData;
import sse.ngts.common.plugin.ftconn.FtFilBlockData;
import sse.ngts.common.plugin.ftconn.FtFilBlockReqRespData;
import sse.ngts.common.plugin.ftconn.FtFileListReqData;
import sse.ngts.common.plugin.ftconn.FtFileListRespData;
import sse.ngts.common.plugin.ftconn.FtLogonReqRespData;
import sse.ngts.common.plugin.ftconn.FtLogoutReqRespData;
import sse.ngts.common.plugin.ftconn.FtNetCodecFactory;
import sse.ngts.common.plugin.ftconn.FtNetData;
import sse.ngts.common.plugin.ftconn.FtNetDataAdapter;
import sse.ngts.common.plugin.ftconn.FtNetMsgMgt;
import sse.ngts.common.plugin.ftconn.FtNetMsgReqRsp;
import sse.ngts.common.plugin.ftconn.FtQryFileDateReqData;
import sse.ngts.common.plugin.ftconn.FtQryFileDateRespData;
import sse.ngts.common.plugin.ftconn.FtRefDataRespData;
import sse.ngts.common.plugin.ftconn.FtRefErrCodTblData;
import sse.ngts.common.plugin.ftconn.FtRefTaskTblData;
import sse.ngts.common.plugin.ftconn.FtUploadReqRspData;

public class FtServerStub extends IoHandlerAdapter {

	private static final Logger log = Logger.getLogger(FtServerStub.class);

	static final int OK = 1;
	static final int ERR_NOT_LOGIN = 101;
	static final int ERR_PASSWORD = 102;
	static final int ERR_NO_FILE = 103;
	static final int ERR_IO = 104;
	static final int ERR_ORDER = 105;
	static final int ERR_TXN = 106;
	private static final Object[][] ERRORS = { { ERR_NOT_LOGIN, "用户未签入" }, { ERR_PASSWORD, "密码错误" },
			{ ERR_NO_FILE, "文件不存在" }, { ERR_IO, "文件读写失败" }, { ERR_ORDER, "上传包次序错误" }, { ERR_TXN, "不支持的交易码" } };

	/** 每页文件记录数: (4096 - 48 - 84) / 40 */
	private static final int LIST_PAGE = 99;
	/** 每个文件块的数据长度上限: 4096 - 32 - 48 */
	private static final int BLOCK_LEN = 4016;

	private final File dir;
	private final String password;
	/** 列出过的文件名，下标加1为其流水号 */
	private final List<String> serials = new ArrayList<String>();
	/** 签入交易单元 -> 已授权的交易单元 */
	private final Map<String, Set<String>> auths = new HashMap<String, Set<String>>();
	private SocketAcceptor acceptor;

	public FtServerStub(File dir, String password) {
		this.dir = dir;
		this.password = password;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: FtServerStub <port> <folder> [password]");
			System.exit(2);
		}
		new FtServerStub(new File(args[1]), args.length > 2 ? args[2] : "password").start(Integer.parseInt(args[0]));
	}

	public void start(int port) throws IOException {
		acceptor = new SocketAcceptor();
		SocketAcceptorConfig cfg = new SocketAcceptorConfig();
		cfg.setThreadModel(ThreadModel.MANUAL);
		cfg.setReuseAddress(true);
		cfg.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FtNetCodecFactory() {
			// FtAuthReqRespData.parse 不读报文体：交出授权请求时，其 5 字节的交易单元号正待读
			public MessageDecoderResult decode(IoSession session, final ByteBuffer in, final ProtocolDecoderOutput out) throws Exception {
				return super.decode(session, in, new ProtocolDecoderOutput() {
					public void write(Object message) {
						if (message instanceof FtNetMsgReqRsp && ((FtNetMsgReqRsp) message).getData() instanceof FtAuthReqRespData) {
							in.get(((FtAuthReqRespData) ((FtNetMsgReqRsp) message).getData()).getPbuId());
						}
						out.write(message);
					}

					public void flush() {
						out.flush();
					}
				});
			}
		}));
		acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), this, cfg);
		log.info("file-transfer stand-in on port " + port + ", folder " + dir.getAbsolutePath());
	}

	public void stop() {
		acceptor.unbindAll();
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		if (!(message instanceof FtNetMsgReqRsp)) {
			return;
		}
		FtNetMsgReqRsp req = (FtNetMsgReqRsp) message;
		String txnCod = new String(req.getTxnCod());
		String pbu = (String) session.getAttribute("pbu");
		FtNetData data = req.getData();
		if (txnCod.equals("3A0001")) {
			login(session, req);
		} else if (pbu == null) {
			reply(session, req, ERR_NOT_LOGIN, new FtNetDataAdapter(0));
		} else if (txnCod.charAt(2) == 'A') {
			expandUpload(session, req);
		} else {
			switch (txnCod) {
			case "3A0004":
				reply(session, req, OK, new FtNetDataAdapter(new SimpleDateFormat("HH:mm:ss").format(new Date()).getBytes()));
				break;
			case "3A0003":
				session.removeAttribute("pbu");
				reply(session, req, OK, new FtLogoutReqRespData());
				break;
			case "3E0001":
				list(session, req);
				break;
			case "3E0002":
				download(session, req, pbu);
				break;
			case "3A0002":
				oldUpload(session, req);
				break;
			case "3E0003":
				FtAuthQueryRespData query = new FtAuthQueryRespData();
				synchronized (auths) {
					for (String p : authsOf(pbu)) {
						query.getPbuList().add(String.format("%-5.5s", p));
					}
				}
				reply(session, req, OK, query);
				break;
			case "3E0004":
			case "3E0005":
				String target = new String(((FtAuthReqRespData) data).getPbuId()).trim();
				synchronized (auths) {
					if (txnCod.equals("3E0004")) {
						authsOf(pbu).add(target);
					} else {
						authsOf(pbu).remove(target);
					}
				}
				reply(session, req, OK, data);
				break;
			case "3E0011":
				FtRefDataRespData ref = new FtRefDataRespData();
				ref.setKeyDatCtrlBlk(kdcb(-1));
				ref.setBizDate(date(System.currentTimeMillis()).getBytes());
				ref.addTask(task("3E0002", "3E0001", "文件下载", "2"));
				ref.addTask(task("3A0002", "", "文件上传", "1"));
				ref.addTask(task("31A001", "", "文件扩展上传", "1"));
				reply(session, req, OK, ref);
				break;
			case "3E0012":
				FtErrDataRespData err = new FtErrDataRespData();
				err.setKeyDatCtrlBlk(kdcb(-1));
				err.setVersion("01".getBytes());
				for (Object[] e : ERRORS) {
					FtRefErrCodTblData row = new FtRefErrCodTblData();
					row.setErrorCode((Integer) e[0]);
					row.setErrorCodeTxt(((String) e[1]).getBytes());
					err.addErr(row);
				}
				reply(session, req, OK, err);
				break;
			case "3E0013":
				FtQryFileDateRespData fileDate = new FtQryFileDateRespData();
				fileDate.setTxnCode(((FtQryFileDateReqData) data).getTxnCode());
				long last = 0;
				for (File f : files()) {
					last = Math.max(last, f.lastModified());
				}
				fileDate.setFileDate(date(last == 0 ? System.currentTimeMillis() : last).getBytes());
				reply(session, req, OK, fileDate);
				break;
			default:
				reply(session, req, ERR_TXN, new FtNetDataAdapter(0));
			}
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		log.warn("session " + session.getRemoteAddress() + " closed: " + cause, cause);
		session.close();
	}

	private void login(IoSession session, FtNetMsgReqRsp req) {
		FtLogonReqRespData data = (FtLogonReqRespData) req.getData();
		if (password.equals(new String(data.getPassword()).trim())) {
			session.setAttribute("pbu", new String(req.getPbu()).trim());
			reply(session, req, OK, data);
		} else {
			// 拒绝后断开，客户端下次签入时重新连接
			reply(session, req, ERR_PASSWORD, data).addListener(IoFutureListener.CLOSE);
		}
	}

	private void list(IoSession session, FtNetMsgReqRsp req) {
		File[] files = files();
		String from = new String(((FtFileListReqData) req.getData()).getKeyDatCtrlBlk()).trim();
		int start = from.isEmpty() ? 0 : Integer.parseInt(from);
		int end = Math.min(files.length, start + LIST_PAGE);
		FtFileListRespData data = new FtFileListRespData(84 + 40 * Math.max(0, end - start));
		data.setKeyDatCtrlBlk(kdcb(end < files.length ? end : -1));
		for (int i = start; i < end; i++) {
			FtDownFileData d = new FtDownFileData();
			String name = files[i].getName();
			d.setReptPbuId(String.format("%05d", serial(name)).getBytes());
			d.setFileType("A".getBytes());
			d.setReptType("00".getBytes());
			d.setReptEngName(name.getBytes());
			d.setReptChnName(name.getBytes());
			d.setReptDate(date(files[i].lastModified()).getBytes());
			d.setRptSize(files[i].length());
			data.addDownFile(d);
		}
		reply(session, req, OK, data);
	}

	private void download(IoSession session, FtNetMsgReqRsp req, String pbu) throws Exception {
		FtFilBlockReqRespData data = (FtFilBlockReqRespData) req.getData();
		File file = fileOf(new String(data.getReptPbuId()).trim());
		if (file == null) {
			reply(session, req, ERR_NO_FILE, data);
			return;
		}
		byte[] content;
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			content = new byte[(int) Math.max(0, Math.min(data.getEndPoint(), raf.length()) - data.getStartPoint())];
			raf.seek(data.getStartPoint());
			raf.readFully(content);
		} finally {
			raf.close();
		}
		for (int off = 0; off < content.length; off += BLOCK_LEN) {
			FtFilBlockData block = new FtFilBlockData();
			block.setData(Arrays.copyOfRange(content, off, Math.min(content.length, off + BLOCK_LEN)));
			FtFilBlockData.FtHdr hdr = block.getFtHdr();
			hdr.setPbuId(pbu.getBytes());
			hdr.setFileType(data.getFileType());
			hdr.setSubtype(data.getSubType());
			hdr.setReptPbuId(data.getReptPbuId());
			hdr.setReptDate(data.getReptDate());
			hdr.setStartPoint(data.getStartPoint() + off);
			hdr.setEndPoint(data.getStartPoint() + off + block.getData().length);
			hdr.setMd5Check(MessageDigest.getInstance("MD5").digest(block.getData()));
			session.write(new FtNetMsgMgt("9E0002", block));
		}
		reply(session, req, OK, data);
	}

	/** 老协议: 4096首包、4097中间包各答一个结束包，4098末包或4099单包存盘后先答回执再答结束包 */
	private void oldUpload(IoSession session, FtNetMsgReqRsp req) {
		FtUploadReqRspData data = (FtUploadReqRspData) req.getData();
		int marker = (int) data.getFileSize();
		ByteArrayOutputStream buf = (marker == 4097 || marker == 4098)
				? (ByteArrayOutputStream) session.getAttribute("upload") : new ByteArrayOutputStream();
		if (buf == null) {
			reply(session, req, ERR_ORDER, uploadData(data.getFileName(), 0, new byte[0]));
			return;
		}
		buf.write(data.getFileContent(), 0, data.getFileContent().length);
		if (marker == 4096 || marker == 4097) {
			session.setAttribute("upload", buf);
			reply(session, req, OK, uploadData(data.getFileName(), 0, new byte[0]));
			return;
		}
		session.removeAttribute("upload");
		String name = new String(data.getFileName()).trim();
		int code = store(name, buf.toByteArray());
		if (code == OK) {
			reply(session, req, OK, uploadData(data.getFileName(), 4099, receipt(name, buf.toByteArray())));
		}
		reply(session, req, code, uploadData(data.getFileName(), 0, new byte[0]));
	}

	/** 扩展协议: 起始包要求回执，续传包、结束包按序确认，结束包存盘后先发回执 */
	private void expandUpload(IoSession session, FtNetMsgReqRsp req) {
		FtExpandUploadReqRspData data = (FtExpandUploadReqRspData) req.getData();
		String flag = new String(data.getFlag());
		FtExpandUploadReqRspData ack = new FtExpandUploadReqRspData();
		ack.setFileName(data.getFileName());
		ack.setFlag(data.getFlag());
		ack.setStartPoint(data.getStartPoint());
		ack.setEndPoint(data.getEndPoint());
		if (flag.equals("0")) {
			session.setAttribute("upload", new ByteArrayOutputStream());
			ack.setNeedRespFile("1".getBytes());
			reply(session, req, OK, ack);
			return;
		}
		ack.setNeedRespFile(data.getNeedRespFile());
		ByteArrayOutputStream buf = (ByteArrayOutputStream) session.getAttribute("upload");
		if (buf == null || data.getStartPoint() != buf.size()) {
			reply(session, req, ERR_ORDER, ack);
			return;
		}
		buf.write(data.getFileContent(), 0, data.getFileContent().length);
		int code = OK;
		if (flag.equals("2")) {
			session.removeAttribute("upload");
			String name = new String(data.getFileName()).trim();
			code = store(name, buf.toByteArray());
			if (code == OK && new String(data.getNeedRespFile()).equals("1")) {
				FtExpandUploadReqRspData rsp = new FtExpandUploadReqRspData();
				rsp.setFileName(data.getFileName());
				rsp.setFlag("0".getBytes());
				rsp.setNeedRespFile("2".getBytes());
				rsp.setFileContent(receipt(name, buf.toByteArray()));
				rsp.setEndPoint(rsp.getFileContent().length - 1);
				reply(session, req, OK, rsp);
			}
		}
		reply(session, req, code, ack);
	}

	private WriteFuture reply(IoSession session, FtNetMsgReqRsp req, int complCod, FtNetData data) {
		FtNetMsgReqRsp rsp = new FtNetMsgReqRsp("2" + new String(req.getTxnCod()).substring(1), data);
		rsp.setComplCod(complCod);
		rsp.setUpDevId(1);
		rsp.getReqRspHdr().setPbuId(req.getPbu());
		rsp.getReqRspHdr().setTraderId(req.getTraderId());
		return session.write(rsp);
	}

	private int store(String name, byte[] bytes) {
		try {
			Files.write(new File(dir, new File(name).getName()).toPath(), bytes);
			return OK;
		} catch (IOException e) {
			log.warn("fail to store " + name, e);
			return ERR_IO;
		}
	}

	private byte[] receipt(String name, byte[] bytes) {
		try {
			return (name + "|" + bytes.length + "|" + HexUtils.byteArrayToHex(MessageDigest.getInstance("MD5").digest(bytes))).getBytes();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private FtUploadReqRspData uploadData(byte[] fileName, int fileSize, byte[] content) {
		FtUploadReqRspData d = new FtUploadReqRspData(0);
		d.setFileName(fileName);
		d.setFileSize(fileSize);
		d.setFileContent(content);
		return d;
	}

	private FtRefTaskTblData task(String txnCode, String qryTxnCode, String name, String direction) {
		FtRefTaskTblData task = new FtRefTaskTblData();
		task.setTxnCode(txnCode.getBytes());
		task.setQryTxnCode(qryTxnCode.getBytes());
		task.setTaskName(name.getBytes());
		task.setDirection(direction.getBytes());
		return task;
	}

	private File[] files() {
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isFile();
			}
		});
		files = files == null ? new File[0] : files;
		Arrays.sort(files);
		return files;
	}

	private synchronized int serial(String name) {
		if (!serials.contains(name)) {
			serials.add(name);
		}
		return serials.indexOf(name) + 1;
	}

	private synchronized File fileOf(String serial) {
		int i = serial.matches("\\d{1,5}") ? Integer.parseInt(serial) : 0;
		File file = i > 0 && i <= serials.size() ? new File(dir, serials.get(i - 1)) : null;
		return file != null && file.isFile() ? file : null;
	}

	private Set<String> authsOf(String pbu) {
		Set<String> set = auths.get(pbu);
		if (set == null) {
			set = new TreeSet<String>();
			auths.put(pbu, set);
		}
		return set;
	}

	/** 续传控制块: 下一页的起点，全为空格表示已完 */
	private static byte[] kdcb(int next) {
		byte[] kdcb = new byte[80];
		Arrays.fill(kdcb, (byte) ' ');
		if (next >= 0) {
			byte[] n = String.valueOf(next).getBytes();
			System.arraycopy(n, 0, kdcb, 0, n.length);
		}
		return kdcb;
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
	}
}
