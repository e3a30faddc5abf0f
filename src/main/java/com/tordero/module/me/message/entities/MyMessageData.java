package com.tordero.module.me.message.entities;

/**
 * Message record whose field names use the "mgs" spelling as they stand; accessors are spelled
 * "msg", as the callers read them.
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
	public String getMsgtitle() {
		return mgstitle;
	}
	public void setMsgtitle(String mgstitle) {
		this.mgstitle = mgstitle;
	}
	public String getMsgtext() {
		return mgstext;
	}
	public void setMsgtext(String mgstext) {
		this.mgstext = mgstext;
	}

	
}
