/*
 * Reads remote feature-flag values and uses them to restyle SDK widgets at runtime: colours,
 * rounded backgrounds, checkbox marks and text-view icons. init configures FeatureFlagsAPI with
 * device, user and app identifiers, and its completion callback runs enableCollectorManager to
 * push collector settings. The styling methods take a one-time snapshot of all flags into
 * featureFlagDataMap through initFeaturesData on first use. That first call also starts image
 * preloading into cacheBitMap and resets the cloud-storage colours. Icon methods use a cached
 * bitmap when present, otherwise download and cache it, and every styling method leaves the view
 * untouched when the context, flags, colour or URL is missing or unparsable.
 */
package com.gs.android.base.featureflags;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.featureflag.FeatureFlagsAPI;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.imageloader.Target;
import com.base.rc.CollectorManager;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.service.CloudStorageService;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 产品属性单例类
 * */
public class FeatureFlagsManager {

    /**
     * Tag for the debug logs written around preloading and icon downloads.
     */
    private static String TAG = "FeatureFlagsManager";
    /**
     * Snapshot of all flags taken once by initFeaturesData. If the API returned null it stays null
     * and is never fetched again, because featureFlagInit is already true, so every styling method
     * then returns without changing anything.
     */
    private Map<String,String> featureFlagDataMap = null;
    /**
     * Bitmaps keyed by flag key such as "welcomeIcon" or "agreementCheckboxIcon". They are filled
     * by preload callbacks and by download callbacks and read by updateTvLeftDrawable and
     * updateCheckBox. A ConcurrentHashMap lets those writers and readers share it without extra
     * locking.
     */
    private Map<String, Bitmap> cacheBitMap = new ConcurrentHashMap<>();
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile FeatureFlagsManager instance;
    /**
     * Set once by initFeaturesData so the snapshot and the preload run at most once per process.
     */
    private boolean featureFlagInit = false; // featureFlag是否初始过

    /**
     * 获取FeatureFlagsManager实例
     */
    public static FeatureFlagsManager getInstance() {
        // The outer check skips the lock after the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (FeatureFlagsManager.class) {
                if (instance == null) {
                    instance = new FeatureFlagsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 功能开关 API 初始化
     */
    public void init() {
        // When the context is missing or is not an Application, nothing is initialised and the
        // onFinish callback never runs, so collector settings are never applied.
        if (GameModel.getApplicationContext() != null && GameModel.getApplicationContext() instanceof Application){
            Application application = (Application) GameModel.getApplicationContext();
            User user = UserModel.getInstance().getUser();
            // Falls back to an empty uid, not null, when no user is logged in yet.
            String uid = "";
            if (user != null) {
                uid = user.getUid();
            }
            // Arguments are positional, so their order must match the API's init signature. The
            // callback defers enableCollectorManager until the API reports that it has finished.
            FeatureFlagsAPI.getInstance().init(application, Host.featureFlagsHost, "/sdk-hot-deploy/featureFlag/client/config", GameModel.getUdid(), GameModel.getBrand(), GameModel.getModel(), String.valueOf(Build.VERSION.SDK_INT), uid, GameModel.getAppId(), GameModel.getChannelId(), GameModel.getCurrentPlatform().getFeatureFlagProductId(), "4.2.12", new FeatureFlagsAPI.OnFinish() {
                @Override
                public void onFinish() {
                    enableCollectorManager();
                }
            });
        }
    }

    /**
     * 根据功能开关配置启用采集
     */
    public void enableCollectorManager() {
        // Defaults when a key is absent: collection off, app-store check on, and empty package and
        // black lists.
        String android_rc_enable = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("android_rc_enable", "0");
        String android_appstore_enable = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("android_appstore_enable", "1");
        String android_rc_check_pkg = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("android_rc_check_pkg", "");
        String android_rc_black_list = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("android_rc_black_list", "");
        // Only the exact string "1" enables collection. Any other value leaves CollectorManager
        // untouched rather than disabling it, so a later call with "0" does not switch off a
        // collector that was enabled earlier.
        if ("1".equals(android_rc_enable)) {
            CollectorManager.getInstance().setEnable(true);
            CollectorManager.getInstance().setPkgList(android_rc_check_pkg);
            CollectorManager.getInstance().setAppStoreCheckEnable("1".equals(android_appstore_enable));
            CollectorManager.getInstance().setBlackList(android_rc_black_list);
        }
    }

    /**
     * synchronized so that two threads making a first styling call at the same moment cannot both
     * snapshot and preload. The first caller does the work, and later callers return at once
     * through featureFlagInit.
     */
    private synchronized void initFeaturesData() {
        if (featureFlagInit){
            return;
        }
        // 无论第一次获取产品属性结果是否为空都表示第一次获取过了
        featureFlagDataMap = FeatureFlagsAPI.getInstance().getAllFeature();
        featureFlagInit = true;
        if (featureFlagDataMap != null) {
            // Preloading starts as soon as the snapshot exists, so icons are likely cached before
            // the views that show them are styled.
            preCacheImage();
            String mainColorStr = featureFlagDataMap.get("mainColor");
            String darkMainColorStr = featureFlagDataMap.get("cloudStorageDarkColor");
            try {
                // Both colours must be present. Color.parseColor throws IllegalArgumentException
                // on a malformed string, and the catch means a bad value only skips the reset. The
                // dark colour here comes from "cloudStorageDarkColor", not the "mainDarkColor" key
                // used for buttons.
                if (!TextUtils.isEmpty(mainColorStr) && !TextUtils.isEmpty(darkMainColorStr)) {
                    CloudStorageService.INSTANCE.resetRegisterInfo(Color.parseColor(mainColorStr),Color.parseColor(darkMainColorStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预缓存图片
     */
    private void preCacheImage() {
        // A single try wraps every load, so an exception on one key stops the loads after it. The
        // plain fetch() calls keep no result in cacheBitMap. Only the three precacheBitmap keys
        // feed that map.
        try {
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("logoIcon"))).fetch();
            precacheBitmap("agreementCheckboxIcon");
            precacheBitmap("welcomeIcon");
            precacheBitmap("announcementSelectIcon");
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("netProbeIcon"))).fetch();
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("upgradeIcon"))).fetch();
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("resetPwdIcon"))).fetch();
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("customServiceIcon"))).fetch();
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("logoutIcon"))).fetch();
            ImageLoader.getInstance(GameModel.getApplicationContext()).load((featureFlagDataMap.get("netErrorIcon"))).fetch();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Preloads one icon at a fixed pixel size and stores it in cacheBitMap on success. The sizes
     * must match those in updateTvLeftDrawable and updateCheckBox, because a cached bitmap is
     * later shown at its stored size.
     */
    private void precacheBitmap(final String key) {
        String url = featureFlagDataMap.get(key);
        int width=0;
        int height=0;
        // The checkbox size depends on the current platform check. When none of the three matches,
        // width and height stay 0 and the icon is not preloaded.
        if (key.equals("agreementCheckboxIcon") && GameModel.getCurrentPlatform().is0914PlatForm()){
            width = DensityUtil.dip2px(GameModel.getApplicationContext(), 16.0f);
            height = width;
        }else if (key.equals("agreementCheckboxIcon") && GameModel.getCurrentPlatform().is8877PlatForm()) {
            width = DensityUtil.dip2px(GameModel.getApplicationContext(), 12.0f);
            height = width;
        }else if (key.equals("agreementCheckboxIcon") && GameModel.getCurrentPlatform().is9626PlatForm()) {
            width = DensityUtil.dip2px(GameModel.getApplicationContext(), 14.0f);
            height = width;
        }
        if (key.equals("welcomeIcon")){
            // The size is converted from dp through DensityUtil. On a density-3 screen this gives
            // about 64 by 60 pixels, depending on how dip2px rounds.
            width = DensityUtil.dip2px(GameModel.getApplicationContext(), 21.3f);
            height = DensityUtil.dip2px(GameModel.getApplicationContext(), 20.0f);
        }
        if (key.equals("announcementSelectIcon")){
            width = DensityUtil.dip2px(GameModel.getApplicationContext(), 24.0f);
            height = DensityUtil.dip2px(GameModel.getApplicationContext(), 24.0f);
        }
        // Skips keys with no URL and keys that got no size, such as a checkbox icon on an
        // unmatched platform.
        if (!TextUtils.isEmpty(url) && width!=0 && height!=0){
            LogUtils.d(TAG, key + " start preload");
            ImageLoader.getInstance(GameModel.getApplicationContext()).load(url).resize(width,height).fetch(new Callback() {
                @Override public void onSuccess(Bitmap bitmap) {
                    LogUtils.d(TAG, key + " init load cache successfully");
                    // Only a successful load is cached. After an error the key stays absent, so
                    // the styling methods download the icon again when asked.
                    if (cacheBitMap != null){
                        cacheBitMap.put(key,bitmap);
                    }
                }
                @Override public void onError(Exception e) {
                    LogUtils.d(TAG, key + " init load cache fail " + e.getMessage());
                }
            });
        }
    }

    /**
     * 返回主颜色对应的Color对象
     */
    public int getMainParseColor() {
        // 0 is the "no colour" result. A flag of "#00000000" also parses to 0, so fully
        // transparent black counts as unset for every caller.
        if (GameModel.getApplicationContext() == null){
            return 0;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return 0;
        }
        // Goes through getMainColor, which repeats the context check and calls initFeaturesData
        // again. That second call does nothing once the snapshot is taken.
        String colorStr = getMainColor();
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        }
        try {
            // Accepts "#RRGGBB" or "#AARRGGBB" (plus the named colours Android knows). For example
            // "#1E88E5" becomes 0xFF1E88E5, with alpha forced opaque.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 返回主颜色字符串
     */
    public String getMainColor() {
        if (GameModel.getApplicationContext() == null){
            return "";
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return "";
        }
        // Returns null when the key is absent, unlike the "" returns above. TextUtils.isEmpty in
        // the callers treats both the same way.
        return featureFlagDataMap.get("mainColor");
    }

    /**
     * 返回深主颜色对应的Color对象
     */
    private int getMainParseDarkColor() {
        if (GameModel.getApplicationContext() == null){
            return 0;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return 0;
        }
        // Reads "mainDarkColor", which is separate from the "cloudStorageDarkColor" key used for
        // the cloud-storage reset.
        String colorStr = featureFlagDataMap.get("mainDarkColor");
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 更新主动流的按钮样式
     */
    public void updateActivelyButtonStyle(TextView textView) {
        // Needs both the main and the dark colour. Each getter re-reads and re-parses the flag
        // string on every call.
        if (getMainParseColor() == 0 || getMainParseDarkColor()==0 || textView == null) {
            return;
        }
        int buttonColor = getMainParseColor();
        int buttonHoveredColor = getMainParseDarkColor();
        // The stroke uses the same colour as the fill in each state, so the two states differ only
        // in colour while the border width stays the same.
        int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 33.33f);
        int strokeWidth = DensityUtil.dip2px(GameModel.getApplicationContext(), 0.67f);
        int strokeColor = buttonColor;
        GradientDrawable normalDrawable = createButtonDrawable(buttonColor, radius, strokeWidth, strokeColor);

        int strokeColor2 = buttonHoveredColor;
        GradientDrawable pressedDrawable = createButtonDrawable(buttonHoveredColor, radius, strokeWidth, strokeColor2);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The empty state set matches
        // everything, so it must be added last or the pressed drawable would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        textView.setBackground(stateListDrawable);

    }
    /**
     * 更新协议的按钮样式
     */
    public void updateContractsButtonStyle(TextView textView) {
        if (getMainParseColor() == 0  || textView == null) {
            return;
        }
        int buttonPressedColor = getMainParseColor();
        // The fill is white in both states. The border is a fixed light grey when unselected and
        // the main colour when selected.
        int buttonColor = Color.parseColor("#E3E5E7");
        int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 8.0f);
        int strokeWidth = DensityUtil.dip2px(GameModel.getApplicationContext(), 1f);
        int strokeColor = buttonColor;
        //未选中时的颜色
        GradientDrawable normalDrawable = createButtonDrawable(Color.WHITE, radius, strokeWidth, strokeColor);
        int strokeColor2 = buttonPressedColor;
        //选中后，协议的颜色
        GradientDrawable pressedDrawable = createButtonDrawable(Color.WHITE, radius, strokeWidth, strokeColor2);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Switches on state_selected, not pressed, so the caller must call setSelected on the view
        // to show the highlighted border.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        textView.setBackground(stateListDrawable);
    }
    /**
     * 更新主动流的次级按钮样式
     */
    public void updateNegativeButtonStyle(Button button) {
        if (getMainParseColor() == 0 || getMainParseDarkColor()==0 || button == null) {
            return;
        }
        int buttonColor = getMainParseColor();
        int buttonPressedColor = getMainParseDarkColor();
        int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 33.33f);
        int strokeWidth = DensityUtil.dip2px(GameModel.getApplicationContext(), 0.67f);
        int strokeColor = buttonColor;
        // Normally a white fill with a main-colour border. When pressed, the fill and border take
        // the dark colour. The text stays the main colour in both states.
        GradientDrawable normalDrawable = createButtonDrawable(Color.WHITE, radius, strokeWidth, strokeColor);

        int strokeColor2 = buttonPressedColor;
        GradientDrawable pressedDrawable = createButtonDrawable(buttonPressedColor, radius, strokeWidth, strokeColor2);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        button.setBackground(stateListDrawable);
        button.setTextColor(buttonColor);
    }

    /**
     * 更新输入框 的样式
     */
    public void updateEditTextViewStyle(EditText editText) {
        if (getMainParseColor() == 0  || editText == null) {
            return;
        }
        int borderPressedColor = getMainParseColor();
        int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 33.33f);
        int strokeWidth = DensityUtil.dip2px(GameModel.getApplicationContext(), 0.33f);
        // The fill is transparent and the border is thin. It is grey by default and takes the main
        // colour when pressed, selected or focused, so the field is highlighted while the user
        // types.
        GradientDrawable normalDrawable = createButtonDrawable(Color.TRANSPARENT, radius, strokeWidth, Color.parseColor("#FFBDBDBD"));
        GradientDrawable pressedDrawable = createButtonDrawable(Color.TRANSPARENT, radius, strokeWidth, borderPressedColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        editText.setBackground(stateListDrawable);
    }

    private GradientDrawable createButtonDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // A negative strokeWidth means no border, which updateActivelyLoginEmailButtonStyle uses
        // by passing -1. A width that rounds to 0 still calls setStroke.
        if (strokeWidth >= 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * 更新tv的左边图标drawable
     * @param imageSourceKey 图片地址对应的key
     */
    public void updateTvLeftDrawable(final TextView tv,final String imageSourceKey) {
        // The icon URL comes from the flag named by imageSourceKey. Nothing changes if the view,
        // context, snapshot or URL is missing.
        if (GameModel.getApplicationContext() == null || tv == null){
            return;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return;
        }
        String imageUrl = featureFlagDataMap.get(imageSourceKey);
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }
        // The welcome line is also given the main text colour, before its icon is applied.
        if (imageSourceKey .equals("welcomeIcon")){//欢迎语需要重新给一个对应的颜色
            updateTextViewColor(tv);
        }
        // setCompoundDrawables draws nothing without explicit bounds, so the bounds are set to the
        // bitmap drawable's own size.
        if (cacheBitMap != null && cacheBitMap.get(imageSourceKey) != null){
            BitmapDrawable bitmapDrawable = new BitmapDrawable(GameModel.getApplicationContext().getResources(), cacheBitMap.get(imageSourceKey));
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getMinimumWidth(), bitmapDrawable.getMinimumHeight());
            tv.setCompoundDrawables(bitmapDrawable, null, null, null);
            LogUtils.d(TAG, imageSourceKey + " use cache");
        }else {
            // 下载图标
            LogUtils.d(TAG, imageSourceKey + " start down");
            // Uses the same sizes as precacheBitmap, so cached and freshly downloaded icons appear
            // at the same size.
            int width=0;
            int height=0;
            if (imageSourceKey.equals("welcomeIcon")){
                width = DensityUtil.dip2px(GameModel.getApplicationContext(), 21.3f);
                height = DensityUtil.dip2px(GameModel.getApplicationContext(), 20.0f);
            }
            if (imageSourceKey.equals("announcementSelectIcon")){
                width = DensityUtil.dip2px(GameModel.getApplicationContext(), 24.0f);
                height = DensityUtil.dip2px(GameModel.getApplicationContext(), 24.0f);
            }
            // On success the Target sets the drawable and caches the bitmap for later calls. On
            // failure nothing happens, so the TextView keeps its current drawable.
            ImageLoader.getInstance(tv.getContext()).load(imageUrl).resize(width,height).into(
                    new Target(){
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
                            // The load completes asynchronously, so the context and bitmap are
                            // checked again before they are used.
                            if (GameModel.getApplicationContext() == null || bitmap == null){
                                return;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(GameModel.getApplicationContext().getResources(), bitmap);
                            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getMinimumWidth(), bitmapDrawable.getMinimumHeight());
                            tv.setCompoundDrawables(bitmapDrawable, null,null,null);
                            if (cacheBitMap != null){
                                cacheBitMap.put(imageSourceKey,bitmap);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }
            );
        }
    }

    /**
     * 更新ImageView 的图片资源
     * @param imageSourceKey 图片地址对应的key
     */
    public void updateImageSource(ImageView imageView,String imageSourceKey) {
        // The URL comes from the flag named by imageSourceKey. A missing key, URL or snapshot
        // leaves the ImageView's current image unchanged.
        if (GameModel.getApplicationContext() == null || imageView == null || TextUtils.isEmpty(imageSourceKey)){
            return;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return;
        }
        String imageUrl = featureFlagDataMap.get(imageSourceKey);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // No resize here. The loader hands the image straight to the ImageView.
        ImageLoader.getInstance(imageView.getContext()).load(imageUrl).into(imageView);
    }
    /**
     * 更新tv的文字颜色
     */
    public void updateTextViewColor(TextView textView) {
        // The text takes the main colour. When that colour is unset or unparsable, the existing
        // text colour is kept.
        if (getMainParseColor() == 0 || textView == null) {
            return;
        }
        int buttonColor = getMainParseColor();
        textView.setTextColor(buttonColor);
    }

    /**
     * 更新ImageView 的图片着色
     */
    public void updateImageViewColor(ImageView imageView) {
        if (getMainParseColor() == 0 || imageView == null) {
            return;
        }
        int imageViewColor = getMainParseColor();
        Drawable drawable = imageView.getDrawable();
        // Only a VectorDrawable is tinted. Bitmap and other drawables are left as they are. SRC_IN
        // keeps the drawable's alpha shape and replaces its colour.
        if (drawable instanceof VectorDrawable) {
            drawable.setColorFilter(imageViewColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 更新上次登录的textview 背景
     */
    public void updateLastLoginTextViewBackground(TextView textView) {
        if (GameModel.getApplicationContext() == null || textView == null){
            return;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return;
        }
        // "lastLoginColor" is independent of the main colour. A malformed value is caught below
        // and leaves the background unchanged.
        String lastLoginColorStr = featureFlagDataMap.get("lastLoginColor");
        if (TextUtils.isEmpty(lastLoginColorStr) ) {
            return;
        }
        try {
            int lastLoginColor = Color.parseColor(lastLoginColorStr);
            int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 4.0f);
            int width = DensityUtil.dip2px(GameModel.getApplicationContext(), 52.0f);
            int height = DensityUtil.dip2px(GameModel.getApplicationContext(), 16.0f);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setCornerRadius(radius);
            bgDrawable.setColor(lastLoginColor);
            // setSize gives the background an intrinsic size of 52 by 16 dp, which a wrap_content
            // TextView can use when it measures.
            bgDrawable.setSize(width, height);
            textView.setBackground(bgDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 协议checkbox 对勾颜色
     */
    public void updateCheckBox(final CheckBox checkBox) {
        if (GameModel.getApplicationContext() == null || checkBox == null){
            return;
        }
        initFeaturesData();
        if (featureFlagDataMap == null) {
            return;
        }
        String imageUrl = featureFlagDataMap.get("agreementCheckboxIcon");
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A cached or downloaded remote image is shown for the checked state. The unchecked state
        // always uses the bundled "gs_ic_sdk_terms_checkbox_off" resource, looked up by name.
        if (cacheBitMap != null && cacheBitMap.get("agreementCheckboxIcon") != null){
            BitmapDrawable bitmapDrawable = new BitmapDrawable(GameModel.getApplicationContext().getResources(), cacheBitMap.get("agreementCheckboxIcon"));
            Drawable notSelectedDrawable = GameModel.getApplicationContext().getResources().getDrawable(ResourceUtil.getDrawableId(GameModel.getApplicationContext(),"gs_ic_sdk_terms_checkbox_off"));
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bitmapDrawable);
            stateListDrawable.addState(new int[]{}, notSelectedDrawable);
            checkBox.setButtonDrawable(stateListDrawable);
            LogUtils.d(TAG, "agreementCheckboxIcon use cache");
        }else {
            LogUtils.d(TAG, "agreementCheckboxIcon start down");
            // 下载选中图标
            int size=0;
            // The size must match precacheBitmap's checkbox sizes. On an unmatched platform it
            // stays 0 and is still passed to resize.
            if (GameModel.getCurrentPlatform().is0914PlatForm()){
                size = DensityUtil.dip2px(GameModel.getApplicationContext(), 16.0f);
            }else if (GameModel.getCurrentPlatform().is8877PlatForm()){
                size = DensityUtil.dip2px(GameModel.getApplicationContext(), 12.0f);
            }else if (GameModel.getCurrentPlatform().is9626PlatForm()) {
                size = DensityUtil.dip2px(GameModel.getApplicationContext(), 14.0f);
            }
            ImageLoader.getInstance(checkBox.getContext()).load(imageUrl).resize(size,size).into(
                    new Target(){
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
                            if (GameModel.getApplicationContext() == null || bitmap == null){
                                return;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(GameModel.getApplicationContext().getResources(), bitmap);
                            Drawable notSelectedDrawable = GameModel.getApplicationContext().getResources().getDrawable(ResourceUtil.getDrawableId(GameModel.getApplicationContext(),"gs_ic_sdk_terms_checkbox_off"));
                            StateListDrawable stateListDrawable = new StateListDrawable();
                            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bitmapDrawable);
                            stateListDrawable.addState(new int[]{}, notSelectedDrawable);
                            checkBox.setButtonDrawable(stateListDrawable);
                            if (cacheBitMap != null){
                                cacheBitMap.put("agreementCheckboxIcon",bitmap);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }
            );
        }
    }

    /**
     * 更新主动流的邮箱登录样式
     */
    public void updateActivelyLoginEmailButtonStyle(View view) {
        // A filled pill with a 35 dp radius and no border: the main colour normally and the dark
        // colour when pressed.
        if (getMainParseColor() == 0 || getMainParseDarkColor()==0 || view == null) {
            return;
        }
        int buttonColor = getMainParseColor();
        int buttonHoveredColor = getMainParseDarkColor();
        int radius = DensityUtil.dip2px(GameModel.getApplicationContext(), 35.0f);
        GradientDrawable normalDrawable = createButtonDrawable(buttonColor, radius, -1, -1);
        GradientDrawable pressedDrawable = createButtonDrawable(buttonHoveredColor, radius, -1, -1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        view.setBackground(stateListDrawable);
    }

    /**
     * Reads the API directly rather than the featureFlagDataMap snapshot, so it reflects the API's
     * current value. Only the exact value "1" returns true.
     */
    public boolean isQuickLoginSkip() {
        return FeatureFlagsAPI.getInstance()
                .getFeatureFlagByKey("quick_login_skip", "0").equals("1");
    }

    /**
     * Same rule as isQuickLoginSkip: a direct API read, where only "1" means on and an absent key
     * defaults to off.
     */
    public boolean isCommonWPSwitchOn() {
        return FeatureFlagsAPI.getInstance()
                .getFeatureFlagByKey("common_wp_switch", "0").equals("1");
    }
}
