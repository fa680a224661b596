/*
 * Lists the stored measurement sites that match the current vertical or horizontal mode and lets
 * the user add, rename or delete them through dialogs. Adapter row actions arrive in changeSite,
 * and the add/edit and delete dialogs report back through onAddEditClick and onDeleteClick.
 * Renaming and deleting also touch the files under "/AceInstrument/" whose names start with the
 * site name plus "_". Every callback that changes the database ends by calling init(), which
 * rebuilds the adapter from the database. findView must run before init, because init uses the DAO
 * and the adapter that findView creates.
 */
package com.calledor.ace.view.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.adapter.StorSListAdapter;
import com.calledor.ace.view.di.DIDelete;
import com.calledor.ace.view.di.DISiteAddEdit;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.SingleMediaScanner;

import java.io.File;
import java.util.ArrayList;

public class UIStorSList extends UICommonTitle implements DISiteAddEdit.OnAddEditClickListener, DIDelete.OnDeleteClickListener, StorSListAdapter.OnChangeSiteListener {
    private Long holeId;
    private Long siteId;
    private ListView list;
    private TextView btnAddSite;
    private LocalDao mLocalDao = null;
    private StorSListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.ui_stor_slist);
        findView();
        init();
        configureListener();


    }

    public void findView(){
        list = (ListView)findViewById(R.id.list);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView to work.
        View footer = getLayoutInflater().inflate(R.layout.footer_stor_slist,null,false);
        list.addFooterView(footer);

        btnAddSite = (TextView)findViewById(R.id.btnAddSite);
        mLocalDao = LocalDao.instance(this);
        adapter =new StorSListAdapter(this);
        // Registers this activity so that the edit and delete actions on adapter rows arrive in
        // changeSite.
        adapter.changeSiteListener(this);
        list.setAdapter(adapter);
    }

    public void init(){
        ArrayList<SiteBean> siteList = mLocalDao.getSiteList();

        LogUtil.e("siteList size : "+siteList.size());
        siteId = getIntent().getLongExtra("site_id",0);
        holeId = getIntent().getLongExtra("hole_id",0);
        ArrayList<SiteBean> sDataList = new ArrayList<SiteBean>();

        // A site is kept only when its direction matches the mode: "v" in vertical mode, "h"
        // otherwise. Sites [A:v, B:h] in vertical mode leave only A, and any other direction value
        // is never shown.
        boolean isVertical =__app.getMeasureModeManager().isVerticalMode();
        for (int i=0;i<siteList.size();i++){
            SiteBean data = siteList.get(i);
            if ("v".equals(data.getDirection()) && isVertical){
                sDataList.add(data);
            }
            if ("h".equals(data.getDirection()) && !isVertical) {
                sDataList.add(data);
            }
        }

        if (sDataList.size() >0){
            adapter.clear();
            for (SiteBean bean :sDataList ) {
                adapter.add(bean);
            }
        } else {
            adapter.clear();
            // With no matching site, the adapter gets the single string "empty" instead of site
            // beans.
            adapter.add("empty");
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void configureListener(){

        btnAddSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DISiteAddEdit dialog= new DISiteAddEdit(v.getContext());
                // Add mode starts with an empty name and a null bean, and the answer comes back in
                // onAddEditClick.
                dialog.show(DISiteAddEdit.ADD_SITE, "", null, UIStorSList.this);

            }
        });
    }

    @Override
    public void changeSite(int flag, SiteBean bean) {
        // EDIT_SITE opens the dialog in rename mode; every other flag is treated as delete.
        if (flag == StorSListAdapter.EDIT_SITE) {
            DISiteAddEdit dialog = new DISiteAddEdit(this);
            dialog.show(DISiteAddEdit.EDIT_SITE,bean.getSiteName(),bean,this);

        } else {
            DIDelete dialog = new DIDelete(this);
            dialog.show(bean.getId(),"If you delete site, all of measured data in site will be deleted. Do you really want delete site?",this);
        }
    }


    @Override
    public void onDeleteClick(int which, long siteID) {
        if (which == Dialog.BUTTON_POSITIVE) {
            // The site is read before deleteSite so that its name is still available for matching
            // files. Its holes and data are removed next, and init() refreshes the list.
            SiteBean siteBean = mLocalDao.getSite(siteID);
            deteleFileName(siteBean);
            mLocalDao.deleteSite(siteID);
            mLocalDao.deleteHoleFromSite(siteID);
            mLocalDao.deleteDataFromSite(siteID);

            init();
        }
    }

    /**
     * Deletes every file whose name starts with the site name followed by "_", so site "A" does
     * not match "BA_..." files.
     */
    private void deteleFileName(SiteBean siteBean) {
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<File> targetFileList = new ArrayList<File>();
        // Matches are gathered first and deleted in a second loop, so the list is not changed
        // while it is being scanned.
        fileList.addAll(FileUtils.fileList(this, "/AceInstrument/"));

        for (File file : fileList) {
            String fileName = file.getName();

            if (fileName.startsWith(siteBean.getSiteName()+"_")) {
                targetFileList.add(file);
            }
        }

        for (File from : targetFileList) {
            from.delete();
        }
    }

    @Override
    public void onAddEditClick(int which, int flag,String siteName, SiteBean bean) {
        if (which == Dialog.BUTTON_POSITIVE) {
            // Underscore is refused because site files are found by the prefix name + "_" and
            // renamed by cutting at the first "_". For a site "A_B", the file "A_B_1.acf" would be
            // cut to "_B_1.acf".
            if (siteName.contains("_")) {
                ToastUtil.show(this,"특수문자 제외 올바른 이름을 입력해주세요.");
                return;
            }

            switch (flag) {
                case DISiteAddEdit.ADD_SITE:
                    // Any non-null result from isExistSite counts as a taken name, in add mode and
                    // in edit mode alike.
                    if (mLocalDao.isExistSite(siteName) != null) {
                        ToastUtil.show(this,"The site name exists already.");

                        return ;
                    }

                    SiteBean abean = new SiteBean();
                    abean.setSiteName(siteName);
                    // The direction is taken from the current mode, so the new site passes the
                    // filter in init and shows up right away.
                    abean.setDirection((__app.getMeasureModeManager().isVerticalMode() ? "v" :"h"));

                    long sId = mLocalDao.insertSite(abean);
                    abean.setId(sId);
                    init();

                    break;
                case DISiteAddEdit.EDIT_SITE:
                    if (mLocalDao.isExistSite(siteName) != null) {
                        ToastUtil.show(this,"The site name exists already.");

                        return ;
                    }

                    // updateFileName runs before setSiteName because it finds files by the old
                    // name still held in the bean.
                    updateFileName(bean,siteName);
                    bean.setSiteName(siteName);
                    mLocalDao.updateSite(bean);
                    init();

                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and only leaves the screen when no menu is open.
        if (isMenuOpen()) {
            setMenuClose();
            return;
        }
        super.onBackPressed();
    }

    private void updateFileName(SiteBean siteBean, String siteNameNew) {
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<File> targetFileList = new ArrayList<File>();
        fileList.addAll(FileUtils.fileList(this, "/AceInstrument/"));

        String path = Environment.getExternalStorageDirectory() + "/AceInstrument/";

        for (File file : fileList) {
            String fileName = file.getName();

            if (fileName.startsWith(siteBean.getSiteName()+"_")) {
                targetFileList.add(file);
            }
        }

        for (File from : targetFileList) {
            String name = from.getName();

            // The part from the first "_" onward is kept. Renaming "Old" to "New" turns
            // "Old_H1.acf" into "New_H1.acf" in the same folder.
            name = name.substring(name.indexOf("_"));
            File to = new File(path, siteNameNew + name);

            FileUtils.modifyFileData(from, to, siteNameNew);
            // The renamed file is handed to the media scanner.
            new SingleMediaScanner(this, to);
        }
    }
}
