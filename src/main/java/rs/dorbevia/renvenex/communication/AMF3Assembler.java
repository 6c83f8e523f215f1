package rs.dorbevia.renvenex.communication;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;
import flex.messaging.io.amf.Amf3Output;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * Codes one message object as AMF3 (BlazeDS), with a fresh Amf3Input or Amf3Output per frame.
 * Returns null when a message can't be coded or decoded.
 */
public class AMF3Assembler implements MessageAssembler {

	public final static String LogTag = "AMF3Assembler";

	@Override
	public byte[] codeMessage(Object message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Amf3Output output = new Amf3Output(context());
			output.setOutputStream(bytes);
			output.writeObject(message);
			output.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			Log.e(LogTag, "Can't code " + message, e);
			return null;
		}
	}

	@Override
	public Object decodeMessage(byte[] data) {
		try {
			Amf3Input input = new Amf3Input(context());
			input.setInputStream(new ByteArrayInputStream(data));
			return input.readObject();
		} catch (Exception e) {
			Log.e(LogTag, "Can't decode a message of " + data.length + " bytes", e);
			return null;
		}
	}

	/**
	 * BlazeDS creates only the classes that the validator of the thread's context allows.
	 */
	private static final ClassDeserializationValidator validator = new ClassDeserializationValidator();

	static {
		validator.addAllowClassPattern("rs\\.renvenex\\..*");
		validator.addAllowClassPattern("java\\..*");
	}

	private static SerializationContext context() {
		SerializationContext context = SerializationContext.getSerializationContext();
		context.setDeserializationValidator(validator);
		return context;
	}
}
