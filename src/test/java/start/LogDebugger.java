package start;

import android.util.Log;

import java.io.Reader;
import java.io.Writer;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.packet.Packet;

/**
 * Host: where Smack's debug output goes when the app turns it on (XmppManager does), as the
 * Android debugger puts it in the log on a device. Smack's own choices here are Swing windows,
 * which a headless host cannot open. Named by -Dsmack.debuggerClass in the pom's test argLine.
 */
public class LogDebugger implements SmackDebugger {
	private static final String TAG = "SMACK";

	private Reader reader;
	private Writer writer;

	public LogDebugger(XMPPConnection connection, Writer writer, Reader reader) {
		this.writer = writer;
		this.reader = reader;
	}

	@Override
	public void userHasLogged(String user) {
		Log.d(TAG, "logged in: " + user);
	}

	@Override
	public Reader getReader() {
		return reader;
	}

	@Override
	public Writer getWriter() {
		return writer;
	}

	@Override
	public Reader newConnectionReader(Reader newReader) {
		reader = newReader;
		return newReader;
	}

	@Override
	public Writer newConnectionWriter(Writer newWriter) {
		writer = newWriter;
		return newWriter;
	}

	@Override
	public PacketListener getReaderListener() {
		return new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Log.d(TAG, "RCV " + packet.toXML());
			}
		};
	}

	@Override
	public PacketListener getWriterListener() {
		return new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Log.d(TAG, "SENT " + packet.toXML());
			}
		};
	}
}
