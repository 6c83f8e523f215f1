package rs.dorbevia.renvenex.communication;

/**
 * Base for a callback that receives one message of type T.
 */
public abstract class MessageHandler<T> {

    protected MessageHandler(){
    }

    public abstract void onMessage(T message);

}
