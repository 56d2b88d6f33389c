/*
 * Shows the full text of a talk message passed under "EXTRA_TALK_MESSAGE", below a custom toolbar
 * titled with R.string.view_all. The toolbar's back button, through ShowAllCloseListener, and the
 * system back key both close the screen.
 */
package norraren.app.calsaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import e.BaseActivity;

import app.calsaren.listeners.ShowAllCloseListener;

import kr.go.tellavan.idolbomcare.R;

public class ShowAllActivity extends BaseActivity {

    public Toolbar toolbar = null;
    public TextView contentView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assumes setSupportActionBar above left an action bar; this method does not check for
        // null.
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_toolbar_show_all);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View view = getSupportActionBar().getCustomView();
        // Stretches the custom toolbar view to the full size of the toolbar.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);

        final FrameLayout back = (FrameLayout)toolbar.findViewById(R.id.fl_back);
        back.setOnClickListener(new ShowAllCloseListener(this));

        final TextView title = (TextView)toolbar.findViewById(R.id.title);
        title.setText(R.string.view_all);

        contentView = (TextView)findViewById(R.id.content);

        // When there are no extras or no message, the content view keeps the text from the layout.
        if (getIntent().getExtras() != null) {
            String message = getIntent().getStringExtra("EXTRA_TALK_MESSAGE");
            if (message != null) {
                contentView.setText(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        toolbar = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Back finishes the activity directly instead of calling the superclass behaviour.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

}
