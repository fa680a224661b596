/*
 * Takes tilt readings from a connected instrument one depth at a time for a hole, in either the
 * forward (A0/B0) or the reverse (A180/B180) pass. init loads the hole and site, starts a 500 ms
 * timer that blinks btnDot and shows the latest reading as displacement, and sends an angle
 * request. onConnectMsg parses each reply and counts identical readings in a row; when the count
 * reaches the stable-count preference it freezes the display and, in auto mode, chains three
 * Handlers that save the reading after configured delays. setMeasureDataBinding stores the row,
 * updates progress and steps the depth; at 100% startNextPage moves to the continue or end screen.
 * isStopMeasure, isRemeasure and remeasureIndex are shared flags that pause reading intake and
 * redirect a save onto an existing row chosen in the DIMeasure dialog.
 */
package com.calledor.ace.view.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FormatUtil.Cast;
import kr.co.valnevik.util.Json;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ProgressDialogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.di.DIMeasure;
import com.calledor.ace.view.util.PrefUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.valnevik.util.Logs;

import org.json.JSONArray;

public class UIMeasuringEdit extends UICommonTitle implements UICommonTitle.OnConnectMsgListener, DIMeasure.OnRemeasureListener, Serializable{
    private TextView txtName ;
    private TextView btnDot ;
    private TextView btnEnter ;

    private TextView txtA ;
    private TextView txtB ;
    private TextView txtDepth ;
    private TextView txtA0 ;
    private TextView txtB0 ;

    private TextView txtBeforeDepth ;
    private TextView txtBeforeA0 ;
    private TextView txtBeforeB0 ;

    private ProgressBar prog1 ;
    private ProgressBar prog2 ;

    private TextView txtProg1 ;
    private TextView txtProg2 ;

    private LocalDao mLocalDao = null;

    private HoleBean hBean = null;			//Hole Bean
    private SiteBean sBean = null;			//Site Bean

    private long holeID ;				    //Hole ID

    private String writeMsg ;               //Write Message
    private String readMsg ;                //Read Message
    /**
     * Previous raw reading; each new reply is compared with it to count how many identical
     * readings arrived in a row.
     */
    private String beforeMsg ;              //Before Read Message
    private String stableMsg ;              //Stable Message
    /**
     * Set on each reply but not read within this class.
     */
    private boolean isStable = false ;     //current Message Stable

    private Timer timer ;

    private TimerTask task ;
    /**
     * Each of the three handlers is created on the activity's thread and posts work back to it, so
     * their callbacks can touch views directly.
     */
    private LazyEnterStableHandler stableHandler = new LazyEnterStableHandler() ;
    private LazyNextMeasureSettingHandler measureSettingHandler = new LazyNextMeasureSettingHandler() ;
    private LazySavedProgressHandler savedProgressHandler = new LazySavedProgressHandler() ;

    /**
     * Number of replies equal to beforeMsg since it last changed. Stability is reached when it
     * equals PrefUtil.getStableCount, so with a count of 3 the fourth identical reading in a row
     * is the stable one.
     */
    private int plusStableCount = 0 ;

    /**
     * Number of intervals between top and bottom depth; a full pass holds depthCount+1 rows.
     */
    private int depthCount = 0 ;

    private ArrayList<DataBean> dataList = null ;
    /**
     * Forward-pass rows handed back by the continue screen; the reverse pass copies A0/B0 from
     * them by matching depth.
     */
    private ArrayList<DataBean> getDataList = null ;

    private int flag_way = Constants.MEASURE_0 ;
    private boolean isRemeasure = false ;
    /**
     * While true, angle replies are dropped in onConnectMsg. sendMsgAngle clears it unless the
     * remeasure dialog is showing.
     */
    private boolean isStopMeasure = false ;
    /**
     * Position in dataList of the row being redone; used only while isRemeasure is true.
     */
    private int remeasureIndex = 0 ;

    private DIMeasure dialog = null ;

    private Dialog mProgress = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.ui_measuring);
        setOnConnectMsgListener(this);

        // Missing extras fall back to hole id 0 and the forward pass.
        holeID = getIntent().getLongExtra("hole_id", 0) ;
        flag_way = getIntent().getIntExtra("flag_way", Constants.MEASURE_0) ;

        findView();
        init();
        configureListener() ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // INTENT_RESULT_CODE_A0 comes back from the screen started by startNextPage. It brings the
        // forward-pass list and the pass direction to use, and the screen is rebuilt for that
        // pass.
        if(resultCode == UIMeasuring.INTENT_RESULT_CODE_A0){
            JSONArray jsonDataList = Json.Arr.create(data.getStringExtra("jsonDataList")) ;
            if(jsonDataList != null) getDataList = changeToArrayList(jsonDataList) ;
            else getDataList = null ;

            flag_way = data.getIntExtra("flag_way", Constants.MEASURE_0) ;
            // init replaces dataList with an empty list, so the reverse pass counts progress from
            // zero while getDataList keeps the forward rows.
            init();
        }
    }

    private void findView() {
        txtName = (TextView)findViewById(R.id.txtName) ;
        btnDot = (TextView)findViewById(R.id.btnDot) ;
        btnEnter = (TextView)findViewById(R.id.btnEnter) ;

        txtA = (TextView)findViewById(R.id.txtA) ;
        txtB = (TextView)findViewById(R.id.txtB) ;
        txtDepth = (TextView)findViewById(R.id.txtDepth) ;

        txtA0 = (TextView)findViewById(R.id.txtA0) ;
        txtB0 = (TextView)findViewById(R.id.txtB0) ;

        txtBeforeDepth = (TextView)findViewById(R.id.txtBeforeDepth) ;
        txtBeforeA0 = (TextView)findViewById(R.id.txtBeforeA0) ;
        txtBeforeB0 = (TextView)findViewById(R.id.txtBeforeB0) ;
        prog1 = (ProgressBar)findViewById(R.id.prog1) ;
        prog2 = (ProgressBar)findViewById(R.id.prog2) ;
        txtProg1 = (TextView)findViewById(R.id.txtProg1) ;
        txtProg2 = (TextView)findViewById(R.id.txtProg2) ;

    }

    private void init() {
        // A new dialog is built on every init, including the rebuild for the reverse pass.
        dialog = new DIMeasure(this) ;

        mLocalDao = LocalDao.instance(this);

        hBean = mLocalDao.getHole(holeID);
        sBean = mLocalDao.getSite(hBean.getSiteId()) ;
        if(hBean != null && sBean != null ){
            txtName.setText(sBean.getSiteName() + " - " + hBean.getHoleName()) ;
            // The first depth measured is the bottom depth; startNextMeasuring steps from there
            // toward the top depth.
            txtDepth.setText(hBean.getBottomDepth() + "");
        }

        // A flag_way of MEASURE_180 means the reverse pass, so the current and previous value
        // cells are cleared instead of showing forward-pass (A0/B0) numbers.
        if(flag_way == Constants.MEASURE_180){
            txtA.setText("A180");
            txtB.setText("B180");
            txtA0.setText("");
            txtB0.setText("");

            txtBeforeA0.setText("");
            txtBeforeB0.setText("");
            txtBeforeDepth.setText("");
        }else{
            txtA.setText("A0");
            txtB.setText("B0");
        }
        txtDepth.setEnabled(false) ;

        dataList = new ArrayList<DataBean>() ;
        // Rounded count of intervals between top and bottom. Example: top 10.0, bottom 0.5,
        // interval 0.5 gives 9.5 / 0.5 = 19, so a pass has 20 rows (0.5, 1.0 … 10.0).
        depthCount = Integer.valueOf(String.format(Locale.ENGLISH, "%.0f",(Math.abs(hBean.getTopDepth() - hBean.getBottomDepth()) / hBean.getInterval()))) ;

        // Stopping first keeps a single timer alive when init runs again after onActivityResult.
        stopTimerThread();
        startTimerThread();

        sendMsgAngle();
    }

    @Override
    protected void configureListener() {
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever reading was last marked stable; in manual mode Enter is enabled
                // only once a stable reading appears.
                setMeasureDataBinding(stableMsg) ;
            }
        });

        txtBeforeDepth.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The remeasure dialog lists saved rows, so a long press with none saved only
                // shows a toast.
                if(dataList.size() == 0) {
                    ToastUtil.show(v.getContext(), "No data");
                    return false;
                }

                // Readings are ignored while the dialog is open so the display does not change
                // under it.
                isStopMeasure = true ;

                dialog.setOnRemeasureListener(UIMeasuringEdit.this);
                dialog.show(flag_way, dataList, UIMeasuringEdit.this) ;

                return true;
            }
        });
    }

    @Override
    public void onRemeasure(int which, DataBean bean) {
        // Any dialog answer other than positive, or positive with no row chosen, just resumes
        // polling.
        dialog.dismiss() ;
        if(which == DialogInterface.BUTTON_POSITIVE){
            if(bean == null) {
                LogUtil.e("bean == null dataList.size : " + dataList.size()) ;
                sendMsgAngle() ;
                return ;
            }

            LogUtil.e("bean != null dataList.size : " + dataList.size()) ;

            btnDot.setSelected(false) ;

            isRemeasure = true ;
            isStopMeasure = true ;


            // indexOf matches by equals, so the chosen bean must be one of dataList's own entries.
            remeasureIndex = dataList.indexOf(bean) ;
            DataBean beforBean = null;
            // The row before the chosen one is shown as the previous value; for the first row the
            // previous cells are blanked.
            if(remeasureIndex >= 1){
                beforBean = dataList.get(remeasureIndex-1) ;
            }

            float A = 0f ;
            float B = 0f ;

            if(remeasureIndex >= 1){
                if(flag_way == Constants.MEASURE_0){
                    A = beforBean.getA0() ;
                    B = beforBean.getB0() ;
                }else if(flag_way == Constants.MEASURE_180){
                    A = beforBean.getA180() ;
                    B = beforBean.getB180() ;
                }

                txtBeforeDepth.setText(Cast.toString(beforBean.getDepth(),"")) ;
                txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A>0 ? "+" : ""), A)) ;
                txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B>0 ? "+" : ""), B)) ;

            }else{
                txtBeforeDepth.setText("") ;
                txtBeforeA0.setText("") ;
                txtBeforeB0.setText("") ;
            }

            // The depth cell is set to the chosen row's depth, so the next save through
            // setMeasureDataBinding lands on that depth.
            txtDepth.setText(Cast.toString(bean.getDepth(), "")) ;
            txtA0.setText("") ;
            txtB0.setText("") ;

            // Drawn one short of the list size: with a full list of depthCount+1 rows this stays
            // under 100%, so startNextPage does not leave the screen while a row is redone.
            setProgressBar(dataList.size() - 1) ;
            startNextPage() ;

            // The timer is restarted only when a stable reading had stopped it.
            if(task == null && timer == null)
            startTimerThread() ;

            // Clears isStopMeasure, because the dialog has been dismissed, and requests a fresh
            // angle.
            sendMsgAngle() ;

        }else{
            sendMsgAngle() ;
            return ;
        }

    }

    private void startTimerThread() {
        // Runs every 500 ms on the UI thread: toggles the dot indicator and, when the latest
        // reading holds exactly two comma-separated angles, shows each as
        // interval*1000*sin(angle). Example: interval 0.5, angle 1.0° gives 500 * 0.01745 = 8.73,
        // shown as "+8.73"; negatives keep their own sign and zero gets none.
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        btnDot.setSelected(!btnDot.isSelected());

                        if(readMsg != null && readMsg.contains(",") && readMsg.split(",").length == 2 ){
                            Float A = 0f ;
                            Float B = 0f ;

                            String[] readArr = readMsg.split(",") ;
                            double d = hBean.getInterval() * 1000 ;
                            double sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[0], 0))) ;
                            A = (float)(d * sin);
                            sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[1], 0))) ;
                            B = (float)(d * sin);
                            txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A>0 ? "+" : ""), A )) ;
                            txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B>0 ? "+" : ""), B )) ;


                        }

                    }
                });
            }
        } ;
        // A running timer means no stable reading is pending, so Enter is shown unselected.
        btnEnter.setSelected(false);

        timer = new Timer() ;
        timer.schedule(task, 0, 500);
    }

    private void stopTimerThread() {
        if(task != null){
            task.cancel() ;
            task = null ;
        }

        if(timer != null){
            // Both cancel and null-out are needed: other methods test task and timer for null to
            // decide whether to restart, and a cancelled Timer cannot take new tasks.
            timer.cancel() ;
            timer.purge() ;
            timer = null ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimerThread();
        // Pending delayed messages would otherwise save or poll after the activity is gone.
        stableHandler.removeCallbacksAndMessages(null);
        measureSettingHandler.removeCallbacksAndMessages(null);
        savedProgressHandler.removeCallbacksAndMessages(null);
        ProgressDialogUtil.dismiss(mProgress);
    }

    private void sendMsgAngle(){
        isStopMeasure = false ;
        // Keeps intake paused while the remeasure dialog is visible even though a request is still
        // sent.
        if(dialog.isShowing())
            isStopMeasure = true ;

        // Keeps Enter's click sound off until a stable reading turns it back on.
        btnEnter.setSoundEffectsEnabled(false);
        sendMessage(Constants.MSG_ANGLE);
    }

    @Override
    public void onConnectMsg(String flag, String msg) {
        // "write" records the last command sent, and a later "read" is processed only as the reply
        // to an angle request.
        if(flag.equalsIgnoreCase("write")){
            writeMsg = msg ;
        }else if(flag.equalsIgnoreCase("read")){
            if(writeMsg.equalsIgnoreCase(Constants.MSG_ANGLE)){
                if(isStopMeasure) return ;

                if(msg.contains("[degree]")){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
                    Date date = new Date();
                    // The reading is the text before the "[degree]" marker, expected as two
                    // comma-separated angles; the timer and the save path both split on that
                    // comma.
                    readMsg = msg.substring(0, msg.indexOf("[degree]")).trim() ;
                    Logs.e("readMsg : "+readMsg);

                    if(readMsg.equals(beforeMsg)){
                        plusStableCount++ ;
                        // Exact equality triggers once per stable run; counts above it fall into
                        // the next branch and only keep polling, so the frozen value is not
                        // re-saved.
                        if(plusStableCount == PrefUtil.getStableCount(this)){
                            isStable = true ;
                            stableMsg = readMsg ;

                            Float A = 0f ;
                            Float B = 0f ;

                            //replace stable data
                            String[] readArr = stableMsg.split(",") ;
                            if(readArr.length == 2){
                                double d = hBean.getInterval() * 1000 ;
                                double sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[0], 0))) ;
                                A = (float)(d * sin);
                                sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[1], 0))) ;
                                B = (float)(d * sin);
                                txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A>0 ? "+" : ""), A )) ;
                                txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B>0 ? "+" : ""), B )) ;
                            }

                            String searchValue = Cast.toString(stableMsg, "").trim() ;
                            if(searchValue.length() > 0 && !isStopMeasure){
                                // The timer is stopped so the stable values stay on screen instead
                                // of being overwritten every 500 ms.
                                stopTimerThread();

                                btnDot.setSelected(false) ;
                                btnEnter.setSelected(true) ;
                                if(PrefUtil.getOption(this).equalsIgnoreCase("manual"))
                                    btnEnter.setEnabled(true) ;

                                btnEnter.setSoundEffectsEnabled(true);

                                if("on".equals(PrefUtil.getEnterSound(this))){
                                    onRing();
                                }

                                // stableHandler resumes polling after 500 ms; its handler ignores
                                // the message content.
                                stableHandler.removeMessages(0);
                                Message message = new Message() ;
                                message.what = 1111 ;
                                message.obj = stableMsg ;
                                stableHandler.sendMessageDelayed(message, 500) ;

                                // In auto mode the save is scheduled after the auto delay in
                                // seconds, without any Enter press.
                                if(PrefUtil.getOption(this).equalsIgnoreCase("auto")){
                                    measureSettingHandler.removeMessages(1111);
                                    // a queued Message cannot be enqueued a second time
                                    measureSettingHandler.sendMessageDelayed(Message.obtain(message), PrefUtil.getAutoTimeDelay(this)*1000);
                                }
                            }

                        }else if(plusStableCount > PrefUtil.getStableCount(this)){
                            Logs.e("계속 안정된 상태");
                            Logs.e("plusStableCount : " + plusStableCount);
                            Logs.e("PrefUtil.getStableCount(UIMeasuringEdit.this) : " + PrefUtil.getStableCount(this)) ;

                            isStable = true ;
                            sendMsgAngle();
                        }else{
                            Logs.e("측정 중");
                            Logs.e("plusStableCount : " + plusStableCount);
                            Logs.e("PrefUtil.getStableCount(UIMeasuringEdit.this) : " + PrefUtil.getStableCount(this)) ;
                            isStable = false ;
                            btnEnter.setSelected(false);
                            btnEnter.setEnabled(false);
                            sendMsgAngle();
                        }
                    }else{
                        isStable = false ;
                        // A changed reading starts a new run with count zero; this reading counts
                        // as the first of the run.
                        beforeMsg = readMsg ;
                        plusStableCount = 0 ;
                        sendMsgAngle();
                        // The timer is gone only while a stable reading is shown.
                        if(task == null && timer == null){
                            btnEnter.setSelected(false);
                            btnEnter.setEnabled(false);
                            startTimerThread();
                        }
                    }
                }else{
                    readMsg = "" ;
                    plusStableCount = 0 ;
                    sendMsgAngle();
                    if(plusStableCount >= PrefUtil.getStableCount(this)){
                        btnEnter.setSelected(false);
                        btnEnter.setEnabled(false);
                        startTimerThread();
                    }
                }
            }

        }else if(flag.equalsIgnoreCase("connect")){

        }else if(flag.equalsIgnoreCase("disconnect")){

        }
    }

    /**
     * Converts a raw reading into a row and either appends it or, during a remeasure, overwrites
     * the row at remeasureIndex. Values are rounded to two decimals by formatting with %.2f and
     * parsing back, so 8.7262 is stored as 8.73.
     */
    private void setMeasureDataBinding(String msg) {
        // In auto mode the indicators are left as they are; Enter is disabled in both modes so one
        // stable reading is not saved twice.
        if(!PrefUtil.getOption(this).equalsIgnoreCase("auto")){
            btnDot.setSelected(false) ;
            btnEnter.setSelected(false) ;
        }
        btnEnter.setEnabled(false);

        String[] readArr = msg.split(",") ;
        if(readArr.length == 2) {
            // The depth comes from the displayed text, so it carries the rounding of that text; an
            // unparsable value becomes 0.
            Float depth = Cast.toFloat(txtDepth.getText().toString(), 0);
            Float A = 0f;
            Float B = 0f;
            double d = hBean.getInterval() * 1000;
            double sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[0], 0)));
            A = (float) (d * sin);
            sin = Math.sin(Math.toRadians(Cast.toDouble(readArr[1], 0)));
            B = (float) (d * sin);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
            Date date = new Date();
            DataBean dbean = new DataBean();
            dbean.setSiteId(hBean.getSiteId());
            dbean.setHoleId(hBean.getId());
            dbean.setDate(sdf.format(date));
            dbean.setDepth(depth);
            if(flag_way == Constants.MEASURE_0){
                dbean.setA0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
                dbean.setB0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
            }else{
                // Forward values are copied from the forward row whose depth is exactly equal; if
                // several match, the last one wins, and if none matches A0/B0 stay unset.
                for(int i =0 ; i< getDataList.size() ; i++){
                    DataBean getBean = getDataList.get(i) ;
                    if(Float.compare(depth, getBean.getDepth()) == 0){
                        dbean.setA0(getBean.getA0());
                        dbean.setB0(getBean.getB0());
                    }
                }
                dbean.setA180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
                dbean.setB180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
            }


            // During a remeasure the new bean is discarded and only the pass's own two fields of
            // the existing row change, keeping its depth and date.
            if(isRemeasure){
                if(flag_way == Constants.MEASURE_0){
                    dataList.get(remeasureIndex).setA0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
                    dataList.get(remeasureIndex).setB0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
                }else{
                    dataList.get(remeasureIndex).setA180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
                    dataList.get(remeasureIndex).setB180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
                }

            }else{
                dataList.add(dbean) ;
            }


            txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A>0 ? "+" : ""), A ));
            txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B>0 ? "+" : ""), B ));

            // Progress is updated before startNextPage, which reads the 100% text that
            // setProgressBar writes.
            setProgressBar(dataList.size());
            startNextPage();
            LogUtil.e("dataList : " + dataList + "\n");
            startNextMeasuring();
        }
    }

    /**
     * Moves the screen to the next depth after a save. Outside a remeasure it steps by one
     * interval toward the top depth and stops stepping past it; after a remeasure it resumes from
     * the last saved row.
     */
    private void startNextMeasuring() {
        Float depth = Cast.toFloat(txtDepth.getText().toString(), 0);
        Float A0 = Cast.toFloat(txtA0.getText().toString(), 0) ;
        Float B0 = Cast.toFloat(txtB0.getText().toString(), 0) ;
        DecimalFormat df = new DecimalFormat("0.0");

        // Top above bottom means depths increase. Example: top 10.0, interval 0.5, saved at 9.5
        // gives next depth 10.0; after 10.0 the check 10.5 <= 10.0 fails, so nothing moves and the
        // timer stays stopped.
        if(!isRemeasure && hBean.getTopDepth() > hBean.getBottomDepth()){
            if(depth+hBean.getInterval() <= hBean.getTopDepth()){
                // The "0.0" pattern keeps the depth text to one decimal, so 1.5 + 0.5 shows as
                // "2.0".
                txtBeforeDepth.setText(df.format(depth));
                txtBeforeA0.setText(txtA0.getText().toString()) ;
                txtBeforeB0.setText(txtB0.getText().toString()) ;

                txtDepth.setText(df.format(depth+hBean.getInterval()));
                txtA0.setText("");
                txtB0.setText("");
                readMsg = "" ;
                sendMsgAngle();
                startTimerThread();
            }
        }else if(!isRemeasure && hBean.getTopDepth() < hBean.getBottomDepth() ){
            if(depth-hBean.getInterval() >= hBean.getTopDepth()){
                txtBeforeDepth.setText(df.format(depth));
                txtBeforeA0.setText(txtA0.getText().toString()) ;
                txtBeforeB0.setText(txtB0.getText().toString()) ;

                txtDepth.setText(df.format(depth-hBean.getInterval()));
                txtA0.setText("");
                txtB0.setText("");
                readMsg = "" ;
                sendMsgAngle();
                startTimerThread();
            }
        }

        // After a redone row, the list is still incomplete, so the screen returns to the depth
        // following the last saved row rather than the row that was just redone.
        if(isRemeasure && dataList.size() < depthCount+1){
            isRemeasure = false ;

            DataBean beforeBean = dataList.get(dataList.size()-1) ;
            depth = beforeBean.getDepth() ;
            // The previous cells show the values of the current pass, A180/B180 in reverse and
            // A0/B0 otherwise.
            A0 = (flag_way == Constants.MEASURE_180) ? beforeBean.getA180() : beforeBean.getA0() ;
            B0 = (flag_way == Constants.MEASURE_180) ? beforeBean.getB180() : beforeBean.getB0() ;


            txtBeforeDepth.setText(depth + "");
            txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A0>0 ? "+" : ""), A0)) ;
            txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B0>0 ? "+" : ""), B0)) ;

            if(hBean.getTopDepth() > hBean.getBottomDepth()) {
                txtDepth.setText(Cast.toString( (depth + hBean.getInterval()) , "") );
            }else if(hBean.getTopDepth() < hBean.getBottomDepth()){
                txtDepth.setText(Cast.toString( (depth - hBean.getInterval()) , "") );
            }
            txtA0.setText("");
            txtB0.setText("");
            readMsg = "" ;
            sendMsgAngle();
            startTimerThread();
        }
    }

    /**
     * Percent is truncated: 20 of 41 rows gives (int)(0.4878 * 100) = 48, shown as " 48%" by %3d.
     * Only count == depthCount+1 yields exactly 100 and the "100%" text.
     */
    private void setProgressBar(int count){
        int percent = (int)((count / (float)(depthCount+1)) * 100) ;
        // In the reverse pass the forward bar is pinned at 100% and the second bar tracks this
        // pass.
        if(flag_way == Constants.MEASURE_180){
            prog1.setProgress(100);
            txtProg1.setText("100%");

            prog2.setProgress(percent);
            txtProg2.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
        }else{
            prog1.setProgress(percent);
            txtProg1.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
        }
    }

    private void startNextPage() {
        // A complete forward pass hands the list to the continue screen. Its result
        // (INTENT_RESULT_CODE_A0) restarts this screen for the reverse pass.
        if( flag_way == Constants.MEASURE_0 && "100%".equalsIgnoreCase(txtProg1.getText().toString()) ){
            Intent intent = new Intent(this, UIMeasureContinue.class);
            intent.putExtra("hole_id", holeID);
            intent.putExtra("jsonDataList", changeToJSonArray(dataList).toString());
            startActivityForResult(intent, UIMeasuring.INTENT_RESULT_CODE_A0);

        }else if( flag_way == Constants.MEASURE_180 && "100%".equalsIgnoreCase(txtProg2.getText().toString()) ){
            Bundle bundle = new Bundle() ;
            bundle.putLong("hole_id", holeID) ;
            bundle.putString("jsonDataList", changeToJSonArray(dataList).toString());
            ActivityUtil.go(this, UIMeasureEnd.class, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

    }

    private class LazyEnterStableHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendMsgAngle() ;
        }
    }

    /**
     * Runs after the auto delay: it pauses reading intake, shows a progress dialog, then schedules
     * the real save after PrefUtil.getSavingTime seconds.
     */
    private class LazyNextMeasureSettingHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(PrefUtil.getSavedSound(UIMeasuringEdit.this).equals("on")){
                onSavedRing();
            }

            // Blocks replies from overwriting the display while the save is pending.
            isStopMeasure = true ;
            mProgress = ProgressDialogUtil.show(UIMeasuringEdit.this, mProgress);
            savedProgressHandler.removeMessages(0);
            Message message = new Message() ;
            message.what = 1111 ;
            message.obj = stableMsg ;
            savedProgressHandler.sendMessageDelayed(message, PrefUtil.getSavingTime(UIMeasuringEdit.this)*1000);

        }
    }

    /**
     * Final step of the auto chain: closes the dialog and saves the stableMsg field as it stands
     * when this runs, not the message's obj.
     */
    private class LazySavedProgressHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss(mProgress);
            // setMeasureDataBinding then calls sendMsgAngle, which clears the isStopMeasure set by
            // the previous handler.
            setMeasureDataBinding(stableMsg);
        }
    }

    private void onRing() {
        btnEnter.setSoundEffectsEnabled(true);

        // A new single-stream pool is built for each sound.
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        int soundId = soundPool.load(this, R.raw.enter_sound_01, 1);

        try {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSavedRing() {
        btnDot.setSoundEffectsEnabled(true);

        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        int soundId = soundPool.load(this, R.raw.save_sound_01, 1);
        try {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open title-bar menu takes the back press before the activity does.
        if (isMenuOpen()) {
            setMenuClose();
            return;
        }
        super.onBackPressed();
    }

}
