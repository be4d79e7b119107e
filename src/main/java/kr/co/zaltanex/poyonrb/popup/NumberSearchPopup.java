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
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.constant.VassConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.util.StrokeText;

/**
 * 번호 찾기 팝업 레이아웃
 */
public class NumberSearchPopup extends LinearLayout implements CommonConst, NetworkConst, VassConst
{
	/* 리소스 */
	StrokeText mTextNumber1, mTextNumber2, mTextNumber3, mTextNumber4;
	
	/* Layout */
	LinearLayout mLayoutPopup;
	
	/* 액티비티 */
	MainActivity activityMain = null;
	PlayActivity activityPlay = null;
	
	/* 게이트웨이 */
	Gateway gw = null;
	
	/* 컨텍스트 */
	Context mContext;
	
	/* 포지션 */
	public int mPosition = 0;
	
	/* Play 화면에서 예약인 경우 */
	boolean mReservationOnly = false;
	
	/* pro */
	String mPro1, mPro2, mPro3, mPro4;
	
	public NumberSearchPopup(Context context)
	{
		super(context);
		
		// All four digits start as "0" to match the "0" shown by init, so a single press of 5
		// yields "0005".
		mPro1 = "0";
		mPro2 = "0";
		mPro3 = "0";
		mPro4 = "0";
		
		mContext = context;
	}
	
	/**
	 * 번호 찾기 초기화
	 */
	@SuppressLint("InflateParams")
	public void init( MainActivity activity, boolean reservationOnly )
	{
		// This or initForPlay must run before any other method, since every other method reads
		// mLayoutPopup or the number views created here.
		LOG( "init()" );
		
		// Activity setting
		activityMain = activity;
		
		// Layout setting
		mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_number_search, null);
		setFont( mLayoutPopup );

		// Text
		mTextNumber1 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_1 );
		mTextNumber1.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber1.setText( "0" );
		mTextNumber2 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_2 );
		mTextNumber2.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber2.setText( "0" );
		mTextNumber3 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_3 );
		mTextNumber3.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber3.setText( "0" );
		mTextNumber4 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_4 );
		mTextNumber4.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber4.setText( "0" );
		
		// 예약만 가능한 경우
		if( reservationOnly )
		{
			// In reservation-only mode button 2 is hidden and button 1 is relabelled. removeFocus
			// and setFocus then touch only button 1, and enter does not read mPosition.
			mLayoutPopup.findViewById( R.id.layout_number_search_btn_2 ).setVisibility( View.GONE );
			((TextView)mLayoutPopup.findViewById( R.id.text_number_search_btn_1 )).setText( "예약" );
		}
		
		// 값 저장
		mReservationOnly = reservationOnly;
	}
	
	/**
	 * 대기 화면 - 번호 찾기 초기화
	 */
	@SuppressLint("InflateParams")
	public void initForPlay( PlayActivity activity, boolean reservationOnly )
	{
		LOG( "initForPlay()" );
		
		// Activity setting
		activityPlay = activity;
		
		// Layout setting
		mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_number_search, null);
		setFont( mLayoutPopup );

		// Text
		mTextNumber1 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_1 );
		mTextNumber1.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber1.setText( "0" );
		mTextNumber2 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_2 );
		mTextNumber2.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber2.setText( "0" );
		mTextNumber3 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_3 );
		mTextNumber3.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber3.setText( "0" );
		mTextNumber4 = (StrokeText) mLayoutPopup.findViewById( R.id.text_number_search_4 );
		mTextNumber4.init( "#c6e7ff", "#006ebc", 10 );
		mTextNumber4.setText( "0" );
		
		// 예약만 가능한 경우
		if( reservationOnly )
		{
			mLayoutPopup.findViewById( R.id.layout_number_search_btn_2 ).setVisibility( View.GONE );
			((TextView)mLayoutPopup.findViewById( R.id.text_number_search_btn_1 )).setText( "예약" );
		}
		
		// 값 저장
		mReservationOnly = reservationOnly;
	}
	
	/*******************************************************************************************
	 * __________________REMOTE
	 ******************************************************************************************/
	private void __________________REMOTE() {}
	
	/**
	 * 좌/우에 따라 포지션 이동
	 * @param direction KeyEvent.KEYCODE_DPAD_LEFT or KeyEvent.KEYCODE_DPAD_RIGHT
	 */
	public void remote( int direction )
	{
		LOG( "remote()" );
		
		// 방향키에 따라
		switch( direction )
		{
			case KeyEvent.KEYCODE_DPAD_LEFT :
			case KeyEvent.KEYCODE_DPAD_RIGHT :
				// With only two buttons, left and right both toggle between 0 and 1. Other key
				// codes keep the position, but the focus is still redrawn.
				mPosition = mPosition == 0 ? 1 : 0;
				break;
			default :
				break;
		}
		
		// 포커스 이동
		moveFocus();
	}
	
	/**
	 * 현재 포지션의 곡 결과(재생) 비디오로 연결
	 */
	public void enter()
	{
		LOG( "enter()" );
		
		// Nothing happens until a search result is held in App.SongNumberSearch.
		if( App.SongNumberSearch != null )
		{
			// Position 0 maps to vodURLar and 1 maps to vodURL, on both the main and the Play
			// screen.
			if( !mReservationOnly )
			{
				// 메인에서
				if( activityMain != null )
				{
					// URL 저장
					if( mPosition == 0 )
						App.PlayVODURL = App.SongNumberSearch.vodURLar;		// 반주
					else
						App.PlayVODURL = App.SongNumberSearch.vodURL;		// 원곡
					
					// 제목
					App.PlayTitle = App.SongNumberSearch.title;
					
					// pro
					App.PlayPro = App.SongNumberSearch.num;
					
					// 재생화면으로
					activityMain.showPlayActivity();
					
					// 팝업 숨김
					activityMain.hideNumberSearchPopup();
				}
				// 대기화면에서
				else
				{
					// URL 저장
					if( mPosition == 0 )
						App.SongNumberSearch.playURL = App.SongNumberSearch.vodURLar;	// 반주
					else
						App.SongNumberSearch.playURL = App.SongNumberSearch.vodURL;		// 원곡

					// 예약 리스트에 추가
					App.reserveList.add( App.SongNumberSearch );
					
					// 팝업 숨김
					activityPlay.hideNumberSearchPopup();
					
					// 안내팝업
					activityPlay.showCommonPopup( App.SongNumberSearch.num + "번 예약 완료", COMMON_CONFIRM );
				}
			}
			else
			{
				// 예약 리스트에 추가
				App.reserveList.add( App.SongNumberSearch );
				
				// 팝업 숨김
				activityPlay.hideNumberSearchPopup();
				
				// 안내팝업
				activityPlay.showCommonPopup( App.SongNumberSearch.num + "번 예약 완료", COMMON_CONFIRM );
			}
		}
	}
	
	/**
	 * 번호 검색
	 * @param keyCode 숫자 키 코드
	 */
	public void inputNumber( int keyCode )
	{
		LOG( "inputNumber()" );
		
		// 값 확인
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_0 :
			addSearchNumber( "0" );
			break;
		case KeyEvent.KEYCODE_1 :
			addSearchNumber( "1" );
			break;
		case KeyEvent.KEYCODE_2 :
			addSearchNumber( "2" );
			break;
		case KeyEvent.KEYCODE_3 :
			addSearchNumber( "3" );
			break;
		case KeyEvent.KEYCODE_4 :
			addSearchNumber( "4" );
			break;
		case KeyEvent.KEYCODE_5 :
			addSearchNumber( "5" );
			break;
		case KeyEvent.KEYCODE_6 :
			addSearchNumber( "6" );
			break;
		case KeyEvent.KEYCODE_7 :
			addSearchNumber( "7" );
			break;
		case KeyEvent.KEYCODE_8 :
			addSearchNumber( "8" );
			break;
		case KeyEvent.KEYCODE_9 :
			addSearchNumber( "9" );
			break;
		default :
			break;
		}
		
		// 값 세팅
		setSearchNumberText();
	}
	
	/**
	 * 네 자리 번호를 왼쪽으로 밀고 마지막 자리에 새 숫자를 넣는다.
	 */
	private void addSearchNumber( String num )
	{
		// Keeps only the last four digits typed, as a sliding window. Starting from 0000, pressing
		// 1, 2, 3, 4, 5 gives 0001, 0012, 0123, 1234, 2345. There is no delete; an older digit
		// only leaves by being pushed out on the left.
		mPro1 = mPro2;
		mPro2 = mPro3;
		mPro3 = mPro4;
		mPro4 = num;
	}
	
	/**
	 * 등록된 텍스트 세팅하고 requestGateway() 호출하여 서버에 요청
	 */
	private void setSearchNumberText()
	{
		// Runs after every inputNumber call, also for key codes that are not digits. In that case
		// the unchanged number is sent to the server again.
		LOG( "setSearchNumberText()" );
		
		// 등록
		mTextNumber1.setText( mPro1 );
		mTextNumber2.setText( mPro2 );
		mTextNumber3.setText( mPro3 );
		// The request value joins the four strings in display order, so leading zeros are kept.
		// For example, 0, 0, 4, 2 sends "&pro=0042".
		mTextNumber4.setText( mPro4 );
		
		// 서버에서 확인하기
		requestGateway( REQ_NUMSEARCH, "&pro=" + mPro1 + mPro2 + mPro3 + mPro4 );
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
		
		// 예약이나 예외처리가 없을 때
		if( !mReservationOnly )
		{
			LinearLayout layoutBtn1 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_1 );
			LinearLayout layoutBtn2 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_2 );
			
			layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_inactive );
			layoutBtn2.setBackgroundResource( R.drawable.popup_btn_bg_inactive );
		}
		// 예약만 있을 때
		else
		{
			LinearLayout layoutBtn1 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_1 );
			layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_inactive );
		}
	}
	
	/**
	 * 포커스 지정
	 */
	private void setFocus()
	{
		LOG( "setFocus()" );
		
		// No button is highlighted before a result exists, so after removeFocus both buttons stay
		// inactive.
		if( App.SongNumberSearch != null )
		{
			// 예약이나 예외처리가 없을 때
			if( !mReservationOnly )
			{
				LinearLayout layoutBtn1 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_1 );
				LinearLayout layoutBtn2 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_2 );
				
				TextView textBtn1 = (TextView) mLayoutPopup.findViewById( R.id.text_number_search_btn_1 );
				TextView textBtn2 = (TextView) mLayoutPopup.findViewById( R.id.text_number_search_btn_2 );
				
				// 반주 없음 예외처리
				if( App.SongNumberSearch.vodURLar.equals( "-" ) )
				{
					// When vodURLar is "-", position is forced to 1 on every redraw, so enter
					// always picks vodURL. A left/right toggle to 0 is undone by the setFocus that
					// runs right after it.
					mPosition = 1;
					layoutBtn2.setBackgroundResource( R.drawable.popup_btn_bg_on );
				}
				else if( mPosition == 0 )
				{
					layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_on );
					layoutBtn2.setBackgroundResource( R.drawable.popup_btn_bg_off );
				}
				else
				{
					layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_off );
					layoutBtn2.setBackgroundResource( R.drawable.popup_btn_bg_on );
				}
				textBtn1.setTextColor( Color.parseColor( "#ffffff" ) );
				textBtn2.setTextColor( Color.parseColor( "#ffffff" ) );
			}
			// 예약만 있을 때
			else
			{
				LinearLayout layoutBtn1 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_1 );
				layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_on );
			}
		}
	}
	
	/**
	 * 서버 통신을 담당하는 핸들러
	 */
	@SuppressLint("HandlerLeak")
	final Handler gatewayHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			// 핸들러에 따라 세부화면 설정
			switch( msg.what )
			{
				case COMP_NUMSEARCH :
					// mEnd is checked again before each group of view changes, so a reply that
					// arrives after the popup is removed leaves the views alone. Only what
					// COMP_NUMSEARCH is handled; any other value is ignored.
					if( !mEnd )
					{
						// 번호 객체
						TextView textTitle = (TextView) mLayoutPopup.findViewById( R.id.text_number_search_title );
						
						// 반주,원어 선택 객체
						LinearLayout layoutBtn1 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_1 );
						LinearLayout layoutBtn2 = (LinearLayout) mLayoutPopup.findViewById( R.id.layout_number_search_btn_2 );
						TextView textBtn1 = (TextView) mLayoutPopup.findViewById( R.id.text_number_search_btn_1 );
						TextView textBtn2 = (TextView) mLayoutPopup.findViewById( R.id.text_number_search_btn_2 );
						
						// 팝업이 아직 살아있는 경우
						if( !mEnd )
						{
							// True or False 값에 따라
							if( App.ReturnTrue )
							{
								// 제목 등록
								if( !mEnd && textTitle != null )
								{
									// moveFocus here also applies the vodURLar "-" rule to the
									// newly received result.
									textTitle.setText( App.SongNumberSearch.title );
									
									// 포커스 처리
									moveFocus();
								}
							}
							// False로 받은 경우
							else
							{
								// 제목 등록
								if( !mEnd )
								{
									// On a failed lookup both buttons are drawn inactive and the
									// title shows the not-found text.
									textTitle.setText( "찾는 노래가 없습니다." );
									
									// 색상 해제
									if( !mEnd )
									{
										layoutBtn1.setBackgroundResource( R.drawable.popup_btn_bg_inactive );
										layoutBtn2.setBackgroundResource( R.drawable.popup_btn_bg_inactive );
										
										if( !mEnd )
										{
											textBtn1.setTextColor( Color.parseColor( "#ffffff" ) );
											textBtn2.setTextColor( Color.parseColor( "#ffffff" ) );
										}
									}
								}
							}
						}
					}
					break;
				default :
					break;
			}
		}
	};
	
	/*******************************************************************************************
	 * __________________NETWORK
	 ******************************************************************************************/
	protected void __________________NETWORK() {}
	
	/**
	 * Gateway 통신을 위한 메소드
	 * 
	 * @param target 요청 이벤트 ID
	 * @param request 요청 URL에 덧붙일 파라미터
	 */
	private void requestGateway(final int target, String request)
	{
		LOG( "requestGateway()" );

		// Each lookup builds a new Gateway bound to gatewayHandler and overwrites gw. Replies from
		// earlier lookups go to the same handler.
		gw = new Gateway( target, gatewayHandler );
		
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
	 * 팝업이 삭제되었을 때, true로 설정한다. (true면 팝업에 관한 핸들러로 접근을 중단한다.)
	 */
	public boolean mEnd = false;
	
	/**
	 * 로그 출력을 위한 메소드
	 * 
	 * @param msg 로그내용
	 */
	public void LOG( String msg )
	{
		Log.e( "Pororo_" + "NumberSearchPopup", msg );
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
		// A new MATCH_PARENT pair is created on each call.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * View에 최상위 ViewGroup을 가져와 setGlobalFont 메소드로 넘긴다.
	 * 
	 * @param v 최상위 ViewGroup인 View
	 */
	public void setFont( View v )
	{
		// v must be a ViewGroup; any other view fails the cast.
		ViewGroup root = (ViewGroup) v;
		setGlobalFont( root );
	}
	
	/**
	 * ViewGroup을 받아서 글꼴을 지정해준다.
	 * 
	 * <p/>
	 * 1. ViewGroup 을 받는다<br/>
	 * 2. 받아온 ViewGroup 의 childCount를 확인한다<br/>
	 * 3. View Instance 가 번호 찾기 팝업의 지정된 TextView이면 App.TF로 typeface를 교체<br/>
	 * 4. View Instance 가 ViewGroup이면 setGlobalFont((ViewGroup)v) 재귀함수 호출<br/>
	 * 
	 * @param root 최상위 ViewGroup
	 */
	public void setGlobalFont( ViewGroup root )
	{
		for( int i = 0; i < root.getChildCount(); i++ )
		{
			View child = root.getChildAt( i );
			if( child instanceof TextView )
			{
				// Only these ids receive App.TF; every other TextView in the layout keeps its
				// layout font.
				if( child.getId() == R.id.text_number_search_btn_1 || child.getId() == R.id.text_number_search_btn_2
						|| child.getId() == R.id.text_number_search_title
						|| child.getId() == R.id.text_number_search_1
						|| child.getId() == R.id.text_number_search_2
						|| child.getId() == R.id.text_number_search_3
						|| child.getId() == R.id.text_number_search_4 )
				{
					((TextView) child).setTypeface( App.TF );
				}
			}
			else if( child instanceof ViewGroup )
			{
				setGlobalFont( (ViewGroup) child );
			}
		}
	}
}
