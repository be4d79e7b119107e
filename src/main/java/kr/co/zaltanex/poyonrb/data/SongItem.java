/*
 * Holds one song's number, title, video and thumbnail URLs, and its decoded thumbnail bitmap.
 */
package kr.co.zaltanex.poyonrb.data;

import android.graphics.Bitmap;

public class SongItem {

	public String num;			// 곡번호
	public String title;		// 곡명
	public String vodURL;		// VOD URL
	public String vodURLar;		// VOD URL (ar)
	public String thumbURL;		// 썸네일 이미지 URL
	public String playURL;
	public Bitmap thumb;
	
	public String singingDate;
	public String score;		// 점수
	
	/**
	 * Neither constructor sets playURL, thumb, singingDate or score; they stay null until
	 * assigned.
	 */
	public SongItem() {}
	
	public SongItem(String num, String title, String vodURL, String vodURLar, String thumbURL) {
		this.num = num;
		this.title = title;
		this.vodURL = vodURL;
		this.vodURLar = vodURLar;
		this.thumbURL = thumbURL;
	}
}
