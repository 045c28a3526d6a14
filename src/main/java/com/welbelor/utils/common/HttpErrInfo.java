/*
 * Turns an error code string such as XXBS-00003 or XXEDU-0004 into a fixed Chinese message. It
 * compares the code, in turn, against each known code in one if/else-if chain, and the first exact
 * match wins. A null code gives an empty string, a known code gives its message, and any other
 * non-null code gives a generic prefix followed by the code itself. The class holds no fields, so
 * no state is shared between calls and they need no set order.
 */
package com.welbelor.utils.common;

/**
 * Only a static method is declared here, so callers use the class name and never need an instance.
 */
public class HttpErrInfo {
	/**
	 * Examples: gerErrInfo("XXBS-00003") returns the text for a failed signature check,
	 * gerErrInfo("XXBS-99999") returns "其它类型错误:XXBS-99999", and gerErrInfo(null) returns "". The
	 * method never returns null.
	 */
	public static String gerErrInfo(String errtype){
		// Starting from the empty string is what makes a null code return "" instead of null,
		// because the whole chain below is skipped in that case.
		String errinfo="";
		// Without this guard, the first errtype.equals call would throw a NullPointerException for
		// a null code.
		if (errtype!=null) {
			// String.equals is exact and case-sensitive. For example, "xxbs-00003" or "XXBS-00003
			// " with a trailing space matches nothing and ends in the fallback branch.
			if (errtype.equals("XXBS-00001")) {
				// This code maps to the empty string, so its result looks the same as the result
				// for a null code.
				errinfo="";
			}else if (errtype.equals("XXBS-00002")) {
				// The 000xx codes cover request-level checks: signature, device platform, version
				// number, mail and SMS sending, software name, and the request-count limit at
				// 00012.
				errinfo="签名为空";
			}else if (errtype.equals("XXBS-00003")) {
				errinfo="签名验证失败";
			}else if (errtype.equals("XXBS-00004")) {
				errinfo="设备平台为空";
			}else if (errtype.equals("XXBS-00005")) {
				errinfo="不支持该平台";
			}else if (errtype.equals("XXBS-00006")) {
				errinfo="版本号为空";
			}else if (errtype.equals("XXBS-00007")) {
				errinfo="版本号类型错误";
			}else if (errtype.equals("XXBS-00008")) {
				errinfo="不支持该版本的客户端";
			}else if (errtype.equals("XXBS-00009")) {
				errinfo="邮件发送失败";
			}else if (errtype.equals("XXBS-00010")) {
				errinfo="短信发送失败";
			}else if (errtype.equals("XXBS-00011")) {
				errinfo="软件名称错误";
			}
			else if (errtype.equals("XXBS-10001")) {
				// The leading space in this text, and in the next two, is part of the returned
				// string. Many later texts also end in spaces, so a caller that compares or joins
				// these messages gets those spaces too.
				errinfo=" 参数名错误";
			}else if (errtype.equals("XXBS-10002")) {
				errinfo=" 昵称为空";
			}else if (errtype.equals("XXBS-10003")) {
				errinfo=" 密码为空";
			}else if (errtype.equals("XXBS-10011")) {
				errinfo="关键字为空  ";
			}else if (errtype.equals("XXBS-10012")) {
				errinfo="关键字错误  ";
			}else if (errtype.equals("XXBS-00012")) {
				// This code sits among the 10xxx entries. Its position only matters if an earlier
				// branch could match first, and none can, so the result is the same.
				errinfo="请求次数过多 ";
			}else if (errtype.equals("XXBS-10013")) {
				errinfo="没有找到用户";
			}else if (errtype.equals("XXBS-10014")) {
				errinfo="信号为空  ";
			}else if (errtype.equals("XXBS-10015")) {
				errinfo="信号错误  ";
			}else if (errtype.equals("XXBS-10016")) {
				errinfo="头像或头像原图为空";
			}else if (errtype.equals("XXBS-10017")) {
				errinfo="地区信息不完整";
			}else if (errtype.equals("XXBS-10018")) {
				errinfo="邮箱地址不正确";
			}else if (errtype.equals("XXBS-10019")) {
				errinfo="验证码为空 ";
			}else if (errtype.equals("XXBS-10020")) {
				errinfo="验证码不存在或已过期";
			}else if (errtype.equals("XXBS-10021")) {
				errinfo="验证码不匹配";
			}else if (errtype.equals("XXBS-10022")) {
				errinfo="邮箱已经绑定了其他帐号";
			}else if (errtype.equals("XXBS-10023")) {
				errinfo="邮箱未绑定任何帐号";
			}else if (errtype.equals("XXBS-10024")) {
				errinfo="帐号已经绑定了别的邮箱";
			}else if (errtype.equals("XXBS-10025")) {
				errinfo="解绑类型为空";
			}else if (errtype.equals("XXBS-10026")) {
				errinfo="原密码为空";
			}else if (errtype.equals("XXBS-10027")) {
				errinfo="原密码验证失败";
			}else if (errtype.equals("XXBS-10028")) {
				errinfo="手机号不正确";
			}else if (errtype.equals("XXBS-10029")) {
				errinfo="手机号已经被绑定";
			}else if (errtype.equals("XXBS-10030")) {
				errinfo="帐号已经绑定了别的手机";
			}else if (errtype.equals("XXBS-10031")) {
				errinfo="手机未绑定任何帐号";
			}else if (errtype.equals("XXBS-10032")) {
				errinfo="帐号未绑定手机";
			}else if (errtype.equals("XXBS-10033")) {
				errinfo="通讯录内容为空";
			}else if (errtype.equals("XXBS-10034")) {
				errinfo="帐号未绑定邮箱";
			}else if (errtype.equals("XXBS-10035")) {
				errinfo="学生不可以修改昵称";
			}else if (errtype.equals("XXBS-10036")) {
				errinfo="帐号需绑定手机或者邮箱";
			}else if (errtype.equals("XXBS-120019")) {
				// This six-digit code sits in the 10xxx run. Matching uses the whole string, so
				// its position does not change the result, and "XXBS-12019" would not match it.
				errinfo="短信获取失败";
			}
			else if (errtype.equals("XXBS-20002")) {
				// The 20xxx codes cover classes: head teachers, school and class identifiers,
				// membership, join requests and approvals, and member limits. No XXBS-20001 entry
				// exists, so that code ends in the fallback.
				errinfo="班主任名称为空";
			}else if (errtype.equals("XXBS-20003")) {
				errinfo="学校ID为空";
			}else if (errtype.equals("XXBS-20004")) {
				errinfo="班级号为空";
			}else if (errtype.equals("XXBS-20005")) {
				errinfo="学段为空";
			}else if (errtype.equals("XXBS-20006")) {
				errinfo="学制为空";
			}else if (errtype.equals("XXBS-20007")) {
				errinfo="年级为空";
			}else if (errtype.equals("XXBS-20008")) {
				errinfo="班级ID错误";
			}else if (errtype.equals("XXBS-20009")) {
				errinfo="班级不存在";
			}else if (errtype.equals("XXBS-20010")) {
				errinfo="不是班级成员";
			}else if (errtype.equals("XXBS-20011")) {
				errinfo="不是班主任";
			}else if (errtype.equals("XXBS-20012")) {
				errinfo="审批人学信号为空";
			}else if (errtype.equals("XXBS-20013")) {
				errinfo="角色错误";
			}else if (errtype.equals("XXBS-20014")) {
				errinfo="关联学生姓名为空";
			}else if (errtype.equals("XXBS-20015")) {
				errinfo="申请ID为空";
			}else if (errtype.equals("XXBS-20016")) {
				errinfo="审批结果状态为空";
			}else if (errtype.equals("XXBS-20017")) {
				errinfo="申请不存在";
			}else if (errtype.equals("XXBS-20018")) {
				errinfo="不允许以相同身份重复加入班级";
			}else if (errtype.equals("XXBS-20019")) {
				errinfo="任教科目为空";
			}else if (errtype.equals("XXBS-20020")) {
				errinfo="班级成员类型错误";
			}else if (errtype.equals("XXBS-20021")) {
				errinfo="班主任不能退出班级";
			}else if (errtype.equals("XXBS-20022")) {
				errinfo="学生不能主动退出班级";
			}else if (errtype.equals("XXBS-20023")) {
				errinfo="不能指定自己为班主任";
			}else if (errtype.equals("XXBS-20024")) {
				errinfo="学校不存在";
			}else if (errtype.equals("XXBS-20025")) {
				errinfo="查询类型错误";
			}else if (errtype.equals("XXBS-20026")) {
				// This message states a daily SMS limit only as text. The method itself counts
				// nothing.
				errinfo="超出每日短信条数限制";
			}else if (errtype.equals("XXBS-20027")) {
				errinfo="学生的学信号错误";
			}else if (errtype.equals("XXBS-20028")) {
				errinfo="已经以学生身份加入了班级，不能再增加其他身份";
			}else if (errtype.equals("XXBS-20029")) {
				errinfo="班级人数已达上限";
			}
			else if (errtype.equals("XXBS-40001")) {
				// The 40xxx codes cover topic posts, their pictures, replies, likes and delete
				// permission.
				errinfo="主题图片不能为空";
			}else if (errtype.equals("XXBS-40002")) {
				errinfo="主题ID不能为空";
			}else if (errtype.equals("XXBS-40003")) {
				errinfo="主题不存在";
			}else if (errtype.equals("XXBS-40004")) {
				errinfo="回复内容为空";
			}else if (errtype.equals("XXBS-40005")) {
				errinfo="不允许重复赞主题";
			}else if (errtype.equals("XXBS-40006")) {
				errinfo="没有删除权限";
			}else if (errtype.equals("XXBS-40007")) {
				errinfo="回复ID不能为空";
			}else if (errtype.equals("XXBS-40008")) {
				errinfo="赞ID不能为空";
			}else if (errtype.equals("XXBS-40009")) {
				errinfo="主题内容和图片不能同时为空";
			}else if (errtype.equals("XXBS-40010")) {
				// The 64-character limit appears only inside the message. No length is checked
				// here.
				errinfo="分享标题不能超过64个字符";
			}
			else if (errtype.equals("XXBS-50001")) {
				// The 50xxx codes cover groups: creator, member lists, group IDs, permissions and
				// owner changes.
				errinfo="创建人不能为空";
			}else if (errtype.equals("XXBS-50002")) {
				errinfo="群成员列表不能为空";
			}else if (errtype.equals("XXBS-50003")) {
				errinfo="群ID不能为空";
			}else if (errtype.equals("XXBS-50004")) {
				errinfo="指定的群成员学信号不能为空";
			}else if (errtype.equals("XXBS-50005")) {
				errinfo="没有权限";
			}else if (errtype.equals("XXBS-50006")) {
				errinfo="用户或昵称冲突";
			}else if (errtype.equals("XXBS-50007")) {
				// XXBS-70018 below returns this same text, so a message cannot be mapped back to a
				// single code.
				errinfo="群主不能退出群";
			}else if (errtype.equals("XXBS-50008")) {
				errinfo="群主必须是群内成员";
			}else if (errtype.equals("XXBS-50009")) {
				errinfo="新群主不能为空";
			}else if (errtype.equals("XXBS-50010")) {
				errinfo="原群主不能为空";
			}else if (errtype.equals("XXBS-50011")) {
				errinfo="指定的群不存在";
			}else if (errtype.equals("XXBS-50012")) {
				errinfo="群名称不能为空";
			}else if (errtype.equals("XXBS-50013")) {
				errinfo="群主不允许退群";
			}else if (errtype.equals("XXBS-50014")) {
				errinfo="不允许对班级群直接进行操作";
			}
			else if (errtype.equals("XXBS-60001")) {
				// The 60xxx codes cover public accounts: the linked organisation, following and
				// unfollowing, and event forwarding.
				errinfo="公众号所关联机构不存在";
			}else if (errtype.equals("XXBS-60002")) {
				errinfo="公众号不存在";
			}else if (errtype.equals("XXBS-60003")) {
				errinfo="不可以重复关注该公众号";
			}else if (errtype.equals("XXBS-60004")) {
				errinfo="内部用户不能取消对学校的关注";
			}else if (errtype.equals("XXBS-60005")) {
				errinfo="用户没有关注该公众号";
			}else if (errtype.equals("XXBS-60006")) {
				errinfo="公众号为空";
			}else if (errtype.equals("XXBS-60007")) {
				errinfo="用户不能取消对学信的关注";
			}else if (errtype.equals("XXBS-60008")) {
				errinfo="事件转发失败";
			}
			else if (errtype.equals("XXBS-70001")) {
				// The 70xxx codes cover topic groups: the owning school, names and categories,
				// join requests, membership, owner transfer and administrators.
				errinfo="所属学校ID错误";
			}else if (errtype.equals("XXBS-70002")) {
				errinfo="主题群名称为空或超长";
			}else if (errtype.equals("XXBS-70003")) {
				errinfo="主题群分类不正确";
			}else if (errtype.equals("XXBS-70004")) {
				errinfo="主题群类别不正确";
			}else if (errtype.equals("XXBS-70005")) {
				errinfo="所属学校不存在";
			}else if (errtype.equals("XXBS-70006")) {
				errinfo="主题群ID错误";
			}else if (errtype.equals("XXBS-70007")) {
				errinfo="主题群不存在";
			}else if (errtype.equals("XXBS-70008")) {
				errinfo="不是群内成员";
			}else if (errtype.equals("XXBS-70009")) {
				errinfo="没有群主权限";
			}else if (errtype.equals("XXBS-70010")) {
				errinfo="不允许重复申请入群";
			}else if (errtype.equals("XXBS-70011")) {
				errinfo="已经加入了这个群";
			}else if (errtype.equals("XXBS-70012")) {
				errinfo="群成员数量已达上限";
			}else if (errtype.equals("XXBS-70013")) {
				errinfo="加群申请ID错误";
			}else if (errtype.equals("XXBS-70014")) {
				errinfo="加群申请状态不正确";
			}else if (errtype.equals("XXBS-70015")) {
				errinfo="加群申请不存在";
			}else if (errtype.equals("XXBS-70016")) {
				errinfo="要移除的群成员ID错误";
			}else if (errtype.equals("XXBS-70017")) {
				errinfo="操作人ID错误";
			}else if (errtype.equals("XXBS-70018")) {
				errinfo="群主不能退出群";
			}else if (errtype.equals("XXBS-70019")) {
				errinfo="新群主不是群成员";
			}else if (errtype.equals("XXBS-70020")) {
				errinfo="原群主不是群成员";
			}else if (errtype.equals("XXBS-70021")) {
				errinfo="主题群id串错误";
			}else if (errtype.equals("XXBS-70022")) {
				errinfo="新老群主不能是同一人";
			}else if (errtype.equals("XXBS-70023")) {
				errinfo="群主不能设置管理员";
			}else if (errtype.equals("XXBS-70024")) {
				errinfo="新管理员不是群成员";
			}else if (errtype.equals("XXBS-70025")) {
				errinfo="要设置的群成员已经是管理员";
			}else if (errtype.equals("XXBS-70026")) {
				errinfo="该成员不是管理员";
			}else if (errtype.equals("XXBS-70027")) {
				errinfo="key值不能为空";
			}else if (errtype.equals("XXBS-70028")) {
				errinfo="推荐设置不能为空";
			}
			else if (errtype.equals("XXBS-71002")) {
				// The 71xxx codes start at 71002. "XXBS-71001" matches nothing and returns
				// "其它类型错误:XXBS-71001", which is the same handling any unknown code gets.
				errinfo="投诉数据为空";
			}else if (errtype.equals("XXBS-71003")) {
				errinfo="举报人不能为空";
			}else if (errtype.equals("XXBS-71004")) {
				errinfo="举报对象不能为空";
			}else if (errtype.equals("XXBS-71005")) {
				errinfo="举报原因不能为空";
			}else if (errtype.equals("XXBS-71006")) {
				errinfo="举报类型不能为空";
			}
			else if (errtype.equals("XXBS-72001")) {
				// The 72xxx codes check the required fields of a share: target, type, channel and
				// article ownership.
				errinfo="分享目标targetID不能为空";
			}else if (errtype.equals("XXBS-72002")) {
				errinfo="分享类型不能为空";
			}else if (errtype.equals("XXBS-72003")) {
				errinfo="分享渠道不能为空";
			}else if (errtype.equals("XXBS-72004")) {
				errinfo="分享文章归属不能为空";
			}
			else if (errtype.equals("XXBS-90001")) {
				// The 90xxx codes cover broadcasts, surveys, forums, posts, user numbers and
				// adverts.
				errinfo="广播不存在";
			}else if (errtype.equals("XXBS-90002")) {
				errinfo="小调查不存在";
			}else if (errtype.equals("XXBS-90003")) {
				errinfo="小调查选项不存在";
			}else if (errtype.equals("XXBS-90004")) {
				errinfo="小调查记录不存在";
			}else if (errtype.equals("XXBS-90005")) {
				errinfo="贴吧不存在";
			}else if (errtype.equals("XXBS-90006")) {
				errinfo="帖子不存在";
			}else if (errtype.equals("XXBS-90007")) {
				errinfo="帖子回复不存在";
			}else if (errtype.equals("XXBS-90008")) {
				errinfo="学信号不存在";
			}else if (errtype.equals("XXBS-90009")) {
				errinfo="Uuid不存在";
			}else if (errtype.equals("XXBS-900010")) {
				// This code and the three after it have six digits. For example, "XXBS-90010"
				// matches nothing and gets the generic fallback text, not the broadcast message.
				errinfo="广播未知错误";
			}else if (errtype.equals("XXBS-900011")) {
				errinfo="贴吧未知错误";
			}else if (errtype.equals("XXBS-900012")) {
				errinfo="广告不存在";
			}else if (errtype.equals("XXBS-900013")) {
				errinfo="广告未知错误";
			}
			else if (errtype.equals("XXBS-110001")) {
				// The 110xxx codes cover school-side queries: the school ID and key, time ranges,
				// bills, student and parent numbers, limits and campus cards. No 110005 entry
				// exists.
				errinfo="学校ID和秘钥不匹配";
			}else if (errtype.equals("XXBS-110002")) {
				errinfo="lastTime错误";
			}else if (errtype.equals("XXBS-110003")) {
				errinfo="开始时间错误";
			}else if (errtype.equals("XXBS-110004")) {
				errinfo="结束时间错误";
			}else if (errtype.equals("XXBS-110006")) {
				errinfo="账单ID不能为空";
			}else if (errtype.equals("XXBS-110007")) {
				errinfo="学生学信号错误";
			}else if (errtype.equals("XXBS-110008")) {
				errinfo="家长学信号错误";
			}else if (errtype.equals("XXBS-110009")) {
				errinfo="家长控制值错误";
			}else if (errtype.equals("XXBS-110010")) {
				errinfo="每日限额错误";
			}else if (errtype.equals("XXBS-110011")) {
				errinfo="该用户没有校园卡";
			}else if (errtype.equals("XXBS-110012")) {
				errinfo="校园卡不可用";
			}
			else if (errtype.equals("XXBS-120001")) {
				// The 120xxx codes cover exam paper scanning and marking: operator, student and
				// paper lookup, marking rights and times, answer-sheet data and scores.
				errinfo="文件ID错误";
			}else if (errtype.equals("XXBS-120002")) {
				errinfo="没有找到操作人的相关信息，请联系系统管理员";
			}else if (errtype.equals("XXBS-120003")) {
				errinfo="没有查到这个学生的信息，请查看学信号是否填错";
			}else if (errtype.equals("XXBS-120004")) {
				errinfo="没有查到这套试题相关信息，请查看试卷号是否填错";
			}else if (errtype.equals("XXBS-120005")) {
				errinfo="对不起，该试卷只有出卷人可以阅卷，您无权扫描";
			}else if (errtype.equals("XXBS-120006")) {
				errinfo="对不起，该试卷只有同年级同学科的教师可以扫描，请确认";
			}else if (errtype.equals("XXBS-120007")) {
				errinfo="对不起，现在不是阅卷时间";
			}else if (errtype.equals("XXBS-120008")) {
				errinfo="对不起，您还没有安排过考试";
			}else if (errtype.equals("XXBS-120009")) {
				errinfo="该考生不在试卷分配考试的班级里面，请确认";
			}else if (errtype.equals("XXBS-120010")) {
				// Braces such as {key} are returned as literal text, because this method
				// substitutes nothing. Codes 120010 and 120017 use {key`}, while 120012 and 120013
				// use {questionNo}, so the caller must know which name to replace.
				errinfo="第{key}题没有找到对应的答题卡信息，请联系管理员";
			}else if (errtype.equals("XXBS-120011")) {
				errinfo="没有找到对应的答题卡答案信息，请联系管理员";
			}else if (errtype.equals("XXBS-120012")) {
				errinfo="第{questionNo}题没有找到对应的答题卡信息，请联系管理员";
			}else if (errtype.equals("XXBS-120013")) {
				errinfo="第{questionNo}题得分超出了该题总分，请确认！";
			}else if (errtype.equals("XXBS-120014")) {
				errinfo="没有找到与该套试卷的题干信息，请联系管理员";
			}else if (errtype.equals("XXBS-120015")) {
				errinfo="答题卡上传的答题结果集为空，请联系管理员";
			}else if (errtype.equals("XXBS-120016")) {
				errinfo="家长不可参加考试";
			}else if (errtype.equals("XXBS-120017")) {
				errinfo="第{key}题没有答案";
			}
			
			else if (errtype.equals("XXEDU-0001")) {
				// The XXEDU codes have four digits and cover settings lists, parameter format,
				// posts, replies, likes and topic tags. Several of these texts end in spaces.
				errinfo="设置列表为空  ";
			}else if (errtype.equals("XXEDU-0002")) {
				errinfo="参数格式不正确  ";
			}else if (errtype.equals("XXEDU-0003")) {
				errinfo="帖子ID为空   ";
			}else if (errtype.equals("XXEDU-0004")) {
				errinfo="帖子不存在 ";
			}else if (errtype.equals("XXEDU-0005")) {
				errinfo="参数不全   ";
			}else if (errtype.equals("XXEDU-0006")) {
				errinfo="分享目标targetID不能为空   ";
			}else if (errtype.equals("XXEDU-0007")) {
				errinfo="分享渠道不能为空   ";
			}else if (errtype.equals("XXEDU-0008")) {
				errinfo="帖子不允许回复   ";
			}else if (errtype.equals("XXEDU-0009")) {
				errinfo="回复ID不能为空   ";
			}else if (errtype.equals("XXEDU-0010")) {
				errinfo="帖子回复不存在 ";
			}else if (errtype.equals("XXEDU-0011")) {
				errinfo="没有删除权限   ";
			}else if (errtype.equals("XXEDU-0012")) {
				errinfo="不允许重复赞 ";
			}else if (errtype.equals("XXEDU-0013")) {
				errinfo="赞ID不能为空   ";
			}else if (errtype.equals("XXEDU-0014")) {
				errinfo="赞不存在   ";
			}else if (errtype.equals("XXEDU-0015")) {
				errinfo="话题标签为空  ";
			}else if (errtype.equals("XXBS-00002")) {
				errinfo="签名为空";
			}else {
				errinfo="其它类型错误:"+errtype;
			}
			
		}
		// The result is "" for null or XXBS-00001, otherwise the mapped text or the fallback text,
		// so it is never null.
		return errinfo;
	}

}
