// Stand-in for Twitter Kit's TweetComposer (outside SDK, not rebuilt): records and prints each tweet it is asked to compose; the composer posts it when the setting stub.twitter.share is set and is cancelled otherwise.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TweetComposer {
    private static final List<Tweet> sComposed = new CopyOnWriteArrayList<>();

    /**
     * The tweets composed so far, oldest first.
     */
    public static List<Tweet> getComposedTweets() {
        return new ArrayList<>(sComposed);
    }

    public static void clearComposedTweets() {
        sComposed.clear();
    }

    public static final class Tweet {
        public final String text;
        public final Uri image;

        Tweet(String text, Uri image) {
            this.text = text;
            this.image = image;
        }
    }

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            sComposed.add(new Tweet(text, image));
            System.out.println("[twitter] tweet " + text + (image == null ? "" : " " + image));
            return new Intent(context, ComposerActivity.class)
                    .putExtra(ComposerActivity.EXTRA_OK, System.getProperty("stub.twitter.share") != null);
        }
    }
}
