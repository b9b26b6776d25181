/*
 * Lists the local archive and a row per cloud slot, and runs transfers between them. load fetches
 * cloud info, parse turns it into slot beans held in items, and render rebuilds the rows from
 * items and the deleteMode flag. Each confirmed upload, download or delete goes through confirm,
 * marks the slot and calls GSCloudStorage, whose callback from result reports the outcome and
 * calls load again when it completes. Callbacks check isAdded because they can arrive after the
 * fragment has left its activity.
 */
package com.gs.cloudstorage.archive;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.GSCloudStorage;
import com.gs.cloudstorage.model.CloudArchiveItemBean;
import com.gs.cloudstorage.utils.TextUtils;
import com.gs.cloudstorage.view.GSCloudArchiveItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's local archive and the user's cloud slots. A tap on a slot uploads the local archive
 * into it; a ready slot downloads over the local archive; in delete mode a slot can be emptied.
 */
public class ArchiveManagerFragment extends Fragment {

    private String localFilePath;
    private String localArchiveDesc;
    private long localArchiveTime;
    /**
     * Set once in onCreateView; without a local file no upload is offered.
     */
    private boolean hasLocal;
    /**
     * Toggled by tvManage; while it is on, render shows filled, idle slots as deletable and
     * showUploadDialog refuses.
     */
    private boolean deleteMode;
    /**
     * Replaced wholesale by each successful load, so states set on the old beans, busy included,
     * are dropped then.
     */
    private List<CloudArchiveItemBean> items = new ArrayList<>();
    private LinearLayout llCloudList;
    private TextView tvRemoteTip;
    private TextView tvManage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cs_layout_archive_manager"), container, false);
        Bundle args = getArguments();
        localFilePath = args.getString(ArchiveManagerActivity.EXTRA_LOCAL_FILE_PATH);
        localArchiveDesc = args.getString(ArchiveManagerActivity.EXTRA_LOCAL_ARCHIVE_DESC);
        localArchiveTime = args.getLong(ArchiveManagerActivity.EXTRA_LOCAL_ARCHIVE_TIME);
        llCloudList = view.findViewById(ResourceUtil.getId(getActivity(), "ll_cloud_list"));
        tvRemoteTip = view.findViewById(ResourceUtil.getId(getActivity(), "tv_remote_tip"));
        tvManage = view.findViewById(ResourceUtil.getId(getActivity(), "tv_manage"));

        int mainColor = GSCloudStorage.getInstance().getMainColor();
        // Zero means no theme color was given, so the layout's own colors stay.
        if (mainColor != 0) {
            view.findViewById(ResourceUtil.getId(getActivity(), "rl_title")).setBackgroundColor(mainColor);
            tvManage.setTextColor(GSCloudStorage.getInstance().getMainDarkColor());
        }
        view.findViewById(ResourceUtil.getId(getActivity(), "tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView tvLocalName = view.findViewById(ResourceUtil.getId(getActivity(), "tv_local_name"));
        TextView tvLocalTime = view.findViewById(ResourceUtil.getId(getActivity(), "tv_local_time"));
        File local = localFilePath == null ? null : new File(localFilePath);
        // A missing path, or a path that is not a regular file, counts as no local archive.
        hasLocal = local != null && local.isFile();
        if (hasLocal) {
            tvLocalName.setText(localArchiveDesc);
            // Joins the saved-time text and the size, e.g. a 2560-byte file gives the time text,
            // two spaces, then "2.5KB".
            tvLocalTime.setText(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_local_saved_time"),
                    TextUtils.dateToText(localArchiveTime)) + "  " + TextUtils.bytesSizeToText(local.length()));
        } else {
            tvLocalName.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_empty_local_archive"));
            tvLocalTime.setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getId(getActivity(), "tv_upload_tip")).setVisibility(View.GONE);
        }

        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = !deleteMode;
                tvManage.setText(ResourceUtil.getStringId(getActivity(), deleteMode ? "cs_archive_manage_done" : "cs_archive_delete_archive"));
                render();
            }
        });
        // The tip is shown only after a failed fetch and doubles as its retry button.
        tvRemoteTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
        return view;
    }

    private void load() {
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                // The fetch may end after the fragment left its activity, when getActivity and
                // getString cannot be used.
                if (!isAdded()) {
                    return;
                }
                try {
                    items = parse(data);
                    tvRemoteTip.setVisibility(View.GONE);
                    render();
                } catch (JSONException e) {
                    // A malformed answer is reported like a failed fetch, which also brings up the
                    // retry tip.
                    onFailure(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_failed_to_fetch_info")), null);
                }
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                if (!isAdded()) {
                    return;
                }
                tvRemoteTip.setVisibility(View.VISIBLE);
                toast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds one empty bean per slot numbered 1..slot_count, then fills the bean whose slot text
     * equals each archive's archive_slot. E.g. slot_count 3 with one archive in slot "2" gives
     * slots 1 and 3 empty and slot 2 ready; an archive for slot "5" matches nothing and is
     * skipped, and a second archive for the same slot overwrites the first. A missing key or bad
     * JSON throws JSONException to load.
     */
    private static List<CloudArchiveItemBean> parse(Bundle data) throws JSONException {
        List<CloudArchiveItemBean> list = new ArrayList<>();
        for (int slot = 1; slot <= data.getInt("slot_count"); slot++) {
            list.add(new CloudArchiveItemBean(String.valueOf(slot)));
        }
        JSONArray archives = new JSONArray(data.getString("archives"));
        for (int i = 0; i < archives.length(); i++) {
            JSONObject archive = archives.getJSONObject(i);
            for (CloudArchiveItemBean bean : list) {
                if (bean.getArchiveSlot().equals(archive.getString("archive_slot"))) {
                    bean.setArchive(archive.getString("archive_id"), archive.optString("archive_desc"),
                            archive.getLong("archive_time"), archive.getLong("archive_size"));
                }
            }
        }
        return list;
    }

    private void render() {
        llCloudList.removeAllViews();
        for (final CloudArchiveItemBean bean : items) {
            // Busy slots keep their state until the next load replaces them; empty slots have no
            // archive id and stay empty.
            if (bean.getState() != CloudArchiveItemBean.STATE_BUSY && bean.getArchiveId() != null) {
                bean.setState(deleteMode ? CloudArchiveItemBean.STATE_DELETABLE : CloudArchiveItemBean.STATE_READY);
            }
            GSCloudArchiveItemView row = new GSCloudArchiveItemView(getActivity());
            row.initData(bean);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row tap comes here; showUploadDialog itself declines in delete mode,
                    // without a local archive, or on a busy slot.
                    showUploadDialog(bean);
                }
            });
            llCloudList.addView(row);
        }
    }

    private void showUploadDialog(final CloudArchiveItemBean bean) {
        if (deleteMode || !hasLocal || bean.getState() == CloudArchiveItemBean.STATE_BUSY) {
            return;
        }
        // An empty slot asks to upload; a filled one warns that its archive will be replaced.
        confirm(bean.getArchiveId() == null ? "cs_archive_upload_confirm" : "cs_replacement_archive", bean, new Runnable() {
            @Override
            public void run() {
                // Marks the slot busy and as uploading before the call, so the redrawn row
                // reflects the transfer before it starts.
                bean.setState(CloudArchiveItemBean.STATE_BUSY);
                bean.setLoad(false);
                render();
                GSCloudStorage.getInstance().upload(localFilePath, localArchiveDesc, localArchiveTime, bean.getArchiveSlot(),
                        result("cs_archive_upload_finished"));
            }
        });
    }

    /**
     * Confirms, then marks the slot busy and as downloading and writes the slot's archive over
     * localFilePath.
     */
    public void showDownloadDialog(final CloudArchiveItemBean bean) {
        confirm("cs_archive_download_confirm", bean, new Runnable() {
            @Override
            public void run() {
                bean.setState(CloudArchiveItemBean.STATE_BUSY);
                bean.setLoad(true);
                render();
                GSCloudStorage.getInstance().download(bean.getArchiveId(), localFilePath, result("cs_archive_download_finished"));
            }
        });
    }

    /**
     * Deletes without marking the slot busy; result(null) shows no toast on success, and its
     * onComplete load redraws the slot.
     */
    public void showDeleteDialog(final CloudArchiveItemBean bean) {
        confirm("cs_archive_delete_notify", bean, new Runnable() {
            @Override
            public void run() {
                GSCloudStorage.getInstance().delete(bean.getArchiveId(), result(null));
            }
        });
    }

    private void confirm(String message, CloudArchiveItemBean bean, final Runnable action) {
        // The slot is named as the title string, a hyphen and its number, e.g. the title text plus
        // "-2", and passed as the format argument of the message resource.
        String slotName = getString(ResourceUtil.getStringId(getActivity(), "cs_archive_title")) + "-" + bean.getArchiveSlot();
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(ResourceUtil.getStringId(getActivity(), message), slotName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel has no listener, so action runs only on OK.
                        action.run();
                    }
                })
                .show();
    }

    /** Tells the outcome of a transfer, then shows the slots as they now are. */
    private ICallback<Bundle> result(final String finished) {
        return new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                // finished is null for deletes, which toast only on failure.
                if (isAdded() && finished != null) {
                    toast(getString(ResourceUtil.getStringId(getActivity(), finished)));
                }
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                if (isAdded()) {
                    toast(msg);
                }
            }

            @Override
            public void onComplete() {
                if (isAdded()) {
                    // Refetching rebuilds items, which ends the busy state of the slot the
                    // transfer used.
                    load();
                }
            }
        };
    }

    private void toast(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
