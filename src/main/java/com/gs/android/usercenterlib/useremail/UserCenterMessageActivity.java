/*
 * Shows a paged message list with read/unread totals and a validity-days label, and lets the user
 * open one message or mark all as read. onCreate and onConfigurationChanged both rebuild the views
 * with initView and then call loadInitialData, which moves the page between its empty, loading and
 * list states through changeCurrentView. readTotal and unreadTotal are shared counters: server
 * responses overwrite them, and local taps (refreshReadAndUnread, setReadAll) adjust them.
 * Scrolling to the end calls loadMoreData, which is guarded by isLoading and by a check on which
 * adapter made the request.
 */
package com.gs.android.usercenterlib.useremail;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * User message page
 *
 */
public class UserCenterMessageActivity extends UserCenterMessageBaseActivity {
    private final String TAG = "UserCenterMessageActivity";

    /**
     * Values passed to changeCurrentView; any other value falls into its default branch and
     * changes nothing.
     */
    static final int STATUS_EMPTY = 0;
    static final int STATUS_LOADING = 1;
    static final int STATUS_SHOW_CONTENT_LIST = 2;

    private RecyclerView mMessageRecyclerView;
    private View backView;
    private View readAllView;
    private TextView readAndUnread, mMessageValidDaysView;

    private View messageEmptyView;
    private View messageLoadingView;
    private View messageListView;
    private ImageView loadingImageView;

    private UserCenterPresent mPresent;
    /**
     * Set at the start of loadMoreData and cleared when that request returns or aborts; the scroll
     * listener will not start another page while it is true.
     */
    private boolean isLoading;
    /**
     * Counters shown in the ratio label and sent with tracking events; the local adjustments clamp
     * them so they never go below zero.
     */
    private int readTotal;
    private int unreadTotal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_user_message"));
        initView();
        loadInitialData();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and initView builds a new adapter, so every view field and
        // messageAdapter now refer to fresh objects.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_user_message"));
        initView();
        // A page request still in flight for the old adapter will be dropped by loadMoreData's
        // adapter check, so the flag is cleared here; otherwise it would stay true and block
        // paging on the new list.
        isLoading = false;
        loadInitialData();

    }

    /**
     * Initialize the view.
     */
    private void initView() {
        initParentView();
        mMessageRecyclerView = findViewById(ResourceUtil.getId(mContext, "gs_rv_message_list"));
        backView = findViewById(ResourceUtil.getId(mContext, "gs_iv_back"));
        readAllView = findViewById(ResourceUtil.getId(mContext, "gs_tv_read_all"));
        // Stays hidden until changeCurrentView switches to the list state.
        readAllView.setVisibility(View.GONE);
        readAndUnread = findViewById(ResourceUtil.getId(mContext, "gs_tv_reading_ratio"));
        messageEmptyView = findViewById(ResourceUtil.getId(mContext, "gs_ll_empty"));
        messageLoadingView = findViewById(ResourceUtil.getId(mContext, "gs_ll_loading"));
        messageListView = findViewById(ResourceUtil.getId(mContext, "gs_rl_message_list"));
        mMessageValidDaysView = findViewById(ResourceUtil.getId(mContext, "gs_tv_validity_period"));


        backView.setOnClickListener(v -> finish());
        readAllView.setOnClickListener(v -> readAllMessage());
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set Adapter
        messageAdapter = new UserMessageAdapter((message) -> {
            if(message == null) {
                return;
            }
            // The counters are updated before the message opens, so opening an unread item moves
            // one count from unread to read.
            refreshReadAndUnread(message);
            if (mDetailWebView == null) {
                RouterProxy.getInstance().build("/userCenter/UserCenterMessageDetailActivity").withString("message_id", message.getMessageId()).navigation();
            } else {
                // The previous presenter's query is stopped before a new presenter is made, so
                // mPresent only ever holds the latest one.
                if (mPresent != null) {
                    mPresent.stopQueryMessageContent();
                }
                mPresent = new UserCenterPresent(this);
                mPresent.queryMessageContent(message.getMessageId());
            }
            OperationsTrackDataApi.clickEvent("my_message", "item", OperationsTrackDataApi.createStringHashMap("message_id", message.getMessageId()));
        }, mDetailWebView != null);
        mMessageRecyclerView.setAdapter(messageAdapter);

        mMessageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = messageAdapter.getItemCount();

                    // Check if the scroll position meets the loading more condition
                    if (!isLoading && lastVisibleItemPosition >= totalItemCount - 1 && layoutManager.findLastCompletelyVisibleItemPosition() == totalItemCount - 1 && dy > 0) {
                        // Start loading more data
                        loadMoreData();
                    }
                }
            }
        });

        loadingImageView = findViewById(ResourceUtil.getId(mContext, "gs_iv_loading"));
        if (loadingImageView != null) {
            // One full turn per second at constant speed; a repeat count of -1 makes it repeat
            // forever. If the image is missing, animator keeps its earlier value and the start and
            // stop helpers may do nothing.
            animator = ObjectAnimator.ofFloat(loadingImageView, "rotation", new float[]{0F, 360F});
            animator.setDuration(1000L);
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
        }
    }

    private UserMessageAdapter messageAdapter;

    /**
     * Only an entity that is not yet read changes the counts. Example: 3 read and 2 unread become
     * 4 and 1. A null entity, or an activity that is finishing, leaves everything as it was.
     */
    private void refreshReadAndUnread(UserMessageEntity entity) {
        if(entity == null) {
            return;
        }

        if(!entity.isRead() && !this.isFinishing()) {
            this.readTotal++;
            this.unreadTotal--;
            if (readTotal < 0) {
                readTotal = 0;
            }

            if (unreadTotal < 0) {
                unreadTotal = 0;
            }
            // The format resource takes two integers: the read count first, then the unread count.
            String readingRatio = String.format(getString(ResourceUtil.getStringId(this,
                    "gs_string_reading_ratio")), this.readTotal, this.unreadTotal);

            readAndUnread.setText(readingRatio);
        }
    }

    /**
     * Set All messages to read state.
     */
    private void setReadAll() {
        if(!this.isFinishing()) {
            this.readTotal += this.unreadTotal;
            this.unreadTotal = 0;

            if (readTotal < 0) {
                readTotal = 0;
            }

            String readingRatio = String.format(getString(ResourceUtil.getStringId(this,
                    "gs_string_reading_ratio")), this.readTotal, this.unreadTotal);

            readAndUnread.setText(readingRatio);
        }
    }

    /**
     * read all messages.
     */
    private void readAllMessage() {
        // The first item's id is the anchor sent to the server. An empty list means no request is
        // made and nothing is changed.
        UserMessageEntity userMessageEntity = null;
        if(messageAdapter != null) {
            userMessageEntity =  messageAdapter.getFirstItemData();
        }

        if (userMessageEntity == null) {
            LogUtils.d(TAG, "No last item data found.");
            return;
        }

        // The adapter and the counters are marked read before the request is sent. The failure
        // branch below only logs the error and shows the server's message.
        if(messageAdapter != null) {
            messageAdapter.setAllRead();
        }

        setReadAll();

        LogUtils.d(TAG, "Last item data found: " + userMessageEntity.getMessageId());

        // This runs after setReadAll, so the tracked unread count is already 0.
        OperationsTrackDataApi.clickEvent("my_message", "read_all", OperationsTrackDataApi.createStringHashMap("read_message_count", String.valueOf(readTotal), "unread_message_count", String.valueOf(unreadTotal)));

        new UserMessageManager().readAllMessages(userMessageEntity.getMessageId(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                LogUtils.d(TAG, "readAllMessages request succeeded.");
                if(!UserCenterMessageActivity.this.isFinishing()) {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_all_marked_as_read")));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, @Nullable String message, Map<String, Object> data) {
                LogUtils.d(TAG, "readAllMessages request failed with code: " + errorCode + ", message: " + message);
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * load First data
     */
    private void loadInitialData() {
        // The first page is requested with the cursor "0". Later pages pass the last loaded item's
        // id instead (see loadMoreData).
        LogUtils.d(TAG, "loadInitialData: Start loading initial data");
        changeCurrentView(STATUS_LOADING);
        // Until the response arrives, the ratio label shows a loading text instead of counts.
        String loading = getString(ResourceUtil.getStringId(this,
                "gs_string_item_loading"));
        if(readAndUnread != null) {
            readAndUnread.setText(loading);
        }

        new UserMessageManager().fetchUserMessageList("0", new SimpleHttpCallback<UserMessageListDataEntity>(UserMessageListDataEntity.class) {
            @Override
            public void onRequestSuccess(UserMessageListDataEntity data) {
                if(data == null) {
                    LogUtils.d(TAG, "loadInitialData: Data is null, showing empty view");
                    changeCurrentView(STATUS_EMPTY);
                    OperationsTrackDataApi.pageViewEvent("my_message", "0", OperationsTrackDataApi.createStringHashMap("status", "0"));
                    TrackMessageUtils.trackResultMessage("first_query_message", false, 0, "data is null");
                    return;
                }

                LogUtils.d(TAG, "loadInitialData onRequestSuccess: " + data.toString());

                // The counters and labels are only updated while the activity is not finishing.
                // The list handling below still runs either way.
                if(!UserCenterMessageActivity.this.isFinishing()) {
                    String readingRatio = String.format(getString(ResourceUtil.getStringId(UserCenterMessageActivity.this,
                            "gs_string_reading_ratio")), data.getReadTotal(), data.getUnreadTotal());

                    readTotal = data.getReadTotal();
                    unreadTotal = data.getUnreadTotal();
                    readAndUnread.setText(readingRatio);

                    String validDaysStr = String.format(getString(ResourceUtil.getStringId(UserCenterMessageActivity.this, "gs_valid_for_days")), data.getValidityDays());
                    if(mMessageValidDaysView != null) {
                        mMessageValidDaysView.setText(validDaysStr);
                    }

                }
                // The totals have already been shown, but an empty or null list still switches to
                // the empty state, which hides the ratio label.
                List<UserMessageEntity> messageList = data.getMessageList();
                if (messageList == null || messageList.isEmpty()) {
                    LogUtils.d(TAG, "loadInitialData: Message list is empty, showing empty view");
                    changeCurrentView(STATUS_EMPTY);
                    OperationsTrackDataApi.pageViewEvent("my_message", "0", OperationsTrackDataApi.createStringHashMap("status", "0"));
                    TrackMessageUtils.trackResultMessage("first_query_message", false, 0, "messageList is null or empty");
                    return;
                }

                LogUtils.d(TAG, "loadInitialData: Message list loaded, showing content list");
                // The list goes to the adapter whether or not the response includes a default
                // content entity. Without one, no first item content is opened.
                if(data.getUserMessageContentEntity() != null) {
                    // Page-view tracking reports status "1", both totals and the id of the default
                    // content.
                    OperationsTrackDataApi.pageViewEvent("my_message", "0", OperationsTrackDataApi.createStringHashMap("status", "1", "unread_message_count", String.valueOf(data.getUnreadTotal()), "default_message_id", String.valueOf(data.getUserMessageContentEntity().getMessageId()), "read_message_count", String.valueOf(data.getReadTotal())));
                    if (messageAdapter != null) {
                        // With an in-page detail view, the first list item is counted as read if
                        // it was unread, before the list reaches the adapter.
                        if(mDetailWebView != null && !messageList.isEmpty()) {
                            refreshReadAndUnread(messageList.get(0));
                        }

                        messageAdapter.setData(messageList);

                        if(mDetailWebView != null && !messageList.isEmpty()) {
                            // Shows the default content in the detail view (see
                            // initFirstItemContent).
                            initFirstItemContent(data.getUserMessageContentEntity(), data.getUserMessageContentEntity().getMessageId());
                        }
                    }
                } else if (messageAdapter != null) {
                    messageAdapter.setData(messageList);
                }
                // The list state is shown whether or not a default content entity came with the
                // response.
                changeCurrentView(STATUS_SHOW_CONTENT_LIST);
                TrackMessageUtils.trackResultMessage("first_query_message", true, 0, "show content list");
            }

            @Override
            public void onRequestFailed(int errorCode, String message, Map data) {
                LogUtils.e(TAG, "fetchUserMessageList onRequestFailed: code=" + errorCode + ", message=" + message);
                // Any failure shows the empty state and records the error code and message for
                // tracking.
                changeCurrentView(STATUS_EMPTY);
                OperationsTrackDataApi.pageViewEvent("my_message", "0", OperationsTrackDataApi.createStringHashMap("status", "0"));
                TrackMessageUtils.trackResultMessage("first_query_message", false, errorCode, message);
            }
        });
    }

    /**
     * Does nothing unless the detail view exists and content is present. It shows the given
     * content first, then, if the id is non-empty, starts a content query through a presenter
     * built with null that is not kept in mPresent.
     */
    private void initFirstItemContent(UserMessageContentEntity data, String messageId) {
        if (mDetailWebView != null && data != null) {
            setContent(data);
            if (!TextUtils.isEmpty(messageId)) {
                TrackMessageUtils.trackResultMessage("first_query_message", true, 0, "init first item content");
                new UserCenterPresent(null).queryMessageContent(messageId);
            }
        }
    }

    /**
     * Load more data.
     */
    private void loadMoreData() {
        // The flag is set first so that scroll events arriving during this call cannot start a
        // second request.
        isLoading = true;
        UserMessageEntity userMessageEntity = null;
        if(messageAdapter != null) {
            userMessageEntity =  messageAdapter.getLastItemData();
        }
        // With no items there is no cursor to send, so the flag and the adapter's loading row are
        // reset and no request is made.
        if (userMessageEntity == null) {
            LogUtils.d(TAG, "No last item data found.");
            isLoading = false;
            if (messageAdapter != null) {
                messageAdapter.setLoading(false);
            }
            return;
        }

        if(messageAdapter != null) {
            messageAdapter.setLoading(true);
        }

        // The adapter is captured as it was when the request began. onConfigurationChanged
        // replaces messageAdapter, and a response for the old list is then ignored in both
        // callbacks.
        final UserMessageAdapter requestAdapter = messageAdapter;
        new UserMessageManager().fetchUserMessageList(userMessageEntity.getMessageId(), new SimpleHttpCallback<UserMessageListDataEntity>(UserMessageListDataEntity.class) {
            @Override
            public void onRequestSuccess(UserMessageListDataEntity data) {
                if (requestAdapter != messageAdapter) {
                    return;
                }
                if(data == null) {
                    isLoading = false;
                    // Hide the loading view
                    if (messageAdapter != null) {
                        messageAdapter.setLoading(false);
                    }
                    LogUtils.d(TAG, "loadMoreData: Data is null");
                    TrackMessageUtils.trackResultMessage("load_more_query_message", false, 0, "data is null");
                    return;
                }
                LogUtils.d(TAG, "loadMoreData onRequestSuccess: " + data.toString());
                List<UserMessageEntity> messageList = data.getMessageList();
                // The flag is cleared before the list is handled, so the next scroll to the end
                // can load again even when this page came back empty.
                isLoading = false;
                // Hide the loading view
                if (messageAdapter != null) {
                    messageAdapter.setLoading(false);
                    if (messageList == null || messageList.isEmpty()) {
                        TrackMessageUtils.trackResultMessage("load_more_query_message", false, 0, "messageList is null or empty");
                    } else {
                        LogUtils.d(TAG, "loadMoreData: Adding more data to the list");
                        // Add new data to the adapter
                        messageAdapter.addData(messageList);
                        if (!UserCenterMessageActivity.this.isFinishing()) {
                            String readingRatio = String.format(getString(ResourceUtil.getStringId(UserCenterMessageActivity.this, "gs_string_reading_ratio")), data.getReadTotal(), data.getUnreadTotal());

                            readTotal = data.getReadTotal();
                            unreadTotal = data.getUnreadTotal();
                            readAndUnread.setText(readingRatio);
                        }
                    }
                }
                TrackMessageUtils.trackResultMessage("load_more_query_message", true, 0, "");
            }

            @Override
            public void onRequestFailed(int errorCode, String message, Map data) {
                LogUtils.e(TAG, "loadMoreData onRequestFailed: code=" + errorCode + ", message=" + message);
                // The failure is logged before the adapter check, so a stale request is still
                // logged but changes no state.
                if (requestAdapter != messageAdapter) {
                    return;
                }
                isLoading = false;
                // Hide the loading view
                if (messageAdapter != null) {
                    messageAdapter.setLoading(false);
                }
                TrackMessageUtils.trackResultMessage("load_more_query_message", false, errorCode, message);
            }
        });
    }

    /**
     * Change view
     *
     * @param status View status
     */
    private void changeCurrentView(int status) {
        // If any of the three state views is missing, nothing changes, including the loading
        // animation.
        if (messageEmptyView == null || messageLoadingView == null || messageListView == null) {
            LogUtils.e(TAG, "One or more views are null");
            return;
        }

        // Loading shows the spinner and the ratio label. The list state shows the list, the
        // read-all button and the label. The empty state hides everything except the empty view.
        // Each branch starts or stops the animation to match.
        switch (status) {
            case STATUS_LOADING:
                messageEmptyView.setVisibility(View.GONE);
                messageLoadingView.setVisibility(View.VISIBLE);
                messageListView.setVisibility(View.GONE);
                readAllView.setVisibility(View.GONE);
                readAndUnread.setVisibility(View.VISIBLE);
                startLoadingAnimator();
                break;
            case STATUS_SHOW_CONTENT_LIST:
                messageEmptyView.setVisibility(View.GONE);
                messageLoadingView.setVisibility(View.GONE);
                messageListView.setVisibility(View.VISIBLE);
                readAllView.setVisibility(View.VISIBLE);
                readAndUnread.setVisibility(View.VISIBLE);
                stopLoadingAnimator();
                break;
            case STATUS_EMPTY:
                messageEmptyView.setVisibility(View.VISIBLE);
                messageLoadingView.setVisibility(View.GONE);
                messageListView.setVisibility(View.GONE);
                readAllView.setVisibility(View.GONE);
                readAndUnread.setVisibility(View.GONE);
                stopLoadingAnimator();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK. The close event reports the counters as they stand at
        // this moment.
        setResult(RESULT_OK);
        OperationsTrackDataApi.clickEvent("my_message", "close", OperationsTrackDataApi.createStringHashMap("read_message_count", String.valueOf(readTotal), "unread_message_count", String.valueOf(unreadTotal)));
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // Back presses go through finish so that the close tracking event is sent.
        this.finish();
    }

    private ObjectAnimator animator = null;

    /**
     * Start loading animator.
     */
    private void startLoadingAnimator() {
        // isStarted keeps repeated loading states from restarting the rotation.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * Stop loading animator.
     */
    private void stopLoadingAnimator() {
        // Cancelling only while started makes repeated empty or list states harmless.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

}
