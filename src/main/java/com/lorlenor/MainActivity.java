/*
 * Entry activity that puts either the home or the splash fragment into R.id.container. The choice
 * depends on the FragmentChoice value, which AndroidLauncher sets to 1 on a back press. The value
 * is reset to 0 once it has been read, so only the launch that follows a return from the game
 * skips the splash. getGameScreen switches to AndroidLauncher and finishes this activity.
 */
package com.lorlenor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalnevan.FragmentHome;
import com.zalnevan.FragmentSplash;

public class MainActivity extends AppCompatActivity {

    private Fragment current_fragment;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        sharedpreferences=getSharedPreferences("PIANO",Context.MODE_PRIVATE);

        if(sharedpreferences.getInt("FragmentChoice", 0)==1){
            setFragment(new FragmentHome(),FragmentHome.FRAG_TITLE);
        }else {
            setFragment(new FragmentSplash(),FragmentSplash.FRAG_TITLE);
        }
        // Resetting after the read makes the flag one-shot: a later fresh start shows the splash
        // again.
        editor = sharedpreferences.edit();
        editor.putInt("FragmentChoice", 0);
        editor.commit();
    }

    public void setFragment(Fragment f, String tag) {

        // A null fragment is ignored, and both the current fragment and the container stay
        // unchanged.
        if (f != null) {
            this.current_fragment = f;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, tag).commit();
        }
    }

    public void getGameScreen() {
        Intent mainIntent=new Intent(this,AndroidLauncher.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
