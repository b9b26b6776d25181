/*
 * Reports SDK events such as login, registration, binding, role creation, heartbeats, ad tracking
 * and payments as flat string maps. Each report method builds its map from getParams, directly or
 * through commonPay, which stamps a request time and, when possible, the uid and mid; the method
 * then adds an actionname plus its own fields. Most methods send the map through
 * NetworkUtil.executeForLog with a callback whose onError hands that same map to the shared
 * three-thread pool, where saveLog appends it to a JSON list in the collectApi_cache file. Many
 * also pass the map to TrackDataApi, either as a page-view event or as a pay log tagged with a
 * channel code.
 */
package com.gs.android.base.collection;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.exception.HttpException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

public class CollectionApi {
   /**
    * Used only by the debug lines that saveLog writes.
    */
   private static String TAG = "CollectionApi";
   /**
    * Shared pool of three threads that runs the saveLog calls queued by failed uploads, so the
    * cache file is read and written off the callback thread. It is public and static, so other
    * code can also submit work to it.
    */
   public static ExecutorService executorService= Executors.newFixedThreadPool(3);
   /**
    * The pattern gives month-day-hour.minute.second.millisecond with no year, in the default time
    * zone. SimpleDateFormat is not thread-safe, so getParams locks on this instance before
    * formatting.
    */
   private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-HH.mm.ss.SSS");
   /**
    * Reports a login outcome. res is 0 on success and 1 on failure, and cache is 0 when isCache is
    * true, so both flags use 0 for the true case. loginType and code become decimal strings, and
    * message is stored as given, null included, since HashMap accepts null values.
    */
   public static void login(boolean isSuccess, int loginType,boolean isCache, int code, String message) {

      final Map<String, String> params = getParams();
      params.put("actionname", "login");
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      if (isCache) {
         params.put("cache", "0");
      } else {
         params.put("cache", "1");
      }
      params.put("login_type", String.valueOf(loginType));
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      // On a failed upload, onError first keeps the library's default handling through super, then
      // queues this same map for saveLog on the pool so the entry is kept in the local cache file.
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      // TrackDataApi gets the map after the upload is issued. The pending onError callback holds
      // the same map instance, so any later change to it would also reach a cached copy.
      TrackDataApi.pageViewEvent("login", "login_infor",params);
   }
   /**
    * Same shape as login but without the cache flag, and tracked under the page register with the
    * name register_infor.
    */
   public static void reg(boolean isSuccess, int loginType, int code, String message) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "reg");
      params.put("login_type", String.valueOf(loginType));
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("register", "register_infor",params);
   }

   /**
    * Reports how long a request to url took, storing intervalTime as a decimal string under
    * interval. Unlike most methods here, it sends nothing to TrackDataApi.
    */
   public static void newIntervalTime(boolean isSuccess, String url, long intervalTime) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "host_cost_time");
      params.put("url", url);
      params.put("interval",  String.valueOf(intervalTime));
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });

   }
   /**
    * Reports an account bind result. TrackDataApi receives it under the page guest with the name
    * bind_infor.
    */
   public static void bind(boolean isSuccess, int loginType,int code, String message) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "bind");
      params.put("login_type", String.valueOf(loginType));
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("guest", "bind_infor",params);
   }


   public static void createRole(boolean isSuccess, String roleId, String roleName,int code, String message) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "create_role");
      // String.valueOf on these String arguments turns a null id or name into the text "null"
      // rather than a null value. message, by contrast, is stored exactly as passed.
      params.put("role_id", String.valueOf(roleId));
      params.put("role_name", String.valueOf(roleName));
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("create_role", "create_role",params);
   }


   /**
    * heartbeat_config is 0 when heartbeatConfig is true. The upload uses a plain StringCallback
    * with no onError override, so a failed heartbeat is not queued for saveLog.
    */
   public static void heartbeat(boolean isSuccess, boolean heartbeatConfig, int code, String message) {
      final Map<String, String> params = getParams();
      params.put("actionname", "heartbeat");
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      if (heartbeatConfig) {
         params.put("heartbeat_config", "0");
      } else {
         params.put("heartbeat_config", "1");
      }
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback());
      TrackDataApi.pageViewEvent("heartbeat", "heartbeat",params);
   }

   /**
    * eventParams is flattened with Map.toString, which gives text like {level=5, score=120}, and a
    * null map becomes an empty string. addExternalData runs first to attach the device id for the
    * platform.
    */
   public static void trackEvent( String adPlatForm, String eventType, Map<String, String> eventParams) {
      final Map<String, String> params = getParams();
      params.put("actionname", "track_event");
      params.put("advertising_platform", adPlatForm);
      params.put("event_type", eventType);
      addExternalData(params,adPlatForm); //新增平台设备ID
      params.put("event_params", eventParams != null ? eventParams.toString() : "");
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback(){
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("track_event", "track_event",params);

   }

   /**
    * revenue and currency pass through as strings without any parsing, and revenueEventId is
    * stored under order_id. The platform device id is added the same way as in trackEvent.
    */
   public static void trackRevenue(String adPlatForm, String eventType, String revenue, String currency, String revenueEventId) {
      final Map<String, String> params = getParams();
      params.put("actionname", "track_revenue");
      params.put("advertising_platform", adPlatForm);
      params.put("event_type", eventType);
      params.put("revenue", revenue);
      params.put("currency", currency);
      params.put("order_id", revenueEventId);
      addExternalData(params,adPlatForm); //新增平台设备ID
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback(){
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("track_revenue", "track_revenue",params);
   }

   /**
    * Adds one id field, chosen by an exact, case-sensitive match on adPlatForm. appsflyer adds
    * appsflyer_id, firebase adds app_instance_id, and any other value, including null, adds
    * nothing. A null map is ignored.
    */
   public static void addExternalData(Map<String, String> eventParams,String adPlatForm){
      if (eventParams != null) {
         if("appsflyer".equals(adPlatForm)) {
            eventParams.put("appsflyer_id", GameModel.getAppsFlyerUID());
         }else if("firebase".equals(adPlatForm)) {
            eventParams.put("app_instance_id", GameModel.getFirebaseInstanceId());
         }
      }
   }

   /**
    * Sends the location and the error text along with the request time and user ids from
    * getParams. It has no res or code fields and is not forwarded to TrackDataApi.
    */
   public static void errorLog(String location, String errorLog){
      final Map<String, String> params = getParams();
      params.put("actionname", "error_log");
      params.put("location", location);
      params.put("error_log", errorLog);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
   }

   /**
    * Generic report for any actionName, which is used as both the page and the name of the tracked
    * event. res follows the same rule as elsewhere: 0 for success and 1 for failure.
    */
   public static void simpleLogWithAction(String actionName, boolean isSuccess, int code, String message) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", actionName);
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent(actionName, actionName,params);
   }

   /**
    * Adds product_id, and stores tradeNo under google_order_no, on top of the generic report
    * fields. This overload only uploads and does not call TrackDataApi.
    */
   public static void simpleLogWithAction(String actionName, boolean isSuccess, int code, String message,String tradeNo,String productId) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", actionName);
      params.put("code", String.valueOf(code));
      params.put("message", message);
      params.put("product_id", productId);
      params.put("google_order_no", tradeNo);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });

   }


   /**
    * Reports a payment step with both the server result (code, message) and the store's own result
    * (origin_code, origin_message). There is no res flag, and pay_type is fixed to google. The map
    * is logged to TrackDataApi under channel code 101.
    */
   public static void gPay(String productId, String cpTradeNo, String orderNo, String googleOrderNo, int code, String message, int originCode, String originMessage) {
      final Map<String, String> params = getParams();
      params.put("actionname", "pay");
      params.put("product_id", productId);
      params.put("out_trade_no", cpTradeNo);
      params.put("bs_order_no", orderNo);//平台订单号
      params.put("google_order_no", googleOrderNo);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //谷歌的code
      params.put("origin_message", originMessage); //谷歌返回的message
      params.put("pay_type", "google"); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("101", params);
   }


   //mycard
   public static void mPay(String productId, String cpTradeNo, String orderNo, String thirdOrderNo, int code, String message, int originCode, String originMessage) {
      // commonPay builds the map and starts its upload first, then the returned map goes to
      // TrackDataApi with code 103. cPay and qPay below do the same with codes 105 and 106.
      TrackDataApi.payLog("103",commonPay("my_card",productId,cpTradeNo,orderNo,thirdOrderNo,code,message,originCode,originMessage));

   }

   //cashier
   public static void cPay(String productId, String cpTradeNo, String orderNo, String thirdOrderNo, int code, String message, int originCode, String originMessage) {
      TrackDataApi.payLog("105",commonPay("cashier",productId,cpTradeNo,orderNo,thirdOrderNo,code,message,originCode,originMessage));

   }

   //qoo app
   public static void qPay(String productId, String cpTradeNo, String orderNo, String thirdOrderNo, int code, String message, int originCode, String originMessage) {
      TrackDataApi.payLog("106",commonPay("qoo_app",productId,cpTradeNo,orderNo,thirdOrderNo,code,message,originCode,originMessage));

   }


   /**
    * Shared builder for the channel payments: it stores thirdOrderNo under third_order_no and
    * payType under pay_type, starts the upload, and returns the map so the caller can log it too.
    * The same instance is captured by onError, so a failed upload caches whatever the map holds
    * when the pool runs saveLog.
    */
   public static Map<String, String> commonPay(String payType, String productId, String cpTradeNo, String orderNo, String thirdOrderNo, int code, String message, int originCode, String originMessage){
      final Map<String, String> params = getParams();
      params.put("actionname", "pay");
      params.put("product_id", productId);
      params.put("out_trade_no", cpTradeNo);
      params.put("bs_order_no", orderNo);//平台订单号
      params.put("third_order_no", thirdOrderNo);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //支付返回码
      params.put("origin_message", originMessage); //支付返回message
      params.put("pay_type", payType); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      return params;
   }

   /**
    * Stores huaweiOrderNo under hua_wei_order_no, sets pay_type to hua_wei and uses pay log code
    * 104. This method builds its own map instead of calling commonPay, so any change to the shared
    * payment fields has to be repeated here.
    */
   public static void hPay(String productId, String cpTradeNo, String orderNo, String huaweiOrderNo, int code, String message, int originCode, String originMessage) {
      final Map<String, String> params = getParams();
      params.put("actionname", "pay");
      params.put("product_id", productId);
      params.put("out_trade_no", cpTradeNo);
      params.put("bs_order_no", orderNo);//平台订单号
      params.put("hua_wei_order_no", huaweiOrderNo);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //支付返回码
      params.put("origin_message", originMessage); //支付返回message
      params.put("pay_type", "hua_wei"); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("104", params);
   }



   /**
    * Reports a subscription-management step with no order numbers. The pay log uses the literal
    * tag manage_sub instead of a numeric channel code.
    */
   public static void gManageSub( String productId, int code, String message, int originCode, String originMessage) {
      final Map<String, String> params = getParams();
      params.put("actionname", "manage_sub");
      params.put("product_id", productId);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //谷歌的code
      params.put("origin_message", originMessage); //谷歌返回的message
      params.put("pay_type", "google"); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("manage_sub", params);
   }

   /**
    * Reports a success flag, code and message under the actionname garriMexConfig, which is also
    * used as the page and the name of the tracked event.
    */
   public static void getGarriMexConfig(boolean isSuccess, int code, String message) {
      final Map<String, String> params = getParams();
      params.put("actionname", "garriMexConfig");
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("garriMexConfig", "garriMexConfig",params);
   }


   /**
    * Same fields as gPay, including google_order_no, but with the actionname receive and the pay
    * log tag receive.
    */
   public static void receive(String productId, String cpTradeNo, String orderNo, String googleOrderNo, int code, String message, int originCode, String originMessage) {
      final Map<String, String> params = getParams();
      params.put("actionname", "receive");
      params.put("product_id", productId);
      params.put("out_trade_no", cpTradeNo);
      params.put("bs_order_no", orderNo);//平台订单号
      params.put("google_order_no", googleOrderNo);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //谷歌的code
      params.put("origin_message", originMessage); //谷歌返回的message
      params.put("pay_type", "google"); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("receive", params);
   }

   /**
    * Stores ostoreOrderNo under onestore_order_no, sets pay_type to onestore and uses pay log code
    * 102. Like hPay, it builds its own map instead of using commonPay.
    */
   public static void oPay(String productId, String cpTradeNo, String orderNo, String ostoreOrderNo, int code, String message, int originCode, String originMessage) {
      final Map<String, String> params = getParams();
      params.put("actionname", "pay");
      params.put("product_id", productId);
      params.put("out_trade_no", cpTradeNo);
      params.put("bs_order_no", orderNo); //平台订单号
      params.put("onestore_order_no", ostoreOrderNo);
      params.put("code", String.valueOf(code)); //服务器code
      params.put("message", message); //服务器返回的message
      params.put("origin_code", String.valueOf(originCode)); //支付返回码
      params.put("origin_message", originMessage); //支付返回message
      params.put("pay_type", "onestore"); //支付渠道
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("102", params);
   }

   /**
    * startTime and endTime are stored as decimal strings of their long values, and size is stored
    * under page_size. The report goes to TrackDataApi as a pay log tagged query_orders.
    */
   public static void queryOrders(boolean isSuccess, int code, String message, long startTime, long endTime, int size, String orderStatus) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "query_orders");
      params.put("start_time", String.valueOf(startTime));
      params.put("end_time", String.valueOf(endTime));
      params.put("page_size", String.valueOf(size));
      params.put("code", String.valueOf(code));
      params.put("message", message);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback() {
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.payLog("query_orders", params);
   }

   /**
    * Builds a fresh HashMap on every call, so each report owns its own map and no two callbacks
    * share one. uid and mid are added only when an application context is set and UserModel holds
    * a user; otherwise the map carries only log_request_time.
    */
   private static Map<String, String> getParams() {
      final Map<String, String> params = new HashMap<String, String>();
      synchronized (DATE_FORMAT) {
         params.put("log_request_time", DATE_FORMAT.format(new Date(System.currentTimeMillis())));
      }
      if(GameModel.getApplicationContext() != null) {
         User user = UserModel.getInstance().getUser();
         if(user!=null) {
            params.put("uid", user.getUid());
            params.put("mid", user.getMid());
         }
      }
      return params;
   }

   //将日志保存到缓存
   public synchronized static void saveLog(Map<String, String> logParams) {

      // A null or empty map returns at once, before any file access.
      if (logParams == null || logParams.size()== 0){
         return;
      }
      // The whole cache is read and rewritten on every call. The method is synchronized on the
      // class, so two pool threads cannot interleave this read-modify-write and lose an entry.
      String readFileData = FileUtils.readFileData(GameModel.getApplicationContext(),"collectApi_cache");
      // The list is parsed with the raw LinkedList type, so each entry comes back in whatever map
      // form JsonUtils produces. When fromJson returns null, a new empty list is started.
      LinkedList<Map<String,String>> logList = JsonUtils.fromJson(readFileData, LinkedList.class);
      if (logList == null){
         logList = new LinkedList<Map<String,String>>();
      }

      try {
         logList.add(logParams);
         String json = JsonUtils.toJson(logList);
         // 空间不足时丢弃最早的日志
         while(!FileUtils.isEnoughToStore(GameModel.getApplicationContext(),json)){

            logList.removeFirst();
            json = JsonUtils.toJson(logList);

         }

         // Overwrites the file with the full list rather than appending, so the file always holds
         // a single JSON array.
         FileUtils.writeFileData(GameModel.getApplicationContext(),"collectApi_cache",json);
         LogUtils.d(TAG,"log save success");
      }catch (Throwable e){
         LogUtils.d(TAG,"log save exception");
         e.printStackTrace();
      }


   }

   /**
    * Sends licenseStr as the message text under the actionname pay_license_log, and tracks it with
    * the page pay and the name pay_license.
    */
   public static void payLicenseLog(String licenseStr) {
      final Map<String, String> params = getParams();
      params.put("actionname", "pay_license_log");
      params.put("message",licenseStr);
      NetworkUtil.executeForLog(params, new com.http.lib.callback.StringCallback(){
         @Override
         public void onError(Request request, HttpException e) {
            super.onError(request, e);
            executorService.submit(new Runnable() {
               @Override
               public void run() {
                  saveLog(params);
               }
            });
         }
      });
      TrackDataApi.pageViewEvent("pay", "pay_license",params);
   }

   /**
    * Builds the usual res, code and message fields but passes them only to TrackDataApi. Nothing
    * is sent through NetworkUtil, so nothing is cached locally either.
    */
   public static void payLicense(boolean isSuccess, int code, String message) {
      final Map<String, String> params = getParams();
      if (isSuccess) {
         params.put("res", "0");
      } else {
         params.put("res", "1");
      }
      params.put("actionname", "pay_license");
      params.put("code", String.valueOf(code));
      params.put("message", message);
      TrackDataApi.pageViewEvent("pay", "pay_license",params);
   }
}
