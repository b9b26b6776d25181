/*
 * Base settings for a web container, with every option given a default that a subclass overrides
 * as needed. The defaults have no close button, a toolbar, zero width and height, size mode
 * SIZE_4, and no automatic extra URL parameters or white-list matching.
 */
package com.gs.webcontainer;

import java.util.HashMap;
import java.util.Map;

public abstract class WebContainerConfig {

    /**
     * 通过反射实例化 url 参数对象
     */
    public Object urlExtraParamsObject() {
        // Loads the class by name and calls its no-argument constructor. It returns null when the
        // class is missing, not accessible or cannot be instantiated.
        Object result = null;
        try {
            Class<?> aClass = Class.forName("com.calvalio.base.model.UpDataModel"); // 获取类路径下 对象
            result = aClass.newInstance(); // 实例化对象
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return result;
    }



    /**
     * 额外的url参数
     */
    public Map<String,String> extraParams(){
        return new HashMap<>();
    }

    /**
     * 业务方向容器提供的 当前用户 游戏 设备信息
     */
    public BusinessInfo businessInfo(){
        // Every getter here only calls super, so the result behaves like a plain BusinessInfo.
        return new BusinessInfo(){
            @Override
            public String getUserInfo() {
                return super.getUserInfo();
            }

            @Override
            public String getGameInfo() {
                return super.getGameInfo();
            }

            @Override
            public String getDeviceInfo() {
                return super.getDeviceInfo();
            }
        };
    }

    /**
     * 是否自动携带 url后的通用密文内容
     */
    public boolean autoCarryExtraParams(){ return false;}

    /**
     * 是否匹配白名单地址
     */
    public boolean matchingWhiteUrlList(){
        return false;

    }

    /**
     * 容器高度
     */
    public int containerHeight(){
        return 0;
    }

    /**
     * 容器宽度
     */
    public int containerWidth(){
        return 0;
    }


    /**
     * 是否显示关闭按钮
     */
    public boolean enableClose(){
        return false;
    }

    /**
     * 是否在顶部显示工具栏
     */
    public boolean showToolbar(){
        return true;
    }

    /**
     * 容器大小模式
     */
    public int sizeModel(){
        return Constants.WEB_CONTAINER_SIZE_4;
    }
}
