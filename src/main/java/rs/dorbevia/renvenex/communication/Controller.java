/*
 * Base for controllers that send player actions and consume server events. sendMessage stamps each
 * action with the controller id before handing it to the transporter. pushEvent runs the handler
 * registered for the event's exact class, then forwards the same event to every listener on the
 * dispatcher.
 */
package rs.dorbevia.renvenex.communication;

import android.util.Log;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.MessageTransporter;
import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.communication.message.ServerEvent;

public abstract class Controller implements MessageListenerIF {

	protected MessageTransporter transporter;
	protected ApplicationService application;
	protected MessageDispatcher dispatcher = new MessageDispatcher();
	protected MessageListener listener = new MessageListener();
    protected String id;

	public Controller(String id){
	    this.id = id;
		// buildController runs from this constructor, so in a subclass it executes before that
		// subclass's field initializers and constructor body; fields it reads still hold default
		// values.
		buildController();
	}
	
	public final void registerListener(MessageListenerIF listener){
		dispatcher.registerListener(listener);
	}
	
	public final void unregisterListener(MessageListenerIF listener){
		dispatcher.unregisterListener(listener);
	}
	
	public final boolean isRegisteredListener(MessageListenerIF listener) {
		return dispatcher.isRegistered(listener);
	}

	public void setMessageTransporter(MessageTransporter t){
		transporter = t;
	}
	
	public String getId(){
	    return id;
	}
	
	public final void sendMessage(PlayerAction msg){
	    msg.setControllerId(id);
	    // Without a transporter the action is logged and dropped, not queued, so
	    // setMessageTransporter must come first.
	    if (transporter == null){
            Log.e("Controller","message transporter is not configures for controller:" + this.getClass().getCanonicalName());
        } else
            this.transporter.sendMessageFromClientToServer(msg);
	}
	
	protected final void registerHandler(Class<? extends ServerEvent> event, MessageHandler<?> handler){
		listener.registerHandler(event, handler);
	}
	
	public abstract void buildController();
	
	public void setApplicationService(ApplicationService app){
		this.application = app;
	}
	
	protected ApplicationService getApp(){
		return application;
	}
	
	/**
	 * Errors are logged and swallowed; if the own handler throws, the listeners never see that
	 * event.
	 */
	public void pushEvent(ServerEvent event) {
		try {
			listener.pushEvent(event);
			dispatcher.dispatchMessage(event);
		} catch (Exception e) {
			Log.e("Controller","error sending message to server",e);
		}
	}
	
	public void finalizeController(){
		
	}

}
