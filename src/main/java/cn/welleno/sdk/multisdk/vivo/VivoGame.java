/*
 * Connects the game's shared SDK layer to the vivo union SDK for login, payment, role reporting
 * and exit. The constructor starts the vivo SDK once an app id is configured and registers a
 * handler that re-queries order results the SDK reports later. onCreate must run before doLogin,
 * because login, account callbacks and payments need the Activity it stores. A payment runs pay,
 * then doSdkPay on the UI thread, then GotPayOrderTask for server order data, then payV2, then the
 * result callback, with unsettled results checked through vivo_queryOrderResult. The login
 * callback stores mOpenId, which later payments send as the external uid.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerVivo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class VivoGame extends CommonGame	implements MultiSDKCallBackInterface,
	MultiSDKRoleInfoInterface,MultiSDKMoreLifeManageInterface{
	public static final String TAG=VivoGame.class.getSimpleName();
	/**
	 * Set only by onVivoAccountLogin; a payment made before any login sends a null extUid.
	 */
	private String mOpenId;
	private VivoPayInfo mVivoPayInfo;
	public static final String NOTIFY_URL= "http://igame.example/icallback.php/icallback/ICallback18";
	/**
	 * Becomes true only after both initSdk and the order handler registration; doLogin registers
	 * account callbacks only when it is true.
	 */
	private boolean initSdk=false;
	/**
	 * Keeps account callback registration to one per instance, since each registration would fire
	 * its own callbacks on every login event.
	 */
	private boolean hasRegister;
	private Map<String,String> para=new HashMap<String, String>();
	private String cpId;
	private String appId;
	private String appKey;
	public VivoGame(Context context, 
			final ConfigInfo configInfo) {
		super(context, configInfo);
		if(this.configInfo!=null){
			cpId=this.configInfo.getCpId();
			appId=this.configInfo.getAppid();
			appKey=this.configInfo.getAppkey();
			Utils.debug(TAG, "new VivoGame!appid="+appId+",cpid="+cpId);
		}
		// Without an app id, neither the vivo SDK nor the order result handler is set up, and
		// doLogin then skips callback registration.
		if(!initSdk&&!Utils.isEmpty(appId)){
			Utils.debug(TAG, "Vivo sdk init!");			
			VivoUnionSDK.initSdk(context, appId, ConfigInfo.isDebug());
			VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {
				
				@Override
				public void process(OrderResultInfo orderInfo) {
					Utils.debug(TAG, "process: "+orderInfo.toString());
					Utils.debug(TAG, "未完成订单： + orderResultInfo.getTransNo()");
					vivo_queryOrderResult(orderInfo);
				}
			});
			initSdk=true;
		}
	}

	@Override
	public void onCreate(Context context) {
		Utils.debug(TAG, "vivogame  onCreate");
		this.context=context;
		// activity is replaced only by an Activity context; any other context leaves the previous
		// value, possibly null, for login and payment.
		if(this.context instanceof Activity){
			activity=(Activity) context;
		}
	}
	
	@Override
	public synchronized void doLogin() {//账号回调只注册一次，否则回调会触发多次
		if(initSdk&&!hasRegister){
			Utils.debug(TAG, "vivogame  registerAccountCallback");
			registerAccountCallback();
			hasRegister=true;
		}
		VivoUnionSDK.login(activity);
	}
	
	private void registerAccountCallback() {
		if(activity==null)
			return;
		VivoUnionSDK.registerAccountCallback(activity,
				new VivoAccountCallback() {
					@Override
					public void onVivoAccountLogin(String username, String openid, String token) {
						// Stored before user info is requested, so any payment after this login
						// carries the vivo openid.
						mOpenId = openid;
						onGotUserInfoByToken(token,openid);
						Utils.debug(TAG, "onVivoAccountLogin----->login success");						
					}
					@Override
					public void onVivoAccountLogout(int requestCode) {
						if (cbListener != null) {
							cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						}
						Utils.debug(TAG, "onVivoAccountLogout----->login logout");
					}
					@Override
					public void onVivoAccountLoginCancel() {
						Utils.debug(TAG, "onVivoAccountLoginCancel----->login cancel");						
						onLoginFail(Contants.LOGIN_CANCEL_CODE, "取消登录");
					}					
				});
	}
	
	 @Override
	public void pay(final Context context, final PayInfo payInfo, ResultListener listener) {
		// doSdkPay reads these fields, not parameters, so they are saved before posting; the cast
		// below means context must be an Activity.
		this.context=context;this.payInfo=payInfo;payListener=listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				doSdkPay();
			}
		});
	}	
	/**
	 *元 -> 分
	 */
	@Override
	public synchronized void doSdkPay() {
		if(payInfo==null)
			return;
		// Yuan to fen, rounded to cancel floating error: 6.5 gives "650", and 0.1 gives
		// 10.000000000000002, which rounds to "10".
		String price =String.valueOf(Math.round(payInfo.getAmount().doubleValue()*100.0));
		String productName =payInfo.getProductName();//商品名称
		String productDesc=payInfo.getProductMsg();
		// A new task per payment; its listener receives the order number, amount, transaction
		// number and signature built by the server.
		payTask=GotPayOrderTask.newInstance();
		payTask.doRequestVivo(context,
				this.configInfo, payInfo, 
				price, productName,productDesc,
				new PayInfoListenerVivo() {
					@Override
					public void onGotOrderInfo(String order_number,String accessKey, 
							String orderAmount,String transNo,String signature) {
						Utils.debug(TAG, "doRequestVivo:order_number="+order_number+",transNo="+transNo+",mOpenId="+mOpenId+",signature="+signature);
						// Keeps the game-side order number in the shared orderNumber field for
						// later callbacks.
						orderNumber=order_number;
						// The amount comes from the server reply, not the local price, so it
						// matches what the signature covers; transNo is sent both as extInfo and
						// as transNo.
						mVivoPayInfo=new VivoPayInfo.Builder()
								.setAppId(appId)
								.setCpOrderNo(order_number)//orderIdReal
								.setExtInfo(transNo)
								.setNotifyUrl(NOTIFY_URL)//notifyUrl这是我们自己的
								.setOrderAmount(orderAmount)//amount这是分
								.setProductDesc(payInfo.getProductMsg())//productDesc
								.setProductName(payInfo.getProductName())//productName
								.setBalance(String.valueOf(payInfo.getUserInfo().getBalance()))//userBalance
								.setVipLevel(String.valueOf(payInfo.getUserInfo().getVipLevel()))//userVip
								.setRoleLevel(String.valueOf(payInfo.getUserInfo().getGame_grade()))//userLevel
								.setParty(payInfo.getUserInfo().getPartyName())//userPartyName
								.setRoleId(String.valueOf(payInfo.getRoleId()))// userRoleId
								.setRoleName(payInfo.getRoleName())//requestData.userRoleName
								.setServerName(payInfo.getUserInfo().getZoneName())//ZoneName
								.setVivoSignature(signature)
								.setExtUid(mOpenId) //uid
								.setTransNo(transNo)//OrderNumber
								.build();
						Utils.debug(TAG, "doRequestVivo:mVivoPayInfo="+mVivoPayInfo.toString());
				        // The pay page is opened from the Activity saved in pay, not from the
				        // callback's thread context.
				        VivoUnionSDK.payV2((Activity)VivoGame.this.context, mVivoPayInfo,
        							         new VivoPayCallback() {
			        					@Override
			        					public void onVivoPayResult(int code, OrderResultInfo orderInfo) {
			        						Utils.debug(TAG, "onVivoPayResult: + orderResultInfo.getTransNo()");
			        						// Code 0 reports success and then confirms delivery to
			        						// vivo; -1 gives no callback; -100 means the result is
			        						// unknown and is checked by query; any other code is
			        						// reported as failure.
			        						if(code==0){
			        							callPaySuccess();
			        							VivoUnionSDK.sendCompleteOrderNotification(orderInfo);
			        						} else if(code != -1){
			        							if(code == -100){
			        								//支付未完成，主动查询订单结果
			        								vivo_queryOrderResult(orderInfo);
			        							} else {
			        								callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
			        							}
			        						}
			    					}        					
				        });
				}
				@Override	
				public void onGotFail(int code, String msg) {
					Utils.debug(TAG, "VivoUnionSDK:msg="+msg+",code="+code);
					callPayFail(code,msg);
				}
		});
	}	
	 @Override
		public void logout(Context context, final UserInfo userInfo,
				final SDKCallBackListener listener) {
			// Shows vivo's exit prompt: cancelling does nothing, confirming reports a game logout,
			// so listener must be non-null.
			VivoUnionSDK.exit((Activity)context, new VivoExitCallback() {
				@Override
				public void onExitCancel() {
				}
				@Override
				public void onExitConfirm() {
					listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
			});
		}

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int submitType) {
		Utils.debug("submitRoleInfo", roleInfo.toString());
		this.roleInfo=roleInfo;
		// Ids, level and zone id are turned into strings in the order VivoRoleInfo expects: role
		// id, level, name, zone id, zone name.
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(String.valueOf(roleInfo.getRoleId()),
				String.valueOf(roleInfo.getRolelevel()), roleInfo.getRoleName(),
				String.valueOf(roleInfo.getZoneId()), roleInfo.getZoneName()));
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener=listener;
	}


	@Override
	protected void doSdkLogout() {
		
	}
	
	/**
	 * Signs with appKey the same field set that doSdkPay places in VivoPayInfo; it reads payInfo
	 * and its user info, so pay must have set them.
	 */
	public String getSignature(String orderNumber,String orderAmount,String extInfo) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", this.appId);
        params.put("cpOrderNumber", orderNumber);
        params.put("extInfo", extInfo);
        params.put("notifyUrl",NOTIFY_URL);
        params.put("orderAmount", orderAmount);
        params.put("productDesc", this.payInfo.getProductMsg());
        params.put("productName", this.payInfo.getProductName());
        params.put("balance", String.valueOf(this.payInfo.getUserInfo().getBalance()));
        params.put("vip", String.valueOf(this.payInfo.getUserInfo().getVipLevel()));
        params.put("level", String.valueOf(this.payInfo.getUserInfo().getGame_grade()));
        params.put("party", this.payInfo.getUserInfo().getPartyName());
        params.put("roleId", String.valueOf(this.payInfo.getRoleId()));
        params.put("roleName",this.payInfo.getRoleName());
        params.put("serverName", this.payInfo.getUserInfo().getZoneName());        
        return VivoSignUtils.getVivoSign(params, this.appKey);
	}

    public void vivo_queryOrderResult(final OrderResultInfo order) {
    	 // The query is signed locally with appKey over these fields, including version "1.0.0",
    	 // which is signed but not passed to the builder.
    	 HashMap<String, String> params = new HashMap<String, String>();
         params.put("appId", this.appId);
         params.put("cpId", this.cpId);
         params.put("cpOrderNumber", order.getCpOrderNumber());
         params.put("orderNumber", order.getTransNo());
         params.put("orderAmount", order.getProductPrice());
         params.put("version", "1.0.0");

        String signature = VivoSignUtils.getVivoSign(params, this.appKey);

        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(signature);
        // The builder repeats the signed values taken from the unsettled order, so the signature
        // and the query fields agree.
        builder.appId(this.appId)
                .cpId(this.cpId)
                .cpOrderNumber(order.getCpOrderNumber())
                .orderNumber(order.getTransNo())
                .orderAmount(order.getProductPrice());

        VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {

            @Override
            public void onResult(int resultCode, OrderResultInfo orderInfo) {
                // As with payV2, only code 0 counts as paid and is followed by the complete-order
                // notification; every other code is reported as a generic pay failure.
                if (resultCode == 0) {
                    callPaySuccess();
                    VivoUnionSDK.sendCompleteOrderNotification(orderInfo);
                } else {
                    callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
                }
            }
        });
    }
	/**
	 * These lifecycle hooks do nothing for vivo; the SDK is started in the constructor instead.
	 */
	@Override
  public void onRestart(Context context) {
		
	}
	@Override
	public void onStart(Context context) {
		
	}

	@Override
	public void onStop(Context context) {
		
	}
}
