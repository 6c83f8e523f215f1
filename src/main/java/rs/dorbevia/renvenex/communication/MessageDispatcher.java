package rs.dorbevia.renvenex.communication;

import java.util.concurrent.ConcurrentLinkedQueue;

import rs.renvenex.communication.message.ServerEvent;

/**
 * Fans each server event out to every registered listener, in registration order.
 */
public class MessageDispatcher{

	/**
	 * A concurrent queue lets listeners come and go during a dispatch; a listener added twice gets
	 * each event twice, and remove drops one copy.
	 */
	protected ConcurrentLinkedQueue<MessageListenerIF> listeners = new ConcurrentLinkedQueue<MessageListenerIF>();
	
	
	public final void registerListener(MessageListenerIF list){
		listeners.add(list);
	}
	
	public final void unregisterListener(MessageListenerIF list){
		listeners.remove(list);
	}
	
	public final void unregisterAllListener(){
		listeners.clear();
	}

	public final boolean isRegistered(MessageListenerIF l) {
		return listeners.contains(l);
	}
	
	protected void dispatchMessage(ServerEvent event){
		for(MessageListenerIF listener : listeners){
			listener.pushEvent(event);
		}
	}
}
