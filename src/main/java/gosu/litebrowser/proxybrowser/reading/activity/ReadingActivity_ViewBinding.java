/*
 * Binds ReadingActivity's title and body TextViews from a root view when constructed, and sets
 * both to null again on unbind.
 */
package gosu.litebrowser.proxybrowser.reading.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import gosu.litebrowser.proxybrowser.R;

import butterknife.internal.Utils;

public class ReadingActivity_ViewBinding implements Unbinder {
    private ReadingActivity target;

    @UiThread
    public ReadingActivity_ViewBinding(ReadingActivity readingActivity, View view) {
        this.target = readingActivity;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the field name is used in the error message.
        readingActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'mTitle'", TextView.class);
        readingActivity.mBody = Utils.findRequiredViewAsType(view, R.id.body_text, "field 'mBody'", TextView.class);
    }

    @Override
    public void unbind() {
        ReadingActivity readingActivity = this.target;
        // target is set to null on the first unbind, so a second call returns here and does
        // nothing.
        if (readingActivity == null) {
            return;
        }
        this.target = null;
        readingActivity.mTitle = null;
        readingActivity.mBody = null;
    }
}
