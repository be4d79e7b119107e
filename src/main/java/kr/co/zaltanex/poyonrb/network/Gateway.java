/*
 * Runs one HTTP GET against a gateway server on a background thread, turns the JSON or plain-text
 * reply into values in App's static fields, and then tells the caller through a Handler message. A
 * Gateway is built for a single request code, and that code picks both the URL built in
 * makeRequestURL and the parser that sendRequest calls, so the two switches must stay in step. The
 * expected order is: construct, optionally attach an activity for error popups, call
 * makeRequestURL, then call start(). Parsers write their results to App before sending the
 * message, so the handler reads App once the message arrives. Failures that escape the parsers
 * instead show an error popup on whichever activity was attached.
 */
package kr.co.zaltanex.poyonrb.network;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.PlayActivity;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.data.CouponItem;
import kr.co.zaltanex.poyonrb.data.NoticeItem;
import kr.co.zaltanex.poyonrb.data.SongItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread, so each instance is single-use: run() calls sendRequest once, and a Thread
 * cannot be started twice, so each request needs a new Gateway. Implementing NetworkConst brings
 * the REQ_, COMP_ and URL_BASE constants into scope unqualified.
 */
public class Gateway extends Thread implements NetworkConst {

    /**
     * Optional popup targets for failures in sendRequest. When both are set only aMain is used,
     * and when neither is set a failure is only logged.
     */
    MainActivity    aMain = null;
    PlayActivity    aPlay = null;

    /**
     * Receives one empty message per completed parse. Its what value is either a COMP_ constant or
     * the request code itself, depending on the parser.
     */
    Handler         mHandler = null;
    /**
     * Stays empty until makeRequestURL fills it. Starting the thread first makes new URL("") throw
     * MalformedURLException, which lands in the catch-all and shows the error popup.
     */
    String          mRequestURL = "";
    /**
     * Request code chosen at construction. It selects the URL here and the parser in sendRequest,
     * and several parsers send it back as the handler message.
     */
    int             mRequestTarget = 0;

    /**
     * Only stores the request code and handler. No URL is built and nothing is sent until
     * makeRequestURL and start() are called.
     */
    public Gateway(int target, Handler handler) {
        LOG("Gateway()");
        mRequestTarget = target;
        mHandler = handler;
    }

    public void setMainActivity(MainActivity activity) {
        aMain = activity;
    }

    public void setPlayActivity(PlayActivity activity) {
        aPlay = activity;
    }

    /**
     * Builds the full GET URL for mRequestTarget. Most codes append a fixed specId query to
     * URL_BASE, and list-type codes also set rowCnt, which parseVideoList and parseNoticeList
     * mirror when counting pages. reserve is appended verbatim after the said parameter, so any
     * extra parameters it carries must already begin with their own separator. An unknown code
     * leaves the previous URL in place and still gets the suffix.
     */
    public void makeRequestURL(String reserve) {
        switch (mRequestTarget) {
            // HOME
            case REQ_HOME:
                mRequestURL = URL_BASE + "specId=1&comm=BTV";
                break;

            // VIDEO LIST
            case REQ_LIST:
                // Reads the current category selection from App when the URL is built, so changes
                // made after this call do not affect this request.
                mRequestURL = URL_BASE + "specId=101&category_0=" + App.Category0 + "&category_1=" + App.Category1 + "&rowCnt=6";
                break;

            // JJIM
            case REQ_JJIM:
                // App.Song must be set before this request is built, because its number is read
                // here directly.
                mRequestURL = URL_BASE + "specId=102&pro=" + App.Song.num;
                break;
            case REQ_PLAYLOG:
                mRequestURL = URL_BASE + "specId=103&pro=" + App.PlayPro;
                break;

            // SEARCH BY SONG NUMBER
            case REQ_NUMSEARCH:
                mRequestURL = URL_BASE + "specId=201";
                break;
            case REQ_SEARCH:
                mRequestURL = URL_BASE + "specId=202&rowCnt=6";
                break;

            // Literal request codes like this one carry an absolute URL instead of URL_BASE, yet
            // still receive the said and reserve suffix below.
            case 18051410:
                mRequestURL = "http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=901&comm=BTV";
                break;
            case REQ_VISIT:
                mRequestURL = URL_BASE + "specId=902&comm=BTV";
                break;
            case REQ_MYJJIM:
                mRequestURL = URL_BASE + "specId=2&comm=BTV&rowCnt=6";
                break;
            case REQ_MYSCORE:
                // rowCnt 4 here matches the rows value parseVideoList uses for REQ_MYSCORE.
                // Changing one without the other miscounts TotalPage.
                mRequestURL = URL_BASE + "specId=3&comm=BTV&rowCnt=4";
                break;

            // NOTICE
            case REQ_NOTICE:
                mRequestURL = URL_BASE + "specId=4&comm=BTV&rowCnt=6";
                break;

            // COUPON
            case 18062001:
                mRequestURL = "http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=815&comm=BTV";
                break;
            case REQ_COUPON_ADD:
                mRequestURL = URL_BASE + "specId=814&comm=BTV";
                break;
            case 18062003:
                mRequestURL = "http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=816&comm=BTV";
                break;
            case REQ_COUPON_LIST:
                mRequestURL = URL_BASE + "specId=813&comm=BTV&rowCnt=6&pageNo=1";
                break;

            case REQ_JJIM_CHECK:
                mRequestURL = URL_BASE + "specId=104&comm=BTV";
                break;

            // SHOP image URL
            case REQ_SHOP_IMG_URL:
                mRequestURL = URL_BASE + "specId=5&comm=BTV";
                break;

            // FREE SONG
            case 18070301:
                mRequestURL = "http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=6&comm=BTV";
                break;
            case 18070302:
                mRequestURL = "http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=7&comm=BTV";
                break;

            case REQ_RECOMMAND:
                mRequestURL = URL_BASE + "specId=203&comm=BTV";
                break;

            // banner
            case REQ_BANNER:
                mRequestURL = URL_BASE + "specId=8&comm=BTV";
                break;

            // Both test codes hit the same endpoint as REQ_NOTICE, but sendRequest routes their
            // replies to parseNoticeListForTest, which only checks returnCode.
            case REQ_TEST:
                mRequestURL = URL_BASE + "specId=4&comm=BTV&rowCnt=6";
                break;
            case REQ_TEST_AUTO:
                mRequestURL = URL_BASE + "specId=4&comm=BTV&rowCnt=6";
                break;

            case 18101201:
                mRequestURL = "http://203.0.113.10:9500/ikooo4/check.jsp";
                break;
            default:
                break;
        }

        // the bravo check URL takes no query parameters
        if (mRequestTarget != 18101201) {
            // STB_ID is read from App when the URL is built and added to every URL except the one
            // excluded above.
            mRequestURL += "&said=" + App.STB_ID;
            mRequestURL += reserve;
        }
    }

    /**
     * sendRequest already catches Exception, so this handler only sees what escapes those catch
     * blocks, such as a failure inside showCommonPopup.
     */
    @Override
    public void run() {
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the connection, reads the whole body as UTF-8, then hands it to the parser for
     * mRequestTarget. Parsing also runs on this background thread, so the handler message is the
     * signal that the App fields are ready. An HTTP error status (getInputStream throws for those)
     * or a runtime exception from a parser ends in one of the catch blocks. These log the failure
     * and show the same popup, and the handler is not notified for that request.
     */
    public void sendRequest() {
        String result = "";
        LOG("sendRequest() : " + mRequestURL);

        try{
            URL                 url = new URL(mRequestURL);
            HttpURLConnection   conn = (HttpURLConnection) url.openConnection();

            // 10 KB read buffer. It does not limit the size of the reply, which is read to the
            // end.
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 10 * 1024);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));


            String line = "";
            // readLine drops line terminators, so a multi-line reply is joined with nothing
            // between lines. JSON parsing is unaffected, and parseBravo compares against this
            // joined text.
            while((line = bufReader.readLine()) != null){
                result += line;
            }
            bufReader.close();
            conn.disconnect();

            LOG("sendRequest() : " + result);

            // REQ_LIST, REQ_SEARCH, REQ_MYJJIM and REQ_MYSCORE share parseVideoList, which uses
            // the request code to choose the page size, the extra score fields and the reply
            // message. REQ_PLAYLOG and REQ_VISIT have URLs but no case here, so their replies are
            // read and logged but not parsed, and no handler message is sent.
            switch (mRequestTarget) {
                case REQ_HOME:
                    parseHome(result);
                    break;

                case REQ_LIST:
                    parseVideoList(result);
                    break;

                case REQ_JJIM:
                    parseJJIM(result);
                    break;

                case REQ_NUMSEARCH:
                    parseNumberSearch(result);
                    break;

                case REQ_SEARCH:
                    parseVideoList(result);
                    break;
                case REQ_MYJJIM:
                    parseVideoList(result);
                    break;
                case REQ_MYSCORE:
                    parseVideoList(result);
                    break;

                case REQ_NOTICE:
                    parseNoticeList(result);
                    break;

                case 18062001:
                    parseCouponCheck(result);
                    break;

                case REQ_COUPON_ADD:
                    parseCouponAdd(result);
                    break;

                case 18062003:
                    parseCouponUse(result);
                    break;

                case REQ_COUPON_LIST:
                    parseCouponList(result);
                    break;

                case REQ_JJIM_CHECK:
                    parseJJIMCheck(result);
                    break;

                case REQ_SHOP_IMG_URL:
                    parseShopImageUrl(result);
                    break;

                case 18070301:
                    parseFreeCheck(result);
                    break;

                case 18070302:
                    parseFreeUse(result);
                    break;

                case REQ_RECOMMAND:
                    parseRecommand(result);
                    break;

                case REQ_BANNER:
                    parseBanner(result);
                    break;

                case REQ_TEST:
                    parseNoticeListForTest(result);
                    break;

                case REQ_TEST_AUTO:
                    parseNoticeListForTest(result);
                    break;

                case 18101201:
                    parseBravo(result);
                    break;
                default:
                    break;
            }

        } catch (UnsupportedEncodingException uee) {
            // All five handlers do the same thing and differ only in the logged name.
            // SocketTimeoutException is not a subclass of SocketException, so its block is still
            // reachable.
            LOG("UnsupportedEncodingException");
            uee.printStackTrace();
            // Prefers the main activity when both are attached. With neither attached the failure
            // is only logged.
            if (aMain != null) {
                aMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            } else if (aPlay != null) {
                aPlay.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            }
        } catch (UnknownHostException uhe) {
            LOG("UnknownHostException");
            uhe.printStackTrace();
            if (aMain != null) {
                aMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            } else if (aPlay != null) {
                aPlay.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            }
        } catch (SocketException se) {
            LOG("SocketException");
            se.printStackTrace();
            if (aMain != null) {
                aMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            } else if (aPlay != null) {
                aPlay.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            }
        } catch (SocketTimeoutException ste) {
            LOG("SocketTimeoutException");
            ste.printStackTrace();
            if (aMain != null) {
                aMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            } else if (aPlay != null) {
                aPlay.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            }
        } catch (Exception e) {
            // Catch-all for everything else, including a malformed or empty URL, HTTP error
            // statuses and runtime exceptions thrown by the parsers.
            LOG("Exception");
            e.printStackTrace();
            if (aMain != null) {
                aMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            } else if (aPlay != null) {
                aPlay.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
            }
        }
    }

    private void __________________PARSER() {}

    /**
     * Sends COMP_HOME only when returnCode is "true". A false code or bad JSON sends nothing, so
     * the handler gets no reply in those cases.
     */
    public void parseHome(String output) {
        LOG("parseHome()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.UrlMainBG = jObj.getString("mainbgurl");
                mHandler.sendEmptyMessage(COMP_HOME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared by the four list requests. On success SongList is replaced and TotalPage becomes the
     * ceiling of totalCnt over the rows per page. A false code leaves the earlier SongList, and a
     * JSON error after the list was started leaves it partly filled; both set TotalPage to 0. A
     * message is always sent: COMP_MYJJIM for REQ_MYJJIM and COMP_LIST otherwise. returnMsg is
     * read before returnCode, so a reply lacking it counts as a failure.
     */
    public void parseVideoList(String output) {
        LOG("parseVideoList()");
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                JSONArray jArrList = jObj.getJSONArray("result");

                // A fresh list is created so items from an earlier reply never mix in. The get(i)
                // calls below rely on this list starting empty.
                App.SongList = new ArrayList<>();
                for (int i = 0; i < jArrList.length(); i++) {
                    JSONObject jSong = jArrList.getJSONObject(i);

                    App.SongList.add(new SongItem(
                            jSong.getString("pro"),
                            jSong.getString("title"),
                            jSong.getString("vodUrl"),
                            jSong.getString("vodUrl_AR"),
                            jSong.getString("thumnail")
                    ));

                    // Only score replies carry these two fields. The item just added sits at index
                    // i because the list started empty.
                    if (mRequestTarget == REQ_MYSCORE) {
                        App.SongList.get(i).score = jSong.getString("score");
                        App.SongList.get(i).singingDate = jSong.getString("singingDate");
                    }

                    LOG(App.SongList.get(i).title);
                }

                // Ceiling division by page size. totalCnt 13 with 6 rows gives fullPages 2, and 12
                // < 13 adds one for 3 pages; totalCnt 12 gives exactly 2; totalCnt 0 gives 0. A
                // non-numeric totalCnt throws NumberFormatException, which escapes the
                // JSONException catch and reaches sendRequest, so no message is sent.
                int totalCnt = Integer.parseInt(jObj.getString("totalCnt"));
                // Must match rowCnt in the URL built for each code: 4 for REQ_MYSCORE and 6 for
                // the others.
                int rows = (mRequestTarget == REQ_MYSCORE) ? 4 : 6;
                int fullPages = totalCnt / rows;
                if (fullPages * rows < totalCnt) {
                    App.TotalPage = fullPages + 1;
                } else {
                    App.TotalPage = fullPages;
                }
            } else {
                App.TotalPage = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            App.TotalPage = 0;
        }
        if (mRequestTarget == REQ_MYJJIM) {
            mHandler.sendEmptyMessage(COMP_MYJJIM);
        } else {
            mHandler.sendEmptyMessage(COMP_LIST);
        }
    }
    /**
     * Stores returnMsg and sends COMP_JJIM only on success. On a false code or bad JSON the
     * handler is not notified and ReturnMsg keeps its old value.
     */
    public void parseJJIM(String output) {
        LOG("parseJJIM()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnMsg = jObj.getString("returnMsg");
                mHandler.sendEmptyMessage(COMP_JJIM);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always sends COMP_NUMSEARCH, and ReturnTrue tells the handler whether SongNumberSearch holds
     * a result.
     */
    public void parseNumberSearch(String output) {
        LOG("parseNumSearch()");

        // Cleared first so a failure never leaves an older result behind. If a field after pro is
        // missing, the item stays non-null and partly filled while ReturnTrue is false, so
        // handlers should check ReturnTrue first.
        App.SongNumberSearch = null;
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;

                JSONObject jResult = jObj.getJSONObject("result");

                // Thumbnail and score are not set for number-search results.
                App.SongNumberSearch = new SongItem();
                App.SongNumberSearch.num = jResult.getString("pro");
                App.SongNumberSearch.title = jResult.getString("title");
                App.SongNumberSearch.vodURLar = jResult.getString("vodUrl_AR");
                App.SongNumberSearch.vodURL = jResult.getString("vodUrl");
            } else {
                App.ReturnTrue = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            App.ReturnTrue = false;
        }
        mHandler.sendEmptyMessage(COMP_NUMSEARCH);
    }
    /**
     * Uses the same paging scheme as parseVideoList with a fixed 6 rows, matching REQ_NOTICE's
     * rowCnt. It writes TotalNPage, so notice paging does not disturb song paging. COMP_NOTICE is
     * always sent; failures set TotalNPage to 0 and leave noticeList unchanged or partly refilled.
     */
    public void parseNoticeList(String output) {
        LOG("parseNoticeList()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                JSONArray jArrList = jObj.getJSONArray("result");

                App.noticeList = new ArrayList<>();
                for (int i = 0; i < jArrList.length(); i++) {
                    JSONObject jNotice = jArrList.getJSONObject(i);

                    App.noticeList.add(new NoticeItem(
                            jNotice.getString("seq"),
                            jNotice.getString("gubun"),
                            jNotice.getString("title"),
                            jNotice.getString("text"),
                            jNotice.getString("viewCnt"),
                            jNotice.getString("insertDate")
                    ));

                    LOG(App.noticeList.get(i).title);
                }

                // For example, totalCnt 7 gives fullPages 1, and 6 < 7 makes 2 pages.
                int totalCnt = Integer.parseInt(jObj.getString("totalCnt"));
                int fullPages = totalCnt / 6;
                if (fullPages * 6 < totalCnt) {
                    App.TotalNPage = fullPages + 1;
                } else {
                    App.TotalNPage = fullPages;
                }
            } else {
                App.TotalNPage = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            App.TotalNPage = 0;
        }
        mHandler.sendEmptyMessage(COMP_NOTICE);
    }

    /**
     * Health check: beyond returnCode, which sets GatewayWork, the reply content is ignored. The
     * message what is the request code, so one handler can tell REQ_TEST from REQ_TEST_AUTO.
     */
    public void parseNoticeListForTest(String output) {
        LOG("parseNoticeListForTest()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                LOG("parseNoticeListForTest() true");
                App.GatewayWork = true;
            } else {
                LOG("parseNoticeListForTest() false");
                App.GatewayWork = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            App.GatewayWork = false;
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }

    /**
     * Resets ReturnTrue before parsing, so any failure reads as no coupon. HaveCoupon is only ever
     * set to true here and never cleared, so a later false reply keeps an earlier true. The
     * message is sent even after a JSON error.
     */
    public void parseCouponCheck(String output) {
        LOG("parseCouponCheck()");
        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
                App.HaveCoupon = true;

                // endDate must be at least 12 characters. It is cut at positions 0-4, 4-6, 6-8,
                // 8-10 and 10-12 into the shape "~ AAAA/BB/CC DD:EE" plus a fixed suffix. A
                // shorter value throws StringIndexOutOfBoundsException, which is not a
                // JSONException, so it escapes to sendRequest and no message is sent.
                String temp = jObj.getString("endDate");

                App.CouponEndDate = "~ " + temp.substring(0, 4) + "/" + temp.substring(4, 6) + "/" +
                                                temp.substring(6, 8) + " " + temp.substring(8, 10) + ":" +
                                                temp.substring(10, 12) + "까지";

                LOG("parseCouponCheck() App.CouponEndDate : " + App.CouponEndDate);
            }
            // Read after the success branch. For a reply without returnMsg, ReturnTrue and
            // HaveCoupon are already set but ReturnMsg keeps its old value.
            App.ReturnMsg = jObj.getString("returnMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * CouponList is replaced before parsing, so any failure leaves an empty or partial list rather
     * than older coupons. ReturnTrue is not reset here, so a JSON error before returnCode is read
     * leaves its previous value. The message is always sent.
     */
    public void parseCouponList(String output) {
        LOG("parseCouponList()");
        App.CouponList = new ArrayList<>();
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;

                JSONArray jArrList = jObj.getJSONArray("result");

                for (int i = 0; i < jArrList.length(); i++) {
                    JSONObject jCoupon = jArrList.getJSONObject(i);

                    App.CouponList.add(new CouponItem(
                            jCoupon.getString("couponNum"),
                            jCoupon.getString("availableDay"),
                            jCoupon.getString("expiryDate")
                    ));

                    LOG(App.CouponList.get(i).id);
                }
            } else {
                App.ReturnTrue = false;
            }
            App.ReturnMsg = jObj.getString("returnMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * Unlike the coupon check, the message is sent inside the try. Bad JSON or a missing returnMsg
     * therefore leaves the handler without a reply.
     */
    public void parseCouponAdd(String output) {
        LOG("parseCouponAdd()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
            } else {
                App.ReturnTrue = false;
            }
            App.ReturnMsg = jObj.getString("returnMsg");
            mHandler.sendEmptyMessage(mRequestTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as parseCouponAdd, except that a successful use also sets HaveCoupon to true.
     */
    public void parseCouponUse(String output) {
        LOG("parseCouponUse()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
                App.HaveCoupon = true;
            } else {
                App.ReturnTrue = false;
            }
            App.ReturnMsg = jObj.getString("returnMsg");
            mHandler.sendEmptyMessage(mRequestTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a message only when returnCode is "true" and imgUrl is present. Otherwise nothing is
     * sent and UrlShopImage keeps its old value.
     */
    public void parseShopImageUrl(String output) {
        LOG("parseShopImageUrl()");
        try {
            JSONObject jObj = new JSONObject(output);
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.UrlShopImage = jObj.getString("imgUrl");
                LOG("App.UrlShopImage : " + App.UrlShopImage);
                mHandler.sendEmptyMessage(mRequestTarget);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ReturnTrue is cleared first so a parse failure reports false, and the message is always
     * sent. returnMsg is read before returnCode, so a reply without it also counts as false.
     */
    public void parseJJIMCheck(String output) {
        LOG("parseJJIMCheck()");

        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * FreeCount keeps the raw string from the reply. A false code stores "0", while a JSON error
     * leaves the previous count in place. The message is always sent.
     */
    public void parseFreeCheck(String output) {
        LOG("parseFreeCheck()");

        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
                App.FreeCount = jObj.getString("freeSongCnt");
            } else {
                App.FreeCount = "0";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * Same pattern as parseJJIMCheck: success only sets ReturnTrue, and the message is always
     * sent.
     */
    public void parseFreeUse(String output) {
        LOG("parseFreeUse()");

        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * KeywordList is replaced only when returnCode is "true"; a false code keeps the previous
     * keywords while ReturnTrue is false. The message is always sent.
     */
    public void parseRecommand(String output) {
        LOG("parseRecommand()");

        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;

                JSONArray jArrList = jObj.getJSONArray("result");

                App.KeywordList = new ArrayList<>();
                for (int i = 0; i < jArrList.length(); i++) {
                    JSONObject jKeyword = jArrList.getJSONObject(i);

                    App.KeywordList.add(jKeyword.getString("word"));

                    LOG(App.KeywordList.get(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }

    /**
     * BannerImgURL and BannerDetailImgURL are filled in step, so index i in one matches index i in
     * the other. If a detail key is missing, the image list ends one item longer than the detail
     * list. The message is always sent.
     */
    public void parseBanner(String output) {
        LOG("parseBanner()");

        App.ReturnTrue = false;
        try {
            JSONObject jObj = new JSONObject(output);
            App.ReturnMsg = jObj.getString("returnMsg");
            String isOk = jObj.getString("returnCode");

            if (isOk.equals("true")) {
                App.ReturnTrue = true;

                JSONArray jArrList = jObj.getJSONArray("result");
                App.BannerImgURL = new ArrayList<>();
                App.BannerDetailImgURL = new ArrayList<>();
                for (int i = 0; i < jArrList.length(); i++) {
                    JSONObject jBanner = jArrList.getJSONObject(i);

                    App.BannerImgURL.add(jBanner.getString("EventBannerImg"));
                    App.BannerDetailImgURL.add(jBanner.getString("EventBannerDetaiImg"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }

    /**
     * The reply is plain text, not JSON. App.Bravo becomes true only when the joined body is
     * exactly "bravo", with no trimming or case folding. Any other reply leaves Bravo unchanged
     * rather than setting it false, and the message is always sent.
     */
    public void parseBravo(String output) {
        if (output.equals("bravo")) {
            App.Bravo = true;
        }
        mHandler.sendEmptyMessage(mRequestTarget);
    }
    /**
     * All logging in this class goes through here at error level under one fixed tag, including
     * the full reply body from sendRequest.
     */
    public void LOG(String msg) {
        Log.e("Pororo_Gateway", msg);
    }
}
