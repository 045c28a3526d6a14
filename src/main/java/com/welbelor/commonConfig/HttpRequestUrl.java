/*
 * Holds the endpoint URLs the client calls as public static strings, each made by joining a base
 * address with a relative path. Most bases come from CommonData.bizServerUrl; a few use
 * CommonData.filemore, CommonData.httpUrl or CommonData.httpUrlStatic, the literal root in
 * xuexinwebsite, or a full literal. Every field gets its value once, in declaration order, when
 * the class is first initialized, so a later change to a CommonData base does not reach strings
 * already built. The relative paths carry no leading slash, so each base has to end with one for
 * the joined result to be a well-formed URL.
 */
package com.welbelor.commonConfig;

/**
 * There are no methods or instances, only static fields. None of them is final, so an assignment
 * to one anywhere changes that URL for every later reader in the process.
 */
public class HttpRequestUrl {
	
	/**
	 * Holds the same path as friendUrl. Because they are separate fields, reassigning one leaves
	 * the other unchanged.
	 */
	public static String RosterRequesURL = CommonData.bizServerUrl + "roster/list";
	
	public static String UPDATE_URL=CommonData.bizServerUrl + "version/get";

	/** 图片上传 (FileUploader.uploadFile): the file server's image upload with thumbnail. */
	public static String uploadImg = CommonData.filemore + "fileserver/operate/uploadImgWithThumb";
	
	public static String loginrecordInfo = CommonData.bizServerUrl + "usercenter/loginlog";
	
	public static String FindPasswordPhoneApi = CommonData.bizServerUrl + "usercenter/security/sendPwdVCodeByMobile";
	
	public static String FindPasswordEmailApi = CommonData.bizServerUrl + "usercenter/security/sendPwdVCodeByEmail";
	
	public static String ProvingCodeApi = CommonData.bizServerUrl+"usercenter/security/verifyPwdVCode";
	
	public static String modifyPasswordApi = CommonData.bizServerUrl + "usercenter/security/setPwdByVCode";
	
	public static String sendVerifyCode=CommonData.bizServerUrl+"usercenter/security/verifyMobileVCode";
	
	public static String boundEmailApi=CommonData.bizServerUrl+"usercenter/security/sendEmailVCode";
	
	public static String NewPasswordApi=CommonData.bizServerUrl+"usercenter/security/setPassword";

	/**
	 * Must stay declared above featuresUrl, notice_url and privacy_url. A static initializer
	 * cannot read it by simple name before its declaration, and a qualified read at that point
	 * would see null and build a string starting with "null". Its trailing slash is the only
	 * separator between the host and the page names joined below.
	 */
	public static String xuexinwebsite = "http://www.campus-app.example/";
	
	/**
	 * Example: the root followed directly by "xx_features.htm" gives the page address with exactly
	 * one slash before the page name, because the root already ends in "/".
	 */
	public static String featuresUrl = xuexinwebsite+"xx_features.htm";
	public static String notice_url = xuexinwebsite+"xx_systemnotice.htm";
	public static String privacy_url = xuexinwebsite +"xx_privacy.htm";
	
	public static String LaunchImgUrl = CommonData.bizServerUrl + "sys/si";
		
	public static String FindADsImgUrl = CommonData.bizServerUrl + "ad/findADs";
	
	public static String friendUrl = CommonData.bizServerUrl + "roster/list";
	
	public static String SearchPubNum = CommonData.bizServerUrl+ "gz/sublist";
	
	public static String SearchSnsList = CommonData.bizServerUrl+ "sns/mysns";

	public static String SearchSnsInfo = CommonData.bizServerUrl+ "sns/findbyids";

	public static String SearchGroupList= CommonData.bizServerUrl+ "muc/mygroup";

	public static String SearchGroupListInfo= CommonData.bizServerUrl+ "muc/findbyids";
	
	public static String ProvingPhoneApi = CommonData.bizServerUrl + "usercenter/security/sendMobileVCode";
	
	public static String SchoolCardInfo = CommonData.bizServerUrl + "card/cardinfo";
	
	public static String PayUrl = CommonData.bizServerUrl + "card/paymentlog";
	
	public static String AttendanceUrl = CommonData.bizServerUrl + "xc/getAttendanceRecord";
	
	public static String OrderNumberurl = CommonData.bizServerUrl + "alipay/alipayinfo";
	
	public static String PaymentDetail = CommonData.bizServerUrl + "card/paymentDetail";
	
	public static String ChildrenBalance = CommonData.bizServerUrl + "card/getChildrenBalance";
	public static String GetSettings =CommonData.bizServerUrl + "card/GetSettings";
	/**
	 * ControulUrl and MesControulUrl build the same strings as controulUrl and mesControulUrl
	 * further down. Java treats names that differ only in letter case as distinct fields, so each
	 * pair holds equal but independently assignable values.
	 */
	public static String ControulUrl= CommonData.bizServerUrl + "card/updateParentControl";
	public static String MesControulUrl=CommonData.bizServerUrl + "card/updateRecPayMsg";
	public static String UpdateQuotaDaily=CommonData.bizServerUrl + "card/updateQuotaDaily";
	public static String RechargeLog=CommonData.bizServerUrl + "card/rechargeLog";
	
	public static String FindStickBarList= CommonData.bizServerUrl + "bar/findStickBarList";
	
	public static String unboundApi = CommonData.bizServerUrl + "usercenter/security/unBinding";
	
	public static String BroadcastList=CommonData.bizServerUrl + "bc/findBroadcastList";
	
	public static String ClassIDF = CommonData.bizServerUrl + "classes/identification";

	public static String SnsIDF = CommonData.bizServerUrl + "sns/snsidentification";

	public static String NnbindingChild = CommonData.bizServerUrl + "usercenter/unbindingChild";
	public static String CancleAttention = CommonData.bizServerUrl + "gz/cancelAttention";
	
	public static String FindMember = CommonData.bizServerUrl + "classes/findmember";
	/**
	 * Holds the same path as removeClassesApi declared later. A server-side change to this path
	 * has to be mirrored in both fields.
	 */
	public static String RemoveMember = CommonData.bizServerUrl + "classes/removemember";
	
	/**
	 * The classes and sns endpoints here come in matching pairs with the same final segment
	 * (findjoinapply, approvejoin), as do updateclass/updatesns, exitclass/exitsns and the two
	 * invitesms entries later on.
	 */
	public static String Classesfindjoinapply =CommonData.bizServerUrl + "classes/findjoinapply";
	public static String ClassesApprovejoin=CommonData.bizServerUrl + "classes/approvejoin";
	
	public static String SNSfindjoinapply=CommonData.bizServerUrl + "sns/findjoinapply";
	public static String  SNSApproveJoin =CommonData.bizServerUrl + "sns/approvejoin";
	
	public static String  Complaint=CommonData.bizServerUrl + "cc/complaint";
	
	public static String GroupAddMember = CommonData.bizServerUrl + "muc/addmember";
	public static String GroupCreate = CommonData.bizServerUrl + "muc/create";
	public static String GroupChangeowner = CommonData.bizServerUrl + "muc/changeowner";
	public static String myInfoUpdate = CommonData.bizServerUrl + "usercenter/update";
	public static String getMateContact = CommonData.bizServerUrl + "usercenter/getresult";
	
	public static String GroupRemmember=CommonData.bizServerUrl + "muc/remmember";
	
	public static String ChangeGroupName =CommonData.bizServerUrl + "muc/changegroupname";
	public static String ChangeGroupNick=CommonData.bizServerUrl + "muc/changenick";
	public static String GroupExitGroup=CommonData.bizServerUrl + "muc/exitgroup";
	public static String GroupChangeSetting=CommonData.bizServerUrl + "muc/changesetting";
	
	public static String RegisterGetVcode = CommonData.bizServerUrl + "usercenter/getvcode";
	public static String RegisterTest = CommonData.bizServerUrl + "usercenter/testvcode";
	public static String RegisterOver = CommonData.bizServerUrl + "usercenter/register";
	
	/**
	 * From here the schoolhome and snstopic paths pair up by final segment: topiclist,
	 * removetopic, removepraise, removereply, createtopic, createreply, createpraise and gts each
	 * appear once under each prefix.
	 */
	public static String TopicClasslist=CommonData.bizServerUrl + "schoolhome/topiclist";
	public static String TopicSnslist=CommonData.bizServerUrl + "snstopic/topiclist";

	public static String RegisterComplationOver = CommonData.bizServerUrl + "usercenter/replenishuserinfo";
	
	public static String DeleteClassTopic = CommonData.bizServerUrl + "schoolhome/removetopic";
	public static String DeleteSnsTopic = CommonData.bizServerUrl + "snstopic/removetopic";
	
	public static String DisClassZan = CommonData.bizServerUrl + "schoolhome/removepraise";
	public static String DisTopicSnsZan = CommonData.bizServerUrl + "snstopic/removepraise";
	
	public static String ClassRemoveReply = CommonData.bizServerUrl + "schoolhome/removereply";
	public static String SnsRemoveReply = CommonData.bizServerUrl + "snstopic/removereply";
	
	public static String ClassTopicApi = CommonData.bizServerUrl + "schoolhome/createtopic";
	public static String SNSTopicApi = CommonData.bizServerUrl + "snstopic/createtopic";
	
	public static String classReplyApi = CommonData.bizServerUrl + "schoolhome/createreply";
	
	public static String topicReplyApi = CommonData.bizServerUrl + "snstopic/createreply";
	
	public static String classZanApi = CommonData.bizServerUrl + "schoolhome/createpraise";
	
	public static String topicGroupZanApi = CommonData.bizServerUrl + "snstopic/createpraise";
	
	public static String TopicListApi_news= CommonData.bizServerUrl+ "schoolhome/gts";
	
	public static String TopicGroupListApi = CommonData.bizServerUrl + "snstopic/gts";
	
	public static String JoinClass = CommonData.bizServerUrl + "classes/joinclass";
	
	public static String GetClassesById=CommonData.bizServerUrl + "classes/getclassesbyid";
	
	public static String FindClasses = CommonData.bizServerUrl + "classes/findclasses";
	
	public static String FindSns=CommonData.bizServerUrl + "sns/findsns";
	public static String UserSearch = CommonData.bizServerUrl + "usercenter/search";
	public static String UserInfoDetail = CommonData.bizServerUrl + "usercenter/userdetail";
	public static String UserInfoUrl = CommonData.bizServerUrl + "usercenter/userinfo";
	public static String CreateSns=CommonData.bizServerUrl + "sns/createsns";
		
	public static String CreateClass = CommonData.bizServerUrl + "classes/createclass";
	/**检查是否还有该班级的学生和本人**/
	public static String HasStu = CommonData.bizServerUrl + "classes/hasStu";
	public static String SearchUnit=CommonData.bizServerUrl + "unit/searchunit";
	public static String SetRecommend=CommonData.bizServerUrl + "sns/setrecommend";
	
	public static String UpdateClass = CommonData.bizServerUrl + "classes/updateclass";
	public static String UpdateSns = CommonData.bizServerUrl + "sns/updatesns";
	
	public static String GetSns=CommonData.bizServerUrl + "sns/getsns";
	
	public static String JoinSns=CommonData.bizServerUrl + "sns/joinsns";
	
	public static String ExitClasses=CommonData.bizServerUrl + "classes/exitclass";
	public static String ExitSns=CommonData.bizServerUrl + "sns/exitsns";
	
	/**
	 * A complete literal rather than a base plus path. Neither CommonData.bizServerUrl nor
	 * xuexinwebsite affects it, even though it starts with the same host text as xuexinwebsite.
	 */
	public static String  topicMovingUrl = "http://www.campus-app.example/d";
	
	/**删除班级成员**/
	public static String removeClassesApi=CommonData.bizServerUrl + "classes/removemember";
	
	public static String removeSnsApi=CommonData.bizServerUrl + "sns/rmmember";
	
	/**设置，取消管理员**/
	public static String SetAdminApi = CommonData.bizServerUrl + "classes/changemaster";
	public static String SetAdminSNSApi = CommonData.bizServerUrl + "sns/changemaster";
	
	public static String setadmin=CommonData.bizServerUrl + "sns/setadmin";
	public static String canceladmin=CommonData.bizServerUrl + "sns/canceladmin";
	
	public static String postbar=CommonData.bizServerUrl + "bar/replyTopic";
	public static String postresp=CommonData.bizServerUrl + "bar/publishTopic";
	/**采集接口**/
	public static String UpdateLabel=CommonData.bizServerUrl+"edulabel/updUserLabels";
	public static String GetLabel=CommonData.bizServerUrl+"edulabel/getAllLabels";
	
	/**公众号信息**/
	public static String PublicInfo=CommonData.bizServerUrl+"gz/puInfo";
	public static String PublicInfoMc=CommonData.bizServerUrl+"gz/mc";
	
	/**关联手机号**/
	public static String ContactMateAm=CommonData.bizServerUrl+"usercenter/am";
	
	/**关注**/
	public static String FollowPU=CommonData.bizServerUrl+"gz/followPU";
	
	/**获取动态*/
	public static String EduGetListInfo=CommonData.bizServerUrl+"edu/findedutopiclist";
	public static String EduSendComment=CommonData.bizServerUrl+"edu/addedureply";
	public static String EduDeleteTopic=CommonData.bizServerUrl+"edu/deleducircletopic";
	/***获取动态详情**/
	public static String EduINFO=CommonData.bizServerUrl+"edu/getedutopicinfo";
	
	
	public static String EduChildLike=CommonData.bizServerUrl+"edu/findedulikelist";
	public static String EDUINFOLIKE=CommonData.bizServerUrl+"edu/findedureplylist";
	public static String EduZanTopic=CommonData.bizServerUrl+"edu/addedulike";
	/*** 取消点赞 */
	public static String EduCancelZanTopic=CommonData.bizServerUrl+"edu/deledulike";
	/*** 分享*/
	public static String EduShare=CommonData.bizServerUrl+"edu/addedushare";
	
	public static String EduSendTopic=CommonData.bizServerUrl+"edu/addeducircletopic";
	
	public static String EduDelRep=CommonData.bizServerUrl+"edu/deledureply";
	
	public static String FINDDSSNEW=CommonData.bizServerUrl+"ad/findADsNew";
	

	public static String url_entrance = CommonData.bizServerUrl+"archives/entrance";
	
	
	public static String topurl = CommonData.bizServerUrl+"bar/changeTopicTop";
	public static String addessence = CommonData.bizServerUrl+"bar/changeTopicEssence";
	
	/**
	 * Ends in "?", so query parameters go directly after it as name=value pairs joined by "&",
	 * with no further separator. The same applies to urlBarTopic, sharedEduWebToTopicDetail,
	 * tempViewMsg, scanList and wrongBook.
	 */
	public static String tempuri = CommonData.bizServerUrl+"gz/gzMsgHistory?";
	
	public static String urlBarTopic = CommonData.bizServerUrl+"bar/barTopic?";
	
	/**
	 * Already ends with the parameter name and "=", so only the id value is appended. For example,
	 * an id of 42 yields the base followed by "bc/bcInfo?bcID=42".
	 */
	public static String urlBcID = CommonData.bizServerUrl+"bc/bcInfo?bcID=";
	
		
		/**
		 * Points at the lowercase "card/getSettings" path. GetSettings above uses
		 * "card/GetSettings", and the two strings compare unequal because String comparison is
		 * case-sensitive.
		 */
		public static String  cardSettingsUrl= CommonData.bizServerUrl+"card/getSettings";//获取配置
		/**
		 * The same string as ControulUrl, held in a separate field whose name differs only in its
		 * first letter's case.
		 */
		public static String  controulUrl = CommonData.bizServerUrl+"card/updateParentControl";//一卡通控制
		public static String  mesControulUrl = CommonData.bizServerUrl+"card/updateRecPayMsg";
		public static String  barFindTopicList=CommonData.bizServerUrl+"bar/findTopicList";//动态
		public static String  attentionUrl=CommonData.bizServerUrl+"bar/attentionStickBar";//添加关注
		public static String  searchGz = CommonData.bizServerUrl+"gz/searchGz";
		public static String  fileListUrl = CommonData.bizServerUrl +"fc/filelist";
		public static String  del_file = CommonData.bizServerUrl +"fc/cancelshare";
		public static String voucherUrl = CommonData.bizServerUrl +"xc/findRechargeInfo";
		public static String revMsgSet = CommonData.bizServerUrl +"gz/revMsgSet";
		/**
		 * The trailing "?" means the topic's query parameters are appended directly by whoever
		 * uses this string.
		 */
		public static String sharedEduWebToTopicDetail = CommonData.bizServerUrl +"edu/eduWebToTopicDetail?";
		public static String ClassInvitesms = CommonData.bizServerUrl + "classes/invitesms";
		public static String SnsInvitesms = CommonData.bizServerUrl + "sns/invitesms";
		public static String tempViewMsg = CommonData.bizServerUrl + "gz/viewMsg?";
		public static String snsSearchUrl = CommonData.bizServerUrl+"sns/search";
		
		
		public static String snsRecommend=CommonData.bizServerUrl+"sns/recommend";
		
		public static String SnsDiscoverList=CommonData.bizServerUrl+"sns/list";
		public static String historyInfo=CommonData.bizServerUrl+"exam/historyInfo";
		public static String delpostbaritem=CommonData.bizServerUrl + "bar/deleteTopic";
		public static String scanList = CommonData.bizServerUrl + "exam/scanList?";
		public static String wrongBook = CommonData.bizServerUrl + "exam/wrongBook?";
		
		public static String QR_Url = CommonData.bizServerUrl + "qr/getqrcontent";		
		/**
		 * Joined onto CommonData.httpUrl instead of bizServerUrl. Together with scanscores, it is
		 * one of only two fields built on that base.
		 */
		public static String check_papers=CommonData.httpUrl+"help/check-papers.html";
		
		/**
		 * Ends in "classid=", so a class id appended directly gives the full invitation address.
		 * InviteSnsURL does the same with "snsid=", and sharedURL with "t=".
		 */
		public static String InviteClassURL=CommonData.bizServerUrl+"classes/classinfo?classid=";
		public static String InviteSnsURL=CommonData.bizServerUrl+"sns/snsinfo?snsid=";
		public static String solidURL=CommonData.bizServerUrl+"sh/sp ";
		public static String sharedURL=CommonData.bizServerUrl+"sh/ft?t=";
		public static String Str_url = CommonData.bizServerUrl+"sh/sc";
		
		public static String GroupStopSay=CommonData.bizServerUrl+"muc/groupswitch";
		public static String GroupStopSaypersion=CommonData.bizServerUrl+"muc/groupgag";
		public static String getAgaPersionList= CommonData.bizServerUrl+"muc/findgag";
		
		
		/**
		 * The only field built on CommonData.httpUrlStatic, so changing that base affects just
		 * this complaint-help page.
		 */
		public static String ComplainUrl=CommonData.httpUrlStatic+"xx_tsflsm.htm";
		
		/**看成绩*/
		public static String scanscores = CommonData.httpUrl+"zss/";
}
