/*
 * Pages through notices parsed from the launching intent's JSON, one fragment per notice, with a
 * dot indicator, a close button and a "no more show" toggle. Every page change goes through
 * show(), which stores the position in current, logs a show and refreshes the toggle icon. The
 * toggle and the icon both read and write the SharedPreferences fetched at the start of onCreate,
 * so sp and noMoreShowTv must be set before the first show() call.
 */
package com.calvalio.announcement.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.google.gson.Gson;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages through the notices handed over in EXTRA_DATA, one page each by its template_code, and
 * records each show for the notice's show rule. Closing it lets the terms flow go on.
 */
public class AnnouncementActivity extends FragmentActivity {

    /**
     * The AnnouncementResModel to show, as JSON.
     */
    public static final String EXTRA_DATA = "announcement_data";

    /**
     * template_code values; any other code is shown as text.
     */
    public static final String TEMPLATE_IMAGE = "1";
    public static final String TEMPLATE_TEXT = "2";
    /**
     * Shows the page at template_src.redirect_url.
     */
    public static final String TEMPLATE_WEB = "3";

    private AnnouncementResModel model;
    /**
     * Starts as an empty list rather than null, so the emptiness check in onCreate also covers a
     * missing model, data or notices level.
     */
    private List<AnnouncementResModel.AnnouncementDetailData> notices = new ArrayList<>();
    /**
     * Ids of notices already logged while this activity instance lives.
     */
    private final Set<String> recorded = new HashSet<>();
    private SharedPreferences sp;
    private TextView noMoreShowTv;
    /**
     * Index of the page last passed to show(); the toggle always acts on this notice.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_announcement"));
        sp = AnnouncementShowRecord.getSharedPreference(this);
        // Gson returns null for a null extra, which the next check covers.
        model = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA), AnnouncementResModel.class);
        if (model != null && model.data != null && model.data.notices != null) {
            notices = model.data.notices;
        }
        // With nothing to show, the activity closes before any view lookups; onDestroy then sees
        // isFinishing() true and still runs the service callback.
        if (notices.isEmpty()) {
            finish();
            return;
        }
        ViewPager pager = findViewById(ResourceUtil.getId(this, "vp_gs_announcement"));
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(notices.get(position));
            }

            @Override
            public int getCount() {
                return notices.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        BaseCircleIndicator indicator = findViewById(ResourceUtil.getId(this, "indicator_gs_view"));
        indicator.setViewPager(pager);
        findViewById(ResourceUtil.getId(this, "iv_gs_announcement_close")).setOnClickListener(v -> finish());
        noMoreShowTv = findViewById(ResourceUtil.getId(this, "tv_gs_announcement_no_more_show"));
        noMoreShowTv.setOnClickListener(v -> {
            // Flips the stored flag: it reads the stored value, negates it, writes it back and
            // keeps the new value in localShow. Example: stored false gives localShow true, stored
            // true, and the selected icon.
            AnnouncementResModel.AnnouncementDetailData notice = notices.get(current);
            notice.localShow = !AnnouncementShowRecord.noMoreShow(sp, notice.notice_id);
            AnnouncementShowRecord.setNoMoreShow(sp, notice.notice_id, notice.localShow);
            updateNoMoreShow();
        });
        // ViewPager does not call onPageSelected for the page shown at start, so the first page is
        // logged and its icon set here.
        show(pager.getCurrentItem());
        AnnouncementDataTracker.trackData("notice_show", "1", model, "");
    }

    private Fragment page(AnnouncementResModel.AnnouncementDetailData notice) {
        // A null template_code fails both equals checks and gets the text page.
        if (TEMPLATE_IMAGE.equals(notice.template_code)) {
            return new AnnouncementImageFragment(model.request_id, notice);
        }
        if (TEMPLATE_WEB.equals(notice.template_code)) {
            return new AnnouncementWebFragment(notice);
        }
        return new AnnouncementTextFragment(model.request_id, notice);
    }

    /**
     * Counts a show once per notice while the screen is open.
     */
    private void show(int position) {
        current = position;
        AnnouncementResModel.AnnouncementDetailData notice = notices.get(position);
        // Set.add returns true only for an id not yet seen, so swiping back to a page logs nothing
        // more.
        if (recorded.add(notice.notice_id)) {
            AnnouncementShowRecord.storeAnnouncementShowLog(sp, notice.notice_id);
        }
        updateNoMoreShow();
    }

    private void updateNoMoreShow() {
        // Reads the flag from preferences every time, so the icon follows the stored value.
        boolean noMoreShow = AnnouncementShowRecord.noMoreShow(sp, notices.get(current).notice_id);
        noMoreShowTv.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(this,
                noMoreShow ? "gsc_announcement_cb_selected" : "gsc_announcement_cb_unselected"), 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated; the check limits the callback to a
        // real close.
        if (isFinishing()) {
            AnnouncementService.INSTANCE.handlingContractsCallback();
        }
    }
}
