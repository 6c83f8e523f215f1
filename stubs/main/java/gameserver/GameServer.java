/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * Listens on 127.0.0.1 (global.port of src/main/assets/global.properties unless told otherwise),
 * greets each connection with bytes ending in one 0 byte, then reads and writes frames of
 * 0x0F 0x0E, a 4-byte big-endian length and one AMF3-coded message (the app's own AMF3Assembler).
 * It signs players in, keeps their state in memory, answers the lobby (PlayerSession) and hands
 * games to GameSequence. It also answers the address look-up (global.server) over HTTP.
 *
 * Settings: system properties read when the class loads, or the static fields set by tests:
 * gameserver.signInStatus (refuse sign-in with that SignInCompleted status), gameserver.maintenance,
 * gameserver.answerPings, gameserver.dropAfterMs (close each connection that long after it opens),
 * gameserver.dailyRewards, gameserver.weeklyResult (a PreviousLeagueInfo once per player),
 * gameserver.reconnectGraceMs (how long a session waits for SyncRequest).
 * Run: mvn -q compile exec:java -Dexec.mainClass=gameserver.GameServer [-Dexec.args="port httpPort"]
 */
package gameserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.PropertyProxyRegistry;

import rs.dorbevia.renvenex.communication.AMF3Assembler;
import rs.renvenex.communication.message.Message;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.SignInCompleted;
import rs.renvenex.communication.message.SyncRequest;
import rs.renvenex.games.wordsearch.message.WordRiddle;
import rs.renvenex.player.achievements.message.Achievement;
import rs.renvenex.player.history.message.LeagueHistory;
import rs.renvenex.player.message.GameSequenceFinished;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.PlayerPing;
import rs.renvenex.player.message.ServerStatus;
import rs.renvenex.player.message.SignIn;
import rs.renvenex.player.message.SignOut;

public class GameServer {

	public static volatile int signInStatus = Integer.getInteger("gameserver.signInStatus", SignInCompleted.Successful);
	public static volatile boolean maintenance = Boolean.getBoolean("gameserver.maintenance");
	public static volatile boolean answerPings = Boolean.parseBoolean(System.getProperty("gameserver.answerPings", "true"));
	public static volatile long dropAfterMs = Long.getLong("gameserver.dropAfterMs", 0L);
	public static volatile boolean dailyRewards = Boolean.parseBoolean(System.getProperty("gameserver.dailyRewards", "true"));
	public static volatile boolean weeklyResult = Boolean.getBoolean("gameserver.weeklyResult");
	public static volatile long reconnectGraceMs = Long.getLong("gameserver.reconnectGraceMs", 60000L);

	static final String ACCESS_KEY = "stand-in";
	private static final byte[] GREETING = "gameserver stand-in\0".getBytes(StandardCharsets.US_ASCII);

	private final LobbyData lobby = new LobbyData();
	private final AMF3Assembler assembler = new AMF3Assembler();
	private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
		Thread t = new Thread(r, "gameserver-timer");
		t.setDaemon(true);
		return t;
	});
	/** Players by "guest:" + guest id or "fb:" + Facebook id; sessions by player id. Guarded by this. */
	private final HashMap<String, PlayerState> players = new HashMap<String, PlayerState>();
	private final HashMap<Long, PlayerSession> sessions = new HashMap<Long, PlayerSession>();
	private final CopyOnWriteArrayList<Connection> connections = new CopyOnWriteArrayList<Connection>();
	private long nextPlayerId = 1001;
	private volatile ServerSocket serverSocket;
	private HttpServer http;
	private Thread acceptor;

	static {
		// BlazeDS writes no public field that has a setter but no getter; the client reads these.
		for (Class<?> c : new Class<?>[] { Achievement.class, GameSequenceFinished.class, LeagueHistory.class, PlayerInfo.class,
				WordRiddle.class }) {
			PropertyProxyRegistry.getRegistry().register(c, new FieldsProxy());
		}
	}

	/** Writes such a field from the field itself (PlayerInfo's proxy serves its subclasses too). */
	static final class FieldsProxy extends BeanProxy {
		private static Field field(Object instance, String name) {
			try {
				Field f = instance.getClass().getField(name);
				return Modifier.isStatic(f.getModifiers()) ? null : f;
			} catch (NoSuchFieldException e) {
				return null;
			}
		}

		@Override
		public boolean isWriteOnly(Object instance, String name) {
			return super.isWriteOnly(instance, name) && field(instance, name) == null;
		}

		@Override
		public Object getValue(Object instance, String name) {
			Field f = super.isWriteOnly(instance, name) ? field(instance, name) : null;
			try {
				return f != null ? f.get(instance) : super.getValue(instance, name);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void log(String line) {
		System.out.println("gameserver: " + line);
	}

	/** Listens on 127.0.0.1:port (0: any free port, see port()) in the background; returns once listening. */
	public static GameServer start(int port) throws IOException {
		return start(port, -1);
	}

	/** As start(port), and answers the address look-up on httpPort when it is not negative. */
	public static GameServer start(int port, int httpPort) throws IOException {
		GameServer server = new GameServer();
		server.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		if (httpPort >= 0) {
			server.startLookUp(httpPort);
		}
		server.listen();
		log("listening on 127.0.0.1:" + server.port());
		return server;
	}

	private void listen() {
		ServerSocket listening = serverSocket;
		acceptor = new Thread(() -> accept(listening), "gameserver-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** The port of the address look-up, or -1 without it. */
	public int httpPort() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			log("closing: " + e);
		}
		if (http != null) {
			http.stop(0);
		}
		for (Connection c : connections) {
			c.close();
		}
		ArrayList<PlayerSession> ended;
		synchronized (this) {
			ended = new ArrayList<PlayerSession>(sessions.values());
		}
		for (PlayerSession s : ended) {
			s.end();
		}
		timer.shutdownNow();
		log("stopped");
	}

	/** Closes every open connection; the sessions wait for the clients' SyncRequest. */
	public void dropConnections() {
		log("dropping " + connections.size() + " connection(s)");
		for (Connection c : connections) {
			c.close();
		}
	}

	/** Stops listening and drops every connection (for tests); the sessions wait for SyncRequest until up(). */
	public void down() throws IOException, InterruptedException {
		log("down");
		serverSocket.close();
		// The listening socket is gone only once its accept() has returned.
		acceptor.join();
		dropConnections();
	}

	/** Listens on the same port again after down(). */
	public void up() throws IOException {
		if (!serverSocket.isClosed()) {
			return;
		}
		serverSocket = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress());
		listen();
		log("up again on 127.0.0.1:" + port());
	}

	/** A player's state by id (for tests), or null. */
	public synchronized PlayerState player(long id) {
		for (PlayerState p : players.values()) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** Forgets every player's state (for tests): each signs in next as a new player. */
	public synchronized void forgetPlayers() {
		players.clear();
	}

	ScheduledExecutorService timer() {
		return timer;
	}

	/** Null once stopped. */
	ScheduledFuture<?> schedule(Runnable task, long ms) {
		try {
			return timer.schedule(task, ms, TimeUnit.MILLISECONDS);
		} catch (RejectedExecutionException e) {
			return null;
		}
	}

	synchronized Collection<PlayerState> knownPlayers() {
		return new ArrayList<PlayerState>(players.values());
	}

	synchronized PlayerState playerByFacebookId(String facebookId) {
		return players.get("fb:" + facebookId);
	}

	synchronized HashSet<Long> onlinePlayerIds() {
		HashSet<Long> ids = new HashSet<Long>();
		for (PlayerSession s : sessions.values()) {
			if (s.isOnline()) {
				ids.add(s.playerId());
			}
		}
		return ids;
	}

	/** True while the player's session has a connection. */
	public boolean isOnline(long playerId) {
		return onlinePlayerIds().contains(playerId);
	}

	/** Tells the player's signed-in friends that the player came or went. */
	private void friendChanged(PlayerState p, boolean online) {
		ArrayList<PlayerSession> others;
		synchronized (this) {
			others = new ArrayList<PlayerSession>(sessions.values());
		}
		for (PlayerSession s : others) {
			if (s.state() != p && s.isOnline() && s.isFriendOf(p)) {
				s.friendChanged(p, online);
			}
		}
	}

	void ended(PlayerSession s) {
		boolean removed;
		synchronized (this) {
			removed = sessions.remove(s.playerId(), s);
		}
		if (removed) {
			friendChanged(s.state(), false);
		}
	}

	private void accept(ServerSocket serverSocket) {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				Connection c = new Connection(socket);
				connections.add(c);
				Thread t = new Thread(c, "gameserver-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					log("accept: " + e);
				}
			}
		}
	}

	private void received(Connection c, Message m) {
		PlayerSession s = c.session;
		if (m instanceof PlayerPing) {
			if (answerPings) {
				ServerStatus status = new ServerStatus(onlinePlayerIds().size(), 0, knownPlayers().size(), maintenance);
				status.playerId = m.playerId;
				status.sourcePlayerId = m.playerId;
				status.controllerId = m.controllerId;
				c.write(status);
			}
		} else if (m instanceof SignIn) {
			signIn(c, (SignIn) m);
		} else if (m instanceof SyncRequest) {
			PlayerSession found;
			synchronized (this) {
				found = sessions.get(m.playerId);
			}
			if (found == null) {
				SignInCompleted expired = new SignInCompleted(SignInCompleted.SessionExpired);
				expired.playerId = m.playerId;
				expired.sourcePlayerId = m.playerId;
				c.write(expired);
				return;
			}
			c.session = found;
			Connection old = found.attach(c);
			if (old != null && old != c) {
				old.session = null;
				old.close();
			}
			found.resync(m);
		} else if (s == null) {
			log("   ignored: not signed in on this connection");
		} else if (m instanceof SignOut) {
			c.session = null;
			s.attach(null);
			s.end();
			c.close();
		} else {
			s.handle(m);
		}
	}

	private void signIn(Connection c, SignIn in) {
		if (signInStatus != SignInCompleted.Successful) {
			log("   refused with status " + signInStatus);
			c.write(new SignInCompleted(signInStatus));
			return;
		}
		boolean guest = in.userType == SignIn.TypeGuest;
		String key = guest ? "guest:" + in.guestId : "fb:" + in.playerFacebookId;
		PlayerSession session;
		PlayerSession old;
		synchronized (this) {
			PlayerState state = players.get(key);
			if (state == null) {
				state = lobby.newPlayer(nextPlayerId++, in);
				players.put(key, state);
			}
			session = new PlayerSession(this, lobby, state);
			old = sessions.put(state.id, session);
		}
		if (old != null) {
			log("   player " + session.playerId() + " signed in again: LogOffDone to the earlier connection");
			old.kick();
		}
		c.session = session;
		session.attach(c);
		session.signedIn(in);
		friendChanged(session.state(), true);
	}

	private void startLookUp(int httpPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/address", exchange -> {
			URI uri = exchange.getRequestURI();
			log("<- address look-up " + uri.getRawQuery());
			String json = "{\"ip\":\"127.0.0.1\",\"port\":\"" + port() + "\",\"access_key\":\"" + ACCESS_KEY
					+ "\",\"maintaining\":" + maintenance + "}";
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			log("-> " + json);
		});
		http.start();
		log("address look-up on http://127.0.0.1:" + http.getAddress().getPort() + "/address");
	}

	/** One client connection: its reader runs on its own thread, writes come from any thread. */
	final class Connection implements Runnable {
		private final Socket socket;
		private OutputStream out;
		volatile PlayerSession session;

		Connection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				synchronized (this) {
					out = socket.getOutputStream();
					out.write(GREETING);
					out.flush();
				}
				if (dropAfterMs > 0) {
					schedule(() -> {
						log("dropping a connection after " + dropAfterMs + " ms");
						close();
					}, dropAfterMs);
				}
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					int magic = in.readUnsignedShort();
					int size = in.readInt();
					if (magic != 0x0F0E || size < 0) {
						throw new IOException("not a frame: magic " + Integer.toHexString(magic) + ", size " + size);
					}
					byte[] body = new byte[size];
					in.readFully(body);
					Object message = decode(body);
					if (!(message instanceof Message)) {
						log("<- undecodable frame of " + size + " bytes: " + message);
						continue;
					}
					Message m = (Message) message;
					log("<- " + m.getClass().getSimpleName() + " from player " + m.playerId + " (" + m.controllerId + ")");
					try {
						received(this, m);
					} catch (RuntimeException e) {
						log("   failed: " + e);
						e.printStackTrace(System.out);
					}
				}
			} catch (EOFException e) {
				log("connection closed by the client");
			} catch (IOException e) {
				log("connection ended: " + e.getMessage());
			} finally {
				close();
				connections.remove(this);
				PlayerSession s = session;
				if (s != null) {
					s.detach(this);
				}
			}
		}

		private Object decode(byte[] body) {
			try {
				return assembler.decodeMessage(body);
			} catch (Throwable e) {
				// AMF3Assembler reports through android.util.Log, which needs Robolectric.
				return e;
			}
		}

		/** Writes one frame; false (and the connection closed) when that fails. */
		synchronized boolean write(ServerEvent event) {
			byte[] body;
			try {
				body = assembler.codeMessage(event);
			} catch (Throwable e) {
				body = null;
			}
			if (body == null) {
				log("-> can't code " + event.getClass().getSimpleName());
				return true;
			}
			try {
				byte[] header = { 0x0F, 0x0E, (byte) (body.length >>> 24), (byte) (body.length >>> 16),
						(byte) (body.length >>> 8), (byte) body.length };
				out.write(header);
				out.write(body);
				out.flush();
				log("-> " + event.getClass().getSimpleName() + " to player " + event.playerId + " (" + event.controllerId + ")");
				return true;
			} catch (IOException | NullPointerException e) {
				close();
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				log("closing a connection: " + e);
			}
		}
	}

	/** Ports: system properties gameserver.port / gameserver.httpPort, args, else global.properties. */
	public static void main(String[] args) throws Exception {
		Properties global = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/global.properties")) {
			global.load(in);
		} catch (IOException e) {
			log("no src/main/assets/global.properties here: ports 9933 and 9934");
		}
		int port = Integer.parseInt(global.getProperty("global.port", "9933").trim());
		int httpPort = URI.create(global.getProperty("global.server", "http://127.0.0.1:9934/address").trim()).getPort();
		port = Integer.getInteger("gameserver.port", args.length > 0 ? Integer.parseInt(args[0]) : port);
		httpPort = Integer.getInteger("gameserver.httpPort", args.length > 1 ? Integer.parseInt(args[1]) : httpPort);
		GameServer server = start(port, httpPort);
		server.acceptor.join();
	}
}
