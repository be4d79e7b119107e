/*
 * Holds one notice as six text fields, with the view count and date kept as strings.
 */
package kr.co.zaltanex.poyonrb.data;

public class NoticeItem {
	
	public String seq = "";
	public String gubun = "";
	public String title = "";
	public String text = "";
	public String viewCnt = "";
	public String insertDate = "";
	
	/**
	 * Overwrites every empty default, so a null argument leaves that field null.
	 */
	public NoticeItem(String seq, String gubun, String title, String text, String viewCnt, String insertDate) {
		this.seq = seq;
		this.gubun = gubun;
		this.title = title;
		this.text = text;
		this.viewCnt = viewCnt;
		this.insertDate = insertDate;
	}
	
}
