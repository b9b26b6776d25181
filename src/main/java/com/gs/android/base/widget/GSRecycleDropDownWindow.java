/*
 * Hosts a searchable country list: an inflated layout with a search field and a RecyclerView,
 * driven by two lists. setData(List) stores the full set in initDataList. Each keystroke filters
 * that set through CountrySearchUtil.search into dataList, which the adapter reads, and passes the
 * typed keyword on for highlighting. The adapter is created once and then only refreshed, so
 * dataList must stay the same list instance. Item taps go to the listener, which can be set before
 * or after the adapter exists.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.android.base.config.CountryListData;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.CountrySearchUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GSRecycleDropDownWindow extends FrameLayout {
    private GSRecycleDropDownItemSelectListener recycleItemSelectListener;

    /**
     * Looked up by id in the inflated layout; setData dereferences it without a null check, so the
     * layout must contain the list id.
     */
    private final RecyclerView ryContentView;

    private final EditText editTelSearch;

    private final Context mContext;

    private RecycleDropAdapter recycleDropAdapter;

    /**
     * Rows currently shown. The adapter keeps a reference to this exact list, so it is refilled in
     * place with clear and addAll and never reassigned.
     */
    private List<CountryListData.CountryData> dataList = new ArrayList<>();

    /**
     * Unfiltered set used as the search source and as the target when the filter is cleared.
     */
    private List<CountryListData.CountryData> initDataList = new ArrayList<>();

    public GSRecycleDropDownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with a null parent and then given MATCH_PARENT params explicitly, so the
        // content fills this FrameLayout.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_recycle_popupwindow"), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
        ryContentView = view.findViewById(ResourceUtil.getId(context, "gs_id_ry_tel_list"));
        editTelSearch = view.findViewById(ResourceUtil.getId(context, "gs_id_et_search"));
        // Passing an empty list here creates and attaches the adapter and layout manager right
        // away, so later setData calls only need a notify.
        setData(new ArrayList<>());
        initEvent();
    }

    private void initEvent() {
        if (editTelSearch == null) {
            return;
        }
        editTelSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no source data there is nothing to filter, so typing leaves the current
                // rows untouched.
                if (initDataList == null || initDataList.size() <= 0) {
                    return;
                }
                String keyword = editTelSearch.getText().toString();
                // An empty keyword restores the full list with no highlighting; otherwise the
                // search result is shown and every match of the keyword is tinted.
                if (TextUtils.isEmpty(keyword)) {
                    setData(initDataList, "");
                } else {
                    setData(CountrySearchUtil.search(initDataList, keyword), keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (initDataList != null && initDataList.size() > 0) {
            setData(initDataList, "");
        }
        if (editTelSearch != null) {
            editTelSearch.setText("");
        }
    }

    public void setListItemSelectListener(GSRecycleDropDownItemSelectListener listener) {
        this.recycleItemSelectListener = listener;
        // Also pushes the listener into an adapter that already exists; if the adapter is created
        // later, setData copies the stored listener in.
        if (recycleDropAdapter != null) {
            recycleDropAdapter.setListener(listener);
        }
    }

    /**
     * Replaces the search source and shows all of it unfiltered. The copy means later changes to
     * the caller's list do not reach the search source.
     */
    public void setData(List<CountryListData.CountryData> data) {
        initDataList.clear();
        initDataList.addAll(data);
        setData(data, "");
    }

    /**
     * Shows data without touching the search source, which is how the search results get
     * displayed. The keyword must be set before notify or rebind so that rows are highlighted with
     * the current term.
     */
    public void setData(List<CountryListData.CountryData> data, String keyword) {
        dataList.clear();
        dataList.addAll(data);
        if (recycleDropAdapter == null) {
            recycleDropAdapter = new RecycleDropAdapter(mContext, this.dataList);
            recycleDropAdapter.setListener(this.recycleItemSelectListener);
            ryContentView.setLayoutManager(new LinearLayoutManager(getContext()));
            recycleDropAdapter.setKeyword(keyword);
            ryContentView.setAdapter(recycleDropAdapter);
        } else {
            recycleDropAdapter.setKeyword(keyword);
            recycleDropAdapter.notifyDataSetChanged();
        }
    }

    public interface GSRecycleDropDownItemSelectListener {
        /**
         * item Callback
         *
         * @param data countryData
         */
        void onItemSelect(CountryListData.CountryData data);
    }

    /**
     * Binds each country to a row that shows the code and name, tints the keyword, and reports
     * taps. It reads the list it was given on every call, so the owner must notify it after
     * changing that list.
     */
    public static class RecycleDropAdapter extends RecyclerView.Adapter<RecycleDropViewHolder> {
        private final List<CountryListData.CountryData> mDataList;
        private final Context mContext;
        private GSRecycleDropDownItemSelectListener mListener;
        private String mKeyWord = "";

        public RecycleDropAdapter(Context context, List<CountryListData.CountryData> dataList) {
            mDataList = dataList;
            mContext = context;
        }

        public void setListener(GSRecycleDropDownItemSelectListener listener) {
            mListener = listener;
        }

        @NonNull
        @Override
        public RecycleDropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,
                    "layout_recycle_popupwindow_item"), parent, false);
            return new RecycleDropViewHolder(itemView);
        }


        public void setKeyword(String keyword) {
            this.mKeyWord = keyword;
        }

        @Override
        public void onBindViewHolder(RecycleDropViewHolder holder, int position) {
            // The click listener captures this row's data at bind time, so after a filter the tap
            // reports whatever the row shows now.
            CountryListData.CountryData data = mDataList.get(position);
            holder.itemCodeText.setText(highlight(data.getCountryCodeWithString() + " " + data.getCountryName(), mKeyWord));
            holder.itemNameRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemSelect(data);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Tints every non-overlapping, case-sensitive occurrence of keyword with a fixed
         * foreground color. Example: message "+86 China" with keyword "86" gets one span over
         * indexes 1 to 3. With "aaa" and "aa", only 0 to 2 is tinted, because the search resumes
         * at the end of each match. A null or blank keyword returns the text unstyled, while a
         * keyword with surrounding spaces is matched literally.
         */
        public static SpannableString highlight(String message, String keyword) {
            if (message == null || message.isEmpty()) {
                return new SpannableString("");
            }

            if (keyword == null || keyword.trim().isEmpty()) {
                return new SpannableString(message);
            }

            SpannableString spannable = new SpannableString(message);
            try {
                int startIndex = message.indexOf(keyword);

                while (startIndex >= 0) {
                    int endIndex = startIndex + keyword.length();
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#18191C")),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startIndex = message.indexOf(keyword, endIndex);
                }
            } catch (Exception ignored) {
            }
            return spannable;
        }
    }

    public static class RecycleDropViewHolder extends RecyclerView.ViewHolder {

        private final TextView itemCodeText;

        private final LinearLayout itemNameRoot;

        public RecycleDropViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ids are resolved through the application context, not the item view's context.
            itemCodeText = itemView.findViewById(ResourceUtil.getId(GameModel.getApplicationContext(),
                    "layout_tv_popupwindow_code"));
            itemNameRoot = itemView.findViewById(ResourceUtil.getId(GameModel.getApplicationContext(),
                    "layout_tv_popupwindow_root"));
        }
    }
}
