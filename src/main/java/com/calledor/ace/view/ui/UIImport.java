/*
 * Lists saved .acf instrument files from a folder chosen by the current measurement mode and lets
 * the user select one. The selected file is turned into a JSON object that UIImportRead receives
 * through PrefUtil temporary data. The file text is split on ",,,,,,\r\n" into sections: the first
 * gives the site and hole names, the second an initial date, and from the fourth on each section
 * is either a timestamp line or a block of readings. Loading is refused with a popup when the site
 * already has a hole with that name, or when a reading block's timestamp does not parse.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.Utils;
import com.calledor.ace.view.di.DIMessage;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.FormatUtil;
import com.calledor.ace.view.util.PrefUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.valnevik.util.Json;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIImport extends UICommonTitle {

    private static final String TAG = UIImport.class.getSimpleName();

    private ListView listView;
    private ListAdapter adapter;
    private LinearLayout baseEmpty;
    private TextView btnLoad;
    /**
     * Index into list of the selected row, or -1 when nothing is selected; row clicks set it and
     * each load attempt resets it.
     */
    private int selectPos = -1;

    /**
     * Files with the acf extension from the mode's load folder, in the order FileUtils returns
     * them; the adapter indexes this list directly.
     */
    private List<File> list = new ArrayList<>();
    private ArrayList<SiteBean> siteList = new ArrayList();
    private ArrayList<HoleBean> holeList = new ArrayList();

    private LocalDao localDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.ui_import);

        init();
        configureListener();

    }

    private void init() {
        listView = (ListView) findViewById(R.id.listView);
        // Added as a list footer, so it is not one of the adapter's positions.
        View footer = getLayoutInflater().inflate(R.layout.ui_import_footer, null, false);
        listView.addFooterView(footer);
        btnLoad = (TextView) findViewById(R.id.btnLoad);
        baseEmpty = (LinearLayout) findViewById(R.id.baseEmpty);

        String fileFolderName;
        // Vertical and horizontal measurements are loaded from separate folders.
        if (__app.getMeasureModeManager().isVerticalMode()) {
            fileFolderName = "/AceInstrument/AceInstrumentLoad_V";
        } else {
            fileFolderName = "/AceInstrument/AceInstrumentLoad_H";
        }

        list.addAll(FileUtils.fileList(this, fileFolderName, "acf"));
        // The empty-state view is shown only when no file was found.
        if (list.size() > 0) {
            baseEmpty.setVisibility(View.GONE);
        } else {
            baseEmpty.setVisibility(View.VISIBLE);
        }
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        localDao = LocalDao.instance(this);
        // siteList and holeList are read from the database once, at creation.
        siteList.addAll(localDao.getSiteList());
        holeList.addAll(localDao.getHoleList());
    }

    /**
     * Shown when the file's hole name already exists under the same site; only the left button
     * gets a listener here.
     */
    private void unablePopup() {
        String title = getString(R.string.unable_title);
        String content = getString(R.string.unable_content);
        String btnLeftTx = getString(R.string.di_version_ok);
        String btnRightTx = getString(R.string.cancel);
        final DIMessage dialog = new DIMessage(this);
        dialog.setOnLeftClickListener(new DIMessage.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.showDialog(title, content, btnLeftTx, btnRightTx );
    }


    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public File getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used, since rows are addressed by position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UIImport.this).inflate(R.layout.ui_import_item, parent, false);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.rad = (TextView) convertView.findViewById(R.id.rad);
                holder.base = (LinearLayout) convertView.findViewById(R.id.base);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                File data = list.get(position);
                String fileName = data.getName();
                holder.txtDate.setText(fileName);
                // The highlight comes from selectPos on every bind, so a recycled row never keeps
                // an old selection.
                holder.base.setSelected(selectPos == position);

                holder.base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only selects the file, and loading waits for the load button;
                        // notifyDataSetChanged rebinds every row so the previous highlight clears.
                        selectPos = position;
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            TextView txtDate;
            TextView rad;
            LinearLayout base;
        }
    }

    @Override
    protected void configureListener() {
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the button does nothing.
                if (selectPos >= 0) {
                    File file = list.get(selectPos);
                    for (int i=0; i<holeList.size(); i++) {
                        String s="";
                        String[] fileName = file.getName().split("_");
                        if(fileName.length > 1) {
                             s = fileName[0];
                            String s1 = "";
                            for (int j = 1; j < fileName.length; j++) {
                                String under = j == 1 ? "" : "_";
                                s1 = s1 + under + fileName[j];
                            }
                            if(s1.contains(".acf")){
                                s1 = s1.substring(0,s1.indexOf("."));
                            }
                        }
                    }
                    // The selection is cleared before parsing, so after any early return below the
                    // user must select the file again.
                    selectPos = -1;
                    adapter.notifyDataSetChanged();
                    // Example: a first section "SH = SiteA:H1" yields site "SiteA" and hole "H1"
                    // through the split on "=" and then ":".
                    String[] arrText = FileUtils.ReadTextFile(file).split(",,,,,,\r\n");      // dataSHName
                    JSONObject obj = new JSONObject();
                    if (arrText.length > 1) {                                                 // dataSHName
                        String[] SHname = arrText[0].split("=");
                        if (SHname.length > 1) {
                            String[] nameValue = SHname[1].split(":");
                            if (nameValue.length > 1) {
                                // The site name is trimmed but the hole name is kept as is, so
                                // spacing in the hole part affects the duplicate check below.
                                String siteName = nameValue[0].trim();

                                String holeName = nameValue[1];
                                // Stays -1 when the site is not yet in the database.
                                long siteId = -1l;

                                // Only an existing site is checked for a duplicate hole; if the
                                // bean cannot be fetched despite isExistSite, loading stops
                                // without a message.
                                if (localDao.isExistSite(siteName) != null) {
                                    SiteBean siteBean = localDao.getSiteByName(siteName);
                                    if (siteBean == null) {
                                        return;
                                    }
                                    siteId = siteBean.getId();
                                    // This local list hides the activity's file list inside this
                                    // block.
                                    List<HoleBean>  list = localDao.getHoleList(siteBean.getId());
                                    boolean isShowing = false;
                                    for (HoleBean holeBean : list) {
                                        if (holeBean.getHoleName().equals(holeName)) {
                                            isShowing = true;
                                            break;
                                        }
                                    }
                                    // An exact, case-sensitive match of the hole name blocks the
                                    // import.
                                    if (isShowing) {
                                        unablePopup();
                                        return;
                                    }
                                }
                                Json.Obj.put(obj, "siteName", siteName);
                                Json.Obj.put(obj, "holeName", holeName);
                                Json.Obj.put(obj, "siteID", siteId);
                            }
                        }
                     }

                    // The initial date is read only when at least three sections exist.
                    if (arrText.length > 2 && arrText[1].contains("Initial")) {
                        String[] dt = arrText[1].split("=");
                        if (dt.length > 1) {
                            Json.Obj.put(obj, "Initial Date-Tile", dt[1].trim());
                        }
                    }
                    String dataTime = "";
                    JSONArray arr = new JSONArray();
                    // Data sections start at index 3, so the section at index 2 is never read.
                    for (int i = 3; i < arrText.length; i++) {
                        if (!FormatUtil.isNullorEmpty(arrText[i].trim())) {     // dataEDTime SEQ Auto Reverse num1 num2 ...
                            // A section containing "=" only updates dataTime, which then applies
                            // to every reading block after it until the next such section.
                            if (arrText[i].contains("=")) {                     // dataEDTime
                                String[] data = arrText[i].split(" = ");
                                if (data.length >= 2) {
                                    String s = data[0];  //Not Used
                                    dataTime = data[1];
                                }
                            } else { // SEQ Auto Reverse num1 num2
                                JSONObject valueObj = new JSONObject();
                                // num1 num2
                                String[] valueText = arrText[i].replace("\n", ",").replace("\r", "").split("\\,");      // replace ","
                                // A block of eight fields or fewer yields no readings.
                                if (valueText.length > 8) {
                                    // Example: with 15 fields, j takes 0, 7 and 14. j=0 is skipped
                                    // as the leading group, j=7 reads fields 7 to 13, and j=14 is
                                    // skipped because fewer than seven fields remain.
                                    for (int j = 0; j < valueText.length; j+=7) {
                                        if(j> 0 && valueText.length > j + 6){
                                            Json.Obj.put(valueObj, "Depth", valueText[j]);
                                            Json.Obj.put(valueObj, "A0", valueText[j + 1]);
                                            Json.Obj.put(valueObj, "A180", valueText[j + 2]);
                                            Json.Obj.put(valueObj, "B0", valueText[j + 3]);
                                            Json.Obj.put(valueObj, "B180", valueText[j + 4]);
                                            Json.Obj.put(valueObj, "Checksum A", valueText[j+5]);
                                            Json.Obj.put(valueObj, "Checksum B", valueText[j+6]);
                                            // Both dash and dot date formats are tried; if neither
                                            // parses, the file is refused with a popup.
                                            Date d = Utils.parseDate(dataTime, "yyyy-MM-dd HH:mm:ss");
                                            if (d == null) {
                                                d = Utils.parseDate(dataTime, "yyyy.MM.dd HH:mm:ss");
                                            }
                                            if (d == null) {
                                                notLoadPopup();
                                                return;
                                            }
                                            // Both accepted input formats are written out in the
                                            // dash form.
                                            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
                                            Json.Obj.put(valueObj, "Data", currentDate);
                                            arr.put(valueObj);
                                            valueObj = new JSONObject();
                                            // Putting the same array again each time leaves obj
                                            // with every row collected so far.
                                            Json.Obj.put(obj, "list", arr);
                                        }

                                    }
                                }
                            }
                        }
                    }

                    Intent intent = new Intent(UIImport.this, UIImportRead.class);
                    // The result goes over through preferences, not intent extras; obj lacks the
                    // site or list keys when the file did not contain those sections.
                    PrefUtil.putTempData(UIImport.this, obj);
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * Shown when a reading block's timestamp fits neither date format; both buttons just close it.
     */
    private void notLoadPopup() {
        final DIMessage dialog = new DIMessage(UIImport.this);
        dialog.setOnLeftClickListener(new DIMessage.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(new DIMessage.OnRightClickListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.showDialog(
                getString(R.string.unable_to_load_data), getString(R.string.unable_to_load_data_content),
                getString(R.string.di_version_ok), getString(R.string.cancel));
    }

}
