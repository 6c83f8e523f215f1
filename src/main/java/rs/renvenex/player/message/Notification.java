/*
 * A notification record: id, type, status, a returnable flag, sender and receiver id strings,
 * text, an optional Reward, a request id and a change time. The static codes name values for type,
 * status, returnable, sender, receiver and requestId, and the two getters return the id strings
 * unchanged.
 */
package rs.renvenex.player.message;

import rs.renvenex.player.reward.message.Reward;

public class Notification {
	public long id;
	public int type;
	public int status;
	public int returnable;
	/**
	 * Both id strings default to "0", so the no-argument constructor leaves them non-null; the
	 * full constructor stores whatever is passed, null included.
	 */
	public String senderIdString = "0";
	public String receiverIdString = "0";
	public String text;
	public Reward reward;
	public long requestId;

	public static int TypeInfo = 1;
	public static int TypeTokens = 2;
	public static int TypeRank = 3;
	public static int TypeUserGift = 4;
	public static int TypeUserInvite = 5;
	
	public static int StatusNew = 0;
	public static int StatusRead = 1;
	public static int StatusAccepted = 2;
	public static int StatusSendBack = 3;
	/**
	 * StatusDeleted is 100, apart from the 0 to 3 range of the other status codes.
	 */
	public static int StatusDeleted = 100; 
	
	public static int ReturnAllowed = 1;
	public static int ReturnNotAllowed = 0;
	public static String SenderGame = "-1";
	public static String ReceiverBroadcast = "-1";
	
	public static int RequestNotAvailable = 0;
	
	/**
	 * The change time is held as a long, not a Date.
	 */
	public long dateChanged;

	public Notification() {
	}

	public Notification(long id, int type, int status, int returnable,
			String sender, String receiver, String text, Reward reward,
			long requestId, long dateChanged) {

		this.id = id;
		this.type = type;
		this.status = status;
		this.returnable = returnable;
		this.senderIdString = sender;
		this.receiverIdString = receiver;
		this.text = text;
		this.reward = reward;
		this.requestId = requestId;
		this.dateChanged = dateChanged;
	}

	public String getReceiverId() {
		return receiverIdString;
	}

	public String getSenderId() {
		return senderIdString;
	}
}
