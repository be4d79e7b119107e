/*
 * Builds the home screen: init inflates one of two layouts depending on the set-top model and
 * starts a chain of gateway and image requests whose replies come back through two Handlers, each
 * reply issuing the next request until the banner bitmaps are collected and the first banner is
 * shown. The promotion video loops either through ExoPlayer or through a VideoView, and the same
 * four-model test picks the branch in init, playPromotionVideo and stopPromotionVideo so the
 * player type matches the inflated layout. changeBanner, setFocus and removeFocus read the banner
 * list and bannerIndex filled by that chain. Every view method works on mLayout, so init must run
 * before them.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class Main extends LinearLayout implements NetworkConst {

	// Used for inflation and also cast to Activity in the REQ_SHOP_IMG_URL branch, so the context
	// passed in must be an Activity.
	Context mContext; 
    LinearLayout mLayout;
    MainActivity activityMain;

    // Created only in the ExoPlayer branch of playPromotionVideo; on the other models it stays
    // null.
    SimpleExoPlayer player = null;

    // Set only in the VideoView branch of playPromotionVideo.
    public VideoView mVideo;
    public int x = 0;
    public int y = 1;

    public Main(Context context) {
        super(context);
        mContext = context; 
    }

    // The activity is stored before requestGateway because every Gateway and ImageLoader is handed
    // activityMain; the REQ_HOME reply then starts the chain in mainGatewayHandler.
    public void init(MainActivity activity) {
        LOG("init()");
        activityMain = activity;

        LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This model list must stay identical to the ones in playPromotionVideo and
        // stopPromotionVideo, because video_main is cast to SimpleExoPlayerView for the first
        // layout and to VideoView for the other.
        if (App.STB_MODEL.equals("BFX-AT100") || App.STB_MODEL.equals("BID-AI100") || App.STB_MODEL.equals("BIP-AI100") || App.STB_MODEL.equals("BKO-AI700")) {
            mLayout = (LinearLayout) inf.inflate(R.layout.view_main_exo, null);
        } else {
            mLayout = (LinearLayout) inf.inflate(R.layout.view_main, null);
        }
        // The model is sent as an extra query parameter appended to the request URL.
        requestGateway(REQ_HOME, "&model="+App.STB_MODEL);
    }

    public void playPromotionVideo() {
        LOG("playPromotionVideo()");
        // Stopping first means a repeated call does not leave an earlier player or VideoView
        // running underneath the new one.
        stopPromotionVideo();

        if (App.STB_MODEL.equals("BFX-AT100") || App.STB_MODEL.equals("BID-AI100") || App.STB_MODEL.equals("BIP-AI100") || App.STB_MODEL.equals("BKO-AI700")) {
            Uri uriVideo = Uri.parse("http://media.example/main_promotion.ts");
            // The bandwidth meter feeds adaptive track selection, which picks a video track suited
            // to the measured throughput.
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(App.AppContext, trackSelector);

            SimpleExoPlayerView simpleExoPlayerView = (SimpleExoPlayerView) mLayout.findViewById(R.id.video_main);
            // Hiding the controller leaves the video without on-screen playback controls.
            simpleExoPlayerView.hideController();
            simpleExoPlayerView.setPlayer(player);

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(App.AppContext, Util.getUserAgent(App.AppContext, "PoyoNrb"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The event handler and listener are passed as null, so source loading errors are not
            // delivered to this class.
            MediaSource videoSource = new ExtractorMediaSource(uriVideo, dataSourceFactory, extractorsFactory, null, null);

            // REPEAT_MODE_ONE loops the single source, and playWhenReady makes prepare start
            // playback as soon as enough is buffered.
            player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ONE);
            player.setPlayWhenReady(true);
            player.prepare(videoSource);

        } else {
            mVideo = (VideoView)mLayout.findViewById(R.id.video_main);
            mVideo.setVideoURI(Uri.parse("http://media.example/main_promotion.ts"));
            mVideo.requestFocus();
            // start is deferred until the VideoView reports it is prepared.
            mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LOG("promotion Video onPrepared");
                    mVideo.start();
                }
            });
            // Reloading the same URI on completion gives the VideoView branch the looping that
            // REPEAT_MODE_ONE gives the ExoPlayer branch.
            mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LOG("promotion Video onCompletion");
                    mVideo.setVideoURI(Uri.parse("http://media.example/main_promotion.ts"));
                    mVideo.requestFocus();
                    mVideo.start();
                }
            });
            mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    activityMain.showCommonPopup("\uc601\uc0c1\uc744 \uc7ac\uc0dd\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc774\uc6a9\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", CommonConst.COMMON_ERROR);
                    // Returning true marks the error as handled, so the VideoView shows no dialog
                    // of its own and the completion listener is not called to restart the video.
                    return true;
                }
            });
        }
    }

    public void stopPromotionVideo() {
        LOG("stopPromotionVideo()");
        if (App.STB_MODEL.equals("BFX-AT100") || App.STB_MODEL.equals("BID-AI100") || App.STB_MODEL.equals("BIP-AI100") || App.STB_MODEL.equals("BKO-AI700")) {
            // A player is stopped and released only if one was created by an earlier
            // playPromotionVideo.
            if (player != null) {
                player.stop();
                player.release();
            }
        }
        else {
            // Only a VideoView that is currently playing is paused and stopped.
            if (mVideo != null && mVideo.isPlaying()) {
                mVideo.pause();
                mVideo.stopPlayback();
            }
        }
    }

    /*******************************************************
	 * VIEW FOCUS 
	 *******************************************************/
    private void __________________VIEW_FOCUS(){}

    public void setMainNoticeImage() {
        LOG("setMainNoticeImage()");
        ((ImageView)mLayout.findViewById(R.id.image_main_notice)).setImageResource(R.drawable.main_bg_bt);
    }

    // banner is filled in URL order by the REQI_BANNER image replies. bannerLoadCount is both the
    // number loaded and the index of the next URL in App.BannerImgURL.
    ArrayList<Bitmap> banner = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> bannerDetail = new ArrayList<Bitmap>();
    int bannerLoadCount = 0;
    int bannerDetailLoadCount = 0;
    public int bannerIndex = 0;
	// LEFT and RIGHT move bannerIndex with wraparound, and any other key code leaves it unchanged
	// and only redraws. With 3 banners, index 0 plus LEFT gives 2, and index 2 plus RIGHT gives 0.
	public void changeBanner(int direction) {
        LOG("changeBanner()");
		switch (direction) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (bannerIndex > 0) {
				bannerIndex--;
			} else {
                bannerIndex = banner.size()-1;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (bannerIndex < (banner.size() - 1)) {
				bannerIndex++;
			} else {
                bannerIndex = 0;
			}
			break;
		default:
			break;
		}
		
		ImageView event = (ImageView)mLayout.findViewById(R.id.image_main_event);
		event.setImageBitmap(banner.get(bannerIndex));

        // The page counter is one-based, so index 2 of 3 banners displays "3/3".
        int current = bannerIndex+1;
        TextView text = (TextView)mLayout.findViewById(R.id.text_main_banner_page);
        text.setText(""+current+"/"+banner.size());
	}

    // Unfocused state: the event frame gets the off background and the page counter is hidden.
    public void removeFocus() {
        LOG("removeFocus()");
		mLayout.findViewById(R.id.view_main_event).setBackgroundResource(R.drawable.bg_event_off);
        ((TextView) mLayout.findViewById(R.id.text_main_banner_page)).setVisibility(View.GONE);
    }

    // Focused state mirrors removeFocus and repaints the counter from the current bannerIndex.
    public void setFocus() {
        LOG("setFocus()");
		mLayout.findViewById(R.id.view_main_event).setBackgroundResource(R.drawable.bg_event_on);

        TextView text = (TextView) mLayout.findViewById(R.id.text_main_banner_page);
        text.setVisibility(View.VISIBLE);
        int current = bannerIndex+1;
        text.setText(""+current+"/"+banner.size());
	}



    /*******************************************************
     * Gateway / Image Load
     *******************************************************/
    protected void __________________NETWORK(){}

    // Replaced on every requestGateway call.
    Gateway gw = null; 
	// Each case issues the next request, forming one chain: optional background image, then
	// REQ_RECOMMAND, REQ_BANNER, the banner images one by one, and finally REQ_SHOP_IMG_URL,
	// which shows the first banner.
	final Handler mainGatewayHandler = new Handler() {
    	// The no-argument Handler binds to the looper of the thread that constructs Main, so these
    	// cases run there rather than on the Gateway thread.
    	@Override 
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
            case COMP_HOME:
                // A non-default background is downloaded first. Its image reply (REQI_BG) runs
                // the same date check, so both paths reach REQ_RECOMMAND.
                if (!App.UrlMainBG.equals("http://203.0.113.10:9077/poyo/mainbg/main_bg_default.jpg")) {
                    loadImage(REQI_BG, App.UrlMainBG);
                } else {
                    // Year, month and day come from formatting the current time and parsing the
                    // digits, so the check follows the device's default time zone; the current
                    // date is compared with fixed values to choose which of two request codes goes
                    // out first.
                    Date temp = new Date();
                    SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
                    SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
                    SimpleDateFormat dfDay = new SimpleDateFormat("dd");
                    String sYear = dfYear.format(temp);
                    String sMonth = dfMonth.format(temp);
                    String sDay = dfDay.format(temp);
                    int iYear = Integer.parseInt(sYear);
                    int iMonth = Integer.parseInt(sMonth);
                    int iDay = Integer.parseInt(sDay);

                    if (iYear == 2018 && iMonth == 10 && iDay > 1)
                        requestGateway(18101201, "");
                    else
                        requestGateway(18070303, "");
                }
                break;


            // The recommendation reply only triggers the banner list request.
            case REQ_RECOMMAND:
                requestGateway(REQ_BANNER, "");
                break;

            case REQ_BANNER:
                // The first banner URL is fetched here; each later URL is requested from the
                // REQI_BANNER reply, so banners load strictly one at a time.
                loadImage(REQI_BANNER, App.BannerImgURL.get(bannerLoadCount));
                break;

            case 18101201:
                // The reply to the first request code is followed by a request for the second, so
                // both branches of the date check end with the same request.
                requestGateway(18070303, "");
                break;

            case REQ_SHOP_IMG_URL:
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (mLayout != null) {
                            ImageView event = (ImageView)mLayout.findViewById(R.id.image_main_event);
                            if (event != null) {
                                event.setImageBitmap(banner.get(0));
                                mLayout.findViewById(R.id.view_main_event).setBackgroundResource(R.drawable.bg_event_off);
                                App.monitor.hideMainLoading();
                                activityMain.requestGatewayAuto(REQ_TEST_AUTO, "&pageNo=1");
                            }
                        }
                    }
                });
                break;
    		}
    	}
    };

    // Receives ImageLoader replies. Bitmaps are read from the imageLoader field, which holds only
    // the most recent loader, so a reply matches its bitmap only because one image is loaded at a
    // time.
    final Handler mainImageLoadHandler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The background bitmap itself is not read here; this case only repeats the date check
            // so the chain continues the same way as the default-background path.
            case REQI_BG:
                Date temp = new Date();
                SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
                SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
                SimpleDateFormat dfDay = new SimpleDateFormat("dd");
                String sYear = dfYear.format(temp);
                String sMonth = dfMonth.format(temp);
                String sDay = dfDay.format(temp);
                int iYear = Integer.parseInt(sYear);
                int iMonth = Integer.parseInt(sMonth);
                int iDay = Integer.parseInt(sDay);

                if (iYear == 2018 && iMonth == 10 && iDay > 1)
                    requestGateway(18101201, "");
                else
                    requestGateway(18070303, "");
                break;

            // Logged only.
            case REQI_SHOP:
                LOG("REQI_SHOP");
                break;

            case REQI_BANNER:
                LOG("REQI_BANNER");
                // With 3 URLs, the first two replies raise the count to 1 and 2 and fetch those
                // indices, and the third raises it to 3, which meets the size and ends the loop.
                banner.add(imageLoader.mBitMap);
                bannerLoadCount++;
                // Once the last URL is loaded, the chain moves on to REQ_SHOP_IMG_URL; otherwise
                // the next banner is requested.
                if (bannerLoadCount >= App.BannerImgURL.size()) {
                    LOG("ㄱㄱㄱㄱㄱㄱㄱㄱㄱㄱㄱㄱㄱ");
                    requestGateway(REQ_SHOP_IMG_URL, "");
                } else {
                    loadImage(REQI_BANNER, App.BannerImgURL.get(bannerLoadCount));
                }
                break;

            // Logged only.
            case REQI_BANNER_DETAIL:
                LOG("REQI_BANNER_DETAIL");
                break;
            }
        }
    };

    // Every request shows the loading indicator, and in this class only the REQ_SHOP_IMG_URL
    // branch hides it. gw holds only the latest request.
    private void requestGateway(int target, String reserve) {
    	LOG("requestGateway()");
    	App.monitor.showMainLoading();
    	// Each request gets a new Gateway bound to mainGatewayHandler, and makeRequestURL must run
    	// before start.
    	gw = new Gateway(target, mainGatewayHandler);
        gw.setMainActivity(activityMain);
    	gw.makeRequestURL(reserve);
    	gw.start();
    }
    
    ImageLoader imageLoader = null;
    // Each call makes a new loader bound to mainImageLoadHandler, whose cases match the target
    // codes passed here.
    private void loadImage(int target, String url) {
    	LOG("loadImage() url : "+url);
    	imageLoader = new ImageLoader(mainImageLoadHandler);
        imageLoader.setMainActivity(activityMain);
    	imageLoader.setURL(url, target);
    	imageLoader.start();
    }

    /*******************************************************
     * COMMON 
     *******************************************************/
    private void __________________COMMON(){}
    
    public void LOG(String msg) {
        // Logged at error level with a fixed tag, so every trace line shows as an error in logcat.
        Log.e("Pororo_Main", msg);
    }
    
    // The inflated content is held in mLayout rather than added as a child of this view, and it is
    // null until init runs.
    public LinearLayout getLayout() {
        return mLayout;
    }
    
    // Each call returns new match-parent parameters.
    public LayoutParams getParam() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
