/*
 * Full-screen farewell screen that shows one of three messages, picked at random, and finishes
 * itself two seconds later. Back presses are swallowed, so only the delayed finish closes it.
 */
package gosu.litebrowser.proxybrowser;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.AdTypeSelector;
import unnamed.BaseActivity;

public class ByebyeActivity extends BaseActivity {

    TextView messageView;
    ImageView logo;
    String[] messages ={
        "See you again.",
        "See you soon.",
        "Bye Bye"
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131558428);
        logo = findViewById(2131362148);
        messageView = findViewById(R.id.text);
        // The bounds passed span the array's first to last index.
        messageView.setText(messages[AdTypeSelector.randomInRange(0, messages.length-1)]);

        final Handler handler = new Handler();

        // The handler is created in onCreate, so the runnable runs on the main thread 2000 ms
        // later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ByebyeActivity.this.finish();
            }
        }, 2000);


    }

    /**
     * The empty body with no super call makes Back do nothing.
     */
    @Override
    public void onBackPressed() {

    }
}
