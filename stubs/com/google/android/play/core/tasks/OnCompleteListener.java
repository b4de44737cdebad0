// Stand-in for Play Core's task callback (the store is not there).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
