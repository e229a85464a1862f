/*
 * Stand-in for the phone's SMS radio (JSR 120, protocol "sms"): MicroEmulator opens
 * "sms://..." through this class, whose served version opens nothing. It makes text
 * messages, and send delivers one by printing its address and text on the emulator's console.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection c = new Connection();
		c.address = name;
		return c;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		// A binary message type throws here, whereas JSR 120 connections also create binary
		// messages.
		if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException("only text messages: " + type);
		Text msg = new Text();
		msg.setAddress(address);
		return msg;
	}

	public void send(Message msg) throws IOException {
		if (address == null) throw new IOException("connection closed");
		System.out.println("SMS to " + msg.getAddress() + ": " + ((TextMessage) msg).getPayloadText());
	}

	public void close() {
		address = null;
	}

	public int numberOfSegments(Message msg) {
		// Always one here; a real connection counts the SMS segments the payload needs.
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("this phone's radio receives nothing");
	}

	public void setMessageListener(MessageListener l) throws IOException {
		throw new IOException("this phone's radio receives nothing");
	}

	private static class Text implements TextMessage {
		private String address, text;
		private final Date timestamp = new Date();

		public String getAddress() { return address; }
		public void setAddress(String address) { this.address = address; }
		public Date getTimestamp() { return timestamp; }
		public String getPayloadText() { return text; }
		public void setPayloadText(String text) { this.text = text; }
	}
}
