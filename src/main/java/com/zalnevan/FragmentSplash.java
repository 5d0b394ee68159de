package com.zalnevan;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlenor.MainActivity;
import com.lorlenor.R;

/**
 * Shows the splash layout, then swaps in the home fragment after a fixed delay.
 */
public class FragmentSplash extends Fragment {
    public static final String FRAG_TITLE = "splash";
    MainActivity activity;
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();

    }

    // The wait runs only while the splash is in front; leaving or rotating drops it, and coming
    // back starts it again.
    @Override
    public void onResume() {
        super.onResume();
        splashOverHandler();
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    /**
     * Delay in milliseconds: 4000 is four seconds.
     */
    private int SPLASH_SCREEN_TIME_OUT = 4000;

    private void splashOverHandler() {

        // The handler is made with the fragment on the UI thread and uses its looper, so the
        // fragment change runs on the UI thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                activity.setFragment(new FragmentHome(), FRAG_TITLE);
            }
        }, SPLASH_SCREEN_TIME_OUT);

    }



}
