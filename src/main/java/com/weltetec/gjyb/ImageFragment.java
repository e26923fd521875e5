/*
 * Shows one drawable as the background of an otherwise empty layout, keeping its resource ID
 * across recreation both by retaining the instance and by saving the ID in the state bundle.
 */
package com.weltetec.gjyb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ImageFragment extends Fragment{
	private int mImageRes = -1;

    public ImageFragment(int imageRes) {
        super();
        mImageRes = imageRes;
        setRetainInstance(true);
    }

    public ImageFragment() {
        // With no argument, the fragment shows the t000 drawable.
        this(R.drawable.t000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An ID saved by onSaveInstanceState takes the place of the one given at construction.
        if (savedInstanceState != null) {
            mImageRes = savedInstanceState.getInt("mImageRes");
        }
        RelativeLayout v = new RelativeLayout(getActivity());
        v.setBackgroundResource(mImageRes);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mImageRes", mImageRes);
    }
}
