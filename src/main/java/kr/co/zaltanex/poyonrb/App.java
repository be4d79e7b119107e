/*
 * Holds the application's shared state as public static fields that any class can read or write:
 * device identity, purchase flags, the song and notice lists with their paging counters, focus and
 * menu flags, banner URLs and the loaded background image. No field is synchronized or volatile,
 * and ImageLoader writes SongList entries and BmMainBG from its own thread. Fields that start null
 * (SongList, CouponList, Song, SongNumberSearch, BmMainBG, TF) must be assigned before use.
 */
package kr.co.zaltanex.poyonrb;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

import kr.co.zaltanex.poyonrb.data.CouponItem;
import kr.co.zaltanex.poyonrb.data.NoticeItem;
import kr.co.zaltanex.poyonrb.data.SongItem;
import kr.co.zaltanex.poyonrb.util.Monitor;
import kr.co.zaltanex.poyonrb.util.RawSound;

public class App extends Application {
	
	public static Context AppContext = null;
	public static String Package = "";
	
	public static Monitor monitor = new Monitor();
	public static RawSound raw = new RawSound();
	
	public static String STB_ID = "";
	public static String STB_MAC = "";
	public static String STB_MODEL = "";
	public static boolean HaveTicket = false;
	public static boolean HaveCoupon = false;
	public static String User = "";
	public static int TicketType = 0;
	
	public static SongItem Song = null;
	public static SongItem SongNumberSearch = null;
	/**
	 * Null until assigned; ImageLoader indexes it with LoadCount, so it must hold at least
	 * LoadCount + 1 items before a thumbnail load.
	 */
	public static ArrayList<SongItem> SongList = null;
	public static ArrayList<SongItem> reserveList = new ArrayList<SongItem>();
	public static ArrayList<String> KeywordList = new ArrayList<String>();
	public static String SearchKeyword = "";
	public static boolean KeyEventOnIME = false;
	public static boolean MenuSelected = false;
	public static boolean TopFocused = false;
	public static boolean CenterFocused = false;
	public static boolean CenterFocusedBefore = false;
	public static int CategoryPosition = 0;
	
	/**
	 * Song list paging counters start at 1, so the first page is page 1 rather than 0.
	 */
	public static int CurrentPage = 1;
	public static int TotalPage = 1;
	public static int RequestPage = 1;
	public static int Category0 = 0;
	public static int Category1 = 0;
	public static String SubMenuTitle = "";
	
	public static ArrayList<NoticeItem> noticeList = new ArrayList<NoticeItem>();
	/**
	 * The same 1-based paging scheme, kept separately for the notice list.
	 */
	public static int CurrentNPage = 1;
	public static int TotalNPage = 1;
	public static int RequestNPage = 1;
	
	public static ArrayList<CouponItem> CouponList = null;
	
	public static int MainMenuPosition = 0;
	
	public static String PlayVODURL = "";
	public static String PlayTitle = "";
	public static String PlayPro = "";
	public static String FreeCount = "";
	public static String CouponEndDate = "";
	
	public static boolean ReturnTrue = false;
	public static String ReturnMsg = "";
	
	public static String UrlEventBannerImg = "";			// 이벤트 배너 이미지 URL
	public static String UrlEventBannerDetailImg = "";	// 이벤트 상세 배너 이미지 URL
	public static String UrlShopImage = "";				// 상점 이미지 URL
	public static ArrayList<String> BannerImgURL = new ArrayList<String>();	// 배너 이미지 URL
	public static ArrayList<String> BannerDetailImgURL = new ArrayList<String>();	// 배너 상세 이미지 URL
	public static String UrlMainBG = "";				// 메인 배경 이미지 URL
	
	/**
	 * Index into SongList of the song whose thumbnail ImageLoader stores next; e.g. LoadCount 3
	 * puts the decoded image on SongList.get(3).thumb.
	 */
	public static int LoadCount = 0;
	public static boolean GatewayWork = true;
	
	/**
	 * Set by ImageLoader when it finishes a load with the REQI_BG target.
	 */
	public static Bitmap BmMainBG = null;
	
	public static Typeface TF = null;
	
	public static boolean IntroEnded = false;
	
	public static boolean NoBtnSound = false;
	public static boolean Bravo = false;
}
