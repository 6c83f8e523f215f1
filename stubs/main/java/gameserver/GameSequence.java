/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * Matchmaking with bot opponents and one player's game sequence: Puzzle, Concat, WordSearch and
 * RenveNex in turn, each with a riddle from riddles.txt, the scores, the cuts after each game and
 * the sequence result with its rewards.
 * Settings (system properties): gameserver.gameSeconds, the solving time of each game (default 45);
 * gameserver.breakSeconds, the pause between two games (default 8: the client's cut animation
 * takes about 5.5 s and must be over before the next game's first Score); gameserver.games, the
 * games played, in the sequence's order (names without "Controller", comma separated; default all).
 * A reconnected client is offered its running sequence back (GameAvailable) and resumes it
 * (ResumeGame); the lobby's CancelResumeGame leaves it.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;
import rs.dorbevia.renvenex.util.alfabet.sr.SerbianAlfabet;
import rs.renvenex.communication.message.FinishGame;
import rs.renvenex.communication.message.GameAvailable;
import rs.renvenex.communication.message.GameIntroFinished;
import rs.renvenex.communication.message.GameResumed;
import rs.renvenex.communication.message.Message;
import rs.renvenex.communication.message.PlayerScore;
import rs.renvenex.communication.message.ReadyEvent;
import rs.renvenex.communication.message.ResumeGame;
import rs.renvenex.communication.message.Score;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.StartControllerEvent;
import rs.renvenex.communication.message.StartGame;
import rs.renvenex.communication.message.StartGameIntro;
import rs.renvenex.communication.message.StopControllerEvent;
import rs.renvenex.communication.message.SyncRequest;
import rs.renvenex.games.concat.message.ConcatContent;
import rs.renvenex.games.concat.message.ConcatCorrect;
import rs.renvenex.games.concat.message.ConcatRiddle;
import rs.renvenex.games.concat.message.ConcatSolution;
import rs.renvenex.games.concat.message.ConcatStatus;
import rs.renvenex.games.puzzle.message.PuzzleBonus;
import rs.renvenex.games.puzzle.message.PuzzleOverview;
import rs.renvenex.games.puzzle.message.SolutionAck;
import rs.renvenex.games.puzzle.message.SolutionProvided;
import rs.renvenex.games.puzzle.message.SolutionResult;
import rs.renvenex.games.puzzle.message.StartChoosingLetters;
import rs.renvenex.games.puzzle.message.WordStatus;
import rs.renvenex.games.renvenex.message.RenveNexRiddle;
import rs.renvenex.games.renvenex.message.WordFound;
import rs.renvenex.games.wordsearch.message.GridSolution;
import rs.renvenex.games.wordsearch.message.WordRiddle;
import rs.renvenex.games.wordsearch.message.WordSearchFound;
import rs.renvenex.games.wordsearch.message.WordSearchRiddle;
import rs.renvenex.games.wordsearch.message.WordSearchSolution;
import rs.renvenex.player.message.CancelPlayRandom;
import rs.renvenex.player.message.CancelResumeGame;
import rs.renvenex.player.message.GameReadyToStart;
import rs.renvenex.player.message.GameSequenceFinished;
import rs.renvenex.player.message.GameSequenceStarted;
import rs.renvenex.player.message.OpponentInfoUpdate;
import rs.renvenex.player.message.PlayNowRandom;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.SignIn;
import rs.renvenex.player.store.Item;

public class GameSequence {

	/** The entry fee, the client's PlayerController.gameTokens. */
	private static final int ENTRY_TOKENS = 20;
	/** Controller names in the order of the sequence, as ApplicationService.createController knows them. */
	private static final String[] GAMES = {"PuzzleController", "ConcatController", "WordSearchController", "RenveNexController"};
	private static final int PUZZLE = 0;
	private static final int CONCAT = 1;
	private static final int WORDSEARCH = 2;
	/**
	 * Players left after each game. The client's matching view and scoreboard have eight places
	 * and stop cutting at three, so the player meets seven bots.
	 */
	private static final int[] SURVIVORS = {6, 4, 3, 3};
	private static final String[] BOT_NAMES = {"Marko", "Jelena", "Nikola", "Milica", "Stefan", "Ana", "Luka", "Ivana", "Petar", "Maja"};
	private static final double[] BOT_SKILLS = {0.15, 0.25, 0.35, 0.45, 0.55, 0.65, 0.75};
	/** Bot ids must be positive: the word race shows a negative solver as the engine. */
	private static final long BOT_ID_BASE = 900000000L;
	/** Rewards by final position, 0 being the winner. */
	private static final int[] TOKENS = {60, 40, 25, 0, 0, 0, 0, 0};
	private static final int[] RANKING_POINTS = {30, 20, 10, -5, -5, -10, -10, -15};
	private static final int[] FEATHERS = {10, 7, 5, 3, 2, 1, 1, 0};
	/** The booster item (group 101000, id 0) doubles the feathers while it is in use. */
	private static final int BOOSTER_GROUP = 101000;
	private static final int INTRO_MILLIS = 5000;
	private static final int CHOOSING_MILLIS = 3000;
	/** The puzzle bonus starts at the client's PuzzleView.BonusMax and falls to 0 over the solving time. */
	private static final int BONUS_MAX = 8;
	private static final int READY = 1;
	private static final int INTRO = 2;
	private static final AtomicLong controllerIds = new AtomicLong();

	private enum Phase { IDLE, MATCHING, STARTED, PLAYING }

	private static class Player {
		final long id;
		final String name;
		final String facebookId;
		final int type;
		final int rank;
		final double skill;
		int score;
		boolean dead;
		int cutAfter = -1;

		Player(long id, String name, String facebookId, int type, int rank, double skill) {
			this.id = id;
			this.name = name;
			this.facebookId = facebookId;
			this.type = type;
			this.rank = rank;
			this.skill = skill;
		}
	}

	private final PlayerLink link;
	private final ScheduledExecutorService timer;
	private final Random random = new Random();
	private final Alfabet alfabet = new SerbianAlfabet();
	private final long gameMillis = Long.getLong("gameserver.gameSeconds", 45) * 1000;
	private final long breakMillis = Long.getLong("gameserver.breakSeconds", 8) * 1000;
	private final List<String> playing = Arrays.asList(System.getProperty("gameserver.games", "Puzzle,Concat,WordSearch,RenveNex").split(","));
	/** How long the concat, word search and word race riddles are shown before solving starts. */
	private final long showMillis = Math.min(6000, gameMillis / 3);

	private final List<ScheduledFuture<?>> tasks = new ArrayList<ScheduledFuture<?>>();
	private int epoch;
	private Phase phase = Phase.IDLE;
	private final List<Player> players = new ArrayList<Player>();
	private Player me;
	private GameSequenceStarted started;
	/** The last sequence's result, for a client that resumes after the sequence ended. */
	private GameSequenceFinished result;
	private final Set<String> gameIds = new HashSet<String>();
	private int game;
	/** The current game controller's id; null between two games. */
	private String gameId;
	private int awaiting;
	private Runnable next;
	private boolean solving;

	private List<String> puzzleLetters;
	private List<String> puzzleWords;
	private int[] mySolution;
	private int bonus;
	private int myBonus;
	private ArrayList<ConcatContent> concat;
	private boolean[] concatMine;
	private WordSearchRiddle wordSearch;
	private RenveNexRiddle renveNex;
	private Player[] foundBy;

	public GameSequence(PlayerLink link, ScheduledExecutorService timer) {
		this.link = link;
		this.timer = timer;
	}

	/** Takes the player's matchmaking and game actions; false for anything else. */
	public synchronized boolean handle(Message action) {
		if (action instanceof PlayNowRandom) {
			playNow();
			return true;
		}
		if (action instanceof CancelPlayRandom) {
			cancelMatching();
			return true;
		}
		if (action instanceof SyncRequest) {
			if (isRunning()) {
				link.send(new GameAvailable(started, estimatedFinish()));
			}
			return true;
		}
		if (action instanceof ResumeGame) {
			link.send(isRunning() ? new GameResumed(true, null) : new GameResumed(result != null, result));
			return true;
		}
		if (action instanceof CancelResumeGame) {
			// the player quits: the sequence stops and the entry fee stays paid
			if (isRunning()) {
				stop();
			}
			return true;
		}
		if (action instanceof GameReadyToStart) {
			if (phase == Phase.STARTED) {
				phase = Phase.PLAYING;
				later(500, () -> startGame(nextGame(-1)));
			}
			return true;
		}
		if (action.controllerId == null || !gameIds.contains(action.controllerId)) {
			return false;
		}
		// Late actions for a game that is over are dropped.
		if (!action.controllerId.equals(gameId)) {
			return true;
		}
		if (action instanceof ReadyEvent) {
			proceed(READY);
		} else if (action instanceof GameIntroFinished) {
			proceed(INTRO);
		} else if (action instanceof rs.renvenex.games.puzzle.message.CheckWord) {
			checkPuzzleWord(((rs.renvenex.games.puzzle.message.CheckWord) action).word);
		} else if (action instanceof SolutionProvided) {
			puzzleSolution(((SolutionProvided) action).word);
		} else if (action instanceof ConcatSolution) {
			concatSolution(((ConcatSolution) action).solution);
		} else if (action instanceof WordSearchSolution) {
			wordSearchSolution((WordSearchSolution) action);
		} else if (action instanceof rs.renvenex.games.renvenex.message.CheckWord) {
			found(((rs.renvenex.games.renvenex.message.CheckWord) action).wordId, me);
		}
		return true;
	}

	/** Ends whatever runs; the entry fee of a matching not yet started goes back. */
	public synchronized void stop() {
		cancelTasks();
		if (phase == Phase.MATCHING) {
			link.state().goldTokens += ENTRY_TOKENS;
		}
		phase = Phase.IDLE;
		solving = false;
		gameId = null;
	}

	// ---- matchmaking

	private void playNow() {
		PlayerState state = link.state();
		if (phase != Phase.IDLE || state.goldTokens < ENTRY_TOKENS) {
			return;
		}
		state.goldTokens -= ENTRY_TOKENS;
		link.sendPlayerInfo();
		phase = Phase.MATCHING;
		result = null;
		players.clear();
		String name = state.nameShort != null && !state.nameShort.isEmpty() ? state.nameShort
				: state.name == null ? "" : state.name.trim().split(" ")[0];
		me = new Player(link.playerId(), name, state.facebookId, state.isGuest() ? PlayerInfo.TypeGuest : PlayerInfo.TypeFacebook,
				LobbyData.rank(state.rankingPoints), 0);
		players.add(me);
		List<String> names = new ArrayList<String>(Arrays.asList(BOT_NAMES));
		Collections.shuffle(names, random);
		List<Double> skills = new ArrayList<Double>();
		for (double skill : BOT_SKILLS) {
			skills.add(skill);
		}
		Collections.shuffle(skills, random);
		for (int i = 0; i < skills.size(); i++) {
			long id = BOT_ID_BASE + i + 1;
			// A bot's facebook id is negative, the client's SlagalicaUtil.isBot rule.
			final Player bot = new Player(id == me.id ? id + 100 : id, names.get(i), "-" + (i + 1), SignIn.TypeBot,
					random.nextInt(12), skills.get(i));
			players.add(bot);
			later(600 + 350 * i, () -> sendOpponent(bot));
		}
		later(600 + 350 * skills.size() + 800, () -> {
			phase = Phase.STARTED;
			started = new GameSequenceStarted();
			link.send(started);
		});
	}

	private void sendOpponent(Player bot) {
		OpponentInfoUpdate info = new OpponentInfoUpdate();
		info.id = bot.id;
		info.sourcePlayerId = bot.id;
		info.facebookIdString = bot.facebookId;
		info.name = bot.name;
		info.nameShort = bot.name;
		info.type = bot.type;
		info.rank = bot.rank;
		info.rankingPoints = bot.rank * 100 + 50;
		link.send(info);
	}

	private void cancelMatching() {
		if (phase == Phase.MATCHING) {
			cancelTasks();
			link.state().goldTokens += ENTRY_TOKENS;
			link.sendPlayerInfo();
			phase = Phase.IDLE;
		}
	}

	// ---- the frame of every game

	private void startGame(int number) {
		game = number;
		gameId = GAMES[number] + "-" + controllerIds.incrementAndGet();
		gameIds.add(gameId);
		send(new StartControllerEvent(GAMES[number]), 0);
		await(READY, 10000, () -> {
			sendScore();
			send(new StartGameIntro(), INTRO_MILLIS);
			await(INTRO, INTRO_MILLIS + 10000, () -> {
				send(new StartGame(), 0);
				// the intro slides out for a second
				later(1000, () -> {
					if (game == PUZZLE) {
						puzzle();
					} else if (game == CONCAT) {
						concat();
					} else if (game == WORDSEARCH) {
						wordSearch();
					} else {
						renveNex();
					}
				});
			});
		});
	}

	/** Waits for the client's ReadyEvent or GameIntroFinished, or goes on after fallbackMillis. */
	private void await(int step, long fallbackMillis, Runnable then) {
		awaiting = step;
		next = then;
		later(fallbackMillis, () -> proceed(step));
	}

	private void proceed(int step) {
		if (awaiting == step) {
			awaiting = 0;
			Runnable then = next;
			next = null;
			then.run();
		}
	}

	/** Scores and cuts after a game; the sequence goes on after the break or ends. */
	private void finishGame() {
		solving = false;
		sendScore();
		List<Player> alive = new ArrayList<Player>();
		for (Player p : ranked()) {
			if (!p.dead) {
				alive.add(p);
			}
		}
		for (Player p : alive.subList(Math.min(SURVIVORS[game], alive.size()), alive.size())) {
			p.dead = true;
			p.cutAfter = game;
		}
		if (alive.size() > SURVIVORS[game]) {
			sendScore();
		}
		boolean last = nextGame(game) == GAMES.length || me.dead;
		send(new FinishGame(last), last ? 0 : breakMillis);
		send(new StopControllerEvent(), 0);
		gameId = null;
		if (last) {
			finishSequence();
		} else {
			int nextGame = nextGame(game);
			later(breakMillis, () -> startGame(nextGame));
		}
	}

	private void finishSequence() {
		List<Player> order = ranked();
		int position = order.indexOf(me);
		result = new GameSequenceFinished();
		result.position = position;
		int alive = 0;
		for (Player p : order) {
			alive += p.dead ? 0 : 1;
		}
		result.score = score(order, alive);
		result.wonGoldTokens = TOKENS[position];
		result.winRankingPoints = RANKING_POINTS[position];
		result.feathers = FEATHERS[position];
		PlayerState state = link.state();
		for (Item item : state.storage) {
			if (item.description != null && item.description.groupId == BOOSTER_GROUP && item.description.itemId == 0
					&& item.isInUse() && item.isAvailable() && result.feathers > 0) {
				result.boosterApplied = true;
				result.feathersBonus = result.feathers;
				item.count--;
				if (item.count == 0) {
					item.inUse = 0;
				}
			}
		}
		state.goldTokens += result.wonGoldTokens;
		state.rankingPoints = Math.max(0, state.rankingPoints + result.winRankingPoints);
		state.feathers += result.feathers + result.feathersBonus;
		result.totalRankingPoints = state.rankingPoints;
		// no PlayerInfo: the result screen counts from the rating before, its way back asks for the new one
		link.send(result);
		phase = Phase.IDLE;
	}

	/** Living players by score, then the cut ones, the later cut first; the player goes first on a tie. */
	private List<Player> ranked() {
		List<Player> ranked = new ArrayList<Player>(players);
		Collections.sort(ranked, new Comparator<Player>() {
			@Override
			public int compare(Player a, Player b) {
				if (a.dead != b.dead) {
					return a.dead ? 1 : -1;
				}
				if (a.cutAfter != b.cutAfter) {
					return b.cutAfter - a.cutAfter;
				}
				if (a.score != b.score) {
					return b.score - a.score;
				}
				return a == me ? -1 : b == me ? 1 : 0;
			}
		});
		return ranked;
	}

	private void sendScore() {
		send(score(ranked(), SURVIVORS[game]), 0);
	}

	private Score score(List<Player> order, int survivors) {
		ArrayList<PlayerScore> scores = new ArrayList<PlayerScore>();
		for (Player p : order) {
			PlayerScore ps = new PlayerScore();
			ps.id = p.id;
			ps.facebookIdString = p.facebookId;
			ps.name = p.name;
			ps.score = p.score;
			ps.dead = p.dead;
			ps.type = p.type;
			ps.rank = p.rank;
			scores.add(ps);
		}
		return new Score(scores, survivors);
	}

	// ---- puzzle: make the longest word of twelve letters

	private void puzzle() {
		String[] riddle = Riddles.pick("puzzle", random).split("\\|");
		puzzleLetters = Riddles.words(riddle[0]);
		puzzleWords = Riddles.words(riddle[1]);
		Collections.shuffle(puzzleLetters, random);
		final int[] letters = new int[puzzleLetters.size()];
		for (int i = 0; i < letters.length; i++) {
			letters[i] = alfabet.performTargetWordCoding(puzzleLetters.get(i))[0];
		}
		mySolution = null;
		myBonus = 0;
		bonus = BONUS_MAX;
		send(new StartChoosingLetters(), CHOOSING_MILLIS);
		later(CHOOSING_MILLIS, () -> {
			solving = true;
			send(new rs.renvenex.games.puzzle.message.StartSolving(letters), gameMillis);
			for (int k = 1; k <= BONUS_MAX; k++) {
				whileSolving(gameMillis * k / BONUS_MAX, () -> send(new PuzzleBonus(--bonus), 0));
			}
			// the client sends its word itself when its timer ends
			whileSolving(gameMillis + 2000, this::endPuzzle);
		});
	}

	private void checkPuzzleWord(int[] word) {
		if (puzzleWords != null && word != null) {
			send(new WordStatus(word, isPuzzleWord(word)), 0);
		}
	}

	private boolean isPuzzleWord(int[] word) {
		try {
			String text = alfabet.intArrayToStringWord(word);
			return puzzleWords.contains(text) && Riddles.fits(text, new ArrayList<String>(puzzleLetters));
		} catch (RuntimeException e) {
			return false;
		}
	}

	private void puzzleSolution(int[] word) {
		if (solving && mySolution == null) {
			mySolution = word != null ? word : new int[0];
			myBonus = bonus;
			send(new SolutionAck(mySolution), 0);
			whileSolving(1000, this::endPuzzle);
		}
	}

	/** Two points a letter, and the bonus left when the player's word came. */
	private void endPuzzle() {
		solving = false;
		int[] word = mySolution != null ? mySolution : new int[0];
		puzzleResult(me, word, isPuzzleWord(word) ? 2 * letterCount(alfabet.intArrayToStringWord(word)) + myBonus : 0);
		String longest = "";
		for (String w : puzzleWords) {
			longest = letterCount(w) > letterCount(longest) ? w : longest;
		}
		// every bot makes a word, the better ones longer words
		for (Player bot : aliveBots()) {
			List<String> reach = new ArrayList<String>();
			for (String w : puzzleWords) {
				if (letterCount(w) <= 3 + bot.skill * 8) {
					reach.add(w);
				}
			}
			String w = reach.get(random.nextInt(reach.size()));
			puzzleResult(bot, alfabet.performTargetWordCoding(w), 2 * letterCount(w));
		}
		send(new PuzzleOverview(alfabet.performTargetWordCoding(longest)), 0);
		finishGame();
	}

	private void puzzleResult(Player p, int[] word, int points) {
		SolutionResult result = new SolutionResult();
		result.playerSolved = p.id;
		result.word = word;
		result.points = points;
		p.score += points;
		send(result, 0);
	}

	private int letterCount(String word) {
		return alfabet.performTargetWordCoding(word).length;
	}

	// ---- concat: join the parts into the five words

	private void concat() {
		concat = new ArrayList<ConcatContent>();
		ArrayList<String> parts = new ArrayList<String>();
		for (String word : Riddles.words(Riddles.pick("concat", random))) {
			String upper = word.toUpperCase(Locale.ROOT);
			concat.add(new ConcatContent(upper.replace("-", "")));
			parts.addAll(Arrays.asList(upper.split("-")));
		}
		Collections.shuffle(parts, random);
		concatMine = new boolean[concat.size()];
		send(new ConcatRiddle(concat, parts), showMillis);
		// the client reads the points of a word from the last status when a ConcatCorrect comes
		sendConcatStatus();
		later(showMillis, () -> {
			solving = true;
			send(new rs.renvenex.games.concat.message.StartSolving(), gameMillis);
			for (final Player bot : aliveBots()) {
				for (int i = 0; i < concat.size(); i++) {
					final int word = i;
					if (random.nextDouble() < 0.2 + bot.skill * 0.6) {
						whileSolving(botMillis(), () -> concatSolved(bot, word));
					}
				}
			}
			whileSolving(gameMillis + 1000, this::finishGame);
		});
	}

	private void sendConcatStatus() {
		ArrayList<ConcatContent> copy = new ArrayList<ConcatContent>();
		for (ConcatContent content : concat) {
			ConcatContent c = new ConcatContent(content.solution);
			c.currentPoints = content.currentPoints;
			copy.add(c);
		}
		send(new ConcatStatus(copy), 0);
	}

	private void concatSolution(String solution) {
		for (int i = 0; solving && solution != null && i < concat.size(); i++) {
			if (!concatMine[i] && concat.get(i).solution.equalsIgnoreCase(solution)) {
				concatSolved(me, i);
				return;
			}
		}
	}

	/** Each player solves each word once; a word is worth a point less after every solver. */
	private void concatSolved(Player p, int word) {
		p.score += concat.get(word).currentPoints;
		send(new ConcatCorrect(word, p.id), 0);
		concat.get(word).solved();
		sendConcatStatus();
		if (p == me) {
			concatMine[word] = true;
			boolean all = true;
			for (boolean mine : concatMine) {
				all &= mine;
			}
			if (all) {
				whileSolving(1000, this::finishGame);
			}
		}
	}

	// ---- word search: find the words in the grid; the first finder takes a word

	private void wordSearch() {
		wordSearch = Riddles.wordSearch(Riddles.words(Riddles.pick("wordsearch", random)), alfabet, random);
		foundBy = new Player[wordSearch.wordRiddles.size()];
		send(wordSearch, showMillis);
		later(showMillis, () -> {
			solving = true;
			send(new rs.renvenex.games.wordsearch.message.StartSolving(), gameMillis);
			scheduleBotFinds();
			whileSolving(gameMillis + 1000, this::finishGame);
		});
	}

	private void wordSearchSolution(WordSearchSolution s) {
		for (int i = 0; solving && s.word != null && i < foundBy.length; i++) {
			GridSolution sol = wordSearch.solutions.get(i);
			String word = wordSearch.wordRiddles.get(i).word;
			boolean forwards = s.xStart == sol.start.x && s.yStart == sol.start.y && s.xEnd == sol.end.x && s.yEnd == sol.end.y;
			boolean backwards = s.xStart == sol.end.x && s.yStart == sol.end.y && s.xEnd == sol.start.x && s.yEnd == sol.start.y;
			if ((forwards && s.word.equalsIgnoreCase(word))
					|| (backwards && new StringBuilder(s.word).reverse().toString().equalsIgnoreCase(word))) {
				found(i, me);
				return;
			}
		}
	}

	// ---- word race: make the listed words of up to six letters; the first finder takes a word

	private void renveNex() {
		String[] riddle = Riddles.pick("renvenex", random).split("\\|");
		List<String> letters = new ArrayList<String>(Arrays.asList(riddle[0].trim().split("")));
		Collections.shuffle(letters, random);
		ArrayList<WordRiddle> words = new ArrayList<WordRiddle>();
		for (String w : Riddles.words(riddle[1])) {
			if (words.size() < 28) {
				words.add(new WordRiddle(w, Math.max(1, w.length() - 2)));
			}
		}
		renveNex = new RenveNexRiddle(String.join("", letters), words);
		foundBy = new Player[words.size()];
		send(renveNex, showMillis);
		later(showMillis, () -> {
			solving = true;
			send(new rs.renvenex.games.renvenex.message.StartSolving(), gameMillis);
			scheduleBotFinds();
			whileSolving(gameMillis + 1000, this::endRenveNex);
		});
	}

	/** The words nobody found are shown (solver -1: the client's engine colour). */
	private void endRenveNex() {
		solving = false;
		for (int i = 0; i < foundBy.length; i++) {
			if (foundBy[i] == null) {
				send(new WordFound(i, -1), 0);
			}
		}
		finishGame();
	}

	/** A word of the word search (game 2) or the word race (game 3) found by p. */
	private void found(int word, Player p) {
		if (!solving || word < 0 || word >= foundBy.length || foundBy[word] != null) {
			return;
		}
		foundBy[word] = p;
		if (game == WORDSEARCH) {
			GridSolution s = wordSearch.solutions.get(word);
			p.score += wordSearch.wordRiddles.get(word).points;
			send(new WordSearchFound(wordSearch.wordRiddles.get(word).word, p.id, s.start.x, s.start.y, s.end.x, s.end.y), 0);
		} else {
			p.score += renveNex.wordRiddles.get(word).points;
			send(new WordFound(word, p.id), 0);
		}
		if (!Arrays.asList(foundBy).contains(null)) {
			whileSolving(1000, game == WORDSEARCH ? this::finishGame : this::endRenveNex);
		}
	}

	/** About half of the words go to bots, the better ones more often. */
	private void scheduleBotFinds() {
		List<Player> bots = aliveBots();
		double total = 0;
		for (Player bot : bots) {
			total += bot.skill;
		}
		for (int i = 0; i < foundBy.length; i++) {
			if (random.nextDouble() < 0.5) {
				double pick = random.nextDouble() * total;
				Player finder = bots.get(bots.size() - 1);
				for (Player bot : bots) {
					pick -= bot.skill;
					if (pick < 0) {
						finder = bot;
						break;
					}
				}
				final int word = i;
				final Player bot = finder;
				whileSolving(botMillis(), () -> found(word, bot));
			}
		}
	}

	// ---- helpers

	private boolean isRunning() {
		return phase == Phase.STARTED || phase == Phase.PLAYING;
	}

	/** The minutes until the sequence ends (DialogResumeGame counts minutes): each game left at its full length. */
	private int estimatedFinish() {
		int left = 0;
		for (int number = phase == Phase.PLAYING ? game : nextGame(-1); number < GAMES.length; number = nextGame(number)) {
			left++;
		}
		return (int) Math.ceil(left * (INTRO_MILLIS + showMillis + gameMillis + breakMillis) / 60000.0);
	}

	/** The first game after game number after that gameserver.games plays; GAMES.length when none. */
	private int nextGame(int after) {
		int number = after + 1;
		while (number < GAMES.length && !playing.contains(GAMES[number].replace("Controller", ""))) {
			number++;
		}
		return number;
	}

	private List<Player> aliveBots() {
		List<Player> bots = new ArrayList<Player>();
		for (Player p : players) {
			if (p != me && !p.dead) {
				bots.add(p);
			}
		}
		return bots;
	}

	private long botMillis() {
		return (long) (gameMillis * (0.15 + 0.8 * random.nextDouble()));
	}

	/** Sends an event of the current game (the PlayerController's events go by link.send). */
	private void send(ServerEvent event, long timeoutMillis) {
		event.controllerId = gameId;
		if (timeoutMillis > 0) {
			event.setTimeout((int) timeoutMillis);
		}
		link.send(event);
	}

	/** Runs step on the timer unless the sequence stopped or moved to another game meanwhile. */
	private void later(long millis, Runnable step) {
		final int epochNow = epoch;
		final String id = gameId;
		tasks.removeIf(Future::isDone);
		tasks.add(timer.schedule(() -> {
			synchronized (this) {
				if (epochNow == epoch && Objects.equals(id, gameId)) {
					try {
						step.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, millis, TimeUnit.MILLISECONDS));
	}

	private void whileSolving(long millis, Runnable step) {
		later(millis, () -> {
			if (solving) {
				step.run();
			}
		});
	}

	private void cancelTasks() {
		epoch++;
		for (ScheduledFuture<?> task : tasks) {
			task.cancel(false);
		}
		tasks.clear();
	}
}
