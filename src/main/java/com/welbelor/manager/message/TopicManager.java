/*
 * Uploads a user's class or group posts, likes and replies to the server on background threads,
 * writes the results to the local database and reports each outcome by broadcast. A post goes
 * through upLoadTopic and UploaderTopicTheard. If it has local images, postTopic first sends each
 * one through uploadFile to get a server thumbnail URL, then postRpcTopic posts the form-encoded
 * text with the joined URLs. Likes go through postUploadZan and replies through postUploadReply,
 * and each swaps a local placeholder record for the server's record. Three concurrent maps hold
 * the IDs of uploads in progress, so a second request for the same item is dropped until the first
 * one succeeds or fails. When type is -1, the local SNS relation table decides between the group
 * and class endpoints instead of the caller's flag.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.ClassStudent;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicManager {
	
	/**
	 * Keyed by the topic's local ID, with the same ID as value. An entry means a post upload is
	 * running. upLoadTopic adds it, and a successful postRpcTopic or topicUploadFail removes it.
	 */
	Map<Integer,Integer> mTopicMap=new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Keyed by the topic's local ID, so only one like upload per topic runs at a time.
	 * postUploadZan removes the entry on its success, error and exception paths.
	 */
	Map<Integer,Integer> mZanMap=new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Keyed by the reply's ID before upload. On success it is removed under that original ID,
	 * because the reply object then carries the server-assigned ID.
	 */
	Map<Integer,Integer> mReplyMap=new ConcurrentHashMap<Integer, Integer>();
	//上下文
	Context mContext;
	
	/**
	 * The context serves the database helpers, the device and user lookups, and every
	 * sendBroadcast.
	 */
	public TopicManager(Context context){
		mContext=context;
	}
	/**
	 * 动态上传
	 * @param topic
	 */
	public void upLoadTopic(Topic topic,boolean isTopicGroup,int type){
		// put returns the previous value, so null means no upload is running for this local ID.
		// Only the first caller starts a thread; repeat calls do nothing until the entry is
		// removed.
		if (mTopicMap.put(topic.getID(), topic.getID()) == null) {
			new UploaderTopicTheard(topic,isTopicGroup,type).start();
		}
	}
	
	
	/**
	 * Picks the upload path by topic model. Model 1 goes straight to postRpcTopic with no image
	 * step, and every other model runs postTopic, which may upload images first.
	 */
	class UploaderTopicTheard extends Thread{
		private final Topic topic;
		private boolean isTopicGroup;
		private int type;
		
        private UploaderTopicTheard(Topic topic,boolean isTopicGroup,int type) {
			this.topic = topic;
			this.isTopicGroup=isTopicGroup;
			this.type=type;
		}

		@Override
		public void run() {
			if (topic != null) {
				if (topic.getModel()==1) {
					// postRpcTopic catches its own exceptions, so it is started bare on a further
					// thread. postTopic can throw, so it is wrapped below.
					new Thread(new Runnable() {	
						@Override
						public void run() {
							postRpcTopic(topic,isTopicGroup,type);
						}
					}).start();
				} else {
					try {
						postTopic(topic,isTopicGroup,type);
					} catch (Exception e) { 
						e.printStackTrace();
						topicUploadFail(topic);
					}
				}
			}
		}
	}
	
	/**
	 * 创建动态
	 * @param topic
	 * @param type
	 */
	public void postRpcTopic(final Topic topic, boolean isTopicGroup, int type) {
		// Platform and version appear both in the signed string and in the request body.
		String device = WelbelorUtils.getPlatForm(mContext);
		String version = WelbelorUtils.getVer(mContext);
		StringBuffer sb = new StringBuffer();
		StringBuffer params = new StringBuffer();
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			// A type of -1 means the caller did not choose. A stored SNS group relation for the
			// class ID selects the group endpoint; otherwise the class endpoint is used.
			if(type==-1)
			{
				if (DBServiceSns.hasSNSGroupRelation(mContext, String.valueOf(topic.getClassID()))) {
					isTopicGroup=true;
				} else {
					isTopicGroup=false;
				}
			}
			// These three fields are URL-encoded only when present. A null value is concatenated
			// into the body as the text null.
			String recNames = topic.getRecNames();
			if (StringUtils.isNotNull(recNames)) {
				recNames = URLEncoder.encode(recNames);
			}
			String thuImages = topic.getThuImages();
			if (StringUtils.isNotNull(thuImages)) {
				thuImages = URLEncoder.encode(thuImages);
			}
			String sUrl = topic.getUrl();
			if (StringUtils.isNotNull(sUrl)) {
				sUrl = URLEncoder.encode(sUrl);
			}
			URL url = null;
			if(isTopicGroup)
			{
				url=new URL(HttpRequestUrl.SNSTopicApi);
				// The signature is the MD5 of snsID, creator ID, raw creator name, platform and
				// version, followed by CommonData.keywords. The body carries the URL-encoded name,
				// and fields such as description and receivers are not signed.
				String sign = Md5.getMD5Str("snsID=" + topic.getClassID() + "&createrID="
						+ topic.getCreaterID() + "&createrName="
						+ topic.getCreaterName() + "&platform=" + device
						+ "&version=" + version + CommonData.keywords);
				params.append("snsID=" + String.valueOf(topic.getClassID()) + "&createrID="
						+ topic.getCreaterID() + "&createrName="
						+ URLEncoder.encode(topic.getCreaterName()) + "&type="
						+ String.valueOf(topic.getType()) + "&area="
						+ String.valueOf(topic.getArea()) + "&thuImages="
						+ thuImages + "&description="
						+ URLEncoder.encode(topic.getDescription())
						+ "&receivers=" + topic.getReceivers() + "&recNames="
						+ recNames + "&sign=" + sign + "&platform=" + device
						+ "&version=" + version + "&model=" + topic.getModel() 
						+ "&url=" + sUrl + "&title=" + (topic.getTitle()==null?"":URLEncoder.encode(topic.getTitle(), "UTF-8"))+ "&isSyncEdu=" + topic.getIsSyncEdu());
			}else {
				// The class branch sends the same fields under the key classID instead of snsID.
				// Here an empty or null creator name is sent as an empty string.
				url=new URL(HttpRequestUrl.ClassTopicApi);
				String sign = Md5.getMD5Str("classID=" + topic.getClassID() + "&createrID="
						+ topic.getCreaterID() + "&createrName="
						+ topic.getCreaterName() + "&platform=" + device
						+ "&version=" + version + CommonData.keywords);
				params.append("classID=" + String.valueOf(topic.getClassID()) + "&createrID="
						+ topic.getCreaterID() + "&createrName="
						+ URLEncoder.encode(TextUtils.isEmpty(topic.getCreaterName())?"":topic.getCreaterName()) + "&type="
						+ String.valueOf(topic.getType()) + "&area="
						+ String.valueOf(topic.getArea()) + "&thuImages="
						+ thuImages + "&description="
						+ URLEncoder.encode(topic.getDescription())
						+ "&receivers=" + topic.getReceivers() + "&recNames="
						+ recNames + "&sign=" + sign + "&platform=" + device
						+ "&version=" + version + "&model=" + topic.getModel() 
						+ "&url=" + sUrl + "&title=" + (topic.getTitle()==null?"":URLEncoder.encode(topic.getTitle(), "UTF-8"))+ "&isSyncEdu=" + topic.getIsSyncEdu());
			}

			connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			// The connect timeout is 10 seconds and the read timeout is 90 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(90000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.connect();
			// The body is written in the platform default charset. Most free-text fields were
			// URL-encoded above.
			byte[] bytes = params.toString().getBytes();
			connection.getOutputStream().write(bytes); 
			
			in = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(in, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			String temp = null;
			// Each line is appended to sb and the whole buffer is parsed again, so a single-line
			// JSON reply is handled on the first pass.
			while ((temp = reader.readLine()) != null) {
				sb.append(temp);
				org.json.JSONObject jsObject;
				try {
					jsObject = new org.json.JSONObject(sb.toString());
					String success = jsObject.optString("success");
					// optString returns an empty string when success is missing, which goes to the
					// failure branch.
					if ("true".equals(success)) {
						String text = topic.getDescription();
						String name = topic.getCreaterName();
						org.json.JSONObject result1 = jsObject.optJSONObject("result");
						// If result is absent, result1 is null and this call throws. The outer
						// catch then runs topicUploadFail.
						topic.setTopicID(result1.optInt("topicID"));
						// createDate is read as a millisecond string. When the server sends none,
						// the device clock is used.
						topic.setCreateDate(TextUtils.isEmpty(result1.optString("createDate")) ? System.currentTimeMillis() : Long.valueOf(result1
								.optString("createDate")));
						topic.setUploaded(true);
						topic.setCommited(true);
						DBServiceTopic.modifyTopicStatus(mContext, topic);
						// The map entry is freed once the status is saved, before the local row is
						// rewritten with the server topicID.
						mTopicMap.remove(Integer.valueOf(topic.getID()));
						DBServiceTopic.updateTopicIDByLocalID(mContext, topic.getTopicID(), topic.getID());
						// An all-comma value such as "," splits into zero parts, so no image rows
						// are saved for it.
						if(!TextUtils.isEmpty(topic.getThuImages()) && topic.getThuImages().split(",").length>0)
						{
							DBServiceTopic.saveTopicImgList(mContext,topic);
						}
						// A dialogue message is written so the class conversation shows a preview
						// of the new post. It is addressed to the class ID and its ID comes from
						// IdWorker.
						XmppMessageModel xmppModel = new XmppMessageModel();
						xmppModel.setmPid(String.valueOf(new IdWorker(2L).nextId()));
						xmppModel.setmFrom(WelbelorUtils.getUid(mContext));
						xmppModel.setmTo(String.valueOf(topic.getClassID()));
						String content;
						// The preview is the creator name plus the description. With no
						// description, a model 1 topic shows a bracketed tag plus its title, and
						// any other model shows the name plus a bracketed image tag.
						if (!TextUtils.isEmpty(text))
							content = name + ": " + text;
						else{
							if(topic.getModel()==1)
								content = "[链接]"+topic.getTitle();
							else
								content = name + ": " + "[图片]";
						}
						xmppModel.setmBody(content);
						xmppModel.setChatType("classes");
						if (!TextUtils.isEmpty(result1.optString("createDate")))
							xmppModel.setCreateDate(result1
									.optString("createDate"));
						else
							xmppModel.setCreateDate(String.valueOf(System
									.currentTimeMillis()));
						DBServiceChat.updateDialogueMessage(mContext, xmppModel);
						setCreateTopicSuccess(topic);
						// Model 1 topics also trigger a REFULSH broadcast, both here on success
						// and below on an IOException.
						if (topic.getModel()==1) {
							Intent intent = new Intent(IConfig.REFULSH);
							mContext.sendBroadcast(intent);
						}
					} else {
						topicUploadFail(topic);
					}
				} catch (JSONException e) {
					topicUploadFail(topic);
					e.printStackTrace();
				}
			}
			in.close();
			connection.disconnect();
		} catch (MalformedURLException e) {
			topicUploadFail(topic);
			e.printStackTrace();
		} catch (IOException e) {
			topicUploadFail(topic);
			e.printStackTrace();
			if (topic.getModel()==1) {
				Intent intent = new Intent(IConfig.REFULSH);
				mContext.sendBroadcast(intent);
			}
		} catch (Exception e) {
			topicUploadFail(topic);
			e.printStackTrace();
		} finally {
			// This runs on every path, including after the explicit close above. closeConnection
			// accepts streams that are already closed or null.
			closeConnection(in, connection);
		}

	}
	
	/**
	 * 普通动态组装
	 * @param topic
	 * 上传服务器图片
	 * @throws Exception 
	 */
	private void postTopic(final Topic topic,final boolean isTopicGroup,final int type) throws Exception {
		String resultString;
		// The local paths pass through the filter below, so only original images are uploaded and
		// not the thumbnails saved earlier.
		List<String> imgList = topic.getLocalImageList();
		List<String> imgesList = new ArrayList<String>();
		if (imgList != null && !imgList.isEmpty()) {
			String urlImg;
			boolean isSuccess=true;
			for (int i = 0; i < imgList.size(); i++) {
				urlImg = imgList.get(i);
				// Files named with "_" are skipped. This leaves out the "_120X120.jpg" thumbnails
				// that this method writes itself.
				if (StringUtils.isNotNull(urlImg) 	&& !FileUtils.uriImageFileName(urlImg).contains("_")) {
					imgesList.add(urlImg);
				}
			}
			// With more than one image, each thumbnail is scaled to fit 256 and a 156x156 server
			// thumbnail is requested. A single image is scaled to fit 320 instead.
			boolean smallThu = false;
			if (imgesList.size() > 1) {
				smallThu = true;
			}  
			String thuImages=null;
			String thuImg;
			boolean isCut=false;
			int cutHeight=0;
			int cutWidth=0;
			try {
				for (String imgPath:imgesList) {
					isCut=false;
					cutHeight=0;
					cutWidth=0;
					// If the bitmap can't be decoded, img is null and the first branch is taken.
					// The size then stays at 320x320 and no cut is requested.
					Bitmap img = ImageUtil.getImageBitmap(imgPath);
					int thuHeight=320;
					int thuWidth=320;
					int thuHeight_=320;
					int thuWidth_=320;
					if (smallThu || img == null) {
						if (img!=null) {
							// A non-square image asks the server for a center square crop with the
							// shorter side. For example, 800x600 gives cut 600x600. Square images
							// are not cut.
							if (img.getWidth()>img.getHeight()) {
								isCut=true;
								cutHeight=img.getHeight();
								cutWidth=img.getHeight();
							}else if (img.getWidth()<img.getHeight()) {
								isCut=true;
								cutHeight=img.getWidth();
								cutWidth=img.getWidth();
							}
							// The image is scaled by the smaller of the two ratios so it fits the
							// box. For example, 1024x512 gives xs 0.25 and ys 0.5, and since xs is
							// not greater, xs is used, giving 256x128.
							double max_height = 256, max_width = 256;// Max size
							double _width = img.getWidth();
							double _height = img.getHeight();
	
							if ((img.getWidth() > max_width)
									|| (img.getHeight() > max_height)) {
								double xs = max_width / _width;
								double ys = max_height / _height;
								if (xs > ys) {
									thuWidth_ = thuWidth = (int) Math.floor(_width
											* ys);
									thuHeight_ = thuHeight = (int) Math.floor(_height
											* ys);
								} else {
									thuWidth_ = thuWidth = (int) Math.floor(_width
											* xs);
									thuHeight_ = thuHeight = (int) Math.floor(_height
											* xs);
								}
							} else {
								thuWidth_ = thuWidth = img.getWidth();
								thuHeight_ = thuHeight = img.getHeight();
								if (thuWidth<=156) {
									thuWidth_ = thuWidth = 156;
								}
								if (thuHeight<=156) {
									thuHeight_ = thuHeight = 156;
								}
							}
							// The server request is fixed at 156x156. thuWidth_ and thuHeight_
							// keep the computed size for the local thumbnail.
							thuWidth = 156;
							thuHeight= 156;
						}
					} else{
						if (img!=null) {
							// In the single-image case the server and local sizes are the same.
							// For example, 640x480 gives xs 0.5 and ys about 0.67, so xs applies
							// and the result is 320x240.
							double max_height = 320, max_width = 320;// Max   size
							double _width = img.getWidth();
							double _height = img.getHeight();
	
							if ((img.getWidth() > max_width)
									|| (img.getHeight() > max_height)) {
								double xs = max_width / _width;
								double ys = max_height / _height;
								if (xs > ys) {
									thuWidth_ = thuWidth = (int) Math.floor(_width
											* ys);
									thuHeight_ = thuHeight = (int) Math.floor(_height
											* ys);
								} else {
									thuWidth_ = thuWidth = (int) Math.floor(_width
											* xs);
									thuHeight_ = thuHeight = (int) Math.floor(_height
											* xs);
								}
							} else {
								thuWidth_ = thuWidth = img.getWidth();
								thuHeight_ = thuHeight = img.getHeight();
								if (thuWidth<=156) {
									thuWidth_ = thuWidth = 156;
								}
								if (thuHeight<=156) {
									thuHeight_ = thuHeight = 156;
								}
							}
						}
					}
					Map<String, String> params = new HashMap<String, String>();
					// Only height, width and suffix plus CommonData.keywords are signed. The crop,
					// constrain and persist fields travel unsigned.
					String sign = Md5.getMD5Str("height=" + thuHeight
							+ "&width=" + thuWidth + "&suffix=" + "jpg"
							+ CommonData.keywords);
					if (isCut) {
						
						params.put("isCut", "true");
						params.put("position", "center");
						params.put("cutHeight", String.valueOf(cutHeight));
						params.put("cutWidth", String.valueOf(cutWidth));
					}
					params.put("constrain", "true");
					params.put("height", String.valueOf(thuHeight));
					params.put("width", String.valueOf(thuWidth));
					params.put("suffix", "jpg");
					params.put("persist", "true");
					params.put("sign", sign);
					// uploadFile returns null on a non-200 status or an empty entity. Any such
					// case ends the post upload through topicUploadFail.
					resultString = uploadFile(imgPath, params,topic);
					if (TextUtils.isEmpty(resultString) || resultString.equals("null")) {
						topicUploadFail(topic);
						return;
					}
					org.json.JSONObject jo = new org.json.JSONObject(resultString);
					String success = jo.optString("success");
					if ("true".equals(success)) {
						org.json.JSONObject result = jo
								.optJSONObject("result");
						if(result ==null){
							topicUploadFail(topic);
							return;
						}
						String thumImgUrl = result.optString("thumbnail");
						
						if(StringUtils.isNotNull(imgPath))
						{
							// The local thumbnail is named from the last 36 characters of the path
							// plus _120X120.jpg. A shorter path throws here, and the catch below
							// treats that as a failed upload.
							String smallImgName=imgPath.substring(imgPath.length()-36, imgPath.length());
							smallImgName+="_120X120.jpg";
							File file =ImageUtil.saveToSmallBitmap(img, thuWidth_, thuHeight_,smallImgName);
							// The local image row is updated only when the server returned a
							// thumbnail URL, linking the original path, the saved small file and
							// that URL.
							if (StringUtils.isNotNull(thumImgUrl)) {
								DBServiceTopic.updateTopicImageLocalPath(mContext, String.valueOf(topic.getID()), file.getAbsolutePath(),imgPath, thumImgUrl);
							}
						}
						
						thuImg = thumImgUrl;
						// Server thumbnail URLs are gathered comma-separated in upload order. For
						// example, two uploads give "u1,u2".
						if (TextUtils.isEmpty(thuImages) && StringUtils.isNotNull(thuImg)) {
							thuImages = thuImg;
						} else {
							if (StringUtils.isNotNull(thuImages)) {
								thuImages = thuImages + "," + thuImg;
							}
						}
					}
					else {
						topicUploadFail(topic);
						return;
					}	
				}
			} catch (Exception e) {
				// Any exception in the loop, including a JSON parse error, ends the upload here
				// with the topic marked as failed.
				isSuccess=false;
				topicUploadFail(topic);
				e.printStackTrace();
			}
			if (!isSuccess) {
				topicUploadFail(topic);
				return;
			}
			
			// Thumbnails the topic already held on the server come first, then the new ones. For
			// example, existing [a,b] and new "c" give "a,b,c". With no existing list, only the
			// new URLs are kept.
			String thumImg = "";
			List<String> thumList = topic.getThuImageList();
			if(thumList!=null && !thumList.isEmpty())
			{
				for (int i = 0; i < thumList.size(); i++) {
					if(i==0 && StringUtils.isNotNull(thumList.get(i)))
					{
						thumImg=thumList.get(i);
					}
					if(i!=0 && StringUtils.isNotNull(thumList.get(i)))
					{
						thumImg+=","+thumList.get(i);
					}
				}
				topic.setThuImages(TextUtils.isEmpty(thuImages) ? thumImg : thumImg+","+thuImages);
			}else
			{
				topic.setThuImages(thuImages);
			}
			
			// The post is sent only when the merged thumbnail string is non-empty. Otherwise the
			// topic is marked as failed.
			if (topic != null && isSuccess 	&& StringUtils.isNotNull(topic.getThuImages())) {
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						postRpcTopic(topic,isTopicGroup,type);
					}
				}).start();
			} else {
				topicUploadFail(topic);
				return;
			}
			
		} else {
			
			// A topic with no local images skips the image stage and is posted directly.
			new Thread(new Runnable() {
				@Override
				public void run() {
					postRpcTopic(topic,isTopicGroup,type);
				}
			}).start();
		}
		
	}
	
	/**
	 * 动态上传失败
	 */
	private void topicUploadFail(Topic topic){
		// Clears both flags, saves the status and frees the map entry, so the topic shows as
		// unsent and can be uploaded again.
		topic.setUploaded(false);
		topic.setCommited(false);
		DBServiceTopic.modifyTopicStatus(mContext, topic);
		mTopicMap.remove(Integer.valueOf(topic.getID()));
	}
	
	/**
	 * Null-safe cleanup. A close error is only printed, and the connection is always disconnected
	 * when present.
	 */
	private void closeConnection(InputStream in, HttpURLConnection connection) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
	
	/**
	 * 设置动态上传成功
	 */
	private void setCreateTopicSuccess(Topic topic){
		// Receivers of TOPIC_SEND_SUCCESS get the updated topic, with its server ID and create
		// date, in the topic extra.
		Intent intent = new Intent();
		intent.putExtra("topic", topic);
		intent.setAction(IConfig.TOPIC_SEND_SUCCESS);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 上传文件至服务器
	 * @param imgPath
	 * @param params
	 * @param topic
	 * @throws ParseException
	 * @throws IOException
	 */
	private String uploadFile(String imgPath,Map<String, String> params,final Topic topic) throws ParseException, IOException
	{
		String resultString=null;
		HttpResponse response = null;
		// The client is forced to HTTP/1.0. Each params entry becomes a text part and the image
		// becomes the part named file.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_0);
		HttpPost httpPost = new HttpPost( CommonData.filemore + "fileserver/operate/uploadImgWithThumb");
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		
		for (Map.Entry<String, String> entry : params
				.entrySet()) {
			multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
		}
		
		final File file = new File(imgPath);
		final FileBody fileBody = new FileBody(file);
		multipartEntity.addPart("file", fileBody);
		httpPost.setEntity(multipartEntity);
		// The connect timeout is 60 seconds and the socket read timeout is 300 seconds.
		httpClient.getParams().setParameter( CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,300000);
		try {
			response = httpClient.execute(httpPost);
			// On 200, the body is read as a string and returned. Any other status marks the topic
			// as failed in the database and returns null, and the caller then runs topicUploadFail
			// as well.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					resultString = EntityUtils.toString(resEntity);
					resEntity.consumeContent();
					httpClient.getConnectionManager().shutdown();
				}
			}else {
				topic.setUploaded(false);
				topic.setCommited(false);
				DBServiceTopic.modifyTopicStatus(mContext, topic);
			}
		} finally {
			// Shuts the client down on every path. Exceptions from execute still propagate to
			// postTopic.
			httpClient.getConnectionManager().shutdown();
		}
		return resultString;
	}

	/**
	 * 赞
	 * @param topic
	 * @param nick
	 */
	public void upLoadPaise(Topic topic,String nick,boolean isTopicGroup,int type) {
		// A like upload starts only if none is already running for this topic's local ID.
		if (mZanMap.put(topic.getID(), topic.getID()) == null) {
			new UploaderZanTheard(topic,nick,isTopicGroup,type).start();
		}
	}
	 
	/**
	 * Holds the like request and starts postUploadZan on a separate thread. A null topic does
	 * nothing.
	 */
	class UploaderZanTheard extends Thread{
		private final Topic topic;
		private final String nick;
		private boolean isTopicGroup;
		private int type;

		private UploaderZanTheard(Topic topic,String nick,boolean isTopicGroup,int type) {
			this.topic = topic;
			this.nick=nick;
			this.isTopicGroup=isTopicGroup;
			this.type=type;
		}
 
		@Override
		public void run() {
			if (topic != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						postUploadZan(topic,nick,isTopicGroup,type);
					}
				}).start();
			}
		}
	}
	
	/**
	 * 上传赞
	 * @param topic
	 */
	public void postUploadZan(Topic topic,String nick,boolean isTopicGroup,int type) {
		URL url;
		String device = WelbelorUtils.getPlatForm(mContext);
		String ver = WelbelorUtils.getVer(mContext);
		String username = WelbelorUtils.getUid(mContext);
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			int classID=topic.getClassID();
			// Uses the same type -1 rule as the post upload: a stored SNS group relation selects
			// the group endpoint.
			if(type==-1)
			{
				if (DBServiceSns.hasSNSGroupRelation(mContext, String.valueOf(classID))) {
					isTopicGroup=true;
				} else {
					isTopicGroup=false;
				}
			}
			if(isTopicGroup){
			    //分组
			    url=new URL(HttpRequestUrl.topicGroupZanApi);
			}else {
			    //班级
			    url=new URL(HttpRequestUrl.classZanApi);	
			}
			
			StringBuffer params = new StringBuffer();
			if(isTopicGroup){
				//分组
				String sign = Md5.getMD5Str("snsID=" + classID + "&topicID="
						+ topic.getTopicID() + "&username=" + username+ "&platform=" + device + "&version="
						+ ver + CommonData.keywords);
				params.append("topicID=" + String.valueOf(topic.getTopicID())
						+ "&snsID=" + classID
						+ "&username=" + URLEncoder.encode(username)
						+ "&name=" + URLEncoder.encode(nick)
						+ "&sign=" + sign + "&platform=" + device
						+ "&version=" + ver);
			}else {
				String sign = Md5.getMD5Str("classID=" + classID + "&topicID="
						+ topic.getTopicID() + "&username=" + username+ "&platform=" + device + "&version="
						+ ver + CommonData.keywords);
				params.append("topicID=" + String.valueOf(topic.getTopicID())
						+ "&classID=" + classID
						+ "&username=" + URLEncoder.encode(username)
						+ "&name=" + URLEncoder.encode(nick)
						+ "&sign=" + sign + "&platform=" + device
						+ "&version=" + ver);
			}
			
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			// The connect timeout is 10 seconds and the read timeout is 60 seconds.
			connection.setReadTimeout(60000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.connect();
			byte[] bytes = params.toString().getBytes();
			connection.getOutputStream().write(bytes);
			in = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(in, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp);
				org.json.JSONObject jsObject;
				try {
					jsObject = new org.json.JSONObject(sb.toString());
					String success = jsObject.optString("success");
					if ("true".equals(success)) {
						// The local like placeholder is stored with the praise ID set to the
						// negated local topic ID. For example, topic 42 uses -42. It is deleted
						// before the server's praise is saved.
						DBServiceTopic.deletePraise(mContext,-topic.getID());
						org.json.JSONObject result1 = jsObject
								.getJSONObject("result");
						TopicPraise praise = new TopicPraise();
						praise.setLocalTopicID(topic.getID());
						praise.setName(nick);
						praise.setTopicID(topic.getTopicID());
						praise.setUsername(username);
						praise.setUploaded(true);
						// getInt throws when praiseID is missing. The JSONException catch then
						// frees the map entry and runs saveFailPraise.
						praise.setPraiseID(result1.getInt("praiseID"));
						praise.setCreateDate(String.valueOf(System.currentTimeMillis()));
						DBServiceTopic.savePraise(mContext, praise);
						// In the in-memory list, an entry matching the server praise ID or the
						// placeholder ID is replaced. If neither is found the praise is appended,
						// and a null list becomes a one-item list.
						boolean isExsit=false;
						List<TopicPraise> praiseList=topic.getPraiseList();
						if (praiseList!=null) {
							for (int i = 0; i < praiseList.size(); i++) {
								if (praise.getPraiseID()==praiseList.get(i).getPraiseID()) {
									praiseList.set(i, praise);
									isExsit=true;
								}
								if (-topic.getID()==praiseList.get(i).getPraiseID()) {
									praiseList.set(i, praise);
									isExsit=true;
								}
							}
							if (!isExsit) {
								praiseList.add(praise);
								topic.setPraiseList(praiseList);
							}
						}else {
							List<TopicPraise> praiseList2=new ArrayList<TopicPraise>();
							praiseList2.add(praise);
							topic.setPraiseList(praiseList2);
						}
					 
						// The success broadcast carries the topic with its updated praise list,
						// and then the topic is free for another like upload.
						Intent intent = new Intent();
						intent.putExtra("topic", topic);
						intent.setAction(IConfig.ZAN_SEND_SUCCESS);
						mContext.sendBroadcast(intent);
						mZanMap.remove(Integer.valueOf(topic.getID()));
					} else {
						mZanMap.remove(Integer.valueOf(topic.getID()));
						String errorCode=jsObject.optString("errorCode");
						// On this exact error code, the placeholder and the local topic are both
						// deleted and ZAN_UPLOAD_FAIL is sent. Any other error puts back the
						// praise record held in memory.
						if (errorCode.equals("XXBS-40003")) {
							DBServiceTopic.deletePraise(mContext,-topic.getID());
							DBServiceTopic.delTopic(mContext,topic.getID());
							setCreateZanFail(topic);
						}else {
							saveFailPraise(topic);
						}
					}
				} catch (JSONException e) {
					mZanMap.remove(Integer.valueOf(topic.getID()));
					saveFailPraise(topic);
					e.printStackTrace();
				}
			}
			in.close();
			connection.disconnect();
		} catch (MalformedURLException em) {
			mZanMap.remove(Integer.valueOf(topic.getID()));
			saveFailPraise(topic);
			em.printStackTrace();
		} catch (IOException e) {
			mZanMap.remove(Integer.valueOf(topic.getID()));
			saveFailPraise(topic);
			e.printStackTrace();
		} catch (Exception e) {
			mZanMap.remove(Integer.valueOf(topic.getID()));
			saveFailPraise(topic);
			e.printStackTrace();
		} finally {
			closeConnection(in, connection);
		}
	}
	
	/**
	 * Looks in the topic's list for the placeholder whose praise ID is the negated local topic ID.
	 * It deletes the database row and saves the in-memory entry again. The broadcast reuses
	 * ZAN_SEND_SUCCESS with a zanFailed extra so receivers can tell the two apart. With no match,
	 * nothing is written or broadcast.
	 */
	private void saveFailPraise(Topic topic){
		List<TopicPraise> praiseList=topic.getPraiseList();
		if (praiseList!=null) {
			for (int i = 0; i < praiseList.size(); i++) {
				if (-topic.getID()==praiseList.get(i).getPraiseID()) {
					DBServiceTopic.deletePraise(mContext,-topic.getID());//删除已经赞错误的记录
					DBServiceTopic.savePraise(mContext, praiseList.get(i));//保存赞之前的记录
					Intent intent = new Intent();
					intent.putExtra("zanFailed", "zanFailed");
					intent.putExtra("topic", topic);
					intent.setAction(IConfig.ZAN_SEND_SUCCESS);
					mContext.sendBroadcast(intent);
				}
			}	
		}
		
	}
	
	/**
	 * ZAN_UPLOAD_FAIL is sent only on the error-code path, after the topic has been deleted
	 * locally.
	 */
	private void setCreateZanFail(Topic topic){
		Intent intent = new Intent();
		intent.putExtra("topic", topic);
		intent.setAction(IConfig.ZAN_UPLOAD_FAIL);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 上传评论或者回复
	 * reply类型: 0评论  !0回复
	 */
	public void upLoadReply(Topic topic,TopicReply reply,boolean isTopicGroup,int type) {
		// No check happens here. Duplicate requests for the same reply ID are dropped inside
		// postUploadReply by mReplyMap.
		new UploaderReplyTheard(topic,reply,isTopicGroup,type).start();
	}
	
	class UploaderReplyTheard extends Thread{
		private final Topic topic;
		private final TopicReply reply;
		private boolean isTopicGroup;
		private int type;


		public UploaderReplyTheard(Topic topic,TopicReply reply,boolean isTopicGroup,int type) {
			this.topic = topic;
			this.reply=reply;
			this.isTopicGroup=isTopicGroup;
			this.type=type;
		}

		@Override
		public void run() {
			if (topic != null && reply!=null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						postUploadReply(topic,reply,isTopicGroup,type);
					}
				}).start();
			}
		}
	}
	/**
	 * 上传评论或回复
	 * @param topic
	 */
	private void postUploadReply(final Topic topic,final TopicReply reply,boolean isTopicGroup,int type) {
		URL url;
		// Only the first call for a reply ID passes. A concurrent call with the same ID returns
		// without sending.
		if(mReplyMap.put(reply.getReplyID(), reply.getReplyID())==null)
		 {
			try {
				mReplyMap.put(reply.getReplyID(), reply.getReplyID());
			} catch (Exception e) {
				e.printStackTrace();
			}
			String device = WelbelorUtils.getPlatForm(mContext);
			String version = WelbelorUtils.getVer(mContext);
		 
			HttpURLConnection connection = null;
			InputStream in = null;
			try {
				// Keeps the reply's pre-upload ID, because setReplyID replaces it with the server
				// ID later. It is needed to find the old list entry and the map key.
				int isSuccuss =reply.getReplyID();
				int classID=topic.getClassID();
				if(type==-1)
				{
					if (DBServiceSns.hasSNSGroupRelation(mContext, String.valueOf(classID))) {
						isTopicGroup=true;
					} else {
						isTopicGroup=false;
					}
				}
				if(isTopicGroup){
				    //分组
				    url=new URL(HttpRequestUrl.topicReplyApi);
				}else {
				    //班级
				    url=new URL(HttpRequestUrl.classReplyApi);	
				}	
				// Content and replier name are URL-encoded only when present.
				String context = reply.getContent();
				if (StringUtils.isNotNull(context)) {
					context = URLEncoder.encode(context);
				}
				String replierName = reply.getReplierName();
				if (StringUtils.isNotNull(replierName)) {
					replierName = URLEncoder.encode(replierName);
				}
				
				StringBuffer params = new StringBuffer();
				if(isTopicGroup){
					//分组
					String sign = Md5.getMD5Str("snsID=" + classID + "&topicID="
							+ topic.getTopicID() + "&replierID="
							+ reply.getReplierID() + "&platform=" + device
							+ "&version=" + version + CommonData.keywords);
	 
					// Type 0 is a comment on the topic and sends no target. Any other type is a
					// reply to a person and adds targetID and targetName. The target name is
					// encoded unless it is empty or the text "null".
					if (reply.getType() == 0) {
						params.append("snsID=" + String.valueOf(classID)
								+ "&topicID=" + topic.getTopicID()
								+ "&replierID=" + reply.getReplierID()
								+ "&replierName=" + replierName 
								+ "&type="
								+ reply.getType() + "&content=" + context
								+ "&sign=" + sign + "&platform=" + device
								+ "&version=" + version);
					} else {
						String TargetName = reply.getTargetName();
						if (!TextUtils.isEmpty(TargetName) && !TargetName.equals("null")) {
							TargetName = URLEncoder.encode(TargetName);
						}
						params.append("snsID=" + String.valueOf(classID)
								+ "&topicID=" + topic.getTopicID()
								+ "&replierID=" + reply.getReplierID()
								+ "&replierName=" + replierName
								+ "&type=" + reply.getType() + "&targetID="
								+ reply.getTargetID() + "&targetName=" + TargetName
								+ "&content=" + context + "&sign="+ sign 
								+ "&platform=" + device+ "&version=" + version);
					}
				}else {
					String sign = Md5.getMD5Str("classID=" + classID + "&topicID="
							+ topic.getTopicID() + "&replierID="
							+ reply.getReplierID() + "&platform=" + device
							+ "&version=" + version + CommonData.keywords);
	 
					if (reply.getType() == 0) {
						params.append("classID=" + String.valueOf(classID)
								+ "&topicID=" + topic.getTopicID()
								+ "&replierID=" + reply.getReplierID()
								+ "&replierName=" + replierName 
								+ "&type="
								+ reply.getType() + "&content=" + context
								+ "&sign=" + sign + "&platform=" + device
								+ "&version=" + version);
					} else {
						String TargetName = reply.getTargetName();
						if (!TextUtils.isEmpty(TargetName) && !TargetName.equals("null")) {
							TargetName = URLEncoder.encode(TargetName);
						}
						params.append("classID=" + String.valueOf(classID)
								+ "&topicID=" + topic.getTopicID()
								+ "&replierID=" + reply.getReplierID()
								+ "&replierName=" + replierName
								+ "&type=" + reply.getType() + "&targetID="
								+ reply.getTargetID() + "&targetName=" + TargetName
								+ "&content=" + context + "&sign="+ sign 
								+ "&platform=" + device+ "&version=" + version);
					}
				}
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(10000);
				// The connect timeout is 10 seconds and the read timeout is 60 seconds.
				connection.setReadTimeout(60000);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("connection", "keep-alive");
				connection.setRequestProperty("Charsert", "UTF-8");
				connection.connect();
				byte[] bytes = params.toString().getBytes();
				connection.getOutputStream().write(bytes);
				
				in = connection.getInputStream();
				InputStreamReader isr = new InputStreamReader(in, "utf-8");
				BufferedReader reader = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String temp = null;
				while ((temp = reader.readLine()) != null) {
					sb.append(temp);
					org.json.JSONObject jsObject;
					try {
						jsObject = new org.json.JSONObject(sb.toString());
						String success = jsObject.optString("success");
						if (success != null && success.equals("true")) {
								try {
									// The row stored under the pre-upload reply ID is deleted, and
									// the reply is saved again below under the server ID.
									DBServiceTopic.delReply(mContext,reply.getReplyID());
								} catch (Exception e) {
									e.printStackTrace();
								}
							 
							org.json.JSONObject resoult = jsObject.getJSONObject("result");
							reply.setLocalTopicID(topic.getID());
							// getInt throws if replyID is missing, which leads to saveFailReply
							// while the reply still has its original ID.
							reply.setReplyID(resoult.getInt("replyID"));
							reply.setUploaded(true);
							reply.setCreateDate(String.valueOf(System.currentTimeMillis()));
											
							// In the topic's reply list, an entry matching the new server ID or
							// the original ID is replaced. If neither is found the reply is
							// appended, and a null list becomes a one-item list.
							boolean isExsit=false;
							List<TopicReply> replyList=topic.getReplyList();
							if (replyList != null) {
								for (int i = 0; i < replyList.size(); i++) {
									if (reply.getReplyID()== replyList.get(i).getReplyID()) {
										replyList.set(i, reply);
										isExsit=true;
									}
									if (isSuccuss==replyList.get(i).getReplyID()) {
										replyList.set(i, reply);
										isExsit=true;
									}
								}
								if (!isExsit) {
									replyList.add(reply);
									topic.setReplyList(replyList);
								}
							}else {
								List<TopicReply> replyList2=new ArrayList<TopicReply>();
								replyList2.add(reply);
								topic.setReplyList(replyList2);
							}
							
							DBServiceTopic.saveReply(mContext, reply);
							// Removed under the original ID, since reply.getReplyID() now returns
							// the server ID.
							mReplyMap.remove(Integer.valueOf(isSuccuss));
							Intent intent = new Intent();
							intent.putExtra("topic", topic);
							intent.setAction(IConfig.REPLY_SEND_SUCCESS);
							mContext.sendBroadcast(intent);
						} else {
							String errorCode=jsObject.optString("errorCode");
							// On this exact error code, the reply and the local topic are deleted
							// and REPLY_UPLOAD_FAIL is sent. Any other error keeps the reply
							// through saveFailReply.
							if (errorCode.equals("XXBS-40003")) {
								try {
									DBServiceTopic.delReply(mContext,reply.getReplyID());
									DBServiceTopic.delTopic(mContext,topic.getID());
								} catch (Exception e) {
									e.printStackTrace();
								}
								setCreateReplyFail(topic);
							}else {
								saveFailReply(topic,reply);
							}
							// No ID was reassigned on the error path, so this removes the entry
							// added at the start.
							mReplyMap.remove(Integer.valueOf(reply.getReplyID()));
						}
					} catch (JSONException e) {
						saveFailReply(topic,reply);
						mReplyMap.remove(Integer.valueOf(reply.getReplyID()));
						e.printStackTrace();
					}
				}
				in.close();
				connection.disconnect(); 
			} catch (MalformedURLException e) {
				saveFailReply(topic,reply);
				mReplyMap.remove(Integer.valueOf(reply.getReplyID()));
				e.printStackTrace();
			} catch (IOException e) {
				saveFailReply(topic,reply);
				mReplyMap.remove(Integer.valueOf(reply.getReplyID()));
				e.printStackTrace();
			} finally {
				closeConnection(in, connection);
			}
		}
		
	}
	
	/**
	 * For each entry in the topic's list with the same reply ID, the database row is deleted and
	 * the in-memory entry is saved again. It then broadcasts REPLY_SEND_SUCCESS with a replyFailed
	 * extra. A null list or no match writes and broadcasts nothing.
	 */
	private void saveFailReply(Topic topic,TopicReply reply){
		List<TopicReply> replyList=topic.getReplyList();
		if (replyList!=null) {
			for (int i = 0; i < replyList.size(); i++) {
				if (reply.getReplyID()==replyList.get(i).getReplyID()) {
					try {
						DBServiceTopic.delReply(mContext,reply.getReplyID());
					} catch (Exception e) {
						e.printStackTrace();
					}
					DBServiceTopic.saveReply(mContext, replyList.get(i));
					Intent intent = new Intent();
					intent.putExtra("replyFailed", "replyFailed");
					intent.putExtra("topic", topic);
					intent.setAction(IConfig.REPLY_SEND_SUCCESS);
					mContext.sendBroadcast(intent);
				}
			}	
		}
		
	}
	
	/**
	 * REPLY_UPLOAD_FAIL is sent only on the error-code path, after the reply and topic have been
	 * deleted locally.
	 */
	private void setCreateReplyFail(Topic topic){
		Intent intent = new Intent();
		intent.putExtra("topic", topic);
		intent.setAction(IConfig.REPLY_UPLOAD_FAIL);
		mContext.sendBroadcast(intent);
	}
	/**
	 * 按角色生成在班级中的昵称, role为2时使用孩子姓名加称谓
	 */
	public static String getNickInClass(Context context,int role,int classID){
	     String nick;
	     String createrNick = null;
		   String myWelbelorID = WelbelorUtils.getUid(context);
		   // The base name is the current user's name from the user table. Every role branch below
		   // starts from it.
		   nick = DBServiceUser.findNameByUid(context, myWelbelorID);
	       if(role==2)
	       {
	    	   // For role 2, a student counts only when its class ID list contains classID and its
	    	   // parent ID is the current user.
	    	   List<ClassStudent> listChrild=DBServiceUser.getRelative(context);
		       String studentName="";
		       String relationName="家长";
		    	for (ClassStudent stClass : listChrild) {
		    		boolean inClass=false;
					if(stClass.getStuClassIDs()!=null)
					{
						try {
							// stuClassIDs is parsed as a JSON array of ints. A parse error is
							// printed and the student is treated as not in the class.
							JSONArray classArray=new JSONArray(stClass.getStuClassIDs());
							for (int i = 0; i < classArray.length(); i++) {
								if(classID==classArray.getInt(i))
								{
									inClass=true;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(inClass && stClass.getParentID().equals(myWelbelorID)) {
						// The first matching student sets the name, using the student ID when the
						// name is null, and picks the relation label from relation "1" or "2".
						// Each further match is appended after a separator and resets the label to
						// the generic parent label. For example, children A and B give "A、B" plus
						// that label.
						if (TextUtils.isEmpty(studentName)) {
							if (stClass.getStudentName()!=null) {
								studentName =stClass.getStudentName();
							}else {
								studentName =stClass.getStudentID();
							}
							if (stClass.getRelation().equals("1")) {
								relationName="爸爸";
							}else if (stClass.getRelation().equals("2")) {
								relationName="妈妈";
							}else {
								relationName="家长";
							}
						}else {
							studentName+="、"+(stClass.getStudentName()!=null?stClass.getStudentName():stClass.getStudentID());
							relationName="家长";
						}
					}
				}
			    // If no child of the current user is in this class, the plain base name is used.
			    if(TextUtils.isEmpty(studentName)){
			    	createrNick= nick;
	             }else {
	            	createrNick= studentName+relationName;
	             } 
	       }else{
	             // A role above 2 gets the teacher suffix, role 1 the student suffix and role 0
	             // the bare name. A negative role leaves createrNick null.
	             if(role>2){
	                createrNick=nick+"老师";
	            }else if(role==1){
	                createrNick=nick+"同学";
	            }else if(role==0){
	                createrNick= nick;
	            }
	       }
	       return createrNick;
	}
}
