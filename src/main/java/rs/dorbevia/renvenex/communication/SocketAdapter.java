/*
 * Keeps one framed TCP connection to a server and retries it after failures. connect runs
 * tryConnect in the background; success starts one reader and one writer thread, notifies
 * listeners, then calls the ConnectedCallback. The writer frames each queued action as two magic
 * bytes, a 4-byte big-endian length and the encoded body. The reader waits for a zero greeting
 * byte, reassembles frames and passes decoded ServerEvents to the MessageTransporter. Failures on
 * either thread funnel into the synchronized tryReconnection, and lifecycle changes reach each
 * registered BaseActivity through runOnUiThread.
 */
package rs.dorbevia.renvenex.communication;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.MessageTransporter;
import rs.renvenex.communication.message.Message;
import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.SignInCompleted;

public class SocketAdapter {

    public final static String LogTag="SocketAdapter";

    /**
     * Reason codes for onInitConnectionFail; tryReconnection reports ConnectionFailedServer when
     * login retries run out.
     */
    public static final int ConnectionFailedFacebook = 0;
    public static final int ConnectionFailedServer = 1;
    public static final int ConnectionFailedPorts = 2;
    public static final int ConnectionFailedMaintaining = 3;

    /**
     * Retry budgets; the counter drops before each retry and stops at 0, so a failed login connect
     * makes 5 attempts in all, the first plus 4 retries.
     */
    public static final int LoginReconnectionCount=5   ;
    public static final int BreakReconnectionCount=10  ;


    /**
     * Values of connectionState; only StateConnected lets sendMessage enqueue and keeps the reader
     * and writer loops running.
     */
    public static final int StateConnected = 1 ;
    public static final int StateReconnection = 2 ;
    public static final int StateDisconnected = 0 ;

    /**
     * Reason codes for CommunicationException; both threads' run methods start the same
     * reconnection whatever the code.
     */
    public static final int CONNECTION_FAIL = 2; // communication with server is not working
    public static final int INIT_CONNECTION_FAIL = 0;
    public static final int COMMUNICATION_PROTOCOL_FAIL = 4; //try to reconnect

    /**
     * 2 magic bytes plus a 4-byte length.
     */
    public static final int HEADER_SIZE = 6;
    /**
     * Initial cap on the receive buffer; longer bodies grow it by doubling as it fills.
     */
    private static final int BODY_BUFFER_CHUNK = 4096;
    /**
     * Checked in the first two bytes of every received frame and written into every sent one;
     * being a mutable static, a change affects every adapter.
     */
    public static int Magic = 3854;

    private Socket socket = null;
    private String serverIp;
    private int serverPort;
    private MessageTransporter messageTransporter;
    private SocketWriter writer;
    private SocketReader reader;
    /**
     * The reader and writer threads share this one instance.
     */
    private MessageAssembler assembler = new AMF3Assembler();
    /**
     * Retries left in the current round; reset only when a new round starts.
     */
    private int tryReconnectionCnt = 0;
    private ConnectedCallback onConnected;
    /**
     * Volatile because the reader, writer, background connect task and callers all read it from
     * different threads.
     */
    private volatile int connectionState = StateDisconnected;
    /**
     * Copy-on-write so listeners can be added or removed while a notification loop iterates.
     */
    private CopyOnWriteArrayList<BaseActivity> connectionListener = new CopyOnWriteArrayList<>();


    /**
     * Returns at once; connecting and any retries run in an AsyncTask, so the ConnectedCallback
     * fires on that background thread.
     */
    public void connect(String ip, int port, ConnectedCallback onConn) {
        this.serverIp = ip;
        this.serverPort = port;
        this.onConnected = onConn;

        Log.i(LogTag, "Connection to " + serverIp + ":" + serverPort + " requested...");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... urls) {
                tryConnect(true);
                return null;
                }
            }.execute();
    }

    /**
     * Marks reader and writer as user-stopped before closing the socket, so the exceptions the
     * close causes in their threads do not start a reconnection; does nothing when already
     * disconnected.
     */
    public void disconnect() {
        if (connectionState != StateDisconnected) {
            if (reader != null) {
                reader.userDisconnected = true;
                reader = null;
            }

            if (writer != null) {
                writer.userDisconnected = true;
                writer = null;
            }

            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(LogTag, "Cant close the socket", e);
                e.printStackTrace();
            } finally {
                socket = null;
            }

            connectionState = StateDisconnected;
            Log.i(LogTag, "Disconnect from " + serverIp + ":" + serverPort);
        }
    }

    /**
     * Closes the socket without setting the userDisconnected flags, so the reader's blocked read
     * fails and its handler runs tryReconnection(false) as for a real break.
     */
    public void initiateConnectionBreak() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * loginInitiated picks the retry budget and which failure callback fires when retries run out;
     * every retry passes it on unchanged.
     */
    private void tryConnect(boolean loginInitiated) {
        try {
            socket = new Socket();
            // 4-second timeout; this failure or any later one in the try block lands in the catch.
            socket.connect(new InetSocketAddress(this.serverIp, this.serverPort), 4000);
            socket.setTcpNoDelay(true);
            // Read before the state changes, so the callback can tell a recovered connection from
            // a first one.
            boolean wasReconnecting = connectionState == StateReconnection;
            // Set before the threads start, because both loops exit at once unless the state is
            // StateConnected.
            connectionState = StateConnected;
            // Each connect builds new reader and writer objects, so the greeting wait and the
            // outgoing backlog start fresh.
            Thread readerThread = new Thread(reader = new SocketReader(), "socket-reader");
            readerThread.start();
            Thread writerThread = new Thread(writer = new SocketWriter(), "socket-writer");
            writerThread.start();
            Log.i(LogTag, "Connected to " + serverIp + ":" + serverPort);
            connectionEstablished();
            this.onConnected.onConnected(wasReconnecting);

        } catch (Exception e) {
            try {
                // Pauses 2 seconds per failure, so five failed login attempts add 10 seconds on
                // top of connect timeouts.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {}
            e.printStackTrace();
            tryReconnection(loginInitiated);
        }
    }

    /**
     * Starts a break-style round with a budget of 10 in the background, unless a round is already
     * running.
     */
    public void reconnect() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... urls) {
                tryReconnection(false);
                return null;
            }
        }.execute();
    }

    /**
     * Synchronized so one thread runs a round; the retry chain recurses through tryConnect while
     * holding the lock, and new threads' failure handlers wait on it.
     */
    private synchronized void tryReconnection(boolean loginInitiated) {
        // Only a round's first failure tears down the old connection, sets the budget and reports
        // the break; disconnect also flags the other thread so it starts no second round.
        if (connectionState != StateReconnection) {
            disconnect();
            connectionState = StateReconnection;
            if (loginInitiated) {
                tryReconnectionCnt = LoginReconnectionCount;
            } else {
                tryReconnectionCnt = BreakReconnectionCount;
            }
            connectionBreak();
        }
        // Example: after a break the budget is 10, so attempts run with 9 down to 1 left and the
        // round stops at 0, after 9 attempts.
        tryReconnectionCnt--;

        // Reports the failure matching how the round began, then drops to StateDisconnected so a
        // later connect or reconnect starts a new round.
        if (tryReconnectionCnt <= 0) {
            if (loginInitiated) {
                connectionInitFail(ConnectionFailedServer);
            } else {
                reconnectFailed();
            }
            disconnect();
        } else {
            Log.i(LogTag, "Connect failed on " + serverIp + ":" + serverPort + ". Reconnecting... " + tryReconnectionCnt);
            tryConnect(loginInitiated);
        }
    }

    public void setMessageTransporter(MessageTransporter transporter) {
        this.messageTransporter = transporter;
    }

    public void sendMessage(PlayerAction msg) {
        // Actions are dropped, not queued, unless connected with a live writer.
        if (connectionState == StateConnected && writer != null) {
            writer.sendMessageToServer(msg);
        }
    }

    public boolean isConnected() {
        return connectionState == StateConnected;
    }
    public boolean isReconnecting() {
        return connectionState == StateReconnection;
    }
    public boolean isDisconnected() {
        return connectionState == StateDisconnected;
    }



    @SuppressLint("DefaultLocale")
    public static String byteArrayToHex(byte[] bytes, int size) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < size; i++)
            sb.append(String.format("%02x", bytes[i] & 0xff));
        return sb.toString();
    }

    /**
     * Only SignInCompleted is inspected; any status but success is passed on as the refusal reason
     * and the connection is closed with the reconnection flags set.
     */
    public void sniffMessage(Message m) {
        if (m instanceof SignInCompleted) {
            SignInCompleted event = (SignInCompleted) m;
            if (event.status == SignInCompleted.Successful) {
                authenticationDone();
            } else {
                serverRefusedConnection(event.status);
                disconnect();
            }
        }
    }

    /**
     * Each notification is handed to the listener's runOnUiThread, so its callback runs on the UI
     * thread.
     */
    public void addConnectionListener(BaseActivity listener) {
        connectionListener.add(listener);
    }

    public void removeConnectionListener(BaseActivity listener) {
        connectionListener.remove(listener);
    }

    /**
     * Called from the connecting thread; tryReconnection passes ConnectionFailedServer.
     */
    public void connectionInitFail(final int reason) {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listener.onInitConnectionFail(reason);
                }
            });
        }
    }

    /**
     * sniffMessage passes the SignInCompleted status as reason.
     */
    public void serverRefusedConnection(final int reason) {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listener.onRefusedConnection(reason);
                }
            });
        }
    }



    /**
     * Reported once per round, when the round starts.
     */
    private void connectionBreak() {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listener.onConnectionBreak();
                }
            });
        }
    }

    /**
     * Reported when a round started by a break or by reconnect ends without a connection.
     */
    public void reconnectFailed() {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onReconnectionFailed();
                }
            });
        }
    }


    /**
     * Posted from tryConnect after both threads have started, just before the ConnectedCallback
     * runs.
     */
    private void connectionEstablished() {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listener.onConnectionEstablished();
                }
            });
        }
    }

    /**
     * Reached through sniffMessage on a successful sign-in.
     */
    private void authenticationDone() {
        for (final BaseActivity listener : connectionListener) {
            listener.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listener.onAuthenticationDone();
                }
            });
        }
    }

    /**
     * Drains an unbounded action queue onto the socket from its own thread, so sendMessage callers
     * never wait on network I/O.
     */
    class SocketWriter implements Runnable {

        /**
         * Set by disconnect; ends the loop and suppresses reconnection from this thread's
         * failures.
         */
        volatile boolean userDisconnected = false;
        LinkedBlockingQueue<PlayerAction> backlog = new LinkedBlockingQueue<PlayerAction>();

        public void sendMessageToServer(PlayerAction act) {
            try {
                // put on an unbounded queue does not wait for space; only an interrupt of the
                // caller reaches the catch.
                backlog.put(act);
            } catch (InterruptedException e) {
                if (!userDisconnected) {
                    e.printStackTrace();
                    tryReconnection(false);
                }
            }
        }

        private void writeData() throws Exception {
            while (connectionState == StateConnected && !userDisconnected) {
                // The timeout makes the loop recheck the state and flag at least once a second, so
                // the thread can end.
                PlayerAction msg = backlog.poll(1000, TimeUnit.MILLISECONDS);
                if (msg != null) {
                    sendMessageInSocket(msg);
                }
            }
        }

        /**
         * Only this thread writes to the socket, so header and body pairs cannot interleave.
         */
        private void sendMessageInSocket(PlayerAction msg) throws CommunicationException {
            try {
                OutputStream out = socket.getOutputStream();

                byte[] serialized = assembler.codeMessage(msg);
                if (serialized == null) {
                    throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL);
                }
                int size = serialized.length;

                // Taken high byte first: for a 300-byte body the length bytes are 0, 0, 1, 44.
                byte[] header = {
                        (byte) ((Magic & 0xff00) >> 8),
                        (byte) (Magic & 0xff),
                        (byte) ((size & 0xff_00_00_00) >> 24),
                        (byte) ((size & 0xff_00_00) >> 16),
                        (byte) ((size & 0xff_00) >> 8),
                        (byte) (size & 0xff),
                };

                out.write(header);
                out.write(serialized);
                out.flush();
            } catch (Exception e) {
                // Every exception above, including the null-encoding one, leaves as
                // CONNECTION_FAIL because this catch wraps it again.
                throw new CommunicationException(CONNECTION_FAIL);
            }
        }

        @Override
        public void run() {
            try {
                writeData();
            } catch (Exception e) {
                // Under the lock: a reconnection the other thread started has already set the flag.
                synchronized (SocketAdapter.this) {
                    if (!userDisconnected) {
                        e.printStackTrace();
                        tryReconnection(false);
                    }
                }

            }
        }
    }

    /**
     * Parses the stream on its own thread, alternating between filling the header and the body and
     * carrying partial reads across loop passes.
     */
    class SocketReader implements Runnable {

        /**
         * Per connection, so a new reader waits for the greeting again after every reconnect.
         */
        boolean policyReceived = false;
        /**
         * Set by disconnect so the exception from closing the socket starts no reconnection.
         */
        volatile boolean userDisconnected = false;

        private void readData() throws Exception {
            boolean readingDataBody = false;
            byte[] header = new byte[HEADER_SIZE];
            byte[] data = null;
            int bodySize = 0;
            InputStream is = socket.getInputStream();
            // Bytes still missing from the current header or body; no read asks for more, so none
            // runs into the next frame.
            int bytesToRead = HEADER_SIZE;

            // Checked only between reads; a read blocked on the socket ends when the socket is
            // closed.
            while (connectionState == StateConnected) {
                //wait for policy response
                while (!policyReceived) {
                    // Blocks until the next greeting byte; -1 means the server closed the socket.
                    int value = is.read();
                    if (value == -1) {
                        throw new CommunicationException(CONNECTION_FAIL, "Connection closed");
                    }
                    // Bytes before the first zero are discarded, and the zero itself belongs to no
                    // frame.
                    if (value == 0) {
                        policyReceived = true;
                    }
                }

                if (policyReceived) {
                    //read remote message
                    if (!readingDataBody) {
                        // Resumes where a partial read stopped: after 4 of 6 bytes, bytesToRead is
                        // 2 and the read starts at index 4.
                        int readBytes = is.read(header, HEADER_SIZE-bytesToRead, bytesToRead);
                        if (readBytes == -1) {
                            throw new CommunicationException(CONNECTION_FAIL, "Connection closed");
                        } else {
                            if (readBytes < bytesToRead) {
                                bytesToRead -= readBytes;
                            } else {
                                if ((header[0] != ((Magic & 0xff00) >> 8)) || (header[1] != (Magic & 0xff))) {
                                    throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL, "Magic number wrong!");
                                }
                                // Bytes 2 to 5 read as a big-endian int, so 0, 0, 1, 44 gives a
                                // body of 300 bytes.
                                DataInputStream dio = new DataInputStream(new ByteArrayInputStream(header, 2, 4));
                                bodySize = dio.readInt();

                                // A length with the top bit set reads as negative and is rejected.
                                if (bodySize < 0) {
                                    throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL, "Data size wrong!");
                                }
                                bytesToRead = bodySize;
                                // Allocates at most 4096 bytes up front whatever length is
                                // declared; a zero length makes an empty buffer, reads zero bytes
                                // and is decoded on the next pass.
                                data = new byte[Math.min(bodySize, BODY_BUFFER_CHUNK)];
                                readingDataBody = true;
                            }
                        }
                    } else {
                        // How much of the body has arrived so far.
                        int offset = bodySize - bytesToRead;
                        // Grows only when the buffer is full and the body is not: for 10000 bytes
                        // it goes 4096, 8192, then 10000, with long math so doubling cannot
                        // overflow int.
                        if (offset == data.length && data.length < bodySize) {
                            data = Arrays.copyOf(data, (int) Math.min((long) bodySize, (long) data.length * 2));
                        }
                        // Free space never exceeds bytesToRead, because the buffer never grows
                        // beyond bodySize.
                        int readBytes = is.read(data, offset, data.length - offset);
                        if (readBytes == -1) {
                            throw new CommunicationException(CONNECTION_FAIL, "Connection closed");
                        } else {
                            if (readBytes < bytesToRead) {
                                bytesToRead -= readBytes;
                            } else {

                                // The body completes only once the buffer has grown to exactly
                                // bodySize.
                                Object msg = assembler.decodeMessage(data);
                                if (msg == null) {
                                    throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL);
                                }
                                // Decoded objects that are not ServerEvents are dropped without
                                // error.
                                if (msg instanceof ServerEvent) {
                                    messageTransporter.sendMessageFromServerToClient((ServerEvent) msg);
                                }
                                readingDataBody = false;
                                bytesToRead = HEADER_SIZE;
                            }
                        }

                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                readData();
            } catch (Exception e) {
                // Under the lock: a reconnection the other thread started has already set the flag.
                synchronized (SocketAdapter.this) {
                    if (!userDisconnected) {
                        e.printStackTrace();
                        tryReconnection(false);
                    }
                }
            }
        }

    }

    public interface ConnectedCallback {
        /**
         * Tells whether the connection came from a reconnection round; runs on the connecting
         * thread, not the UI thread.
         */
        void onConnected(boolean wasReconnecting);
    }
}
