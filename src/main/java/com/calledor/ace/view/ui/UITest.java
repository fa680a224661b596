/*
 * Builds fixed sample data of three colored series with six points each and shows the same data in
 * two Graph views that differ only in their max-value settings. findView must run before init,
 * because init passes the data to the graphs that findView looks up.
 */
package com.calledor.ace.view.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.widget.Graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UITest extends UICommonTitle {
    private LinearLayout baseLeft;
    private LinearLayout baseRight;
    private Graph graphLeft;
    private Graph graphRight;
    /**
     * A list of series, each a list of points, where each point is a map with the keys "x" and
     * "y".
     */
    private List<List<Map<String, Float>>> valueLeft;
    private List<List<Map<String, Float>>> valueRight;
    /**
     * Colors line up with series by index, so the color at index 0 belongs to the first series in
     * valueLeft.
     */
    private List<Integer> colorLeft;
    private List<Integer> colorRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("UITest", "++ onCreate ++");
        super.onCreate(savedInstanceState);
        setContent(R.layout.ui_test);

        findView();
        init();

    }

    public void findView(){
        LogUtil.d("UITest","== findview ==");
        baseLeft = (LinearLayout)findViewById(R.id.baseLeft);
        baseRight = (LinearLayout)findViewById(R.id.baseRight);

        // Both containers hold a view with the same id, so each lookup is scoped to its own
        // container to get its own graph.
        graphLeft = (Graph)baseLeft.findViewById(R.id.graph);
        graphRight = (Graph)baseRight.findViewById(R.id.graph);

    }

    public void init(){
        LogUtil.d("UITest","== init start ==");
        valueLeft = new ArrayList<List<Map<String,Float>>>();
        colorLeft = new ArrayList<Integer>();

        List<Map<String,Float>> leftSeries1 = new ArrayList<Map<String,Float>>();
        // Each point is a new map. Reusing one map would make every list entry show the last x and
        // y.
        Map<String,Float> point  = new HashMap<String,Float>();
        // In all three series, y steps from 0.5 to 3.0 in steps of 0.5 while x varies.
        point.put("x",37.08f);
        point.put("y",0.5f);
        leftSeries1.add(point);

        point = new HashMap<String,Float>();
        point.put("x",32.76f);
        point.put("y",1.0f);
        leftSeries1.add(point);

        point = new HashMap<String,Float>();
        point.put("x",28.16f);
        point.put("y",1.5f);
        leftSeries1.add(point);

        point = new HashMap<String,Float>();
        point.put("x",23.96f);
        point.put("y",2.0f);
        leftSeries1.add(point);

        point = new HashMap<String,Float>();
        point.put("x",19.86f);
        point.put("y",2.5f);
        leftSeries1.add(point);

        point = new HashMap<String,Float>();
        point.put("x",15.98f);
        point.put("y",3.0f);
        leftSeries1.add(point);

        valueLeft.add(leftSeries1);
        // Red marks the first series, yellow the second and magenta the third.
        colorLeft.add(Color.RED);

        List<Map<String,Float>> leftSeries2 = new ArrayList<Map<String,Float>>();
        point = new HashMap<String,Float>();
        point.put("x",29.08f);
        point.put("y",0.5f);
        leftSeries2.add(point);

        point = new HashMap<String,Float>();
        point.put("x",30.76f);
        point.put("y",1.0f);
        leftSeries2.add(point);

        point = new HashMap<String,Float>();
        point.put("x",20.16f);
        point.put("y",1.5f);
        leftSeries2.add(point);

        point = new HashMap<String,Float>();
        point.put("x",25.96f);
        point.put("y",2.0f);
        leftSeries2.add(point);

        point = new HashMap<String,Float>();
        point.put("x",18.86f);
        point.put("y",2.5f);
        leftSeries2.add(point);

        point = new HashMap<String,Float>();
        point.put("x",17.98f);
        point.put("y",3.0f);
        leftSeries2.add(point);

        valueLeft.add(leftSeries2);
        colorLeft.add(Color.YELLOW);


        List<Map<String,Float>> leftSeries3 = new ArrayList<Map<String,Float>>();
        point = new HashMap<String,Float>();
        point.put("x",19.08f);
        point.put("y",0.5f);
        leftSeries3.add(point);

        point = new HashMap<String,Float>();
        point.put("x",10.76f);
        point.put("y",1.0f);
        leftSeries3.add(point);

        point = new HashMap<String,Float>();
        point.put("x",6.16f);
        point.put("y",1.5f);
        leftSeries3.add(point);

        point = new HashMap<String,Float>();
        point.put("x",5.96f);
        point.put("y",2.0f);
        leftSeries3.add(point);

        point = new HashMap<String,Float>();
        point.put("x",8.86f);
        point.put("y",2.5f);
        leftSeries3.add(point);

        point = new HashMap<String,Float>();
        point.put("x",7.98f);
        point.put("y",3.0f);
        leftSeries3.add(point);

        valueLeft.add(leftSeries3);
        colorLeft.add(Color.MAGENTA);

        // The arguments to setIsTop and setMaxValue are passed to Graph as they are.
        graphLeft.setValueList(valueLeft,colorLeft);
        graphLeft.setIsTop(false);
        graphLeft.setMaxValue(50,0,10);


        // The right graph is given the same series and colors as the left one, with
        // setMaxValue(40,0,5) as the only difference.
        graphRight.setValueList(valueLeft,colorLeft);
        graphRight.setIsTop(false);
        graphRight.setMaxValue(40,0,5);
        LogUtil.d("UITest","== init end ==");
    }


    @Override
    protected void configureListener() {

    }
}
