/*
 * Weex module that turns calls from page script into native screen navigation.
 * skipViewControllerWithParam dispatches on the payload's "name" field to start one of many
 * activities, some with extras taken from the payload. The other methods open article pages, an
 * external app through a URI scheme, or screens gated on membership, verification status or
 * whether a package is installed. clickToChangeTabBar posts an EventBus event instead of starting
 * a screen, and queryState asks the server whether an activity is running before opening it. Every
 * start uses the Weex instance's context.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.ui.communityservice.CommunityServiceActivity;
import cn.com.solvovex.unicornaged.ui.dbquery.DbQueryActivity;
import cn.com.solvovex.unicornaged.ui.familynumber.activity.FamilynumberManagerActivity;
import cn.com.solvovex.unicornaged.ui.healthdata.HealthDataActivity;
import cn.com.solvovex.unicornaged.ui.healthmanagement.HealthmanagementActivity;
import cn.com.solvovex.unicornaged.ui.hotevent.HotEventActivity;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.StateBean;
import cn.com.solvovex.unicornaged.ui.jbquery.JbQueryActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.main.messagelist.MessageListActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.ImageGridActivity;
import cn.com.solvovex.unicornaged.ui.retiredtodo.RetiredTodoActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.NewUnitWorkerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.SeekMedicalActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipDetailActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipInfoActivity;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigatorModule extends WXModule {

	private static final String WEEX = "cn.com.solvovex.mhsc.android.intent.category.WEEX";
	private static final String URL = "url";
	private static final String INSTANCE_ID = "instanceId";
	private static final String TAG = "Navigator";

	public static final String CALLBACK_RESULT = "result";
	public static final String CALLBACK_MESSAGE = "message";
	public static final String MSG_SUCCESS = "WX_SUCCESS";
	public static final String MSG_FAILED = "WX_FAILED";
	public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";


	/**
	 * Runs on the UI thread; "dwys", "retirement_progress" and any name matching no branch do
	 * nothing, and a null name matches nothing because each test calls equals on the literal.
	 */
	@JSMethod(uiThread = true)
	public void skipViewControllerWithParam(JSONObject jsonObject){

		String name = jsonObject.getString("name");
		// Only the "agency" branch reads this value, passing it on as the type extra.
		String params = jsonObject.getString("type");

		if ("dwys".equals(name)){

		}else if ("commission".equals(name)){
			// Names the target with an explicit ComponentName in the current package, which starts
			// the same activity a class-based intent would.
			ComponentName comp = new ComponentName(mWXSDKInstance.getContext().getPackageName(), RetiredTodoActivity.class.getName());
			Intent intent = new Intent();
			intent.setComponent(comp);
			mWXSDKInstance.getContext().startActivity(intent);
		}else if ("photomanage".equals(name)){
			ComponentName comp = new ComponentName(mWXSDKInstance.getContext().getPackageName(), ImageGridActivity.class.getName());
			Intent intent = new Intent();
			intent.setComponent(comp);
			mWXSDKInstance.getContext().startActivity(intent);
		}else if ("motionstatistics".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(),HealthDataActivity.class);
			mIntent.putExtra("pageIndex",0);
			// Checked after the intent is built; with an empty or null device ID a short toast is
			// shown and nothing starts, otherwise the screen opens with pageIndex 0.
			if(TextUtils.isEmpty(UserInfo.getDeviceID())){
				Toast.makeText(mWXSDKInstance.getContext(), "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
                return;
			}
			mWXSDKInstance.getContext().startActivity(mIntent);
		}else if ("vipmember".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(), VipInfoActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("familynumbermanagement".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(), FamilynumberManagerActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("healthmanagement".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(), HealthmanagementActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("daijiaohuifei".equals(name)){

			// Same target as "vipmember"; both names open VipInfoActivity.
			Intent mIntent=new Intent(mWXSDKInstance.getContext(), VipInfoActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("payforhyzx".equals(name)){

			// options must be an object holding all seven keys read below: a missing options field
			// leaves option null, and a missing key makes toString throw NullPointerException.
			// Name and phone are sent as empty strings and type is fixed to "goods".
			JSONObject option = (JSONObject) jsonObject.get("options");
			Intent mIntent=new Intent(mWXSDKInstance.getContext(), VipDetailActivity.class);
			mIntent.putExtra("xm" , "");
			mIntent.putExtra("phone" , "");
			mIntent.putExtra("spdm" , option.get("spdm").toString());
			mIntent.putExtra("spmc" , option.get("spmc").toString());
			mIntent.putExtra("spxq" , option.get("spxq").toString());
			mIntent.putExtra("scjg" , option.get("scjg").toString());
			mIntent.putExtra("hyjg" , option.get("hyjg").toString());
			mIntent.putExtra("jfjg" , option.get("jfjg").toString());
			mIntent.putExtra("xslx" , option.get("xslx").toString());
			mIntent.putExtra("type","goods");
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("agency".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(), DbQueryActivity.class);
			mIntent.putExtra("type",params);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("gxb".equals(name)){

			Intent mIntent=new Intent(mWXSDKInstance.getContext(), JbQueryActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);

		}else if ("tgpt".equals(name)){
			Intent mIntent = new Intent(mWXSDKInstance.getContext(), NewUnitWorkerActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);
		}else if ("retirement_progress".equals(name)){
			
		}else if ("running_activity".equals(name)){
			// Activity id "002" is checked with the server first; see queryState for which replies
			// open a screen.
			queryState("002");
		}else if ("community_service".equals(name)) { //便民社服
			Intent mIntent = new Intent(mWXSDKInstance.getContext(), CommunityServiceActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);
		}else if ("activity_list".equals(name)) { //活动列表
			Intent mIntent = new Intent(mWXSDKInstance.getContext(), HotEventActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);
		}else if ("shopping_center".equals(name)) { //商城中心
			Intent mIntent = new Intent(mWXSDKInstance.getContext(), MallActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);
		}else if ("message_list".equals(name)) { //消息列表
			Intent mIntent=new Intent(mWXSDKInstance.getContext(), MessageListActivity.class);
			mWXSDKInstance.getContext().startActivity(mIntent);
		}
	}

	/**
	 * Posts a CommonEvent tagged "gotomap" with the tab index; the subscribers act on it, so the
	 * index is not checked here.
	 */
	@JSMethod(uiThread = true)
	public void clickToChangeTabBar(int index) {
		//通过EventBus处理H5点击之后底部导航栏联动的功能
		EventBus.getDefault().post(new CommonEvent("gotomap", index));
	}

	//文章链接跳转
	@JSMethod(uiThread = true)
	public void skipArticleWeb(String url ,String title) {
		// Sends url and title unchecked together with type "article" to WebActivity.
		Intent mIntent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
		mIntent.putExtra("url", url);
		mIntent.putExtra("title", title);
		mIntent.putExtra("type", "article");
		mWXSDKInstance.getContext().startActivity(mIntent);
	}

	@JSMethod(uiThread = true)
	public void loadMbxfComps() {
		// Implicit VIEW intent on an alipays: URI; startActivity throws ActivityNotFoundException
		// when no installed app handles that scheme.
		Intent intent_Mbxf = new Intent("android.intent.action.VIEW");
		String url="alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID";
		intent_Mbxf.setData(Uri.parse(url));
		mWXSDKInstance.getContext().startActivity(intent_Mbxf);
	}

	/**
	 *@Description: 根据会员标志和等级判断跳转页面的逻辑
	 */
	@JSMethod(uiThread = true)
	public void loadActivities() {
		String vipflag = UserInfo.getVipflag();// 获取vipflag
		// getVipLevel must return an integer string, since null or non-numeric text makes parseInt
		// throw NumberFormatException. For example, flag "1" with level "2" opens the userLuck
		// page, while level "1" or any other flag falls through to the installed-package check.
		int vipLevel = Integer.parseInt(UserInfo.getVipLevel());// 获取vip等级

		if ("1".equals(vipflag) && vipLevel > 1) {
			Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
			intent.putExtra("type", "userLuck");
			mWXSDKInstance.getContext().startActivity(intent);
		} else {
			//判断是否安装了"微信"
			if (isWeixinAvilible(mWXSDKInstance.getContext())) {
				// 打开微信小程序
				Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
				// Reached only when the com.tencent.mm package is installed; otherwise a long
				// toast asks the user to install that client.
				intent.putExtra("type", "wxxcx");
				mWXSDKInstance.getContext().startActivity(intent);
			} else {
				// 未安装微信，提示用户
				Toast.makeText(mWXSDKInstance.getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 *@Description: 根据实名认证状态跳转就医页面
	 */
	@JSMethod(uiThread = true)
	public void loadMedication() {
		// Flags "1" and "4" both count as verified; any other value, null included, gets a centred
		// short toast instead of the screen.
		if ("1".equals(UserInfo.getAuthenticationflag()) || "4".equals(UserInfo.getAuthenticationflag())) {
			//如果实名认证过了，就跳到就医引导界面
			Intent intent = new Intent(mWXSDKInstance.getContext(), SeekMedicalActivity.class);
			mWXSDKInstance.getContext().startActivity(intent);
		} else {
			Toast toast = Toast.makeText(mWXSDKInstance.getContext(), "请先进行实名认证", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 *@Description: 判断设备是否安装了“微信”
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Checks each installed package for an exact match on com.tencent.mm and returns at the
		// first hit; a null list counts as not installed.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Sends the os value and the activity id to a fixed URL through CommonRequestManager; the
	 * reply is handled in the callback on the same context.
	 */
	private void queryState(String actid) {
		final HashMap<String, String> params = new HashMap<>();
		params.put("os", SharedData.SharedRequestInData.getOs());
		params.put("actid", actid);
		String url ="https://api.example/unicorn_aged/secure/queryActivityById ";
		CommonRequestManager.getInstance(mWXSDKInstance.getContext()).requestAsyn(url, 1, params,
				new CommonRequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						// The reply is turned back into text and parsed into StateBean. Errorcode
						// "1" shows the server's errortext. Otherwise status "1" calls
						// ZJUtils.getParameterOfLoveSportsData, "0" reports that the activity has
						// not started, "2" reports that it has ended, and any other status does
						// nothing.
						StateBean bean = new Gson().fromJson(result.toString(),StateBean.class);
						if ("1".equals(bean.getErrorcode())){
							Toast.makeText(mWXSDKInstance.getContext(), bean.getErrortext(), Toast.LENGTH_SHORT).show();
						}else {
							if ("1".equals(bean.getStatus())) {
								//跳转
								ZJUtils.getParameterOfLoveSportsData(mWXSDKInstance.getContext());
							}else if ("0".equals(bean.getStatus())){
								Toast.makeText(mWXSDKInstance.getContext(), "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
							}else if ("2".equals(bean.getStatus())){
								Toast.makeText(mWXSDKInstance.getContext(), "该活动已结束", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						// A failed request only shows the error message, and nothing is retried.
						Toast.makeText(mWXSDKInstance.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
