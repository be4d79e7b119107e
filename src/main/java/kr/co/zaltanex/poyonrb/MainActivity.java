package kr.co.zaltanex.poyonrb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skb.btv.framework.avcontrol.AVControlManager;
import com.skb.btv.framework.core.BtvFramework;
import com.skb.btv.framework.network.NetworkManager;
import com.skb.btv.framework.property.PropertyManager;
import com.skb.btv.framework.system.SystemManager;
import com.tvstorm.tv.ITVService;
import com.tvstorm.tv.TVContextManager;
import com.tvstorm.tv.framework.TVSystem;

import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.constant.VassConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;
import kr.co.zaltanex.poyonrb.network.Vass;
import kr.co.zaltanex.poyonrb.popup.CenterPopup;
import kr.co.zaltanex.poyonrb.popup.CommonPopup;
import kr.co.zaltanex.poyonrb.popup.NumberSearchPopup;
import kr.co.zaltanex.poyonrb.popup.PlayPopup;
import kr.co.zaltanex.poyonrb.popup.ReservationPopup;
import kr.co.zaltanex.poyonrb.popup.TicketAlreadyPopup;
import kr.co.zaltanex.poyonrb.popup.TicketCompletePopup;
import kr.co.zaltanex.poyonrb.popup.TicketIntroPopup;
import kr.co.zaltanex.poyonrb.popup.TicketPasswordPopup;
import kr.co.zaltanex.poyonrb.popup.TicketProvisionPopup;
import kr.co.zaltanex.poyonrb.util.RawSound;
import kr.co.zaltanex.poyonrb.view.EventFull;
import kr.co.zaltanex.poyonrb.view.Intro;
import kr.co.zaltanex.poyonrb.view.IntroImage;
import kr.co.zaltanex.poyonrb.view.ListVideo;
import kr.co.zaltanex.poyonrb.view.ListVideoBottom;
import kr.co.zaltanex.poyonrb.view.Loading;
import kr.co.zaltanex.poyonrb.view.Main;
import kr.co.zaltanex.poyonrb.view.MainMenu;
import kr.co.zaltanex.poyonrb.view.Navigation;
import kr.co.zaltanex.poyonrb.view.ScoreList;
import kr.co.zaltanex.poyonrb.view.Search;
import kr.co.zaltanex.poyonrb.view.SubMenu;
import kr.co.zaltanex.poyonrb.view.TopCommon;
import kr.co.zaltanex.poyonrb.view.TopNewHot;
import kr.co.zaltanex.poyonrb.view.TopSearch;

/**
 * The activity implements the constant interfaces so that codes such as COMMON_ERROR, REQ_JJIM,
 * PLAYER_RESULT and the menu positions can be used without qualification.
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class MainActivity extends Activity implements CommonConst, NetworkConst, VassConst {

	// Set to this instance in onCreate and never cleared in this class, so other classes can reach
	// the running activity through it.
	public static Activity ActivityMain = null;

	// These managers are set only on the BtvFramework path. A non-null mAVControlManager is what
	// onResume, pauseMicOnOff and exitProro check to pick the mic calls for that platform.
	BtvFramework btvFramework = null;
	AVControlManager mAVControlManager = null;
	NetworkManager mNetworkManager = null;
	SystemManager mSystemManager = null;
	PropertyManager mPropertyManager = null;

	// Set only on the TVSystem path. tvSystem is static and stays null on the BtvFramework path,
	// and pauseMicOnOff and exitProro rely on that to skip TVSystem calls.
	TVContextManager tvContextManager;
	ITVService tvService;
	static TVSystem tvSystem;

	// Becomes true on the first onTVServiceConnected, so a later reconnect redoes the mic setup
	// but not the ID read and purchase check. onResume also uses it to decide whether to turn the
	// mic back on.
	boolean mSTBServiceSystemConnect = false;

	// Every view field in this block follows one rule: null means not shown. Each show method
	// creates and adds the view only when the field is null, so calling it twice is harmless. Each
	// hide method detaches the layout from its parent, clears its children and sets the field back
	// to null.
	Loading loading = null;
	Intro intro = null;
	IntroImage introImage = null;
	EventFull event = null;

	Main main = null;
	public MainMenu mainMenu = null;
	SubMenu subMenu = null;
	public ListVideo listVideo = null;
	ListVideoBottom listVideoBottom = null;
	public Search search = null;
	public ScoreList listScore = null;

	public TopNewHot topNewHot = null;
	TopCommon topCommon = null;
	public TopSearch topSearch = null;

	// remote(), enter() and back() test these popup fields in fixed orders and give the key to the
	// first non-null one, so when several popups are open the order in those methods decides which
	// one receives input.
	CommonPopup pCommon = null;
	CenterPopup pCenter = null;
	PlayPopup pPlay = null;
	NumberSearchPopup pNumberSearch = null;
	ReservationPopup pReservation = null;

	TicketIntroPopup ptIntro = null;
	TicketProvisionPopup ptProvision = null;
	TicketPasswordPopup ptPassword = null;
	TicketCompletePopup ptComplete = null;
	TicketAlreadyPopup ptAlready = null;

	Navigation navigation = null;

	// Holds the most recent Gateway thread only. exitProro joins gw right after starting the visit
	// request, so that request must be the last one started before the join.
	Gateway gw = null;
	ImageLoader imageLoader = null;
	Vass vass = null;

	int loadCount = 1;
	RawSound raw = null;
	
	// changeMainMenu picks one entry at random with hard-coded bounds passed to
	// getIntegerRandomRange, so each upper bound has to equal the array length minus one; for
	// example RAW_CHAR has six entries and is indexed with (0, 5).
	int[] RAW_NEWHOT = {R.raw.newhot1, R.raw.newhot2, R.raw.newhot3, R.raw.newhot4};
	int[] RAW_CHAR = {R.raw.char1, R.raw.char2, R.raw.char3, R.raw.char4, R.raw.char5, R.raw.char6};
	int[] RAW_BOOK = {R.raw.book1, R.raw.book2};
	int[] RAW_SPECIAL = {R.raw.special1, R.raw.special2, R.raw.special3};
	int[] RAW_SEARCH = {R.raw.search1, R.raw.search2};

	// Played by onKeyDown and back() through getIntegerRandomRange(0, 3), which matches its four
	// entries.
	int[] RAW_EXIT = {R.raw.exit1, R.raw.exit2, R.raw.exit3, R.raw.exit4};

	// Set in onCreate. exitProro reports (now - mStartTime) / 1000 as the visit duration in whole
	// seconds.
	long mStartTime = 0L;
	// Set to true just before PlayActivity is started, so the onPause and onStop that the launch
	// causes neither turn off the mic nor end the app. onResume sets it back to false when the
	// menu returns.
	boolean mOnStopForPlay = false;

	// Receives connection callbacks from tvSystem.connect on the TVSystem path, and does the same
	// ID, MAC and purchase-check work as the BtvFramework listeners in onCreate.
	public class TVPlatformListener extends TVSystem.ConnectionListener {

		@Override
		public void onTVServiceConnected() {
			LOG("onTVServiceConnected()");
			// The mic settings and the hidden mouse pointer are applied on every connection, while
			// the identity block below runs only on the first one.
			tvSystem.getSettings().setMicVolume(100);
			tvSystem.getSettings().setMicEchoLevel(1);
			tvSystem.getSettings().setMicOnOff(true);

			tvSystem.getSystem().setMousePointerVisible(false);

			if(!mSTBServiceSystemConnect){
				mSTBServiceSystemConnect = true;

				// The ID is rebuilt one character at a time with every brace left out, so for
				// example "{AB-12}" becomes "AB-12".
				String STB_ID = tvSystem.getSystem().getProperty ("STBID");
				LOG("onTVServiceConnected - STB_ID : " + STB_ID);
				String sSTBID = "";
				for(int i = 0; i < STB_ID.length(); i++){
					if(STB_ID.substring(i, i + 1).equals("{") || STB_ID.substring(i, i + 1).equals("}"))
						continue;
					else
						sSTBID = sSTBID + STB_ID.substring(i, i + 1);
				}
				// The MAC is normalised by dropping one leading "0" and then replacing each ":0"
				// with ":", which removes one leading zero per octet. For example "0a:0b:1c"
				// becomes "a:b:1c", and "a1:00:ff" becomes "a1:0:ff".
				String sMACOrigin = tvSystem.getEthernet().getMacAddress();
				String sMAC = sMACOrigin;
				if(sMACOrigin.substring(0, 1).equals("0")){
					sMAC = sMACOrigin.substring(1, sMACOrigin.length());
				}
				sMAC = sMAC.replace(":0", ":");

				LOG("onTVServiceConnected - sSTBID : " + sSTBID);
				LOG("onTVServiceConnected - sMAC : " + sMAC);
				App.STB_ID = sSTBID;
				App.STB_MAC = sMAC;

				// For two specific model names App.NoBtnSound is set to true. The SystemManager
				// listener in onCreate runs the same check on the BtvFramework path.
				App.STB_MODEL = tvSystem.getSystem().getModelName();
				if(App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200"))
					App.NoBtnSound = true;
				LOG("onTVServiceConnected - App.STB_MODEL : " + App.STB_MODEL);

				// On this path the ID and the MAC are both known at this point, so the purchase
				// check is sent straight away. Its reply comes back to vassHandler under the same
				// target code.
				requestVass(18061402, "http://purchase.iptv.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
						+ App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
			}
		}

		@Override
		public void onTVServiceDisconnected() {
			// Only the mic is switched off here. mSTBServiceSystemConnect stays true, so a
			// reconnect will not repeat the ID read or the purchase request.
			LOG("onTVServiceDisconnected()");
			tvSystem.getSettings().setMicOnOff(false);
		}

	}

    // Returns false only when either storage permission is reported as denied, and true when both
    // are not denied.
    private boolean checkRecordSongPermission(){ // 파일 스토리지 권한을 체크한다.
		int resultReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int resultWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return resultReadStorage != PackageManager.PERMISSION_DENIED && resultWriteStorage != PackageManager.PERMISSION_DENIED;
	}

    // Request code matched in onRequestPermissionsResult. If any permission in that result is not
    // granted, the app ends through exitProro.
    static final int RECORD_SONG_PERMISSIONS = 18;
    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults){
		switch(requestCode){
			case RECORD_SONG_PERMISSIONS: {
				boolean getPermissions = true;
				// When the arrays are empty, for example after a cancelled request, the loop never
				// runs, getPermissions stays true and the app keeps running.
				for(int i = 0 ; i < permissions.length ; i++) if(grantResults[i] != PackageManager.PERMISSION_GRANTED) getPermissions = false;
				if(!getPermissions) { exitProro(); }
				break;
			}
		}
	}



	// The startup order matters. The activity is published and monitoringHandler is registered
	// with App.monitor first, so monitor messages can reach this instance. Next the platform
	// connection is started, the shared typeface is loaded, and the base views are added.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityMain = this;
		setContentView(R.layout.activity_main);
		LOG("onCreate()");

		mStartTime = System.currentTimeMillis();
		App.monitor.setMainHandler(monitoringHandler);
		App.AppContext = getApplicationContext();

		// The BtvFramework services are used when their package is installed; otherwise the app
		// connects to TVSystem, whose listener does the same work.
		if(isPackageExisted("com.skb.btv.framework")){
			LOG("com.skb.btv.framework existed");

			btvFramework = BtvFramework.getInstance(getApplicationContext());
			mAVControlManager = (AVControlManager) btvFramework.getBtvService("AVCONTROL_Service");
			// Each ready listener acts only on readystate 1; state 0 and any other value are
			// ignored.
			mAVControlManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {
				@Override
				public void onManagerReady(Object _targetManager, int readystate) {
					switch(readystate) {
					case 0:
						break;
					case 1:
						mAVControlManager.getAVControlServiceAudioMixer().enableMic(true);
						break;
					}
				}
			});
			mSystemManager = (SystemManager) btvFramework.getBtvService("SYSTEM_Service");
			mSystemManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {
				@Override
				public void onManagerReady(Object _targetManager, int readystate) {
					switch(readystate) {
					case 0:
						break;
					case 1:
						mSystemManager.getSystemServiceDeviceInfo().setMousePointerVisible(false);
						App.STB_MODEL = mSystemManager.getSystemServiceDeviceInfo().getModelName();
						if(App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200"))
							App.NoBtnSound = true;
						LOG("SystemManager - App.STB_MODEL : " + App.STB_MODEL);
						break;
					}
				}
			});
			// The network and property managers can become ready in either order. Each stores its
			// own half of the identity in App and sends the purchase check only once the other
			// half is already there, so the manager that becomes ready second is the one that
			// sends it.
			mNetworkManager = (NetworkManager) btvFramework.getBtvService("NETWORK_Service");
			mNetworkManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {
				@Override
				public void onManagerReady(Object _targetManager, int readystate) {
					switch(readystate) {
					case 0:
						break;
					case 1:
						String sMACOrigin = mNetworkManager.getNetworkServiceEthernet().getMacAddress();
						String sMAC = sMACOrigin;
						if(sMACOrigin.substring(0, 1).equals("0")){
							sMAC = sMACOrigin.substring(1, sMACOrigin.length());
						}
						sMAC = sMAC.replace(":0", ":");
						LOG("NetworkManager - sMAC : " + sMAC);
						App.STB_MAC = sMAC;
						
						// The request is skipped while either App.STB_ID or App.STB_MAC still
						// equals the empty literal.
						if(!(App.STB_ID == "" || App.STB_MAC == "")){
							LOG("btvframework:NetworkManager - App.STB_ID : " + App.STB_ID + " , App.STB_MAC : " + App.STB_MAC);
							requestVass(18061402, "http://purchase.iptv.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
									+ App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
						}
						break;
					}
				}
			});
			mPropertyManager = (PropertyManager) btvFramework.getBtvService("PROPERTY_Service");
			mPropertyManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {
				@Override
				public void onManagerReady(Object _targetManager, int readystate) {
					switch(readystate) {
					case 0:
						break;
					case 1:
						// The ID is read through the callback argument rather than the
						// mPropertyManager field, and "" is the default when the property is
						// missing.
						PropertyManager properManager = (PropertyManager)_targetManager;
						String STB_ID = properManager.get(properManager.BTV_PROPERTY, "STBID", "");
						LOG("PropertyManager - STB_ID : " + STB_ID);

						String sSTBID = "";
						// The braces are stripped the same way as on the TVSystem path.
						for(int i = 0; i < STB_ID.length(); i++){
							if(STB_ID.substring(i, i + 1).equals("{") || STB_ID.substring(i, i + 1).equals("}"))
								continue;
							else
								sSTBID = sSTBID + STB_ID.substring(i, i + 1);
						}

						App.STB_ID = sSTBID;
						LOG("PropertyManager - sSTBID : " + sSTBID);						
						
						if(!(App.STB_ID == "" || App.STB_MAC == "")){
							LOG("btvframework:PropertyManager - App.STB_ID : " + App.STB_ID + " , App.STB_MAC : " + App.STB_MAC);
							requestVass(18061402, "http://purchase.iptv.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
									+ App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
						}
						break;
					}
				}
			});
		}else{
			// On this path the ID, MAC and mic setup all happen later, in
			// TVPlatformListener.onTVServiceConnected.
			tvContextManager = TVContextManager.getInstance(getApplicationContext());
			tvService = tvContextManager.getService("TVSystem");
			tvSystem = (TVSystem) tvService;
			tvSystem.connect(new TVPlatformListener());
		}

		// The typeface is created only once per process and kept in App.TF, which setFont applies
		// to every TextView in the menu and top bars.
		if(App.TF == null)
			App.TF = Typeface.createFromAsset(getAssets(), "bing.ttf.mp3");
		// addContentView places each new view on top, so the intro image, added last, covers the
		// menu and navigation until HIDE_INTRO_IMAGE removes it after 3 seconds and shows Main.
		showMainMenu();
		showNavigation();
		showIntroImage();
	}

	// The promotion video is stopped only when the Main view exists.
	@Override
	protected void onDestroy() {
		if(main != null)
			main.stopPromotionVideo();
		super.onDestroy();
	}

	// Routes remote-control keys. While App.KeyEventOnIME is set, one key is swallowed and the
	// flag is cleared. Only the first ACTION_DOWN of a press is handled here; repeats and other
	// actions go straight to the default handling.
	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent _event) {
		if (App.KeyEventOnIME) {
			App.KeyEventOnIME = false;
			return false;
		} else {
			if (_event.getAction() == KeyEvent.ACTION_DOWN
					&& _event.getRepeatCount() == 0 && _event.getAction() != 128) {
				LOG("onKeyDown() keyCode : " + _keyCode);

				// HOME and SEARCH end the app at once, before any popup or intro check is made.
				if ((_keyCode == KeyEvent.KEYCODE_HOME) || (_keyCode == KeyEvent.KEYCODE_SEARCH)) {
					LOG("onKeyDown() KEYCODE_HOME exitProro");
					exitProro();
					return true;
				}
				// Network error popup: OK or back quits the app
				if(pCommon != null && pCommon.mTarget == COMMON_ERROR){
					if(_keyCode == KeyEvent.KEYCODE_DPAD_CENTER || _keyCode == KeyEvent.KEYCODE_BACK){
						exitProro();
						return false;
					}
				}
				// While the loading, intro image or intro view is on screen, every other key is
				// refused.
				if((loading != null) || (introImage != null) || (intro != null))
					return false;

				// The keys in this first group replace any common popup with the exit
				// confirmation. The exit voice plays only when Main is not shown, since Main has
				// its own promotion video.
				switch (_keyCode) {
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_SEARCH:
				case 142:
				case 285:
				case 385:
					hideCommonPopup();
					showCommonPopup("\ubf40\uc694 \ub178\ub798\ubc29\uc744 \uc885\ub8cc\ud560\uae4c\uc694?", COMMON_EXIT);
					if(main == null)
						playRawSound(RAW_EXIT[getIntegerRandomRange(0, 3)]);
					return false;

				case KeyEvent.KEYCODE_BACK:
					back();
					return true;

				// Digit and star keys open number search only when no popup is open and Main is
				// not shown, and the pressed key becomes the first input. With the password or
				// center popup open, the key is dropped and goes on to the default handling.
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
				case KeyEvent.KEYCODE_STAR:
					if((pCommon == null) && (pPlay == null) && (pReservation == null)
							&& (ptIntro == null) && (ptProvision == null) && (ptComplete == null)
							&& (ptAlready == null) && (main == null)){
						if((ptPassword == null) && (pCenter == null)){
							showNumberSearchPopup();
							pNumberSearch.inputNumber(_keyCode);
						}
					}else{
						return false;
					}
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					remote(_keyCode);
					break;

				case KeyEvent.KEYCODE_DPAD_CENTER:
					enter();
					break;

				// Next and previous are passed to whichever list is shown, but only when no popup
				// is open.
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					if((pCommon == null) && (pCenter == null) && (pPlay == null) && (pNumberSearch == null)
							&& (pReservation == null) && (ptIntro == null) && (ptProvision == null)
							&& (ptPassword == null) && (ptComplete == null) && (ptAlready == null)){
						if(listVideo != null){
							listVideo.remote(_keyCode);
						}
						if(listScore != null){
							listScore.remote(_keyCode);
						}
					}else{
						return false;
					}
					break;

				// Rewind opens the play popup in reservation mode for a focused list row, that is,
				// when a menu is selected and the top bar does not have focus.
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					LOG("onKeyDown() KEYCODE_MEDIA_REWIND");
					if((pCommon == null) && (pCenter == null) && (pPlay == null) && (pNumberSearch == null)
							&& (pReservation == null) && (ptIntro == null) && (ptProvision == null)
							&& (ptPassword == null) && (ptComplete == null) && (ptAlready == null)
							&& (main == null)){
						if(App.MenuSelected){
							if((listVideo != null) && !App.TopFocused){
								showPlayPopup(true);
							}
							if((listScore != null) && !App.TopFocused){
								showPlayPopup(true);
							}
						}
					}else{
						return false;
					}
					break;

				// Fast forward opens the reservation list, or a confirm popup when App.reserveList
				// is empty. In every case this key ends by returning false.
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					LOG("onKeyDown() KEYCODE_MEDIA_FAST_FORWARD");
					if((pCommon == null) && (pCenter == null) && (pPlay == null)
						&& (pReservation == null) && (ptIntro == null) && (ptProvision == null) && (ptPassword == null)
						&& (ptComplete == null) && (ptAlready == null) && (main == null)){
						if(pNumberSearch != null)
							hideNumberSearchPopup();
						if(App.reserveList.size() == 0){
							showCommonPopup("\uc608\uc57d\ub41c \uace1\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", COMMON_CONFIRM);
							return false;
						}else{
							showReservationPopup();
						}
					}
					return false;

				case KeyEvent.KEYCODE_BOOKMARK:
					// While the play popup is open, the bookmark key always sends the JJIM request.
					// Otherwise it does so only from a focused list row with no other popup open.
					if(pPlay != null){
						// JJIM
						requestGateway(REQ_JJIM, "");
					}else{
						if((pCommon == null) && (pCenter == null) && (pNumberSearch == null)
								&& (pReservation == null) && (ptIntro == null) && (ptProvision == null)
								&& (ptPassword == null) && (ptComplete == null) && (ptAlready == null)){
							if(App.MenuSelected){
								if((listVideo != null) && !App.TopFocused){
									// JJIM
									requestGateway(REQ_JJIM, "");
								}
								if((listScore != null) && !App.TopFocused){
									// JJIM
									requestGateway(REQ_JJIM, "");
								}
							}
						}else{
							return false;
						}
					}
					break;

				default:
					break;
				}
			}

			// Keys that leave the switch through break, and every repeat or non-down event, end up
			// in the default Activity handling.
			return super.onKeyDown(_keyCode, _event);
		}
	}



	// The mic is turned off unless the pause is caused by launching PlayActivity. The promotion
	// video is stopped only after the intro has finished and while Main is shown.
	@Override
	protected void onPause() {
		LOG("onPause()");
		super.onPause();

		if(!mOnStopForPlay){
			LOG("ZillerNoraebang => onPause() : pauseMicOff");
			pauseMicOnOff(false);
		}
		if(App.IntroEnded && (intro == null) && (main != null)){
			main.stopPromotionVideo();
		}
	}

	@Override
	protected void onResume() {
		LOG("onResume()");
		mOnStopForPlay = false;
		// Only the TVSystem connection sets this flag; on the BtvFramework path the audio mixer
		// turns the mic back on.
		if(mSTBServiceSystemConnect || mAVControlManager != null){
			LOG("ZillerNoraebang => onResume() : pauseMicOn");
			pauseMicOnOff(true);
		}
		super.onResume();

		// The promotion video restarts under the same conditions onPause used to stop it.
		if(App.IntroEnded && (intro == null) && (main != null)){
			main.playPromotionVideo();
		}
	}

	// Any stop other than the switch to PlayActivity ends the process, so sending the app to the
	// background closes it.
	@Override
	protected void onStop() {
		LOG("onStop()");

		if(!mOnStopForPlay){
			exitProro();
		}
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		// The PlayActivity result decides the next step: EXIT_BY_PLAY ends the app, GO_TICKET_SHOP
		// opens the center popup, and anything else stays here.
		case PLAYER_RESULT:
			if(resultCode == EXIT_BY_PLAY){
				LOG("EXIT_BY_PLAY");
				exitProro();
			}else if(resultCode == GO_TICKET_SHOP){
				showCenterPopup();
				if(main != null){
				}
			}else{
				if(main != null){
				}
			}
			break;
		}
	}

	// Shuts the app down in a fixed order: it reports the visit duration, waits for that request,
	// turns the mic off on whichever platform is connected, disconnects TVSystem, and then calls
	// finish and System.exit.
	public void exitProro(){
		LOG("exitProro()");
		long end = System.currentTimeMillis();
		// Integer division drops the milliseconds, so for example 90 500 ms since onCreate is
		// reported as "&duration=90".
		long playTime = (end - mStartTime) / 1000;
		requestGateway(REQ_VISIT, "&duration=" + String.valueOf(playTime));
		// The process ends below, so the duration request is given time to go out first.
		try { gw.join(2000); } catch (InterruptedException e) { e.printStackTrace(); }

		// The mic is switched off before the disconnect, because after the disconnect the settings
		// interface may no longer take the call.
		if(tvSystem != null){
			if(tvSystem.getSettings() != null){
				tvSystem.getSettings().setMicOnOff(false);
				LOG("exitProro(1) : setMicOnOff : false");
			}
			if(tvSystem != null){
				tvSystem.disconnect();
			}
		}
		if(mAVControlManager != null){
			mAVControlManager.getAVControlServiceAudioMixer().enableMic(false);
			LOG("exitProro : btvFramework : enableMic : false");
		}

		finish();
		System.exit(0);
    }

	// An empty method used only as a section divider; it has no behaviour. The other methods with
	// long underscore names work the same way.
	protected void __________________REMOTE(){}

	// Handles direction keys. The first open popup in this order receives the key, and the
	// complete popup takes none. With no popup open, an unselected main menu moves on left and
	// right and is selected on up. After a menu is selected, the current App.MainMenuPosition
	// decides which view gets the key.
	private void remote(int _keyCode){
		LOG("remote()");
		if(pCommon != null){
			pCommon.remote(_keyCode);
		}else if(pPlay != null){
			pPlay.remote(_keyCode);
		}else if(pNumberSearch != null){
			pNumberSearch.remote(_keyCode);
		}else if(pReservation != null){
			pReservation.remote(_keyCode);
		}else if(ptIntro != null){
			ptIntro.remote(_keyCode);
		}else if(ptProvision != null){
			ptProvision.remote(_keyCode);
		}else if(ptPassword != null){
			ptPassword.remote(_keyCode);
		}else if(ptComplete != null){
			// Direction keys are ignored while the complete popup is shown
		}else if(ptAlready != null){
			ptAlready.remote(_keyCode);
		}else if(pCenter != null){
			pCenter.remote(_keyCode);
		}else{
			if(!App.MenuSelected){
				if((mainMenu != null) && (mainMenu.getLayout().getVisibility() == View.VISIBLE)){
					if((_keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (_keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){
						mainMenu.remote(_keyCode);
					}else if(_keyCode == KeyEvent.KEYCODE_DPAD_UP){
						selectMainMenu();
					}
				}
			}else{
				switch(App.MainMenuPosition){
				// On HOME, down returns to the main menu through back() unless the full event view
				// is showing; every other direction moves the banner.
				case HOME:
					if(_keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
						if(event == null){
							back();
						}
					}else{
						main.changeBanner(_keyCode);
					}
					break;
				case NEWHOT:
					if(App.TopFocused){
						topNewHot.remote(_keyCode);
					}else{
						listVideo.remote(_keyCode);
					}
					break;
				case CHARACTOR:
				case TEXTBOOK:
				case ENGLISH:
				case SPECIAL:
					if((subMenu != null) && (subMenu.getLayout().getVisibility() == View.VISIBLE)){
						subMenu.remote(_keyCode);
					}else{
						listVideo.remote(_keyCode);
					}
					break;
				// Down from the search top bar closes the keyboard, clears the top focus and
				// focuses the first item of the search results, or of listVideo when that is shown
				// instead. Every other key goes to whichever of the two exists.
				case SEARCH:
					if(App.TopFocused && _keyCode == KeyEvent.KEYCODE_DPAD_DOWN && search != null){
						topSearch.hideIME();
						topSearch.removeFocus();
						App.TopFocused = false;
						
						search.mPosition = 0;
						search.remote(0);
					} else if(App.TopFocused && _keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listVideo != null){
						topSearch.hideIME();
						topSearch.removeFocus();
						App.TopFocused = false;
						
						listVideo.x = 0;
						listVideo.remote(0);
					} else if(search != null){
						search.remote(_keyCode);
					} else {
						listVideo.remote(_keyCode);
					}
					break;
				case MY:
					// MY has three focus levels: top bar, center item and list. Right on
					// category 1 moves top focus to the center item. Left goes back to the top.
					// Down goes into the list, or calls back() when there are no pages.
					if(App.TopFocused){
						if(!App.CenterFocused){
							// Top Focusing, Go to Center Focus
							if((App.CategoryPosition == 1) && (_keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){
								topNewHot.removeFocus();
								App.CenterFocused = true;
								navigation.changeCenterFocus(true);
							}else{
								topNewHot.remote(_keyCode);
							}
						}else{
							// Center Focusing, Go to Top Focus or Main Focus
							LOG("CenterFocused");
							if(_keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
								LOG("CenterFocused KEYCODE_DPAD_LEFT");
								App.CenterFocused = false;
								navigation.changeCenterFocus(false);
								topNewHot.remote(0);
							}else if(_keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
								LOG("CenterFocused KEYCODE_DPAD_DOWN");
								navigation.changeCenterFocus(false);
								App.TopFocused = false;
								App.CenterFocused = false;
								
								// Go To Main Focus
								if(App.TotalPage != 0){
									if(App.CategoryPosition == 0){
										listVideo.x = 0;
										listVideo.remote(0);
									}else{
										listScore.x = 0;
										listScore.remote(0);
									}
								}else{
									back();
								}
							}
						}
					}else{
						if(App.CategoryPosition == 0){
							listVideo.remote(_keyCode);
						}else{
							listScore.remote(_keyCode);
						}
					}
					break;
				}
			}
		}
	}

	// Handles the center key. The popups are checked in nearly the same order as in remote(),
	// except that the already-owned ticket popup comes before the complete popup. With no popup
	// open, the top-bar focus state and then the menu position choose what to do.
	private void enter(){
		LOG("enter()");
		if(pCommon != null){
			if(pCommon.mTarget == COMMON_ERROR){
				exitProro();
			}else{
				pCommon.enter();
			}
		}else if(pPlay != null){
			// Position 0 in the play popup picks App.Song.vodURLar and any other position picks
			// vodURL. Reservation mode appends the song to App.reserveList; otherwise the URL,
			// title and number are copied into App.Play* before the play flow starts.
			if(pPlay.mFocusOnJJIM){
				// JJIM
				requestGateway(REQ_JJIM, "");
			}else{
				if(pPlay.mForReservation){
					if(pPlay.position == 0)
						App.Song.playURL = App.Song.vodURLar;
					else
						App.Song.playURL = App.Song.vodURL;
					App.reserveList.add(App.Song);
					hidePlayPopup();
					showCommonPopup("\uc608\uc57d\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", COMMON_CONFIRM);
				}else{
					if(pPlay.position == 0)
						App.PlayVODURL = App.Song.vodURLar;
					else
						App.PlayVODURL = App.Song.vodURL;
					App.PlayTitle = App.Song.title;
					App.PlayPro = App.Song.num;
					
					showPlayActivity();
					hidePlayPopup();
				}
			}
		}else if(pNumberSearch != null){
			pNumberSearch.enter();
		}else if(pReservation != null){
			pReservation.enter();
		}else if(ptIntro != null){
			ptIntro.enter();
		}else if(ptProvision != null){
			ptProvision.enter();
		}else if(ptPassword != null){
			ptPassword.enter();
		}else if(ptAlready != null){
			// A coupon-menu or "TICKET" popup just closes. Otherwise position 0 opens the
			// provision popup, after first opening the ticket intro when App.TicketType is 2; that
			// intro uses pCenter.mPositionContents, so the center popup has to be open. The popup
			// then closes.
			if(ptAlready.mIsCouponMenu){
				hideTicketAlreadyPopup();
			}else if(ptAlready.target.equals("TICKET")){
				hideTicketAlreadyPopup();
			}else{
				if(ptAlready.position == 0){
					if(App.TicketType == 2){
						showTicketIntroPopup(pCenter.mPositionContents);
					}
					showTicketProvisionPopup();
				}
				hideTicketAlreadyPopup();
			}
		}else if(ptComplete != null){
			ptComplete.enter();
		}else if(pCenter != null){
			pCenter.enter();
		}else{
			// With the top bar focused, NEWHOT and MY move down into the list only when
			// App.TotalPage is not 0. SEARCH opens the keyboard, and MY with center focus opens
			// the center popup.
			if(App.TopFocused){
				switch(App.MainMenuPosition){
				case NEWHOT:
					if(App.TotalPage != 0)
						topNewHot.remote(KeyEvent.KEYCODE_DPAD_DOWN);
					break;
				case SEARCH:
					topSearch.showIME();
					break;
				case MY:
					if(App.CenterFocused){
						showCenterPopup();
					}else{
						if(App.TotalPage != 0)
							topNewHot.remote(KeyEvent.KEYCODE_DPAD_DOWN);
					}
					break;
				}
			}else{
				if(App.MenuSelected){
					switch(App.MainMenuPosition){
					case HOME:
						showEventFull();
						break;
					case NEWHOT:
					case CHARACTOR:
					case TEXTBOOK:
					case ENGLISH:
					case SPECIAL:
						// Choosing a sub menu entry hides both menus, shows the sub menu title on
						// one line with newlines turned into spaces, switches to the wide layout,
						// and adds the list and its bottom bar.
						if((subMenu != null) && (subMenu.getLayout().getVisibility() == View.VISIBLE)){
							mainMenu.getLayout().setVisibility(View.INVISIBLE);
							subMenu.getLayout().setVisibility(View.INVISIBLE);
							if(App.SubMenuTitle.contains("\n"))
								App.SubMenuTitle = App.SubMenuTitle.replace("\n", " ");			
							topCommon.setTitle(App.SubMenuTitle);
							
							resizeBG("WIDE");
							showListVideo();
							showListVideoBottom();
						}else{
							listVideo.enter();
						}
						break;
					case SEARCH:
						if(search != null)
							search.enter();
						else{
							listVideo.enter();
						}
						break;
					case MY:
						if(listVideo != null){
							listVideo.enter();
						}else{
							// Play
							showPlayPopup(false);
						}
						break;
					}
				}else{
					if((mainMenu != null) && (mainMenu.getLayout().getVisibility() == View.VISIBLE)){
						selectMainMenu();
					}
				}
			}
		}
	}

	// Handles the back key. The topmost popup or event view is closed one level per press; on the
	// error popup back ends the app instead. With nothing open, focus is unwound one level per
	// press, and when there is nothing left to unwind the exit confirmation appears.
	public void back(){
		LOG("back()");
		if(pCommon != null){
			if(pCommon.mTarget == COMMON_ERROR)
				exitProro();
			else
				hideCommonPopup();
		}else if(event != null){
			hideEventFull();
		}else if(ptIntro != null){
			hideTicketIntroPopup();
		}else if(ptProvision != null){
			hideTicketProvisionPopup();
		}else if(ptPassword != null){
			hideTicketPasswordPopup();
		}else if(ptComplete != null){
			hideTicketCompletePopup();
		}else if(ptAlready != null){
			hideTicketAlreadyPopup();
		}else if(pCenter != null){
			// In the center popup, back from a notice detail returns to the notice list first, and
			// only a second back closes the popup.
			if(pCenter.getLayout().findViewById(R.id.layout_center_notice_detail).getVisibility() == View.VISIBLE){
				pCenter.getLayout().findViewById(R.id.layout_center_notice_detail).setVisibility(View.GONE);
				pCenter.getLayout().findViewById(R.id.layout_center_notice).setVisibility(View.VISIBLE);
			}else{
				hideCenterPopup();
			}
		}else if(pPlay != null){
			hidePlayPopup();
		}else if(pNumberSearch != null){
			hideNumberSearchPopup();
		}else if(pReservation != null){
			pReservation.back();
		}else{
			// The steps below return as soon as one level of focus has been undone, so each press
			// moves back exactly one level: from Main, search results, the sub menu, a list or the
			// score list back up to the main menu.
			if(App.MenuSelected){
				if(main != null){
					main.removeFocus();
					mainMenu.remote(0);
					return;
				}
				
				// Remove Top Focus
				if(topNewHot != null)
					topNewHot.removeFocus();
				if(topSearch != null){
					if(listVideo != null){
						backForSearchDown();
						return;
					}
					App.TopFocused = false;
					topSearch.removeFocus();
				}

				// Remove Center Focus
				App.CenterFocused = false;
				navigation.changeCenterFocus(false);

				if((subMenu != null) && (subMenu.getLayout().getVisibility() == View.VISIBLE)){
					subMenu.removeFocus();
					
					mainMenu.getLayout().setVisibility(View.VISIBLE);
					mainMenu.remote(0);
					return;
				}
				// Back To Previous Menu 
				if(listVideo != null){
					listVideo.removeFocus();
					// In the four category menus, leaving the list restores the sub menu with the
					// thin layout, removes the bottom bar, resets the title and shows the main
					// menu again.
					if((App.MainMenuPosition == CHARACTOR) || (App.MainMenuPosition == TEXTBOOK)
							|| (App.MainMenuPosition == ENGLISH) || (App.MainMenuPosition == SPECIAL)){
						hideListVideo();
						subMenu.getLayout().setVisibility(View.VISIBLE);
						resizeBG("THIN");
						
						hideListVideoBottom();
						topCommon.resetTitle();
						mainMenu.getLayout().setVisibility(View.VISIBLE);
					}else if(App.MainMenuPosition == SEARCH){
						mainMenu.remote(0);
						changeMainMenu();
						selectMainMenu();
					}else{
						mainMenu.remote(0);
					}
					return;
				}
				if(search != null){
					search.removeFocus();
					mainMenu.remote(0);
					return;
				}
				if(listScore != null){
					listScore.removeFocus();
					mainMenu.remote(0);
					return;
				}
			}
			// Reached when no menu is selected, or when a selected menu has no focused view left
			// to unwind.
			showCommonPopup("\ubf40\uc694 \ub178\ub798\ubc29\uc744 \uc885\ub8cc\ud560\uae4c\uc694?", COMMON_EXIT);
			if(main == null)
				playRawSound(RAW_EXIT[getIntegerRandomRange(0, 3)]);
		}
	}

	// Clears list focus, moves focus back to the main menu, and rebuilds the current menu's views.
	// changeMainMenu removes the list in the process.
	public void backForSearchDown(){
		LOG("backForSearchDown()");

		listVideo.removeFocus();
		mainMenu.remote(0);
		changeMainMenu();
	}

	protected void __________________VIEW_FUNCTION(){}

	// Restores the HOME background drawable, which changeMainMenu replaces with solid colours on
	// every other menu.
	public void setMainBackgroundImage(){
		LOG("setMainBackgroundImage()");
		((FrameLayout)findViewById(R.id.layout_main_bg)).setBackgroundResource(R.drawable.main_bg);
	}

	// Removes every menu-dependent view through hideAllOtherMenu, then builds the views,
	// background colour and random voice for App.MainMenuPosition. HOME and MY play no voice.
	// Navigation is refreshed last, once the new views exist.
	public void changeMainMenu(){
		LOG("changeMainMenu()");
		hideAllOtherMenu();
		System.gc();
		FrameLayout layoutBg = (FrameLayout)findViewById(R.id.layout_main_bg);
		switch(App.MainMenuPosition){
		case HOME:
			showMain(true);
			setMainBackgroundImage();
			break;
		case NEWHOT:
			showListVideo();
			showTopNewHot();
			// The blank drawable is set first, and the colour set right after it replaces that
			// drawable as the background.
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#FFF6B9"));
			playRawSound(RAW_NEWHOT[getIntegerRandomRange(0, 3)]);
			break;
		case CHARACTOR:
			showSubMenu();
			showTopCommon();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#8DD1F4"));
			playRawSound(RAW_CHAR[getIntegerRandomRange(0, 5)]);
			break;
		case TEXTBOOK:
			showSubMenu();
			showTopCommon();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#D1E880"));
			playRawSound(RAW_BOOK[getIntegerRandomRange(0, 1)]);
			break;
		case ENGLISH:
			showSubMenu();
			showTopCommon();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#7DE3BE"));
			playRawSound(R.raw.eng1);
			break;
		case SPECIAL:
			showSubMenu();
			showTopCommon();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#FFC6CC"));
			playRawSound(RAW_SPECIAL[getIntegerRandomRange(0, 2)]);
			break;
		case SEARCH:
			showSearch();
			showTopSearch();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#064278"));
			playRawSound(RAW_SEARCH[getIntegerRandomRange(0, 1)]);
			break;
		case MY:
			showListVideo();
			showTopNewHot();
			layoutBg.setBackgroundResource(R.drawable.blank);
			layoutBg.setBackgroundColor(Color.parseColor("#F3CF57"));
			break;
		}
		navigation.changeMenu1Visibility();
		navigation.changeTextColor();
		navigation.changeCenterVisibility();
	}

	// Moves focus into the current menu. App.TopFocused is reset here and set to true again only
	// for NEWHOT and MY, where the top bar takes focus first.
	public void selectMainMenu(){
		LOG("selectMainMenu()");
		mainMenu.select();
		App.TopFocused = false;
		switch(App.MainMenuPosition){
		case HOME:
			main.setFocus();
			break;
		case NEWHOT:
			App.TopFocused = true;
			topNewHot.moveFocus();
			break;
		case CHARACTOR:
		case TEXTBOOK:
		case ENGLISH:
		case SPECIAL:
			// Focus starts on sub menu column 1 each time the menu is selected.
			subMenu.x = 1;
			subMenu.moveFocus();
			break;
		case SEARCH:
			topSearch.showIME();
			break;
		case MY:
			App.TopFocused = true;
			topNewHot.moveFocus();
			break;
		}
	}

	private void resizeBG(String _target){
		LOG("resizeBG()");
		LinearLayout.LayoutParams lpBG = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		LinearLayout.LayoutParams lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		FrameLayout layoutBg = (FrameLayout)findViewById(R.id.layout_main_bg);

		// Callers pass "WIDE" or "THIN". Both weight pairs add up to 1080, so only the split
		// between background and bottom bar changes: 960/120 wide, 800/280 thin. ENGLISH keeps
		// its current background in both.
		if(_target == "WIDE"){
			lpBG.weight = 960.0f;
			findViewById(R.id.layout_main_bg).setLayoutParams(lpBG);
			lpBottom.weight = 120.0f;
			findViewById(R.id.view_main_bottom).setLayoutParams(lpBottom);
			// Only these three menus repaint the background here; the other positions keep
			// whatever background they already have.
			switch(App.MainMenuPosition){
			case CHARACTOR:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#8DD1F4"));
				break;
			case TEXTBOOK:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#D1E880"));
				break;
			case SPECIAL:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#FEC7CC"));
				break;
			}
		}else{
			lpBG.weight = 800.0f;
			findViewById(R.id.layout_main_bg).setLayoutParams(lpBG);
			lpBottom.weight = 280.0f;
			findViewById(R.id.view_main_bottom).setLayoutParams(lpBottom);
			switch(App.MainMenuPosition){
			case CHARACTOR:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#8DD1F4"));
				break;
			case TEXTBOOK:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#D1E880"));
				break;
			case SPECIAL:
				layoutBg.setBackgroundResource(R.drawable.blank);
				layoutBg.setBackgroundColor(Color.parseColor("#FEC7CC"));
				break;
			}
		}
	}

	public void showPlayActivity(){
		LOG("ZillerNoraebang => showPlayActivity()");

		// The loading view stays until the REQ_TEST reply reaches mainGatewayHandler, which then
		// calls runPlayActivity.
		App.monitor.showMainLoading();

		requestGateway(REQ_TEST, "&pageNo=1");
	}

	// Plays the song chosen in the play popup or the reservation list. When the user holds a
	// ticket or coupon, PlayActivity starts at once; otherwise the reply to the free-count request
	// decides, in mainGatewayHandler.
	public void runPlayActivity(){
		LOG("runPlayActivity()");

		// Without a ticket or coupon, the free count is checked first
		if(!App.HaveTicket && !App.HaveCoupon){
			LOG("runPlayActivity() check free count");
			requestGateway(18070301, "");
		}else{
			// A song started from the reservation list is removed from it before the player opens.
			if(pReservation != null){
				pReservation.removeSelectedSong();
				hideReservationPopup();
			}
			App.raw.stopRawSound();
			if(main != null)
				main.stopPromotionVideo();

			// Set before startActivityForResult, because the onPause and onStop that the launch
			// triggers check this flag.
			mOnStopForPlay = true;
			LOG("ZillerNoraebang => runPlayActivity()");
			Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
			startActivityForResult(intent, PLAYER_RESULT);
			// Every launch path in this class, here, the free-count reply and START_PLAY_ACTIVITY,
			// follows startActivityForResult with the same 18070302 gateway request.
			requestGateway(18070302, "");
		}
	}

	protected void __________________VIEW_VISIBILITY(){}

	// Removes the top bars and content views of every menu. The main menu, navigation, popups and
	// list bottom bar are not removed here.
	private void hideAllOtherMenu(){
		LOG("hideAllOtherMenu()");

		hideTopNewHot();
		hideTopCommon();
		hideTopSearch();

		hideMain();
		hideListVideo();
		hideSubMenu();
		hideSearch();
		hideScoreList();
	}

	// Reached through monitoringHandler SHOW_LOADING. The loading view also makes onKeyDown refuse
	// keys until HIDE_LOADING removes it.
	private void showLoading(){
		LOG("showLoading()");

		if(loading == null){
			loading = new Loading(getApplicationContext());
			loading.init(this);
			addContentView(loading.getLayout(), loading.getParam());
		}
	}

	private void hideLoading(){
		LOG("hideLoading()");

		if(loading != null){
			((ViewManager)loading.getLayout().getParent()).removeView(loading.getLayout());
			loading.getLayout().removeAllViews();
			loading = null;
		}
	}

	private void showIntro(){
		LOG("showIntro()");
		if(intro == null){
			intro = new Intro(getApplicationContext());
			intro.init(this);
			addContentView(intro.getLayout(), intro.getParam());
		}
	}

	// Marks the intro as ended and starts the promotion video. The call on main runs even when
	// intro was already null, so Main has to exist at that point.
	public void hideIntro(){
		LOG("hideIntro()");
		if(intro != null){
			((ViewManager)intro.getLayout().getParent()).removeView(intro.getLayout());
			intro.getLayout().removeAllViews();
			intro = null;

			App.IntroEnded = true;
		}
		
		main.playPromotionVideo();
	}

	// HIDE_INTRO_IMAGE is scheduled for 3000 ms later on every call, even when the image view
	// already exists.
	private void showIntroImage(){
		LOG("showIntroImage()");
		if(introImage == null){
			introImage = new IntroImage(getApplicationContext());
			introImage.init();
			addContentView(introImage.getLayout(), introImage.getParam());
		}
		monitoringHandler.sendEmptyMessageDelayed(HIDE_INTRO_IMAGE, 3000L);
	}

	// Also sets App.IntroEnded when the image was already gone, and then builds Main with its
	// video playing.
	public void hideIntroImage(){
		LOG("hideIntroImage()");
		if(introImage != null){
			((ViewManager)introImage.getLayout().getParent()).removeView(introImage.getLayout());
			introImage.getLayout().removeAllViews();
			introImage = null;
		}

		App.IntroEnded = true;
		
		showMain(true);
	}

	// Creates the event view and shows the loading view, but does not add it to the screen; that
	// happens only when showEventFullView runs. The event field is set at once, so back() and
	// remote() already treat the event as open.
	private void showEventFull(){
		LOG("showEventFull()");
		if(event == null){
			App.monitor.showMainLoading();
			event = new EventFull(this);
			event.init(this, main.bannerIndex);
		}
	}

	private void hideEventFull(){
		LOG("hideEventFull()");
		if(event != null){
			((ViewManager)event.getLayout().getParent()).removeView(event.getLayout());
			event.getLayout().removeAllViews();
			event = null;
		}
	}

	public void showEventFullView(){
		LOG("showEventFullView()");
		addContentView(event.getLayout(), event.getParam());
	}

	// Any menu voice is stopped before Main is created, so it does not overlap the promotion
	// video. Nothing happens when Main is already shown.
	private void showMain(boolean playVideo){
		LOG("showMain()");
		if(main == null){
			stopRawSound();
			main = new Main(this);
			main.init(this);
			if(playVideo)
				main.playPromotionVideo();
			addContentView(main.getLayout(), main.getParam());
		}
	}

	// Pending PLAY_PROMOTION and REQ_TEST_AUTO messages are removed first, so they cannot act
	// after Main is gone. Without REQ_TEST_AUTO the gateway check loop stops scheduling new
	// rounds.
	private void hideMain(){
		LOG("hideMain()");
		monitoringHandler.removeMessages(PLAY_PROMOTION);
		gatewayHandler.removeMessages(REQ_TEST_AUTO);
		if(main != null){
			main.stopPromotionVideo();
			((ViewManager)main.getLayout().getParent()).removeView(main.getLayout());
			main.getLayout().removeAllViews();
			main = null;
		}
	}

	private void showMainMenu(){
		LOG("showMainMenu()");
		if(mainMenu == null){
			mainMenu = new MainMenu(getApplicationContext());
			mainMenu.init(this);
			addContentView(mainMenu.getLayout(), mainMenu.getParam());
			setFont(mainMenu.getLayout());
		}
	}

	private void showSubMenu(){
		LOG("showSubMenu()");
		if(subMenu == null){
			subMenu = new SubMenu(getApplicationContext());
			subMenu.init(this);
			addContentView(subMenu.getLayout(), subMenu.getParam());
		}
	}

	private void hideSubMenu(){
		LOG("hideSubMenu()");
		if(subMenu != null){
			((ViewManager)subMenu.getLayout().getParent()).removeView(subMenu.getLayout());
			subMenu.getLayout().removeAllViews();
			subMenu = null;
		}
	}
	
	// The reservation icon on the main menu is shown whenever a list is shown, and hidden again by
	// hideListVideo and hideScoreList.
	public void showListVideo(){
		LOG("showListVideo()");
		if(mainMenu != null)
			mainMenu.setReservationIconVisible(true);
		
		if(listVideo == null){
			listVideo = new ListVideo(getApplicationContext());
			listVideo.init(this);
			addContentView(listVideo.getLayout(), listVideo.getParam());
		}
	}
	
	private void hideListVideo(){
		LOG("hideListVideo()");
		if(mainMenu != null)
			mainMenu.setReservationIconVisible(false);
		
		if(listVideo != null){
			((ViewManager)listVideo.getLayout().getParent()).removeView(listVideo.getLayout());
			listVideo.getLayout().removeAllViews();
			listVideo = null;
		}
	}

	private void showListVideoBottom(){
		LOG("showListVideoBottom()");
		if(listVideoBottom == null){
			listVideoBottom = new ListVideoBottom(getApplicationContext());
			listVideoBottom.init();
			addContentView(listVideoBottom.getLayout(), listVideoBottom.getParam());
		}
	}

	private void hideListVideoBottom(){
		LOG("hideListVideoBottom()");
		if(listVideoBottom != null){
			((ViewManager)listVideoBottom.getLayout().getParent()).removeView(listVideoBottom.getLayout());
			listVideoBottom.getLayout().removeAllViews();
			listVideoBottom = null;
		}
	}

	private void showSearch(){
		LOG("showSearch()");
		if(search == null){
			search = new Search(getApplicationContext());
			search.init(this);
			addContentView(search.getLayout(), search.getParam());
		}
	}

	public void hideSearch(){
		LOG("hideSearch()");
		if(search != null){
			((ViewManager)search.getLayout().getParent()).removeView(search.getLayout());
			search.getLayout().removeAllViews();
			search = null;
		}
	}
	
	private void showScoreList(){
		LOG("showScoreList()");
		if(mainMenu != null)
			mainMenu.setReservationIconVisible(true);
		
		if(listScore == null){
			listScore = new ScoreList(getApplicationContext());
			listScore.init(this);
			addContentView(listScore.getLayout(), listScore.getParam());
		}
	}
	
	private void hideScoreList(){
		LOG("hideScoreList()");
		if(mainMenu != null)
			mainMenu.setReservationIconVisible(false);
		
		if(listScore != null){
			((ViewManager)listScore.getLayout().getParent()).removeView(listScore.getLayout());
			listScore.getLayout().removeAllViews();
			listScore = null;
		}
	}

	protected void ________TOP(){}

	// Top bars are added after their menu's content views, so they are drawn above them, and each
	// is given the shared typeface.
	private void showTopNewHot(){
		LOG("showTopNewHot()");
		if(topNewHot == null){
			topNewHot = new TopNewHot(getApplicationContext());
			topNewHot.init(this);
			addContentView(topNewHot.getLayout(), topNewHot.getParam());
			setFont(topNewHot.getLayout());
		}
	}

	private void hideTopNewHot(){
		LOG("hideTopNewHot()");
		if(topNewHot != null){
			((ViewManager)topNewHot.getLayout().getParent()).removeView(topNewHot.getLayout());
			topNewHot.getLayout().removeAllViews();
			topNewHot = null;
		}
	}

	private void showTopCommon(){
		LOG("showTopCommon()");
		if(topCommon == null){
			topCommon = new TopCommon(getApplicationContext());
			topCommon.init();
			addContentView(topCommon.getLayout(), topCommon.getParam());
			setFont(topCommon.getLayout());
		}
	}

	private void hideTopCommon(){
		LOG("hideTopCommon()");
		if(topCommon != null){
			((ViewManager)topCommon.getLayout().getParent()).removeView(topCommon.getLayout());
			topCommon.getLayout().removeAllViews();
			topCommon = null;
		}
	}

	private void showTopSearch(){
		LOG("showTopSearch()");
		if(topSearch == null){
			topSearch = new TopSearch(getApplicationContext());
			topSearch.init(this);
			addContentView(topSearch.getLayout(), topSearch.getParam());
			setFont(topSearch.getLayout());
		}
	}

	private void hideTopSearch(){
		LOG("hideTopSearch()");
		if(topSearch != null){
			((ViewManager)topSearch.getLayout().getParent()).removeView(topSearch.getLayout());
			topSearch.getLayout().removeAllViews();
			topSearch = null;
		}
	}

	protected void ________POPUP(){}

	public void showCommonPopup(final String _msg, final int _target){
		LOG("showCommonPopup()");
		// Network threads call this too: the popup is added on the main thread.
		if(Looper.myLooper() != Looper.getMainLooper()){
			runOnUiThread(new Runnable(){ public void run(){ showCommonPopup(_msg, _target); } });
			return;
		}
		// A network error clears the keyboard flag, so the next key reaches the error handling in
		// onKeyDown instead of being swallowed.
		if(_target == COMMON_ERROR){
			App.KeyEventOnIME = false;
		}
		// Only one common popup exists at a time, and a second call while one is shown drops its
		// message. Callers that need a new message, such as the exit key, call hideCommonPopup
		// first.
		if(pCommon == null){
			pCommon = new CommonPopup(getApplicationContext());
			pCommon.init(this, _msg, _target);
			addContentView(pCommon.getLayout(), pCommon.getParam());
		}
	}

	public void hideCommonPopup(){
		LOG("hideCommonPopup()");
		if(pCommon != null){
			((ViewManager)pCommon.getLayout().getParent()).removeView(pCommon.getLayout());
			pCommon.getLayout().removeAllViews();
			pCommon = null;
		}
	}

	public void showCenterPopup(){
		LOG("showCenterPopup()");
		if(pCenter == null){
			pCenter = new CenterPopup(getApplicationContext());
			pCenter.init(this);
			addContentView(pCenter.getLayout(), pCenter.getParam());
		}
	}

	private void hideCenterPopup(){
		LOG("hideCenterPopup()");
		if(pCenter != null){
			((ViewManager)pCenter.getLayout().getParent()).removeView(pCenter.getLayout());
			pCenter.getLayout().removeAllViews();
			pCenter = null;
		}
	}

	// Creates the popup but does not add it to the screen; showPlayPopupView adds it later. pPlay
	// is non-null from this point, so keys already go to the play popup.
	public void showPlayPopup(boolean _reserv){
		LOG("showPlayPopup()");
		if(pPlay == null){
			pPlay = new PlayPopup(getApplicationContext());
			pPlay.init(this, _reserv);
		}
	}

	// When the layout is still null, pPlay is left set and the popup keeps receiving keys.
	private void hidePlayPopup(){
		LOG("hidePlayPopup()");
		if(pPlay != null){
			if(pPlay.getLayout() != null){
				((ViewManager)pPlay.getLayout().getParent()).removeView(pPlay.getLayout());
				pPlay.getLayout().removeAllViews();
				pPlay = null;
			}
		}
	}

	public void showPlayPopupView(){
		LOG("showPlayPopupView()");
		addContentView(pPlay.getLayout(), pPlay.getParam());
	}

	public void showNumberSearchPopup(){
		LOG("showNumberSearchPopup()");
		if(pNumberSearch == null){
			pNumberSearch = new NumberSearchPopup(getApplicationContext());
			pNumberSearch.init(this, false);
			addContentView(pNumberSearch.getLayout(), pNumberSearch.getParam());
		}
	}

	public void hideNumberSearchPopup(){
		LOG("hideNumberSearchPopup()");
		if(pNumberSearch != null){
			((ViewManager)pNumberSearch.getLayout().getParent()).removeView(pNumberSearch.getLayout());
			pNumberSearch.getLayout().removeAllViews();
			pNumberSearch = null;
		}
	}

	public void showReservationPopup(){
		LOG("showReservationPopup()");
		if(pReservation == null){
			pReservation = new ReservationPopup(getApplicationContext());
			pReservation.init(this, "MAIN");
			addContentView(pReservation.getLayout(), pReservation.getParam());
		}
	}

	public void hideReservationPopup(){
		LOG("hideReservationPopup()");
		if(pReservation != null){
			((ViewManager)pReservation.getLayout().getParent()).removeView(pReservation.getLayout());
			pReservation.getLayout().removeAllViews();
			pReservation = null;
		}
	}

	protected void ________POPUP_TICKET(){}

	public void showTicketIntroPopup(int target){
		LOG("showTicketIntroPopup()");
		if(ptIntro == null){
			ptIntro = new TicketIntroPopup(getApplicationContext());
			ptIntro.init(this, target);
			addContentView(ptIntro.getLayout(), ptIntro.getParam());
		}
	}

	public void hideTicketIntroPopup(){
		LOG("hideTicketIntroPopup()");
		if(ptIntro != null){
			((ViewManager)ptIntro.getLayout().getParent()).removeView(ptIntro.getLayout());
			ptIntro.getLayout().removeAllViews();
			ptIntro = null;
		}
	}

	public void showTicketProvisionPopup(){
		LOG("showTicketProvisionPopup()");
		if(ptProvision == null){
			ptProvision = new TicketProvisionPopup(getApplicationContext());
			ptProvision.init(this);
			addContentView(ptProvision.getLayout(), ptProvision.getParam());
		}
	}

	public void hideTicketProvisionPopup(){
		LOG("hideTicketProvisionPopup()");
		if(ptProvision != null){
			((ViewManager)ptProvision.getLayout().getParent()).removeView(ptProvision.getLayout());
			ptProvision.getLayout().removeAllViews();
			ptProvision = null;
		}
	}

	public void showTicketPasswordPopup(){
		LOG("showTicketPasswordPopup()");
		if(ptPassword == null){
			ptPassword = new TicketPasswordPopup(getApplicationContext());
			ptPassword.init(this);
			addContentView(ptPassword.getLayout(), ptPassword.getParam());
		}
	}

	public void hideTicketPasswordPopup(){
		LOG("hideTicketPasswordPopup()");
		if(ptPassword != null){
			((ViewManager)ptPassword.getLayout().getParent()).removeView(ptPassword.getLayout());
			ptPassword.getLayout().removeAllViews();
			ptPassword = null;
		}
	}

	public void showTicketCompletePopup(){
		LOG("showTicketCompletePopup()");
		if(ptComplete == null){
			ptComplete = new TicketCompletePopup(getApplicationContext());
			ptComplete.init(this);
			addContentView(ptComplete.getLayout(), ptComplete.getParam());
		}
	}

	public void hideTicketCompletePopup(){
		LOG("hideTicketCompletePopup()");
		if(ptComplete != null){
			((ViewManager)ptComplete.getLayout().getParent()).removeView(ptComplete.getLayout());
			ptComplete.getLayout().removeAllViews();
			ptComplete = null;
		}
	}

	// The coupon flag is set before init when the center popup is open on menu position 3, and
	// enter() uses it to simply close this popup.
	public void showTicketAlreadyPopup(String _target){
		LOG("showTicketAlreadyPopup()");
		if(ptAlready == null){
			ptAlready = new TicketAlreadyPopup(getApplicationContext());
			if((pCenter != null) && (pCenter.mPositionMenu == 3))
				ptAlready.mIsCouponMenu = true;
			ptAlready.init(_target);
			addContentView(ptAlready.getLayout(), ptAlready.getParam());
		}
	}

	private void hideTicketAlreadyPopup(){
		LOG("hideTicketAlreadyPopup()");
		if(ptAlready != null){
			((ViewManager)ptAlready.getLayout().getParent()).removeView(ptAlready.getLayout());
			ptAlready.getLayout().removeAllViews();
			ptAlready = null;
		}
	}

	protected void ________NAVIGATION(){}
	private void showNavigation(){
		LOG("showNavigation()");
		if(navigation == null){
			navigation = new Navigation(getApplicationContext());
			navigation.init();
			addContentView(navigation.getLayout(), navigation.getParam());
		}
	}
	
	protected void __________________VIEW_QUICK(){}

	// Resets paging to page 1 and asks listVideo to load the list, with target passed as the
	// listType parameter.
	public void changeListNewHot(String target){
		LOG("changeListNewHot()");

		listVideo.mLoadForInit = true;
		App.RequestPage = 1;
		App.CurrentPage = 1;
		listVideo.requestGateway(REQ_LIST, "&listType=" + target + "&pageNo=" + App.RequestPage);
	}

	// "SCORE" swaps the video list for the score list, and any other value swaps back. Paging
	// restarts at page 1 either way.
	public void changeListJJIMScore(String target){
		LOG("changeListJJIMScore()");

		App.RequestPage = 1;
		App.CurrentPage = 1;
		if(target.equals("SCORE")){
			hideListVideo();
			showScoreList();
		}else{
			hideScoreList();
			showListVideo();			
		}
	}

	protected void __________________NETWORK(){}

	// Starts a new Gateway thread for each call, with its reply going to mainGatewayHandler. gw is
	// overwritten, so only the newest request can be joined.
	private void requestGateway(int _target, String _reserve){
		LOG("requestGateway()");
		gw = new Gateway(_target, mainGatewayHandler);
		gw.setMainActivity(this);
		gw.makeRequestURL(_reserve);
		gw.start();
	}

	private void loadImage(int _target, String _url){
		LOG("loadImage() url : " + _url);
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setMainActivity(this);
		imageLoader.setURL(_url, _target);
		imageLoader.start();
	}

	// Same as requestGateway, but the reply goes to gatewayHandler, which runs the periodic
	// network check.
	public void requestGatewayAuto(int _target, String _reserve){
		LOG("requestGatewayAuto()");
		gw = new Gateway(_target, gatewayHandler);
		gw.setMainActivity(this);
		gw.makeRequestURL(_reserve);
		gw.start();
	}

	// Starts a Vass thread for the given URL, and vassHandler receives its result code.
	private void requestVass(int _target, String _reserve){
		LOG("requestVass()");
		vass = new Vass(_target, vassHandler);
		vass.makeRequestURL(_reserve);
		vass.start();
	}

	// Handles gateway replies on the main thread. Home and list replies start the image loads, and
	// the other cases continue the free-count, JJIM and play flows.
	final Handler mainGatewayHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case COMP_HOME:
				loadImage(REQI_EVENT, App.UrlEventBannerImg);
				break;
			case COMP_LIST:
				App.LoadCount = 0;
				// Thumbnails load starting from index 0, so App.SongList must hold at least one
				// entry when COMP_LIST arrives.
				loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
				break;
			case 18070301:
				// Free count check result
				if(App.FreeCount.equals("0")){
					if(pReservation != null){
						hideReservationPopup();
					}
					showCommonPopup("\ubcf4\uc720 \uc911\uc778 \uc774\uc6a9\uad8c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc774\uc6a9\uad8c \uad6c\ub9e4 \uba54\ub274\ub85c \uc774\ub3d9\ud560\uae4c\uc694?", 18091406);
				}else{
					if(pReservation != null){
						pReservation.removeSelectedSong();
						hideReservationPopup();
					}
					App.raw.stopRawSound();
					if(main != null)
						main.stopPromotionVideo();

					mOnStopForPlay = true;
					LOG("ZillerNoraebang => REQ_FREE_CHECK");
					Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
					startActivityForResult(intent, PLAYER_RESULT);
					requestGateway(18070302, "");
				}
				break;
			case COMP_JJIM:
				// JJIM add/remove result
				if(pPlay != null){
					// The reply text decides the play popup's state. On MY a removal
					// closes the popup, and the list reloads from the top to reflect the change.
					if(App.ReturnMsg.equals("\ucc1c\ud558\uae30 \uc131\uacf5")){
						pPlay.setJJIMView(true);
					}else if(App.ReturnMsg.equals("\ucc1c\ud574\uc81c \uc131\uacf5")){
						if(App.MainMenuPosition == MY)
							hidePlayPopup();
						else
							pPlay.setJJIMView(false);
					}
				}else{
					if(App.ReturnMsg.equals("\ucc1c\ud558\uae30 \uc131\uacf5")){
						showCommonPopup(App.ReturnMsg + "\n\u203b\ub9c8\uc774\ud398\uc774\uc9c0 > \ucc1c\ud55c \ub178\ub798\uc5d0\uc11c \ud655\uc778!", COMMON_CONFIRM);
					}else{
						showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
					}
				}
				if((App.MainMenuPosition == MY) && (listVideo != null)){
					listVideo.mLoadForInit = true;
					listVideo.x = 0;
					listVideo.requestVODList();
				}
				break;
			// The play-path gateway check has answered, so the loading view is removed and
			// playback continues.
			case REQ_TEST:
				App.monitor.hideMainLoading();
				runPlayActivity();
				break;
			}
		}
	};

	// Loads the event banner detail image once the banner image has loaded.
	final Handler mainImageLoadHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case REQI_EVENT:
				loadImage(REQI_EVENT_DETAIL, App.UrlEventBannerDetailImg);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	final Handler vassHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 18061401:
				if(!App.HaveTicket){
					requestVass(18061402, "http://purchase.iptv.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
							+ App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
				}
				break;
			case 18061402:
				if(!App.HaveTicket){
					requestGateway(18062001, "");
				}
				break;
			case 18061403:
				if(!App.HaveTicket){
					requestGateway(18062001, "");
				}
				break;
			}
		}
	};

	// Receives UI commands from App.monitor and from the delayed messages posted in this class, on
	// the main thread.
	final Handler monitoringHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case SHOW_LOADING:
				showLoading();
				break;
			case HIDE_LOADING:
				hideLoading();
				break;
			case PLAY_INTRO:
				showIntro();
				break;
			case SHOW_NETWORK_ERROR:
				LOG("SHOW_NETWORK_ERROR");
				// The error popup also stops the Main video, so nothing keeps playing behind it.
				showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
				if(main != null){
					if(main.mVideo != null)
						main.mVideo.pause();
				}
				break;
			// Calls main without a null check, so PLAY_PROMOTION must arrive only while Main is
			// shown; hideMain removes pending copies for that reason.
			case PLAY_PROMOTION:
				App.IntroEnded = true;
				main.playPromotionVideo();
				break;
			case HIDE_INTRO_IMAGE:
				hideIntroImage();
				break;
			case START_PLAY_ACTIVITY:
				mOnStopForPlay = true;
				LOG("ZillerNoraebang => START_PLAY_ACTIVITY");
				Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
				startActivityForResult(intent, PLAYER_RESULT);
				requestGateway(18070302, "");
				break;
				
			}
		}
	};

	// Runs the network check loop. RUN_GATEWAY_TEST clears App.GatewayWork, arms a
	// SHOW_NETWORK_ERROR 10 s ahead and sends a test request. If the REQ_TEST_AUTO reply finds the
	// flag set, it disarms the error and, while Main is shown, schedules the next test 10 s later;
	// otherwise the error popup appears at once.
	final Handler gatewayHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case REQ_TEST_AUTO:
				if(App.GatewayWork){
					LOG("REQ_TEST_AUTO 1");
					monitoringHandler.removeMessages(SHOW_NETWORK_ERROR);
					if(main != null)
						gatewayHandler.sendEmptyMessageDelayed(RUN_GATEWAY_TEST, 10000L);
				}else{
					LOG("REQ_TEST_AUTO 2");
					showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
					if(main != null){
						if(main.mVideo != null)
							main.mVideo.pause();
					}
				}
				break;
			case RUN_GATEWAY_TEST:
				// Periodic gateway check; the network error shows unless a reply arrives in time
				App.GatewayWork = false;
				monitoringHandler.sendEmptyMessageDelayed(SHOW_NETWORK_ERROR, 10000L);
				requestGatewayAuto(REQ_TEST_AUTO, "&pageNo=1");
				break;
			}
		}
	};

	protected void __________________COMMON(){}

	// Casts to ViewGroup, so it must be given a layout root and not a single widget.
	public void setFont(View v){
		setGlobalFont((ViewGroup)v);
	}

	// Walks the view tree depth first. Every TextView, subclasses included, gets App.TF, and any
	// other ViewGroup is searched recursively.
	public void setGlobalFont(ViewGroup root) {
		for(int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if(child instanceof TextView)
				((TextView)child).setTypeface(App.TF);
			else if(child instanceof ViewGroup)
				setGlobalFont((ViewGroup)child);
		}
	}

	// Logs at error level under one fixed tag, so these messages show even with less verbose log
	// filters.
	public void LOG(String _msg){
		Log.e("Pororo_MainActivity", _msg);
	}

	// Both bounds are inclusive. For example (0, 3) scales Math.random() by 4, so 0.99 gives 3.96,
	// which is truncated to 3; the result can never be 4 because Math.random() is below 1.
	public static int getIntegerRandomRange(int min, int max) {
		return (int) (Math.random() * (max-min+1)) + min;
	}

	// Uses the shared App.raw player, not this activity's raw field.
	public void playRawSound(int _target){
		LOG("playRawSound()");
		App.raw.playRawSound(_target);
	}

	public void stopRawSound(){
		LOG("stopRawSound()");
		App.raw.stopRawSound();
	}

	// Applies the setting to each platform interface that is present; normally only one of the two
	// is set, depending on the path onCreate chose.
	public void pauseMicOnOff(boolean bOnOff){
		if(tvSystem != null){
			tvSystem.getSettings().setMicOnOff(bOnOff);
			LOG("ZillerNoraebang => pauseMicOnOff() : " + bOnOff);
		}
		if(mAVControlManager != null){
			mAVControlManager.getAVControlServiceAudioMixer().enableMic(bOnOff);
			LOG("pauseMicOnOff : btvFramework : enableMic : " + bOnOff);
		}
	}

	// Returns false only when the package manager throws NameNotFoundException for the name; any
	// successful lookup counts as installed.
	public boolean isPackageExisted(String targetPackage){ 
		PackageManager pm = getPackageManager();
		try {
		    pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		    return false;
		} 
		return true; 
	}
}
