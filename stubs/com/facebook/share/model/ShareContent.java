// Stand-in for the Facebook SDK's ShareContent (outside SDK, not rebuilt).
package com.facebook.share.model;

public abstract class ShareContent {
}
