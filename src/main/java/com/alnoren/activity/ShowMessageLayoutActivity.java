package com.alnoren.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnoren.R;
import com.alnoren.fragments.ShowMessageFragment;

public class ShowMessageLayoutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message_layout);
        // Committed right after setContentView so that R.id.frame exists when the fragment is
        // attached. A re-created screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ShowMessageFragment showMessageFragment = new ShowMessageFragment();
            transaction.add(R.id.frame, showMessageFragment);
            transaction.commit();
        }
	
	}
}
