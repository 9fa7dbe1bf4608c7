/*
 * Supplies one introduction page by inflating fragment_page_one without attaching it to the
 * container, so every instance shows the same layout.
 */
package com.pelvalix.photoapp.ui.introduction.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalix.photoapp.R;

public class IntroPageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_page_one, container, false);
    }
}
