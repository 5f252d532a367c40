/*
 * Runs a UDP request-and-acknowledge exchange with a peer device. A broadcast handshake finds the
 * peer, and then either one data request or a multi-file upload runs over the same socket.
 * GetDataTask and SendFileTask each run a HandshakeLoop and then their own phase on a
 * single-thread executor, so only one runs at a time; both read and write the shared sendSocket,
 * peerAddress and sentMessages fields. Each request is recorded in sentMessages under its stage
 * number. On a socket timeout or an unexpected reply the loops call checkRetry, which resends with
 * a growing backoff and returns -1 once maxRetries is reached; the task then reports a disconnect
 * and closes the socket. Results reach the caller only through listener callbacks.
 */
package com.priratia.tspv2.datashare;

import com.priratia.tspv2.datashare.model.BroadcastResponse;
import com.priratia.tspv2.datashare.model.FileInfo;
import com.priratia.tspv2.datashare.model.FileOffsetResponse;
import com.priratia.tspv2.datashare.model.FolderInfo;
import com.priratia.tspv2.datashare.model.SentMessage;
import com.priratia.tspv2.util.FileHasher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The public entry points are startGetData/stopGetData and startSendFile/stopSendFile. Each start
 * returns false without submitting anything while its task is still marked busy.
 */
public class DataShareClient {
	DatagramSocket sendSocket;// 握手和传输共用的UDP socket
	/**
	 * Its local port is sent as receivePort in the hello message, while the receive loops here all
	 * read from sendSocket.
	 */
	DatagramSocket receiveSocket;

	/**
	 * Stays null until a hello reply with verMatch 1 arrives; while it is null, sendText and
	 * sendBytes send to the broadcast address instead.
	 */
	InetAddress peerAddress;// 成功握手的车机地址
	ConnectListener connectListener;
	DataListener dataListener;

	/**
	 * Chunk datagrams are sized from this: the file-data buffer is maxPacketSize minus the encoded
	 * header minus 30, so a 200-byte header leaves 40960 - 200 - 30 = 40730 bytes of file data.
	 */
	int maxPacketSize = 40 * 1024;// 发送给车机的包不能大过这个值

	/**
	 * Wire message numbers. Requests go out with msgType 0 and one of these, and a reply is
	 * accepted only when it carries msgType 1 and the same msgNo.
	 */
	int msgNoHello = 1;
	int msgNoDeviceNo = 2;
	int msgNoGetData = 3;
	int msgNoFolderInfo = 4;
	int msgNoFileStart = 5;// 文件头
	int msgNoFileData = 6;// 文件数据
	int msgNoFinish = 7;

	/**
	 * Values of the result field in the peer's replies, compared in the parse methods and the
	 * transfer loop.
	 */
	int codeOk = 200;
	int codeAlreadyDone = 201;
	int codeNotEnoughMemory = 300;// 接收端空间不足
	int codeServerError = 500;
	int codeNotModified = 304;
	int codeBadFile = 400;

	/**
	 * Local results written into a FileOffsetResponse when the file to send cannot be opened;
	 * being negative they differ from every receiver code above.
	 */
	int errorPathNotFound = -1;// 文件路径不存在
	int errorIo = -2;// 读取文件发生的其它IO异常

	final String protocolVersion = "1.0";
	/**
	 * Sent as the ptt array of the hello message, replacing the array written in helloTemplate.
	 */
	String[] supportedVersions = { "1.0", "1.1" };

	/**
	 * Built when the instance is created, from fields initialized above it in textual order.
	 * buildHelloMessage overwrites version, ptt and deviceName and adds port and receivePort, so
	 * only msgType and msgNo are kept from this text.
	 */
	final String helloTemplate = "{" + "\"msgType\":0, " + "\"msgNo\":"
			+ msgNoHello + "," + "\"version\":\"" + protocolVersion + "\", "
			+ "\"ptt\":[\"1.0\",\"1.1\"] ," + "\"deviceName\":\"demo\"" + "}";

	/**
	 * buildDeviceNoMessage replaces deviceNo with the constructor's value before the message is
	 * sent.
	 */
	String deviceNoTemplate = "{" + "\"msgType\":0," + "\"msgNo\":"
			+ msgNoDeviceNo + "," + "\"deviceNo\":\"12f3\"" + "}";

	/**
	 * Has no variable fields, so sendGetData encodes it as it stands.
	 */
	String getDataTemplate = "{" + "\"msgType\":0," + "\"msgNo\":"
			+ msgNoGetData + "}";

	/**
	 * buildFolderInfoMessage replaces every field after msgNo and adds dataName and fileList.
	 */
	String folderInfoTemplate = "{" + "\"msgType\":0," + "\"msgNo\":"
			+ msgNoFolderInfo + "," + "\"totalFileNum\":" + 1 + ","
			+ "\"totalFileSize\":" + 1 + "," + "\"folderPath\":\"\","
			+ "\"deviceNo\":\"\"" + "}";

	/**
	 * buildFileStartMessage overwrites filePath, fileSize, filemd5 and deviceNo, so the literal
	 * values here never reach the peer.
	 */
	String fileStartTemplate = "{" + "\"msgType\":0," + "\"msgNo\":"
			+ msgNoFileStart + "," + "\"deviceNo\":\"12f3\","
			+ "\"filePath\":\"lj\\02.dat\"," + "\"fileSize\":10000,"
			+ "\"filemd5\":\"sdf23wer\"" + "}";

	String fileDataTemplate = "{" + "\"msgType\":0," + "\"msgNo\":"
			+ msgNoFileData + "," + "\"deviceNo\":\"12f3\","
			+ "\"filePath\":\"lj\\02.dat\"," + "\"size\":4033,"
			+ "\"offset\":11" + "}";

	/**
	 * Encoded as it stands by sendTransferComplete.
	 */
	String finishTemplate = "{" + "\"msgType\":0," + "\"msgNo\":" + msgNoFinish
			+ "}";

	/**
	 * Destination port of every datagram sent, whether broadcast or direct.
	 */
	int serverPort = 9999;
	// 客户端接收服务器数据的port,需要在Hello消息里告诉服务器
	int localPort = 0;
	/**
	 * Local port of receiveSocket, also placed in the hello message.
	 */
	int receivePort = 0;

	/**
	 * Stage numbers serve both as the state of each receive loop and as keys in sentMessages, so
	 * checkRetry(stage, ...) resends whatever message was last recorded for that stage.
	 */
	final int stageOne = 1;
	final int stageTwo = 2;
	final int stageThree = 3;
	final int stageFour = 4;
	final int stageFive = 5;
	final int stageSix = 6;
	final int stageSeven = 7;
	final int stageEight = 8;
	final int stageNine = 9;
	final int stageTen = 10;
	final int stageEleven = 11;
	final int stageTwelve = 12;
	final int stageThirteen = 13;

	/**
	 * Holds at most two submitted tasks waiting for the single executor thread; a submission that
	 * finds it full is dropped by the DiscardPolicy.
	 */
	ArrayBlockingQueue workQueue = new ArrayBlockingQueue(2);
	/**
	 * One pending request per stage key. A new send for the same stage replaces the entry and
	 * resets its retry count to 0.
	 */
	Map<Integer, SentMessage> sentMessages = new HashMap();

	// 等待ack的总超时时间
	int totalTimeoutMillis = 30 * 1000;
	// 每次发送消息允许等待多长时间
	int socketTimeoutMillis = 5 * 1000;

	int broadcastBackoffSeconds = 5;// 广播重送时间间隔
	int backoffSeconds = 5;// 发送消息普通消息重送时间
	/**
	 * Equals 30000 / 5000 = 6, so checkRetry gives up after six resends of one message.
	 */
	int maxRetries = totalTimeoutMillis / socketTimeoutMillis;

	/**
	 * Handles returned by executor.submit. The stop methods use them to drop a queued task or
	 * cancel a running one.
	 */
	Future getDataFuture = null;
	Future sendFileFuture = null;
	/**
	 * Single task instances reused across calls, so their idle flags decide whether a new start is
	 * accepted.
	 */
	GetDataTask getDataTask = new GetDataTask();
	SendFileTask sendFileTask = new SendFileTask();

	String deviceNo;
	String deviceName;
	ThreadPoolExecutor executor;

	// 空闲时线程自动关闭，重开需要重新submit
	public DataShareClient(String deviceNo, String deviceName) {
		this.deviceNo = deviceNo;
		this.deviceName = deviceName;
		// One worker thread with a 30 s keep-alive and a two-slot queue. Get-data and send-file
		// tasks therefore run strictly one after another, and a submit that finds the queue full
		// does nothing.
		executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
				workQueue, new ThreadPoolExecutor.DiscardPolicy());
		executor.allowCoreThreadTimeOut(true);
	}


	/*
	 * 发送状态0，应答状态1
	 * -1已完成最大尝试次数，达到超时时间，
	 * 1还在超时时间内，无需重新发送
	 * -2找不到消息
	 * 0时间消息已重发
	 */
	private class HandshakeLoop {
		/**
		 * Checked once per received datagram or timeout, so a stop takes effect within one 5 s
		 * socket timeout.
		 */
		boolean stopped = false;

		public void stop() {
			stopped = true;
		}

		public void start() {
			stopped = false;
		}

		/**
		 * Runs the handshake as a state machine on one socket. Stage one broadcasts hello until a
		 * reply with verMatch 1 fixes peerAddress, stage two sends the device number, stage three
		 * waits for its acknowledgement, and stage four reports success. Sockets still open from
		 * an earlier run are reused.
		 */
		private void runHandshake(BroadcastListener listener) {
			try {
				// The timeout makes receive throw after 5 s, which drives every resend path in the
				// loops.
				if (sendSocket == null || sendSocket.isClosed()) {
					sendSocket = new DatagramSocket();
					sendSocket.setSoTimeout(socketTimeoutMillis);// 设置超时时间
					sendSocket.setReceiveBufferSize(65536);
					sendSocket.setSendBufferSize(65536);
				}
				if (receiveSocket == null || receiveSocket.isClosed()) {
					receiveSocket = new DatagramSocket();
				}
				// Read after both sockets exist so the hello built next carries real port numbers.
				// If socket creation threw, the exception is only printed and the ports keep their
				// earlier values.
				localPort = sendSocket.getLocalPort();
				receivePort = receiveSocket.getLocalPort();
				// Enables SO_BROADCAST so that sends to the broadcast address are permitted.
				sendSocket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			FileHasher.log("socket.getLocalPort=" + localPort);
			sendBroadcastHello(sendSocket);

			byte[] buffer = new byte[1024];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
					null, serverPort);
			int state = stageOne;
			while (!stopped) {
				try {
					sendSocket.receive(packet);
				} catch (IOException e) {
					e.printStackTrace();
					// SocketTimeoutException
					if (state == stageOne) {
						sendBroadcastHello(sendSocket);// 继续等待
					}
					if (state == stageThree) {
						if (DataShareClient.this.checkRetry(stageThree,
								maxRetries, backoffSeconds) == -1) {
							sendBroadcastHello(sendSocket);
							state = stageOne;
						}
					}
					continue;
				}

				// Replies are passed through FileHasher.decode before any JSON parsing, matching
				// the FileHasher.encode applied to requests.
				String rcvMsg = FileHasher.decode(new String(buffer, 0, packet
						.getLength()));

				// A reply that is not a hello reply returns null or throws. In both cases
				// checkRetry with maxRetry -1 rebroadcasts only once 5 s times (retries + 1) has
				// passed since the last send, with no retry limit.
				if (state == stageOne) {
					BroadcastResponse broadcastResponse;
					try {
						broadcastResponse = parseBroadcastResponse(packet,
								rcvMsg);
						// broadcastResponse是否找到匹配的版本号
						if (broadcastResponse != null) {
							if (listener != null) {
								listener.onReceiveRespForBroadcast(broadcastResponse);
							}
							// parseBroadcastResponse has already stored the sender as peerAddress
							// when verMatch was 1.
							if (broadcastResponse.isVerMatch()) {
								state = stageTwo;

								packet.setAddress(peerAddress);// 接下来只与车机连接

							} else {
								if (listener != null) {
									listener.onFunVerNotMatch();
								}
								// A version mismatch ends the handshake with the socket closed, so
								// the following receiveData or transferFiles returns at its
								// isClosed check.
								sendSocket.close();
								break;// 没有找到匹配的版本，握手失败
							}
						} else {
							// 不是期望的消息，按间隔重发广播
							checkRetry(stageOne, -1, broadcastBackoffSeconds);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 不是期望的消息，按间隔重发广播
						checkRetry(stageOne, -1, broadcastBackoffSeconds);
						continue;
					}

				}

				// Reached in the same iteration that accepted the hello reply, so the device
				// number goes out at once without waiting for another datagram.
				if (state == stageTwo) {
					try {
						sendDeviceNo();
						state = stageThree;
						continue;
					} catch (Exception e) {
						continue;
					}
				}
				if (state == stageThree) {
					try {
						// Any other well-formed message counts as a failed attempt and only
						// triggers a timed resend of the device number.
						boolean ack = DataShareClient.this.isDeviceNoAck(rcvMsg);
						if (ack) {
							state = stageFour;
						} else {
							if (DataShareClient.this.checkRetry(stageThree,
									maxRetries, backoffSeconds) == -1) {
								state = stageOne;
								sendBroadcastHello(sendSocket);// 链接失败，重新发送广播
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (DataShareClient.this.checkRetry(stageThree,
								maxRetries, backoffSeconds) == -1) {
							sendBroadcastHello(sendSocket);
							state = stageOne;
						}
						continue;
					}
				}
				// Reached in the same iteration as the acknowledgement. The loop exits with the
				// socket still open for the data phase that follows.
				if (state == stageFour) {
					if (listener != null) {
						listener.onConnectSuccess();
					}
					if (DataShareClient.this.connectListener != null) {
						DataShareClient.this.connectListener.onConnected(peerAddress);
					}
					break;
				}
			}
			// A stop leaves the loop at its next check and closes the socket here; the success and
			// mismatch exits are handled inside the loop.
			if (stopped) {
				sendSocket.close();
			}
		}
	}
	/**
	 * Outcome of one chunk acknowledgement, returned by parseChunkAck and acted on in the transfer
	 * loop.
	 */
	enum TransferResult {
		COMPLETE,// 文件传输完毕
		CONTINUE,// 分段传输未完成
		RESEND,// 中断传输，需要从头传输
		RECEIVER_ERROR// 其它错误，中断传输
	}
	/**
	 * Handshakes, then asks the peer for its data once and hands the reply's info object to the
	 * DataListener. Passing dataListener to runHandshake compiles only because DataListener is
	 * assignable to BroadcastListener.
	 */
	class GetDataTask implements Runnable {
		public HandshakeLoop handshake = new HandshakeLoop();
		private volatile boolean stopRequested = false;
		/**
		 * Set false by start() before submission so a second startGetData sees the task as busy
		 * even before run() begins; set true again at the end of run().
		 */
		private volatile boolean idle = true;

		/**
		 * Sends one get-data request and waits for a reply with msgType 1 and msgNo 3. Timeouts,
		 * unreadable text and other replies all go through checkRetry, and after six resends the
		 * listener gets onDisConnect and the socket is closed. A successful reply also closes the
		 * socket, so only a stop leaves it open.
		 */
		private void receiveData() {
			if (sendSocket == null || sendSocket.isClosed()) {
				return;
			}
			sendGetData();
			while (!stopRequested) {
				// A reply longer than 4096 bytes is truncated by receive.
				byte[] buffer = new byte[4096];
				DatagramPacket packet = new DatagramPacket(buffer,
						buffer.length, peerAddress, serverPort);
				try {
					sendSocket.receive(packet);
				} catch (IOException e) {
					if (checkRetry(stageFive, maxRetries, backoffSeconds) == -1) {
						// 断开
						if (dataListener != null) {
							dataListener.onDisConnect();
						}
						sendSocket.close();
						return;
					}
					continue;
				}
				String rcvMsg = FileHasher.decode(new String(buffer, 0, packet
						.getLength()));
				try {
					Object json = new JSONTokener(rcvMsg).nextValue();
					if (!(json instanceof JSONObject)) {
						throw new JSONException(rcvMsg + "is not json ");
					}
					JSONObject jo = (JSONObject) json;
					int msgType = jo.getInt("msgType");
					int msgNo = jo.getInt("msgNo");
					// A reply to some other request does not end the wait; it only triggers a
					// resend once the backoff has passed.
					if (msgType != 1 || msgNo != msgNoGetData) {
						if (checkRetry(stageFive, maxRetries, backoffSeconds) == -1) {
							if (dataListener != null) {
								dataListener.onDisConnect();
							}
							sendSocket.close();
							return;
						}
						continue;
					} else {
						JSONObject info = jo.getJSONObject("info");
						if (dataListener != null) {
							dataListener.onGetDataFromCarDevice(info);
						}
						sendSocket.close();//成功之后断掉链接
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (checkRetry(stageFive, maxRetries, backoffSeconds) == -1) {
						if (dataListener != null) {
							dataListener.onDisConnect();
						}

						sendSocket.close();
						return;
					}
				}
			}
		}

		/**
		 * Only sets flags; the running loops see them at their next check, at most one socket
		 * timeout later.
		 */
		public void stop() {
			handshake.stop();
			stopRequested = true;
		}

		public void start() {
			handshake.start();
			stopRequested = false;
			idle = false;
		}

		public boolean isIdle() {
			return idle;
		}

		/**
		 * The listener gets onStopGetDataFromCarDevice at every end of run, whether the request
		 * succeeded, failed or was stopped.
		 */
		@Override
		public void run() {
			idle = false;
			FileHasher.log("GetDataTask线程开始");
			handshake.runHandshake(dataListener);
			receiveData();
			FileHasher.log("GetDataTask线程结束");
			idle = true;
			if (dataListener != null) {
				dataListener.onStopGetDataFromCarDevice();
			}
		}

	}

	/**
	 * Handshakes, then uploads a list of files. Folder info goes first; then each file gets a
	 * start message followed by chunks sent one at a time, each waiting for its acknowledgement; a
	 * finish message ends the upload. fileList is consumed from the front as files complete.
	 */
	class SendFileTask implements Runnable {
		HandshakeLoop handshakeLoop = new HandshakeLoop();
		List<FileInfo> fileList;
		SendListener sendListener;
		FolderInfo folderInfo;
		RandomAccessFile randomAccessFile;
		/**
		 * Set to 1 only when the last file leaves fileList, and the finish message is sent only
		 * then.
		 */
		int allFilesSent = 0;
		long startTime;
		private long totalBytes;// 总字节量
		private long sentBytes;// 已传输字节量(包含未确认)
		private long acknowledgedBytes;// 已确认字节 (用来计算平均速度)
		private volatile boolean stopped = false;
		private volatile boolean idle = true;

		// 文件传完后应答
		private int parseFinishResult(String rcvMsg) throws JSONException {
			Object json = new JSONTokener(rcvMsg).nextValue();
			if (!(json instanceof JSONObject)) {
				throw new JSONException(rcvMsg + "is not json ");
			}
			JSONObject jo = (JSONObject) json;
			int msgType = jo.getInt("msgType");
			int msgNo = jo.getInt("msgNo");
			if (msgType == 1 && msgNo == msgNoFinish) {
				return jo.getInt("result");
			} else {
				throw new JSONException("");
			}
		}

		/**
		 * Always describes the head of the list. The message is recorded under stage eight even
		 * when sending threw, so checkRetry can still resend it.
		 */
		private void sendFileStart(List<FileInfo> list) {
			FileInfo fileInfo = list.get(0);
			String fileStart = buildFileStartMessage(fileInfo);
			try {
				sendText(fileStart);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageEight);
			sm.setRetryCount(0);
			sm.setData(fileStart.getBytes());
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageEight, sm);
		}

		/**
		 * An offset of 0 or more restarts the file there; this is used for the first chunk with
		 * the peer's reported offset, and that offset is added to sentBytes so progress includes
		 * bytes the peer already holds. -1 keeps the offset parseChunkAck already advanced. The
		 * chunk is recorded under stage eleven so timeouts resend the same bytes.
		 */
		private void sendFileChunk(long offset) throws IOException {
			JSONObject jo = new JSONObject();
			FileInfo file = fileList.get(0);
			try {
				jo.put("msgType", 0);
				jo.put("msgNo", msgNoFileData);
				jo.put("deviceNo", deviceNo);
				jo.put("filePath", file.getFilePath());
				if (offset >= 0) {
					file.setOffset(offset);
					sentBytes += offset;
				}
				jo.put("offset", file.getOffset());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (file.getOffset() == 0) {
				FileHasher.log("开始传文件");
			}
			// The header is measured before size is added, so the 30 bytes held back leave room
			// for the size field in the final header.
			byte[] json = (FileHasher.encode(jo.toString()) + "&")
					.getBytes();
			byte[] data = new byte[maxPacketSize - json.length - 30];
			randomAccessFile.seek(file.getOffset());

			// Reads at most data.length bytes. At end of file read returns -1, which is sent as a
			// zero-size chunk.
			int count = randomAccessFile.read(data);// 从位置到本次结束之间的读
			FileHasher.log("读取文件大小：" + count);
			if (count == -1) {
				count = 0;
			}
			try {
				jo.put("size", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String fileData = FileHasher.encode(jo
					.toString());
			fileData += "&";
			// The packet carries the header and the whole data buffer; the size field carries how
			// many of those bytes were read.
			byte[] bs = concatBytes(fileData.getBytes(), data, count);
			sendBytes(bs);

			// Remembered so the acknowledgement advances the offset by exactly the bytes just
			// sent.
			file.setChunkSize(count);
			SentMessage sm = sentMessages.get(stageEleven);
			if (sm == null) {
				sm = new SentMessage();
			}
			sm.setMsgNo(stageEleven);
			sm.setRetryCount(0);
			sm.setData(bs);
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageEleven, sm);
		}

		/**
		 * Returns the peer's result for a folder-info reply, or -1 for any other message, which
		 * the loop treats as a reason to resend.
		 */
		private int parseFileInfoAck(String rcvMsg) throws JSONException {
			Object json = new JSONTokener(rcvMsg).nextValue();
			if (!(json instanceof JSONObject)) {
				throw new JSONException(rcvMsg + "is not json ");
			}
			JSONObject jo = (JSONObject) json;
			int msgType = jo.getInt("msgType");
			int msgNo = jo.getInt("msgNo");
			if (msgType == 1 && msgNo == msgNoFolderInfo) {
				int result = jo.getInt("result");
				if (result == codeOk) {
					currentStage = 8;
				}
				return result;
			} else {
				return -1;
			}
		}

		/**
		 * Also opens the local file for chunk reads, closing any file left from the previous one.
		 * An open failure replaces the peer's result with errorPathNotFound or errorIo. Setting
		 * currentStage to 9 lets the same loop iteration send the first chunk.
		 */
		private FileOffsetResponse parseFileStartResponse(String rcvMsg)
				throws JSONException {
			Object json = new JSONTokener(rcvMsg).nextValue();
			if (!(json instanceof JSONObject)) {
				throw new JSONException(rcvMsg + "is not json ");
			}
			JSONObject jo = (JSONObject) json;
			int msgType = jo.getInt("msgType");
			int msgNo = jo.getInt("msgNo");
			if (msgType == 1 && msgNo == msgNoFileStart) {
				int result = jo.getInt("result");
				long offset = jo.getLong("offset");
				FileOffsetResponse response = new FileOffsetResponse();
				response.setResult(result);
				response.setOffset(offset);
				currentStage = 9;
				try {
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					randomAccessFile = new RandomAccessFile(fileList.get(0).getLocalPath(), "r");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					response.setResult(errorPathNotFound);
				} catch (IOException e) {
					e.printStackTrace();
					response.setResult(errorIo);
				}
				return response;
			} else {
				return null;
			}
		}

		/**
		 * Returns null for anything but a chunk reply. On codeOk the offset moves by the
		 * acknowledged chunk size, and completion is judged against the file's current length on
		 * disk. A 100000-byte file sent in 40730-byte chunks completes after the third
		 * acknowledgement (offsets 40730, 81460, 100000) and is then removed from the head of
		 * fileList.
		 */
		private TransferResult parseChunkAck(String rcvMsg) throws JSONException {
			Object json;
			json = new JSONTokener(rcvMsg).nextValue();
			if (!(json instanceof JSONObject)) {
				throw new JSONException(rcvMsg + "is not json ");
			}
			JSONObject jo = (JSONObject) json;
			int msgType = jo.getInt("msgType");
			int msgNo = jo.getInt("msgNo");
			if (!(msgType == 1 && msgNo == msgNoFileData)) {
				return null;
			}
			int result = jo.getInt("result");
			String msg = jo.getString("msg");
			FileInfo sending = fileList.get(0);
			if (result == codeOk) {// 确认收到，继续传输下一个包
				acknowledgedBytes += sending.getChunkSize();
				sending.setOffset(sending.getChunkSize() + sending.getOffset());// 增加偏移量
				sentBytes += sending.getChunkSize();
				reportProgress();
				sending.setChunkSize(0);
				if (new File(sending.getLocalPath()).length() <= sending.getOffset()) {// 一个文件传完了
					fileList.remove(0);
					if (sendListener != null) {
						sendListener.onSendSingleFileFinish(sending.getLocalPath());
					}
					return TransferResult.COMPLETE;
				}
				return TransferResult.CONTINUE;
			} else if (result == codeBadFile) {
				if (sendListener != null) {
					sendListener.onSendFileFail(sending.getLocalPath(), 0, "文件传输不完整，需要重新传输");
				}
				// Takes back the bytes counted for this file, since the restart sends it again
				// from offset 0.
				sentBytes -= sending.getOffset();
				return TransferResult.RESEND;// 中断传输
			} else {
				if (sendListener != null) {
					sendListener.onSendFileFail(sending.getLocalPath(), 1, msg);
				}
				return TransferResult.RECEIVER_ERROR;
			}

		}

		/**
		 * Tracks which reply the loops wait for: 7 folder info, 8 file start, 9 first chunk to
		 * send, 11 chunk acknowledgement, 13 finish.
		 */
		int currentStage = 0;

		/**
		 * Three phases in order: wait until the folder info is accepted, loop over the files, then
		 * send and confirm the finish message. Exhausted retries, receiver errors and stops set
		 * stopped, which skips every remaining phase.
		 */
		private void transferFiles() {
			if (sendSocket == null || sendSocket.isClosed()) {
				return;
			}
			try {
				// Sent once here; any later copies come from checkRetry on stage seven.
				sendFolderInfo();
			} catch (Exception e1) {
			}
			currentStage = 7;
			while (!stopped) {
				FileHasher.log("开始传文件总信息");

				byte[] buffer = new byte[1024];
				DatagramPacket packet = new DatagramPacket(buffer,
						buffer.length);

				try {
					sendSocket.receive(packet);
				} catch (IOException e) {
					e.printStackTrace();
					// Only stage seven is waited on in this loop, so every timeout here is a
					// missed folder-info reply.
					if (currentStage == 7) {
						if (DataShareClient.this.checkRetry(stageSeven,
								maxRetries, backoffSeconds) == -1) {
							// 断开
							if (sendListener != null) {
								sendListener.onDisConnect();
							}
							sendSocket.close();
							sentMessages.remove(stageSeven);
							
							stopped = true;
							break;
						}
					}
					continue;
				}
				String rcvMsg = FileHasher.decode(new String(buffer, 0, packet
						.getLength()));
				FileHasher.log("接到文件总信息回复：" + rcvMsg);
				if (currentStage == 7) {
					try {
						int ackResult = parseFileInfoAck(rcvMsg);
						if (ackResult == codeNotEnoughMemory) {
							sentMessages.remove(stageSeven);
							if (sendListener != null) {
								sendListener.onReceiverNotEnoughMemory();
							}
							stopped = true;
							break;
						}

						// Accepted: the loop ends with stopped still false, so the per-file loop
						// starts.
						if (ackResult == codeOk) {
							sentMessages.remove(stageSeven);
							break;
						}

						// Result codes other than those checked here fall through, and the loop
						// waits again.
						if (ackResult == -1) {// 这里的应该重发，resend
							if (DataShareClient.this.checkRetry(stageSeven,
									maxRetries, backoffSeconds) == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								sentMessages.remove(stageSeven);
								stopped = true;
								break;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if (DataShareClient.this.checkRetry(stageSeven,
								maxRetries, backoffSeconds) == -1) {
							// 断开
							if (sendListener != null) {
								sendListener.onDisConnect();
							}
							sendSocket.close();
							sentMessages.remove(stageSeven);
							stopped = true;
							break;
						}
					}
				}
			}

			startTime = System.currentTimeMillis();
			// One pass per file at the head of fileList. RESEND and COMPLETE both break the inner
			// loop, so the next pass sends a fresh start message for whatever is now at the head.
			while (fileList.size() > 0 && !stopped) {// 这里的list里面放的是一次连接要发送的文件
				if (sendSocket == null) {
					return;
				}
				sendFileStart(fileList);// 持续发送文件start，直到收到回复
				currentStage = 8;
				byte[] buffer2 = new byte[1024];
				DatagramPacket p = new DatagramPacket(buffer2, buffer2.length);

				p.setAddress(peerAddress);// 接下来只与车机连接
				
				while (!stopped) {// 获取文件开始坐标
					String msg = null;
					try {
						sendSocket.receive(p);
					} catch (IOException e) {
						e.printStackTrace();

						// A timeout in stage eight resends the start message; in stage eleven it
						// resends the last chunk. Both use the same six-resend limit.
						if (currentStage == 8) {
							if (DataShareClient.this.checkRetry(stageEight,
									maxRetries, backoffSeconds) == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								sentMessages.remove(stageEight);
								
								stopped = true;
								break;
							} else {
								continue;
							}
						}

						if (currentStage == 11) {
							int result = DataShareClient.this.checkRetry(
									stageEleven, maxRetries, backoffSeconds);
							FileHasher.log("重发文件result" + result);
							if (result == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								sentMessages.remove(stageEleven);
								stopped = true;
								break;
							}
						}
						continue;
					}
					msg = FileHasher.decode(new String(buffer2, 0, p.getLength()));
					FileHasher.log("接到文件回复：" + msg);

					FileOffsetResponse response = null;
					if (currentStage == 8) {
						try {
							response = parseFileStartResponse(msg);
							if (response == null) {
								if (DataShareClient.this.checkRetry(stageEight,
										maxRetries, backoffSeconds) == -1) {
									// 断开
									if (sendListener != null) {
										sendListener.onDisConnect();
									}
									sendSocket.close();
									stopSendFile();
									
									break;
								} else {
									continue;
								}
							}
							sentMessages.remove(stageEight);
							
							// The peer already holds this file, so its full size counts as sent
							// and the loop moves to the next file. If it was the last file, the
							// finish phase still runs.
							if (response.getResult() == codeAlreadyDone) {
								FileHasher.log("此文件早已传输完成");
								sentBytes += fileList.get(0).getFileSize();
								fileList.remove(0);
								// 下一个文件

								if (fileList.size() == 0) {
									reportProgress();
									allFilesSent = 1;
								}
								break;// 还是要发送FileEnd有可能最后一个文件已经传过了

							} else if (response.getResult() == codeNotEnoughMemory) {
								if (sendListener != null) {
									sendListener.onReceiverNotEnoughMemory();
								}
								stopSendFile();
								break;
							} else if (response.getResult() == errorPathNotFound) {// 无法解析路径，文件不存在，没有读取权限，路径是一个目录
								if (sendListener != null) {
									sendListener.onSendFileFail(fileList.get(0)
											.getLocalPath(), 3, "文件路径不存在");
								}
								stopSendFile();
								break;
							} else if (response.getResult() == errorIo) {
								if (sendListener != null) {
									sendListener
											.onSendFileFail(
													fileList.get(0).getLocalPath(),
													4, "读取文件发生的其他IO异常");
								}
								stopSendFile();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (DataShareClient.this.checkRetry(stageEight,
									maxRetries, backoffSeconds) == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								
								stopped = true;
								break;
							}
							continue;
						}
					}
					// Reached in the same iteration as an accepted start reply; a negative offset
					// from the peer is treated as 0.
					if (currentStage == 9) {
						try {
							sendFileChunk(
									response.getOffset() < 0 ? 0 : response.getOffset());
							currentStage = 11;
						} catch (IOException e) {
							e.printStackTrace();
							if (sendListener != null) {
								sendListener.onSendFileFail(fileList.get(0)
										.getLocalPath(), 4, "读取文件发生的其他IO异常");
							}
							stopSendFile();
							break;
						}
					}

					// Also entered right after the first chunk is sent, while msg is still the
					// start reply. parseChunkAck returns null for it, and checkRetry then usually
					// returns 1 because the chunk was just sent, so the loop goes back to receive.
					if (currentStage == 11) {
						try {
							TransferResult chunkResult = parseChunkAck(msg);
							if (chunkResult == null) {
								if (DataShareClient.this.checkRetry(
										stageEleven, maxRetries, backoffSeconds) == -1) {
									// 断开
									if (sendListener != null) {
										sendListener.onDisConnect();
									}
									sendSocket.close();
									sentMessages.remove(stageEight);
									stopped = true;
									break;
								} else {
									continue;
								}
							}
							if (chunkResult == TransferResult.COMPLETE) {
								if (fileList.size() == 0) {
									allFilesSent = 1;
								}
								break;
							} else if (chunkResult == TransferResult.CONTINUE) {
								try {
									sendFileChunk(-1);
									currentStage = 11;
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else if (chunkResult == TransferResult.RECEIVER_ERROR) {
								stopped = true;
								break;
							} else if (chunkResult == TransferResult.RESEND) {
								// Restarts the file from zero: the outer loop sends its start
								// message again.
								fileList.get(0).setOffset(0L);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (DataShareClient.this.checkRetry(stageEleven,
									maxRetries, backoffSeconds) == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								sentMessages.remove(stageEight);
								stopped = true;
								break;
							}
							continue;
						}
					}
				}
			}

			// The finish message is sent only when every file was sent and nothing stopped the
			// transfer.
			if (allFilesSent == 1 && !stopped) {
				try {
					FileHasher.log("发送文件传完通知");
					sendTransferComplete();
				} catch (Exception e2) {
				}
				currentStage = 13;
				while (!stopped) {
					byte[] buffer = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buffer,
							buffer.length);
					try {
						sendSocket.receive(packet);
					} catch (IOException e) {
						e.printStackTrace();
						if (currentStage == 13) {
							if (DataShareClient.this.checkRetry(stageThirteen,
									maxRetries, backoffSeconds) == -1) {
								// 断开
								if (sendListener != null) {
									sendListener.onDisConnect();
								}
								sendSocket.close();
								sentMessages.remove(stageThirteen);
								stopped = true;
								break;
							}
						}
						continue;
					}
					String rcvMsg = FileHasher.decode(new String(buffer, 0, packet
							.getLength()));
					FileHasher.log("接收文件传完通知" + rcvMsg);
					if (currentStage == 13) {
						try {
							// Any finish reply ends the loop; only codeOk and codeBadFile produce
							// a callback.
							int result = parseFinishResult(rcvMsg);
							sentMessages.remove(stageThirteen);
							if (result == codeOk) {
								if (sendListener != null) {
									sendListener.onSendAllFileFinish();
								}

							} else if (result == codeBadFile) {
								if (sendListener != null) {
									sendListener.onSendFileFail("",2, "文件夹校验不通过，需要全部重新传");
								}
							}
							break;
						} catch (JSONException e) {
							if (currentStage == 13) {
								if (DataShareClient.this.checkRetry(
										stageThirteen, maxRetries, backoffSeconds) == -1) {
									// 断开
									if (sendListener != null) {
										sendListener.onDisConnect();
									}
									sendSocket.close();
									sentMessages.remove(stageThirteen);
									stopped = true;
									break;
								}
							}
							continue;
						}
					}
				}
			}
		}

		/**
		 * Recorded before the send, so the stage-thirteen entry exists even when sendText throws.
		 */
		private void sendTransferComplete() throws IOException {
			String transferComplete = FileHasher.encode(finishTemplate);
			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageThirteen);
			sm.setRetryCount(0);
			sm.setData(transferComplete.getBytes());
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageThirteen, sm);
			sendText(transferComplete);
		}

		/**
		 * The folder info covers the full list as passed to start, before any file has been
		 * removed.
		 */
		private void sendFolderInfo() throws IOException {
			String fileInfo = buildFolderInfoMessage(fileList, folderInfo);
			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageSeven);
			sm.setRetryCount(0);
			sm.setData(fileInfo.getBytes());
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageSeven, sm);
			sendText(fileInfo);
		}

		/**
		 * Progress is a percentage with two decimals: sentBytes 1234 of totalBytes 10000 gives
		 * (int)(0.1234 * 10000) / 100 = 12.34. Speed is acknowledged bytes per second since
		 * startTime, so 81460 bytes after 2000 ms gives 40730.
		 */
		private void reportProgress() {
			if (sendListener != null) {
				long now = System.currentTimeMillis();
				long time = now - startTime;
				float process = 0;
				if (totalBytes > 0) {
					// 保留两位小数
					process = (int) ((float) sentBytes / (float) totalBytes * 10000) / (float) 100;
				}
				float speed = (float) acknowledgedBytes
						/ (float) time * (float) 1000;
				sendListener.updateProcess(process, speed);

			}
		}

		public void stop() {
			handshakeLoop.stop();
			stopped = true;
		}

		/**
		 * Only stores the inputs and sums the file sizes into totalBytes. resume() resets the
		 * flags and must also run before submission, as startSendFile does.
		 */
		public void start(List<FileInfo> fileList, FolderInfo folderInfo,
				SendListener sendListener) {
			this.fileList = fileList;
			this.folderInfo = folderInfo;
			this.sendListener = sendListener;

			totalBytes = 0;// 总字节量
			sentBytes = 0;// 已传输字节量(包含未确认)
			acknowledgedBytes = 0;// 已确认字节 (用来计算平均速度

			if (fileList != null) {
				for (FileInfo info : fileList) {
					long length = info.getFileSize();
					totalBytes += length;
				}
			}
		}

		/**
		 * Clears stopped and marks the task busy; startSendFile calls it after start() and before
		 * submitting.
		 */
		public void resume() {
			handshakeLoop.start();
			stopped = false;
			idle = false;
		}

		public boolean isIdle() {
			return idle;
		}

		/**
		 * onStopSendFile fires only when the run ended with stopped set. That includes exhausted
		 * retries and receiver errors as well as stop().
		 */
		@Override
		public void run() {
			FileHasher.log("发送线程开始");
			handshakeLoop.runHandshake(sendListener);
			transferFiles();
			FileHasher.log("发送线程结束");
			idle = true;
			if (sendListener != null && stopped == true) {
				sendListener.onStopSendFile();
			}
		}

	}

	/**
	 * With maxRetry > 0, a message already resent maxRetry times returns -1. Otherwise the message
	 * is resent once the time since its last send reaches backoffSeconds * (retryCount + 1)
	 * seconds. With a 5 s backoff the resends come 5, 10, ... 30 s apart, about 105 s in all, and
	 * -1 comes at the next call after the sixth.
	 */
	private int checkRetry(int noPMsg, int maxRetry, int backoffSeconds) {
		SentMessage sentMessage = sentMessages.get(noPMsg);
		if (sentMessage == null) {
			return -2;// 未找到消息
		}

		if (maxRetry > 0) {
			if (sentMessage.getRetryCount() >= maxRetry) {
				return -1;
			}
		}
		long time = System.currentTimeMillis() - sentMessage.getLastSendTime();
		if (time >= backoffSeconds * 1000
				* (sentMessage.getRetryCount() + 1)) {
			try {
				sendBytes(sentMessage.getData());
				sentMessage.setRetryCount(sentMessage
						.getRetryCount() + 1);
				sentMessage.setLastSendTime(System.currentTimeMillis());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return 0;// 已重发
		}
		return 1;// 还在超时时间内，无需重发
	}

	/**
	 * Reads deviceName, ptt and verMatch. A missing key throws JSONException, which the handshake
	 * treats as an unexpected message.
	 */
	private BroadcastResponse parseBroadcastResponse(DatagramPacket packet,
			String rcvMsg) throws JSONException {
		Object json = new JSONTokener(rcvMsg).nextValue();
		if (!(json instanceof JSONObject)) {
			throw new JSONException(rcvMsg + "is not json ");
		}
		JSONObject jo = (JSONObject) json;
		int msgType = jo.getInt("msgType");
		int msgNo = jo.getInt("msgNo");
		if (msgType == 1 && msgNo == msgNoHello) {
			String deviceName = jo.getString("deviceName");
			String ptt = jo.getString("ptt");
			int verMatch = jo.getInt("verMatch");
			BroadcastResponse broadcastResponse = new BroadcastResponse();
			broadcastResponse.setDeviceName(deviceName);
			broadcastResponse.setPtt(ptt);
			broadcastResponse.setVerMatch(verMatch == 1);
			// A matching reply fixes peerAddress, which sends every later message to this sender
			// instead of the broadcast address.
			if (verMatch == 1) {
				// 如果相互找到了，那么以后就用这个地址通信
				peerAddress = packet.getAddress();
			}
			return broadcastResponse;
		} else {
			return null;
		}
	}
	/**
	 * Returns null when a JSONException occurs.
	 */
	private String buildFileStartMessage(FileInfo fileInfo) {
		JSONTokener tokener = new JSONTokener(fileStartTemplate);
		try {
			Object json = tokener.nextValue();
			JSONObject jo = (JSONObject) json;
			jo.put("filePath", fileInfo.getFilePath());
			jo.put("fileSize", fileInfo.getFileSize());
			jo.put("filemd5", fileInfo.getFileMd5());
			jo.put("deviceNo", deviceNo);
			return FileHasher.encode(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists every file in infoList with its path, size and md5 under fileList. The folder totals
	 * come from folderInfo as given and are not recomputed from the list.
	 */
	private String buildFolderInfoMessage(List<FileInfo> infoList, FolderInfo folderInfo) {
		JSONTokener tokener = new JSONTokener(folderInfoTemplate);
		try {
			Object json = tokener.nextValue();
			JSONObject jo = (JSONObject) json;
			jo.put("folderPath", folderInfo.getFolderPath());
			jo.put("totalFileNum", folderInfo.getTotalFileNum());
			jo.put("totalFileSize", folderInfo.getTotalFileSize());
			jo.put("deviceNo", deviceNo);
			jo.put("dataName", folderInfo.getDataName());

			int length = infoList.size();
			JSONArray jsa = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject jso = new JSONObject();
				FileInfo info = infoList.get(i);
				jso.put("filePath", info.getFilePath());
				jso.put("fileSize", info.getFileSize());
				jso.put("filemd5", info.getFileMd5());
				jsa.put(jso);
			}
			jo.put("fileList", jsa);
			return FileHasher.encode(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 发送广播，由远程设备响应
	private void sendBroadcastHello(DatagramSocket sendSocket) {
		try {
			byte[] data = buildHelloMessage().getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length,
					null, serverPort);
			InetAddress address = FileHasher.getBroadcastAddress();
			FileHasher.log("Util.getBroadcastAddress()=" + address.toString());
			packet.setAddress(address);
			sendSocket.send(packet);

			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageOne);
			sm.setRetryCount(0);
			sm.setData(data);
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageOne, sm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 未握手成功时发往广播地址
	private void sendBytes(byte[] data) throws IOException {
		// Used for resends of bytes that are already encoded. The packet is built for peerAddress
		// and replaced with a broadcast packet when that address is null.
		DatagramPacket packet = new DatagramPacket(data, data.length,
				peerAddress, serverPort);
		if (peerAddress == null) {
			packet = new DatagramPacket(data, data.length, FileHasher.getBroadcastAddress(), serverPort);
		}
		sendSocket.send(packet);
	}

	/**
	 * Any reply with msgType 1 and msgNo 2 counts as the acknowledgement; its other fields are not
	 * read.
	 */
	private boolean isDeviceNoAck(String rcvMsg) throws JSONException {
		Object json = new JSONTokener(rcvMsg).nextValue();
		if (!(json instanceof JSONObject)) {
			throw new JSONException(rcvMsg + "is not json ");
		}
		JSONObject jo = (JSONObject) json;
		int msgType = jo.getInt("msgType");
		int msgNo = jo.getInt("msgNo");
		return msgType == 1 && msgNo == msgNoDeviceNo;
	}

	/**
	 * getBytes uses the platform default charset, as do the copies stored for resends, so a resend
	 * matches the first send.
	 */
	private void sendText(String str) throws IOException {
		byte[] data = str.getBytes();
		DatagramPacket packet = new DatagramPacket(data, data.length,
				peerAddress, serverPort);
		if (peerAddress == null) {
			packet = new DatagramPacket(data, data.length, FileHasher.getBroadcastAddress(), serverPort);
		}
		sendSocket.send(packet);
	}

	/**
	 * The result length is a.length + b.length, and only the first len bytes of b are copied, so
	 * the rest stay zero. A 150-byte header, a 40780-byte buffer and len 500 give 40930 bytes, of
	 * which the last 40280 are zero.
	 */
	private static byte[] concatBytes(byte[] a, byte[] b, int len) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, len);
		return c;
	}

	/**
	 * Sends first and records after, so if sendText throws, nothing new is stored under stage
	 * three.
	 */
	private void sendDeviceNo() {
		FileHasher.log("sendDeviceNO");
		try {
			String di = buildDeviceNoMessage();
			sendText(di);
			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageThree);
			sm.setRetryCount(0);
			sm.setData(di.getBytes());
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageThree, sm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored under stage five, which the retries in receiveData use.
	 */
	private void sendGetData() {
		try {
			String gt = FileHasher.encode(getDataTemplate);
			sendText(gt);
			SentMessage sm = new SentMessage();
			sm.setMsgNo(stageFive);
			sm.setRetryCount(0);
			sm.setData(gt.getBytes());
			sm.setLastSendTime(System.currentTimeMillis());// 最后发送消息的时间
			sentMessages.put(stageFive, sm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * remove succeeds only while the task is still queued; in that case run never executes to
	 * reset idle, so idle is reset here. cancel(true) interrupts a running task, whose loops also
	 * exit on the stop flags.
	 */
	public void stopGetData() {
		getDataTask.stop();
		if (getDataFuture != null) {
			if (executor.remove((Runnable) getDataFuture)) {
				getDataTask.idle = true;
			}
			getDataFuture.cancel(true);
		}
	}

	// 先发送广播，握手结束后与车机建立连接并获取数据

	public boolean startGetData(DataListener dataListener) {
		this.dataListener = dataListener;
		boolean started = false;
		if (getDataTask.isIdle()) {
			getDataTask.start();
			getDataFuture = executor.submit(getDataTask);
			started = true;
		}
		// 如果当前线程未在idle状态，什么都不做
		return started;
	}

	
	/**
	 * Returns false while a previous send is still running or queued. Otherwise it resets the task
	 * with the new list and submits it behind any queued get-data task.
	 */
	public boolean startSendFile(List<FileInfo> fileList, FolderInfo folderInfo,SendListener sendListener) {
		boolean started = false;
		if (sendFileTask.isIdle()) {
			sendFileTask.start(fileList, folderInfo, sendListener);
			sendFileTask.resume();
			sendFileFuture = executor.submit(sendFileTask);
			started = true;
		}
		return started;
	}

	/**
	 * Follows the same pattern as stopGetData. The transfer loop also calls this from the worker
	 * thread after reporting a failed start reply.
	 */
	public void stopSendFile() {
		sendFileTask.stop();
		if (sendFileFuture != null) {
			if (executor.remove((Runnable) sendFileFuture)) {
				sendFileTask.idle = true;
			}
			sendFileFuture.cancel(true);
		}

	}

	/**
	 * port is sendSocket's local port, where replies are received; both ports are read in
	 * runHandshake before the first broadcast.
	 */
	private String buildHelloMessage() {
		JSONTokener tokener = new JSONTokener(helloTemplate);
		try {
			Object json = tokener.nextValue();
			JSONObject jo = (JSONObject) json;
			jo.put("version", protocolVersion);
			JSONArray jsa = new JSONArray();
			for (int i = 0; i < supportedVersions.length; i++) {
				jsa.put(supportedVersions[i]);
			}
			jo.put("ptt", jsa);
			jo.put("deviceName", this.deviceName);
			jo.put("port", this.localPort);
			jo.put("receivePort", this.receivePort);
			return FileHasher.encode(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null on a JSONException; sendDeviceNo's catch then absorbs the failing send.
	 */
	private String buildDeviceNoMessage() {
		JSONTokener tokener = new JSONTokener(deviceNoTemplate);
		try {
			Object json = tokener.nextValue();
			JSONObject jo = (JSONObject) json;
			jo.put("deviceNo", this.deviceNo);
			return FileHasher.encode(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
