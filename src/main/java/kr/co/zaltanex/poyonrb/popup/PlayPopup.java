package kr.co.zaltanex.poyonrb.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.PlayActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;

/**
 * 재생 선택 팝업 레이아웃
 */
@SuppressLint("InflateParams")
public class PlayPopup extends LinearLayout implements NetworkConst
{
	/* Layout */
	LinearLayout mLayoutPopup;
	
	/* 컨텍스트 */
	Context mContext;
	
	/* 액티비티 */
	MainActivity activityMain = null;
	PlayActivity activityPlay = null;
	
	/* 게이트웨이 */
	Gateway gw = null;
	
	/* 포지션 */
	public int position = 0;
	
	/* 포커스 여부 */
	public boolean mFocusOnJJIM = false;
	
	/* 예약용 */
	public boolean mForReservation = false;
	
	/* 찜상태 */
	public boolean mJJIMing = false;
	
	public PlayPopup(Context context)
	{
		super(context);
		
		// 기본 파라매터
		mContext = context;
	}
	
	/**
	 * 팝업 초기 설정 후 서버에 곡 정보 요청
	 */
	public void init( MainActivity activity, boolean reserv )
	{
		// Does not inflate anything. The layout is built in initView only when the REQ_JJIM_CHECK reply
		// reaches mainGatewayHandler, so mLayoutPopup and getLayout stay null until then.
		LOG("init()");
		
		// 액티비티 참조
		activityMain = activity;
		
		// 예약용 여부
		mForReservation = reserv;

		// 반주 없음 체크를 위한 VOD 조회
		requestGateway( REQ_JJIM_CHECK, "&pro=" + App.Song.num );
	}
	
	public void initForPlay( PlayActivity activity, boolean reserv )
	{
		// Same as init but binds PlayActivity. activityMain stays null, so requestGateway and
		// initView use activityPlay.
		LOG("init()");
		
		// 액티비티 참조
		activityPlay = activity;
		
		// 예약용 여부
		mForReservation = reserv;

		// 반주 없음 체크를 위한 VOD 조회
		requestGateway( REQ_JJIM_CHECK, "&pro=" + App.Song.num );
	}
	
	public void initView( boolean jjim )
	{
		// Each call inflates a fresh layout and replaces mLayoutPopup.
		mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_play, null);
		
		// 폰트 설정
		setFont(mLayoutPopup);
		
		// VOD가 없는 경우도 체크
		if( App.Song.vodURLar.equals( "-" ) )
		{
			mLayoutPopup.findViewById(R.id.view_popup_play_with_icon).setBackgroundResource( R.drawable.popup_icon_with_inactive );
			((LinearLayout) mLayoutPopup.findViewById(R.id.layout_popup_play_with_bg)).setBackgroundResource( R.drawable.popup_btn_sing_bg_inactive );
			mLayoutPopup.findViewById(R.id.view_popup_play_with_text).setBackgroundResource( R.drawable.popup_btn_text_with_off );
			
			mLayoutPopup.findViewById(R.id.view_popup_play_alone_icon).setBackgroundResource( R.drawable.popup_icon_alone_on );
			((LinearLayout) mLayoutPopup.findViewById(R.id.layout_popup_play_alone_bg)).setBackgroundResource( R.drawable.popup_btn_sing_bg_on );
			mLayoutPopup.findViewById(R.id.view_popup_play_alone_text).setBackgroundResource( R.drawable.popup_btn_text_on );

			// With no accompaniment ("-") the selection starts on position 1. remote ignores
			// left/right in that case, so it stays on 1.
			position = 1;
		}
		
		// 찜 표시
		setJJIMView( jjim );
		
		// 대기중 팝업 추가
		if( activityMain != null )
			activityMain.showPlayPopupView();
		else
			activityPlay.showPlayPopupView();
	}
	
	/**
	 * 찜하기 View 변경
	 */
	public void setJJIMView( boolean jjim )
	{
		// Stores the state in mJJIMing so removeFocus and setFocus draw the matching icon later.
		// The icon variant also follows mFocusOnJJIM.
		LOG( "setJJIMView()" );
		
		// 변경 값 등록
		mJJIMing = jjim;
		
		// 찜상태 표시
		if( jjim )
		{
			// 포커스 상태 확인
			if( !mFocusOnJJIM )
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_on );
			else
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_on_focus );
			
			// 찜해제 표시
			( (TextView) mLayoutPopup.findViewById(R.id.text_popup_play_jjim) ).setText( "찜해제" );
		}
		else
		{
			// 포커스 상태 확인
			if( !mFocusOnJJIM )
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_off );
			else
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_off_focus );
			
			// 찜하기 표시
			( (TextView) mLayoutPopup.findViewById(R.id.text_popup_play_jjim) ).setText( "찜하기" );
		}
	}
	
	/*******************************************************************************************
	 * __________________REMOTE
	 ******************************************************************************************/
	private void __________________REMOTE() {}
	
	/**
	 * 상/하는 찜 버튼 포커스, 좌/우는 재생 방식 포지션 이동
	 */
	public void remote( int direction )
	{
		LOG("remote()");
		switch( direction )
		{
			// Up and down set the focus rather than toggle it, so repeated presses redraw the same
			// state.
			case KeyEvent.KEYCODE_DPAD_UP :
				mFocusOnJJIM = false;
				moveFocus();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN :
				mFocusOnJJIM = true;
				moveFocus();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT :
			case KeyEvent.KEYCODE_DPAD_RIGHT :
				// Left/right also change position while focus is on the jjim button. setFocus then
				// draws only the jjim button, so the new position shows once focus moves back up.
				if( !App.Song.vodURLar.equals( "-" ) )
				{
					position = position == 0 ? 1 : 0;
					moveFocus();
				}
				break;
			default :
				break;
		}
	}
	
	/*******************************************************************************************
	 * __________________VIEW_FOCUS
	 ******************************************************************************************/
	private void __________________VIEW_FOCUS() {}
	
	/**
	 * 포커스 이동
	 */
	private void moveFocus()
	{
		LOG( "moveFocus()" );
		
		// 포커스 해제
		removeFocus();
		
		// 포커스 지정
		setFocus();
	}
	
	/**
	 * 포커스 해제
	 */
	private void removeFocus()
	{
		LOG( "removeFocus()" );

		// The "with" button is skipped when vodURLar is "-", so the inactive look set by initView
		// is kept.
		if( !App.Song.vodURLar.equals( "-" ) )
		{
			mLayoutPopup.findViewById(R.id.view_popup_play_with_icon).setBackgroundResource( R.drawable.popup_icon_with_off );
			(mLayoutPopup.findViewById(R.id.layout_popup_play_with_bg)).setBackgroundResource( R.drawable.popup_btn_sing_bg_off );
			mLayoutPopup.findViewById(R.id.view_popup_play_with_text).setBackgroundResource( R.drawable.popup_btn_text_with_off );
		}
		
		mLayoutPopup.findViewById(R.id.view_popup_play_alone_icon).setBackgroundResource( R.drawable.popup_icon_alone_off );
		(mLayoutPopup.findViewById(R.id.layout_popup_play_alone_bg)).setBackgroundResource( R.drawable.popup_btn_sing_bg_off );
		mLayoutPopup.findViewById(R.id.view_popup_play_alone_text).setBackgroundResource( R.drawable.popup_btn_text_alone_off );
		
		if( mJJIMing )
			mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_on );
		else
			mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_off );
		
		TextView text = (TextView) mLayoutPopup.findViewById(R.id.text_popup_play_jjim);
		// Reset to white here; setFocus turns it yellow only while the jjim button has focus.
		text.setTextColor( Color.parseColor( "#ffffff" ) );
	}
	
	/**
	 * 포커스 지정
	 */
	private void setFocus()
	{
		LOG( "setFocus()" );
		
		if( mFocusOnJJIM )
		{
			if( mJJIMing )
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_on_focus );
			else
				mLayoutPopup.findViewById(R.id.view_popup_play_jjim_icon).setBackgroundResource( R.drawable.popup_btn_jjim_off_focus );
			
			TextView text = (TextView) mLayoutPopup.findViewById(R.id.text_popup_play_jjim);
			text.setTextColor( Color.parseColor( "#ffe750" ) );
			
			// The jjim container background is set only in setFocus, never reset in removeFocus,
			// so both branches must set it.
			mLayoutPopup.findViewById(R.id.layout_popup_play_jjim).setBackgroundResource( R.drawable.popup_btn_bg_jjim_focus );
		} 
		else
		{
			// Position 0 lights the "with" button; any other value lights the "alone" button.
			if( position == 0 )
			{
				mLayoutPopup.findViewById(R.id.view_popup_play_with_icon).setBackgroundResource( R.drawable.popup_icon_with_on );
				( (LinearLayout)mLayoutPopup.findViewById(R.id.layout_popup_play_with_bg) ).setBackgroundResource( R.drawable.popup_btn_sing_bg_on );
				mLayoutPopup.findViewById(R.id.view_popup_play_with_text).setBackgroundResource( R.drawable.popup_btn_text_with_on );
			}
			else
			{
				mLayoutPopup.findViewById(R.id.view_popup_play_alone_icon).setBackgroundResource( R.drawable.popup_icon_alone_on );
				(mLayoutPopup.findViewById(R.id.layout_popup_play_alone_bg)).setBackgroundResource( R.drawable.popup_btn_sing_bg_on );
				mLayoutPopup.findViewById(R.id.view_popup_play_alone_text).setBackgroundResource( R.drawable.popup_btn_text_on );
			}
			
			mLayoutPopup.findViewById(R.id.layout_popup_play_jjim).setBackgroundResource( R.drawable.popup_btn_bg_jjim );
		}
	}
	
	/**
	 * 서버 통신을 담당하는 핸들러
	 */
	@SuppressLint("HandlerLeak")
	final Handler mainGatewayHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			// 핸들러에 따라 세부화면 설정
			switch( msg.what )
			{
				// Play에 필요한 데이터를 가져왔을 때
				case REQ_JJIM_CHECK :
					// App.ReturnTrue is passed as the initial jjim state.
					initView( App.ReturnTrue );
					break;
				default :
					break;
			}
		}
	};
	
	/*******************************************************************************************
	 * __________________NETWORK
	 ******************************************************************************************/
	/**
	 * Gateway 통신을 위한 메소드
	 * 
	 * @param target 요청 이벤트 ID
	 * @param request 요청 URL에 덧붙일 파라미터
	 */
	private void requestGateway(final int target, String request)
	{
		LOG( "requestGateway()" );

		// Each request creates a new Gateway and overwrites gw.
		gw = new Gateway( target, mainGatewayHandler );
		
		// Activity setting
		if( activityMain != null )
			gw.setMainActivity( activityMain );
		else
			gw.setPlayActivity( activityPlay );
		
		gw.makeRequestURL( request );
		gw.start();
	}
	
	/*******************************************************************************************
	 * __________________COMMON
	 ******************************************************************************************/
	private void __________________COMMON() {}
	
	/**
	 * 로그 출력을 위한 메소드
	 * 
	 * @param msg 로그내용
	 */
	public void LOG(String msg)
	{
		Log.e("Pororo_" + "PlayPopup", msg);
	}
	
	/**
	 * mLayoutPopup Layout을 전달하기 위한 메소드
	 * 
	 * @return LinearLayout mLayoutPopup
	 */
	public LinearLayout getLayout()
	{
		return mLayoutPopup;
	}
	
	/**
	 * mLayoutPopup Layout Param을 전달하기 위한 메소드
	 * 
	 * @return LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getParam()
	{
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * View에 최상위 ViewGroup을 가져와 setGlobalFont 메소드로 넘긴다.
	 * 
	 * @param v 최상위 ViewGroup인 View
	 */
	public void setFont( View v )
	{
		ViewGroup root = (ViewGroup) v;
		setGlobalFont( root );
	}
	
	/**
	 * ViewGroup을 받아서 글꼴을 지정해준다.
	 * 
	 * <p/>
	 * 1. ViewGroup 을 받는다<br/>
	 * 2. 받아온 ViewGroup 의 childCount를 확인한다<br/>
	 * 3. View Instance 가 TextView이면 App.TF로 typeface를 교체<br/>
	 * 4. View Instance 가 ViewGroup이면 setGlobalFont((ViewGroup)v) 재귀함수 호출<br/>
	 * 
	 * @param root 최상위 ViewGroup
	 */
	public void setGlobalFont( ViewGroup root )
	{
		for (int i = 0; i < root.getChildCount(); i++)
		{
			View child = root.getChildAt(i);
			// Unlike the number search popup, every TextView here gets App.TF, whatever its id.
			if (child instanceof TextView)
			{
				((TextView) child).setTypeface( App.TF );
			} else if (child instanceof ViewGroup)
			{
				setGlobalFont((ViewGroup) child);
			}
		}
	}
}
