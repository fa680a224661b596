/*
 * Lets the user pick recipient addresses and data files, then hands them to a mail app as one
 * multi-attachment send intent. onCreate binds the views, wires the send button, and then init
 * fills two selectable adapters: addresses come from LocalDao's mail list, and file names are
 * built as "<site>_<hole>.acf" from stored data rows that match the current vertical/horizontal
 * mode. init also collects the files under "/AceInstrument/" into fileList. On send, each selected
 * name is matched by exact file name against that list and turned into a URI. Selection state
 * lives in the two adapters.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.adapter.SendDataAdapter;
import com.calledor.ace.view.adapter.SendMailAdapter;
import com.calledor.ace.view.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UISendMail extends UICommonTitle {

	private SendMailAdapter adapterM;
	private SendDataAdapter adapterD;
	private ListView listMail;
	private ListView listData;
	private TextView btnSend;
    private LinearLayout baseEmptyList = null;
    private LinearLayout baseEmptyData = null;
    private ScrollView scroll = null;
    /**
     * Holds the files found on disk when the screen opens. The send handler attaches a selected
     * name only if it equals the name of one of these files.
     */
    private List<File> fileList = new ArrayList<File>();

	private LocalDao mLocalDao;
    /**
     * This field holds the stored data rows. Inside the send handler, a local list of the same
     * name holds the selected file names instead.
     */
    ArrayList<DataBean> dataList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.ui_send_mail);

		findView();
		configureListener();
		init();
	}

	private void findView() {
        listMail = (ListView) findViewById(R.id.listMail);
        listData = (ListView) findViewById(R.id.listData);
        btnSend = (TextView) findViewById(R.id.btnSend);
        baseEmptyList = (LinearLayout) findViewById(R.id.baseEmptyMail);
        baseEmptyData = (LinearLayout) findViewById(R.id.baseEmptyData);

    }

    private void init() {
		adapterM = new SendMailAdapter(this);
		listMail.setAdapter(adapterM);
        adapterD = new SendDataAdapter(this);
        listData.setAdapter(adapterD);

		mLocalDao = LocalDao.instance(this);
		ArrayList<MailBean> mailList = mLocalDao.getMailList();
		for(MailBean mBean : mailList) {
			adapterM.add(mBean.getMailAddress());
		}
        // The address empty view depends on the number of stored addresses.
        baseEmptyList.setVisibility(mailList.size() == 0 ? View.VISIBLE : View.GONE);


        fileList.addAll(FileUtils.fileList(this, "/AceInstrument/"));
        dataList = mLocalDao.getDataList();
        long changeFlag = -1;
        boolean isVertical = __app.getMeasureModeManager().isVerticalMode();
        for(DataBean dBean : dataList) {
            String fileNm = "";
            if(changeFlag != dBean.getHoleId()) {
                // skip data whose site or hole no longer exists
                if(mLocalDao.getSite(dBean.getSiteId()) == null || mLocalDao.getHole(dBean.getHoleId()) == null) {
                    continue;
                }
                // Each name is "<siteName>_<holeName>.acf", so site A1 with hole H3 gives
                // "A1_H3.acf". A name attaches on send only if a file with exactly this name
                // exists in the scanned folder.
                String siteName = mLocalDao.getSite(dBean.getSiteId()).getSiteName();
                String holeName = mLocalDao.getHole(dBean.getHoleId()).getHoleName();
                fileNm = siteName + "_" + holeName + ".acf";
            }
            // getPosition returns -1 for a name not yet listed, so many rows of one hole add a
            // single entry. A row is added only if its direction matches the mode: "v" in vertical
            // mode and "h" otherwise, so an "h" row is skipped in vertical mode.
            if (adapterD.getPosition(fileNm) == -1) {
                if(isVertical && "v".equals(dBean.getDirection())) {
                    adapterD.add(fileNm);
                }
                if(!isVertical && "h".equals(dBean.getDirection())) {
                    adapterD.add(fileNm);
                }
            }
        }
        // The empty view follows the listed files, so it also shows when every row was skipped
        // or filtered out.
        baseEmptyData.setVisibility(adapterD.getCount() == 0 ? View.VISIBLE : View.GONE);

		
	}

	@Override
	protected void configureListener() {

		btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Both lists hold only the entries currently selected in their adapters.
				ArrayList<String> mailList = adapterM.getSelectMailList();
                ArrayList<String> dataList = adapterD.getSelectDataList();

                // Each selected name is compared with every file found at init. A name with no
                // matching file adds no URI, while two files with the same name would each add
                // one.
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                for(String name : dataList) {
                    for(File fileData : fileList) {
                        if(name.equals(fileData.getName())) {
                            LogUtil.e("name : "+name);
                            Uri uri = FileUtils.getFileUri(UISendMail.this, fileData);
                            LogUtil.e("uri : "+uri);
                            uriList.add(uri);
                            LogUtil.e("uriList.size : "+uriList.size());
                        }
                    }
                }

				// These checks run after the URI loop. An empty recipient or file selection shows
				// a toast and returns before any intent is built.
				if(mailList.size() < 1) {
					ToastUtil.show(v.getContext(), "Please choose the mail sending address.");
					return;
				}

				if(dataList.size() < 1) {
					ToastUtil.show(v.getContext(), "Select the file that you attach to your mail.");
					return;
				}

				// ACTION_SEND_MULTIPLE reads the attachment URIs from EXTRA_STREAM as a list.
				// EXTRA_EMAIL takes an array of addresses, which is why the list is converted with
				// toArray. The subject and body are fixed texts.
				Intent intent = new Intent( Intent.ACTION_SEND_MULTIPLE );
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, mailList.toArray(new String[mailList.size()]));
				intent.putExtra(Intent.EXTRA_SUBJECT, "The email subject text");
				intent.putExtra(Intent.EXTRA_TEXT, "The email body text");
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes the side menu if it is open. Only when the menu is closed does the
		// press go on to the base class.
		if(isMenuOpen()) {
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}
}
