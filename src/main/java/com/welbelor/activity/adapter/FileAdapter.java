/*
 * Shows a list of shared files and lets the file's owner, or a user whose role is 9, delete one.
 * Each row shows the name, size, sharer and share time, plus an icon chosen by suffix. Tapping the
 * online label opens PublicWebView to preview the file. A long press opens a confirm dialog, and
 * delete then runs deletefile on a background thread, which posts a signed form to
 * HttpRequestUrl.del_file. Its result goes back through handler_file, which closes the loading
 * dialog that delete stored in mDialog and, on success, broadcasts IConfig.DELEFILE so the list
 * can be reloaded.
 */
package com.welbelor.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelor.R;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.model.school.FileInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class FileAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Holds the caller's list by reference, so the rows reflect whatever that list contains when
	 * the adapter is next redrawn.
	 */
	private ArrayList<FileInfo> mList;
	private LayoutInflater inflater;
	private int position;
	/**
	 * Loading dialog shown by delete and dismissed by handler_file; it is replaced on every
	 * delete.
	 */
	private Dialog mDialog;
	/**
	 * Compared with 9 on long press; that value allows deleting files that other users shared.
	 */
	private int role;
	private String classid;
	/**
	 * Sent with the delete request but after the signed part, so it is not covered by the MD5
	 * sign.
	 */
	private String from;
	
	public FileAdapter(Context context,ArrayList<FileInfo> list,int role,String classid,String from){
		this.mContext=context;
		this.mList=list;
		this.role = role;
		this.classid=classid;
		inflater = LayoutInflater.from(context);
		this.from=from;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // Rows are inflated once and then recycled; the ViewHolder kept in the tag saves repeating
        // the findViewById lookups on reuse.
        if(convertView == null){
        	convertView = inflater.inflate(R.layout.filelistitem, null);
            holder = new ViewHolder();  
            holder.filename = (TextView)convertView.findViewById(R.id.filename);
            holder.filesize = (TextView)convertView.findViewById(R.id.filesize);
            holder.filefrom = (TextView)convertView.findViewById(R.id.fromuser);
            holder.filetime = (TextView)convertView.findViewById(R.id.filetime);
            holder.file_online = (TextView)convertView.findViewById(R.id.fileonline);
            holder.file_img = (ImageView)convertView.findViewById(R.id.file_img);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }
        
        final FileInfo fileinfo=mList.get(position);
        
        holder.filename.setText(fileinfo.getFileName());
        holder.filesize.setText(fileinfo.getFileSize()+" 来自");
        holder.filefrom.setText(fileinfo.getName());
        
        // An empty share time clears the time text. A non-empty value must be numeric, because
        // Long.valueOf throws on anything else.
        if(fileinfo.getShareTime().length()>0){
        	Long dbTime = Long.valueOf(fileinfo.getShareTime());
        	holder.filetime.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
        }else{
        	holder.filetime.setText("");
        }
        
        // Suffix matching is exact and case-sensitive, so "JPG" or "Pdf" fall through to the
        // unknown-file icon.
        if(fileinfo.getFileSuffix().equals("zip")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filezip_nor);
        }else if(fileinfo.getFileSuffix().equals("jpg")||fileinfo.getFileSuffix().equals("png")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filejpgpng_nor);
        }else if(fileinfo.getFileSuffix().equals("docx")||fileinfo.getFileSuffix().equals("doc")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filedoc_nor);
        }else if(fileinfo.getFileSuffix().equals("ppt")||fileinfo.getFileSuffix().equals("pptx")){
        	holder.file_img.setBackgroundResource(R.drawable.com_fileppt_nor);
        }else if(fileinfo.getFileSuffix().equals("txt")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filetxt_nor);
        }else if(fileinfo.getFileSuffix().equals("xls")||fileinfo.getFileSuffix().equals("xlsx")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filexls_nor);
        }else if(fileinfo.getFileSuffix().equals("epub")){
        	holder.file_img.setBackgroundResource(R.drawable.com_fileepud_nor);
        }else if(fileinfo.getFileSuffix().equals("mp4")){
        	holder.file_img.setBackgroundResource(R.drawable.com_filemp4rmubavi_nor);
        }else if(fileinfo.getFileSuffix().equals("pdf")){
        	holder.file_img.setBackgroundResource(R.drawable.com_fileupdf_nor);
        }else{
        	holder.file_img.setBackgroundResource(R.drawable.com_fileunknown_nor);
        }
        
        // Both listeners are set again on every bind, because a recycled row would otherwise still
        // act on the FileInfo it showed earlier.
        holder.file_online.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PublicWebView.class);
				// The preview URL is built from the stored file path by ImageLoading; the extras
				// tell PublicWebView the file type, name and size to show.
				intent.putExtra("webUrl", ImageLoading.getSmallUserFaceUrl_forGoodinfo(fileinfo.getFilePath()));
				intent.putExtra("name", "文件预览");
				intent.putExtra("filetype", fileinfo.getFileSuffix());
				intent.putExtra("webtype", 1);
				intent.putExtra("filename", fileinfo.getFileName());
				intent.putExtra("filesize", fileinfo.getFileSize());
				intent.putExtra("url_type", "fileshow");
				mContext.startActivity(intent);
			}
        	
        });
        
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The delete prompt appears only for role 9 or when the file's username equals the
				// current uid; for anyone else the long press does nothing.
				if(role == 9||fileinfo.getUsername().equals(WelbelorUtils.getUid(mContext))){
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(mContext, "删除提示",  "确定是否删除该文件？", "确认",
				 			new DialogInterface.OnClickListener(){
				 			
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					dialog.dismiss();
				 					delete(fileinfo.getFileid(),classid,from);
				 				}
				 			}, "取消", new DialogInterface.OnClickListener(){
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					dialog.dismiss();
				 				}});
			 				mSynchronousDialog.show();
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
        });
		return convertView;
	}
	
	private final class ViewHolder{  
	    private TextView filename;
	    private TextView filesize;
	    private TextView filefrom;
	    private TextView filetime;
	    private TextView file_online;
	    private ImageView file_img;
	}  
	
	/**
	 * Shows the loading dialog on the calling thread, then does the network work on a new thread
	 * so the UI thread is not blocked.
	 */
	private void delete(final int fileId,final String classid,final String from) {
		mDialog = DialogTools.createLoadingDialog(mContext, "数据正在处理中...");
		mDialog.show();

		new Thread(new Runnable() {
			public void run() {
				deletefile(mContext,fileId,classid,from);
			}
		}).start();
	}
	
	/**
	 * Created without a Looper, so it is bound to the thread that built the adapter, and that
	 * thread must have a Looper. deletefile uses it to get results back onto that thread: what 1
	 * means success and what 2 means failure.
	 */
	private Handler handler_file = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 1:
	        	if (mDialog != null) {
					mDialog.dismiss();
				}
	        	
	        	//刷新文件列表
	        	Intent intent=new Intent(IConfig.DELEFILE);
				// On success the broadcast is the only signal for refreshing the list; the adapter
				// does not remove the row itself.
				mContext.sendBroadcast(intent);
				
	        	break;
	        case 2:
	        	Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
	        	if (mDialog != null) {
					mDialog.dismiss();
				}
	        	break;
	        }
	    }
	}; 
	
	/**
	 * Runs on the worker thread that delete starts and reports only through handler_file. It sends
	 * exactly one message per call, 1 or 2.
	 */
	private void deletefile(Context ctx, int fileid, String classid, String from) {
		try {
			URL url = new URL(HttpRequestUrl.del_file);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(),
					"utf-8");

			String platform=WelbelorUtils.getPlatForm(ctx);
			String version=WelbelorUtils.getVer(ctx);
			WelbelorUtils.getUid(ctx);
			
			// Example: classid "5", fileid 12, platform "a", version "1.0" give
			// "classid=5&fileid=12&platform=a&version=1.0". The MD5 of that string with
			// CommonData.keywords appended becomes the sign.
			String strPara = "classid="+classid+"&fileid="+fileid+"&platform="+platform+"&version="+version;
			String sign = Md5.getMD5Str(strPara+CommonData.keywords);
			// The parameter order written here must match what the server checks: the signed
			// fields first, then from and sign.
			out.write(strPara+"&from="+from+"&sign="+sign);
			out.flush();
			out.close();

			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			try {
				// Joins every response line with CRLF before JSON parsing; the parser ignores that
				// whitespace.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");
			
			// Only a "success" value of exactly "true" counts as deleted; any other value takes
			// the failure message.
			if (Success.equals("true")) {
				Message msg = new Message();
				msg.what = 1;
				handler_file.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				handler_file.sendMessage(msg);
			}
		} catch (Exception e) {

			// Covers network, stream and JSON errors, including a missing "success" key, and
			// reports each of them as a failure.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			handler_file.sendMessage(msg);
		}
	
		
	}
}
