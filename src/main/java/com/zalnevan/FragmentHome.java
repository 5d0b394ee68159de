/*
 * Shows the home page with a play button and an animated cat image, both given a bounce on entry.
 * A tap on either one starts a bounce animation with this fragment as its listener. The playTapped
 * flag set by the tap tells onAnimationEnd whether to open the game screen, so only the play
 * button moves on. onViewCreated must run before any tap, since it fills the activity field that
 * onAnimationEnd uses.
 */
package com.zalnevan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlenor.MAnimation;
import com.lorlenor.MainActivity;
import com.lorlenor.R;

public class FragmentHome extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    public static final String FRAG_TITLE = "home";

    ImageButton play_button;
    ImageView catImg;
    /**
     * This is 1 after a play-button tap and 0 after a cat tap; the last tap before an animation
     * ends decides.
     */
    int playTapped = 0;
      MainActivity activity;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();
        play_button = activity.findViewById(R.id.play_button);

        catImg = activity.findViewById(R.id.cat_img);

        play_button.setOnClickListener(this);
        catImg.setOnClickListener(this);
        MAnimation.setContext(getActivity());
        MAnimation.bounce(play_button);
        MAnimation.bounceAnim(catImg);

        // The cat frames are set as the image's background and started here, apart from the bounce
        // animation.
        AnimationDrawable catAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.cat_effect_anim);
        catImg.setBackground(catAnim);
        catAnim.start();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.play_button:
                playTapped = 1;
                MAnimation.animationbounce(getActivity(), play_button, this, 0);
                break;

            case R.id.cat_img:
                playTapped = 0;
                MAnimation.animationbounce(getActivity(), catImg, this, 1);
                break;

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the play button leads to the game screen
        if (playTapped == 1) {
            activity.getGameScreen();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
