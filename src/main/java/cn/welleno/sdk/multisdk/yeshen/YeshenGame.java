/*
 * Adapts the Nox game SDK (NoxSDKPlatform) to the common multi-SDK game interfaces. It initialises
 * the SDK from the configured app id and key, then drives login, payment, logout, account
 * switching, role reporting and lifecycle forwarding through it. Most SDK calls report back
 * through a listener whose status code picks a log line, a toast, and sometimes a login, pay or
 * logout callback. sdk_init_OK is set only by the init listener and gates login, pay and the
 * resume, pause and destroy forwards; when login or pay finds the SDK not ready, initTryAgain
 * re-runs init and the success branch replays the stored action. logout_OK links the logout
 * listeners to switchAccount, which reports an account change only after a logout has succeeded.
 */
package cn.welleno.sdk.multisdk.yeshen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.bignox.sdk.INoxLogAgent;
import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

/**
 * 
 * ClassName:YeshenGame <br/>
 * Function: 夜神SDK <br/>
 */
public class YeshenGame extends CommonGame implements MultiSDKMoreLifeManageInterface,MultiSDKLifeMangeInterface,MultiSDKDataInterface,MultiSDKSwitchAccountInterface,MultiSDKCallBackInterface,MultiSDKRoleInfoInterface {

	/**
	 * Becomes true only when the init listener reports 1005, and every other listed init status
	 * sets it false. While it is false, login and pay go to initTryAgain, and resume, pause and
	 * destroy skip the SDK.
	 */
	private boolean sdk_init_OK=false;
	/**
	 * Set true when either logout listener in cancelAccount reports 0, and false on their listed
	 * failure statuses and on exit status 4101. switchAccount reads it to decide whether to send
	 * the account-change callback, then clears it.
	 */
	private boolean logout_OK=false;
	private final static int ACTION_TYPE_LOGIN = 1;
	private final static int ACTION_TYPE_PAY = 2;
	/**
	 * actionType holds ACTION_TYPE_LOGIN or ACTION_TYPE_PAY, the action to replay after a retried
	 * init.
	 */
	private int actionType;
	private RoleInfo roleInfo;
	/**
	 * Filled by submitRoleData. createKSUserRoleEntity copies its user id, so submitRoleData must
	 * run before submitRoleInfo for the id to be sent.
	 */
	private UserInfo userInfo;
	private String appId;
	private String appKey;
	public YeshenGame(Context mContext, ConfigInfo configBean) {
		super(mContext,configBean);
		// The id and key are read once here, and both onCreate and initTryAgain reuse them for
		// every init attempt.
		appId = configInfo.getAppid();
		appKey = configInfo.getAppkey();
		Utils.showLog(Utils.DEBUG, "CommonGame", "Yeshen_sdk init");
	}
	/**
	 * 
	 * newInstance:(实例化YeshenGame).
	 * @param mContext
	 * @param configBean
	 * @return
	 */
	public static YeshenGame newInstance(Context mContext, ConfigInfo configBean){
		// Each call builds a separate instance with its own init and logout flags.
		return new YeshenGame(mContext,configBean);
	}
	
	@Override
	public void onCreate(Context mContext) {
		// A null context skips init entirely and leaves sdk_init_OK false. The context is stored
		// first because initYSSDK hands it to the SDK and the init listener shows its toasts on
		// it.
		if(mContext!=null){
			context = mContext;
			initYSSDK(appId,appKey);
		}
	}

	/**
	 * 
	 * initYSSDK:(初始化SDK).
	 * 
	 * @param appId
	 * @param appKey
	 */
	private void initYSSDK(String appId, String appKey) {
		// An empty id or key returns before the SDK is called, so no listener runs and sdk_init_OK
		// stays false. A later login or pay then goes to initTryAgain, which reaches this same
		// return.
		if (Utils.isEmpty(appId) || Utils.isEmpty(appKey)) {
			return;
		}

		KSAppEntity appInfo = new KSAppEntity();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		
		// The outcome arrives only through this listener, and its status chooses between marking
		// the SDK ready and showing a failure toast.
		NoxSDKPlatform.init(appInfo, context, new OnInitListener() {
			
			@Override
			public void finish(NoxEvent<KSAppEntity> noxEvent) {
				// Statuses 1001 to 1004 and 1006 all clear sdk_init_OK and show their message. Any
				// unlisted status leaves the flag as it was.
				int status = noxEvent.getStatus();
	            switch (status){
	                case 1001:
	                    sdk_init_OK = false;
	                    Log.i("intYSSDK~~~", "Status: 网络不可用");
	                    Toast.makeText(context,"网络不可用",Toast.LENGTH_LONG).show();
	                    break;
	                case 1002:
	                    sdk_init_OK = false;
	                    Log.i("intYSSDK~~~", "Status: 请求链接超时");
	                    Toast.makeText(context, "请求链接超时", Toast.LENGTH_LONG).show();  
	                    break;
	                case 1003:
	                    sdk_init_OK = false;
	                    Log.i("intYSSDK~~~", "Status: SDK未初始化");
	                    Toast.makeText(context,"SDK未初始化",Toast.LENGTH_LONG).show();
	                    break;
	                case 1004:
	                    sdk_init_OK = false;
	                    Log.i("intYSSDK~~~", "Status: SDK初始化进行中");
	                    Toast.makeText(context,"SDK初始化进行中",Toast.LENGTH_LONG).show();
	                    break;
	                case 1005:
	                    // The flag is set before the logout listener is registered and before the
	                    // replay. That way the replayed doLogin or doSdkPay sees the SDK as ready
	                    // and calls it instead of asking for another retry.
	                    sdk_init_OK = true;
	                    cancelAccount(2);//--注册退出浮窗
	                    // If init was re-run by initTryAgain, the action that triggered it is
	                    // replayed once, chosen by actionType. Clearing it keeps a second answer
	                    // (onCreate's init and the retry's both answer) from replaying it again.
	                    if(isTryAgain){
		                    switch(actionType){
			    				case ACTION_TYPE_LOGIN:
			    					doLogin();
			    					break;
			    				case ACTION_TYPE_PAY:
			    					doSdkPay();
			    					break;
		                    }
		                    actionType = 0;
	                    }
	                    break;
	                case 1006:
	                    sdk_init_OK = false;
	                    Log.i("intYSSDK~~~", "Status: SDK初始化失败");
	                    Toast.makeText(context,"SDK初始化失败",Toast.LENGTH_LONG).show();
	                    break;
	                default:
	                	break;	                	
	            }
			}
		});
	}
	/**
	 * 
	 * initTryAgain:失败重试
	 * @param actionType
	 */
	private void initTryAgain(int actionType){
		// Example: a first login while init is not ready stores ACTION_TYPE_LOGIN, sets isTryAgain
		// and starts init again; a 1005 answer then replays doLogin. Once isTryAgain is set,
		// further calls do nothing here, so the retry cannot loop.
		if(!isTryAgain){
			// actionType must be stored before init starts, because the 1005 branch reads it to
			// decide what to replay.
			this.actionType = actionType;
			isTryAgain = true;
			initYSSDK(appId, appKey);
		}
	}
	
	@Override
	protected void doLogin() {
		// When the SDK is not ready this falls to initTryAgain. If isTryAgain is already set, that
		// call does nothing and the caller gets neither a success nor a failure.
		if(sdk_init_OK){
			NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
				
				@Override
				public void finish(NoxEvent<KSUserEntity> noxEvent) {
					int status = noxEvent.getStatus();
					switch (status){
	                    case 0:
	                        Log.i("doLogin~~~", "Status: 登录成功");
	                        // The uid and access token come from the event's user entity and are
	                        // handed to onGotUserInfoByToken with the token first, then the uid.
	                        String uid = noxEvent.getObject().getUid(); // 用户UID
	                        String token = noxEvent.getObject().getAccessToken(); // 用户Token
	                        onGotUserInfoByToken(token,uid);
	                        break;
	                    case 1001:
	                        Log.i("doLogin~~~", "Status: 网络不可用");
	                        Toast.makeText(activity,"网络不可用",Toast.LENGTH_LONG).show();
	                        onLoginFail(Contants.LOGIN_FAIL_CODE, "网络不可用");
	                        break;
	                    case 1002:
	                        Log.i("doLogin~~~", "Status: 请求链接超时");
	                        Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();
	                        onLoginFail(Contants.LOGIN_FAIL_CODE, "请求链接超时");
	                        break;
	                    case 1003:
	                        Log.i("doLogin~~~", "Status: SDK未初始化");
	                        Toast.makeText(activity, "SDK未初始化", Toast.LENGTH_LONG).show();
	                        // If the SDK reports itself uninitialised after a retry has already
	                        // been used, login fails; otherwise a single init retry is started and
	                        // login is replayed if it succeeds.
	                        if(isTryAgain){
	                        	onLoginFail(Contants.LOGIN_FAIL_CODE, "SDK未初始化");
	                        }else{
	                        	initTryAgain(ACTION_TYPE_LOGIN);
	                        }
	                        break;
	                    // This in-progress status only shows a toast, and no success or failure is
	                    // reported to the caller.
	                    case 1111:
	                        Log.i("doLogin~~~", "Status: 登录账号中");
	                        Toast.makeText(activity, "登录账号中", Toast.LENGTH_LONG).show();
	                        break;
	                    case 1112:
	                        Log.i("doLogin~~~", "Status: 登录失败");
	                        Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
	                        onLoginFail(Contants.LOGIN_FAIL_CODE, "登录失败");                        
	                        break;
	                    case 1116:
	                        Log.i("doLogin~~~", "Status: 取消登录");
	                        Toast.makeText(activity, "取消登录", Toast.LENGTH_LONG).show();
	                        // A user cancel is reported with LOGIN_CANCEL_CODE, while the other
	                        // failures use LOGIN_FAIL_CODE.
	                        onLoginFail(Contants.LOGIN_CANCEL_CODE, "取消登录");
	                        break;
		                default:
		                	break;
					}
					
				}
			});
		}else{
			initTryAgain(ACTION_TYPE_LOGIN);
		}
				
	}

	@Override
	protected void doSdkPay() {
		// Pay runs only when the stored context is an Activity; any other context returns without
		// a callback. The cast is kept in activity, which the pay listener uses for its toasts.
		if (context instanceof Activity) {
			activity = (Activity) context;
			
			KSConsumeEntity ksConsumeEntity = buildOrderInfo();
			// A null order means no payInfo or an empty orderNumber. It returns silently before
			// the init check, so a missing order never starts a retry.
			if(ksConsumeEntity == null){
		    	return;
		    }
			
			// The role sent with the payment has an empty id and name rather than the role passed
			// to submitRoleInfo.
			KSUserRoleEntity roleEntity = new KSUserRoleEntity();
			roleEntity.setRoleId(""); //设置游戏角色编号
			roleEntity.setRoleName(""); //设置游戏角色名称
			
			if(sdk_init_OK){
				NoxSDKPlatform.getInstance().noxConsume(ksConsumeEntity, roleEntity, new OnConsumeListener() {	
					@Override
					public void finish(NoxEvent<KSConsumeEntity> noxEvent) {
						// 0 calls callPaySuccess. 1001, 1002, 1503 and 1509 call callPayFail with
						// the SDK's own status and message. 1003 retries or fails like login does,
						// and 1502 and 1510 only show a toast.
						switch (noxEvent.getStatus()){
							case 0:
								callPaySuccess();
								break;
							case 1001:
								Log.i("doSdkPay~~~", "Status: 网络不可用");
                                Toast.makeText(activity,"网络不可用",Toast.LENGTH_LONG).show();
								callPayFail(noxEvent.getStatus(), noxEvent.getMessage());
								break;
							case 1002:
								Log.i("doSdkPay~~~", "Status:  请求链接超时");
								Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();
								callPayFail(noxEvent.getStatus(), noxEvent.getMessage());
								break;
							case 1003:
								Log.i("doSdkPay~~~", "Status: SDK未初始化");
								Toast.makeText(activity, "SDK未初始化", Toast.LENGTH_LONG).show();
								if(isTryAgain){
									callPayFail(noxEvent.getStatus(), noxEvent.getMessage());
								}else{
									initTryAgain(ACTION_TYPE_PAY);
								}
								break;
							case 1502:
								Log.i("doSdkPay~~~", "Status: 正在支付中");
								Toast.makeText(activity, "正在支付中",Toast.LENGTH_LONG).show(); 
								break;
							case 1503:
								callPayFail(noxEvent.getStatus(), noxEvent.getMessage());
								break;
							case 1510:
								Log.i("doSdkPay~~~", "Status: 支付金额不合法");
								Toast.makeText(activity, "支付金额不合法", Toast.LENGTH_LONG).show(); 
								break;
							case 1509:
								callPayFail(noxEvent.getStatus(), noxEvent.getMessage());
								break;
							default:
								break;
						}
					}
				});
				
			}else{
				initTryAgain(ACTION_TYPE_PAY);
			}
		}
	}
	/**
     * 
     * buildOrderInfo:(创建订单).
     * @return
     */
    private KSConsumeEntity buildOrderInfo() {
    	// Both the pay data and the order number are needed; if either is missing, doSdkPay stops.
    	if(payInfo == null || Utils.isEmpty(orderNumber)){
    		return null;
    	}
    	KSConsumeEntity ksConsumeEntity = new KSConsumeEntity();
    	ksConsumeEntity.setGoodsTitle(payInfo.getProductName()); // 商品名
    	ksConsumeEntity.setGoodsOrderId(orderNumber); // 订单号
    	ksConsumeEntity.setPrivateInfo(""); // 私有字段
    	// The amount is scaled by 100 and rounded to the nearest whole unit: 6.5 becomes 650.0 and
    	// then 650. Rounding also keeps a product such as 649.9999 from dropping to 649, which a
    	// plain cast would do.
    	ksConsumeEntity.setOrderCoin(Math.round(payInfo.getAmount()*100.0)); // 订单金额(分(人民币))
    	ksConsumeEntity.setNotifyUrl(""); // 支付结果通知地址
    	return ksConsumeEntity;
	}
	
	
	@Override
	protected void doSdkLogout() {
		// Status 0 from noxExit logs the account out through cancelAccount(1) and then sends
		// GAME_LOGOUT_CODE if a listener is set. That callback does not depend on the result of
		// noxLogout.
		NoxSDKPlatform.getInstance().noxExit(new OnExitListener(){
            @Override
            public void finish(NoxEvent<KSAppEntity> noxEvent) {
            	int status = noxEvent.getStatus();
                switch (status){
                    case 0:
                    	cancelAccount(1);
                    	if(cbListener!=null){
                    		cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                    	}			
                        break;
                    case 1:
                        Log.i("doSdkLogout~~~exitGame", "Status: 退出失败");
                        Toast.makeText(context,"退出失败",Toast.LENGTH_LONG).show();
                        break;
                    case 1001:
                        Log.i("doSdkLogout~~~exitGame", "Status: 网络不可用");
                        Toast.makeText(context,"网络不可用",Toast.LENGTH_LONG).show();
                        break;
                    case 1002:
                        Log.i("doSdkLogout~~~exitGame", "Status: 请求链接超时");
                        Toast.makeText(context, "请求链接超时", Toast.LENGTH_LONG).show();  
                        break;
                    case 1003:
                        Log.i("doSdkLogout~~~exitGame", "Status: SDK未初始化");
                        Toast.makeText(context, "SDK未初始化", Toast.LENGTH_LONG).show();
                        break;
                    // Cancelling the exit clears logout_OK, so a following account switch sends no
                    // account-change callback.
                    case 4101:
                        Log.i("doSdkLogout~~~exitGame", "Status: 退出取消");
                        Toast.makeText(context,"退出取消",Toast.LENGTH_LONG).show();
                        logout_OK = false;
                        break;
                    case 4102:
                        Log.i("doSdkLogout~~~exitGame", "Status: 退出功能未实现");
                        Toast.makeText(context,"退出功能未实现",Toast.LENGTH_LONG).show();		
                        break;
	                default:
	                	break;
                }
            }
        });
	}

	/**
	 * Stop, start and restart make no SDK call; the methods exist only to satisfy the lifecycle
	 * interface.
	 */
	@Override
	public void onStop(Context mContext) {
	}

	@Override
	public void onStart(Context mContext) {
		
	}

	@Override
	public void onRestart(Context mContext) {
	}

	@Override
	public void onResume(Context mContext) {
		// Resume, pause and destroy are forwarded only after a successful init, so they are
		// skipped while the SDK has not reported ready.
		if(sdk_init_OK){
			NoxSDKPlatform.getInstance().noxResume();
		}
	}

	@Override
	public void onPause(Context mContext) {
		if(sdk_init_OK){
			NoxSDKPlatform.getInstance().noxPause();
		}
	}

	@Override
	public void onDestroy(Context mContext) {
		if(sdk_init_OK){
			NoxSDKPlatform.getInstance().noxDestroy();
		}
	}
	
	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// A null listener is ignored and the previously set listener is kept.
		if(listener!=null){
			cbListener = listener;
		}
	}

	@Override
	public void submitRoleData(Context mContext, UserInfo userInfo) {
		// Only stores the context and user; createKSUserRoleEntity later reads userInfo when
		// building role entities.
		this.context = mContext;
		this.userInfo = userInfo;
	}

	@Override
	public void submitRoleInfo(Context mContext, RoleInfo roleInfo,int submitType) {
		this.context = mContext;
		this.roleInfo = roleInfo;
		// The entity is built before the switch. For a submitType other than 1, 2 or 3, it is
		// built and then discarded.
		KSUserRoleEntity userRoleEntity = createKSUserRoleEntity(roleInfo);
		 
		switch (submitType) {
		case 1:
			// 进入游戏
			NoxSDKPlatform.getInstance().noxEntryGame(userRoleEntity, new OnEntryListener() {
				@Override
				public void finish(NoxEvent<KSUserRoleEntity> noxEvent) {
				}
			});
			break;
		case 2:
			// 创建角色
			NoxSDKPlatform.getInstance().noxCreateRole(userRoleEntity, new OnCreateRoleListener() {
				@Override
				public void finish(NoxEvent<KSUserRoleEntity> noxEvent) {
				}
			});
			break;
		case 3:
			// 角色升级
			INoxLogAgent logAgent = NoxSDKPlatform.getInstance().getLogAgent();
			logAgent.roleInfoChanged(userRoleEntity); 
			break;	
		default:
			break;
		} 
	}
    /**
     * 
     * createKSUserRoleEntity:(创建角色信息).
     * @param roleInfo
     * @return
     */
    private KSUserRoleEntity createKSUserRoleEntity(RoleInfo roleInfo){
    	// A null role gives a null entity.
    	if(roleInfo == null)
    		return null;
    	
    	KSUserRoleEntity userRoleEntity = new KSUserRoleEntity();
		
		// Numeric role fields are converted with String.valueOf because the SDK entity takes
		// strings.
		userRoleEntity.setZoneId(String.valueOf(roleInfo.getZoneId())); // 服编号
		userRoleEntity.setZoneName(roleInfo.getZoneName()); // 服名称
		userRoleEntity.setRoleId(String.valueOf(roleInfo.getRoleId())); // 角色编号
		userRoleEntity.setRoleName(roleInfo.getRoleName()); // 角色名称
		userRoleEntity.setRoleGrade(String.valueOf(roleInfo.getRolelevel())); // 角色等级
		userRoleEntity.setGender(roleInfo.getGender()); // 角色性别
		userRoleEntity.setProfessionId(String.valueOf(roleInfo.getProfessionid())); // 职业编号

		userRoleEntity.setProfessionName(roleInfo.getProfession()); // 职业名称
		userRoleEntity.setProfessionRoleId(String.valueOf(roleInfo.getPartyroleid())); // 职位编号
		userRoleEntity.setProfessionRoleName(roleInfo.getPartyrolename()); // 职位名称
		userRoleEntity.setVip(String.valueOf(roleInfo.getVip())); // VIP等级
		userRoleEntity.setPartyId(String.valueOf(roleInfo.getPartyid())); // 帮派编号
		userRoleEntity.setPartyName(roleInfo.getPartyname()); // 帮派名称
		// This is the time of the current call, so each submit type, including entry and level-up,
		// sends the submission time.
		userRoleEntity.setRoleCreateTime(System.currentTimeMillis()); // 角色创建时间

		userRoleEntity.setPower(String.valueOf(roleInfo.getPower())); // 战斗力
			
		// Only the first balance entry is sent. An empty list leaves both balance fields unset.
		if(roleInfo.getBalance().size()>0){
			userRoleEntity.setBalanceName(roleInfo.getBalance().get(0).getBalancename()); // 货币名称
			userRoleEntity.setBalance(String.valueOf(roleInfo.getBalance().get(0).getBalancenum())); // 货币余额
		}
		// The user id is added only once submitRoleData has stored a UserInfo.
		if(userInfo!=null){
			userRoleEntity.setUserId(userInfo.getUserId());
		}
		return userRoleEntity;			
	}
	

	@Override
	public void switchAccount(Context mContext, UserInfo userInfo,ResultListener listener) {
		// The switch request is made with a new, empty KSUserEntity.
		KSUserEntity ksUserEntity = new KSUserEntity();
		NoxSDKPlatform.getInstance().noxSwitchAccount(ksUserEntity ,new OnLoginListener(){
            @Override
            public void finish(NoxEvent<KSUserEntity> noxEvent) {
				int status = noxEvent.getStatus();
				switch (status){
                    case 0:
                        Log.i("switchAccount~~~", "Status: 切换账号登录成功");
                        // The logout listener is registered again after a successful switch, so
                        // later logouts reported by the SDK still update logout_OK.
                        cancelAccount(2);//--注册退出浮窗
                        // Example: a logout reports 0 and sets logout_OK true; the next successful
                        // switch sends ACCOUNT_CHANGE_CODE once and clears the flag. A switch with
                        // no prior successful logout sends nothing.
                        if(logout_OK){
                            cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE,"用户切换账号");
                            logout_OK = false;
                        }
                        break;
                    case 1001:
                        Log.i("switchAccount~~~", "Status: 网络不可用");
                        Toast.makeText(activity,"网络不可用",Toast.LENGTH_LONG).show();
                        break;
                    case 1002:
                        Log.i("switchAccount~~~", "Status: 请求链接超时");
                        Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();  
                        break;
                    case 1003:
                        Log.i("switchAccount~~~", "Status: SDK未初始化");
                        Toast.makeText(activity, "SDK未初始化", Toast.LENGTH_LONG).show();
                        break;
                    case 1111:
                        Log.i("switchAccount~~~", "Status: 正在切换账号中");
                        Toast.makeText(activity, "正在切换账号中", Toast.LENGTH_LONG).show();
                        break;
                    case 1112:
                        Log.i("switchAccount~~~", "Status: 切换账号失败");
                        Toast.makeText(activity, "切换账号失败", Toast.LENGTH_LONG).show();
                        break;
                    case 1116:
                        Log.i("switchAccount~~~", "Status: 取消切换账号");
                        Toast.makeText(activity, "取消切换账号", Toast.LENGTH_LONG).show();
                        break;
	                default:
	                	break;
                }
            }
        });
	}
	
	/**
	 * 
	 * cancelAccount:(注销账号).
	 * @param flag
	 */
	private void cancelAccount(int flag){//1：登出调用     2：注册退出浮窗
		// Flag 1 requests a logout now, and flag 2 registers a listener for logouts the SDK
		// reports later; any other flag does nothing. Both listeners treat the statuses the same
		// way and differ only in their log tag.
		if(flag==1){
			NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener(){
                @Override
                public void finish(NoxEvent<KSUserEntity> noxEvent) {
    				int status = noxEvent.getStatus();
    				switch (status){
                        case 0:
                            // A successful logout arms switchAccount's account-change callback.
                            logout_OK = true;
                            Log.i("cancelAccount~~~", "Status: 注销成功");	
                            Toast.makeText(activity, "注销成功 ", Toast.LENGTH_LONG).show();
                            break;
                        case 1001:
                            // The listed failure statuses disarm it, while unlisted statuses leave
                            // logout_OK unchanged.
                            logout_OK = false;
                            Log.i("cancelAccount~~~", "Status: 网络不可用");
                            Toast.makeText(activity, "网络不可用", Toast.LENGTH_LONG).show();							
                            break;
                        case 1002:
                            logout_OK = false;
                            Log.i("cancelAccount~~~", "Status: 请求链接超时");
                            Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();
                            break;
                        case 1003:
                            logout_OK = false;
                            Log.i("cancelAccount~~~", "Status: SDK未初始化 ");
                            Toast.makeText(activity, "SDK未初始化 ", Toast.LENGTH_LONG).show();
                            break;
                        case 1202:
                            logout_OK = false;
                            Log.i("cancelAccount~~~", "Status: 注销失败");
                            Toast.makeText(activity, "注销失败", Toast.LENGTH_LONG).show();		
                            break;
    	                default:
    	                	break;
                    }
                }
            });
		}else if(flag==2){
			// The init success branch and a successful switch both call this, so the registration
			// is repeated each time.
			NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener(){
                @Override
                public void finish(NoxEvent<KSUserEntity> noxEvent) {
    				int status = noxEvent.getStatus();
    				switch (status){
                        case 0:
                            // A logout reported by the SDK through this registered listener arms
                            // the account-change callback in the same way as a direct logout does.
                            logout_OK = true;
                            Log.i("cancelAccount~~~悬浮框", "Status: 注销成功");	
                            Toast.makeText(activity, "注销成功 ", Toast.LENGTH_LONG).show();
                            break;
                        case 1001:
                            logout_OK = false;
                            Log.i("cancelAccount~~~悬浮框", "Status: 网络不可用");
                            Toast.makeText(activity, "网络不可用", Toast.LENGTH_LONG).show();							
                            break;
                        case 1002:
                            logout_OK = false;
                            Log.i("cancelAccount~~~悬浮框", "Status: 请求链接超时");
                            Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();
                            break;
                        case 1003:
                            logout_OK = false;
                            Log.i("cancelAccount~~~悬浮框", "Status: SDK未初始化 ");
                            Toast.makeText(activity, "SDK未初始化 ", Toast.LENGTH_LONG).show();
                            break;
                        case 1202:
                            logout_OK = false;
                            Log.i("cancelAccount~~~悬浮框", "Status: 注销失败");
                            Toast.makeText(activity, "注销失败", Toast.LENGTH_LONG).show();		
                            break;
    	                default:
    	                	break;
                    }   
                }
            });
		}
	} 
}
