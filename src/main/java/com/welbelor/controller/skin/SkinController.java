/*
 * Loads an unpacked skin package's XML description and turns it into banner image paths, tab icon
 * paths and three groups of app entries, which it keeps in static fields and lists and announces
 * with a SHOWSKIN broadcast. Control runs from LocalParseSource through initXmlParse into parse,
 * which hands the middle and bottom app lists to showMidApps and showBottomApps. Those two static
 * lists are shared with defaultApps and defaultAppsTwo, which fill them with built-in entries
 * whenever they are empty. showRedPoint later rewrites each listed app's isSns flag from stored
 * notice counts and sends a SHOWREDPOINT broadcast.
 */
package com.welbelor.controller.skin;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.ali.fixHelper;
import com.welbelor.R;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.skin.Apps;
import com.welbelor.model.skin.AppsTop;
import com.welbelor.model.skin.Banners;
import com.welbelor.model.skin.Icons;
import com.welbelor.utils.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkinController {
	
	// binds the bodies of the native methods below
	static {
		fixHelper.fixfunc(new int[]{11198, 11199, 11200});
	}
	
	/**
	 * This and the other three top-app fields are set only by parse. After each parse they match
	 * the broadcast appTop, so slots the skin does not fill are null.
	 */
	public static Apps commonMarking;
	/**
	 * Absolute image paths from the latest parse that named each banner item, or "" when its url
	 * held no ".png". They are not reset when a parse starts, so a skin that omits an item keeps
	 * the previous skin's path.
	 */
	public static String BannerFooterUrl = "";
	public static String BannerHeaderUrl = "";
	public static String BannerUrl = "";
	public static String BannerInfoUrl = "";
	public static Apps continuityMarking;
	public static Apps examinationpaper;
	public static Apps errbook;
	/**
	 * Points at the current parse's Icons object once any banners or icons item is read; until
	 * then it is null, or still an earlier skin's object.
	 */
	public static Icons tabIcons;
	
	/**
	 * Keys are the appCodes of parsed apps whose isSns is "1", each with the value ""; a repeated
	 * appCode just overwrites its entry, and nothing in this class ever clears the map, so keys
	 * collect across parses.
	 */
	public static Map<String,Object> noticMap = new HashMap<String,Object>();
	/**
	 * 本地解析资源
	 */
	public static void LocalParseSource(){
		
		// parse reads this same folder again to prefix image paths, so the XML and its images are
		// expected to sit under one unpack path.
		String parsePath = FileUtils.unZipParsePath();
		
		SkinController skinController = new SkinController();
		
		// Every failure, from a missing XML file to a missing attribute, is only printed. The
		// SHOWSKIN broadcast is then not sent, but static fields assigned before the failure keep
		// their new values.
		try {
			skinController.initXmlParse(XmppManager.getmContext(), parsePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** The name of the skin's XML file in the folder, or null when it holds none. */
	private String getXmlFileName(File rootXmlPullFile){
		// File.list returns null when the path is not a readable directory, and its order is
		// unspecified, so with several .xml files which one is picked is not fixed.
		String[] names = rootXmlPullFile.list();
		if(names!=null){
			for(String name : names){
				if(name.endsWith(".xml")){
					return name;
				}
			}
		}
		return null;
	}
	 
	/** Parses the unpacked skin's XML (DOM), which shows the skin. */
	public void initXmlParse(Context mContext,String parsePath) throws Exception{
		String name = getXmlFileName(new File(parsePath));
		if(name==null){
			throw new FileNotFoundException("no skin XML in "+parsePath);
		}
		// Parser and I/O exceptions are not caught here; they reach the caller, which for
		// LocalParseSource means they are printed and dropped.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(parsePath, name));
		parse(document.getDocumentElement());
	}
	
	 
	/**
	 * Reads only the root's direct children; every element child must carry a name attribute.
	 * Children named banners, icons or apps are read and any others are skipped.
	 */
	private static void parse(Element rootElement){
		
			NodeList elmtTemps = rootElement.getChildNodes();
			if(elmtTemps!=null){
				
				String pathSkin = FileUtils.unZipParsePath();
				
				Banners banners = new Banners();
				
				Icons icons = new Icons();
				
				AppsTop appTop = new AppsTop();
				
				// These locals shadow the static listApp and bottomlistApp; the static lists stay
				// untouched until showMidApps and showBottomApps copy these in after the loop.
				List<Apps> listApp = new ArrayList<Apps>(); 
				
				List<Apps> bottomlistApp = new ArrayList<Apps>(); 
				
				for(int i=0;i<elmtTemps.getLength();i++){
					
					Node temp = elmtTemps.item(i);
					if(temp!=null){
						if(temp.getNodeType()==Element.ELEMENT_NODE){
							
							// getNamedItem returns null for a missing attribute, so an element
							// child without name throws a NullPointerException here and ends the
							// whole parse.
							String nodeId = temp.getAttributes().getNamedItem("name").getNodeValue();
							// banner and icon items share one layout and are handled together
							if("banners".equals(nodeId)||"icons".equals(nodeId)){
								NodeList modelChild = temp.getChildNodes();
								for(int j=0;j<modelChild.getLength();j++){
									Node childTemp = modelChild.item(j);
									if(childTemp!=null){
										if(childTemp.getNodeType()==Element.ELEMENT_NODE){
											// The expected nesting is section, then group
											// elements, then item elements. The node-type checks
											// skip whitespace text nodes at each level.
											NodeList bannersList = childTemp.getChildNodes();
											if(bannersList!=null){
												String idName = "";
												String url = "";
												for(int k=0;k<bannersList.getLength();k++){
													Node bannerTemp = bannersList.item(k);
													if(bannerTemp!=null){
														if(bannerTemp.getNodeType()==Element.ELEMENT_NODE){

														 // Each item needs both name and url attributes;
														 // either one missing throws before anything of that
														 // item is stored.
														 idName = bannerTemp.getAttributes().getNamedItem("name").getNodeValue();
														 url = bannerTemp.getAttributes().getNamedItem("url").getNodeValue();
														 
														 // Example: with an unpack path of "/skin/" and url
														 // "img/top.png", the stored value is
														 // "/skin/img/top.png"; url "top.jpg" becomes "". The
														 // join is plain concatenation, with no separator
														 // added.
														 if((url!=null)&&(url.contains(".png"))){
															 url = pathSkin+url;
														 }else{
															 url = "";
														 }
														 
														 // Banner values go both into the Banners object for
														 // the broadcast and into the static fields. A name
														 // that matches no branch is read but stored nowhere.
														 if("bannerInfo".equals(idName)){
															 banners.setBannerInfo(idName);
															 banners.setBannerInfoUrl(url);
															 BannerInfoUrl = url;
														 }else if("bannerHeader".equals(idName)){
															 banners.setBannerHeader(idName);
															 banners.setBannerHeaderUrl(url);
															 BannerHeaderUrl = url;
														 }else if("banner".equals(idName)){
															 banners.setBanner(idName);
															 banners.setBannerUrl(url);
															 BannerUrl = url;
														 }else if("bannerFooter".equals(idName)){
															 banners.setBannerFooter(idName);
															 banners.setBannerFooterUrl(url);
															 BannerFooterUrl = url;
														 }
														 else if("iconUrl1".equals(idName)){
															 icons.setMenu_normal1(idName);
															 icons.setMenu_normal1Url(url);
														 } 
														 else if("pressIconUrl1".equals(idName)){
															 icons.setMenu_pressed1(idName);
															 icons.setMenu_pressed1Url(url);
														 }
														 else if("iconUrl2".equals(idName)){
															 icons.setMenu_normal2(idName);
															 icons.setMenu_normal2Url(url);
														 }
														 else if("pressIconUrl2".equals(idName)){
															 icons.setMenu_pressed2(idName);
															 icons.setMenu_pressed2Url(url);
														 }
														 else if("iconUrl3".equals(idName)){
															 icons.setMenu_normal3(idName);
															 icons.setMenu_normal3Url(url);

														 }
														 else if("pressIconUrl3".equals(idName)){
															 icons.setMenu_pressed3(idName );
															 icons.setMenu_pressed3Url(url);
														 }
														 else if("iconUrl4".equals(idName)){
															 icons.setMenu_normal4(idName);
															 icons.setMenu_normal4Url(url);
														 }
														 else if("pressIconUrl4".equals(idName)){
															 icons.setMenu_pressed4(idName);
															 icons.setMenu_pressed4Url(url);
														 }
														 // Runs for every element item, matched or not,
														 // always assigning the same object, so the static
														 // field ends up pointing at this parse's icons.
														 tabIcons = icons;
														}
													}
												}
											}
										}
									}
								}
							}else if("apps".equals(nodeId)){
								
								Element elementtemp = (Element)temp;
								// getElementsByTagName matches group elements at any depth below
								// the apps section, in document order, not only its direct
								// children.
								NodeList groupNodeList = elementtemp.getElementsByTagName("group");
								
								for(int j=0;j<groupNodeList.getLength();j++){
									Node nodetemp = groupNodeList.item(j);
									if(nodetemp!=null){
										if(nodetemp.getNodeType()==Element.ELEMENT_NODE){
											
											// Each group must carry sn, or a NullPointerException
											// ends the parse. Groups whose sn is not "1", "2" or
											// "3" are skipped.
											String sn = nodetemp.getAttributes().getNamedItem("sn").getNodeValue();
											if("1".equals(sn)){
												
												NodeList childNode = nodetemp.getChildNodes();
												if(childNode!=null){
													for(int k=0;k<childNode.getLength();k++){
														Node appsTemp = childNode.item(k);
														if(appsTemp!=null){
															if(appsTemp.getNodeType()==Element.ELEMENT_NODE){
																
																// All nine attributes are required on every app
																// element; any one missing throws and stops the
																// parse.
																String appCode =  appsTemp.getAttributes().getNamedItem("appCode").getNodeValue();
																
																String appDescription = appsTemp.getAttributes().getNamedItem("appDescription").getNodeValue();
																String appIcon = appsTemp.getAttributes().getNamedItem("appIcon").getNodeValue();
																String appName = appsTemp.getAttributes().getNamedItem("appName").getNodeValue();
																String pressAppIcon = appsTemp.getAttributes().getNamedItem("pressAppIcon").getNodeValue();
																String openType = appsTemp.getAttributes().getNamedItem("openType").getNodeValue();
																String url = appsTemp.getAttributes().getNamedItem("url").getNodeValue();
																String topIcon = appsTemp.getAttributes().getNamedItem("topIcon").getNodeValue();
																String isSns = appsTemp.getAttributes().getNamedItem("isSns").getNodeValue();
																
																// The notice entry is made before the top slot
																// check, so even an app that gets no slot is still
																// registered in noticMap.
																if("1".equals(isSns)){
																	noticMap.put(appCode,"");
																}
																
																// The same rule as for banners applies: only values
																// containing ".png" are kept, prefixed with the
																// unpack path, and anything else becomes "".
																if((appIcon!=null)&&(appIcon.contains(".png"))){
																	appIcon = pathSkin+appIcon;
																}else{
																	appIcon = "";
																}
																if((pressAppIcon!=null)&&(pressAppIcon.contains(".png"))){
																	pressAppIcon = pathSkin+pressAppIcon;
																}else{
																	pressAppIcon = "";
																}
																if((topIcon!=null)&&(topIcon.contains(".png"))){
																	topIcon = pathSkin+topIcon;
																}else{
																	topIcon = "";
																}
																
																Apps appItemtemp = new Apps();
																appItemtemp.setAppCode(appCode);
																appItemtemp.setAppDescription(appDescription);
																appItemtemp.setAppIcon(appIcon);
																appItemtemp.setAppName(appName);
																appItemtemp.setOpenType(openType);
																appItemtemp.setPressAppIcon(pressAppIcon);
																appItemtemp.setIsSns(isSns);
																appItemtemp.setUrl(url);
																appItemtemp.setTopIcon(topIcon);
																
																// Slots fill in a fixed order, each taking the next
																// app while it is empty. Example: a group with six
																// apps puts apps 1 to 4 into commonMarking,
																// continuityMarking, examinationpaper and errbook
																// and drops apps 5 and 6.
																if(appTop.getCommonMarking()==null)
																{
																	commonMarking=appItemtemp;
																	appTop.setCommonMarking(appItemtemp);
																}	
																else if(appTop.getContinuityMarking()==null)
																{
																	continuityMarking=appItemtemp;
																	appTop.setContinuityMarking(appItemtemp);
																}		
																else if(appTop.getExaminationpaper()==null)
																{
																	examinationpaper=appItemtemp;
																	appTop.setExaminationpaper(appItemtemp);
																}
																else if(appTop.getErrbook()==null)
																{
																	errbook=appItemtemp;
																	appTop.setErrbook(appItemtemp);
																}
														}
													}
												}
												}
											}else if("2".equals(sn)){
												// Apps of sn "2" go in document order to the middle
												// list; several groups with this sn append to one
												// list.
												NodeList childNode = nodetemp.getChildNodes();
												if(childNode!=null){
													for(int k=0;k<childNode.getLength();k++){
														Node appsTemp = childNode.item(k);
														if(appsTemp!=null){
															if(appsTemp.getNodeType()==Element.ELEMENT_NODE){
																
																String appCode =  appsTemp.getAttributes().getNamedItem("appCode").getNodeValue();
																String appDescription = appsTemp.getAttributes().getNamedItem("appDescription").getNodeValue();
																String appIcon = appsTemp.getAttributes().getNamedItem("appIcon").getNodeValue();
																String appName = appsTemp.getAttributes().getNamedItem("appName").getNodeValue();
																String pressAppIcon = appsTemp.getAttributes().getNamedItem("pressAppIcon").getNodeValue();
																String openType = appsTemp.getAttributes().getNamedItem("openType").getNodeValue();
																String url = appsTemp.getAttributes().getNamedItem("url").getNodeValue();
																String topIcon = appsTemp.getAttributes().getNamedItem("topIcon").getNodeValue();
																String isSns = appsTemp.getAttributes().getNamedItem("isSns").getNodeValue();
																
																if("1".equals(isSns)){
																	noticMap.put(appCode,"");
																}
																
																if((appIcon!=null)&&(appIcon.contains(".png"))){
																	appIcon = pathSkin+appIcon;
																}else{
																	appIcon = "";
																}
																if((pressAppIcon!=null)&&(pressAppIcon.contains(".png"))){
																	pressAppIcon = pathSkin+pressAppIcon;
																}else{
																	pressAppIcon = "";
																}
																if((topIcon!=null)&&(topIcon.contains(".png"))){
																	topIcon = pathSkin+topIcon;
																}else{
																	topIcon = "";
																}
																Apps appItemtemp = new Apps();
																
																appItemtemp.setAppCode(appCode);
																appItemtemp.setAppDescription(appDescription);
																appItemtemp.setAppIcon(appIcon);
																appItemtemp.setAppName(appName);
																appItemtemp.setOpenType(openType);
																appItemtemp.setPressAppIcon(pressAppIcon);
																appItemtemp.setIsSns(isSns);
																appItemtemp.setUrl(url);
																appItemtemp.setTopIcon(topIcon);
																listApp.add(appItemtemp);

															}
														}
													}
												}
											}else if("3".equals(sn)){
												// Apps of sn "3" build the bottom list the same way.
												NodeList childNode = nodetemp.getChildNodes();
												if(childNode!=null){
													for(int k=0;k<childNode.getLength();k++){
														Node appsTemp = childNode.item(k);
														if(appsTemp!=null){
															if(appsTemp.getNodeType()==Element.ELEMENT_NODE){
																
																String appCode =  appsTemp.getAttributes().getNamedItem("appCode").getNodeValue();
																String appDescription = appsTemp.getAttributes().getNamedItem("appDescription").getNodeValue();
																String appIcon = appsTemp.getAttributes().getNamedItem("appIcon").getNodeValue();
																String appName = appsTemp.getAttributes().getNamedItem("appName").getNodeValue();
																String pressAppIcon = appsTemp.getAttributes().getNamedItem("pressAppIcon").getNodeValue();
																String openType = appsTemp.getAttributes().getNamedItem("openType").getNodeValue();
																String url = appsTemp.getAttributes().getNamedItem("url").getNodeValue();
																String topIcon = appsTemp.getAttributes().getNamedItem("topIcon").getNodeValue();
																String isSns = appsTemp.getAttributes().getNamedItem("isSns").getNodeValue();
																
																if("1".equals(isSns)){
																	noticMap.put(appCode,"");
																}
																
																if((appIcon!=null)&&(appIcon.contains(".png"))){
																	appIcon = pathSkin+appIcon;
																}else{
																	appIcon = "";
																}
																if((pressAppIcon!=null)&&(pressAppIcon.contains(".png"))){
																	pressAppIcon = pathSkin+pressAppIcon;
																}else{
																	pressAppIcon = "";
																}
																if((topIcon!=null)&&(topIcon.contains(".png"))){
																	topIcon = pathSkin+topIcon;
																}else{
																	topIcon = "";
																}
																Apps appItemtemp = new Apps();
																
																appItemtemp.setAppCode(appCode);
																appItemtemp.setAppDescription(appDescription);
																appItemtemp.setAppIcon(appIcon);
																appItemtemp.setAppName(appName);
																appItemtemp.setOpenType(openType);
																appItemtemp.setPressAppIcon(pressAppIcon);
																appItemtemp.setIsSns(isSns);
																appItemtemp.setUrl(url);
																appItemtemp.setTopIcon(topIcon);
																
																bottomlistApp.add(appItemtemp);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				
				// The static lists are replaced even when this parse found no apps. An empty
				// static list then makes defaultApps or defaultAppsTwo rebuild the built-in
				// entries on the next call.
				showMidApps(listApp);
				showBottomApps(bottomlistApp);
				
				// The loop sets these fields only for slots it fills, so a slot this skin leaves
				// empty would still hold the previous skin's app without this final copy from
				// appTop.
				commonMarking = appTop.getCommonMarking();
				continuityMarking = appTop.getContinuityMarking();
				examinationpaper = appTop.getExaminationpaper();
				errbook = appTop.getErrbook();
				
				// Receivers get this parse's objects; appTop slots no app filled are null, and
				// unmatched banner or icon fields are left unset.
				Intent intentSkin = new Intent();
				intentSkin.setAction(BroadcastConfig.SHOWSKIN);
				intentSkin.putExtra("appsTop", appTop);
				intentSkin.putExtra("icons", icons);
				intentSkin.putExtra("banner", banners);
				
				// The broadcast always goes through the context held by XmppManager, not the one
				// passed to initXmlParse.
				XmppManager.getmContext().sendBroadcast(intentSkin);
			}
	}
	
	/**
	 * Marks each middle and bottom app with isSns "2" when the notice store has entries for its
	 * appCode and "0" otherwise, stores the marked lists back, then broadcasts SHOWREDPOINT.
	 */
	public static void showRedPoint(Context mContext){
		
		List<Apps> listRed = new ArrayList<Apps>();
		// A copy is required because defaultApps returns the static list itself and showMidApps
		// clears that list before adding. Passing it directly would leave it empty. The copy is
		// shallow, so setIsSns below also changes the Apps held in the static list.
		listRed.addAll(SkinController.defaultApps());
		
		if(listRed!=null&&!listRed.isEmpty()){
			for(int i=0;i<listRed.size(); i++){
				String tag = listRed.get(i).getAppCode();
				// This overwrites any isSns "1" set by parse with "0" or "2", while noticMap keeps
				// that appCode.
				int size = DBServiceUser.selseInfoNotice(mContext, tag);
				if(size>0){
					listRed.get(i).setIsSns("2");
				}else{
					listRed.get(i).setIsSns("0");
				}
			}
		}
		
		List<Apps> listRedBottom = new ArrayList<Apps>();
		listRedBottom.addAll(SkinController.defaultAppsTwo());
		if(listRed!=null&&!listRedBottom.isEmpty()){
			for(int i=0;i<listRedBottom.size(); i++){
				String tag = listRedBottom.get(i).getAppCode();
				int size = DBServiceUser.selseInfoNotice(mContext, tag);
				if(size>0){
					listRedBottom.get(i).setIsSns("2");
				}else{
					listRedBottom.get(i).setIsSns("0");
				}
			}
		}
		
		// defaultApps never returns an empty list, so in practice both lists are always stored
		// back.
		if(!listRed.isEmpty()){
			showMidApps(listRed);
		}

		if(!listRedBottom.isEmpty()){
			showBottomApps(listRedBottom);
		}
		
		// No extras are attached, so receivers must read the updated static lists themselves.
		Intent intentSkin = new Intent();
		intentSkin.setAction(BroadcastConfig.SHOWREDPOINT);
		XmppManager.getmContext().sendBroadcast(intentSkin);
		
	}
	
	/**
	 * url is a local file path such as the banner fields set by parse; a null layout is skipped,
	 * and the file is decoded on each call.
	 */
	public static void showLinearLayout(LinearLayout llTop,String url){
		if(llTop!=null){
			BitmapDrawable mBitDrawable = new BitmapDrawable(BitmapFactory.decodeFile(url));
			llTop.setBackgroundDrawable(mBitDrawable);
		}
	}
	/**
	 * Behaves exactly like showLinearLayout; the two are separate entry points with the same body.
	 */
	public static void showLinearLayoutTab(LinearLayout llTop,String url){
		if(llTop!=null){
			BitmapDrawable mBitDrawableTab = new BitmapDrawable(BitmapFactory.decodeFile(url));
			llTop.setBackgroundDrawable(mBitDrawableTab);
		}
	}
	
	/**
	 * These hold the current middle and bottom app lists. An empty list tells defaultApps or
	 * defaultAppsTwo to refill it with built-in entries.
	 */
	static List<Apps> listApp = new ArrayList<Apps>();
	static List<Apps> bottomlistApp = new ArrayList<Apps>();
	/**
	 * Returns the live static list, not a copy, so callers that change it change the shared state.
	 * The eight built-in entries are added only when the list is empty.
	 */
	public static List<Apps> defaultApps(){
		
		if(!listApp.isEmpty()){
			return listApp;
		}else{
			
			Apps tongzhi = new Apps();
			tongzhi.setAppCode("Notice");
			tongzhi.setAppDescription("");
			// Built-in entries carry a drawable resource id instead of an appIcon path, which only
			// parsed apps have.
			tongzhi.setResID(R.drawable.welbelor_icon_tz);
			tongzhi.setAppName("通知");
			tongzhi.setIsSns("0");
			// Entries with openType "1" leave url empty, while those with "2" carry a relative or
			// absolute url.
			tongzhi.setOpenType("1");
			tongzhi.setPressAppIcon("");
			tongzhi.setTopIcon("");
			tongzhi.setUrl("");
			listApp.add(tongzhi);
			
			Apps qunkongjian = new Apps();
			qunkongjian.setAppCode("Space");
			qunkongjian.setAppDescription("");
			qunkongjian.setResID(R.drawable.welbelor_icon_qkj);
			qunkongjian.setAppName("群空间");
			qunkongjian.setIsSns("0");
			qunkongjian.setOpenType("1");
			qunkongjian.setPressAppIcon("");
			qunkongjian.setTopIcon("");
			qunkongjian.setUrl("");
			listApp.add(qunkongjian);
			
			Apps wenjiangui = new Apps();
			wenjiangui.setAppCode("FileCabinet");
			wenjiangui.setAppDescription("");
			wenjiangui.setResID(R.drawable.welbelor_icon_wjg);
			wenjiangui.setAppName("文件柜");
			wenjiangui.setIsSns("0");
			wenjiangui.setOpenType("2");
			wenjiangui.setPressAppIcon("");
			wenjiangui.setTopIcon("");
			wenjiangui.setUrl("fc/findfilelist");
			listApp.add(wenjiangui);
			
			Apps wenzhangdaquan = new Apps();
			wenzhangdaquan.setAppCode("OnlineComposition");
			wenzhangdaquan.setAppDescription("");
			wenzhangdaquan.setResID(R.drawable.welbelor_icon_zw);
			wenzhangdaquan.setAppName("作文大全");
			wenzhangdaquan.setIsSns("0");
			wenzhangdaquan.setOpenType("2");
			wenzhangdaquan.setPressAppIcon("");
			wenzhangdaquan.setTopIcon("");
			wenzhangdaquan.setUrl("http://a.leleketang.com/zuowen/");
			listApp.add(wenzhangdaquan);
			
			Apps zxcy = new Apps();
			zxcy.setAppCode("OnlineIdiom");
			zxcy.setAppDescription("");
			zxcy.setResID(R.drawable.welbelor_icon_zxcy);
			zxcy.setAppName("在线成语");
			zxcy.setIsSns("0");
			zxcy.setOpenType("2");
			zxcy.setPressAppIcon("");
			zxcy.setTopIcon("");
			zxcy.setUrl("http://a.leleketang.com/chengyu/");
			listApp.add(zxcy);
			
			Apps mryl = new Apps();
			mryl.setAppCode("DailyPractice");
			mryl.setAppDescription("");
			mryl.setResID(R.drawable.welbelor_icon_mryl);
			mryl.setAppName("每日一练");
			mryl.setIsSns("0");
			mryl.setOpenType("2");
			mryl.setPressAppIcon("");
			mryl.setTopIcon("");
			mryl.setUrl("http://m.leleketang.com/cr/");
			listApp.add(mryl);
			
			Apps xyqk = new Apps();
			xyqk.setAppCode("AcademicSituation");
			xyqk.setAppDescription("");
			xyqk.setResID(R.drawable.welbelor_icon_xyqk);
			xyqk.setAppName("学业情况");
			xyqk.setIsSns("0");
			xyqk.setOpenType("2");
			xyqk.setPressAppIcon("");
			xyqk.setTopIcon("");
			xyqk.setUrl("archives/findarrecordsnew?type=6");
			listApp.add(xyqk);
			
			Apps guangbozhan = new Apps();
			guangbozhan.setAppCode("Broadcast");
			guangbozhan.setAppDescription("");
			guangbozhan.setResID(R.drawable.welbelor_icon_gbz);
			guangbozhan.setAppName("广播站");
			guangbozhan.setIsSns("0");
			guangbozhan.setOpenType("1");
			guangbozhan.setPressAppIcon("");
			guangbozhan.setTopIcon("");
			guangbozhan.setUrl("");
			listApp.add(guangbozhan);
			
			return listApp;
		}
	}
	/**
	 * 未修改前默认显示
	 */
	public static List<Apps> defaultAppsTwo(){
		
		// Returns the live static bottom list, adding six built-in entries only when it is empty.
		if(!bottomlistApp.isEmpty()){
			return bottomlistApp;
		}else{
			Apps demo = new Apps();
			demo.setAppCode("LiveLesson");
			demo.setAppDescription("学习成就梦想");
			demo.setResID(R.drawable.welbelor_icon_zbk);
			demo.setAppName("我的课堂");
			demo.setIsSns("0");
			demo.setOpenType("2");
			demo.setPressAppIcon("");
			demo.setTopIcon("");
			demo.setUrl("http://ke.schoolapp.example/videoCourse/courseMobile/toIndex");
			bottomlistApp.add(demo);
			
			Apps mryl = new Apps();
			mryl.setAppCode("QuizGame");
			mryl.setAppDescription("益智小游戏");
			mryl.setResID(R.drawable.welbelor_icon_yzxx);
			mryl.setAppName("益智休闲");
			mryl.setIsSns("0");
			mryl.setOpenType("2");
			mryl.setPressAppIcon("");
			mryl.setTopIcon("");
			mryl.setUrl("http://www.schoolapp.example/games/");
			bottomlistApp.add(mryl);
			
			Apps qunliao = new Apps();
			qunliao.setAppCode("HomeEducation");
			qunliao.setAppDescription("随时听我想听");
			qunliao.setResID(R.drawable.welbelor_icon_jtjy);
			qunliao.setAppName("家庭教育");
			qunliao.setIsSns("0");
			qunliao.setOpenType("2");
			qunliao.setPressAppIcon("");
			qunliao.setTopIcon("");
			qunliao.setUrl("http://www.schoolapp.example/xxphone/");
			bottomlistApp.add(qunliao);
			
			Apps qunliao1 = new Apps();
			qunliao1.setAppCode("Bar");
			qunliao1.setAppDescription("家长互助共行");
			qunliao1.setResID(R.drawable.welbelor_icon_sq);
			qunliao1.setAppName("社区");
			qunliao1.setIsSns("0");
			qunliao1.setOpenType("1");
			qunliao1.setPressAppIcon("");
			qunliao1.setTopIcon("");
			qunliao1.setUrl("");
			bottomlistApp.add(qunliao1);
			
			Apps xiaoyuanka = new Apps();
			xiaoyuanka.setAppCode("SYCard");
			xiaoyuanka.setAppDescription("充值省时省力");
			xiaoyuanka.setResID(R.drawable.welbelor_icon_xyk);
			xiaoyuanka.setAppName("校园卡");
			xiaoyuanka.setIsSns("0");
			xiaoyuanka.setOpenType("1");
			xiaoyuanka.setPressAppIcon("");
			xiaoyuanka.setTopIcon("");
			xiaoyuanka.setUrl("");
			bottomlistApp.add(xiaoyuanka);
			
			Apps kaoqin = new Apps();
			kaoqin.setAppCode("AttendRecord");
			kaoqin.setAppDescription("考勤实时发送");
			kaoqin.setResID(R.drawable.welbelor_icon_kqjl);
			kaoqin.setAppName("考勤记录");
			kaoqin.setIsSns("0");
			kaoqin.setOpenType("2");
			kaoqin.setPressAppIcon("");
			kaoqin.setTopIcon("");
			kaoqin.setUrl("archives/findkqrecordsnew?type=5");
			bottomlistApp.add(kaoqin);
			
			return bottomlistApp;
		}
	}
	
	/**
	 * Replaces the static list's contents instead of the reference, so holders of the list see the
	 * change. The argument must not be the static list itself, since clear would empty it first.
	 */
	public static void showMidApps(List<Apps> listAppsT){
		
		listApp.clear();
		listApp.addAll(listAppsT);

	}
	/**
	 * Same replace-in-place rule as showMidApps, applied to the bottom list.
	 */
	public static void showBottomApps(List<Apps> listAppsT){
		
		bottomlistApp.clear();
		bottomlistApp.addAll(listAppsT);
	}
}
