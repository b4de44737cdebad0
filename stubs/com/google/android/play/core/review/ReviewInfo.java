// Stand-in for Play Core's review token (the store is not there): no instance is ever made here.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
