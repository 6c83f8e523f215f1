package rs.dorbevia.renvenex.communication;

/**
 * Converts messages to bytes and back; SocketAdapter treats null as failure.
 */
public interface MessageAssembler {

	public byte[] codeMessage(Object message);
	
	public Object decodeMessage(byte[] data);
	
}
