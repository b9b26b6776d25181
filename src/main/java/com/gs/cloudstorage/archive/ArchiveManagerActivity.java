/*
 * Opens the archive manager screen: getIntent packs the local archive's path, description and time
 * into extras, and onCreate hands those extras unchanged to a new ArchiveManagerFragment as its
 * arguments, where onCreateView reads them back under the same keys.
 */
package com.gs.cloudstorage.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts the archive manager, under the tag "ArchiveManagerFragment" that its rows look for.
 */
public class ArchiveManagerActivity extends Activity {

    static final String EXTRA_LOCAL_FILE_PATH = "local_file_path";
    static final String EXTRA_LOCAL_ARCHIVE_DESC = "local_archive_desc";
    static final String EXTRA_LOCAL_ARCHIVE_TIME = "local_archive_time";

    public static Intent getIntent(Context context, String localFilePath, String localArchiveDesc, long localArchiveTime) {
        return new Intent(context, ArchiveManagerActivity.class)
                .putExtra(EXTRA_LOCAL_FILE_PATH, localFilePath)
                .putExtra(EXTRA_LOCAL_ARCHIVE_DESC, localArchiveDesc)
                .putExtra(EXTRA_LOCAL_ARCHIVE_TIME, localArchiveTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding again would stack a second manager.
        if (savedInstanceState == null) {
            ArchiveManagerFragment fragment = new ArchiveManagerFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "ArchiveManagerFragment").commit();
        }
    }
}
