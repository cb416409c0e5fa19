/*
 * Full-screen reader: launch packs a title and a body into the intent as extras, and onCreate
 * shows them in two text views from the reading_view layout, releasing the binding in onDestroy.
 */
package gosu.litebrowser.proxybrowser.reading.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import gosu.litebrowser.proxybrowser.R;

/**
 * Reader view: shows the title and text of a page as plain text.
 */
public class ReadingActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_BODY = "body";

    TextView mTitle;
    TextView mBody;
    private Unbinder unbinder;

    /**
     * A null title or body reaches setText as null, which a TextView shows as empty.
     */
    public static void launch(Context context, String title, String body) {
        Intent intent = new Intent(context, ReadingActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, body);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_view);
        // The binding is made from the decor view, so it comes after setContentView, and mTitle
        // and mBody are used only after it.
        unbinder = new ReadingActivity_ViewBinding(this, getWindow().getDecorView());
        mTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        mBody.setText(getIntent().getStringExtra(EXTRA_BODY));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
