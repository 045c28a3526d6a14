package com.welbelor.manager.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.xdata.packet.DataForm;

/**
 * The appletoken IQ's child: <query xmlns="jabber:iq:appletoken"> around a jabber:x:data form
 * (platform, device, appleToken) that tells the server which device this session runs on.
 */
public class AppleToken implements PacketExtension {

	public static final String ELEMENT = "query";
	public static final String NAMESPACE = "jabber:iq:appletoken";

	private DataForm dataForm;

	public DataForm getDataForm() {
		return dataForm;
	}

	public void setDataForm(DataForm dataForm) {
		this.dataForm = dataForm;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append('<').append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
		if (dataForm != null) {
			buf.append(dataForm.toXML());
		}
		buf.append("</").append(ELEMENT).append('>');
		return buf.toString();
	}
}
