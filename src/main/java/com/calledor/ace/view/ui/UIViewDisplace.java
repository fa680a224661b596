/*
 * Shows, for the site and hole ids passed in the intent, the stored readings of the initial date
 * and of each current date as curves against depth: on an A graph, and in portrait also on a B
 * graph. onCreate picks the layout from the measure mode, then init loads the rows through
 * LocalDao and keeps those of the wanted dates. getDataReport_step1 turns those rows into per-date
 * ReportBean lists with deviations and increments, and getDataReport_step2 adds running sums and
 * records the largest magnitudes in fields. init then converts each date into x/depth point lists
 * according to the "view" extra, and setScale derives the x-axis limits from those maxima before
 * drawGraph hands everything to the graph views. Tapping btnS opens DIScale, whose callback
 * onScale stores the chosen limits and redraws from the cached point lists.
 */
package com.calledor.ace.view.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.ReportBean;
import com.calledor.ace.common.dao.bean.ScaleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.FormatUtil;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.di.DIScale;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.PrefUtil;
import com.calledor.ace.view.widget.Graph;
import com.calledor.ace.view.widget.OldHorizontalGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DIScale.OnScaleListener so the scale dialog opened from btnS can hand new axis limits
 * back through onScale.
 */
public class UIViewDisplace extends UICommonTitle implements DIScale.OnScaleListener {

    private final static String TAG = "UIViewRelative";

    private TextView txtTitle;
    private TextView txtInit;
    private TextView txtCurrent;
    private TextView btnS;

    private LinearLayout baseLeft;
    private LinearLayout baseRight;
    private LinearLayout baseCurrent;
    private LinearLayout graphLayout;

    private Graph graphRight;
    private LinearLayout graphLeftLayout;

    private Long siteId;
    private Long holeId;
    /**
     * Intent extra "view"; init and setScale compare it case-insensitively with "view_relative",
     * "view_checksum" and "view_absolute", and init plots any other value the same way as the
     * absolute view.
     */
    private String viewFlag;

    private TextView txtGraphAName;
    private TextView depthTx;
    private TextView txtBottom;
    /**
     * One inner list per date in reportMap order, each holding one map per depth row with keys "x"
     * (plotted value) and "y" (depth); built once in init and reused by every redraw from onScale.
     */
    private ArrayList<List<Map<String, Float>>> leftValueList = new ArrayList<List<Map<String, Float>>>();
    private ArrayList<List<Map<String, Float>>> rightValueList = new ArrayList<List<Map<String, Float>>>();
    /**
     * Nine colours filled in init; addTxtCurrent indexes this list directly, and the number of
     * current dates shown in the legend is capped at its size.
     */
    private ArrayList<Integer> colorList = new ArrayList<Integer>();

    /**
     * x-axis limits for the A and B graphs: set by setScale, replaced by onScale, and passed to
     * the dialog as its starting values.
     */
    private float x_A, x_B;
    /**
     * Depth range taken from the first and last rows of the last date processed in init.
     */
    private float yBottom, yTop;
    private Boolean isBottom = false;

    /**
     * Largest magnitudes seen across all dates: step2 stores absolute values of the relative and
     * absolute running sums, while the checksum pair keep the signed value whose magnitude is
     * largest; setScale reads the pair matching the view.
     */
    private Float maxRelativeA = 0f, maxRelativeB = 0f, maxAbsoluteA = 0f, maxAbsoluteB = 0f, maxChecksumA = 0f, maxChecksumB = 0f;
    private LocalDao mLocalDao;

    private boolean isVertical = true;
    private View graphLeft;
    private View baseView;

    /**
     * The layout must be set before findView, since the ids are looked up in whichever layout was
     * chosen; init then needs the intent ids and the found views, and configureListener needs
     * btnS.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isVertical = __app.getMeasureModeManager().isVerticalMode();
        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContent(R.layout.ui_view_displace);
        } else {
            setContent(R.layout.ui_view_displace_land);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        siteId = getIntent().getLongExtra("site_id", 0);
        holeId = getIntent().getLongExtra("hole_id", 0);
        viewFlag = getIntent().getStringExtra("view");

        findView();
        init();
        configureListener();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * graphLeftLayout and graphRight are looked up inside baseLeft and baseRight, so those two
     * containers must be found first.
     */
    private void findView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtInit = (TextView) findViewById(R.id.txtInit);
        txtCurrent = (TextView) findViewById(R.id.txtCurrent);
        baseCurrent = (LinearLayout) findViewById(R.id.baseCurrent);
        btnS = (TextView) findViewById(R.id.btnS);
        baseLeft = (LinearLayout) findViewById(R.id.baseLeft);
        baseRight = (LinearLayout) findViewById(R.id.baseRight);
        graphLeftLayout = (LinearLayout) baseLeft.findViewById(R.id.Agraph);

        graphRight = (Graph) baseRight.findViewById(R.id.Bgraph);
        txtGraphAName = (TextView) findViewById(R.id.txtGraphAName);
        depthTx = (TextView) findViewById(R.id.depthTx);
        txtBottom = (TextView) findViewById(R.id.txtBottom);
        graphLayout = (LinearLayout) findViewById(R.id.graphLayout);

        baseView = findViewById(R.id.baseView);
    }


    /**
     * Builds the legend and the per-date point lists, then scales and draws; it depends on
     * findView having run and fills the fields that onScale later reuses.
     */
    private void init() {
        mLocalDao = LocalDao.instance(this);
        HoleBean hBean = mLocalDao.getHole(holeId);
        SiteBean sBean = hBean != null ? mLocalDao.getSite(hBean.getSiteId()) : null;

        // In landscape the labels swap roles: the depth label shows displacement and the bottom
        // label shows distance.
        txtGraphAName.setText(getString(isVertical ? R.string.a_axis : R.string.profile));
        depthTx.setText(isVertical ? getString(R.string.depth) : getString(R.string.displacement));
        txtBottom.setText(isVertical ? getString(R.string.displacement) : getString(R.string.distance));
        // In landscape only the A graph is visible; drawGraph still feeds the B graph, which stays
        // hidden.
        baseRight.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        baseView.setVisibility(isVertical ? View.VISIBLE : View.GONE);

        if (!isVertical) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) graphLayout.getLayoutParams();
            layout.height = (int)getResources().getDimension(R.dimen.gragh_min_height2);

            RelativeLayout.LayoutParams depthTxLayout = (RelativeLayout.LayoutParams)depthTx.getLayoutParams();
            depthTxLayout.leftMargin = (int)getResources().getDimension(R.dimen.gragh_margin2);
            depthTx.setLayoutParams(depthTxLayout);

            // The graph class must match isVertical, because drawGraph casts graphLeft to Graph in
            // portrait and to OldHorizontalGraph in landscape.
            graphLeft = new OldHorizontalGraph(this);
            graphLayout.setLayoutParams(layout);

        } else {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) graphLayout.getLayoutParams();
            layout.height = (int)getResources().getDimension(R.dimen.gragh_min_height);

            RelativeLayout.LayoutParams depthTxLayout = (RelativeLayout.LayoutParams)depthTx.getLayoutParams();
            depthTxLayout.leftMargin = (int)getResources().getDimension(R.dimen.gragh_margin);
            depthTx.setLayoutParams(depthTxLayout);

            graphLeft = new Graph(this);
            graphLayout.setLayoutParams(layout);
        }
        graphLeftLayout.addView(graphLeft);


        if (hBean != null && sBean != null) {
            txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
        }

        // "bottom".equalsIgnoreCase returns false for null, so a missing base preference also
        // selects top-based accumulation in getDataReport_step2.
        if ("bottom".equalsIgnoreCase(PrefUtil.getBase(this))) {
            isBottom = true;
        } else {
            isBottom = false;

        }

        // Rows, current dates and the initial record are all read for the same site and hole ids,
        // while the hole lookup above used only holeId.
        ArrayList<DataBean> dataList = mLocalDao.getDataList(siteId, holeId);
        ArrayList<CurrentBean> currentList = mLocalDao.getCurrentList(siteId, holeId);
        InitialBean iBean = mLocalDao.getInitial(siteId, holeId);

        // finish only asks the activity to close; the rest of init still runs, so later steps
        // check iBean for null themselves.
        if (iBean == null) {
            Toast.makeText(this, "please select initial data first.", Toast.LENGTH_LONG).show();
            finish();
        }
        //초기값, 현재값의 날짜 리스트
        ArrayList<DataBean> list = new ArrayList<DataBean>(); //초기값과 현재값에 해당하는 DataBean의 depth와 값이 저장되며, 변수 Report로 넘기기 위한 목표물(?)
        // Distinct dates to plot: the initial date first, then each current date not already
        // present, in currentList order.
        ArrayList<String> date = new ArrayList<String>();
        colorList.add(Color.rgb(0x01, 0x00, 0xFF));
        colorList.add(Color.RED);
        colorList.add(Color.rgb(0x1D, 0xDB, 0x16));
        colorList.add(Color.rgb(0xFF, 0x5E, 0x00));
        colorList.add(Color.rgb(0x99, 0x00, 0x85));
        colorList.add(Color.rgb(0x98, 0x00, 0x00));
        colorList.add(Color.rgb(0x00, 0xD8, 0xFF));
        colorList.add(Color.rgb(0xAB, 0xF2, 0x00));
        colorList.add(Color.rgb(0x8C, 0x8C, 0x8C));

        if (iBean != null) {
            txtInit.setText("Initial Data : " + FileUtils.toDefaultDateString(iBean.getDate()));
        } else if (iBean == null && dataList.size() > 0) {
            txtInit.setText("Initial Data : " + FileUtils.toDefaultDateString(dataList.get(0).getDate()));
        }
        txtCurrent.setText("");

        boolean isInitDataInCurrentList = false;
        //intialData에 등록한 데이터와 current 리스트 마지막 데이터의 날짜가 같으면, intialData의 날짜는 맨 앞에(0번) 출력하지 않고 month칸을 건너뜀
        if (iBean != null && currentList.size() > 0 && currentList.get(0) != null && FileUtils.toDefaultDateString(iBean.getDate()).equals(FileUtils.toDefaultDateString(currentList.get(currentList.size() - 1).getDate()))) {
            isInitDataInCurrentList = true;
        }

        if (isInitDataInCurrentList == false && iBean != null)
            addTxtCurrent(0, FileUtils.toDefaultDateString(iBean.getDate()));

        //Graph의 line-colors의 개수를 넘어본 날짜는 제외한 최신순의 month들만 표시함
        int showGraphSize = currentList.size() > colorList.size() ? colorList.size() : currentList.size();
        // The legend takes the first showGraphSize entries of currentList, at most nine, in
        // reverse order; e.g. with 3 current dates it shows entries 2, 1, 0 with colours 1, 2, 3,
        // or 0, 1, 2 when the initial date was folded in.
        for (int i = 0; i < showGraphSize; i++) {
            CurrentBean bean = currentList.get(showGraphSize - 1 - i);
            String formattedDate = FileUtils.toDefaultDateString(bean.getDate());
            addTxtCurrent(isInitDataInCurrentList ? i : i + 1, formattedDate);
        }

        if (iBean != null)
            date.add(iBean.getDate());

        for (CurrentBean cBean : currentList) {
            if (date.contains(cBean.getDate()) == false)
                date.add(cBean.getDate());
        }

        // Keeps each data row whose date equals one of the wanted dates, ignoring case; rows stay
        // in dataList order, and the substring(0, length) calls compare the whole strings.
        for (DataBean dBean : dataList) {
            for (String d : date) {
                if (d.substring(0, d.length()).equalsIgnoreCase(dBean.getDate().substring(0, dBean.getDate().length())))
                    list.add(dBean);
            }
        }
        //위 list의 정보를 이용하여 reportMap 얻어옴.
        //초기값, 현재값의 누가 데이터를 얻기 위함
        LinkedHashMap<String, ArrayList<ReportBean>> reportMap = getDataReport_step1(list, hBean);
        // Step 2 changes the step 1 lists in place and returns the same map, so reportMap and
        // reportMap1 refer to one object.
        LinkedHashMap<String, ArrayList<ReportBean>> reportMap1 = getDataReport_step2(reportMap, isBottom);

        // yTop and yBottom are overwritten for every date, so after the loop they hold the first
        // and last depths of the last date in the map; an empty map leaves both at 0.
        yBottom = yTop = 0f;
        for (String key : reportMap1.keySet()) {
            ArrayList<ReportBean> reportList = reportMap1.get(key);
            List<Map<String, Float>> left = new ArrayList<Map<String, Float>>();
            List<Map<String, Float>> right = new ArrayList<Map<String, Float>>();

            for (int i = 0; i < reportList.size(); i++) {
                ReportBean bean = reportList.get(i);
                if (i == 0)
                    yTop = FormatUtil.Cast.toFloat(bean.getDepth(), 0f);
                if (i == reportList.size() - 1)
                    yBottom = FormatUtil.Cast.toFloat(bean.getDepth(), 0f);

                Float leftX = 0f;
                Float rightX = 0f;
                if (viewFlag.equalsIgnoreCase("view_relative")) {
                    leftX = bean.getCumulation_relative_A();
                    rightX = bean.getCumulation_relative_B();
                } else if (viewFlag.equalsIgnoreCase("view_checksum")) {
                    leftX = bean.getDataBean().getA0() + bean.getDataBean().getA180();
                    rightX = bean.getDataBean().getB0() + bean.getDataBean().getB180();
                    if (Math.abs(leftX) > Math.abs(maxChecksumA))
                        maxChecksumA = leftX;
                    if (Math.abs(rightX) > Math.abs(maxChecksumB))
                        maxChecksumB = rightX;
                } else {
                    leftX = bean.getCumulation_absolute_A();
                    rightX = bean.getCumulation_absolute_B();
                }

                // Each point gets a fresh map, so the A and B series never share entries.
                Map<String, Float> map = new HashMap<String, Float>();
                map.put("x", leftX);
                map.put("y", bean.getDepth());
                left.add(map);

                map = new HashMap<String, Float>();
                map.put("x", rightX);
                map.put("y", bean.getDepth());
                right.add(map);
            }
            leftValueList.add(left);
            rightValueList.add(right);

        }

        setScale();
        drawGraph(leftValueList, rightValueList, colorList, isBottom, x_A, x_B, yBottom, yTop);
    }

    /**
     * Appends one legend entry: the leading "a" is replaced by a 20 by 20 pixel circle in colour
     * i, followed by the date and spacing; i must be a valid colorList index.
     */
    private void addTxtCurrent(int i, String formattedDate) {
        SpannableString ss = new SpannableString("a " + formattedDate);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        Paint paint = circle.getPaint();
        paint.setColor(colorList.get(i));
        circle.setBounds(0, 0, 20, 20);
        ImageSpan image = new ImageSpan(circle, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtCurrent.append(ss);
        txtCurrent.append("    ");

        // Breaks the legend line after every second entry in portrait and every fourth in
        // landscape; i counts from 0, so in portrait the breaks follow entries 1, 3, 5. Small to
        // extra-large screens behave alike, and an undefined size adds no breaks.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                if (isVertical) {
                    if ((i + 1) % 2 == 0)
                        txtCurrent.append("\n");
                } else {
                    if ((i + 1) % 4 == 0)
                        txtCurrent.append("\n");
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                if (isVertical) {
                    if ((i + 1) % 2 == 0)
                        txtCurrent.append("\n");
                } else {
                    if ((i + 1) % 4 == 0)
                        txtCurrent.append("\n");
                }
                break;
        }
    }

    /*데이터에서 불러온 data 리스트에서 깊이, 편차, 증가량(A,B) 의 ReportBean을 반환.*/
    private LinkedHashMap<String, ArrayList<ReportBean>> getDataReport_step1(ArrayList<DataBean> dataList, HoleBean hBean) {
        // Turns the filtered rows into ReportBeans grouped by date: the first pass records each
        // depth's deviation on the first date met, and the second computes every row's deviation
        // and its increment against that baseline.
        Float firstADevi, firstBDevi, deviA, deviB, increA, increB;
        Map<Float, Float> firstADeviList = new HashMap<Float, Float>();
        Map<Float, Float> firstBDeviList = new HashMap<Float, Float>();

        int i = 0;
        String date = "";
        for (int j = 0; j < dataList.size(); j++) {
            DataBean bean = dataList.get(j);

            if (!date.equalsIgnoreCase(bean.getDate())) {
                i++;
                date = bean.getDate();
            }

            // i counts date changes, so i == 1 holds only for rows of the first date. Deviations
            // are keyed by the depth rounded to the centimetre, so a later date matches a baseline
            // row even when float arithmetic moved its depth slightly.
            if (i == 1) {
                Float depthKey = Math.round(bean.getDepth() * 100) / 100f;
                // Deviation is half the difference of the two opposite readings: A0 = 12 and A180
                // = 4 give (12 - 4) / 2 = 4. A depth repeated on the first date replaces the
                // earlier entry.
                firstADevi = (bean.getA0() - bean.getA180()) / 2;
                firstADeviList.put(depthKey, firstADevi);
                firstBDevi = (bean.getB0() - bean.getB180()) / 2;
                firstBDeviList.put(depthKey, firstBDevi);
            }
        }

        date = "";
        // Seeds the group date with the first row's date so that row does not flush an empty
        // group; with no rows the loop below never runs and the map stays empty.
        if (dataList.size() > 0) {
            date = dataList.get(0).getDate().substring(0, dataList.get(0).getDate().length());
        }

        /* initial data와 current data에 해당하는 depth를 모두 저장 할 list수
        LinkedHashMap은 입력 순서를 보장하는 타입맵*/
        LinkedHashMap<String, ArrayList<ReportBean>> reportMap = new LinkedHashMap<String, ArrayList<ReportBean>>();
        ArrayList<ReportBean> reportList = new ArrayList<ReportBean>();
        deviA = 0f;
        deviB = 0f;
        increA = increB = 0f;

        for (int j = 0; j < dataList.size(); j++) {
            DataBean bean = dataList.get(j);

            Log.d("ui_v_dis", bean.toString());

            // Groups last only while consecutive rows share a date; at each change the finished
            // group is stored under the previous row's date. A date that came back after another
            // would replace its earlier list under the same key, which keeps its first position.
            if (!date.equalsIgnoreCase(bean.getDate().substring(0, bean.getDate().length()))) {

                reportMap.put(dataList.get(j - 1).getDate(), reportList);
                reportList = new ArrayList<ReportBean>();
                date = bean.getDate().substring(0, bean.getDate().length());
            }

            deviA = (bean.getA0() - bean.getA180()) / 2; //DataBean A0값과 A180값 차의 절반을 deviation_A로 사용.
            deviB = (bean.getB0() - bean.getB180()) / 2;

            // 증가량 = 편차 - 초기값의 편차
            // A depth the baseline did not measure has no increment.
            Float depthKey = Math.round(bean.getDepth() * 100) / 100f;
            // Example: deviation 5.25 against a baseline of 4.0 at the same rounded depth gives
            // increment 1.25; rows of the baseline date itself get 0.
            firstADevi = firstADeviList.get(depthKey);
            firstBDevi = firstBDeviList.get(depthKey);
            increA = firstADevi != null ? deviA - firstADevi : 0f;
            increB = firstBDevi != null ? deviB - firstBDevi : 0f;

            ReportBean rBean = new ReportBean();
            rBean.setHoleId(holeId);
            rBean.setSiteId(siteId);
            rBean.setDate(bean.getDate());
            rBean.setDepth(bean.getDepth());
            // Rounds to two decimals through an English-locale string so the separator is '.',
            // which Float.valueOf needs; 1.236 becomes 1.24.
            rBean.setDeviation_A(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", deviA)));
            rBean.setDeviation_B(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", deviB)));
            rBean.setIncrement_A(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", increA)));
            rBean.setIncrement_B(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", increB)));
            rBean.setDataBean(bean);
            LogUtil.e("rBean : " + rBean);
            reportList.add(rBean);

            // The last group is stored here because no later date change would flush it.
            if (j == dataList.size() - 1) { // 마지막
                reportMap.put(bean.getDate(), reportList);
            }
        }
        return reportMap;
    }

    // note : A축 누가 데이터 (y축 : 깊이, x축 : 증가량의 누가치)
    // note : B축 누가 데이터 (y축 : 깊이, x축 : 증가량의 누가치)
    private LinkedHashMap<String, ArrayList<ReportBean>> getDataReport_step2(LinkedHashMap<String, ArrayList<ReportBean>> reportMap, boolean isBottom) {
        // For each date builds running sums of increments (relative) and of deviations (absolute)
        // down the list, or upward from its last row when isBottom. The four max fields are never
        // reset, so they cover all dates.
        for (String key : reportMap.keySet()) {
            //step1의 증가량 데이터를 h-level-sensor별로 데이터를 누적합 한 값을 구함.
            //cumulation
            Float cumulationA = 0f, cumulationB = 0f, cumulationAA = 0f, cumulationBB = 0f;
            ArrayList<ReportBean> reportList = reportMap.get(key);
            if (isBottom) {
                // Bottom base: with increments 1, 2, -4 in list order, the relative sums for rows
                // 0, 1, 2 become -1, -2, -4, whereas the top-based branch gives 1, 3, -1.
                for (int i = reportList.size() - 1; i >= 0; i--) {
                    ReportBean bean = reportList.get(i);
                    cumulationA += bean.getIncrement_A();   //각 데이터의 증가량 누적치
                    cumulationB += bean.getIncrement_B();
                    cumulationAA += bean.getDeviation_A();  //각 데이터의 편차 누적치
                    cumulationBB += bean.getDeviation_B();

                    reportList.get(i).setCumulation_relative_A(cumulationA);
                    reportList.get(i).setCumulation_relative_B(cumulationB);
                    reportList.get(i).setCumulation_absolute_A(cumulationAA);
                    reportList.get(i).setCumulation_absolute_B(cumulationBB);

                    // Each max keeps the largest magnitude whatever its sign; in the example above
                    // maxRelativeA reaches 4 for the bottom base and 3 for the top.
                    if (maxRelativeA < Math.abs(FormatUtil.Cast.toDouble(cumulationA, 0.0)))
                        maxRelativeA = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationA, 0.0));
                    if (maxRelativeB < Math.abs(FormatUtil.Cast.toDouble(cumulationB, 0.0)))
                        maxRelativeB = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationB, 0.0));
                    if (maxAbsoluteA < Math.abs(FormatUtil.Cast.toDouble(cumulationAA, 0.0)))
                        maxAbsoluteA = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationAA, 0.0));
                    if (maxAbsoluteB < Math.abs(FormatUtil.Cast.toDouble(cumulationBB, 0.0)))
                        maxAbsoluteB = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationBB, 0.0));
                }
            } else {    //HOLE TOP base기준
                for (int i = 0; i < reportList.size(); i++) {
                    ReportBean bean = reportList.get(i);
                    cumulationA += bean.getIncrement_A();   //각 데이터의 증가량 누적치
                    cumulationB += bean.getIncrement_B();
                    cumulationAA += bean.getDeviation_A();  //각 데이터의 편차 누적치
                    cumulationBB += bean.getDeviation_B();

                    reportList.get(i).setCumulation_relative_A(cumulationA);
                    reportList.get(i).setCumulation_relative_B(cumulationB);
                    reportList.get(i).setCumulation_absolute_A(cumulationAA);
                    reportList.get(i).setCumulation_absolute_B(cumulationBB);

                    if (maxRelativeA < Math.abs(FormatUtil.Cast.toDouble(cumulationA, 0.0)))
                        maxRelativeA = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationA, 0.0));
                    if (maxRelativeB < Math.abs(FormatUtil.Cast.toDouble(cumulationB, 0.0)))
                        maxRelativeB = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationB, 0.0));
                    if (maxAbsoluteA < Math.abs(FormatUtil.Cast.toDouble(cumulationAA, 0.0)))
                        maxAbsoluteA = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationAA, 0.0));
                    if (maxAbsoluteB < Math.abs(FormatUtil.Cast.toDouble(cumulationBB, 0.0)))
                        maxAbsoluteB = (float) Math.abs(FormatUtil.Cast.toDouble(cumulationBB, 0.0));
                }
            }
        }
        return reportMap;
    }

    /**
     * The dialog starts from the current x_A and x_B, and this activity is registered as its
     * listener so onScale receives the chosen limits.
     */
    @Override
    protected void configureListener() {
        btnS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DIScale dialog = new DIScale(v.getContext());
                dialog.show(x_A, x_B);
                dialog.setOnScaleListener(UIViewDisplace.this);
            }
        });
    }

    // note : Scale 설정
    private void setScale() {
        // Picks the maxima of the active view, rounds each to an integer, lifts it with
        // getMaxDigitNumber, adds 5 percent and enforces a floor of 30; e.g. 347.4 formats to 347,
        // becomes 400, then 420. A flag matching none of the three leaves x_A and x_B at their
        // earlier values (0 on the first call), so they end at 30.
        boolean isRelative = viewFlag.equalsIgnoreCase("view_relative");

        boolean isCheckSum = viewFlag.equalsIgnoreCase("view_checksum");
        boolean isAbsolute = viewFlag.equalsIgnoreCase("view_absolute");


        if (isCheckSum) {
            // maxChecksumA may be negative: -12 gives getMaxDigitNumber(-12) = -11, and the
            // Math.abs below makes the limit positive again.
            x_A = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxChecksumA)));
            x_B = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxChecksumB)));
        }

        if (isRelative) {
            x_A = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxRelativeA)));
            x_B = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxRelativeB)));
        }

        if (isAbsolute) {
            x_A = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxAbsoluteA)));
            x_B = getMaxDigitNumber(Integer.parseInt(String.format(Locale.ENGLISH, "%.0f", maxAbsoluteB)));
        }

        x_A = x_A * 1.05f;
        x_B = x_B * 1.05f;

        // The floor keeps the axis readable when values are small: 12.6 becomes 30.
        x_A = Math.abs(x_A) < 30f ? 30f : Math.abs(x_A);
        x_B = Math.abs(x_B) < 30f ? 30f : Math.abs(x_B);

        // In portrait both graphs share the larger limit rounded to a whole number; with 420 and
        // 31.5 both become 420. x_B is updated first, so the second comparison sees the new x_B
        // and x_A takes the same value.
        if (isVertical) {
            x_B = Math.abs(x_A) > Math.abs(x_B) ? Float.valueOf(String.format(Locale.ENGLISH, "%.0f", Math.abs(x_A))) : Float.valueOf(String.format(Locale.ENGLISH, "%.0f", Math.abs(x_B)));
            x_A = Math.abs(x_A) > Math.abs(x_B) ? Float.valueOf(String.format(Locale.ENGLISH, "%.0f", Math.abs(x_A))) : Float.valueOf(String.format(Locale.ENGLISH, "%.0f", Math.abs(x_B)));
        }

    }

    /**
     * Returns (leading digit + 1) × 10^n by recursing on value / 10 until one digit remains: 347
     * gives 400, 95 gives 100, 7 gives 8. The result is above any non-negative input, even a round
     * one: 400 gives 500.
     */
    private int getMaxDigitNumber(int value) {
        if (value < 10)
            return value + 1;
        int upDigit = getMaxDigitNumber(value / 10);
        return upDigit * 10;
    }

    /**
     * Replaces the stored scale for this site and hole (delete, then insert) and redraws from the
     * cached point lists; each limit is the magnitude of the bound farther from zero, e.g. minA =
     * -50 and maxA = 40 give x_A = 50.
     */
    @Override
    public void onScale(int which, Float minA, Float maxA, Float minB, Float maxB) {
        ScaleBean bean = new ScaleBean();
        bean.setHoleId(holeId);
        bean.setSiteId(siteId);
        bean.setMinA(minA);
        bean.setMaxA(maxA);
        bean.setMinB(minB);
        bean.setMaxB(maxB);

        mLocalDao.deleteScale(siteId, holeId);
        mLocalDao.insertScale(bean);

        LogUtil.e("Math.abs(maxA) : " + Math.abs(maxA));
        LogUtil.e("Math.abs(minA) : " + Math.abs(minA));

        x_A = Math.abs((Math.abs(maxA) > Math.abs(minA)) ? maxA : minA);
        x_B = Math.abs((Math.abs(maxB) > Math.abs(minB)) ? maxB : minB);

        LogUtil.e("x_A : " + x_A);
        LogUtil.e("x_B : " + x_B);

        drawGraph(leftValueList, rightValueList, colorList, isBottom, x_A, x_B, yBottom, yTop);
    }

    /**
     * Hands the series and limits to both graphs and invalidates them so they redraw; graphLeft is
     * cast by orientation to match the class created in init, and the B graph is updated in both
     * orientations.
     */
    private void drawGraph(ArrayList<List<Map<String, Float>>> leftValueList, ArrayList<List<Map<String, Float>>> rightValueList, ArrayList<Integer> colorList, Boolean isBottom, float x_A, float x_B, float yBottom, float yTop) {
        if (isVertical) {
            ((Graph) graphLeft).setValueList(leftValueList, colorList);
            ((Graph) graphLeft).setMaxValue(x_A, yBottom, yTop);
        } else {
            ((OldHorizontalGraph) graphLeft).setValueList(leftValueList, colorList);
            ((OldHorizontalGraph) graphLeft).setMaxValue(x_A, yBottom, yTop);
        }
        graphLeft.invalidate();
        graphRight.setValueList(rightValueList, colorList);
        graphRight.setMaxValue(x_B, yBottom, yTop);
        graphRight.invalidate();
    }

    /**
     * An open menu is closed first and consumes the back press; otherwise the activity handles
     * back as usual.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen()) {
            setMenuClose();
            return;
        }
        super.onBackPressed();
    }
}
