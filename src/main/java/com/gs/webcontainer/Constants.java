/*
 * Holds the string keys under which the web container's options travel, through intent extras on
 * the activity and router arguments on the fragment, plus the router paths, size mode numbers and
 * log levels that the container classes share. Keys must match the literal strings used by
 * WebContainerActivity$$Router$$Autowired.
 */
package com.gs.webcontainer;

public class Constants {

    /**
     * These are router path strings. WEB_CONTAINER_FRAGMENT is what WebContainerActivity builds to
     * create its fragment.
     */
    public static final String PATH_SERVICE_WEB_CONTAINER = "/common/web";
    public static final String WEB_CONTAINER_ACTIVITY = "/gs_web/ContainerActivity";
    public static final String WEB_CONTAINER_FRAGMENT = "/gs_web/ContainerFragment";



    /**客户端注册的JS路由地址*/
    public static final String FINISH_WITH_JSON_JS_BRIDGE = "finish_with_json_js_bridge";



    /**webView 传入的是否自动携带url后的密文 key*/
    public static final String KEY_WEB_AUTO_PARAMS = "auto_params";
    /**webView 需要携带参数的url model key*/
    public static final String KEY_WEB_CONTAINER_EXTRA_OBJECT = "container_url_extra_object";
    /**是否需要键盘弹出时自动调整webView的row*/
    public static final String KEY_WEB_CONTAINER_INPUT_METHOD = "container_input_method_ifx";
    /**
     * Read by the activity injector as "container_matching_url" and passed on unchanged to the
     * fragment.
     */
    public static final String KEY_WEB_CONTAINER_MATCHING_WHITE = "container_matching_url";
    /**设定容器的大小*/
    public static final String KEY_WEB_SIZE             = "web_size";
    /**
     * Size mode values are carried as strings under KEY_WEB_SIZE. WebContainerActivity defaults to
     * SIZE_3 and WebContainerConfig.sizeModel to SIZE_4.
     */
    public static final int WEB_CONTAINER_SIZE_1        = 1;
    public static final int WEB_CONTAINER_SIZE_2        = 2;
    public static final int WEB_CONTAINER_SIZE_3        = 3;
    public static final int WEB_CONTAINER_SIZE_4        = 4;
    public static final int WEB_CONTAINER_SIZE_5        = 5;
    /**容器宽度**/
    public static final String KEY_WEB_CONTAINER_WIDTH  = "container_width";
    /**容器的高度*/
    public static final String KEY_WEB_CONTAINER_HEIGHT = "container_height";
    /**容器的 路由配置*/
    public static final String KEY_ROUTE = "route";
    /**容器的 加载 的url*/
    public static final String KEY_URL = "url";
    /**容器内是否 显示 关闭按钮*/
    public static final String KEY_WEB_CONTAINER_CLOSE_BTN = "enable_close";
    /**容器内是否 显示 工具栏*/
    public static final String KEY_WEB_CONTAINER_TOOLBAR = "toolbar";
    /**需要从业务方获取的 用户信息*/
    public static final String KEY_WEB_BUSINESS_USER_INFO = "web_business_user_info";
    /**需要从业务方获取的 游戏信息*/
    public static final String KEY_WEB_BUSINESS_GAME_INFO = "web_business_game_info";
    /**需要从业务方获取的 设备信息*/
    public static final String KEY_WEB_BUSINESS_DEVICE_INFO = "web_business_device_info";

    /**
     * Level strings passed to LogService; CommonWebView logs load errors at LOG_LEVEL_IMPORTANT.
     */
    public static final String LOG_LEVEL_DISPENSABLE="1";
    public static final String LOG_LEVEL_NORMAL="2";
    public static final String LOG_LEVEL_IMPORTANT = "3";
}
