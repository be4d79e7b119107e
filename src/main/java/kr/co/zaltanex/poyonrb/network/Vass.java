/*
 * Runs one HTTP GET on its own thread and turns the reply into fields and handler messages for the
 * UI. A caller builds it with a request kind and a Handler, sets the URL with makeRequestURL, then
 * starts the thread. run calls sendRequest, which arms a 10-second timeout, reads the whole body
 * and picks a parser by request kind. Each parser takes the text after "RETURN_DATA=" and stores
 * its first character in mResult, plus mReturnCode, mDayDuration or App.HaveTicket for some kinds.
 * It then posts the request kind to the handler and cancels the timeout, so the public fields hold
 * the parsed values for whoever receives that message.
 */
package kr.co.zaltanex.poyonrb.network;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.constant.VassConst;

/**
 * <b>VASS 통신</b>
 */
public class Vass extends Thread implements VassConst {

    /**
     * Receives every message this class posts, both from the worker thread and from the Timer
     * thread.
     */
    Handler mHandler = null;
    /**
     * The timer and its task are created together in requestNotResponseMessage and nulled together
     * in cancelNotResponseMessage; a null timer means no timeout is pending.
     */
    Timer mTimerShowMessageNotResponse = null;
    TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;

    /**
     * Message codes posted to mHandler; they differ from the request kinds used in sendRequest,
     * which are also posted as what values, so the handler can tell them apart.
     */
    static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
    static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
    static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;

    /**
     * Chooses the parser in sendRequest and is also the what value of the success message.
     */
    int mRequestTarget;
    String mRequestURL;
    /**
     * First character after RETURN_DATA=; the parsers compare it with "Y".
     */
    public String mResult;
    /**
     * Last four characters after RETURN_DATA=, set only by the three purchase parsers.
     */
    public String mReturnCode;
    /**
     * Formatted end time, set only when parseCheckMonth or parsePurchaseMonth sees "Y"; otherwise
     * it keeps its previous value, which is null for a new instance.
     */
    public String mDayDuration;

    /**
     * VASS 통신을 위한 생성자
     *  -> 요청 타입을 구분한다.
     *  -> 화면 UI 제어를 위한 핸들러 정보를 넘겨받는다.
     * @param target
     * @param handler
     */
    public Vass(int target, Handler handler) {
        mRequestTarget = target;
        mHandler = handler;
    }

    /**
     * Must be called before start(); with a null URL, new URL throws and the generic catch only
     * prints it.
     */
    public void makeRequestURL(String url) {
        mRequestURL = url;
    }

    /** Thread 기동 - Start */
    @Override
    public void run() {
        // Exceptions are caught here so a failure ends only this worker thread.
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /************************************************************************************
     * Request
     ************************************************************************************/
    public void sendRequest() {
        LOG("sendRequest():" + mRequestURL);
        // The timeout is armed before connecting so it also covers a connection that hangs.
        requestNotResponseMessage();

        try {
            URL imageURL = new URL(mRequestURL);
            HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
            // 10240 is the read buffer size in bytes.
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 10240);

            BufferedReader bufReader = new BufferedReader(new InputStreamReader(bis,
                    "UTF-8"));
            // Lines are joined with no separator, so line breaks in the body are dropped before
            // parsing.
            String line, result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }

            LOG(result);

            // Kinds outside 18061401..18061407 are read and logged but produce no message, and the
            // timeout is left to fire after 10 seconds.
            switch (mRequestTarget) {
                case 18061401:
                    parseCheckYear(result);
                    break;

                case 18061402:
                    parseCheckMonthAuto(result);
                    break;

                case 18061403:
                    parseCheckMonth(result);
                    break;

                case 18061404:
                    parsePassword(result);
                    break;

                case 18061405:
                    parsePurchaseYear(result);
                    break;

                case 18061406:
                    parsePurchaseMonthAuto(result);
                    break;

                case 18061407:
                    parsePurchaseMonth(result);
                    break;

                default:
                    break;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // Only this failure posts an immediate message; the timeout task is not cancelled on
            // this path, so the 10-second message may also follow.
            LOG("UnknownHostException...");
            sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /************************************************************************************
     * PARSER
     ************************************************************************************/
    private void __________________PARSER() {}

    /** Y,N
     *  현재 사용자가 가지고 있는 상품 중 연단위 상품의 유무 확인
     */
    public void parseCheckYear(String result) {
        LOG("parseCheckYear()");
        // Index 1 is the text after the first "RETURN_DATA="; if the marker is absent the array
        // has one element, so index 1 throws into sendRequest's generic catch, no message is sent
        // and the timeout fires.
        String[] parseResult = result.split("RETURN_DATA=");

        mResult = parseResult[1].substring(0,1);
        // HaveTicket is only ever set to true here, never reset, so an "N" keeps any earlier true
        // value.
        if (mResult.equals("Y")) {
            App.HaveTicket = true;
        }

        // Posting the request kind tells the handler that mResult is ready.
        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  해당 상품을 보유하고 있다면 결제방 상태 확인
     */
    public void parseCheckMonthAuto(String result) {
        LOG("parseCheckMonthAuto()");
        String[] parseResult = result.split("RETURN_DATA=");

        mResult = parseResult[1].substring(0,1);
        if (mResult.equals("Y")) {
            App.HaveTicket = true;
        }

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  해당 상품을 보유하고 있다면 결제방 상태 확인
     *  [Y] 상품 종료 날자 확인
     */
    public void parseCheckMonth(String result) {
        LOG("parseCheckMonth()");
        String[] parseResult = result.split("RETURN_DATA=");

        mResult = parseResult[1].substring(0,1);
        LOG("result[1] : " + parseResult[1]);
        if (mResult.equals("Y")) {
            // Takes the last 14 characters of the whole body as yyyyMMddHHmmss; the final two
            // (seconds) are unused, e.g. "YYYYMMDDhhmmss" becomes "(YYYY년MM월DD일 hh:mm까지)".
            String dayTime = result.substring(result.length() - 14, result.length());
            mDayDuration = "(" + dayTime.substring(0,4) + "년" + dayTime.substring(4,6) + "월" + dayTime.substring(6,8) + "일 " + dayTime.substring(8,10) + ":" + dayTime.substring(10,12) + "까지)";
            LOG("Available Date is " + mDayDuration);
            App.HaveTicket = true;
        }

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  구매 패스워드 성공 유무 확인
     */
    public void parsePassword(String result) {
        LOG("parsePassword()");
        String[] parseResult = result.split("RETURN_DATA=");

        // Only the result character is kept; this kind sets no ticket flag.
        mResult = parseResult[1].substring(0,1);
        LOG("result[1] : " + parseResult[1]);

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  1년 단위 구매 성공 유무 확인
     */
    public void parsePurchaseYear(String result) {
        LOG("parsePurchaseYear()");
        String[] parseResult = result.split("RETURN_DATA=");

        // 첫 글자는 결과, 마지막 4자리는 리턴 코드
        mResult = parseResult[1].substring(0,1);
        // For a tail of length n this is substring(n-4, n); a tail shorter than four characters
        // gives a negative start index and throws.
        mReturnCode = parseResult[1].substring((parseResult[1].length() - 4) ,parseResult[1].length());
        LOG("result[1] : " + parseResult[1]);

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  무제한 자동충전 월정액 상품 구매 성공 유무 확인
     */
    public void parsePurchaseMonthAuto(String result) {
        LOG("parsePurchaseMonthAuto()");
        String[] parseResult = result.split("RETURN_DATA=");

        mResult = parseResult[1].substring(0,1);
        mReturnCode = parseResult[1].substring((parseResult[1].length() - 4) ,parseResult[1].length());
        LOG("result[1] : " + parseResult[1]);

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }


    /** Y,N
     *  1달 단위 구매 성공 유무 확인
     */
    public void parsePurchaseMonth(String result) {
        LOG("parsePurchaseMonth()");
        String[] parseResult = result.split("RETURN_DATA=");

        mResult = parseResult[1].substring(0,1);
        mReturnCode = parseResult[1].substring((parseResult[1].length() - 4) ,parseResult[1].length());
        LOG("result[1] : " + parseResult[1]);
        if (mResult.equals("Y")) {
            // Same 14-character end time as parseCheckMonth, but this kind does not set
            // App.HaveTicket.
            String dayTime = result.substring(result.length() - 14, result.length());
            mDayDuration = "(" + dayTime.substring(0,4) + "년" + dayTime.substring(4,6) + "월" + dayTime.substring(6,8) + "일 " + dayTime.substring(8,10) + ":" + dayTime.substring(10,12) + "까지)";
            LOG("Available Date is " + mDayDuration);
        }

        sendMessage(mRequestTarget);
        cancelNotResponseMessage();
    }



    /************************************************************************************
     * COMMON
     ************************************************************************************/
    private void __________________COMMON() {}

    public void LOG(String value) {
        // Every log goes through Log.e with one tag, whatever the severity.
        Log.e("Proro_Vass", value);
    }

    public void sendMessage(int state) {
        // Posts only the what code with no data attached, so receivers read the public fields.
        mHandler.sendEmptyMessage(state);
    }


    /**
     * <b>10초 동안 요청에 대한 응답이 없을 경우 통신 실패 팝업을 노출시킨다.</b>
     */
    private void requestNotResponseMessage() {
        // The null check stops a second sendRequest on the same instance from adding another timer
        // while one is pending.
        if (mTimerShowMessageNotResponse == null) {
            mTimerShowMessageNotResponse = new Timer();
            mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
            // One-shot delay of 10 * 1000 ms, which is 10 seconds.
            mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10 * 1000);
        }
    }


    /**
     * <b>지정한 시간안에 통신에 성공할 경우 통신 실패 팝업 Timer Task를 Cancel시킨다.</b>
     */
    private void cancelNotResponseMessage() {
        if (mTaskShowMessageNotResponse != null) {
            // Cancelling the task stops it; cancelling the Timer also ends its background thread,
            // and purge drops cancelled tasks from its queue.
            mTaskShowMessageNotResponse.cancel();
            mTaskShowMessageNotResponse = null;
        }
        if (mTimerShowMessageNotResponse != null) {
            mTimerShowMessageNotResponse.cancel();
            mTimerShowMessageNotResponse.purge();
            mTimerShowMessageNotResponse = null;
        }
    }

    /** 지정한 시간안에 통신에 성공하지 못할경우 Timer 호출하여 통신 실패 팝업을 노출시키기 위함 */
    class TaskShowMessageNotResponse extends TimerTask {
        /**
         * Runs on the Timer's thread; posting through mHandler moves the reaction onto the
         * handler's thread.
         */
        @Override
        public void run() {
            sendMessage(SHOW_NOT_RESPONSE_HOME_MESSAGE);
        }
    }

}
