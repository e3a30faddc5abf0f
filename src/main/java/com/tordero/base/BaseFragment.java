/*
 * Fragment base that logs a failed activity launch instead of throwing it. After a successful
 * launch it applies the forward slide transition on the host activity. Its onActivityResult
 * override ignores every result delivered to the fragment.
 */
package com.tordero.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tordero.R;
import com.tordero.util.Logger;

public class BaseFragment extends Fragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            animateStart();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            animateStart();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void animateStart(){
        // Uses the same forward animation resources as the activity base classes, so launches from
        // fragments and activities look alike.
        getActivity().overridePendingTransition(R.anim.sh_push_right_in_new, R.anim.sh_push_right_out_new);
    }

}
