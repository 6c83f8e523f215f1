/*
 * Preloads a fixed set of raw sound resources into one SoundPool and plays them at a volume scaled
 * to the current music-stream level. The constructor maps each resource id to the sample id that
 * SoundPool.load returns. Each play method looks up that sample id and passes it to one of two
 * private play overloads. These return the stream id that SoundPool assigns, or 0 while muted.
 * Callers keep the stream id to pass to stop, which ignores 0.
 */
package rs.dorbevia.renvenex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SoundManager
{
	/**
	 * Upper limit on sounds the pool plays at once; beyond it, SoundPool stops the lowest-priority
	 * stream.
	 */
	private static final int MAX_STREAMS = 10;
	/**
	 * Scale applied on top of the stream-level volume for the click and rocket sounds. At half
	 * system volume they play at 0.5 × 0.7 = 0.35.
	 */
	private static final float MEDIUM_QUIETLY = 0.7f;

	private static final int CLICK = R.raw.click2;
	private static final int TICK_TOCK = R.raw.tick_tock;
	private static final int SAD_TONE = R.raw.sad_trombone;
	private static final int CORRECT = R.raw.correct;
	private static final int WRONG = R.raw.wrong;
	private static final int START_GAME = R.raw.start_game_2;
	private static final int ROCKET = R.raw.rocket2;
	private static final int INCOMING_CALL = R.raw.notification_bell;
	private static final int GAME_INTRO = R.raw.intro;
	private static final int CLOCK_RING = R.raw.time_end;
	private static final int WINNING = R.raw.winning;
	private static final int LOSING = R.raw.losing;
	private static final int FIREWORKS = R.raw.fireworks;
	private static final int FLY_BY = R.raw.fly_launch;
	private static final int TRASHING = R.raw.trashing;
	private static final int MY_TURN = R.raw.myturn;
	private static final int CUT_PLAYER = R.raw.cut_player;
	private static final int CHAIN = R.raw.chain;

	private boolean isMuted;
	private SoundPool soundPool;
	/**
	 * Keyed by raw resource id, with the sample id from SoundPool.load as the value; the resource
	 * constants double as lookup keys in the play methods.
	 */
	private HashMap <Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private AudioManager audioManager;

	public SoundManager (Context context)
	{
		if(soundPool != null)
			soundPool.release();
		
		// The pool plays on the music stream, the same stream whose volume the play methods read.
		soundPool = new SoundPool (MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads samples asynchronously, so a play issued before loading completes may
		// produce no sound.
		sounds.put(CLICK, soundPool.load(context, CLICK, 1));
		sounds.put(TICK_TOCK, soundPool.load(context, TICK_TOCK, 1));
		sounds.put(SAD_TONE, soundPool.load(context, SAD_TONE, 1));
		sounds.put(CORRECT, soundPool.load(context, CORRECT, 1));
		sounds.put(WRONG, soundPool.load(context, WRONG, 1));
		sounds.put(START_GAME, soundPool.load(context, START_GAME, 1));
		sounds.put(GAME_INTRO, soundPool.load(context, GAME_INTRO, 1));
		sounds.put(CLOCK_RING, soundPool.load(context, CLOCK_RING, 1));
		sounds.put(WINNING, soundPool.load(context, WINNING, 1));
		sounds.put(LOSING, soundPool.load(context, LOSING, 1));
		sounds.put(FIREWORKS, soundPool.load(context, FIREWORKS, 1));
		sounds.put(FLY_BY, soundPool.load(context, FLY_BY, 1));
		sounds.put(TRASHING, soundPool.load(context, TRASHING, 1));
		sounds.put(MY_TURN, soundPool.load(context, MY_TURN, 1));
		sounds.put(ROCKET, soundPool.load(context, ROCKET, 1));
		sounds.put(CUT_PLAYER, soundPool.load(context, CUT_PLAYER, 1));
		sounds.put(CHAIN, soundPool.load(context, CHAIN, 1));
		sounds.put(INCOMING_CALL, soundPool.load(context, INCOMING_CALL, 1));
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void playClick ()
	{
		// Uses the five-argument overload, so the click plays at 70% of the current music-stream
		// level.
		play (sounds.get(CLICK), 0, 0, 1, MEDIUM_QUIETLY);
	}
	
	public void playRocket ()
	{
		play (sounds.get(ROCKET), 0, 0, 1, MEDIUM_QUIETLY);
	}
	
	public int playTickTock ()
	{
		// Returns the stream id so callers can stop the ticking later through stop; 0 means
		// nothing was started, as when muted.
		return play (sounds.get(TICK_TOCK), 0, 0, 1);
	}
	
	public int sadTone ()
	{
		return play (sounds.get(SAD_TONE), 0, 0, 1);
	}
	
	public int playWrong ()
	{
		return play (sounds.get(WRONG), 0, 0, 1);
	}
	
	public int playCorrect ()
	{
		return play (sounds.get(CORRECT), 0, 0, 1);
	}
	
	public int playStartGame ()
	{
		return play (sounds.get(START_GAME), 0, 0, 1);
	}
	
	public int playGameIntro ()
	{
		// The only sound played with priority 1 rather than 0, so when MAX_STREAMS is reached it
		// is kept over the priority-0 sounds.
		return play (sounds.get(GAME_INTRO), 1, 0, 1);
	}
	
	public int playIncomingCall ()
	{
		return play (sounds.get(INCOMING_CALL), 0, 0, 1);
	}
	
	public int playClockRing ()
	{
		return play (sounds.get(CLOCK_RING), 0, 0, 1);
	}
	
	public int playWinning ()
	{
		return play (sounds.get(WINNING), 0, 0, 1);
	}
	
	public int playLosing ()
	{
		return play (sounds.get(LOSING), 0, 0, 1);
	}
	public int playFireworks ()
	{
		return play (sounds.get(FIREWORKS), 0, 0, 1);
	}
	
	public int playFlyBy ()
	{
		return play (sounds.get(FLY_BY), 0, 0, 1);
	}
	
	public int playTrashing ()
	{
		return play (sounds.get(TRASHING), 0, 0, 1);
	}
	
	public int playMyTurn ()
	{
		return play (sounds.get(MY_TURN), 0, 0, 1);
	}
	
	public int playCutPlayer ()
	{
		return play (sounds.get(CUT_PLAYER), 0, 0, 1);
	}
	
	public int playChain ()
	{
		return play (sounds.get(CHAIN), 0, 0, 1);
	}
	
	public void stop (int streamId)
	{
		// 0 is what play returns when muted or when SoundPool fails to start a stream, so it is
		// not passed to the pool.
		if (streamId != 0)
			soundPool.stop(streamId);
	}
	
	/**
	 * Volume is the music stream's current level divided by its maximum, e.g. 6 of 15 gives 0.4,
	 * applied to both channels. Loop 0 plays once, and rate 1 is normal speed.
	 */
	private int play (int soundID, int priority, int loop, float rate)
    {
		if (isMuted)
			return 0;
		
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
					   (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return soundPool.play(soundID, volume, volume, priority, loop, rate);
    }
	
	/**
	 * Same as the four-argument play but multiplies the level fraction by volumeFactor, e.g. 0.4 ×
	 * 0.7 = 0.28.
	 */
	private int play (int soundID, int priority, int loop, float rate, float volumeFactor)
    {
		if (isMuted)
			return 0;
		
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
					   (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume *= volumeFactor;
		return soundPool.play(soundID, volume, volume, priority, loop, rate);
    }
	
	public void setSoundEnabled (boolean enabled)
	{
		// Muting blocks only future plays; streams already started keep playing until they end or
		// stop is called.
		isMuted = !enabled;
	}
	
	public boolean isSoundEnabled ()
	{
		return !isMuted;
	}
	
	public boolean isPlaying()
	{
		// Asks AudioManager whether any music is active on the device, not just the streams from
		// this pool.
		return audioManager.isMusicActive();
	}
}
