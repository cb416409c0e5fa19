/*
 * A status panel that toggles between a loading section and a content section holding a message,
 * icon and retry button. The loading flag gates retry: taps reach the listener only after hide,
 * showError or showMessage has cleared it, and showLoading sets it again. applyStyle runs in both
 * constructors after inflation, looks up the views and colors the message, icon and title for a
 * light or dark style read from XML.
 */
package ixbezo.bananaone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LoadingStyle;
import gosu.litebrowser.proxybrowser.R;
import androidx.core.content.ContextCompat;

public class LoadingWidget extends LinearLayout {
	
	private TextView messageText;
    private TextView titleText;
    private ImageView iconView;
    private TextView retryText;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    /**
     * Starts true, so retry taps do nothing until a non-loading state has been shown.
     */
    private boolean loading = true;
    private View.OnClickListener retryListener = null;

	public LoadingWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_loading, this, true);
        applyStyle(null);
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_loading, this, true);
        applyStyle(attrs);
    }
	
    private void applyStyle(AttributeSet attrs) {
        // Without attributes, as from the code-only constructor, the light style is used; with
        // them, an unset loadingStyle is read as 0 and mapped by LoadingStyle.fromValue.
        LoadingStyle state = LoadingStyle.Light;
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingWidget);
            state = LoadingStyle.fromValue(attributes.getInt(R.styleable.LoadingWidget_loadingStyle, 0));
            // The TypedArray must be recycled after reading; the value it held is already stored
            // in state.
            attributes.recycle();
        }
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);

        messageText = contentLayout.findViewById(R.id.message_text);
        retryText = contentLayout.findViewById(R.id.retry_text);
        iconView = contentLayout.findViewById(R.id.icon_view);
        titleText = findViewById(R.id.title_text);

        // This is the same view as retryText; taps are filtered so that a retry cannot fire while
        // a load is in progress.
        View retryButton = contentLayout.findViewById(R.id.retry_text);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(retryListener!=null && !loading){
                    retryListener.onClick(v);
                }
            }
        });

        // The light style uses one color for all three views; any other style splits them into a
        // message color and an accent shared by icon and title.
        if (state == LoadingStyle.Light) {
            messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.loading_light));
            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.loading_light), PorterDuff.Mode.SRC_IN);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.loading_light));
        } else {
            messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.loading_dark_message));
            iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.loading_dark_accent), PorterDuff.Mode.SRC_IN);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.loading_dark_accent));
        }
    }

    public void showLoading() {
        titleText.setText(getContext().getString(R.string.loading));
        loading = true;
        loadingLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Also clears the loading flag, as the other non-loading states do.
     */
    public void hide() {
        loading = false;
        setVisibility(GONE);
    }

    public void showError() {
        loading = false;
        messageText.setText(getContext().getText(R.string.load_error));
        loadingLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Makes the same section switch as showError, but with text supplied by the caller.
     */
    public void showMessage(String message) {
        loading = false;
        messageText.setText(message);
        loadingLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
