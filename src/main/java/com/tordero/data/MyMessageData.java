package com.tordero.data;

/**
 * Message record whose field names use the "mgs" spelling as they stand; accessors follow that
 * spelling.
 */
public class MyMessageData {
	public MyMessageData() {
	}
	
	public String id;		/*记录ID */
	public String msgtime;		/*消息发送的时间  */
	public String mgstitle;    /*消息标题*/
	public String mgstext;		/*短信文案*/
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMsgtime() {
		return msgtime;
	}
	public void setMsgtime(String msgtime) {
		this.msgtime = msgtime;
	}
	public String getMgstitle() {
		return mgstitle;
	}
	public void setMgstitle(String mgstitle) {
		this.mgstitle = mgstitle;
	}
	public String getMgstext() {
		return mgstext;
	}
	public void setMgstext(String mgstext) {
		this.mgstext = mgstext;
	}

	
}
